/*
 * Hosts the Unity game and connects it to native services. Unity calls public methods such as
 * login, pay or getCountry, and results go back through sendToUnity as single-quoted JSON-like
 * strings. Payment runs in a fixed order: billing setup sets BaseActivity.isinitBilling, pay looks
 * up the SKU and starts the purchase flow, and the BillingManager listener consumes or
 * acknowledges the purchase, reporting the token when a consume succeeds. Lifecycle callbacks are
 * forwarded to SdkHandler, and onDestroy releases billing and clears the init flag. Fields such as
 * payInfo, payType and the cached androidId and countryCode are written by one call and read later
 * in posted runnables or callbacks.
 */
package com.c4.cszzsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;

@SuppressLint("NewApi")
public class MainActivity extends UnityPlayerActivity {

	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * runnables posted here run on the main looper.
	 */
	Handler mHandler = new Handler();

	String userinfo = "";
	String payInfo = "";
	/**
	 * Private and touched only by the two accessors below, so its value is whatever Unity last
	 * set, or this default.
	 */
	private String preGoodsGoogleID = "com.c4.ms.pre.usd1";
	/**
	 * 1 selects subscription handling (SUBS lookup, acknowledge); any other value selects in-app
	 * handling (INAPP lookup, consume).
	 */
	int payType = 0;

	/**
	 * Indexes 0 to 4 are read: 0 overlay toast, 1 permission denied, 2 result count mismatch, 3
	 * restart toast, 4 permission dialog text. It is filled by initCurLang in onCreate, so nothing
	 * that indexes it may run before onCreate.
	 */
	public String CurLangTips[];

	public String getPreGoodsGoogleID() {
		BaseActivity.mLogger.debugLog("getPreGoodsGoogleID:" + preGoodsGoogleID);
		return this.preGoodsGoogleID;
	}

	public void setPreGoodsGoogleID(String preGoodsGoogleID) {
		this.preGoodsGoogleID = preGoodsGoogleID;
		BaseActivity.mLogger.debugLog("setPreGoodsGoogleID:" + preGoodsGoogleID);
	}

	/**
	 * Both request codes equal 1; only onRequestPermissionsResult checks STORAGE_PERMISSION_CODE,
	 * while activity results, including the overlay screen's, are all passed on to SdkHandler.
	 */
	private static final int STORAGE_PERMISSION_CODE = 1;
	private static final int REQUEST_CODE = 1;
	String[] permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
	/**
	 * Holds only the permissions that were still missing at the last requestPermission call;
	 * onRequestPermissionsResult compares the grant count against its size.
	 */
	List<String> permissionList = new ArrayList<>();
	boolean isGetOverLay = false;
	private String oldSubsSku = "";
	private String payCurrency = "";
	boolean isGetWritePermission = false;
	/**
	 * Static cache shared by every instance; an empty value means the identifier is not resolved
	 * yet, so GetDeviceUniqueIdentifierID looks it up again.
	 */
	static String androidId = "";
	String countryCode = "";

    private HandSDK handSDK;
    private BillingManager mBillingManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // A Unity player that is still present is shut down before super.onCreate creates a new
	    // one.
	    if (mUnityPlayer != null) {
	        mUnityPlayer.quit();
            mUnityPlayer = null;
        } 
		super.onCreate(savedInstanceState);
		Log.d("Unity", "onCreate----");
		// Must run before any toast or dialog reads CurLangTips.
		initCurLang();

        // Created before billing so getGamePublishChannel, login, logout and exit have an instance
        // to call.
        handSDK = new HandSDK();
        handSDK.onCreate(this);

        // Bought in-app items are consumed, new subscriptions acknowledged; results go to Unity.
        mBillingManager = new BillingManager(this, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onSUBSPurchasesUpdated(List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    if (!purchase.isAcknowledged()) {
                        mBillingManager.acknowledgePurchase(purchase);
                    }
                }
            }

