package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's message and chat paths (see StubServer): the message tab's rows
 * (/rest/mobile/msg), each user's thread with the service centre (/rest/mobile/msg/..., the
 * "customerFlag 1" chat that the system notices screen shows too) and the sessions with doctors
 * (/rest/mobile/servicecenter/...); the web pages' categories (msg/categoryList) are AccountRoutes'.
 * The Service tab's index belongs to AiSleepRoutes, which lists the contacts; this class adds to it
 * what the messages say (unread counts, the last message) and takes from it the session id of each
 * doctor. Every user's mailbox starts from data/messages.json the first time it is asked for; posts
 * are stored and paged back newest first, and messages from the other side stay unread until a
 * screen marks them read. Nothing is pushed: the app sees new messages when it asks.
 */
public class MessageRoutes {
    /** One stored message, in the fields of the app's im.bean.Message (plus its time). */
    public static class Msg {
        public int id;
        public int sessionId;
        public int recvUserId;
        public String messageType;
        public String content;
        public int timeLen;
        public String userType;
        public String viewName;
        public String avatar;
        public List<JsonObject> files = new ArrayList<>();
        public String createTime;
        /** Read by the user; the user's own messages are read from the start. */
        public transient boolean read;
    }

    /** A conversation: the service centre's thread or a session with a doctor. */
    public static class Session {
        /** The doctor session's id as the index hands it out (0 until then, and for the centre). */
        public int sessionId;
        public int msgUser;
        public String msgUserName;
        /** SYS for the service centre, DOCTOR for a doctor: the side the app draws on the left. */
        public String otherType;
        public final List<Msg> messages = new ArrayList<>();

        int unread() {
            int n = 0;
            synchronized (messages) {
                for (Msg m : messages) if (!m.read) n++;
            }
            return n;
        }
    }

    /** What one user has: the service centre's thread and the doctors' sessions. */
    public static class Mailbox {
        public Session centre;
        public final List<Session> doctors = new ArrayList<>();
    }

    private StubServer server;
    private JsonObject seed;
    public final Map<Integer, Mailbox> boxes = new ConcurrentHashMap<>();

    public void register(StubServer server) {
        this.server = server;
        seed = StubServer.seed("messages.json").getAsJsonObject();
        server.route("POST", "/rest/mobile/msg", true, this::rows);
        server.route("POST", "/rest/mobile/msg/msgList", true, req -> page(box(req).centre.messages, req.json().has("pageNum")
                ? req.json().get("pageNum").getAsInt() : 1, req.json().has("pageSize") ? req.json().get("pageSize").getAsInt() : 10));
        server.route("POST", "/rest/mobile/msg/postMsg", true, req -> post(req, box(req).centre));
        server.route("POST", "/rest/mobile/msg/setAllMsgHasRead", true, req -> markRead(box(req).centre));
        server.route("POST", "/rest/mobile/msg/setMsgHasRead", true, this::markOneRead);
        server.route("GET", "/rest/mobile/servicecenter/msgList", true, req -> page(session(req, req.queryInt("sessionId", 0), 0).messages,
                req.queryInt("pageNum", 1), req.queryInt("pageSize", 10)));
        server.route("POST", "/rest/mobile/servicecenter/postMsg", true, req -> {
            JsonObject body = req.json();
            return post(req, session(req, intOf(body, "sessionId"), intOf(body, "recvUserId")));
        });
        server.route("POST", "/rest/mobile/servicecenter/setSessionMsgHasRead", true,
                req -> markRead(session(req, req.queryInt("sessionId", 0), 0)));
        StubServer.Handler index = server.handler("GET", "/rest/mobile/servicecenter/index");
        if (index != null) {
            server.route("GET", "/rest/mobile/servicecenter/index", true, req -> withMessages(req, index.handle(req)));
        }
    }

    /** The user's mailbox, made from the seed on first use. */
    public synchronized Mailbox box(StubServer.User user) {
        Mailbox box = boxes.get(user.userId);
        if (box != null) return box;
        box = new Mailbox();
        JsonObject centre = seed.getAsJsonObject("serviceCentre");
        box.centre = new Session();
        box.centre.msgUser = centre.get("msgUser").getAsInt();
        box.centre.msgUserName = centre.get("msgUserName").getAsString();
        box.centre.otherType = "SYS";
        for (JsonElement e : seed.getAsJsonArray("notices")) box.centre.messages.add(fromOther(box.centre, e.getAsJsonObject()));
        boxes.put(user.userId, box);
        return box;
    }

    /** The user's session with a doctor (the contact's user id), begun empty if there is none. */
    public synchronized Session doctor(StubServer.User user, int contact) {
        Mailbox box = box(user);
        for (Session s : box.doctors) if (s.msgUser == contact) return s;
        Session s = new Session();
        s.msgUser = contact;
        s.otherType = "DOCTOR";
        box.doctors.add(s);
        return s;
    }

    /** A text from the other side of a session (the service centre or the doctor), unread until the user opens it. */
    public Msg reply(Session s, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("messageType", "TXT");
        m.addProperty("content", text);
        m.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        Msg msg = fromOther(s, m);
        synchronized (s.messages) {
            s.messages.add(msg);
        }
        return msg;
    }

    private Mailbox box(StubServer.Request req) {
        return box(req.user());
    }

    private Msg fromOther(Session s, JsonObject seeded) {
        Msg m = new Msg();
        m.id = server.nextId();
        m.sessionId = s.sessionId;
        m.messageType = seeded.get("messageType").getAsString();
        m.content = seeded.get("content").getAsString();
        m.createTime = seeded.get("createTime").getAsString();
        m.userType = s.otherType;
        m.viewName = s.msgUserName;
        return m;
    }

