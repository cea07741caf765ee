package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's plateau oximeter paths (HighSerice, and SleepSerice.deleteData for its
 * records). A plateau session is uploaded through uploadOximeter like any oximeter record
 * (OxygenRoutes keeps them all; its category, BluetoothData.isDevice of the model, is 6 for
 * "FS20L-"). downloadOximeter pages the user's plateau records only, newest first, as ListInfoAll
 * {records, total} of HighInfo with files[].url; deleteData removes one of the user's oximeter
 * records by id and hands any other id to the path's earlier handler (the sleep records).
 * plateau.json holds sessions a user uploaded earlier, laid in at the user's first download, each
 * with its pulse wave stored as a PULSE file.
 */
public class PlateauRoutes {
    private static final String DELETE = "/rest/mobile/measure/deleteData";
    private final Set<Integer> seeded = ConcurrentHashMap.newKeySet();
    private StubServer server;
    private JsonObject data;

    public void register(StubServer server) {
        this.server = server;
        data = StubServer.seed("plateau.json").getAsJsonObject();
        server.route("POST", "/rest/mobile/measure/downloadOximeter", true, req -> {
            seed(req.user());
            return oximeter().page(req, true);
        });
        StubServer.Handler earlier = server.handler("POST", DELETE);
        server.route("POST", DELETE, true, req -> {
            int id = req.queryInt("id", 0), userId = req.user().userId;
            for (JsonObject r : oximeter().records) {
                if (r.get("id").getAsInt() == id && r.get("userId").getAsInt() == userId) {
                    oximeter().records.remove(r);
                    return null;
                }
            }
            if (earlier != null) return earlier.handle(req);
            throw new StubServer.ApiError(-1, "记录不存在");
        });
    }

    private OxygenRoutes oximeter() {
        return server.module(OxygenRoutes.class);
    }

    /** The user's sessions of plateau.json, stored as their uploads would have been. */
    private void seed(StubServer.User user) {
        JsonObject seed = data.getAsJsonObject("users").getAsJsonObject(user.phone);
        if (seed == null || !seeded.add(user.userId)) return;
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            StubServer.StoredFile f = new StubServer.StoredFile();
            f.id = server.nextId();
            f.name = "pulse_" + f.id + ".json";
            f.type = "PULSE";
            f.contentType = "application/json";
            f.bytes = r.remove("pulse").toString().getBytes(StandardCharsets.UTF_8);
            server.files.put(f.id, f);
            JsonObject file = new JsonObject();
            file.addProperty("id", f.id);
            file.addProperty("fileName", f.name);
            file.addProperty("fileType", f.type);
            file.addProperty("fileSize", f.bytes.length / 1024f);
            file.addProperty("url", server.url() + "/files/" + f.id + "/" + f.name);
            JsonArray files = new JsonArray();
            files.add(file);
            r.add("files", files);
            r.addProperty("id", server.nextId());
            r.addProperty("userId", user.userId);
            r.addProperty("clientId", ++n);
            r.addProperty("model", seed.get("model").getAsString());
            r.addProperty("mac", seed.get("mac").getAsString());
            r.addProperty("category", OxygenRoutes.PLATEAU);
            summary(r, "oxygeJson", "Oxygen");
            summary(r, "heartJson", "Heart");
            oximeter().records.add(r);
        }
    }

    /** max, min and avg (whole numbers) of one series, as the app computes them before an upload. */
    private static void summary(JsonObject r, String series, String name) {
        JsonArray values = JsonParser.parseString(r.get(series).getAsString()).getAsJsonArray();
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE, sum = 0;
        for (JsonElement v : values) {
            max = Math.max(max, v.getAsInt());
            min = Math.min(min, v.getAsInt());
            sum += v.getAsInt();
        }
        r.addProperty("max" + name, max);
        r.addProperty("min" + name, min);
        r.addProperty("avg" + name, sum / values.size());
    }
}
