package com.meltavio.sdk.v3.library.network;

import com.meltavio.sdk.v3.init.NetworkInfo;
import com.meltavio.sdk.v3.library.network.base.NetworkApi;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services on the SDK server's base URL. Every request carries NetworkInfo's
 * common values as query parameters.
 */
public class CommonNetworkApi {
    private static final CommonNetworkApi sInstance = new CommonNetworkApi();
    private OkHttpClient mOkHttpClient;

    public static CommonNetworkApi getInstance() {
        return sInstance;
    }

    public static <T> T getService(Class<T> service) {
        return getService(service, getInstance().getOkHttpClient());
    }

    public static <T> T getService(Class<T> service, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(NetworkApi.getNetworkInfo().getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    private synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        NetworkInfo info = NetworkApi.getNetworkInfo();
                        HttpUrl.Builder url = chain.request().url().newBuilder();
                        for (Map.Entry<String, String> param : info.getCommonParams().entrySet()) {
                            url.addQueryParameter(param.getKey(), param.getValue());
                        }
                        Request request = chain.request().newBuilder().url(url.build()).build();
                        return chain.proceed(request);
                    })
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * The client for pay calls, which show no loading UI: it never retries a request silently, so
     * an order is not created twice.
     */
    public OkHttpClient noUIPay() {
        return getOkHttpClient().newBuilder().retryOnConnectionFailure(false).build();
    }

    /**
     * Runs the request off the main thread and hands its answer to the observer on the main
     * thread.
     */
    public <T> ObservableTransformer<T, T> applySchedulers(final Observer<T> observer) {
        return upstream -> {
            Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            observable.subscribe(observer);
            return observable;
        };
    }
}