    /** The user's session by id, or (for posts that carry only the recipient) by the other side's id. */
    private Session session(StubServer.Request req, int sessionId, int recvUserId) throws StubServer.ApiError {
        for (Session s : box(req).doctors) {
            if (sessionId != 0 ? s.sessionId == sessionId : s.msgUser == recvUserId) return s;
        }
        throw new StubServer.ApiError(-1, "会话不存在");
    }

    private static int intOf(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    /** One page, newest first, as ListInfoAll reads it: {records, total}. */
    private Object page(List<Msg> messages, int pageNum, int pageSize) {
        List<Msg> newest;
        synchronized (messages) {
            newest = new ArrayList<>(messages);
        }
        java.util.Collections.reverse(newest);
        int from = Math.max(0, (pageNum - 1) * pageSize);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("records", from >= newest.size() ? new ArrayList<Msg>()
                : newest.subList(from, Math.min(newest.size(), from + pageSize)));
        out.put("total", newest.size());
        return out;
    }

    /** Stores a message the user sent; an attachment's address becomes the content readers load. */
    private Object post(StubServer.Request req, Session s) throws StubServer.ApiError {
        JsonObject body = req.json();
        String type = body.has("messageType") && !body.get("messageType").isJsonNull() ? body.get("messageType").getAsString() : null;
        if (type == null || !java.util.Arrays.asList("TXT", "AUDIO", "IMAGE", "VIDEO").contains(type)) throw new StubServer.ApiError(-1, "不支持的消息类型");
        Msg m = new Msg();
        m.id = server.nextId();
        m.sessionId = s.sessionId;
        m.recvUserId = s.msgUser;
        m.messageType = type;
        m.content = body.has("content") && !body.get("content").isJsonNull() ? body.get("content").getAsString() : "";
        m.timeLen = intOf(body, "timeLen");
        JsonObject file = body.has("file") && body.get("file").isJsonObject() ? body.getAsJsonObject("file") : null;
        if (!"TXT".equals(type)) {
            if (file == null || !file.has("url") || !file.get("url").getAsString().startsWith(server.url() + "/files/")) {
                throw new StubServer.ApiError(-1, "附件未上传");
            }
            m.content = file.get("url").getAsString();
            if (m.timeLen == 0) m.timeLen = intOf(file, "timeLen");
            m.files.add(file);
        } else if (m.content.isEmpty()) {
            throw new StubServer.ApiError(-1, "不能发送空消息");
        }
        StubServer.User user = req.user();
        m.userType = "PERSON";
        m.viewName = user.profile.has("nickName") ? user.profile.get("nickName").getAsString() : user.phone;
        m.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        m.read = true;
        synchronized (s.messages) {
            s.messages.add(m);
        }
        return m;
    }

    private Object markRead(Session s) {
        synchronized (s.messages) {
            for (Msg m : s.messages) m.read = true;
        }
        return null;
    }

    private Object markOneRead(StubServer.Request req) throws StubServer.ApiError {
        int id = req.queryInt("messageId", 0);
        Mailbox box = box(req);
        List<Session> all = new ArrayList<>(box.doctors);
        all.add(box.centre);
        for (Session s : all) {
            for (Msg m : s.messages) {
                if (m.id == id) {
                    m.read = true;
                    return null;
                }
            }
        }
        throw new StubServer.ApiError(-1, "消息不存在");
    }

    /** The message tab's rows: the service centre's thread with its counts, and the web pages. */
    private Object rows(StubServer.Request req) {
        Session centre = box(req).centre;
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("rows")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String type = row.get("type").getAsString();
            if ("sysNotice".equals(type)) {
                row.addProperty("unreadCounts", centre.unread());
                row.addProperty("msgCounts", centre.messages.size());
            }
            out.add(row);
        }
        return out;
    }

    /**
     * The Service tab's index as AiSleepRoutes answers it, with each contact's unread count and
     * last message; a doctor's session takes the id and name the index gives it.
     */
    private Object withMessages(StubServer.Request req, Object index) {
        if (index == null) return null;
        JsonObject out = StubServer.GSON.toJsonTree(index).getAsJsonObject();
        if (out.has("customerMsg") && out.get("customerMsg").isJsonObject()) {
            summary(box(req).centre, out.getAsJsonObject("customerMsg"));
        }
        if (out.has("consultMsg") && out.get("consultMsg").isJsonArray()) {
            for (JsonElement e : out.getAsJsonArray("consultMsg")) {
                JsonObject consult = e.getAsJsonObject();
                Session s = doctor(req.user(), consult.get("msgUser").getAsInt());
                s.sessionId = consult.get("sessionId").getAsInt();
                s.msgUserName = consult.get("msgUserName").getAsString();
                synchronized (s.messages) {
                    for (Msg m : s.messages) {
                        if (!"PERSON".equals(m.userType)) m.viewName = s.msgUserName;
                        m.sessionId = s.sessionId;
                    }
                }
                summary(s, consult);
            }
        }
        return out;
    }

    /** Fills a ServiceInfo.CustomerMsg with the session's last message and unread count. */
    private void summary(Session s, JsonObject out) {
        synchronized (s.messages) {
            Msg last = s.messages.isEmpty() ? null : s.messages.get(s.messages.size() - 1);
            if (last != null) {
                out.addProperty("msgId", last.id);
                out.addProperty("msgType", last.messageType);
                out.addProperty("content", last.content);
                out.addProperty("replyTime", last.createTime);
            }
        }
        out.addProperty("unreadCount", s.unread());
    }
}
