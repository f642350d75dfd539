/*
 * Stand-in for the smart-home cloud's HTTP API (not the real cloud): the paths that the app's Retrofit
 * interfaces declare (welrerio/smarthomekit/http/api, app/network/account) and that its jobs call, plus
 * the batch invoke and /app/sys/config. A plain server on 127.0.0.1 that keeps in memory what the app
 * sends (accounts and their verify codes, tokens, homes, rooms, members, devices, groups, scenes,
 * settings) and answers from it in the app's envelope {"code","msg","data","token"}; code 0 is success,
 * the error codes are those that RequestError names. The app is pointed at it with the system property
 * welrerio.cloud.url=http://127.0.0.1:PORT (read in RequestUrlConfig). It also stands for the feedback host's two
 * paths, the log upload and the feedback report, keeping what arrives (welrerio.feedback.url, read in FeedbackServiceImpl).
 * A real cloud mails a verify code (a register code only to an address with no account); here it is
 * kept and can be read with verifyCode(account). What the
 * real cloud's operators publish (bind guides, districts, scene conditions and pictures, an app update)
 * is put in through the public fields guides, districts and settings; until then those calls answer
 * "Record does not exist." or an empty list.
 */
package cloudstandin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class CloudStandIn {
    public static final int OK = 0, BAD_REQUEST = 400, UNAUTHORIZED = 401, BAD_USER = 10031, USER_EXIST = 10032,
            BAD_PASSWORD = 10033, NOT_UPDATE = 30003, RECORD_NOT_EXIST = 30004, NOT_PERMISSION = 40005,
            SCENE_NOT_FOUND = 40009, CHECK_CODE_ERROR = 40012, NULL_PARAMS = 40014;
    /** The code that a register code request for an address with an account gets (RequestVerifyCodeUseCase). */
    public static final int REGISTER_USER_EXIST = 1201;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private HttpServer server;

    /** account name -> account (the LoginResponse fields plus the password hash the app sent) */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** account name -> last verify code sent */
    public final Map<String, String> verifyCodes = new LinkedHashMap<>();
    /** token -> account name */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    public final Map<Long, JsonObject> homes = new LinkedHashMap<>();
    public final Map<Long, JsonObject> rooms = new LinkedHashMap<>();
    public final Map<Long, JsonObject> members = new LinkedHashMap<>();
    public final Map<Long, JsonObject> devices = new LinkedHashMap<>();
    public final Map<Long, JsonObject> groups = new LinkedHashMap<>();
    public final Map<Long, JsonObject> scenes = new LinkedHashMap<>();
    /** homeId -> its mesh networks (pvtMesh, sigMesh, vBleMesh) and address counters */
    public final Map<Long, JsonObject> meshes = new LinkedHashMap<>();
    /** settings the app stores or reads: config, push token bindings, commands sent */
    public final JsonObject settings = new JsonObject();
    /** bind guides by "category/entityType": {title, content, resource} */
    public final Map<String, JsonObject> guides = new LinkedHashMap<>();
    /** districts for weather conditions: {districtId, countryCode, province, city, area, lat, lon} */
    public final List<JsonObject> districts = new ArrayList<>();
    /** the server regions that /app/sys/server lists */
    public final JsonArray servers = new JsonArray();
    /** what reaches the feedback host (pointed here by welrerio.feedback.url): the log files uploaded, by where they are kept, and the reports */
    public final Map<String, byte[]> logFiles = new LinkedHashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    /** the account that signed in last: http requests carry no token header (the app adds it only over https) */
    private volatile String current;

    public synchronized CloudStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        String host = "127.0.0.1:" + port();
        settings.addProperty("registerVerify", "EMAIL");
        settings.addProperty("ads", "");
        settings.addProperty("feedback", "http://" + host + "/app/feedback");
        servers.add(region("US", "America", host, "US", "CA", "GB", "DE"));
        servers.add(region("CN", "China", host, "CN"));
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized String verifyCode(String account) {
        return verifyCodes.get(account);
    }

    private JsonObject region(String code, String name, String host, String... nations) {
        JsonObject s = new JsonObject();
        s.addProperty("serverCode", code);
        s.addProperty("serverName", name);
        s.addProperty("description", name);
        s.addProperty("webApi", host);
        s.addProperty("appMqttApi", "127.0.0.1"); // host only: the app builds tcp://<appMqttApi>:1883
        JsonObject recommend = new JsonObject();
        recommend.add("nationCodes", gson.toJsonTree(nations));
        s.add("recommend", recommend);
        return s;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        JsonObject body;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(buf);
            String text = buf.toString(StandardCharsets.UTF_8).trim();
            JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
            body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        JsonObject answer;
        synchronized (this) {
            String token = ex.getRequestHeaders().getFirst("token");
            String user = token != null ? tokens.get(token) : current;
            try {
                answer = path.equals("log/file/upload") ? uploadLog(buf.toByteArray(), ex.getRequestHeaders().getFirst("Content-Type"), user)
                        : route(path, body, user);
            } catch (RuntimeException e) {
                answer = fail(BAD_REQUEST, String.valueOf(e.getMessage()));
            }
        }
        byte[] out = (answer == null ? "" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject ok(Object data, Gson gson) {
        JsonObject r = new JsonObject();
        r.addProperty("code", OK);
        r.addProperty("msg", "success");
        r.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return r;
    }

    private JsonObject ok(Object data) {
        return ok(data, gson);
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsLong();
    }

    private static String account(JsonObject body) {
        for (String k : new String[]{"username", "account", "email", "phone"}) {
            if (str(body, k) != null) return str(body, k);
        }
        return null;
    }

    /** Routes one call; null means the path is not served (HTTP 404). */
    JsonObject route(String path, JsonObject body, String user) {
        switch (path) {
            case "app/sys/config": {
                JsonObject c = settings.deepCopy();
                c.addProperty("time", System.currentTimeMillis() / 1000);
                return ok(c);
            }
            case "app/sys/server":
            case "loadNation/ZG001":
                return ok(servers.deepCopy());
            case "app/sys/version":
            case "app/update":
                return settings.has("update") ? ok(settings.get("update")) : fail(NOT_UPDATE, "No new version");
            case "app/user/verifyCode":
            case "app/user/getRegisterCode": {
                String name = account(body);
                if (name == null) return fail(NULL_PARAMS, "account missing");
                if ("REGISTER".equals(str(body, "type")) && accounts.containsKey(name))
                    return fail(REGISTER_USER_EXIST, "User already exists.");
                String code = String.format("%06d", random.nextInt(1000000));
                verifyCodes.put(name, code);
                System.out.println("CloudStandIn: verify code for " + name + " is " + code);
                return ok(true);
            }
            case "app/user/checkVerifyCode": {
                String name = account(body);
                String code = str(body, "authCode") != null ? str(body, "authCode") : str(body, "code");
                return code != null && code.equals(verifyCodes.get(name)) ? ok(true) : fail(CHECK_CODE_ERROR, "Check code error.");
            }
            case "app/user/register":
            case "apixp/User001/PostRegisterUser": {
                String name = account(body);
                if (name == null || str(body, "password") == null) return fail(NULL_PARAMS, "account or password missing");
                if (accounts.containsKey(name)) return fail(USER_EXIST, "User already exists.");
                String code = str(body, "authCode");
                if (path.startsWith("app/") && (code == null || !code.equals(verifyCodes.get(name))))
                    return fail(CHECK_CODE_ERROR, "Check code error.");
                verifyCodes.remove(name);
                JsonObject a = newAccount(name, str(body, "serverCode"), false);
                a.addProperty("password", str(body, "password"));
                JsonObject r = new JsonObject();
                r.addProperty("serverCode", str(a, "serverCode"));
                r.addProperty("username", name);
                return path.startsWith("app/") ? ok(r) : ok(true);
            }
            case "app/user/login":
            case "login/ZG001": {
                String name = account(body);
                JsonObject a = name == null ? null : accounts.get(name);
                if (a == null) return fail(BAD_USER, "User does not exist.");
                if (!String.valueOf(str(body, "password")).equalsIgnoreCase(str(a, "password")))
                    return fail(BAD_PASSWORD, "Login password error.");
                return signIn(a);
            }
            case "app/guest/login": {
                String name = "guest-" + (str(body, "uuid") != null ? str(body, "uuid") : UUID.randomUUID().toString());
                JsonObject a = accounts.containsKey(name) ? accounts.get(name) : newAccount(name, null, true);
                return signIn(a);
            }
            case "app/channel/login": {
                String channelUser = str(body, "uid") != null ? str(body, "uid") : account(body);
                if (channelUser == null) return fail(NULL_PARAMS, "channel user missing");
                String name = "channel-" + str(body, "channel") + "-" + channelUser;
                JsonObject a = accounts.containsKey(name) ? accounts.get(name) : newAccount(name, null, false);
                a.addProperty("channelUser", channelUser);
                a.addProperty("type", str(body, "channel"));
                return signIn(a);
            }
            case "app/user/resetPassword": {
                String name = account(body);
                JsonObject a = name == null ? null : accounts.get(name);
                if (a == null) return fail(BAD_USER, "User does not exist.");
                String code = str(body, "authCode");
                if (code == null || !code.equals(verifyCodes.get(name))) return fail(CHECK_CODE_ERROR, "Check code error.");
                verifyCodes.remove(name);
                a.addProperty("password", str(body, "password"));
                return ok(true);
            }
            case "faq/product/guide": {
                JsonObject guide = guides.get(str(body, "category") + "/" + str(body, "entityType"));
                return guide == null ? fail(RECORD_NOT_EXIST, "Record does not exist.") : ok(guide.deepCopy());
            }
            case "app/district/list": {
                JsonArray list = new JsonArray();
                for (JsonObject d : districts) if (String.valueOf(str(body, "code")).equalsIgnoreCase(str(d, "countryCode"))) list.add(d.deepCopy());
                return ok(list);
            }
            case "app/district/info": {
                JsonObject best = null;
                double bestDistance = Double.MAX_VALUE;
                for (JsonObject d : districts) {
                    double dLat = d.get("lat").getAsDouble() - body.get("lat").getAsDouble();
                    double dLon = d.get("lon").getAsDouble() - body.get("lon").getAsDouble();
                    if (dLat * dLat + dLon * dLon < bestDistance) {
                        bestDistance = dLat * dLat + dLon * dLon;
                        best = d;
                    }
                }
                return best == null ? fail(RECORD_NOT_EXIST, "Record does not exist.") : ok(best.deepCopy());
            }
            case "mawoniph/feedback/handle/log":
                feedback.add(body);
                return ok(true);
        }
        JsonObject me = user == null ? null : accounts.get(user);
        if (me == null) return fail(UNAUTHORIZED, "Unauthorized");
        long uid = num(me, "uid");
        long homeId = num(body, "homeId");
        switch (path) {
            case "app/getToken": {
                JsonObject t = new JsonObject();
                t.addProperty("token", tokenOf(user));
                return ok(t);
            }
            case "app/user/updatePassword": {
                String old = str(body, "oldPassword");
                if (old != null && !old.equalsIgnoreCase(str(me, "password"))) return fail(BAD_PASSWORD, "Login password error.");
                String pw = str(body, "newPassword") != null ? str(body, "newPassword") : str(body, "password");
                if (pw == null) return fail(NULL_PARAMS, "password missing");
                me.addProperty("password", pw);
                return ok(true);
            }
            case "app/user/update": {
                String name = account(body);
                if (name != null && !name.equals(user)) {
                    if (accounts.containsKey(name)) return fail(USER_EXIST, "User already exists.");
                    accounts.remove(user);
                    me.addProperty("username", name);
                    me.addProperty("guest", false);
                    accounts.put(name, me);
                    tokens.replaceAll((t, n) -> n.equals(user) ? name : n);
                    current = name;
                }
                if (str(body, "password") != null) me.addProperty("password", str(body, "password"));
                if (str(body, "serverCode") != null) me.addProperty("serverCode", str(body, "serverCode"));
                JsonObject r = new JsonObject();
                r.addProperty("serverCode", str(me, "serverCode"));
                r.addProperty("username", str(me, "username"));
                return ok(r);
            }
            case "app/guest/logout":
                accounts.remove(user);
                tokens.values().removeIf(user::equals);
                current = null;
                return ok(true);
            case "app/user/changeServer":
                if (str(body, "serverCode") == null) return fail(NULL_PARAMS, "serverCode missing");
                me.addProperty("serverCode", str(body, "serverCode"));
                return ok(true);
            case "app/message/bind":
            case "app/message/new":
                settings.add("push:" + user, body);
                return path.endsWith("new") ? ok(new JsonObject()) : ok(true);
            case "app/checkNewMessage": {
                JsonObject r = new JsonObject();
                r.addProperty("alarm", false);
                r.addProperty("family", members.values().stream().anyMatch(m -> num(m, "uid") == uid && !m.get("status").getAsBoolean()));
                return ok(r);
            }
            case "app/getMessageList":
                return ok(new JsonArray());
            case "app/removeMessage":
                return ok(true);

            // homes
            case "app/home/list": {
                JsonArray list = new JsonArray();
                for (JsonObject m : members.values())
                    if (num(m, "uid") == uid && homes.containsKey(num(m, "homeId"))) list.add(homeInfo(num(m, "homeId"), m));
                return ok(list);
            }
            case "app/home/add": {
                if (str(body, "name") == null) return fail(NULL_PARAMS, "name missing");
                long id = ids.incrementAndGet();
                JsonObject h = body.deepCopy();
                h.remove("rooms");
                h.addProperty("homeId", id);
                h.addProperty("ownerUid", uid);
                h.addProperty("displayOrder", countFor(homes, "ownerUid", uid));
                h.addProperty("createTime", now());
                h.addProperty("updateTime", now());
                homes.put(id, h);
                addMember(id, me, "OWNER", true); // the app's roles: OWNER / MANAGER / NORMAL
                if (body.has("rooms") && body.get("rooms").isJsonArray())
                    for (JsonElement r : body.getAsJsonArray("rooms"))
                        addRoom(id, r.isJsonObject() ? str(r.getAsJsonObject(), "name") : r.getAsString());
                JsonObject r = new JsonObject();
                r.addProperty("homeId", id);
                r.addProperty("displayOrder", num(h, "displayOrder"));
                return ok(r);
            }
            case "app/home/get":
                if (!homes.containsKey(homeId)) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                return ok(homeInfo(homeId, memberOf(homeId, uid)));
            case "app/home/update":
                if (!homes.containsKey(homeId)) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                if (!isAdmin(homeId, uid)) return fail(NOT_PERMISSION, "No operating permission.");
                merge(homes.get(homeId), body);
                homes.get(homeId).addProperty("updateTime", now());
                return ok(true);
            case "app/home/dismiss":
                if (!homes.containsKey(homeId)) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                if (num(homes.get(homeId), "ownerUid") != uid) return fail(NOT_PERMISSION, "No operating permission.");
                homes.remove(homeId);
                for (Map<Long, JsonObject> t : List.of(rooms, members, devices, groups, scenes))
                    t.values().removeIf(o -> num(o, "homeId") == homeId);
                meshes.remove(homeId);
                return ok(true);

            // members
            case "app/member/list": {
                JsonArray list = new JsonArray();
                for (JsonObject m : members.values()) if (num(m, "homeId") == homeId) list.add(m.deepCopy());
                return ok(list);
            }
            case "app/member/add": {
                if (!isAdmin(homeId, uid)) return fail(NOT_PERMISSION, "No operating permission.");
                JsonObject who = accounts.get(account(body));
                if (who == null) return fail(BAD_USER, "User does not exist.");
                if (memberOf(homeId, num(who, "uid")) != null) return fail(USER_EXIST, "User already exists.");
                JsonObject m = addMember(homeId, who, str(body, "role") != null ? str(body, "role") : "NORMAL", false);
                if (str(body, "name") != null) m.addProperty("name", str(body, "name"));
                return ok(true);
            }
            case "app/member/process": {
                JsonObject m = memberOf(homeId, uid);
                if (m == null) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                String action = String.valueOf(str(body, "action") != null ? str(body, "action") : str(body, "type"));
                if (action.equalsIgnoreCase("true") || action.equalsIgnoreCase("accept") || action.equals("1"))
                    m.addProperty("status", true);
                else members.remove(num(m, "homeUserId"));
                return ok(true);
            }
            case "app/member/update":
            case "app/member/remove": {
                JsonObject m = members.get(num(body, "homeUserId"));
                if (m == null) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                boolean self = num(m, "uid") == uid;
                if (!self && !isAdmin(num(m, "homeId"), uid)) return fail(NOT_PERMISSION, "No operating permission.");
                if (path.endsWith("remove")) members.remove(num(m, "homeUserId"));
                else {
                    merge(m, body);
                    if (str(body, "role") != null) m.addProperty("admin", !"NORMAL".equalsIgnoreCase(str(body, "role")));
                }
                return ok(true);
            }

            // rooms
            case "app/room/add": {
                if (!homes.containsKey(homeId)) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                JsonObject room = addRoom(homeId, str(body, "name"));
                JsonObject r = new JsonObject();
                r.addProperty("roomId", num(room, "id"));
                r.addProperty("displayOrder", num(room, "displayOrder"));
                return ok(r);
            }
            case "app/room/update":
            case "app/room/dismiss": {
                long roomId = num(body, "roomId") != 0 ? num(body, "roomId") : num(body, "id");
                JsonObject room = rooms.get(roomId);
                if (room == null) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                if (path.endsWith("dismiss")) {
                    rooms.remove(roomId);
                    for (Map<Long, JsonObject> t : List.of(devices, groups))
                        for (JsonObject o : t.values()) if (num(o, "roomId") == roomId) o.addProperty("roomId", 0);
                } else if (str(body, "name") != null) room.addProperty("name", str(body, "name"));
                return ok(true);
            }
            case "app/room/sort": {
                JsonArray order = ids(body, "roomIds", "rooms", "ids");
                JsonArray out = new JsonArray();
                int i = 0;
                for (JsonElement e : order) {
                    JsonObject room = rooms.get(e.getAsLong());
                    if (room == null) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                    room.addProperty("displayOrder", i++);
                    out.add(room.deepCopy());
                }
                return ok(out);
            }

            // devices
            case "app/device/mesh/act/gateway": {
                // Asks whether the registered gateway (deviceId) is on line; it is once registered.
                JsonObject d = devices.get(num(body, "deviceId"));
                if (d == null) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                // The gateway is marked activated on the first query. Nothing checks that the
                // device has ever reached a broker; the only condition is that the deviceId is
                // registered.
                d.addProperty("activate", true);
                return ok(d.deepCopy());
            }
            case "app/device/wifi/add":
            case "app/device/mesh/add/ble":
            case "app/device/mesh/reg/pvt":
            case "app/bindMqttDevice": {
                if (!homes.containsKey(homeId)) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                String mac = str(body, "macAddress");
                JsonObject d = null;
                for (JsonObject o : devices.values())
                    if (mac != null && mac.equalsIgnoreCase(str(o, "macAddress")) && num(o, "homeId") == homeId) d = o;
                if (d == null) {
                    d = new JsonObject();
                    long id = ids.incrementAndGet();
                    d.addProperty("deviceId", id);
                    d.addProperty("homeDisplayOrder", countFor(devices, "homeId", homeId) + countFor(groups, "homeId", homeId));
                    d.addProperty("createTime", now());
                    d.addProperty("activeTime", now());
                    d.addProperty("name", str(body, "name") != null ? str(body, "name") : "Light-" + id);
                    JsonObject entity = new JsonObject();
                    entity.addProperty("online", true);
                    entity.add("attributes", new JsonObject());
                    entity.add("property", new JsonObject());
                    d.add("entityData", entity);
                    devices.put(id, d);
                }
                JsonObject keep = body.deepCopy();
                keep.remove("deviceId");
                merge(d, keep);
                if (path.endsWith("reg/pvt")) {
                    d.addProperty("deviceSecret", Long.toHexString(random.nextLong()));
                    d.addProperty("host", "127.0.0.1");
                    d.addProperty("port", 1883);
                    d.addProperty("ssl", false);
                    d.addProperty("pubProductKey", "pub-" + num(d, "productId"));
                    d.addProperty("subProductKey", "sub-" + num(d, "productId"));
                }
                d.addProperty("online", true);
                return ok(d.deepCopy());
            }
            case "app/device/list":
            case "app/getDeviceListInfo":
            case "app/getWifiShareDeviceInfo": {
                JsonArray list = new JsonArray();
                for (JsonObject d : devices.values()) if (homeId == 0 || num(d, "homeId") == homeId) list.add(d.deepCopy());
                return ok(list);
            }
            case "app/device/get":
            case "app/device/update/name":
            case "app/device/update/attributes":
            case "app/device/reset":
            case "app/command/send": {
                JsonObject d = devices.get(num(body, "deviceId") != 0 ? num(body, "deviceId") : num(body, "id"));
                if (d == null) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                if (path.endsWith("get")) return ok(d.deepCopy());
                if (path.endsWith("name")) d.addProperty("name", str(body, "name"));
                if (path.endsWith("attributes")) {
                    JsonObject attrs = d.getAsJsonObject("entityData").getAsJsonObject("attributes");
                    for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!e.getKey().equals("deviceId")) attrs.add(e.getKey(), e.getValue());
                }
                if (path.endsWith("reset")) {
                    devices.remove(num(d, "deviceId"));
                    for (JsonObject g : groups.values()) removeId(g.getAsJsonArray("devices"), num(d, "deviceId"));
                }
                if (path.endsWith("send")) settings.add("command:" + num(d, "deviceId"), body);
                return ok(true);
            }
            case "app/device/wifi/server": {
                // The lights' MQTT server as their modules take it: protocol, port, host.
                JsonObject r = new JsonObject();
                // Both the current and the old server are fixed to a plain TCP broker on the
                // loopback address at port 1883, whatever the home or account.
                r.addProperty("server", "TCP,1883,127.0.0.1");
                r.addProperty("serverOld", "TCP,1883,127.0.0.1");
                return ok(r);
            }
            case "app/device/mesh/pvtNetwork":
            case "app/getSigMesh":
            case "app/device/mesh/vBleNetwork":
            case "app/getMeshInfo":
            case "app/device/mesh/network": {
                JsonObject m = mesh(homeId);
                if (m == null) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                if (path.endsWith("pvtNetwork")) return ok(m.get("pvtMesh"));
                if (path.endsWith("SigMesh")) return ok(m.get("sigMesh"));
                if (path.endsWith("vBleNetwork")) return ok(m.get("vBleMesh"));
                JsonObject r = new JsonObject();
                for (String k : new String[]{"pvtMesh", "sigMesh", "vBleMesh"}) r.add(k, m.get(k));
                return ok(r);
            }
            case "app/device/mesh/alloc/address":
            case "app/device/mesh/alloc/group": {
                JsonObject m = mesh(homeId);
                if (m == null) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                String key = path.endsWith("address") ? "nextAddress" : "nextGroup";
                long next = num(m, key);
                m.addProperty(key, next + 1);
                return ok(next);
            }

            // rooms and sort order of devices and groups
            case "app/device/relation/add":
            case "app/device/relation/update":
            case "app/device/relation/update/home": {
                JsonArray list = body.has("devices") ? body.getAsJsonArray("devices")
                        : body.has("list") ? body.getAsJsonArray("list")
                        : body.has("ids") ? body.getAsJsonArray("ids") : new JsonArray();
                long roomId = num(body, "roomId");
                // update sets the room's whole list: what it held and is not listed leaves it
                if (path.endsWith("relation/update"))
                    for (Map<Long, JsonObject> t : List.of(devices, groups))
                        for (JsonObject o : t.values()) if (num(o, "roomId") == roomId) o.addProperty("roomId", 0);
                JsonArray out = new JsonArray();
                int i = 0;
                for (JsonElement e : list) {
                    JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                    long id = e.isJsonObject() ? num(item, "id") : e.getAsLong();
                    JsonObject o = devices.containsKey(id) ? devices.get(id) : groups.get(id);
                    if (o == null) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                    if (path.endsWith("home")) o.addProperty("homeDisplayOrder", item.has("homeDisplayOrder") ? num(item, "homeDisplayOrder") : i);
                    else {
                        o.addProperty("roomId", item.has("roomId") ? num(item, "roomId") : roomId);
                        o.addProperty("roomDisplayOrder", item.has("roomDisplayOrder") ? num(item, "roomDisplayOrder") : i);
                    }
                    i++;
                    out.add(relation(o));
                }
                return ok(out);
            }
            case "app/device/relation/sort":
            case "zg.m.my.group.device.sort.list": {
                List<JsonObject> all = new ArrayList<>();
                for (Map<Long, JsonObject> t : List.of(devices, groups))
                    for (JsonObject o : t.values()) if (num(o, "homeId") == homeId) all.add(relation(o));
                all.sort(Comparator.comparingLong(o -> num(o, "homeDisplayOrder")));
                return ok(gson.toJsonTree(all));
            }
            case "app/device/relation/list":
            case "app/getDeviceRelation": {
                JsonObject r = new JsonObject();
                JsonArray gs = new JsonArray();
                for (JsonObject g : groups.values()) {
                    if (num(g, "homeId") != homeId) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("id", num(g, "groupId"));
                    JsonArray children = new JsonArray();
                    for (JsonElement d : g.getAsJsonArray("devices")) {
                        JsonObject c = new JsonObject();
                        c.addProperty("id", d.getAsLong());
                        children.add(c);
                    }
                    item.add("children", children);
                    gs.add(item);
                }
                r.add("group", gs);
                // The sig list is always empty here. Only groups and the device ids they hold are
                // reported as relations.
                r.add("sig", new JsonArray());
                return ok(r);
            }

            // groups
            case "app/device/group/add":
            case "app/device/mesh/add/group":
            case "app/addWifGroup": {
                if (!homes.containsKey(homeId)) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                long id = ids.incrementAndGet();
                JsonObject g = body.deepCopy();
                g.addProperty("groupId", id);
                g.addProperty("homeDisplayOrder", countFor(devices, "homeId", homeId) + countFor(groups, "homeId", homeId));
                g.add("devices", ids(body, "devices", "deviceIds", "ids"));
                if (path.contains("mesh") && !g.has("groupAdress")) {
                    JsonObject m = mesh(homeId);
                    long next = num(m, "nextGroup");
                    m.addProperty("nextGroup", next + 1);
                    g.addProperty("groupAdress", next);
                }
                groups.put(id, g);
                JsonObject r = new JsonObject();
                r.addProperty("groupId", id);
                r.addProperty("homeDisplayOrder", num(g, "homeDisplayOrder"));
                r.addProperty("name", str(g, "name"));
                return ok(r);
            }
            case "app/device/group/list":
            case "app/getGroupInfo": {
                JsonArray list = new JsonArray();
                for (JsonObject g : groups.values()) if (homeId == 0 || num(g, "homeId") == homeId) list.add(g.deepCopy());
                return ok(list);
            }
            case "app/getSingleGroup":
            case "app/device/group/update":
            case "app/updateWifGroup":
            case "app/device/group/dismiss":
            case "app/deleteWifGroup":
            case "app/device/mesh/add/groupDevice":
            case "app/device/mesh/dismiss/groupDevice": {
                JsonObject g = groups.get(num(body, "groupId") != 0 ? num(body, "groupId") : num(body, "id"));
                if (g == null) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                if (path.equals("app/getSingleGroup")) return ok(g.deepCopy());
                if (path.endsWith("dismiss") || path.endsWith("deleteWifGroup")) groups.remove(num(g, "groupId"));
                else if (path.endsWith("add/groupDevice")) g.getAsJsonArray("devices").add(num(body, "deviceId"));
                else if (path.endsWith("dismiss/groupDevice")) removeId(g.getAsJsonArray("devices"), num(body, "deviceId"));
                else {
                    JsonObject keep = body.deepCopy();
                    keep.remove("groupId");
                    if (keep.has("devices") || keep.has("deviceIds")) keep.add("devices", ids(body, "devices", "deviceIds", "ids"));
                    keep.remove("deviceIds");
                    merge(g, keep);
                }
                return ok(true);
            }
            case "app/getGroupableList": {
                JsonArray list = new JsonArray();
                for (JsonObject d : devices.values())
                    if (num(d, "homeId") == homeId && (!body.has("productId") || num(d, "productId") == num(body, "productId")))
                        list.add(d.deepCopy());
                return ok(list);
            }

            // scenes
            case "app/smart/list": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject s : scenes.values()) if (num(s, "homeId") == homeId) all.add(s.deepCopy());
                all.sort(Comparator.comparingLong(o -> num(o, "displayOrder")));
                return ok(gson.toJsonTree(all));
            }
            case "app/smart/add": {
                if (!homes.containsKey(homeId)) return fail(RECORD_NOT_EXIST, "Record does not exist.");
                long id = ids.incrementAndGet();
                JsonObject s = body.deepCopy();
                s.addProperty("smartId", id);
                s.addProperty("displayOrder", countFor(scenes, "homeId", homeId));
                if (!s.has("enable")) s.addProperty("enable", true);
                scenes.put(id, s);
                JsonObject r = new JsonObject();
                r.addProperty("smartId", id);
                r.addProperty("displayOrder", num(s, "displayOrder"));
                return ok(r);
            }
            case "app/smart/update":
            case "app/smart/dismiss":
            case "app/smart/onoff":
            case "app/smart/trigger": {
                JsonObject s = scenes.get(num(body, "smartId"));
                if (s == null) return fail(SCENE_NOT_FOUND, "Scene not found.");
                if (path.endsWith("dismiss")) scenes.remove(num(s, "smartId"));
                else if (path.endsWith("onoff")) s.add("enable", body.get("enable"));
                else if (path.endsWith("trigger")) s.addProperty("lastTrigger", now());
                else merge(s, body);
                return ok(true);
            }
            case "app/smart/sort": {
                int i = 0;
                for (JsonElement e : ids(body, "smartIds", "ids", "list")) {
                    JsonObject s = scenes.get(e.getAsLong());
                    if (s == null) return fail(SCENE_NOT_FOUND, "Scene not found.");
                    s.addProperty("displayOrder", i++);
                }
                return ok(true);
            }
            case "app/smart/condition/all":
                return ok(settings.has("conditions") ? settings.get("conditions") : new JsonArray());
            case "app/smart/img/all": {
                JsonObject r = new JsonObject();
                r.add("backgroundList", settings.has("backgrounds") ? settings.get("backgrounds") : new JsonArray());
                r.add("iconList", settings.has("icons") ? settings.get("icons") : new JsonArray());
                return ok(r);
            }

            // batch: each action's answer, tagged with its path under "a"
            case "app/batch/invoke": {
                JsonArray out = new JsonArray();
                JsonArray apis = body.has("apis") ? body.getAsJsonArray("apis") : new JsonArray();
                for (JsonElement e : apis) {
                    JsonObject call = e.getAsJsonObject();
                    String a = str(call, "a");
                    JsonObject sub = new JsonObject();
                    sub.addProperty("homeId", homeId);
                    JsonObject r = route(a.replaceAll("^/+", ""), sub, user);
                    if (r == null) r = fail(BAD_REQUEST, "unknown api " + a);
                    r.addProperty("a", a);
                    out.add(r);
                }
                return ok(out);
            }
        }
        return null;
    }

    /** The feedback host's log upload: keeps the file of the multipart body under a path of its own and answers that. */
    private JsonObject uploadLog(byte[] raw, String contentType, String user) {
        if (user == null) return fail(UNAUTHORIZED, "Unauthorized");
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        int start = all.indexOf("\r\n\r\n"), end = all.lastIndexOf("\r\n--" + contentType.replaceAll(".*boundary=", ""));
        if (start < 0 || end < start) return fail(NULL_PARAMS, "file missing");
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(all.substring(0, start));
        String fileName = name.find() ? name.group(1) : "log";
        String path = "/log/file/" + ids.incrementAndGet() + "/" + fileName;
        logFiles.put(path, java.util.Arrays.copyOfRange(raw, start + 4, end));
        JsonObject r = new JsonObject();
        r.addProperty("uploaded", now());
        r.addProperty("fileName", fileName);
        r.addProperty("url", url() + path);
        return ok(r);
    }

    private JsonObject newAccount(String name, String serverCode, boolean guest) {
        JsonObject a = new JsonObject();
        long uid = ids.incrementAndGet();
        String host = "127.0.0.1:" + port();
        JsonObject region = servers.size() > 0 ? servers.get(0).getAsJsonObject() : new JsonObject();
        for (JsonElement s : servers)
            if (s.getAsJsonObject().get("serverCode").getAsString().equals(serverCode)) region = s.getAsJsonObject();
        a.addProperty("uid", uid);
        a.addProperty("username", name);
        a.addProperty("name", name.contains("@") ? name.substring(0, name.indexOf('@')) : name);
        a.addProperty("type", "EMAIL");
        a.addProperty("serverCode", str(region, "serverCode"));
        a.addProperty("serverName", str(region, "serverName"));
        a.addProperty("webApi", host);
        a.addProperty("deviceMqttApi", "127.0.0.1:1883");
        a.addProperty("appMqttApi", "127.0.0.1"); // host only
        a.addProperty("webPathOta", host);
        a.addProperty("faqApi", host);
        if (name.contains("@")) a.addProperty("accountEmail", name);
        a.addProperty("guest", guest);
        accounts.put(name, a);
        JsonObject home = new JsonObject();
        home.addProperty("name", "My Home");
        route("app/home/add", home, name); // the account's first home, which the app takes that every account has
        return a;
    }

    private String tokenOf(String name) {
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(name)) return e.getKey();
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, name);
        return t;
    }

    private JsonObject signIn(JsonObject a) {
        String name = str(a, "username");
        tokens.values().removeIf(name::equals);
        current = name;
        JsonObject r = ok(a.deepCopy());
        r.addProperty("token", tokenOf(name));
        return r;
    }

    private JsonObject addMember(long homeId, JsonObject who, String role, boolean accepted) {
        long id = ids.incrementAndGet();
        JsonObject m = new JsonObject();
        m.addProperty("homeUserId", id);
        m.addProperty("homeId", homeId);
        m.addProperty("uid", num(who, "uid"));
        m.addProperty("name", str(who, "name"));
        m.addProperty("accountEmail", str(who, "accountEmail"));
        m.addProperty("accountPhone", str(who, "accountPhone"));
        m.addProperty("role", role);
        m.addProperty("admin", !"NORMAL".equalsIgnoreCase(role)); // OWNER and MANAGER administer
        m.addProperty("status", accepted);
        members.put(id, m);
        return m;
    }

    private JsonObject memberOf(long homeId, long uid) {
        for (JsonObject m : members.values()) if (num(m, "homeId") == homeId && num(m, "uid") == uid) return m;
        return null;
    }

    private boolean isAdmin(long homeId, long uid) {
        JsonObject m = memberOf(homeId, uid);
        return m != null && m.get("admin").getAsBoolean();
    }

    private JsonObject addRoom(long homeId, String name) {
        long id = ids.incrementAndGet();
        JsonObject room = new JsonObject();
        room.addProperty("id", id);
        room.addProperty("homeId", homeId);
        room.addProperty("name", name);
        room.addProperty("displayOrder", countFor(rooms, "homeId", homeId));
        rooms.put(id, room);
        return room;
    }

    private JsonObject homeInfo(long homeId, JsonObject member) {
        JsonObject h = homes.get(homeId).deepCopy();
        JsonArray rs = new JsonArray();
        for (JsonObject r : rooms.values()) if (num(r, "homeId") == homeId) rs.add(r.deepCopy());
        h.add("rooms", rs);
        h.addProperty("deviceCount", countFor(devices, "homeId", homeId));
        h.addProperty("activated", true);
        h.addProperty("admin", member != null && member.get("admin").getAsBoolean());
        h.addProperty("role", member == null ? null : str(member, "role"));
        h.addProperty("homeUserId", member == null ? 0 : num(member, "homeUserId"));
        h.addProperty("status", member != null && member.get("status").getAsBoolean());
        return h;
    }

    private JsonObject mesh(long homeId) {
        if (!homes.containsKey(homeId)) return null;
        return meshes.computeIfAbsent(homeId, id -> {
            JsonObject m = new JsonObject();
            for (String k : new String[]{"pvtMesh", "sigMesh"}) {
                JsonObject n = new JsonObject();
                n.addProperty("homeId", id);
                n.addProperty("meshId", ids.incrementAndGet());
                n.addProperty("meshKey", Long.toHexString(random.nextLong()));
                n.addProperty("meshLtk", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
                n.addProperty("meshPassword", String.format("%08x", random.nextInt()));
                m.add(k, n);
            }
            JsonObject v = new JsonObject();
            v.addProperty("homeId", id);
            // The vBle network id is a fresh random number below 0xffff. Each mesh key, LTK and
            // password is random too, created once per home on first use and kept until the home
            // is dismissed.
            v.addProperty("networkId", random.nextInt(0xffff));
            m.add("vBleMesh", v);
            m.addProperty("nextAddress", 1);
            m.addProperty("nextGroup", 0x8001);
            return m;
        });
    }

    private JsonObject relation(JsonObject o) {
        JsonObject r = new JsonObject();
        boolean group = o.has("groupId");
        r.addProperty("id", group ? num(o, "groupId") : num(o, "deviceId"));
        r.addProperty("type", group ? "GROUP" : "DEVICE");
        r.addProperty("roomId", num(o, "roomId"));
        r.addProperty("homeDisplayOrder", num(o, "homeDisplayOrder"));
        r.addProperty("roomDisplayOrder", num(o, "roomDisplayOrder"));
        return r;
    }

    private static JsonArray ids(JsonObject body, String... keys) {
        JsonArray out = new JsonArray();
        for (String k : keys) {
            if (!body.has(k) || !body.get(k).isJsonArray()) continue;
            for (JsonElement e : body.getAsJsonArray(k))
                out.add(e.isJsonObject() ? num(e.getAsJsonObject(), e.getAsJsonObject().has("id") ? "id" : "deviceId") : e.getAsLong());
            break;
        }
        return out;
    }

    private static void removeId(JsonArray list, long id) {
        if (list == null) return;
        for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).getAsLong() == id) list.remove(i);
    }

    private static int countFor(Map<Long, JsonObject> table, String key, long value) {
        int n = 0;
        for (JsonObject o : table.values()) if (num(o, key) == value) n++;
        return n;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue().deepCopy());
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** Runs the stand-in alone: java cloudstandin.CloudStandIn [port] */
    public static void main(String[] args) throws IOException {
        CloudStandIn c = new CloudStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("Cloud stand-in on " + c.url() + " (-D" + "welrerio.cloud.url=" + c.url() + ")");
    }
}
