package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's pelvic-floor paths (monitor/pelvicfloor/PelvicfloorSerice, under
 * /rest/mobile/plevic/): treatment records (uploadTreatmentAbDo, uploadMachineDoctorDo), the
 * doctors' plans of pelvic.json with each user's progress (startDoTreatmentDoctor,
 * upoloadTreatmentDoctorDo marks a stage done), muscle reports (upoloadMuscleReport), the inquiry
 * check (viewUserInquiry: code 0 once the user has answered it, else code 1 and the app opens the
 * inquiry page) and the downloads of what was uploaded (downloadTreatmentDoes,
 * downloadTreatmentAbDo). pelvic.json also holds, by mobile number, records a user uploaded
 * before and whether the inquiry is answered.
 */
public class PelvicRoutes {
    private static final String BASE = "/rest/mobile/plevic/";
    /** What each user uploaded, by user id. */
    public final Map<Integer, List<JsonObject>> records = new ConcurrentHashMap<>();
    public final Map<Integer, List<JsonObject>> machineRecords = new ConcurrentHashMap<>();
    public final Map<Integer, List<JsonObject>> doctorRecords = new ConcurrentHashMap<>();
    public final Map<Integer, List<JsonObject>> reports = new ConcurrentHashMap<>();
    /** Users who answered the inquiry. */
    public final Set<Integer> inquired = ConcurrentHashMap.newKeySet();
    /** Stage ids of the doctor plans each user has done. */
    private final Map<Integer, Set<String>> done = new ConcurrentHashMap<>();
    private final Set<Integer> seeded = ConcurrentHashMap.newKeySet();
    private JsonObject data;

    public void register(StubServer server) {
        data = StubServer.seed("pelvic.json").getAsJsonObject();
        server.route("POST", BASE + "uploadTreatmentAbDo", true, req -> store(records, req));
        server.route("POST", BASE + "uploadMachineDoctorDo", true, req -> store(machineRecords, req));
        server.route("POST", BASE + "upoloadMuscleReport", true, req -> store(reports, req));
        server.route("POST", BASE + "upoloadTreatmentDoctorDo", true, this::doctorDone);
        server.route("POST", BASE + "viewUserInquiry", true, this::viewUserInquiry);
        server.route("POST", BASE + "startDoTreatmentDoctor", true, this::startDoTreatmentDoctor);
        server.route("POST", BASE + "downloadTreatmentDoes", true, this::downloadTreatmentDoes);
        server.route("POST", BASE + "downloadTreatmentAbDo", true, this::downloadTreatmentAbDo);
    }

