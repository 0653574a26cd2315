/*
 * Answers every app request from one HttpServer context on the loopback address. handle sends
 * paths under files/ to sendFile, and passes every other name, with its query and form parameters,
 * to answer. answer dispatches to one method per servlet; a returned map becomes JSON with nulls
 * kept, a null answer becomes 404, and a RuntimeException becomes 500. A request's token picks its
 * User from sessions, which login fills, and register, buy, notify and day change the in-memory
 * records that later answers read. No executor is set, so requests run one at a time on the
 * server's own thread, and URLs in answers use the port that was actually bound.
 */
package com.fenvolio.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A stand-in for the app's course server, which can't be had: a small real HTTP server on
 * 127.0.0.1 that answers the servlets the app calls (/androidHD12/LoginServlet, RegisterServlet,
 * PromoteServlet, HDCourseServlet, the bookmark, buy, coin, person, daily reward, ad, version and
 * opinion servlets, and the payment notices) with the JSON the app parses, and serves the icons,
 * photos, video and apk those answers point to under /androidHD12/files/. Its catalogue (courses and their lessons,
 * teachers, coin products, ads, the current app version) comes from stubs/data/server.json,
 * whose teachers, subjects and knowledge points agree with the bundled fenvolio.sqlite; users,
 * sessions, purchases and bookmarks live in memory until it stops. The data folder is stubs/data
 * under the working directory, or the system property ett.stub.data; the system properties
 * ett.stub.version and ett.stub.force override the data file's current version and force flag
 * (an empty version: the version servlet gives no answer).
 * Run it alone with {@code java com.fenvolio.stub.CourseServer [port]} (default 18089) and point
 * the app at it with -Dett.server=http://127.0.0.1:PORT/androidHD12/.
 */
public class CourseServer {

    private static final String ROOT = "/androidHD12/";
    private static final String NOT_LOGGED_IN = "请先登录";

    private final HttpServer server;
    private final File files;
    private final ServerData data;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    /** Users by e-mail, and by session token. */
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final List<String> opinions = new ArrayList<>();

    /** A registered user and what the server keeps for them. */
    private static class User {
        String email;
        String password;
        int gradeId;
        String city;
        int coins;
        int red;
        int logins;
        String rewardDay;
        Set<Integer> bought = new HashSet<>();
        Set<Integer> bookmarks = new LinkedHashSet<>();
        List<Object> coinOrders = new ArrayList<>();
    }

