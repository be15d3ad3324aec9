/*
 * Serves the app's HTTP calls from memory. start builds one State and sends every path through
 * Handler, which merges the query and any url-encoded form fields into one map, runs route while
 * holding the CloudServer class lock, and turns the result into the reply. A null result or any
 * exception becomes a 404 with code -1, a byte array is sent as an image, a Redirect as a 302 with
 * a Location header, a String as plain text, and anything else as its JSON text. The public static
 * helpers share that State and take the same lock, so what they change is what the handlers see,
 * but they need start to have run first. Users, cooking programs, cookbooks, uploads, diaries and
 * topics all take their ids from one counter, and a caller is recognised by the token parameter,
 * looked up in byToken.
 */
package com.dalrafen.cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the kitchen cloud (not served here): a small HTTP server on this machine that
 * api.CloudApi talks to when the system property "kitchen.cloud" points at it. It keeps, for as long
 * as it runs, users and their tokens, profiles and tags, verification and login codes, cookbooks and
 * drafts, cooking programs (ACP), devices and the commands relayed to them, uploaded images, short
 * links, diaries and topics. Every answer is computed from what was sent to it before.
 * Sign-in stand-ins hand the app a code from loginCode/codeFor, which /user/login and
 * /user/code/check accept; a device stand-in announces itself with deviceOnline.
 */
public class CloudServer {

    private static HttpServer server;
    private static String base;
    private static State state;

