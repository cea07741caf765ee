package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's account paths (main/MainSerice and the avatar path of HighSerice):
 * SMS codes, SMS / third-party login and mobile binding, the profile, unregistering, the version
 * check with its package, and the message categories the web pages list. The SMS itself is a
 * stand-in: each code goes to the server's log and to lastCode(mobile).
 */
public class AccountRoutes {
    /** A code sent by sendSms, kept under the uuid the app sends back with it. */
    private static class SentCode {
        final String mobile, code;

        SentCode(String mobile, String code) {
            this.mobile = mobile;
            this.code = code;
        }
    }

    private final Map<String, SentCode> codes = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private StubServer server;
    private JsonObject data;
    /** The latest version's package, served back from the upload store. */
    private StubServer.StoredFile apk;

    public void register(StubServer server) {
        this.server = server;
        data = StubServer.seed("account.json").getAsJsonObject();
        JsonObject latest = data.getAsJsonObject("version");
        apk = new StubServer.StoredFile();
        apk.id = server.nextId();
        apk.name = "aihealthysleep-" + latest.get("version").getAsString() + ".apk";
        apk.contentType = "application/vnd.android.package-archive";
        apk.bytes = ("stand-in package of version " + latest.get("version").getAsString()).getBytes(StandardCharsets.UTF_8);
        server.files.put(apk.id, apk);

        server.route("POST", "/rest/mobile/auth/sendSms", false, this::sendSms);
        server.route("POST", "/rest/mobile/auth/smsLogin", false, this::smsLogin);
        server.route("POST", "/rest/mobile/auth/thirdLogin", false, this::thirdLogin);
        server.route("POST", "/rest/mobile/auth/bindMobile", false, this::bindMobile);
        server.route("POST", "/rest/mobile/user/perfectUser", true, this::saveProfile);
        server.route("POST", "/rest/mobile/user/updateUser", true, this::saveProfile);
        server.route("POST", "/rest/mobile/user/updateUserPic", true, this::updateUserPic);
        server.route("POST", "/rest/mobile/user/unRegisterUser", true, this::unRegisterUser);
        server.route("POST", "/rest/mobile/app/checkVersion", false, this::checkVersion);
        server.route("POST", "/rest/mobile/msg/categoryList", false, this::categoryList);
    }

