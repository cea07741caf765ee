package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's oximeter record paths (HighSerice): uploadOximeter stores a session
 * summary (HighInfo: the values, the JSON series and the attach/upload files it names) for the
 * signed-in user and answers {"id": record id}, the Map the app keeps as delete_id; the same
 * user, clientId and startTime again updates that record. downloadNormalOximeter pages the user's
 * records of the normal oximeters (every category but 6, the plateau oximeter's), newest first,
 * as ListInfoAll {records, total}, filtered by the optional data.start / end ("yyyy-MM-dd
 * HH:mm:ss", inclusive), mac and clientId. records holds every upload (plateau ones too) for the
 * plateau part's own listing.
 */
public class OxygenRoutes {
    /** The plateau oximeter's category (BluetoothData.isDevice of "FS20L-"). */
    public static final int PLATEAU = 6;

    public final List<JsonObject> records = new java.util.concurrent.CopyOnWriteArrayList<>();
    private StubServer server;

    public void register(StubServer server) {
        this.server = server;
        server.route("POST", "/rest/mobile/measure/uploadOximeter", true, this::upload);
        server.route("POST", "/rest/mobile/measure/downloadNormalOximeter", true,
                req -> page(req, false));
    }

    private Object upload(StubServer.Request req) throws StubServer.ApiError {
        JsonObject info = req.json();
        if (!info.has("startTime") || info.get("startTime").isJsonNull()) {
            throw new StubServer.ApiError(-1, "缺少开始测量时间");
        }
        int userId = req.user().userId;
        JsonArray files = info.has("files") && info.get("files").isJsonArray() ? info.getAsJsonArray("files") : new JsonArray();
        for (JsonElement f : files) {
            JsonObject file = f.getAsJsonObject();
            StubServer.StoredFile stored = server.files.get(file.get("id").getAsInt());
            if (stored == null) throw new StubServer.ApiError(-1, "文件不存在");
            file.addProperty("url", server.url() + "/files/" + stored.id + "/" + stored.name);
        }
        info.add("files", files);
        info.addProperty("userId", userId);
        synchronized (records) {
            for (JsonObject old : records) {
                if (old.get("userId").getAsInt() == userId && same(old, info, "clientId") && same(old, info, "startTime")) {
                    info.addProperty("id", old.get("id").getAsInt());
                    records.set(records.indexOf(old), info);
                    return idOf(info);
                }
            }
            info.addProperty("id", server.nextId());
            records.add(info);
        }
        return idOf(info);
    }

    private static Map<String, Integer> idOf(JsonObject info) {
        Map<String, Integer> out = new LinkedHashMap<>();
        out.put("id", info.get("id").getAsInt());
        return out;
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return String.valueOf(a.get(key)).equals(String.valueOf(b.get(key)));
    }

    /** One page of the user's records, plateau ones or the others, newest first. */
    public Map<String, Object> page(StubServer.Request req, boolean plateau) {
        JsonObject body = req.json();
        JsonObject filter = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        String start = text(filter, "start"), end = text(filter, "end"), mac = text(filter, "mac");
        String clientId = text(filter, "clientId");
        int userId = req.user().userId;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject r : records) {
            if (r.get("userId").getAsInt() != userId) continue;
            if ((r.has("category") && r.get("category").getAsInt() == PLATEAU) != plateau) continue;
            String time = text(r, "startTime");
            if (start != null && (time == null || time.compareTo(start) < 0)) continue;
            if (end != null && (time == null || time.compareTo(end) > 0)) continue;
            if (mac != null && !mac.equals(text(r, "mac"))) continue;
            if (clientId != null && !clientId.equals(text(r, "clientId"))) continue;
            mine.add(r);
        }
        mine.sort((a, b) -> String.valueOf(text(b, "startTime")).compareTo(String.valueOf(text(a, "startTime"))));
        int size = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 10);
        int num = Math.max(1, body.has("pageNum") ? body.get("pageNum").getAsInt() : 1);
        int from = Math.min(mine.size(), (num - 1) * size);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("records", mine.subList(from, Math.min(mine.size(), from + size)));
        out.put("total", mine.size());
        return out;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }
}