            @Override
            public void onINAPPPurchasesUpdated(List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    mBillingManager.consumeAsync(purchase);
                }
            }

            @Override
            public void onPreRegisterUpdated(List<Purchase> purchases) {
                // Pre-registration rewards are handled like in-app items, so each one is consumed
                // and reported through onConsumeFinished.
                onINAPPPurchasesUpdated(purchases);
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // Uses payType from the most recent pay call, so a purchase update that arrives
                // after a later pay of another type takes that later path.
                if (payType == 1) {
                    onSUBSPurchasesUpdated(purchases);
                } else {
                    onINAPPPurchasesUpdated(purchases);
                }
            }

            @Override
            public void onBillingClientSetupFinished() {
                // pay and reQueryPurchases both check this flag before touching billing.
                BaseActivity.isinitBilling = true;
            }

            @Override
            public void onConsumeFinished(BillingResult result, String token) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The result codes are 0 cancel, 1 success and 2 fail. A token "abc" gives
                    // {'callbackType':'Pay','code':'1','data':'abc'}.
                    sendToUnity(String.format("{'callbackType':'%s','code':'1','data':'%s'}", "Pay", token));
                } else {
                    payFail("tips_googleplay_fail");
                }
            }
        });
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkHandler.getInstance().onNewIntent(this, intent);
        Log.d("Unity", "onNewIntent----");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkHandler.getInstance().onActivityResult(this, requestCode, resultCode, data);
        Log.d("Unity", "onActivityResult----");
    }

	private void initCurLang() {
		CurLangTips = BaseActivity.EnglishTips;
		Locale locale = Locale.getDefault();
		if (locale != null) {
			// The key joins language and country: a Taiwan Chinese locale gives "zh-TW" and Taiwan
			// tips, while "zh" with no country gives "zh-" and falls to the English default.
			String lang = locale.getLanguage() + "-" + locale.getCountry();
			switch (lang) {
			case "zh-TW":
				CurLangTips = BaseActivity.TaiwanTips;
				break;
			case "zh-HK":
				CurLangTips = BaseActivity.TaiwanTips;
				break;
			case "zh-MO":
				CurLangTips = BaseActivity.TaiwanTips;
				break;
			case "zh-CN":
				CurLangTips = BaseActivity.ChinessTips;
				break;

			default:
				CurLangTips = BaseActivity.EnglishTips;
				break;
			}
			Log.d("Unity", "lang:" + lang);
		}
	}

	private void getOverlayPermission() {
		// Set before the check, so firstGetOverlay never asks again in this instance, even if the
		// user refuses.
		isGetOverLay = true;
		if (!checkPermission()) {
			Log.d("Unity", "checkPermission----");
			Toast toast = Toast.makeText(getApplicationContext(), CurLangTips[0], Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			requestAlertWindowPermission();
		}
	}

	private void requestAlertWindowPermission() {
		Log.d("Unity", "requestAlertWindowPermission----");
		// The settings screen opens 500 ms after the toast appears; its result reaches
		// onActivityResult with REQUEST_CODE and is passed on to SdkHandler.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, REQUEST_CODE);
			}
		}, 500);
	}

	public boolean checkPermission() {
		// Overlay permission is checked only on Android 10 (API 29) and later; older versions
		// report true without asking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return Settings.canDrawOverlays(this);
		}
		return true;
	}

	public int getAndroidSDKInt() {
		return Build.VERSION.SDK_INT;
	}

	public void cancelPay() {
		sendToUnity(String.format("{'callbackType':'%s','code':'0','data':'%s'}", "Pay", "取消支付"));
	}

	public void payFail(String data) {
		sendToUnity(String.format("{'callbackType':'%s','code':'2','data':'%s'}", "Pay", data));
	}

	private void requestPermission() {
		BaseActivity.mLogger.debugLog("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
		// Below API 23 nothing is checked, and isGetWritePermission keeps its earlier value, which
		// starts as false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			BaseActivity.mLogger.debugLog("SDK_INT >= 23");
			// Rebuilt on every call, so onRequestPermissionsResult compares against the latest
			// missing set. For example, a denied READ_EXTERNAL_STORAGE gives one entry and one
			// expected grant result.
			permissionList.clear();
			for (int i = 0; i < permissions.length; i++) {
				if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					permissionList.add(permissions[i]);
				}
			}
			// 申请权限
			if (permissionList.size() > 0) {// 有权限没有通过，需要申请
				isGetWritePermission = false;
				BaseActivity.mLogger.debugLog("requestPermissions");
				showDialogToRequestPermission();

			} else {
				//说明权限都已经通过，可以做你想做的事情去
				Log.d("Unity", "全部授权----");
				isGetWritePermission = true;
			}
		}
	}

	/**
	 * Returns the flag as it stands when called. The dialog's answer arrives later through
	 * onRequestPermissionsResult, and choosing "否" leaves the flag false without requesting.
	 */
	private boolean showDialogToRequestPermission() {
		if (!isGetWritePermission) {
			new AlertDialog.Builder(MainActivity.this)
			.setMessage(CurLangTips[4])
					.setPositiveButton("是", new DialogInterface.OnClickListener()
					{
						@Override public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							activityRequestPermission();
						}
					})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					})
					.setCancelable(false)
					.show();
		}
		Log.d("Unity", "isGetWritePermission:" + isGetWritePermission);
		return isGetWritePermission;
	}

	private void activityRequestPermission() {
		ActivityCompat.requestPermissions(this,
				permissionList.toArray(new String[permissionList.size()]),
				STORAGE_PERMISSION_CODE);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == STORAGE_PERMISSION_CODE) {
			// Results are inspected only when their count matches the number requested. A
			// mismatch, such as the empty array Android gives when the request is interrupted,
			// shows tip 2 instead.
			if (grantResults.length == permissionList.size()) {
				boolean isPermissionOk = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						isPermissionOk = false;
						break;
					}
				}
				if (isPermissionOk) {
					//说明权限都已经通过，可以做你想做的事情去
					isGetWritePermission = true;
				} else {
					// A single denial among the results is enough to keep the flag false.
					Toast.makeText(this, CurLangTips[1], Toast.LENGTH_LONG).show();
				}
			} else {
				Log.d("Unity", "已授权----");

				Toast.makeText(this, CurLangTips[2], Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Uses the same tip 4 message as the runtime request, but "是" opens the app's system settings
	 * page instead of the permission prompt.
	 */
	private void showDialog() {
		new AlertDialog.Builder(MainActivity.this)
		.setMessage(CurLangTips[4])
				.setPositiveButton("是", new DialogInterface.OnClickListener()
				{
					@Override public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						goToAppSetting();
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {

					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				})
				.setCancelable(false)
				.show();
	}

	/**
	 * 跳转到当前应用的设置界面
	 */
	private void goToAppSetting() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * Both only log.
	 */
	public void initADSdk() {
		Log.d("Unity", "initADSdk----");
	}

	public void showVideo() {
		Log.d("Unity", "showVideo----");
	}

	/**
	 * After a restart, purchases are queried again 1.5 s later. This is skipped if billing was
	 * never initialized, or is no longer after onDestroy.
	 */
	private void reQueryPurchases() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (BaseActivity.isinitBilling) {
					BaseActivity.mLogger.debugLog("reQueryPurchases");
					mBillingManager.queryPurchases();
				}
			}
		}, 1500);
	}

	private void firstGetOverlay() {
		// Because getOverlayPermission sets isGetOverLay first, the overlay request runs at most
		// once per activity instance.
		if (isGetOverLay == false) {
			Log.d("Unity", "isGetOverLay == false----");
			getOverlayPermission();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("Unity", "onStart----");
        SdkHandler.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("Unity", "onRestart----");

		reQueryPurchases();

        SdkHandler.getInstance().onRestart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d("Unity", "onPause----");
        SdkHandler.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("Unity", "onResume----");
        SdkHandler.getInstance().onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("Unity", "onStop----");
        SdkHandler.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("Unity", "onDestroy----");
        SdkHandler.getInstance().onDestroy(this);
        // The billing client is released before the flag is cleared; a pending reQueryPurchases
        // runnable then sees false and skips the query.
        mBillingManager.destroy();
        BaseActivity.isinitBilling = false;
	}

	public void exit() {
		// Unity calls into Java from its own thread. Posting moves the SDK call onto the main
		// looper, and any exception is only printed, so Unity gets no failure callback.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("Unity", "exit----");
					sdkExit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


	public void login() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("Unity", "login----");
					sdkLogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void logout() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("Unity", "logout----");
					sdkLogout();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void subGameData(String data) {
		Log.d("Unity", "subGameData----" + data);
		// Null or empty data is ignored and the previous userinfo stays.
		if (!TextUtils.isEmpty(data)) {
			userinfo = data;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						setUserInfo();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Only logs the stored userinfo.
	 */
	public void setUserInfo() throws JSONException {
		Log.d("Unity", "setUserInfo----" + userinfo);
	}

	public void pay(String data, int pType) {
		Log.d("Unity", "pay----" + data + " pType:" + pType);
		// Fails at once with code 2 if billing setup has not finished or onDestroy has run.
		if (!BaseActivity.isinitBilling) {
			payFail("tips_googleplay_fail");
			return;
		}

		if (!TextUtils.isEmpty(data)) {
			// payInfo is the SKU id. Both fields are written here and read inside the posted
			// runnable, so a second pay before it runs replaces the first one's values.
			payInfo = data;
			payType = pType;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// An unknown SKU comes back as an empty list.
					mBillingManager.querySkuDetailsAsync(payType == 1 ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP,
							Arrays.asList(payInfo), new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
							// A non-OK response, a null list or an empty list all end in the same
							// code 2 failure.
							if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
									|| skuDetailsList == null || skuDetailsList.isEmpty()) {
								payFail("tips_googleplay_fail");
								return;
							}
							// Only the first returned SKU is bought. oldSubsSku is never assigned
							// in this class, so it stays empty, and the device identifier goes
							// with the purchase.
							mBillingManager.initiatePurchaseFlow(skuDetailsList.get(0), oldSubsSku,
									GetDeviceUniqueIdentifierID(MainActivity.this));
						}
					});
				}
			});
		}
	}

	private void queryCurrencyFail(String data) {
		sendToUnity(String.format("{'callbackType':'%s','code':'0','data':'%s'}", "Currency", data));
	}

	public void sendLogout() {
		sendToUnity(String.format("{'callbackType':'%s','code':'1','data':''}", "Logout"));
	}

	public void sendPayCurrency(String data) {
		sendToUnity(String.format("{'callbackType':'%s','code':'1','data':'%s'}", "Currency", data));
	}

	public void sendToUnity(String data) {
		// Delivers the string to the ReceiveNotifyFromSDK method of the GameObject named
		// GameManager in the Unity scene.
		UnityPlayer.UnitySendMessage("GameManager", "ReceiveNotifyFromSDK", data);
	}

	public void getSDKInt() {
		// On API 33 the data field is '33'.
		sendToUnity(String.format("{'callbackType':'%s','code':'1','data':'%s'}", "AndroidSDKInt", getAndroidSDKInt()));
	}

	public void restartGame() {
		Toast.makeText(this, CurLangTips[3], Toast.LENGTH_SHORT).show();
		// After a 1 s delay, an RTC alarm is set to fire the app's launch intent 500 ms later, and
		// then the current process is killed.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
				// FLAG_ONE_SHOT lets this pending intent be sent only once; FLAG_IMMUTABLE is required
				// from Android 12 on. The request code is a random value from 0 to 99.
				PendingIntent restartIntent = PendingIntent.getActivity(MainActivity.this, new Random().nextInt(100),
						intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
				AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent); // 500毫秒后重启应用
				android.os.Process.killProcess(android.os.Process.myPid());// 结束进程
			}
		}, 1000);
	}

	public void restartApplication() {
		Toast.makeText(this, CurLangTips[3], Toast.LENGTH_SHORT).show();
		// Hands the restart with a 1000 ms delay to RestartAPPTool after the same tip 3 toast.
		RestartAPPTool.restartAPP(getApplicationContext(), 1000);
	}

	public static String GetDeviceUniqueIdentifierID(Activity activity) {
		// Lookup order: cached value, then ANDROID_ID, then the Wi-Fi MAC address. Any exception
		// during the lookup resets the cache to empty, and an empty result is retried on the next
		// call.
		if (androidId != "") {
			BaseActivity.mLogger.debugLog("直接返回androidId:" + androidId);
			return androidId;
		}
		androidId = Settings.System.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			if (!androidId.isEmpty()) {
				BaseActivity.mLogger.debugLog("androidId:" + androidId);
				return androidId;
			}
			WifiManager wifiMan = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			androidId = wifiInfo.getMacAddress();
			BaseActivity.mLogger.debugLog("macAddress:" + androidId);
		} catch (Exception e) {
			BaseActivity.mLogger.debugLog("GetDeviceUniqueIdentifierID Exception:" + e);
			androidId = "";
		}
		return androidId;
	}

	public boolean getWritePermission() {
		return isGetWritePermission;
	}

	@SuppressLint("DefaultLocale")
	public String getCountry() {
		// Once a non-empty code is stored, it is returned without asking TelephonyManager again.
		if (countryCode != "") {
			BaseActivity.mLogger.debugLog("直接返回countryCode:" + countryCode);
			return countryCode;
		}
		String simCountryIso = "";
		TelephonyManager telmgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (telmgr != null) {
			int simState = telmgr.getSimState();
			// No SIM uses the locale's country, a ready non-CDMA phone uses the network country, a
			// ready CDMA phone uses the SIM country, and any other state uses the locale. All of
			// these are lowercased.
			switch (simState) {
				case TelephonyManager.SIM_STATE_ABSENT:
					//无卡状态
					simCountryIso = Locale.getDefault().getCountry().toLowerCase();
					countryCode = simCountryIso;
					BaseActivity.mLogger.debugLog("无SIM卡下 countryCode:" + countryCode);
					break;
				case TelephonyManager.SIM_STATE_READY:
					//就绪状态
					if (telmgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
						simCountryIso = telmgr.getNetworkCountryIso().toLowerCase();
						countryCode = simCountryIso;
						BaseActivity.mLogger.debugLog("SIM卡就绪状态非CDMA countryCode:" + countryCode);
					} else {
						simCountryIso = telmgr.getSimCountryIso().toLowerCase();
						countryCode = simCountryIso;
						BaseActivity.mLogger.debugLog("SIM卡就绪状态CDMA countryCode:" + countryCode);
					}
					break;
			   default:
				   //其他
				   simCountryIso = Locale.getDefault().getCountry().toLowerCase();
				   countryCode = simCountryIso;
				   BaseActivity.mLogger.debugLog("手机其他状态 countryCode:" + countryCode);
				   break;
			}
		} else {
			simCountryIso = Locale.getDefault().getCountry().toLowerCase();
			countryCode = simCountryIso;
			BaseActivity.mLogger.debugLog("telmgr Null：" + countryCode);
		}
		// Covers a ready SIM that reports an empty country by falling back to the locale country.
		if (countryCode.isEmpty()) {
			simCountryIso = Locale.getDefault().getCountry().toLowerCase();
			countryCode = simCountryIso;
			BaseActivity.mLogger.debugLog("countryCode Empty：" + countryCode);
		}
		// Every branch above assigns the same string to simCountryIso and countryCode, so this
		// equals the cached code.
		return simCountryIso;
	}

    public String getGamePublishChannel() {
        BaseActivity.mLogger.debugLog("调用jar getGamePublishChannel");
        return handSDK.getGamePublishChannel();
    }

   public String getAppID() {
      String appID = AppUtil.getAppid(this);
      BaseActivity.mLogger.debugLog("getAppID:" + appID);
      return appID;
   }

	public void storeRating(String packageName, String storeName) {
		Log.d("Unity", "storeRating----");
		StoreRatingAPPTool.launchAppDetail(getApplicationContext(),packageName,storeName);
	}

	/**
	 * This overload sets only data, with no action. Any exception from startActivity, such as no
	 * matching app, returns false instead of propagating.
	 */
	public boolean startActivity(String uri){
		Intent intent=new Intent();
		intent.setData(Uri.parse(uri));
		try {
			startActivity(intent);
			return true;
		}catch (Exception e){
			return false;
		}

	}

    public void sendEventToHand(String eventName, String key, String value) {
        Log.d("Unity", eventName + " - " + key + " - " + value);
        // Each event carries exactly one string pair in the Bundle.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        SdkHandler.getInstance().onHandEvent(eventName, bundle);
    }

    public HandSDK getHandSDK() {
        return this.handSDK;
    }

	private void sdkExit() {
		// Unity's exit call ends here, showing HandSDK's exit dialog.
		handSDK.showExitDialog();
	}

	private void sdkLogin() {
		// Unity's login call ends here, with argument 0.
		handSDK.login(0);
	}

	private void sdkLogout() {
		// Unity's logout call is mapped to changeAccount rather than a separate logout.
		handSDK.changeAccount();
	}

}
