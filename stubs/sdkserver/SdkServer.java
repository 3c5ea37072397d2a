// Stand-in for the SDK's server: one small HTTP server on 127.0.0.1, answering each path the app
// calls from in-memory state made from the requests.
package sdkserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SdkServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final Map<String, String> failures = new HashMap<>();
    private final Map<String, Map<String, Object>> accountsByPhone = new HashMap<>();
    private final Map<String, Map<String, Object>> accountsByToken = new HashMap<>();
    private final Map<String, Map<String, Object>> ysdkAccounts = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Object> initConfig = new LinkedHashMap<>();
    private Map<String, Object> notice;
    private Map<String, Object> version;
    private long remainPlayTime;
    private int age;
    private boolean nextOrderPaid;
    private int nextId;

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        reset();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every account, code, order, request and setting. */
    public synchronized void reset() {
        requests.clear();
        failures.clear();
        accountsByPhone.clear();
        accountsByToken.clear();
        ysdkAccounts.clear();
        smsCodes.clear();
        initConfig.clear();
        initConfig.put("forcedUpdate", 0);
        initConfig.put("isShowFloat", "1");
        initConfig.put("openWechat", 1);
        initConfig.put("oneClickLoginSwitch", 1);
        initConfig.put("qqContent", "QQ: 800000000");
        initConfig.put("phoneContent", "400-000-0000");
        initConfig.put("serviceUrl", "about:blank");
        initConfig.put("userCenterUrl", "about:blank");
        notice = null;
        version = null;
        remainPlayTime = -1;
        age = 20;
        nextOrderPaid = false;
    }

    /** The form and query values of each request received on the path, oldest first. */
    public synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, new ArrayList<>()));
    }

    /** Makes the path answer errCode 0 with this message, until reset. */
    public synchronized void fail(String path, String msg) {
        failures.put(path, msg);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void setInitConfig(String key, Object value) {
        initConfig.put(key, value);
    }

    public synchronized void setNotice(String title, String content) {
        notice = map("title", title, "content", content);
    }

    public synchronized void setLatestVersion(int versionCode, String url) {
        version = map("versionCode", versionCode, "url", url, "content", "new version " + versionCode);
    }

    /** Seconds of play left to each player; negative means no limit. */
    public synchronized void setRemainPlayTime(long seconds) {
        remainPlayTime = seconds;
    }

    public synchronized void setAge(int age) {
        this.age = age;
    }

    /** The next order created is answered as paid. */
    public synchronized void markNextOrderPaid() {
        nextOrderPaid = true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(readBody(exchange.getRequestBody()), params);
        Map<String, Object> answer;
        synchronized (this) {
            requests.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
            String failure = failures.get(path);
            answer = failure != null ? error(failure) : answer(path, params);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> p) {
        Map<String, Object> account = accountsByToken.get(p.getOrDefault("token", ""));
        switch (path) {
            case "api/v3/init":
                return ok(new LinkedHashMap<>(initConfig));
            case "api/v3/ingame":
            case "api/v3/user/action":
            case "api/v1/ysdkClientNotify":
                return ok("ok");
            case "api/v3/sms/send": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(p.get("phone"), code);
                System.out.println("SdkServer SMS code for " + p.get("phone") + ": " + code);
                return ok("ok");
            }
            case "api/v3/login/code": {
                String phone = p.get("phone");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(p.get("code"))) {
                    return error("验证码错误");
                }
                smsCodes.remove(phone);
                Map<String, Object> found = accountsByPhone.get(phone);
                boolean isNew = found == null;
                if (isNew) {
                    found = map("userid", String.valueOf(100000 + ++nextId), "username", phone, "password", "");
                    accountsByPhone.put(phone, found);
                }
                return ok(login(found, isNew ? 1 : 0));
            }
            case "api/v3/login/password": {
                Map<String, Object> found = accountsByPhone.get(p.get("phone"));
                if (found == null || "".equals(found.get("password")) || !found.get("password").equals(p.get("password"))) {
                    return error("账号或密码错误");
                }
                return ok(login(found, 0));
            }
            case "api/v3/login/token":
                return account == null ? error("登录已过期，请重新登录") : ok(login(account, 0));
            case "api/v3/password/set":
                if (account == null) {
                    return error("登录已过期，请重新登录");
                }
                account.put("password", p.get("password"));
                return ok("ok");
            case "api/v3/realname":
                return account == null ? error("请先登录") : ok(map("age", age, "isRealName", 1));
            case "api/v3/role":
                return account == null ? error("请先登录") : ok("ok");
            case "api/v3/playtime":
                return account == null ? error("请先登录") : ok(map("remainPlayTime", remainPlayTime,
                        "isOpenRealName", 1, "age", age, "isRealName", 1, "loginWay", 1, "isBindMobile", 1));
            case "api/v3/notice":
                return ok(notice);
            case "api/v3/version": {
                boolean newer = version != null
                        && (int) version.get("versionCode") > Integer.parseInt(p.getOrDefault("versionCode", "0"));
                return ok(newer ? version : null);
            }
            case "api/v3/pay/order": {
                if (account == null) {
                    return error("请先登录");
                }
                Map<String, Object> order = map("orderId", "V3" + ++nextId, "payStatus", nextOrderPaid ? 1 : 0);
                nextOrderPaid = false;
                return ok(order);
            }
            case "api/check/user": {
                Map<String, Object> found = ysdkAccounts.get(p.get("openid"));
                int hasRegistered = found == null ? 0 : 1;
                if (found == null) {
                    found = map("userid", String.valueOf(200000 + ++nextId), "username", p.get("openid"), "password", "");
                    ysdkAccounts.put(p.get("openid"), found);
                }
                Map<String, Object> body = login(found, 0);
                return ok(map("appid", p.get("appid"), "token", body.get("token"), "userid", body.get("userid"),
                        "hasRegistered", hasRegistered));
            }
            case "api/pay/order": {
                String orderId = "YYB" + ++nextId;
                double money = Double.parseDouble(p.getOrDefault("money", "0"));
                return ok(map("changeId", orderId, "url_params", "/v3/r/mpay/buy_goods_m?order=" + orderId,
                        "merchantName", p.getOrDefault("object", ""), "isCanChange", false,
                        "saveValue", String.valueOf((long) (money * 10)), "zoneId", "1",
                        "sign", Integer.toHexString(orderId.hashCode()), "money", money, "payType", 1));
            }
            default:
                return null;
        }
    }

    /** Gives the account its token on its first login; every later login answers the same token. */
    private Map<String, Object> login(Map<String, Object> account, int isNew) {
        String token = (String) account.get("token");
        if (token == null) {
            token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            account.put("token", token);
            accountsByToken.put(token, account);
        }
        return map("userid", account.get("userid"), "token", token, "refreshToken", "r" + token,
                "username", account.get("username"), "isNew", isNew);
    }

    private static Map<String, Object> ok(Object data) {
        return map("errCode", 1, "msg", "success", "data", data);
    }

    private static Map<String, Object> error(String msg) {
        return map("errCode", 0, "msg", msg, "data", null);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