    /** The user's list in one of the stores, with the seed of pelvic.json laid in on first use. */
    private List<JsonObject> list(Map<Integer, List<JsonObject>> store, StubServer.User user) {
        if (seeded.add(user.userId)) {
            JsonObject seed = data.getAsJsonObject("users").getAsJsonObject(user.phone);
            if (seed != null) {
                if (seed.has("inquired") && seed.get("inquired").getAsBoolean()) inquired.add(user.userId);
                if (seed.has("records")) {
                    for (JsonElement e : seed.getAsJsonArray("records")) list(records, user).add(e.getAsJsonObject());
                }
            }
        }
        return store.computeIfAbsent(user.userId, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private Object store(Map<Integer, List<JsonObject>> store, StubServer.Request req) {
        JsonObject body = req.json();
        body.addProperty("userId", req.user().userId);
        list(store, req.user()).add(body);
        return null;
    }

    private Object viewUserInquiry(StubServer.Request req) throws StubServer.ApiError {
        list(records, req.user());
        if (!inquired.contains(req.user().userId)) throw new StubServer.ApiError(1, "请先填写问诊信息");
        return null;
    }

    private JsonObject plan(int treatmentId, int treatmentType) {
        for (JsonElement e : data.getAsJsonArray("doctorPlans")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("treatmentId").getAsInt() == treatmentId && p.get("treatmentType").getAsInt() == treatmentType) return p;
        }
        return null;
    }

    /** A stage of a plan is done: kept with the user's progress and as a record of the plan. */
    private Object doctorDone(StubServer.Request req) {
        JsonObject body = req.json();
        if (body.has("stageId") && !body.get("stageId").isJsonNull()) {
            done.computeIfAbsent(req.user().userId, k -> ConcurrentHashMap.newKeySet()).add(body.get("stageId").getAsString());
        }
        body.addProperty("userId", req.user().userId);
        list(doctorRecords, req.user()).add(body);
        return null;
    }

    /** The plan for a treatment and disease with the user's progress: finished sessions and the next one to do. */
    private Object startDoTreatmentDoctor(StubServer.Request req) throws StubServer.ApiError {
        JsonObject p = plan(req.queryInt("treatmentId", -1), req.queryInt("treatmentType", -1));
        if (p == null) throw new StubServer.ApiError(-1, "医生暂未开具处方");
        Set<String> mine = done.getOrDefault(req.user().userId, new HashSet<>());
        JsonArray sessions = new JsonArray();
        JsonObject next = null;
        int finished = 0, total = 0;
        for (JsonElement e : p.getAsJsonArray("sessions")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            int minutes = 0, count = 0;
            for (JsonElement d : s.getAsJsonArray("details")) {
                JsonObject detail = d.getAsJsonObject();
                boolean isDone = mine.contains(detail.get("stageId").getAsString());
                detail.addProperty("state", isDone ? 1 : 0);
                detail.addProperty("treatmentId", p.get("planId").getAsString());
                minutes += detail.get("sortTimeLong").getAsInt();
                if (isDone) count++;
            }
            int size = s.getAsJsonArray("details").size();
            s.addProperty("timeLong", minutes);
            s.addProperty("state", count == size ? 1 : count == 0 ? 0 : 2);
            total += minutes;
            if (count == size) finished++;
            else if (next == null) next = s;
            sessions.add(s);
        }
        if (next == null) next = sessions.get(sessions.size() - 1).getAsJsonObject();
        JsonObject need = next.deepCopy();
        need.addProperty("id", p.get("planId").getAsString() + "-" + need.get("stage").getAsInt());
        need.addProperty("treatmentId", p.get("planId").getAsString());
        need.addProperty("planType", "DOCTOR");
        need.addProperty("sorts", need.getAsJsonArray("details").size());
        JsonObject info = new JsonObject();
        info.addProperty("treatmentId", p.get("planId").getAsString());
        info.addProperty("userId", req.user().userId);
        info.addProperty("issuedId", p.get("issuedId").getAsString());
        info.addProperty("issuedName", p.get("issuedName").getAsString());
        info.addProperty("issuedTime", p.get("issuedTime").getAsString());
        info.addProperty("nowStage", finished);
        info.addProperty("stages", sessions.size());
        info.addProperty("timeLong", total);
        info.add("stagesDetails", sessions);
        info.addProperty("finishRate", finished * 100 / sessions.size() + "%");
        info.addProperty("finishStages", finished);
        info.add("needDoStage", need);
        info.addProperty("needDoStageTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        info.addProperty("startTime", p.get("startTime").getAsString());
        return info;
    }

    /** Treatments of one group (treatmentType) and disease, as PelvicfloorDownload items: uploaded records and doctor stages. */
    private Object downloadTreatmentDoes(StubServer.Request req) {
        int group = req.queryInt("treatmentType", -1), disease = req.queryInt("disease", -1);
        List<Object> out = new ArrayList<>();
        for (JsonObject r : new ArrayList<>(list(records, req.user()))) {
            if (r.get("treatmentId").getAsInt() != group || r.get("treatmentType").getAsInt() != disease) continue;
            JsonObject d = new JsonObject();
            d.addProperty("id", String.valueOf(out.size() + 1));
            d.addProperty("treatmentId", String.valueOf(group));
            d.addProperty("startTime", r.get("startTime").getAsString());
            d.addProperty("finishTime", r.get("startTime").getAsString());
            d.addProperty("planType", "AB");
            d.addProperty("stageName", r.get("planType").getAsString());
            d.addProperty("stage", r.get("nowStage").getAsInt());
            d.addProperty("stages", r.get("stages").getAsInt());
            long seconds = r.get("timeLong").getAsLong();
            d.addProperty("timeLongStr", seconds / 60 + "分钟" + String.format("%02d", seconds % 60) + "秒");
            d.addProperty("strength", r.get("strength").getAsInt());
            d.addProperty("state", 1);
            d.add("details", new JsonArray());
            out.add(d);
        }
        JsonObject p = plan(group, disease);
        if (p != null) {
            int sessions = p.getAsJsonArray("sessions").size();
            for (JsonObject r : new ArrayList<>(list(doctorRecords, req.user()))) {
                if (!p.get("planId").getAsString().equals(r.get("treatmentId").getAsString())) continue;
                JsonObject d = new JsonObject();
                d.addProperty("id", String.valueOf(out.size() + 1));
                d.addProperty("treatmentId", String.valueOf(group));
                d.addProperty("startTime", r.get("startTime").getAsString());
                d.addProperty("finishTime", r.get("startTime").getAsString());
                d.addProperty("planType", "DOCTOR");
                d.addProperty("stageName", "医嘱方案");
                d.addProperty("stage", r.get("nowStage").getAsInt());
                d.addProperty("stages", sessions);
                d.addProperty("timeLongStr", r.get("sortTimeLong").getAsLong() + "分钟00秒");
                d.addProperty("strength", r.get("strength").getAsInt());
                d.addProperty("state", 1);
                d.add("details", new JsonArray());
                out.add(d);
            }
        }
        return out;
    }

    /** The user's uploaded records, a page at a time (pageNum from 1), optionally between data.start and data.end. */
    private Object downloadTreatmentAbDo(StubServer.Request req) {
        JsonObject body = req.json();
        int pageNum = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        int pageSize = body.has("pageSize") && body.get("pageSize").getAsInt() > 0 ? body.get("pageSize").getAsInt() : 10;
        JsonObject filter = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        String start = filter.has("start") ? filter.get("start").getAsString() : null;
        String end = filter.has("end") ? filter.get("end").getAsString() : null;
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject r : new ArrayList<>(list(records, req.user()))) {
            String t = r.get("startTime").getAsString();
            if (start != null && t.compareTo(start) < 0 || end != null && t.compareTo(end) > 0) continue;
            matching.add(r);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < matching.size() && i < pageNum * pageSize; i++) page.add(matching.get(i));
        JsonObject out = new JsonObject();
        out.add("records", page);
        out.addProperty("total", matching.size());
        return out;
    }
}
