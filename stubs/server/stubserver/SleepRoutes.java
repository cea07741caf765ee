package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The backend stand-in's sleep-watch records (SleepSerice): uploadWatch stores a record with the
 * files uploaded before it (attach/upload, types OXYGEN and HEART), downloadWatch pages a user's
 * records back, newest first, and deleteData removes one.
 */
public class SleepRoutes {
    /** A stored record: the body as uploaded (SleepUploadInfo) with its id and file urls, and its owner. */
    public static class Record {
        public int owner;
        public JsonObject body;
    }

    public final List<Record> records = new CopyOnWriteArrayList<>();

    public void register(StubServer server) {
        server.route("POST", "/rest/mobile/measure/uploadWatch", true, req -> upload(server, req));
        server.route("POST", "/rest/mobile/measure/downloadWatch", true, this::download);
        server.route("POST", "/rest/mobile/measure/deleteData", true, this::delete);
    }

    private Object upload(StubServer server, StubServer.Request req) throws StubServer.ApiError {
        JsonObject record = req.json();
        JsonArray files = record.has("files") && record.get("files").isJsonArray() ? record.getAsJsonArray("files") : new JsonArray();
        for (JsonElement e : files) {
            JsonObject file = e.getAsJsonObject();
            StubServer.StoredFile stored = server.files.get(file.get("id").getAsInt());
            if (stored == null) throw new StubServer.ApiError(-1, "文件不存在");
            file.addProperty("fileType", stored.type);
            file.addProperty("url", server.url() + "/files/" + stored.id + "/" + stored.name);
        }
        int id = server.nextId();
        record.addProperty("id", id);
        Record r = new Record();
        r.owner = req.user().userId;
        r.body = record;
        records.add(r);
        Map<String, Integer> answer = new LinkedHashMap<>();
        answer.put("id", id);
        return answer;
    }

    private Object download(StubServer.Request req) {
        JsonObject paging = req.json();
        JsonObject filter = paging.has("data") && paging.get("data").isJsonObject() ? paging.getAsJsonObject("data") : new JsonObject();
        int type = intOf(filter, "measureType", 0);
        List<JsonObject> mine = new ArrayList<>();
        for (Record rec : records) {
            JsonObject r = rec.body;
            if (rec.owner != req.user().userId) continue;
            if (type != 0 && intOf(r, "measureType", 0) != type) continue;
            if (filter.has("mac") && !filter.get("mac").isJsonNull() && !filter.get("mac").getAsString().equals(stringOf(r, "mac"))) continue;
            if (filter.has("clientId") && !filter.get("clientId").isJsonNull() && filter.get("clientId").getAsInt() != intOf(r, "clientId", 0)) continue;
            if (filter.has("start") && !filter.get("start").isJsonNull() && stringOf(r, "startTime").compareTo(filter.get("start").getAsString()) < 0) continue;
            if (filter.has("end") && !filter.get("end").isJsonNull() && stringOf(r, "startTime").compareTo(filter.get("end").getAsString()) > 0) continue;
            mine.add(r);
        }
        mine.sort((a, b) -> stringOf(b, "startTime").compareTo(stringOf(a, "startTime")));
        int size = Math.max(1, intOf(paging, "pageSize", 10));
        int from = Math.max(0, intOf(paging, "pageNum", 1) - 1) * size;
        List<JsonObject> page = from >= mine.size() ? new ArrayList<>() : mine.subList(from, Math.min(mine.size(), from + size));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("records", page);
        answer.put("total", mine.size());
        answer.put("size", size);
        return answer;
    }

    private Object delete(StubServer.Request req) throws StubServer.ApiError {
        int id = req.queryInt("id", 0);
        for (Record r : records) {
            if (intOf(r.body, "id", 0) == id && r.owner == req.user().userId) {
                records.remove(r);
                return null;
            }
        }
        throw new StubServer.ApiError(-1, "记录不存在");
    }

    private static int intOf(JsonObject o, String name, int def) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : def;
    }

    private static String stringOf(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
