package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * The backend stand-in's paths for the AI main screen (aisleep/main/AiSleepSerivce): regions,
 * hospitals, departments and doctors, the treatment dictionary, discover categories and contents,
 * adverts, service tiles and the users' questionnaires from stubs/server/data/aisleep.json; the watches a user binds and the
 * treating doctor a user chooses are stored per user.
 */
public class AiSleepRoutes {
    /** One bound device, in the fields BindDeviceList reads. */
    public static class Binding {
        public int id, userId;
        public String deviceType, model, mac, bindTime;
    }

    /** A user's treating doctor as perfectUserTreatment stored it. */
    public static class Treatment {
        public int id, userId, deptId, doctorId, treatmentFlag, treatmentType;
        public String orgId, others, treatmentTime;
    }

    public final List<Binding> bindings = new CopyOnWriteArrayList<>();
    public final Map<Integer, Treatment> treatments = new ConcurrentHashMap<>();
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> images = new LinkedHashMap<>();
    private StubServer server;
    private JsonObject data;

    public void register(StubServer server) {
        this.server = server;
        data = StubServer.seed("aisleep.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("images").entrySet()) {
            images.put(e.getKey(), storeImage(e.getKey(), e.getValue().getAsString()));
        }
        server.route("GET", "/rest/mobile/org/province", false, req -> data.get("provinces"));
        server.route("GET", "/rest/mobile/org/city", false,
                req -> listOr(data.getAsJsonObject("cities"), req.query("provinceId")));
        server.route("GET", "/rest/mobile/org/district", false,
                req -> listOr(data.getAsJsonObject("districts"), req.query("cityId")));
        server.route("GET", "/rest/mobile/org/list", false, this::hospitals);
        server.route("GET", "/rest/mobile/org/getDepts", false, this::depts);
        server.route("GET", "/rest/mobile/org/getDoctors", false, this::doctors);
        server.route("GET", "/rest/common/dictWithType", false,
                req -> listOr(data.getAsJsonObject("dicts"), req.query("type")));
        server.route("GET", "/rest/mobile/discover/categories", false, req -> data.get("categories"));
        server.route("GET", "/rest/mobile/discover/contentlist", false, this::contents);
        server.route("GET", "/rest/mobile/servicecenter/advs", false, req -> items(data.getAsJsonArray("adverts"), "adv"));
        server.route("GET", "/rest/mobile/servicecenter/index", true, this::index);
        server.route("GET", "/rest/mobile/osahs/getUserTreatment", true, this::userTreatment);
        server.route("POST", "/rest/mobile/osahs/perfectUserTreatment", true, this::perfectTreatment);
        server.route("GET", "/rest/mobile/user/getOsahsInquiryWithDetail", true, this::inquiries);
        server.route("POST", "/rest/mobile/sleep/getLatestdayStatSleep", true, this::latestSleep);
        server.route("POST", "/rest/mobile/user/bindDeviceList", true, this::bindList);
        server.route("POST", "/rest/mobile/user/bindDeviceWithMac", true, this::bind);
        server.route("POST", "/rest/mobile/user/unbindDevice", true, this::unbind);
    }