    private CourseServer(int port) throws IOException {
        File dir = new File(System.getProperty("ett.stub.data", "stubs/data"));
        files = new File(dir, "files");
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dir, "server.json").toPath()),
                StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, ServerData.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0: any free port). */
    public static CourseServer start(int port) throws IOException {
        CourseServer courseServer = new CourseServer(port);
        courseServer.server.start();
        return courseServer;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        CourseServer courseServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("Course server on http://127.0.0.1:" + courseServer.port() + ROOT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(ROOT.length());
            if (name.startsWith("files/")) {
                sendFile(exchange, new File(files, name.substring("files/".length())));
                return;
            }
            Map<String, String> params = params(exchange);
            Object answer = answer(name, params, sessions.get(params.get("token")));
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("No servlet " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object answer(String servlet, Map<String, String> p, User user) {
        switch (servlet) {
            case "LoginServlet":
                return login(p);
            case "RegisterServlet":
                return register(p);
            case "PromoteServlet":
                return promote(user);
            case "HDCourseServlet":
                return courses(p, user);
            case "BookMarkServlet":
                return bookmarks(user);
            case "SaveBookMarkServlet":
                return saveBookmark(p, user);
            case "DelBookMarkServlet":
                return deleteBookmark(p, user);
            case "CheckBuyServlet":
                return buy(p, user, false);
            case "BuyServlet":
                return buy(p, user, true);
            case "PersonServlet":
                return person(user);
            case "CoinServlet":
                return coin();
            case "PartnerConfigServlet":
                return partnerConfig(p.get("token"));
            case "NotifyServlet":
                return notify(p, user);
            case "CoinRecordServlet":
                return coinRecord(user);
            case "DayServlet":
                return day(user);
            case "ADServlet":
                return ad(p);
            case "VersionServlet":
                return version(p);
            case "OpinionServlet":
                return opinion(p);
            default:
                return null;
        }
    }

    /**
     * GET uName, pwd (base64 of e-mail and password); the ETT connections send userName and
     * password (hex of the e-mail and password) instead.
     */
    private Object login(Map<String, String> p) {
        boolean hex = p.containsKey("userName");
        User user = users.get(hex ? unhex(p.get("userName")) : base64(p.get("uName")));
        if (user == null || !user.password.equals(hex ? unhex(p.get("password")) : base64(p.get("pwd")))) {
            return msg(0, "用户名或密码错误");
        }
        user.logins++;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        Map<String, Object> answer = msg(1, "登录成功");
        answer.put("token", token);
        answer.put("name", user.email);
        answer.put("gId", String.valueOf(user.gradeId));
        answer.put("isNew", user.logins == 1 ? "1" : "0");
        return answer;
    }

    /** GET uName, pwd (base64), gId (1..6), city. */
    private Object register(Map<String, String> p) {
        String email = base64(p.get("uName"));
        String password = base64(p.get("pwd"));
        if (email == null || !email.matches("[A-Za-z0-9_.\\-]+@([A-Za-z0-9\\-]+\\.)+[A-Za-z]{2,4}")) {
            return msg(0, "邮箱格式不正确");
        }
        if (password == null || password.isEmpty()) {
            return msg(0, "密码不能为空");
        }
        if (grade(number(p.get("gId"))) == null) {
            return msg(0, "请选择年级");
        }
        if (users.containsKey(email)) {
            return msg(0, "该邮箱已被注册");
        }
        User user = new User();
        user.email = email;
        user.password = password;
        user.gradeId = number(p.get("gId"));
        user.city = p.get("city");
        user.coins = data.newUserCoins;
        users.put(email, user);
        return msg(1, "注册成功");
    }

    private Object promote(User user) {
        List<Object> publicCourses = new ArrayList<>();
        List<Object> recmendCourses = new ArrayList<>();
        for (ServerData.Course course : data.courses) {
            if ("public".equals(course.kind)) {
                publicCourses.add(course(course, user));
            } else if ("recommend".equals(course.kind)) {
                recmendCourses.add(course(course, user));
            }
        }
        List<Object> teachers = new ArrayList<>();
        for (ServerData.Teacher teacher : data.teachers) {
            if (teacher.famous) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("tName", teacher.name);
                t.put("tPhoto", fileUrl(teacher.photo));
                teachers.add(t);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("PublicCourses", publicCourses);
        answer.put("RecmendCourses", recmendCourses);
        answer.put("FamousTeacher", teachers);
        return answer;
    }

    /**
     * The courses of the user's grade and those the user bought (the app looks a bought course's
     * lessons up here); with keyword those of the grade whose name, subject, teacher or a knowledge
     * point holds it; with teacherId those of that teacher in the grade.
     */
    private Object courses(Map<String, String> p, User user) {
        List<Object> list = new ArrayList<>();
        String keyword = p.get("keyword");
        String teacherId = p.get("teacherId");
        for (ServerData.Course course : data.courses) {
            boolean mine = user != null && (course.gradeId == user.gradeId
                    || keyword == null && teacherId == null && user.bought.contains(course.cId));
            if (mine && (teacherId == null || teacherId.equals(String.valueOf(course.teacherId)))
                    && (keyword == null || matches(course, keyword))) {
                list.add(course(course, user));
            }
        }
        return courseList(list);
    }

    private boolean matches(ServerData.Course course, String keyword) {
        if (course.cName.contains(keyword) || subject(course.subjectId).contains(keyword)
                || teacher(course.teacherId).name.contains(keyword)) {
            return true;
        }
        for (ServerData.Lesson lesson : course.lessons) {
            for (ServerData.Point point : lesson.pts) {
                if (point.des.contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object bookmarks(User user) {
        List<Object> list = new ArrayList<>();
        if (user != null) {
            for (int cId : user.bookmarks) {
                list.add(course(course(cId), user));
            }
        }
        return courseList(list);
    }

    /** POST data: base64 of {"books":"[{\"cid\":..}]"}. */
    private Object saveBookmark(Map<String, String> p, User user) {
        if (user == null) {
            return msg(0, NOT_LOGGED_IN);
        }
        List<ServerData.Course> courses = items(p.get("data"), "books");
        if (courses == null) {
            return msg(0, "课程不存在");
        }
        boolean added = false;
        for (ServerData.Course course : courses) {
            added |= user.bookmarks.add(course.cId);
        }
        return added ? msg(1, "收藏成功") : msg(0, "已收藏该课程");
    }

    /** GET cId. */
    private Object deleteBookmark(Map<String, String> p, User user) {
        if (user == null) {
            return msg(0, NOT_LOGGED_IN);
        }
        return user.bookmarks.remove(number(p.get("cId"))) ? msg(1, "取消收藏成功") : msg(0, "未收藏该课程");
    }

    /**
     * POST data: base64 of {"buys":"[{\"cid\":..,\"schooluse\":..,\"recmendCourse\":..}]"}. The
     * check answers 1 with the user's coins and the price; the purchase takes the coins.
     */
    private Object buy(Map<String, String> p, User user, boolean take) {
        if (user == null) {
            return msg(-2, NOT_LOGGED_IN);
        }
        List<ServerData.Course> courses = items(p.get("data"), "buys");
        if (courses == null) {
            return msg(0, "课程不存在");
        }
        int price = 0;
        for (ServerData.Course course : courses) {
            if (user.bought.contains(course.cId)) {
                return msg(-5, "已购买该课程");
            }
            price += (int) course.promotionPrice;
        }
        if (user.coins < price) {
            return msg(-4, "金币不足");
        }
        if (!take) {
            Map<String, Object> answer = msg(1, "可以购买");
            answer.put("myCoin", user.coins);
            answer.put("courseCoin", price);
            return answer;
        }
        user.coins -= price;
        for (ServerData.Course course : courses) {
            user.bought.add(course.cId);
        }
        return msg(1, "购买成功");
    }

    private Object person(User user) {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (user == null) {
            answer.put("result", "0");
            return answer;
        }
        Map<String, Object> jewel = new LinkedHashMap<>();
        jewel.put("userName", user.email);
        jewel.put("goldCoin", user.coins);
        jewel.put("score", 0);
        jewel.put("red", user.red);
        jewel.put("blue", 0);
        jewel.put("diamond", 0);
        answer.put("result", "1");
        answer.put("jewel", jewel);
        return answer;
    }

    private Object coin() {
        List<Object> products = new ArrayList<>();
        for (ServerData.Product product : data.products) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("coinPhotoURL", fileUrl(product.photo));
            m.put("coinType", product.coinType);
            m.put("coinCount", product.coinCount);
            m.put("coinProductId", product.coinProductId);
            m.put("coinPrice", product.coinPrice);
            m.put("buyState", 1);
            products.add(m);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "1");
        answer.put("apiKey", data.apiKey);
        answer.put("products", products);
        return answer;
    }

    /** The notify address names the session, so a payment's notice tells whose order it is. */
    private Object partnerConfig(String token) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 1);
        answer.put("partner", data.partner);
        answer.put("seller", data.seller);
        answer.put("notifyUrl", "http://127.0.0.1:" + port() + ROOT + data.notifyUrl + "?token=" + token);
        return answer;
    }

    /**
     * POST from the payment service: subject (the coin product id), trade_status. Records a closed
     * (unpaid) trade as the user's failed coin order; the payment stand-in reports no other kind.
     */
    private Object notify(Map<String, String> p, User user) {
        ServerData.Product product = null;
        for (ServerData.Product each : data.products) {
            if (each.coinProductId.equals(p.get("subject"))) {
                product = each;
            }
        }
        if (user == null || product == null || !"TRADE_CLOSED".equals(p.get("trade_status"))) {
            return msg(0, "fail");
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("coinPhotoURL", fileUrl(product.photo));
        order.put("coinType", product.coinType);
        order.put("coinPrice", product.coinPrice);
        order.put("buyDate", LocalDateTime.now(ZoneId.of("GMT+8")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        order.put("buyState", -1);
        user.coinOrders.add(order);
        return msg(1, "success");
    }

    /** The user's coin orders as the payment service reported them (here only unpaid ones). */
    private Object coinRecord(User user) {
        Map<String, Object> answer = user == null ? msg(0, NOT_LOGGED_IN) : msg(1, "");
        answer.put("mybuycoins", user == null ? new ArrayList<>() : user.coinOrders);
        return answer;
    }

    /** The daily reward, once a day (GMT+8) per user. */
    private Object day(User user) {
        String today = LocalDate.now(ZoneId.of("GMT+8")).toString();
        if (user == null || today.equals(user.rewardDay)) {
            return msg(0, user == null ? NOT_LOGGED_IN : "今天已领取");
        }
        user.rewardDay = today;
        user.coins += data.dayCoin;
        user.red += data.dayRed;
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("coin", data.dayCoin);
        reward.put("red", data.dayRed);
        Map<String, Object> answer = msg(1, "每日奖励");
        answer.put("data", reward);
        return answer;
    }

    /** GET gId. */
    private Object ad(Map<String, String> p) {
        ServerData.Ad ad = data.ads.get(p.get("gId"));
        if (ad == null) {
            return msg(0, "");
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("type", ad.type);
        content.put("content", fileUrl(ad.content));
        Map<String, Object> answer = msg(1, "");
        answer.put("data", content);
        return answer;
    }

    /**
     * GET version (the app's): 0 current, 1 optional update, 2 forced update. An empty
     * ett.stub.version gives no answer (404).
     */
    private Object version(Map<String, String> p) {
        String current = System.getProperty("ett.stub.version", data.version);
        if (current.isEmpty()) {
            return null;
        }
        boolean force = Boolean.parseBoolean(System.getProperty("ett.stub.force", String.valueOf(data.force)));
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("appId", 1);
        update.put("deviceType", 1);
        update.put("forceType", force ? 1 : 0);
        update.put("version", current);
        update.put("url", fileUrl(data.apk));
        update.put("ref", 0);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", compareVersions(p.get("version"), current) >= 0 ? 0 : force ? 2 : 1);
        answer.put("data", update);
        return answer;
    }

    /** POST content. */
    private Object opinion(Map<String, String> p) {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return msg(0, "内容不能为空");
        }
        opinions.add(content);
        return msg(1, "提交成功");
    }

    /** A course as the app reads it (CoursesFormat), with isbuy and bookMarked for the user. */
    private Map<String, Object> course(ServerData.Course course, User user) {
        boolean bought = user != null && user.bought.contains(course.cId);
        boolean open = bought || "public".equals(course.kind);
        ServerData.Teacher teacher = teacher(course.teacherId);
        String icon = fileUrl(course.icon);
        List<Object> resources = new ArrayList<>();
        for (ServerData.Lesson lesson : course.lessons) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("resId", lesson.resId);
            r.put("resName", lesson.resName);
            r.put("resIcon", icon);
            r.put("resUrl", open ? fileUrl(lesson.video) : null);
            r.put("pts", lesson.pts);
            resources.add(r);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cId", course.cId);
        m.put("cName", course.cName);
        m.put("cDesc", course.cDesc);
        m.put("gName", grade(course.gradeId));
        m.put("sName", subject(course.subjectId));
        m.put("teacher", teacher.name);
        m.put("tDesc", teacher.intro);
        m.put("isbuy", bought ? 1 : 0);
        m.put("isNewCourse", course.isNewCourse);
        m.put("bookMarked", user != null && user.bookmarks.contains(course.cId) ? 1 : 2);
        m.put("recmendCourse", "recommend".equals(course.kind) ? 1 : 0);
        m.put("schooluse", 0);
        m.put("largeIcon", icon);
        m.put("littleIcon", icon);
        m.put("smallIcon", icon);
        m.put("productId", course.productId);
        m.put("originalPrice", course.originalPrice);
        m.put("promotionPrice", course.promotionPrice);
        m.put("resCount", course.lessons.size());
        m.put("resources", resources);
        return m;
    }

    private static Map<String, Object> courseList(List<Object> courses) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("courses", courses);
        return answer;
    }

    /**
     * The courses named in a data parameter: base64 of a JSON object whose key holds the JSON
     * array (as a string) of {"cid":..}. Null when it names none or an unknown one.
     */
    private List<ServerData.Course> items(String param, String key) {
        String json = base64(param);
        if (json == null) {
            return null;
        }
        JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
        if (value == null) {
            return null;
        }
        JsonArray array = value.isJsonArray() ? value.getAsJsonArray() : JsonParser.parseString(value.getAsString()).getAsJsonArray();
        List<ServerData.Course> courses = new ArrayList<>();
        for (JsonElement item : array) {
            JsonObject object = item.getAsJsonObject();
            ServerData.Course course = object.has("cid") ? course(object.get("cid").getAsInt()) : null;
            if (course == null) {
                return null;
            }
            courses.add(course);
        }
        return courses.isEmpty() ? null : courses;
    }

    private ServerData.Course course(int cId) {
        for (ServerData.Course course : data.courses) {
            if (course.cId == cId) {
                return course;
            }
        }
        return null;
    }

    private ServerData.Teacher teacher(int id) {
        for (ServerData.Teacher teacher : data.teachers) {
            if (teacher.id == id) {
                return teacher;
            }
        }
        return null;
    }

    private String grade(int id) {
        for (ServerData.Named grade : data.grades) {
            if (grade.id == id) {
                return grade.key;
            }
        }
        return null;
    }

    private String subject(int id) {
        for (ServerData.Named subject : data.subjects) {
            if (subject.id == id) {
                return subject.key;
            }
        }
        return null;
    }

    private String fileUrl(String name) {
        return "http://127.0.0.1:" + port() + ROOT + "files/" + name;
    }

    private static Map<String, Object> msg(int result, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("msg", msg);
        return answer;
    }

    /** Compares dotted version numbers part by part; a missing version is the oldest. */
    private static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return a == null ? -1 : 0;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The UTF-8 text a hex parameter holds. */
    private static String unhex(String value) {
        return new String(HexFormat.of().parseHex(value), StandardCharsets.UTF_8);
    }

    /**
     * The text a base64 parameter holds, or null. The register screen sends its query unencoded,
     * so a '+' of the base64 arrives as a space.
     */
    private static String base64(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(value.trim().replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The GET query and, for a POST, the form body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", ("No file " + file.getName()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