    /**
     * Starts the server on the loopback address (port 0 = any free port) and returns its base URL.
     */
    public static synchronized String start(int port) throws java.io.IOException {
        if (server != null) return base;
        state = new State();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new Handler());
        server.start();
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        base = null;
    }

    /**
     * One-time code that /user/login exchanges for the user's token (what WeChat sign-in hands over).
     */
    public static synchronized String loginCode(String openid) {
        String code = "wx" + state.random.nextInt(1000000);
        state.loginCodes.put(code, openid);
        return code;
    }

    /**
     * The last verification code sent to a phone number or e-mail (what the SMS would carry).
     */
    public static synchronized String codeFor(String account) {
        return state.codes.get(account);
    }

    /**
     * A device that comes online (e.g. the oven stand-in); returns the bind code it shows.
     */
    public static synchronized String deviceOnline(String mac, String deviceType, String model) {
        Device device = state.device(mac);
        device.deviceType = deviceType;
        device.model = model;
        device.online = true;
        return device.bindCode;
    }

    /**
     * Goods that a barcode stands for; /barcode/goods/details answers code 1 with them from now on.
     */
    public static synchronized void goods(String barcode, String goodsName, String standard) {
        JsonObject goods = obj("goodsName", goodsName);
        goods.addProperty("standard", standard);
        state.goods.put(barcode, goods);
    }

    /**
     * Commands relayed to a device since the last call (the device side reads them).
     */
    public static synchronized List<String> takeCommands(String mac) {
        Device device = state.devices.get(mac);
        if (device == null) return new ArrayList<>();
        List<String> commands = new ArrayList<>(device.commands);
        device.commands.clear();
        return commands;
    }

    /**
     * A new app build is put out: /app/version (the version file the app's update check reads,
     * system property "kitchen.update") answers with it from now on.
     */
    public static synchronized void release(int versionCode, String versionName, String url) {
        JsonObject release = obj("versionName", versionName);
        release.addProperty("versionCode", versionCode);
        release.addProperty("url", url);
        state.release = release;
    }

    // ------------------------------------------------------------------ data

    static class User {
        int id;
        String openid, token, phone = "", password, nickname = "", headimgurl = "", desc = "", birthday = "", profession = "";
        int gender;
        boolean newUser = true;
        String acpPermission = "allow";
        int liveness;
        List<Integer> tags = new ArrayList<>();
        List<Integer> recentAcps = new ArrayList<>();
        List<Integer> recentTopics = new ArrayList<>();
        Set<String> bluetooth = new LinkedHashSet<>();
        String defaultDevice = "";
    }

    static class Device {
        String mac, deviceId, deviceKey, deviceType = "", model = "", alias = "", image = "", bindCode, shakeHandsCode = "", ssid = "";
        boolean online;
        Integer owner;
        Set<Integer> users = new LinkedHashSet<>();
        JsonObject status = new JsonObject();
        long statusTime;
        List<String> commands = new ArrayList<>();
    }

    static class State {
        final Random random = new Random();
        final Map<String, User> byOpenid = new HashMap<>();
        final Map<String, User> byToken = new HashMap<>();
        final Map<String, String> codes = new HashMap<>();
        final Map<String, String> loginCodes = new HashMap<>();
        final Map<String, Device> devices = new LinkedHashMap<>();
        final Map<Integer, JsonObject> cookbooks = new LinkedHashMap<>();
        final Map<Integer, JsonObject> acps = new LinkedHashMap<>();
        final Map<String, byte[]> images = new HashMap<>();
        final List<String> links = new ArrayList<>();
        final Map<String, JsonObject> goods = new HashMap<>();
        final List<JsonObject> diaries = new ArrayList<>();
        final Map<Integer, String> topics = new LinkedHashMap<>();
        final Map<Integer, Integer> topicUses = new HashMap<>();
        final Map<String, Integer> searches = new HashMap<>();
        final String[] tagNames = {"烘焙", "家常菜", "甜点", "早餐", "减脂", "川菜", "粤菜", "汤羹", "面食"};
        JsonObject release;
        // the app takes an id shorter than two characters for "none yet"
        int nextId = 10;

        User user(String openid) {
            User user = byOpenid.get(openid);
            if (user == null) {
                user = new User();
                user.id = nextId++;
                user.openid = openid;
                user.token = "tk" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                byOpenid.put(openid, user);
                byToken.put(user.token, user);
            }
            return user;
        }

        Device device(String mac) {
            Device device = devices.get(mac);
            if (device == null) {
                device = new Device();
                device.mac = mac;
                // the app uses a device's id as its MAC
                device.deviceId = mac;
                device.deviceKey = "K" + mac;
                device.bindCode = String.valueOf(100000 + random.nextInt(900000));
                devices.put(mac, device);
            }
            return device;
        }
    }

    // ------------------------------------------------------------------ http

    static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws java.io.IOException {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(parse(new String(body, "UTF-8")));
            }
            Object answer;
            try {
                synchronized (CloudServer.class) {
                    answer = route(exchange, path, p, body);
                }
            } catch (Exception e) {
                answer = null;
            }
            int status = 200;
            byte[] out;
            String contentType = "application/json; charset=UTF-8";
            if (answer == null) {
                status = 404;
                out = "{\"code\":-1,\"msg\":\"not found\"}".getBytes("UTF-8");
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                contentType = "image/jpeg";
            } else if (answer instanceof Redirect) {
                exchange.getResponseHeaders().add("Location", ((Redirect) answer).url);
                status = 302;
                out = new byte[0];
            } else {
                if (answer instanceof String) contentType = "text/plain; charset=UTF-8";
                out = answer.toString().getBytes("UTF-8");
            }
            System.out.println("cloud stand-in: " + exchange.getRequestMethod() + " " + path + " -> " + status);
            exchange.getResponseHeaders().add("Content-Type", contentType);
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }
    }

    static class Redirect {
        final String url;

        Redirect(String url) {
            this.url = url;
        }
    }

    private static Object route(HttpExchange exchange, String path, Map<String, String> p, byte[] body) {
        State s = state;
        User me = s.byToken.get(p.get("token") == null ? "" : p.get("token"));
        if (path.startsWith("/image/") && !path.equals("/image/upload")) {
            return s.images.get(path.substring("/image/".length()));
        }
        if (path.startsWith("/s/")) {
            int n = Integer.parseInt(path.substring(3));
            return n < s.links.size() ? new Redirect(s.links.get(n)) : null;
        }
        // whole URLs that callers pass in keep their own paths
        if (path.endsWith("/barcode/goods/details")) {
            JsonObject goods = s.goods.get(p.get("barcode"));
            return goods == null ? code(2) : code(1).put("data", goods).json;
        }
        if (path.contains("device/info")) return deviceInfo(s, p.get("mac"));
        if (path.contains("api/qr")) {
            // a scanned device code: the control page's last path segment is the mac (the scanner reads it there)
            Object bound = bindDevice(s, me, "bind_device", p.get("mac"), "");
            if (bound instanceof JsonObject) ((JsonObject) bound).addProperty("url", base + "/static/device/control/" + p.get("mac"));
            return bound;
        }
        if (path.contains("user/bind/device")) return bindByCode(s, me, p.get("bind_code"));
        if (path.endsWith("/publish/act_cookbook")) return recipes(s, p);

        switch (path) {
            case "/app/version":
                return s.release;
            // ---------------- users
            case "/user/device_token": {
                String openid = p.get("openid");
                if (!empty(openid)) return code(0).put("token", s.user(openid).token).json;
                if (me != null) return code(0).put("token", me.token).json;
                // not signed in: the visitor token the app knows
                return code(0).put("token", "visitor_user").json;
            }
            case "/user/login": {
                User user = null;
                String openid = s.loginCodes.remove(p.get("code"));
                if (openid != null) {
                    user = s.user(openid);
                } else if (!empty(p.get("account")) && p.get("code") != null && p.get("code").equals(s.codes.get(p.get("account")))) {
                    s.codes.remove(p.get("account"));
                    user = s.user("phone:" + p.get("account"));
                    user.phone = p.get("account");
                }
                if (user == null) return code(4009);
                return code(0).put("openid", user.openid).put("token", user.token).json;
            }
            case "/user/login/one_click": {
                String phone = cn.jiguang.verifysdk.api.JVerificationInterface.phoneNumberOf(p.get("login_token"));
                if (empty(phone)) return code(4009);
                User user = s.user("phone:" + phone);
                user.phone = phone;
                return code(0).put("openid", user.openid).put("token", user.token).json;
            }
            case "/user/login/password": {
                User user = s.byOpenid.get("phone:" + p.get("account"));
                if (user == null || user.password == null || !user.password.equals(p.get("password"))) return code(-3);
                return code(0).put("openid", user.openid).put("token", user.token).json;
            }
            case "/user/register": {
                if (empty(p.get("account")) || p.get("code") == null || !p.get("code").equals(s.codes.get(p.get("account")))) return code(4009);
                s.codes.remove(p.get("account"));
                User user = s.user("phone:" + p.get("account"));
                user.phone = p.get("account");
                user.password = p.get("password");
                return code(0).put("openid", user.openid).put("token", user.token).json;
            }
            case "/user/info": {
                User user = me != null ? me : s.byOpenid.get(p.get("openid"));
                if (user == null) return code(121);
                JsonObject data = new JsonObject();
                data.addProperty("openid", user.openid);
                data.addProperty("headimgurl", user.headimgurl);
                data.addProperty("nickname", user.nickname);
                data.addProperty("gender", user.gender);
                data.addProperty("desc", user.desc);
                data.addProperty("birthday", user.birthday);
                data.addProperty("profession", user.profession);
                return code(0).put("data", data).json;
            }
            case "/user/change": {
                if (me == null) return code(121);
                if (!empty(p.get("nickname"))) me.nickname = p.get("nickname");
                if (!empty(p.get("headimgurl"))) me.headimgurl = p.get("headimgurl");
                if (!empty(p.get("birthday"))) me.birthday = p.get("birthday");
                if (!empty(p.get("desc"))) me.desc = p.get("desc");
                if (!empty(p.get("gender"))) me.gender = Integer.parseInt(p.get("gender"));
                if (!empty(p.get("profession"))) me.profession = p.get("profession");
                me.newUser = false;
                return code(0);
            }
            case "/user/tags": {
                JsonArray data = new JsonArray();
                for (int i = 0; i < s.tagNames.length; i++) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("id", i + 1);
                    tag.addProperty("name", s.tagNames[i]);
                    tag.addProperty("image", base + "/image/tag" + (i + 1));
                    if (!s.images.containsKey("tag" + (i + 1))) s.images.put("tag" + (i + 1), placeholder(i, s.tagNames.length));
                    tag.addProperty("checked", me != null && me.tags.contains(i + 1));
                    data.add(tag);
                }
                return code(0).put("data", data).json;
            }
            case "/user/tags/save": {
                if (me == null) return code(121);
                me.tags.clear();
                for (JsonElement id : parseJson(p.get("tag_ids")).getAsJsonArray()) me.tags.add(id.getAsInt());
                me.newUser = false;
                return code(0);
            }
            case "/user/is_new":
                if (me == null) return code(121);
                return code(0).put("result", me.newUser).json;
            case "/user/liveness":
                if (me == null) return code(121);
                me.liveness++;
                return code(0).put("count", me.liveness).json;
            case "/user/phone":
                if (me == null) return code(121);
                return empty(me.phone) ? code(1) : code(0).put("phone", me.phone).json;
            case "/user/account": {
                if (me == null) return code(121);
                if ("reset".equals(p.get("action"))) {
                    me.password = p.get("new_pwd");
                    return code(0);
                }
                if (!"modify".equals(p.get("action"))) return code(-1);
                if (me.password != null && !me.password.equals(p.get("old_pwd"))) return code(-6);
                me.password = p.get("new_pwd");
                return code(0);
            }
            case "/user/code/send": {
                String account = p.get("account");
                boolean email = "657".equals(p.get("type"));
                if (empty(account) || (email ? !account.contains("@") : !account.matches("\\+?\\d{5,15}"))) {
                    return code(1).put("errmsg", email ? "邮箱格式不正确" : "手机号格式不正确").json;
                }
                s.codes.put(account, String.format("%06d", s.random.nextInt(1000000)));
                return code(0);
            }
            case "/user/code/check": {
                String sent = s.codes.get(p.get("account"));
                if (sent == null || !sent.equals(p.get("code"))) return code(4009).put("errmsg", "验证码错误").json;
                return code(0);
            }
            case "/user/acp_permission":
                if (me == null) return code(121);
                if (p.containsKey("permission")) me.acpPermission = p.get("permission");
                return code(0).put("permission", me.acpPermission).json;
            case "/user/share_card":
                if (me == null) return code(121);
                return code(0).put("url", me.headimgurl).json;

            // ---------------- devices
            case "/device/bind":
                return bindDevice(s, me, p.get("action"), p.get("mac"), p.get("device_type"));
            case "/device/bind_by_no": {
                for (Device device : s.devices.values()) {
                    if (device.deviceId.equals(p.get("device_no")) || device.bindCode.equals(p.get("device_no"))) {
                        return bindDevice(s, me, p.get("action"), device.mac, "");
                    }
                }
                return code(2001);
            }
            case "/device/info":
                return deviceInfo(s, p.get("mac"));
            case "/device/name": {
                for (Device device : s.devices.values()) {
                    if (device.deviceKey.equals(p.get("device_key"))) {
                        return code(0).put("data", obj("name", deviceName(device))).json;
                    }
                }
                return code(2001);
            }
            case "/device/master": {
                Device device = s.devices.get(p.get("mac"));
                return code(device != null && me != null && Integer.valueOf(me.id).equals(device.owner) ? 0 : 1);
            }
            case "/device/bind_info": {
                Device device = s.devices.get(p.get("mac"));
                if (device == null) return code(2001);
                JsonArray data = new JsonArray();
                for (User user : s.byToken.values()) {
                    if (device.users.contains(user.id) && !Integer.valueOf(user.id).equals(device.owner)) {
                        data.add(obj("nickname", user.nickname));
                    }
                }
                return code(0).put("data", data).json;
            }
            case "/device/change_name": {
                Device device = mine(s, me, p.get("mac"));
                if (device == null) return code(2002);
                device.alias = p.get("name");
                return code(0);
            }
            case "/device/nickname":
            case "/device/image": {
                Device device = null;
                for (Device d : s.devices.values()) if (d.deviceId.equals(p.get("device_id"))) device = mine(s, me, d.mac);
                if (device == null) return code(2002);
                if (p.containsKey("nickname")) device.alias = p.get("nickname");
                if (p.containsKey("image")) device.image = p.get("image");
                return code(0);
            }
            case "/device/online": {
                // a device that joined the home Wi-Fi reports in (the oven stand-in): it is online, with the code it was given
                Device device = s.device(p.get("mac"));
                device.deviceType = p.get("device_type");
                device.model = p.get("model");
                device.ssid = p.get("ssid");
                device.shakeHandsCode = p.get("shake_hands_code");
                device.online = true;
                return code(0);
            }
            case "/device/shake_hands": {
                Device device = s.devices.get(p.get("mac"));
                if (device == null || empty(device.shakeHandsCode)) return code(1);
                JsonObject inner = obj("BindCode", device.shakeHandsCode);
                return code(0).put("data", wrap("data", inner)).json;
            }
            case "/device/bluetooth":
                if (me == null) return code(121);
                if ("bind".equals(p.get("action"))) me.bluetooth.add(p.get("mac"));
                else me.bluetooth.remove(p.get("mac"));
                return code(0);
            case "/device/control": {
                Device device = null;
                for (Device d : s.devices.values()) if (d.deviceId.equals(p.get("device_id"))) device = d;
                if (device == null || me == null || !device.users.contains(me.id)) return code(2002);
                if ("control".equals(p.get("msg_type"))) {
                    device.commands.add(p.get("msg_data"));
                    JsonElement command = parseJson(empty(p.get("msg_data")) ? "{}" : p.get("msg_data"));
                    if (command.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : command.getAsJsonObject().entrySet()) device.status.add(e.getKey(), e.getValue());
                    }
                    device.statusTime = System.currentTimeMillis();
                }
                JsonArray functions = new JsonArray();
                for (Map.Entry<String, JsonElement> e : device.status.entrySet()) {
                    JsonObject f = obj("name", e.getKey());
                    f.add("value", e.getValue());
                    functions.add(f);
                }
                JsonObject msg = obj("create_time", String.valueOf(device.statusTime));
                msg.addProperty("online", device.online);
                msg.add("msg_data", functions);
                return code(0).put("msg", msg).json;
            }
            case "/device/default": {
                if (me == null) return code(121);
                if (empty(me.defaultDevice)) return code(1);
                return code(0).put("data", obj("deviceMac", me.defaultDevice)).json;
            }

            // ---------------- cooking programs
            case "/acp/create":
            case "/acp/change": {
                if (me == null) return code(121);
                JsonObject acp;
                if (path.equals("/acp/create")) {
                    acp = new JsonObject();
                    acp.addProperty("id", s.nextId++);
                    acp.addProperty("user_id", String.valueOf(me.id));
                    acp.addProperty("make_count", 0);
                    acp.addProperty("create_date", now());
                    acp.add("point", obj("avg", "0.0"));
                    s.acps.put(acp.get("id").getAsInt(), acp);
                } else {
                    acp = s.acps.get(toInt(p.get("id")));
                    if (acp == null) return code(1);
                    User owner = user(s, acp.get("user_id").getAsString());
                    if (owner.id != me.id && !"allow".equals(owner.acpPermission)) return code(3);
                }
                for (String key : new String[]{"name", "device_name", "device_model", "foods", "note", "cookbook_id",
                        "cookbook_title", "cookbook_image", "cookbook_from_url", "publish"}) {
                    if (p.containsKey(key)) acp.addProperty(key, p.get(key));
                }
                if (p.containsKey("device_type")) acp.addProperty("device_type", toInt(p.get("device_type")));
                if (p.containsKey("weight")) acp.addProperty("weight", toInt(p.get("weight")));
                if (p.containsKey("command")) acp.add("command", parseJson(p.get("command")));
                if (p.containsKey("tips")) acp.add("tips", parseJson(empty(p.get("tips")) ? "[]" : p.get("tips")));
                acp.addProperty("user_name", me.nickname);
                acp.addProperty("user_image", me.headimgurl);
                acp.addProperty("update_date", now());
                me.recentAcps.remove(Integer.valueOf(acp.get("id").getAsInt()));
                me.recentAcps.add(0, acp.get("id").getAsInt());
                return code(0).put("data", acp).json;
            }
            case "/acp/detail":
            case "/acp/share": {
                JsonObject acp = s.acps.get(toInt(p.get("id")));
                if (acp == null) return code(1);
                if (me != null) {
                    me.recentAcps.remove(Integer.valueOf(acp.get("id").getAsInt()));
                    me.recentAcps.add(0, acp.get("id").getAsInt());
                }
                return code(0).put("data", acp).json;
            }
            case "/acp/share_image": {
                JsonObject acp = s.acps.get(toInt(p.get("id")));
                String image = acp == null ? "" : str(acp, "cookbook_image");
                if (acp != null && "timeline".equals(p.get("kind")) && acp.has("tips")) {
                    for (JsonElement tip : acp.getAsJsonArray("tips")) {
                        if (!empty(str(tip.getAsJsonObject(), "path"))) image = str(tip.getAsJsonObject(), "path");
                    }
                }
                return empty(image) ? code(1) : code(0).put("data", image).json;
            }
            case "/acp/from_url": {
                for (JsonObject acp : s.acps.values()) {
                    if (p.get("url") != null && p.get("url").equals(str(acp, "cookbook_from_url"))) return code(0).put("data", acp).json;
                }
                return code(1);
            }
            case "/acp/search": {
                String key = p.get("key") == null ? "" : p.get("key").trim();
                if (!key.isEmpty()) s.searches.put(key, (s.searches.containsKey(key) ? s.searches.get(key) : 0) + 1);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject acp : s.acps.values()) {
                    // a draft's program ("publish" 0) is not found
                    if ("0".equals(str(acp, "publish"))) continue;
                    if (str(acp, "name").contains(key) || str(acp, "foods").contains(key)) found.add(acp);
                }
                return list(found);
            }
            case "/acp/public": {
                List<JsonObject> all = new ArrayList<>(s.acps.values());
                Collections.sort(all, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("make_count").getAsInt() - a.get("make_count").getAsInt();
                    }
                });
                return list(all);
            }
            case "/acp/recent": {
                if (me == null) return code(121);
                List<JsonObject> recent = new ArrayList<>();
                for (Integer id : me.recentAcps) if (s.acps.containsKey(id)) recent.add(s.acps.get(id));
                return list(recent);
            }
            case "/acp/hot": {
                List<Map.Entry<String, Integer>> keys = new ArrayList<>(s.searches.entrySet());
                Collections.sort(keys, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                        return b.getValue() - a.getValue();
                    }
                });
                JsonArray data = new JsonArray();
                for (int i = 0; i < keys.size() && i < 6; i++) {
                    JsonObject k = obj("keyword", keys.get(i).getKey());
                    k.addProperty("is_special", false);
                    data.add(k);
                }
                return code(0).put("data", data).json;
            }
            case "/acp/unbound": {
                if (me == null) return code(121);
                List<JsonObject> unbound = new ArrayList<>();
                for (JsonObject acp : s.acps.values()) {
                    if (str(acp, "user_id").equals(String.valueOf(me.id)) && empty(str(acp, "cookbook_id"))) unbound.add(acp);
                }
                return list(unbound);
            }
            case "/acp/by_cookbook":
            case "/acp/of_cookbook": {
                List<JsonObject> bound = new ArrayList<>();
                for (JsonObject acp : s.acps.values()) {
                    if (str(acp, "cookbook_id").equals(p.get("cookbook_id"))) bound.add(acp);
                }
                if (path.equals("/acp/by_cookbook")) return list(bound);
                return bound.isEmpty() ? code(1) : code(0).put("data", bound.get(0)).json;
            }
            case "/acp/bind_cookbook": {
                if (me == null) return code(121);
                JsonObject cookbook = s.cookbooks.get(toInt(p.get("cookbook_id")));
                if (cookbook == null) return code(1);
                for (JsonElement id : parseJson(p.get("acp_ids")).getAsJsonArray()) {
                    JsonObject acp = s.acps.get(id.getAsInt());
                    if (acp == null) continue;
                    acp.addProperty("cookbook_id", p.get("cookbook_id"));
                    acp.addProperty("cookbook_title", str(cookbook, "title"));
                    acp.addProperty("cookbook_image", str(cookbook, "albums_thumbnail"));
                }
                return code(0);
            }
            case "/acp/smart_check": {
                JsonObject acp = s.acps.get(toInt(p.get("id")));
                if (acp == null || !acp.has("command") || acp.getAsJsonArray("command").size() == 0) return code(1);
                JsonObject first = acp.getAsJsonArray("command").get(0).getAsJsonObject();
                double base = acp.has("weight") ? acp.get("weight").getAsDouble() : 0;
                double weight = empty(p.get("weight")) ? base : Double.parseDouble(p.get("weight"));
                // heat reaches the middle later for a bigger piece: time grows with weight^(2/3)
                double factor = base > 0 && weight > 0 ? Math.pow(weight / base, 2.0 / 3.0) : 1;
                acp.addProperty("make_count", acp.get("make_count").getAsInt() + 1);
                return code(0).put("time", (int) Math.round(first.get("SetTime").getAsInt() * factor))
                        .put("temp", first.get("SetTemp").getAsInt()).json;
            }

            // ---------------- cookbooks and drafts
            case "/cookbook/save": {
                if (me == null) return code(121);
                Integer id = empty(p.get("cookbook_id")) ? null : toInt(p.get("cookbook_id"));
                JsonObject cookbook = id == null ? null : s.cookbooks.get(id);
                if (cookbook == null) {
                    cookbook = new JsonObject();
                    id = s.nextId++;
                    cookbook.addProperty("cookbook_id", id);
                    cookbook.addProperty("user_id", String.valueOf(me.id));
                    cookbook.addProperty("create_date", now());
                    s.cookbooks.put(id, cookbook);
                }
                for (String key : new String[]{"title", "content", "albums", "state"}) cookbook.addProperty(key, p.get(key));
                cookbook.addProperty("albums_thumbnail", empty(p.get("albums_thumbnail")) ? p.get("albums") : p.get("albums_thumbnail"));
                cookbook.add("ingredients", parseJson(empty(p.get("ingredients")) ? "[]" : p.get("ingredients")));
                cookbook.add("steps", parseJson(empty(p.get("steps")) ? "[]" : p.get("steps")));
                cookbook.addProperty("update", s.nextId++);
                JsonObject data = obj("title", str(cookbook, "title"));
                data.addProperty("cookbook_id", id);
                data.addProperty("albums_thumbnail", str(cookbook, "albums_thumbnail"));
                return code(0).put("data", data).json;
            }
            case "/cookbook/detail": {
                JsonObject cookbook = s.cookbooks.get(toInt(p.get("cookbook_id")));
                return cookbook == null ? code(1) : code(0).put("data", cookbook).json;
            }
            case "/cookbook/draft/delete": {
                JsonObject cookbook = s.cookbooks.get(toInt(p.get("cookbook_id")));
                if (me == null || cookbook == null || !str(cookbook, "user_id").equals(String.valueOf(me.id))) return code(1);
                if ("draft".equals(str(cookbook, "state"))) s.cookbooks.remove(toInt(p.get("cookbook_id")));
                return code(0);
            }
            case "/cookbook/draft/list": {
                if (me == null) return code(121);
                List<JsonObject> drafts = new ArrayList<>();
                for (JsonObject c : s.cookbooks.values()) {
                    if ("draft".equals(str(c, "state")) && str(c, "user_id").equals(String.valueOf(me.id))) drafts.add(c);
                }
                Collections.sort(drafts, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("update").getAsInt() - a.get("update").getAsInt();
                    }
                });
                int page = Math.max(0, toInt(p.get("page")));
                JsonArray data = new JsonArray();
                for (int i = page * 10; i < drafts.size() && i < (page + 1) * 10; i++) {
                    JsonObject draft = drafts.get(i).deepCopy();
                    draft.addProperty("id", draft.get("cookbook_id").getAsString());
                    data.add(draft);
                }
                return code(0).put("data", data).json;
            }
            case "/cookbook/share_image": {
                JsonObject cookbook = s.cookbooks.get(toInt(p.get("cookbook_id")));
                return cookbook == null || empty(str(cookbook, "albums")) ? code(1) : code(0).put("url", str(cookbook, "albums")).json;
            }
            case "/cookbook/share_info": {
                JsonObject cookbook = s.cookbooks.get(toInt(p.get("cookbook_id")));
                if (cookbook == null) return code(1);
                JsonObject data = obj("title", str(cookbook, "title"));
                data.addProperty("image", str(cookbook, "albums_thumbnail"));
                data.addProperty("content", str(cookbook, "content"));
                data.addProperty("url", base + "/cookbook/page?id=" + p.get("cookbook_id"));
                return code(0).put("data", data).json;
            }
            case "/link/short":
                if (empty(p.get("url"))) return code(1);
                s.links.add(p.get("url"));
                return code(0).put("url", base + "/s/" + (s.links.size() - 1)).json;

            // ---------------- images, diaries, topics
            case "/image/upload": {
                if (body.length == 0) return code(1);
                String name = "u" + (s.nextId++) + suffix(p.get("name"));
                s.images.put(name, body);
                return code(0).put("url", base + "/image/" + name).put("id", name).json;
            }
            case "/diary/publish": {
                if (me == null) return code(121);
                JsonObject diary = new JsonObject();
                diary.addProperty("id", s.nextId++);
                for (String key : new String[]{"msg_type", "msg", "article_link", "lang"}) diary.addProperty(key, p.get(key));
                diary.add("pictures", parseJson(empty(p.get("pictures")) ? "[]" : p.get("pictures")));
                List<Integer> used = new ArrayList<>();
                for (String id : (p.get("topic_id") == null ? "" : p.get("topic_id")).split(",")) {
                    if (!id.trim().isEmpty() && s.topics.containsKey(toInt(id.trim()))) used.add(toInt(id.trim()));
                }
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("#([^#\\s]+)#").matcher(p.get("msg") == null ? "" : p.get("msg"));
                while (m.find()) {
                    String content = m.group(1);
                    Integer found = null;
                    for (Map.Entry<Integer, String> t : s.topics.entrySet()) if (t.getValue().equals(content)) found = t.getKey();
                    if (found == null) {
                        found = s.nextId++;
                        s.topics.put(found, content);
                    }
                    if (!used.contains(found)) used.add(found);
                }
                for (Integer id : used) {
                    s.topicUses.put(id, (s.topicUses.containsKey(id) ? s.topicUses.get(id) : 0) + 1);
                    me.recentTopics.remove(id);
                    me.recentTopics.add(0, id);
                }
                diary.addProperty("topic_id", used.toString());
                s.diaries.add(diary);
                return code(0).put("id", diary.get("id").getAsInt()).json;
            }
            case "/diary/topics": {
                JsonArray last = new JsonArray();
                if (me != null) for (int i = 0; i < me.recentTopics.size() && i < 5; i++) last.add(topic(s, me.recentTopics.get(i)));
                List<Integer> ids = new ArrayList<>(s.topics.keySet());
                final Map<Integer, Integer> uses = s.topicUses;
                Collections.sort(ids, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer a, Integer b) {
                        return (uses.containsKey(b) ? uses.get(b) : 0) - (uses.containsKey(a) ? uses.get(a) : 0);
                    }
                });
                JsonArray data = new JsonArray();
                for (int i = 0; i < ids.size() && i < 10; i++) data.add(topic(s, ids.get(i)));
                return code(0).put("last", last).put("data", data).json;
            }
        }
        return null;
    }

    private static Object deviceInfo(State s, String mac) {
        Device device = s.devices.get(mac);
        JsonObject info = new JsonObject();
        if (device == null) return info;
        info.addProperty("deviceId", device.deviceId);
        info.addProperty("deviceType", device.deviceType);
        info.addProperty("model", device.model);
        info.addProperty("deviceKey", device.deviceKey);
        info.addProperty("alias", deviceName(device));
        info.addProperty("logo", device.image);
        return info;
    }

    private static Object bindDevice(State s, User me, String action, String mac, String deviceType) {
        if (me == null) return code(121);
        Device device = s.devices.get(mac);
        if (device == null) return code(2001);
        if ("unbind_device".equals(action)) {
            device.users.remove(me.id);
            if (Integer.valueOf(me.id).equals(device.owner)) device.owner = device.users.isEmpty() ? null : device.users.iterator().next();
            if (mac.equals(me.defaultDevice)) me.defaultDevice = "";
            return code(0).put("msg", "unbound").json;
        }
        if (!empty(deviceType)) device.deviceType = deviceType;
        device.users.add(me.id);
        if (device.owner == null) device.owner = me.id;
        me.defaultDevice = mac;
        return code(0).put("msg", "bound").put("mac", mac)
                .put("url", base + "/static/device/control.html?mac=" + mac + "&device_id=" + device.deviceId).json;
    }

    private static Object bindByCode(State s, User me, String bindCode) {
        for (Device device : s.devices.values()) {
            if (device.bindCode.equals(bindCode)) return bindDevice(s, me, "bind_device", device.mac, "");
        }
        return code(101);
    }

    private static Object recipes(State s, Map<String, String> p) {
        JsonArray data = new JsonArray();
        String key = p.get("key") == null ? "" : p.get("key");
        for (JsonObject c : s.cookbooks.values()) {
            if (!"publish".equals(str(c, "state"))) continue;
            if ("search".equals(p.get("type")) && !str(c, "title").contains(key)) continue;
            JsonObject recipe = obj("title", str(c, "title"));
            recipe.addProperty("img_url", str(c, "albums_thumbnail"));
            recipe.addProperty("cookbook_id", c.get("cookbook_id").getAsInt());
            data.add(recipe);
        }
        return code(0).put("data", data).json;
    }

    private static Device mine(State s, User me, String mac) {
        Device device = s.devices.get(mac);
        return device != null && me != null && device.users.contains(me.id) ? device : null;
    }

    private static String deviceName(Device device) {
        if (!empty(device.alias)) return device.alias;
        return "20".equals(device.deviceType) || "21".equals(device.deviceType) ? "蒸箱" : "烤箱";
    }

    private static User user(State s, String id) {
        for (User user : s.byToken.values()) if (String.valueOf(user.id).equals(id)) return user;
        return new User();
    }

    private static JsonObject topic(State s, Integer id) {
        JsonObject t = obj("topic_content", s.topics.get(id));
        t.addProperty("topic_id", String.valueOf(id));
        return t;
    }

    private static JsonObject list(List<JsonObject> items) {
        JsonArray data = new JsonArray();
        for (JsonObject item : items) data.add(item);
        return code(0).put("count", items.size()).put("data", data).json;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A plain placeholder picture for the i-th of n tags: one solid colour, a hue of its own.
     */
    private static byte[] placeholder(int i, int n) {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((float) i / n, 0.45f, 0.9f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) picture.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(picture, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static class Answer {
        final JsonObject json = new JsonObject();

        Answer put(String key, Object value) {
            if (value instanceof JsonElement) json.add(key, (JsonElement) value);
            else if (value instanceof Number) json.addProperty(key, (Number) value);
            else if (value instanceof Boolean) json.addProperty(key, (Boolean) value);
            else json.addProperty(key, String.valueOf(value));
            return this;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }

    private static Answer code(int code) {
        return new Answer().put("code", code);
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonElement parseJson(String text) {
        return new JsonParser().parse(text);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String suffix(String name) {
        return name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> parse(String form) throws java.io.UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
