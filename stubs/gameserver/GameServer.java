/*
 * Stand-in for the game's account, payment, update and live-stream (zhibo) servers, which are not
 * rebuilt: one small JDK HTTP server on 127.0.0.1:18080 (every url in settings.xml points here).
 * It answers from what it is sent (POST bodies are JSON, GET uses query params) and what it keeps
 * in memory; the static methods below let tests read what was kept and set what they need.
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

public final class GameServer {

    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    private static final long DEFAULT_GOLD = 1000, DEFAULT_DIAMOND = 100;
    private static HttpServer server;
    private static State s = new State();

    private static class Account { String name, psw, uid; boolean locked; }

    private static class Anchor {
        int uid, likes; String nick, title, type;
        Set<Integer> followers = new HashSet<>(), viewers = new HashSet<>();
        List<JsonObject> danmaku = new ArrayList<>(), gifts = new ArrayList<>();
        Map<Integer, Set<Integer>> seenBy = new HashMap<>(); // item id -> players that have it
    }

    /** Everything the server keeps; reset() starts a new one. */
    private static class State {
        int nextUid = 100001, nextOrder = 1, nextItem = 1;
        Map<String, Account> accounts = new HashMap<>();
        Map<String, String> byMcode = new HashMap<>();
        List<JsonObject> purchases = new ArrayList<>(), deliveries = new ArrayList<>(), tempOrders = new ArrayList<>();
        List<String[]> requests = new ArrayList<>();
        Map<String, List<JsonObject>> payRecords = new HashMap<>();
        Set<String> devices = new HashSet<>();
        String apkurl = "", isforce = "0", updateword = ""; int apkVersion = 0;
        int dllVersion = 1; byte[] dll = new byte[0]; String dllMd5;
        int waiguaSeconds = 60; String waiguaPack = "";
        Map<Integer, long[]> balances = new HashMap<>();
        Map<Integer, Anchor> anchors = new LinkedHashMap<>();
        List<JsonObject> giftList = new ArrayList<>();

        State() {
            addAnchor(this, 2001, "Alice", "Ranked match", "Hot");
            addAnchor(this, 2002, "Bob", "Sniper tips", "Hot");
            addAnchor(this, 2003, "Carol", "Team fight", "New");
            // {id, name, paytype (1 gold, 2 diamond), price, effect, item, item time}
            Object[][] g = {{101, "Rose", 1, 10, 0, "EXP card", 1}, {102, "Beer", 1, 50, 0, "Gold card", 1},
                    {103, "Medal", 2, 5, 0, "VIP card", 1}, {104, "Aircraft", 2, 100, 1, "Aircraft skin", 7},
                    {105, "Rocket", 2, 50, 1, "Rocket skin", 3}, {106, "Car", 1, 500, 1, "Car skin", 3},
                    {107, "Castle", 2, 200, 1, "Castle skin", 30}, {108, "Yacht", 1, 1000, 1, "Yacht skin", 30}};
            for (Object[] r : g) {
                JsonObject o = new JsonObject();
                o.addProperty("id", (Integer) r[0]);
                o.addProperty("name", (String) r[1]);
                o.addProperty("icon", BASE + "/img/gift" + r[0] + ".png");
                o.addProperty("paytype", (Integer) r[2]);
                o.addProperty("price", (Integer) r[3]);
                o.addProperty("effect", (Integer) r[4]);
                o.addProperty("nameItem", (String) r[5]);
                o.addProperty("iconItem", BASE + "/img/item" + r[0] + ".png");
                o.addProperty("timeItem", (Integer) r[6]);
                giftList.add(o);
            }
        }
    }

    // ---- lifecycle ----

    public static synchronized void start() throws java.io.IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", GameServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "GameServer"); t.setDaemon(true); return t; }));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static synchronized void reset() { s = new State(); }

    // ---- test-facing API ----

    /** Adds an account (as a register would) and returns its uid. */
    public static synchronized String addAccount(String name, String psw) { return newAccount(name, psw).uid; }
    public static synchronized void lockAccount(String name) { s.accounts.get(name).locked = true; }
    public static synchronized List<JsonObject> deliveries() { return new ArrayList<>(s.deliveries); }
    public static synchronized List<JsonObject> tempOrders() { return new ArrayList<>(s.tempOrders); }
    /** Every request received: {method, path?query, body}. */
    public static synchronized List<String[]> requests() { return new ArrayList<>(s.requests); }
    /** Offers an apk newer than any client whose versioncode is below {@code versioncode}. */
    public static synchronized void setUpdate(String apkurl, String isforce, int versioncode, String updateword) {
        s.apkurl = apkurl; s.isforce = isforce; s.apkVersion = versioncode; s.updateword = updateword;
    }
    public static void setDll(int version, byte[] bytes) { setDll(version, bytes, null); }
    /** A non-null md5 is announced instead of the bytes' real one; null bytes: no DLL for the channel. */
    public static synchronized void setDll(int version, byte[] bytes, String md5) { s.dllVersion = version; s.dll = bytes; s.dllMd5 = md5; }
    public static synchronized void setWaigua(int seconds, String pack) { s.waiguaSeconds = seconds; s.waiguaPack = pack; }
    public static synchronized void setBalance(int playerid, long gold, long diamond) { s.balances.put(playerid, new long[]{gold, diamond}); }
    /** {gold, diamond} of a player. */
    public static synchronized long[] balance(int playerid) { return balanceOf(playerid).clone(); }
    /** The anchor goes off air: its room leaves the pages and lists. */
    public static synchronized void removeAnchor(int uid) { s.anchors.remove(uid); }
    public static synchronized List<JsonObject> danmaku(int anchorUid) { return new ArrayList<>(s.anchors.get(anchorUid).danmaku); }
    public static synchronized List<JsonObject> sentGifts(int anchorUid) { return new ArrayList<>(s.anchors.get(anchorUid).gifts); }
    public static synchronized int likes(int anchorUid) { return s.anchors.get(anchorUid).likes; }
    public static synchronized Set<Integer> followers(int anchorUid) { return new HashSet<>(s.anchors.get(anchorUid).followers); }

    /** Answers a request without going through HTTP (what the server would send back). */
    public static synchronized String answer(String method, String path, String query, String body) {
        s.requests.add(new String[]{method, query == null ? path : path + "?" + query, body});
        JsonObject p = params(query, body);
        switch (path) {
            case "/account/login/fast_reg_mcode.php":
            case "/account/login/fast_reg.php": return register(p);
            case "/account/login/reg.php":
                if (s.accounts.containsKey(str(p, "username"))) return json(fail(1, "user exists"));
                newAccount(str(p, "username"), str(p, "password"));
                return json(ok());
            case "/account/login/login_normal.php": return login(p);
            case "/account/purchase/pur.php": s.purchases.add(p); return json(ok());
            case "/account/purchase/delivergoods.php": return deliver(p);
            case "/cmbox/pay/getTempOrder.php": {
                p.addProperty("orderid", String.valueOf(s.nextOrder++));
                s.tempOrders.add(p);
                JsonObject r = ok();
                r.addProperty("orderid", str(p, "orderid"));
                return json(r);
            }
            case "/cmbox/pay/getPayDetailInfo.php": return payDetail(p);
            case "/cmbox/device/getDeviceActivate.php": {
                JsonObject r = ok();
                r.addProperty("exist", s.devices.add(str(p, "device")) ? "0" : "1");
                return json(r);
            }
            case "/cmbox/update/getUpdate.php": {
                boolean newer = !s.apkurl.isEmpty() && s.apkVersion > num(p, "versioncode");
                JsonObject r = ok();
                r.addProperty("apkurl", newer ? s.apkurl : "");
                r.addProperty("isforce", newer ? s.isforce : "0");
                r.addProperty("versioncode", newer ? s.apkVersion : num(p, "versioncode"));
                r.addProperty("updateword", newer ? s.updateword : "");
                return json(r);
            }
            case "/cmbox/dll/getDll.php": {
                if (s.dll == null) return json(fail(1, "no dll for this channel"));
                JsonObject r = ok();
                r.addProperty("version", s.dllVersion);
                r.addProperty("link", BASE + "/cmbox/dll/Assembly-CSharp.dll?version=" + s.dllVersion);
                r.addProperty("md5", s.dllMd5 != null ? s.dllMd5 : md5(s.dll));
                return json(r);
            }
            case "/cmbox/waigua/getWaigua.php": {
                JsonObject r = new JsonObject();
                r.addProperty("s", s.waiguaSeconds);
                r.addProperty("pack", s.waiguaPack);
                return json(r);
            }
            default:
                if (path.startsWith("/cmbox/zhibo/") && path.endsWith(".php"))
                    return json(zhibo(path.substring(13, path.length() - 4), p));
                if (path.endsWith(".php")) return json(ok()); // other account, payment and /cn/ urls
                return "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
        }
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws java.io.IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out; String type;
            if (path.equals("/cmbox/dll/Assembly-CSharp.dll")) {
                synchronized (GameServer.class) { out = s.dll; }
                type = "application/octet-stream";
            } else if (path.endsWith(".png")) {
                out = png(); type = "image/png";
            } else {
                String text = answer(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), body);
                out = text.getBytes(StandardCharsets.UTF_8);
                type = text.startsWith("<html>") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        }
    }

    private static byte[] pngBytes;

    private static synchronized byte[] png() throws java.io.IOException {
        if (pngBytes == null) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", o);
            pngBytes = o.toByteArray();
        }
        return pngBytes;
    }

    // ---- accounts and payments ----

    private static Account newAccount(String name, String psw) {
        Account a = new Account();
        a.name = name; a.psw = psw; a.uid = String.valueOf(s.nextUid++);
        s.accounts.put(name, a);
        return a;
    }

    private static String register(JsonObject p) {
        String mcode = str(p, "mcode");
        Account a = s.accounts.get(s.byMcode.get(mcode));
        if (a == null) {
            a = newAccount("guest" + s.nextUid, String.format("%06d", new Random().nextInt(1000000)));
            if (!mcode.isEmpty()) s.byMcode.put(mcode, a.name);
        }
        JsonObject r = ok();
        r.addProperty("uname", a.name);
        r.addProperty("psw", a.psw);
        return json(r);
    }

    private static String login(JsonObject p) {
        Account a = s.accounts.get(str(p, "username"));
        if (a == null) return json(fail(7, "user does not exist"));
        if (!a.psw.equals(str(p, "password"))) return json(fail(8, "wrong password"));
        if (a.locked) return json(fail(9, "account locked"));
        JsonObject r = ok();
        r.addProperty("uid", a.uid);
        return json(r);
    }

    /** Keeps the delivery and adds a pay record for its uid (price from that uid's purchase of the sku). */
    private static String deliver(JsonObject p) {
        s.deliveries.add(p);
        String uid = str(p, "uid");
        JsonObject temp = null, pur = null;
        for (JsonObject t : s.tempOrders) if (str(t, "orderid").equals(str(p, "referenceId"))) temp = t;
        for (JsonObject b : s.purchases) if (str(b, "uid").equals(uid) && str(b, "sku").equals(str(p, "sku"))) pur = b;
        JsonObject r = new JsonObject();
        r.addProperty("currency", pur == null ? "" : str(pur, "currency"));
        r.addProperty("gid", str(p, "gameid"));
        r.addProperty("paytime", String.valueOf(System.currentTimeMillis() / 1000));
        r.addProperty("paytype", "1"); // Google Play, the only store that delivers here
        r.addProperty("price", pur == null ? "" : str(pur, "amount"));
        r.addProperty("sid", temp == null ? "" : str(temp, "channelid"));
        r.addProperty("svrid", temp == null ? str(p, "ext2") : str(temp, "serverid"));
        r.addProperty("uid", uid);
        r.addProperty("create", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.payRecords.computeIfAbsent(uid, k -> new ArrayList<>()).add(r);
        return json(ok());
    }

    /** The flag is the uid's record count; the data are the records added since the flag sent. */
    private static String payDetail(JsonObject p) {
        List<JsonObject> all = s.payRecords.getOrDefault(str(p, "uid"), List.of());
        int from = num(p, "flag");
        JsonArray data = new JsonArray();
        for (JsonObject r : all.subList(from > 0 && from <= all.size() ? from : 0, all.size())) data.add(r);
        JsonObject r = ok();
        r.addProperty("flag", String.valueOf(all.size()));
        r.add("data", data);
        return json(r);
    }

    // ---- live stream ----

    private static void addAnchor(State st, int uid, String nick, String title, String type) {
        Anchor a = new Anchor();
        a.uid = uid; a.nick = nick; a.title = title; a.type = type;
        st.anchors.put(uid, a);
    }

    private static JsonObject room(Anchor a, int index) {
        JsonObject o = new JsonObject();
        o.addProperty("anchorUid", a.uid);
        o.addProperty("anchorNickname", a.nick);
        o.addProperty("title", a.title);
        o.addProperty("seenum", a.viewers.size());
        o.addProperty("thumbnail", BASE + "/img/room" + a.uid + ".png");
        o.addProperty("index", index);
        return o;
    }

    private static JsonObject tab(int index, String type, String title, JsonArray rooms) {
        JsonObject o = new JsonObject();
        o.addProperty("index", index);
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("url", BASE + "/page/" + type + ".html");
        if (rooms != null) o.add("data", rooms);
        return o;
    }

    private static JsonObject zhibo(String name, JsonObject p) {
        int pid = num(p, "playerid");
        JsonObject r = ok();
        JsonArray data = new JsonArray();
        switch (name) {
            case "getpage1": {
                JsonArray rooms = new JsonArray();
                for (Anchor a : s.anchors.values()) rooms.add(room(a, rooms.size()));
                data.add(tab(0, "zhibo", "Live", rooms));
                data.add(tab(1, "game", "Game", null));
                data.add(tab(2, "arms", "Arms", null));
                r.add("data", data);
                return r;
            }
            case "getrooms": {
                Map<String, JsonArray> types = new LinkedHashMap<>();
                for (Anchor a : s.anchors.values()) {
                    JsonArray rooms = types.computeIfAbsent(a.type, k -> new JsonArray());
                    rooms.add(room(a, rooms.size()));
                }
                for (Map.Entry<String, JsonArray> e : types.entrySet()) {
                    JsonObject t = new JsonObject();
                    t.addProperty("index", data.size());
                    t.addProperty("title", e.getKey());
                    t.add("rooms", e.getValue());
                    data.add(t);
                }
                r.add("data", data);
                return r;
            }
            case "getAnchorRank": {
                List<Anchor> list = new ArrayList<>(s.anchors.values());
                list.sort(Comparator.comparingInt((Anchor a) -> a.likes).reversed());
                for (Anchor a : list) {
                    JsonObject o = new JsonObject();
                    o.addProperty("anchorUid", a.uid);
                    o.addProperty("anchorNickname", a.nick);
                    o.addProperty("upnum", String.valueOf(a.likes));
                    o.addProperty("rank", data.size() + 1);
                    data.add(o);
                }
                r.add("data", data);
                return r;
            }
            case "getGiftList":
                for (JsonObject g : s.giftList) data.add(g.deepCopy());
                r.add("data", data);
                return r;
            case "getuserinfo":
                return balances(r, pid);
        }
        if (!List.of("getroominfo", "sendgift", "sendDanmaku", "getDanmaku", "up", "attentionAnchor").contains(name))
            return fail(1, "unknown api " + name);
        Anchor a = s.anchors.get(num(p, "anchorUid"));
        if (a == null) return fail(1, "no such anchor");
        switch (name) {
            case "getroominfo":
                a.viewers.add(pid);
                r.addProperty("anchorUid", a.uid);
                r.addProperty("roomId", a.uid);
                r.addProperty("title", a.title);
                r.addProperty("anchorNickname", a.nick);
                r.addProperty("isaccention", a.followers.contains(pid) ? 1 : 2);
                r.addProperty("seenumber", String.valueOf(a.viewers.size()));
                r.addProperty("accentionnumber", String.valueOf(a.followers.size()));
                r.addProperty("upnum", String.valueOf(a.likes));
                r.addProperty("liveurl", BASE + "/live/" + a.uid);
                return r;
            case "sendgift": {
                JsonObject gift = null;
                for (JsonObject g : s.giftList) if (num(g, "id") == num(p, "giftid")) gift = g;
                int n = num(p, "giftnum");
                if (gift == null || n <= 0) return fail(1, "no such gift");
                long[] b = balanceOf(pid);
                int slot = num(gift, "paytype") == 1 ? 0 : 1;
                long cost = (long) num(gift, "price") * n;
                if (b[slot] < cost) return fail(2, slot == 0 ? "not enough gold" : "not enough diamonds");
                b[slot] -= cost;
                JsonObject g = item(a, pid, p);
                g.addProperty("gifticon", str(gift, "icon"));
                g.addProperty("giftnum", n);
                g.addProperty("giftname", str(gift, "name"));
                g.addProperty("giftid", num(gift, "id"));
                g.addProperty("text", "");
                g.addProperty("effect", num(gift, "effect"));
                g.addProperty("nameItem", str(gift, "nameItem"));
                g.addProperty("iconItem", str(gift, "iconItem"));
                a.gifts.add(g);
                return balances(r, pid);
            }
            case "sendDanmaku": {
                JsonObject d = item(a, pid, p);
                d.addProperty("danmakutext", str(p, "danmaku"));
                a.danmaku.add(d);
                return r;
            }
            case "getDanmaku": {
                int max = p.has("number") ? num(p, "number") : Integer.MAX_VALUE;
                r.add("danmaku", unseen(a, a.danmaku, pid, max));
                r.add("gift", unseen(a, a.gifts, pid, max));
                return r;
            }
            case "up":
                a.likes++;
                r.addProperty("upnum", String.valueOf(a.likes));
                return balances(r, pid);
            case "attentionAnchor": {
                int action = num(p, "action");
                if (action == 1) a.followers.add(pid);
                else if (action == 2) a.followers.remove(pid);
                else return fail(1, "unknown action");
                r.addProperty("accentionnumber", String.valueOf(a.followers.size()));
                return r;
            }
        }
        return r;
    }

    /** A new danmaku/gift entry from a player; the sender already has it. */
    private static JsonObject item(Anchor a, int pid, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.nextItem++);
        o.addProperty("playerid", pid);
        o.addProperty("playername", str(p, "playername"));
        o.addProperty("viplevel", num(p, "viplevel"));
        o.addProperty("sendtime", String.valueOf(System.currentTimeMillis()));
        a.seenBy.put(num(o, "id"), new HashSet<>(Set.of(pid)));
        return o;
    }

    private static JsonArray unseen(Anchor a, List<JsonObject> items, int pid, int max) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items)
            if (out.size() < max && a.seenBy.get(num(o, "id")).add(pid)) out.add(o);
        return out;
    }

    private static long[] balanceOf(int pid) {
        return s.balances.computeIfAbsent(pid, k -> new long[]{DEFAULT_GOLD, DEFAULT_DIAMOND});
    }

    private static JsonObject balances(JsonObject r, int pid) {
        r.addProperty("goldnum", balanceOf(pid)[0]);
        r.addProperty("diamondnum", balanceOf(pid)[1]);
        return r;
    }

    // ---- helpers ----

    /** Query params, then the JSON body's fields (an unreadable body adds none). */
    private static JsonObject params(String query, String body) {
        JsonObject p = new JsonObject();
        if (query != null)
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        try {
            JsonElement e = JsonParser.parseString(body == null ? "" : body);
            if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) p.add(f.getKey(), f.getValue());
        } catch (RuntimeException ignored) {
        }
        return p;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String k) {
        try { return Integer.parseInt(str(o, k).trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** The reply envelope; "result" comes first, as the zhibo parser expects. */
    private static JsonObject ok() { return fail(0, ""); }

    private static JsonObject fail(int result, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("result", result);
        r.addProperty("msg", msg);
        return r;
    }

    private static String json(JsonObject o) { return o.toString(); }

    private static String md5(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
