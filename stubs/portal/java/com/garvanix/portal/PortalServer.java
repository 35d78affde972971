/*
 * Routes each request by its path in serve, decodes the query and its JSON key, and lets answer
 * choose a reply by action from the shared state map; serve and the test hooks read or change that
 * map only while holding its lock, and both reach it through state(), which calls start first.
 */
package com.garvanix.portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, the portal server (outside code: the university's
 * "yingxin" portal). It answers on 127.0.0.1 what the app's connection classes ask for:
 * port 80 for portal.example, campus.example and yxpt.example (/yingxin/LoginAction.do with
 * action and key, /yingxin/LoginAction.do/phone/txlsearch and /phone/txl with key only), port
 * 443 for enrollment.example (HTTPS, certificate in portal-server.p12) and port 2222 for
 * /phone/AppData/AppDateService.aspx (tzgg_lb). It also serves small generated PNGs for every
 * *.png / *.jpg path, an .apk for the update download and a tiny HTML page for /mhpt/ pages
 * and *.jsp pages.
 * <p>
 * Every reply is computed from data.json (loaded at start, kept in memory) and the request;
 * szmm, bindphone, modifyphone, zxtpsq and kajihuo change the in-memory data. The host names
 * reach 127.0.0.1 through the hosts file beside this stub (-Djdk.net.hosts.file), and the server
 * listens on the address that file gives portal.example.
 * <p>
 * The data lives in plain java.util maps kept in the system properties, so one server per JVM
 * serves every class loader (Robolectric loads this class once per sandbox), and the test hooks
 * of any loader change the data that server answers from.
 */
public final class PortalServer {