    /** The last code sent to a mobile number, as the user would read it from the SMS; or null. */
    public String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    private Object sendSms(StubServer.Request req) throws StubServer.ApiError {
        String mobile = string(req.json(), "mobile");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) throw new StubServer.ApiError(-1, "手机号格式不正确");
        String code = String.format("%04d", random.nextInt(10000));
        String uuid = UUID.randomUUID().toString().replace("-", "");
        codes.put(uuid, new SentCode(mobile, code));
        lastCodes.put(mobile, code);
        synchronized (server.log) {
            server.log.add("SMS to " + mobile + ": " + code);
        }
        System.out.println("[stub server] SMS to " + mobile + ": " + code);
        return uuid;
    }

    /** Checks the code sent with the uuid to this mobile; a code can be used once. */
    private void checkCode(JsonObject body) throws StubServer.ApiError {
        String uuid = string(body, "uuid");
        SentCode sent = uuid == null ? null : codes.get(uuid);
        if (sent == null) throw new StubServer.ApiError(-1, "验证码已失效,请重新获取");
        if (!sent.mobile.equals(string(body, "mobile")) || !sent.code.equals(string(body, "code"))) {
            throw new StubServer.ApiError(-1, "验证码错误");
        }
        codes.remove(uuid);
    }

    private Object smsLogin(StubServer.Request req) throws StubServer.ApiError {
        JsonObject body = req.json();
        checkCode(body);
        String mobile = string(body, "mobile");
        StubServer.User user = byPhone(mobile);
        if (user == null) user = server.addUser(mobile);
        return loginInfo(user);
    }

    private Object thirdLogin(StubServer.Request req) throws StubServer.ApiError {
        JsonObject body = req.json();
        String openId = string(body, "openId");
        if (openId == null || openId.isEmpty()) throw new StubServer.ApiError(-1, "授权失败");
        StubServer.User user = byOpenId(openId);
        if (user == null) {
            user = new StubServer.User();
            user.userId = server.nextId();
            user.openId = openId;
            user.profile.addProperty("userId", user.userId);
            server.accounts.add(user);
        }
        return loginInfo(user);
    }

    /**
     * Binds a mobile number to the third-party account: an account that already has the number
     * takes the open id over; otherwise the third-party account gets the number.
     */
    private Object bindMobile(StubServer.Request req) throws StubServer.ApiError {
        JsonObject body = req.json();
        checkCode(body);
        String mobile = string(body, "mobile"), openId = string(body, "openId");
        StubServer.User third = openId == null ? null : byOpenId(openId);
        StubServer.User user = byPhone(mobile);
        if (user == null) {
            user = third != null ? third : server.addUser(mobile);
            user.phone = mobile;
            user.profile.addProperty("phonenumber", mobile);
        } else if (third != null && third != user) {
            server.accounts.remove(third);
            if (third.token != null) server.users.remove(third.token);
        }
        user.openId = openId;
        return loginInfo(user);
    }

    /** A fresh token and the LoginInfo the app reads. */
    private Map<String, Object> loginInfo(StubServer.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        // A profile the user has not filled in yet (no nickname) counts as a first login.
        info.put("firstLogin", user.profile.has("nickName") ? 0 : 1);
        info.put("token", server.issueToken(user));
        info.put("userInfo", user.profile);
        info.put("mobileBindFlag", user.phone == null ? 0 : 1);
        return info;
    }

    /** perfectUser and updateUser: stores the PerfectUserInfo fields and answers the user. */
    private Object saveProfile(StubServer.Request req) throws StubServer.ApiError {
        JsonObject body = req.json();
        JsonObject profile = req.user().profile;
        for (String field : new String[]{"sex", "nickName", "weight", "height", "disease", "realName"}) {
            if (body.has(field)) profile.add(field, body.get(field));
        }
        String birth = string(body, "birth");
        if (birth != null) {
            LocalDate date;
            try {
                date = LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE);
            } catch (RuntimeException e) {
                throw new StubServer.ApiError(-1, "出生日期格式不正确");
            }
            profile.addProperty("birth", Integer.parseInt(birth));
            profile.addProperty("age", java.time.Period.between(date, LocalDate.now()).getYears());
        }
        if (profile.has("height") && profile.get("height").getAsInt() > 0 && profile.has("weight")) {
            float m = profile.get("height").getAsInt() / 100f;
            profile.addProperty("bmi", Math.round(profile.get("weight").getAsFloat() / (m * m) * 10) / 10f);
        }
        return profile;
    }

    /** Makes an uploaded file the user's avatar; answers its URL. */
    private Object updateUserPic(StubServer.Request req) throws StubServer.ApiError {
        StubServer.StoredFile f = server.files.get(req.json().has("id") ? req.json().get("id").getAsInt() : -1);
        if (f == null) throw new StubServer.ApiError(-1, "文件不存在");
        String url = server.url() + "/files/" + f.id + "/" + f.name;
        req.user().profile.addProperty("avatar", url);
        return url;
    }

    private Object unRegisterUser(StubServer.Request req) {
        StubServer.User user = req.user();
        server.accounts.remove(user);
        server.users.remove(user.token);
        return null;
    }

    /** The latest version, flagged as an update when it is newer than the app's version header. */
    private Object checkVersion(StubServer.Request req) {
        JsonObject latest = data.getAsJsonObject("version").deepCopy();
        String current = req.header("version");
        boolean newer = current != null && compareVersions(latest.get("version").getAsString(), current) > 0;
        latest.addProperty("updateFlag", newer ? "1" : "0");
        latest.addProperty("versionFile", server.url() + "/files/" + apk.id + "/" + apk.name);
        return latest;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.replace("V", "").split("\\."), y = b.replace("V", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** The categories of one type (VIDEO, NEWS), by id. */
    private Object categoryList(StubServer.Request req) {
        JsonElement list = data.getAsJsonObject("categories").get(String.valueOf(req.query("categoryType")));
        return list == null ? new JsonObject() : list;
    }

    private StubServer.User byPhone(String mobile) {
        for (StubServer.User u : server.accounts) if (mobile != null && mobile.equals(u.phone)) return u;
        return null;
    }

    private StubServer.User byOpenId(String openId) {
        for (StubServer.User u : server.accounts) if (openId.equals(u.openId)) return u;
        return null;
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