    private static JsonElement listOr(JsonObject byKey, String key) {
        return key != null && byKey.has(key) ? byKey.get(key) : new JsonArray();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A small solid-colour PNG stored with the server's files, so image URLs answer with an image. */
    private int storeImage(String name, String colour) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.substring(1), 16);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        StubServer.StoredFile f = new StubServer.StoredFile();
        f.id = server.nextId();
        f.name = name;
        f.contentType = "image/png";
        f.bytes = out.toByteArray();
        server.files.put(f.id, f);
        return f.id;
    }

    /** A seeded path ("/h5/...") or image name as a full URL on this server. */
    private String url(String value) {
        if (value == null) return null;
        if (images.containsKey(value)) return server.url() + "/files/" + images.get(value) + "/" + value;
        return value.startsWith("/") ? server.url() + value : value;
    }

    /** Seeded content items with their ids (position-based, stable) and full URLs. */
    private JsonArray items(JsonArray seeded, String kind) {
        JsonArray out = new JsonArray();
        int i = 0;
        for (JsonElement e : seeded) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("id", ("adv".equals(kind) ? 500 : 700) + ++i);
            o.addProperty("img", url(str(o, "img")));
            o.addProperty("contentUrl", url(str(o, "contentUrl")));
            out.add(o);
        }
        return out;
    }

    private Object contents(StubServer.Request req) {
        int category = req.queryInt("category", 0), pageNum = req.queryInt("pageNum", 1);
        int pageSize = req.queryInt("pageSize", 10);
        List<JsonElement> all = new ArrayList<>();
        JsonArray seeded = data.getAsJsonArray("contents");
        for (int i = 0; i < seeded.size(); i++) {
            JsonObject o = seeded.get(i).getAsJsonObject();
            if (o.get("category").getAsInt() != category) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", 1000 + i);
            item.addProperty("title", str(o, "title"));
            item.addProperty("content", str(o, "title"));
            item.addProperty("img", url(str(o, "img")));
            item.addProperty("contentUrl", url(str(o, "contentUrl")));
            all.add(item);
        }
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return all.subList(Math.min(from, all.size()), Math.min(from + pageSize, all.size()));
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key))) return o;
        }
        return null;
    }

    /** The label of a district id, or null. */
    private String districtName(String districtId) {
        for (Map.Entry<String, JsonElement> city : data.getAsJsonObject("districts").entrySet()) {
            for (JsonElement d : city.getValue().getAsJsonArray()) {
                if (d.getAsJsonObject().get("value").getAsString().equals(districtId)) {
                    return d.getAsJsonObject().get("label").getAsString();
                }
            }
        }
        return null;
    }

    /** Whether the district lies in the city (and the city in the province), as the picker chose them. */
    private boolean inRegion(String provinceId, String cityId, String districtId) {
        boolean cityOk = false;
        for (JsonElement c : listOr(data.getAsJsonObject("cities"), provinceId).getAsJsonArray()) {
            if (c.getAsJsonObject().get("value").getAsString().equals(cityId)) cityOk = true;
        }
        if (!cityOk) return false;
        for (JsonElement d : listOr(data.getAsJsonObject("districts"), cityId).getAsJsonArray()) {
            if (d.getAsJsonObject().get("value").getAsString().equals(districtId)) return true;
        }
        return false;
    }

    private Object hospitals(StubServer.Request req) {
        String districtId = req.query("districtId");
        List<JsonObject> out = new ArrayList<>();
        if (!inRegion(req.query("provinceId"), req.query("cityId"), districtId)) return out;
        for (JsonElement e : data.getAsJsonArray("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (!districtId.equals(str(h, "districtId"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("orgId", str(h, "orgId"));
            o.addProperty("name", str(h, "name"));
            o.addProperty("districtName", districtName(districtId));
            o.addProperty("miniLogo", str(h, "miniLogo"));
            out.add(o);
        }
        return out;
    }

    private Object depts(StubServer.Request req) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("departments")) {
            if (e.getAsJsonObject().get("orgId").getAsString().equals(req.query("orgId"))) out.add(e);
        }
        return out;
    }

    private JsonObject doctor(JsonObject d) {
        JsonObject o = d.deepCopy();
        JsonObject org = find("hospitals", "orgId", str(d, "orgId"));
        JsonObject dept = find("departments", "deptId", str(d, "deptId"));
        o.addProperty("userName", "doctor" + str(d, "userId"));
        o.addProperty("nickName", str(d, "realName"));
        o.addProperty("userType", "DOCTOR");
        o.addProperty("activeFlag", 1);
        o.addProperty("orgName", org == null ? null : str(org, "name"));
        o.addProperty("deptName", dept == null ? null : str(dept, "deptName"));
        return o;
    }

    private Object doctors(StubServer.Request req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("doctors")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "orgId").equals(req.query("orgId")) && str(d, "deptId").equals(req.query("deptId"))) {
                out.add(doctor(d));
            }
        }
        return out;
    }

    private Object perfectTreatment(StubServer.Request req) throws StubServer.ApiError {
        JsonObject body = req.json();
        JsonObject d = find("doctors", "userId", str(body, "doctorId"));
        if (d == null || !str(d, "orgId").equals(str(body, "orgId")) || !str(d, "deptId").equals(str(body, "deptId"))) {
            throw new StubServer.ApiError(-1, "所选医生不存在");
        }
        Treatment t = new Treatment();
        t.id = server.nextId();
        t.userId = req.user().userId;
        t.orgId = str(d, "orgId");
        t.deptId = d.get("deptId").getAsInt();
        t.doctorId = d.get("userId").getAsInt();
        t.treatmentFlag = body.has("treatmentFlag") ? body.get("treatmentFlag").getAsInt() : 2;
        t.treatmentType = body.has("treatmentType") ? body.get("treatmentType").getAsInt() : 0;
        t.others = str(body, "others");
        t.treatmentTime = now();
        treatments.put(t.userId, t);
        return null;
    }

    /** The user's treatment with the names the app shows (MyDoctorInfo / CustomerMsg.UserTreatment). */
    private JsonObject treatmentInfo(Treatment t) {
        JsonObject d = doctor(find("doctors", "userId", String.valueOf(t.doctorId)));
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("userId", t.userId);
        o.addProperty("orgId", t.orgId);
        o.addProperty("deptId", t.deptId);
        o.addProperty("doctorId", t.doctorId);
        o.addProperty("treatmentFlag", t.treatmentFlag);
        o.addProperty("treatmentType", t.treatmentType);
        o.addProperty("lastFlag", 1);
        o.addProperty("orgName", str(d, "orgName"));
        o.addProperty("deptName", str(d, "deptName"));
        o.addProperty("treatmentTime", t.treatmentTime);
        o.addProperty("doctorName", str(d, "realName"));
        o.addProperty("doctorPostName", str(d, "postName"));
        String typeName = null;
        for (JsonElement e : listOr(data.getAsJsonObject("dicts"), "osahs_treatment").getAsJsonArray()) {
            if (e.getAsJsonObject().get("key").getAsInt() == t.treatmentType) typeName = str(e.getAsJsonObject(), "label");
        }
        o.addProperty("treatmentTypeName", t.treatmentFlag == 1 && "其他".equals(typeName) ? t.others : typeName);
        return o;
    }

    private Object userTreatment(StubServer.Request req) {
        Treatment t = treatments.get(req.user().userId);
        return t == null ? null : treatmentInfo(t);
    }

    /** One chat session id per user and contact, kept for the server's life. */
    private int session(int userId, int contact) {
        return sessions.computeIfAbsent(userId + "/" + contact, k -> server.nextId());
    }

    private Object index(StubServer.Request req) {
        int userId = req.user().userId;
        Map<String, Object> info = new LinkedHashMap<>();
        JsonArray contents = items(data.getAsJsonArray("serviceContents"), "svc");
        info.put("serviceContent", contents);
        JsonObject cs = data.getAsJsonObject("customerService");
        JsonObject customer = new JsonObject();
        customer.addProperty("sessionId", session(userId, cs.get("userId").getAsInt()));
        customer.addProperty("customerFlag", 1);
        customer.addProperty("msgUser", cs.get("userId").getAsInt());
        customer.addProperty("msgUserName", str(cs, "name"));
        customer.addProperty("unreadCount", 0);
        info.put("customerMsg", customer);
        List<JsonObject> consult = new ArrayList<>();
        Treatment t = treatments.get(userId);
        if (t != null) {
            JsonObject treatment = treatmentInfo(t);
            JsonObject c = new JsonObject();
            c.addProperty("sessionId", session(userId, t.doctorId));
            c.addProperty("serviceId", t.id);
            c.addProperty("customerFlag", 0);
            c.addProperty("msgUser", t.doctorId);
            c.addProperty("msgUserName", str(treatment, "doctorName"));
            c.addProperty("unreadCount", 0);
            c.add("userTreatment", treatment);
            consult.add(c);
        }
        info.put("consultMsg", consult);
        return info;
    }

    /**
     * The user's questionnaires on record (filled on the /h5/report pages, not in the app), as
     * seeded by phone in aisleep.json's "inquiries"; rsi and sasdq count them, 0 each when none.
     */
    private Object inquiries(StubServer.Request req) {
        JsonObject mine = data.getAsJsonObject("inquiries").getAsJsonObject(req.user().phone);
        JsonElement sasdq = mine == null ? null : mine.get("inquirySasdq");
        JsonElement rsi = mine == null ? null : mine.get("inquiryRsi");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("rsi", rsi == null ? 0 : 1);
        info.put("sasdq", sasdq == null ? 0 : 1);
        info.put("inquirySasdq", sasdq);
        info.put("inquiryRsi", rsi);
        return info;
    }

    /**
     * The latest day the user slept with the watch (its sleep-mode records, measureType 2, uploaded
     * to SleepRoutes): the day's first start, last end and total length; no such record: no data.
     */
    private Object latestSleep(StubServer.Request req) throws Exception {
        List<JsonObject> mine = new ArrayList<>();
        for (SleepRoutes.Record r : server.module(SleepRoutes.class).records) {
            if (r.owner == req.user().userId && r.body.has("measureType") && r.body.get("measureType").getAsInt() == 2) mine.add(r.body);
        }
        if (mine.isEmpty()) return null;
        mine.sort((a, b) -> str(a, "startTime").compareTo(str(b, "startTime")));
        String day = str(mine.get(mine.size() - 1), "startTime").substring(0, 10);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> stat = new LinkedHashMap<>();
        long seconds = 0, end = 0;
        for (JsonObject r : mine) {
            if (!str(r, "startTime").startsWith(day)) continue;
            if (!stat.containsKey("startTime")) stat.put("startTime", str(r, "startTime"));
            long len = r.has("timeLen") ? r.get("timeLen").getAsLong() : 0;
            seconds += len;
            end = Math.max(end, format.parse(str(r, "startTime")).getTime() + len * 1000);
            stat.put("sleepValues", str(r, "sleepValues"));
        }
        stat.put("endTime", format.format(new Date(end)));
        stat.put("sleepTimelenStr", String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("statSleepDay", stat);
        return info;
    }

    private Object bindList(StubServer.Request req) {
        List<Map<String, Object>> out = new ArrayList<>();
        String type = req.query("deviceType");
        for (Binding b : bindings) {
            if (b.userId != req.user().userId || (type != null && !type.equals(b.deviceType))) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", b.id);
            o.put("userId", b.userId);
            o.put("mac", b.mac);
            o.put("deviceType", b.deviceType);
            o.put("model", b.model);
            o.put("bindType", 1);
            o.put("state", 1);
            o.put("bindTime", b.bindTime);
            o.put("viewname", b.model);
            out.add(o);
        }
        return out;
    }

    /** Binds a device; a user keeps one device of a type (the app shows only the first). */
    private Object bind(StubServer.Request req) throws StubServer.ApiError {
        String type = req.query("deviceType"), model = req.query("model"), mac = req.query("mac");
        if (type == null || mac == null || !mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}")) {
            throw new StubServer.ApiError(-1, "设备MAC地址有误");
        }
        int userId = req.user().userId;
        for (Binding b : bindings) {
            if (b.mac.equals(mac) && b.userId != userId) throw new StubServer.ApiError(-1, "该设备已被其他用户绑定");
        }
        bindings.removeIf(b -> b.userId == userId && b.deviceType.equals(type));
        return bind(userId, type, model, mac).id;
    }

    /** Stores a binding (also how a test gives a user a watch bound earlier). */
    public Binding bind(int userId, String type, String model, String mac) {
        Binding b = new Binding();
        b.id = server.nextId();
        b.userId = userId;
        b.deviceType = type;
        b.model = model;
        b.mac = mac;
        b.bindTime = now();
        bindings.add(b);
        return b;
    }

    private Object unbind(StubServer.Request req) throws StubServer.ApiError {
        int id = req.queryInt("bindId", -1), userId = req.user().userId;
        if (!bindings.removeIf(b -> b.id == id && b.userId == userId)) throw new StubServer.ApiError(-1, "绑定记录不存在");
        return null;
    }
}