    private static final String STATE = "com.garvanix.portal.state";
    private static final String DIR = System.getProperty("portal.dir", "stubs/portal");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private PortalServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("portal server listening on 127.0.0.1:80, :443 (https), :2222");
        new CountDownLatch(1).await();
    }

    /** Starts the three listeners once per JVM; returns when they listen. */
    public static void start() throws IOException {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(STATE) != null) {
                return;
            }
            Map<String, Object> state = load();
            HttpHandler handler = new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            };
            List<HttpServer> servers = new ArrayList<>();
            // The loopback address the hosts file gives the app's host names.
            InetAddress bind;
            try {
                bind = InetAddress.getByName("portal.example");
            } catch (UnknownHostException e) {
                bind = InetAddress.getLoopbackAddress();
            }
            try {
                servers.add(HttpServer.create(new InetSocketAddress(bind, 80), 50));
                HttpsServer https = HttpsServer.create(new InetSocketAddress(bind, 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                servers.add(https);
                servers.add(HttpServer.create(new InetSocketAddress(bind, 2222), 50));
            } catch (IOException | RuntimeException e) {
                for (HttpServer s : servers) {
                    s.stop(0);
                }
                throw e;
            }
            for (HttpServer s : servers) {
                s.createContext("/", handler);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "portal-server");
                    t.setDaemon(true);
                    return t;
                }));
            }
            // Started from a daemon thread, the dispatcher threads are daemons too: the server
            // never keeps a test JVM alive (main waits on its own).
            Thread starter = new Thread(() -> servers.forEach(HttpServer::start));
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            System.getProperties().put(STATE, state);
        }
    }

    /** Test hook: the version the "update" action offers ("1.0" = the app's own, no update). */
    public static void setUpdateVersion(String version) throws IOException {
        Map<String, Object> s = state();
        synchronized (s) {
            map(s, "update").put("version", version);
        }
    }

    /** Test hook: a student's report state (bdzt) that bdxx answers; "1" = reported. */
    public static void setReportState(String userId, String bdzt) throws IOException {
        Map<String, Object> s = state();
        synchronized (s) {
            Map<String, Object> st = student(s, "rybh", userId);
            if (st == null) {
                throw new IllegalArgumentException("no student " + userId);
            }
            st.put("bdzt", bdzt);
        }
    }

    /** Test hook: forgets every change and reloads data.json. */
    public static void reset() throws IOException {
        Map<String, Object> s = state();
        Map<String, Object> fresh = load();
        synchronized (s) {
            s.clear();
            s.putAll(fresh);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() throws IOException {
        start();
        return (Map<String, Object>) System.getProperties().get(STATE);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> load() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(DIR, "data.json"), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, Map.class);
        }
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(Paths.get(DIR, "portal-server.p12").toFile())) {
            char[] password = "portal1".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("portal keystore: " + e, e);
        }
    }

    // ---- HTTP ----

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            Map<String, Object> s = state();
            String apk;
            synchronized (s) {
                apk = str(map(s, "update"), "apk");
            }
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.equals(apk)) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.startsWith("/yingxin/LoginAction.do") || path.equals("/phone/AppData/AppDateService.aspx")) {
                String action = path.endsWith("/phone/txlsearch") ? "txlsearch"
                        : path.endsWith("/phone/txl") ? "txl" : query.get("action");
                Object reply;
                synchronized (s) {
                    reply = answer(s, action, query.get("key"));
                }
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/mhpt/") || path.endsWith(".jsp")) {
                String title;
                synchronized (s) {
                    title = pageTitle(s, path);
                }
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                        + "<body><h3>" + title + "</h3><p>" + (query.containsKey("userId") ? "userId: " + query.get("userId") : "")
                        + "</p></body></html>";
                send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return q;
    }

    /** A 64x64 PNG, its colour taken from the path, with a lighter band so it is not flat. */
    private static byte[] png(String path) throws IOException {
        int rgb = 0x404040 | (path.hashCode() & 0x7f7f7f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, y >= 24 && y < 40 ? rgb | 0x808080 : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The update download: 256 KiB of bytes, so the app's progress moves in several steps. */
    private static byte[] apk() {
        byte[] b = new byte[256 * 1024];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (i * 31 + (i >> 8));
        }
        b[0] = 'P';
        b[1] = 'K';
        return b;
    }

    /** Title of a page: the module, vote or survey whose url names it, else its file name. */
    private static String pageTitle(Map<String, Object> s, String path) {
        for (String items : new String[]{"items1", "items2", "items3"}) {
            for (Map<String, Object> m : list(map(s, "modules"), items)) {
                if (str(m, "webViewUrl").endsWith(path)) {
                    return str(m, "mkName");
                }
            }
        }
        for (String kind : new String[]{"votes", "surveys"}) {
            for (Map<String, Object> m : list(s, kind)) {
                if (path.endsWith("/mhpt/" + str(m, "url").replaceAll("\\?.*", ""))) {
                    return kind.equals("votes") ? "在线投票" : "问卷调查";
                }
            }
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // ---- actions ----

    @SuppressWarnings("unchecked")
    private static Object answer(Map<String, Object> s, String action, String keyJson) {
        Map<String, Object> key;
        try {
            key = keyJson == null || keyJson.isEmpty() ? new LinkedHashMap<>() : GSON.fromJson(keyJson, Map.class);
        } catch (RuntimeException e) {
            return reply(false, "参数格式错误");
        }
        if (key == null) {
            key = new LinkedHashMap<>();
        }
        String userId = str(key, "userId").isEmpty() ? str(key, "rybh") : str(key, "userId");
        Map<String, Object> st = student(s, "rybh", userId);
        if (action == null) {
            return reply(false, "缺少action参数");
        }
        switch (action) {
            case "update": {
                Map<String, Object> u = map(s, "update");
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("version", str(u, "version"));
                r.put("description", str(u, "description"));
                r.put("url", "http://portal.example" + str(u, "apk"));
                return r;
            }
            case "yhdl": {
                Map<String, Object> user = student(s, "uname", str(key, "uname"));
                if (user == null) {
                    return reply(false, "用户不存在!");
                }
                if (!str(user, "upwd").equals(str(key, "upwd"))) {
                    return reply(false, "用户名或密码错误!");
                }
                Map<String, Object> r = reply(true, "登录成功!!");
                for (String k : new String[]{"rybh", "name", "sex", "tximg", "phone", "rylx"}) {
                    r.put(k, str(user, k));
                }
                r.putAll(map(s, "modules"));
                return r;
            }
            case "szmm": {
                if (st == null) {
                    return reply(false, "用户不存在!");
                }
                if (!str(key, "jmm").isEmpty() && !str(key, "jmm").equals(str(st, "upwd"))) {
                    return reply(false, "原密码错误!");
                }
                if (str(key, "xmm").length() < 6) {
                    return reply(false, "密码位数不小于6");
                }
                st.put("upwd", str(key, "xmm"));
                return reply(true, "密码修改成功!");
            }
            case "checkphone": {
                Map<String, Object> owner = student(s, "phone", str(key, "phone"));
                Map<String, Object> r = reply(true, owner != null ? "该手机号已被绑定" : "该手机号没有绑定");
                r.put("userId", owner != null ? str(owner, "rybh") : "");
                return r;
            }
            case "bindphone":
            case "modifyphone": {
                String phone = str(key, "phone");
                if (st == null) {
                    return reply(false, "用户不存在!");
                }
                if (phone.length() != 11) {
                    return reply(false, "手机号码位数不对");
                }
                Map<String, Object> owner = student(s, "phone", phone);
                if (owner != null && owner != st) {
                    return reply(false, "该手机号已被其他用户绑定");
                }
                boolean modify = action.equals("modifyphone");
                if (modify && !str(key, "mm").equals(str(st, "upwd"))) {
                    return reply(false, "密码错误!");
                }
                st.put("phone", phone);
                Map<String, Object> r = reply(true, modify ? "手机号修改成功" : "手机号绑定成功");
                r.put("userId", str(st, "rybh"));
                return r;
            }
            case "yxlccx": {
                if (st == null) {
                    return reply(false, "用户不存在!");
                }
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> step : list(s, "steps")) {
                    Map<String, Object> item = new LinkedHashMap<>(step);
                    item.put("lczt", stepState(st, str(step, "lcbh")));
                    items.add(item);
                }
                Map<String, Object> r = reply(true, "数据加载成功！");
                r.put("items", items);
                return r;
            }
            case "kajihuo": {
                if (st == null) {
                    return reply(false, "用户不存在!");
                }
                boolean done = Boolean.TRUE.equals(st.get("kajihuo"));
                st.put("kajihuo", true);
                return reply(true, done ? "手机卡已激活！" : "手机卡激活成功！");
            }
            case "tplist":
            case "wjdclist": {
                if (st == null) {
                    return reply(false, "用户不存在!");
                }
                List<Map<String, Object>> all = list(s, action.equals("tplist") ? "votes" : "surveys");
                int size = (int) Double.parseDouble(str(s, "pageSize"));
                int index = str(key, "index").isEmpty() ? 1 : (int) Double.parseDouble(str(key, "index"));
                int from = (Math.max(index, 1) - 1) * size;
                if (from >= all.size()) {
                    return reply(false, index > 1 ? "没有更多数据了" : "暂无数据");
                }
                Map<String, Object> r = reply(true, "数据加载成功!");
                r.put("items", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
                return r;
            }
            case "zxtpsq": {
                if (st == null) {
                    return reply(false, "用户不存在!");
                }
                Map<String, Object> vote = map(s, "vote");
                Map<String, Object> voted = map(vote, "voted");
                String code = str(key, "code");
                String msg = "数据加载成功!";
                if (!code.isEmpty()) {
                    boolean known = false;
                    for (Map<String, Object> c : list(vote, "items")) {
                        known |= code.equals(str(c, "code"));
                    }
                    if (!known) {
                        return reply(false, "候选人不存在");
                    }
                    if (voted.containsKey(userId)) {
                        return reply(false, "您已投过票，请勿重复投票");
                    }
                    voted.put(userId, code);
                    msg = "投票成功!";
                }
                Map<String, Object> r = reply(true, msg);
                r.put("items", vote.get("items"));
                r.put("tpnr", str(vote, "tpnr"));
                return r;
            }
            case "txllb":
            case "txlsearch": {
                if (st == null) {
                    return reply(false, "用户不存在!");
                }
                String word = str(key, "keyword").trim();
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> group : list(s, "contacts")) {
                    for (Map<String, Object> c : list(group, "items")) {
                        boolean hit = str(c, "name").contains(word) || str(c, "zw").contains(word)
                                || str(c, "phone").contains(word) || str(group, "schoolname").contains(word);
                        if (action.equals("txllb") || !word.isEmpty() && hit) {
                            items.add(c);
                        }
                    }
                }
                Map<String, Object> r = reply(true, "数据加载成功!!");
                r.put("items", items);
                return r;
            }
            case "txl": {
                if (st == null) {
                    return reply(false, "用户不存在!");
                }
                List<Object> groups = new ArrayList<>();
                for (Map<String, Object> group : list(s, "contacts")) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("schoolname", str(group, "schoolname"));
                    g.put("childnum", String.valueOf(list(group, "items").size()));
                    g.put("items", group.get("items"));
                    groups.add(g);
                }
                Map<String, Object> r = reply(true, "数据加载成功!!");
                r.put("items", groups);
                return r;
            }
            case "bdxx": {
                if (st == null) {
                    return reply(false, "用户不存在!");
                }
                Map<String, Object> r = reply(true, "数据加载成功");
                r.put("bdzt", str(st, "bdzt"));
                r.put("url", moduleUrl(s, "报到信息"));
                return r;
            }
            case "ybtj": {
                if (st == null) {
                    return reply(false, "用户不存在!");
                }
                Map<String, Object> r = reply(true, "数据加载成功");
                r.put("touxiang", str(st, "tximg"));
                r.put("xuehao", str(st, "xuehao"));
                r.put("items", st.get("fees"));
                return r;
            }
            case "tzgg_lb": {
                if (st == null) {
                    return reply(false, "用户不存在!");
                }
                List<Map<String, Object>> notices = list(s, "notices");
                String first = "";
                String last = "";
                for (Map<String, Object> n : notices) {
                    String sj = str(n, "sj");
                    first = first.isEmpty() || sj.compareTo(first) < 0 ? sj : first;
                    last = sj.compareTo(last) > 0 ? sj : last;
                }
                Map<String, Object> r = reply(true, notices.isEmpty() ? "暂无通知公告" : "列表数据加载成功！");
                r.put("date_time", first + "&" + last);
                r.put("items", notices);
                return r;
            }
            default:
                return reply(false, "未知的请求: " + action);
        }
    }

    /**
     * A step's state (0 not started, 1 in progress, 2 done): 004 follows the student's fees,
     * 005 is done once the student has reported (bdzt "1"), the rest come from the data.
     */
    private static String stepState(Map<String, Object> st, String lcbh) {
        if ("004".equals(lcbh)) {
            int paid = 0;
            List<Map<String, Object>> fees = list(st, "fees");
            for (Map<String, Object> fee : fees) {
                paid += "1".equals(str(fee, "jfzt")) ? 1 : 0;
            }
            return paid == fees.size() ? "2" : paid > 0 ? "1" : "0";
        }
        if ("005".equals(lcbh) && "1".equals(str(st, "bdzt"))) {
            return "2";
        }
        String state = str(map(st, "steps"), lcbh);
        return state.isEmpty() ? "0" : state;
    }

    private static String moduleUrl(Map<String, Object> s, String name) {
        for (Map<String, Object> m : list(map(s, "modules"), "items3")) {
            if (name.equals(str(m, "mkName"))) {
                return str(m, "webViewUrl");
            }
        }
        return "";
    }

    private static Map<String, Object> reply(boolean success, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", success);
        r.put("msg", msg);
        return r;
    }

    private static Map<String, Object> student(Map<String, Object> s, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Map<String, Object> st : list(s, "students")) {
            if (value.equals(str(st, field))) {
                return st;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> m, String k) {
        return (Map<String, Object>) m.get(k);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    /** A value as text; JSON numbers that are whole print without ".0"; absent is "". */
    private static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? "" : String.valueOf(v);
    }
}
