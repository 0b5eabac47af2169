/*
 * Stand-in for the SesameField app's backend (Constants.BASE_URL), which can't be reached here.
 * A small working replacement on the JDK's HTTP server with Gson, on 127.0.0.1: every ApiService endpoint
 * under /prod-api/ answering {"code":..,"msg":..,"data":..}, and the /upload endpoint the Qiniu stand-in posts to.
 * State is seeded from stubs/server/seed.json (times there are offsets from the server's start) and kept per instance.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    static final long MIN = 60_000L, TOKEN_SECONDS = 7 * 24 * 3600;
    static final String DAY = "yyyy-MM-dd", TIME = "yyyy-MM-dd HH:mm:ss";

    // ---- state, as read from the seed file ----
    static class Grade { String id, name; }
    static class Student { long userId; String phone, password, nickName, sex, gradeId, birthday, avatar; boolean first; transient String check, loginDate; }
    static class Month { String id, name; int offset; transient String start, end; }
    static class Book { String id, month, name, author, cover, intro, audition; List<Long> students; }
    static class Course { String id, book, name, serial, type, group, practiceId, practiceName, practiceContent; int start, minutes; boolean noNote; }
    static class Message { String id, title, subject, content; int month, day; }
    /** Work handed in: kind "1" a note (mediaType = noteType), "2" a practice record (mediaType = practiceType). */
    static class Work { String id, kind, courseId, isStudy, mediaType, comment, grade; long userId; float score; int at;
        List<String> contents, images; List<Integer> sizes; List<Long> stars; transient long created; }
    static class Seed { List<Grade> grades; List<Student> students; List<Month> months; List<Book> books; List<Course> courses; List<Message> messages; List<Work> works; }

    /** A refused request: answered as {"code":code,"msg":msg}. */
    static class Fail extends RuntimeException { final int code; Fail(int code, String msg) { super(msg); this.code = code; } }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final long t0 = System.currentTimeMillis();
    private final Seed s;
    private final Map<String, Long> tokens = new HashMap<>(), tokenTimes = new HashMap<>(), uploadTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> read = new HashSet<>();
    private int nextId = 6000;
    private HttpServer http;

    public StandInServer(String seedPath) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8)) {
            s = gson.fromJson(r, Seed.class);
        }
        for (Month m : s.months) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(t0);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, m.offset);
            m.start = fmt(c.getTimeInMillis(), DAY);
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            m.end = fmt(c.getTimeInMillis(), DAY);
        }
        s.months.sort(Comparator.comparing(m -> m.start));
        s.courses.sort(Comparator.comparingInt(c -> c.start));
        for (Work w : s.works) {
            w.created = t0 + w.at * MIN;
            if (w.grade == null) w.grade = student(w.userId).gradeId;
            if (w.contents == null) w.contents = new ArrayList<>();
            if (w.sizes == null) w.sizes = new ArrayList<>();
            if (w.stars == null) w.stars = new ArrayList<>();
        }
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with the seed at sesamefield.seed or stubs/server/seed.json. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(System.getProperty("sesamefield.seed", "stubs/server/seed.json"));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/prod-api/"; }

    public String uploadUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/upload"; }

    public void stop() { http.stop(0); }

    /** The last SMS code sent to a phone for a type ("login"/"forget"), as the console shows it; null if none. */
    public synchronized String smsCode(String phone, String type) { return codes.get(phone + "/" + type); }

    /** The bytes stored by /upload under a key; null if none. */
    public synchronized byte[] file(String key) { return files.get(key); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("sesamefield.port", 8080);
        StandInServer server = start(port);
        System.out.println("SesameField stand-in server: " + server.url() + "  (upload: " + server.uploadUrl() + ")");
        Thread.currentThread().join();
    }

    // ---- HTTP ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path.equals("/upload")) {
                upload(ex, body);
            } else if (path.startsWith("/prod-api/")) {
                Map<String, Object> answer = new LinkedHashMap<>();
                try {
                    Object data;
                    synchronized (this) {
                        data = api(ex, path.substring("/prod-api/".length()), body);
                    }
                    answer.put("code", 200);
                    answer.put("msg", "操作成功");
                    answer.put("data", data);
                } catch (Fail f) {
                    answer.put("code", f.code);
                    answer.put("msg", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer.put("code", 500);
                    answer.put("msg", "服务器内部错误");
                }
                send(ex, 200, gson.toJson(answer));
            } else {
                send(ex, 404, "{\"error\":\"not found\"}");
            }
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private Object api(HttpExchange ex, String path, byte[] raw) {
        JsonObject body = new JsonObject();
        if (raw.length > 0) {
            try {
                JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) body = e.getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "请求参数格式错误");
            }
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String[] p = path.split("/");
        String last = p[p.length - 1];
        // endpoints that need no token
        if (path.equals("auth/loginForApp")) return passwordLogin(str(body, "username"), str(body, "password"));
        if (path.equals("auth/loginForMessage")) return smsLogin(str(body, "username"), str(body, "code"));
        if (path.startsWith("auth/getMessage/") && p.length == 4) return sendCode(p[2], p[3]);
        if (path.equals("auth/forgetPassword")) return forgetPassword(str(body, "username"), str(body, "code"), str(body, "password"));
        Student st = auth(ex);
        switch (path) {
            case "auth/firstPassword": return firstPassword(st, str(body, "code"), str(body, "password"));
            case "auth/signOut": tokenTimes.remove(bearer(ex)); tokens.remove(bearer(ex)); return new JsonObject();
            case "system/app/info": return userInfo(st, ex);
            case "system/app/modifyUser": return modifyUser(st, body);
            case "system/app/queryMessageList": return messages(st, q.get("pageNum"), q.get("pageSize"), q.get("time"));
            case "course/subjects/getSubjectName": return subjects(st, str(body, "startTime"));
            case "learning/app/practice/getPracticeDetails": return practiceDetails(st, myCourse(st, q.get("courseId")));
            case "learning/app/practice/subPractice": return subPractice(st, body);
            case "learning/app/note/getNoteList": return noteList(st, myBook(st, q.get("bookId")));
            case "learning/app/note/getNoteDetails": { Course c = myCourse(st, q.get("courseId")); return noteItem(st, c, work(st, "1", c.id)); }
            case "learning/app/note/subNote": return subNote(st, body);
            case "system/qiniu/getToken": { String t = "up-" + hex(16); uploadTokens.put(t, st.userId); return t; }
            case "learning/circle/getUserGrade": return s.grades;
            case "learning/circle/circleShare": return circle(st, body);
        }
        if (path.startsWith("course/subjects/getBookIntroduce/")) return introduce(last);
        if (path.startsWith("course/courses/getCoreseByBookId/")) return courseList(st, myBook(st, last));
        if (path.startsWith("course/bookUser/getBookReport/")) return report(st, myBook(st, last));
        if (path.startsWith("course/liveRooms/studentJoinRoom/")) return joinRoom(st, myCourse(st, last));
        if (path.startsWith("learning/circle/startUp/")) return like(st, last);
        throw new Fail(404, "接口不存在: " + path);
    }

    // ---- auth ----
    private String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : "";
    }

    private Student auth(HttpExchange ex) {
        String t = bearer(ex);
        if (t.isEmpty()) throw new Fail(422, "请先登录");
        Long id = tokens.get(t);
        if (id == null) throw new Fail(422, "登录状态已失效，请重新登录");
        if (now() - tokenTimes.get(t) > TOKEN_SECONDS * 1000) {
            tokens.remove(t);
            throw new Fail(422, "登录已过期，请重新登录");
        }
        return student(id);
    }

    private Map<String, Object> login(Student st) {
        if (!hasBooks(st)) throw new Fail(432, "该账号暂无课本");
        String t = hex(16);
        tokens.put(t, st.userId);
        tokenTimes.put(t, now());
        st.check = hex(8);
        st.loginDate = fmt(now(), TIME);
        return map("expires_in", TOKEN_SECONDS, "access_token", t, "first", st.first, "check", st.check);
    }

    private Object passwordLogin(String phone, String password) {
        Student st = byPhone(phone);
        if (st == null || empty(st.password) || !st.password.equals(password)) throw new Fail(400, "账号或密码错误");
        return login(st);
    }

    private Object sendCode(String phone, String type) {
        if (!type.equals("login") && !type.equals("forget")) throw new Fail(400, "验证码类型错误");
        if (!phone.matches("\\d{11}")) throw new Fail(400, "手机号格式不正确");
        if (type.equals("forget") && byPhone(phone) == null) throw new Fail(400, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "/" + type, code);
        System.out.println("SMS code for " + phone + ": " + code + " (" + type + ")");
        return new JsonObject();
    }

    private void useCode(String phone, String type, String code) {
        if (empty(code) || !code.equals(codes.get(phone + "/" + type))) throw new Fail(400, "验证码错误");
        codes.remove(phone + "/" + type);
    }

    private Object smsLogin(String phone, String code) {
        useCode(phone, "login", code);
        Student st = byPhone(phone);
        if (st == null) {
            st = new Student();
            for (Student o : s.students) st.userId = Math.max(st.userId, o.userId);
            st.userId++;
            st.phone = phone;
            st.password = st.nickName = st.gradeId = st.birthday = st.avatar = "";
            st.sex = "2";
            st.first = true;
            s.students.add(st);
        }
        return login(st);
    }

    private static void checkPassword(String password) {
        if (empty(password)) throw new Fail(400, "密码不能为空");
        if (password.length() < 6) throw new Fail(400, "密码不能小于6位");
    }

    private Object forgetPassword(String phone, String code, String password) {
        Student st = byPhone(phone);
        if (st == null) throw new Fail(400, "该手机号未注册");
        checkPassword(password);
        useCode(phone, "forget", code);
        st.password = password;
        st.first = false;
        return new JsonObject();
    }

    private Object firstPassword(Student st, String check, String password) {
        if (!st.first) throw new Fail(400, "密码已设置，请勿重复设置");
        if (st.check == null || !st.check.equals(check)) throw new Fail(400, "校验值错误，请重新登录");
        checkPassword(password);
        st.password = password;
        st.first = false;
        st.check = null;
        return new JsonObject();
    }

    // ---- user ----
    private Object userInfo(Student st, HttpExchange ex) {
        Grade g = grade(st.gradeId);
        return map("avatar", st.avatar, "delFlag", "0", "email", "", "gradeId", st.gradeId, "gradeName", g == null ? "" : g.name,
                "loginDate", st.loginDate == null ? "" : st.loginDate, "loginIp", ex.getRemoteAddress().getAddress().getHostAddress(),
                "nickName", st.nickName, "password", "", "phonenumber", st.phone, "salt", "", "sex", st.sex, "status", "0",
                "userId", st.userId, "userName", st.phone, "userType", "00", "birthday", st.birthday,
                "check", st.check == null ? "" : st.check, "first", st.first);
    }

    private Object modifyUser(Student st, JsonObject b) {
        String gradeId = str(b, "gradeId"), avatar = str(b, "avatar");
        if (!gradeId.isEmpty() && grade(gradeId) == null) throw new Fail(400, "年级不存在");
        String before = gson.toJson(st);
        if (!avatar.isEmpty()) st.avatar = avatar;
        st.birthday = str(b, "birthday");
        st.gradeId = gradeId;
        st.nickName = str(b, "nickName");
        st.sex = str(b, "sex");
        return before.equals(gson.toJson(st)) ? 0 : 1;
    }

    private Object messages(Student st, String pageNum, String pageSize, String time) {
        if (empty(time)) time = fmt(now(), "yyyy-MM");
        if (!time.matches("\\d{4}-\\d{2}")) throw new Fail(400, "时间格式错误");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Message m : s.messages) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(t0);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, m.month);
            c.set(Calendar.DAY_OF_MONTH, Math.min(m.day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            c.set(Calendar.HOUR_OF_DAY, 9);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            if (!fmt(c.getTimeInMillis(), "yyyy-MM").equals(time)) continue;
            String key = st.userId + "/" + m.id;
            rows.add(map("content", m.content, "id", m.id, "noticeId", m.id, "sendTime", fmt(c.getTimeInMillis(), TIME),
                    "status", read.contains(key) ? "1" : "0", "subject", m.subject, "title", m.title));
            read.add(key);
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get("sendTime")).reversed());
        return page(rows, pageNum, pageSize);
    }

    // ---- books and courses ----
    private Object subjects(Student st, String startTime) {
        if (!hasBooks(st)) throw new Fail(432, "该账号暂无课本");
        Month month = null;
        String today = fmt(now(), DAY);
        for (Month m : s.months) {
            if (empty(startTime) ? today.compareTo(m.start) >= 0 && today.compareTo(m.end) <= 0 : m.start.equals(startTime)) month = m;
        }
        if (month == null && empty(startTime)) for (Month m : s.months) if (m.offset == 0) month = m;
        if (month == null) throw new Fail(400, "主题月不存在");
        List<Object> books = new ArrayList<>(), months = new ArrayList<>();
        for (Book b : s.books) {
            if (!b.month.equals(month.id) || !b.students.contains(st.userId)) continue;
            List<Course> cs = courses(b);
            books.add(map("cover_img", nz(b.cover), "author", b.author, "book_id", b.id, "book_name", b.name,
                    "end_time", cs.isEmpty() ? month.end : fmt(end(cs.get(cs.size() - 1)), DAY), "is_audition", b.audition == null ? "0" : b.audition,
                    "start_time", cs.isEmpty() ? month.start : fmt(start(cs.get(0)), DAY), "status", bookStatus(st, b),
                    "subject_id", month.id, "subject_name", month.name));
        }
        for (Month m : s.months) months.add(map("endTime", m.end, "startTime", m.start));
        return map("books", books, "endTime", month.end, "month", months, "startTime", month.start, "subjectName", month.name);
    }

    /** "0" not started, "1" reading (courses going on), "2" practising (a practice not handed in), "4" being reviewed, "3" done. */
    private String bookStatus(Student st, Book b) {
        List<Course> cs = courses(b);
        long now = now();
        if (cs.isEmpty() || now < start(cs.get(0))) return "0";
        String status = "3";
        for (Course c : cs) {
            if (now <= end(c)) return "1";
            if (c.practiceId == null) continue;
            Work w = work(st, "2", c.id);
            if (w == null) status = "2";
            else if (empty(w.comment) && !status.equals("2")) status = "4";
        }
        return status;
    }

    /** "1" ended (replay), "2" live or starting within 15 minutes (the app shows the latter as waiting), "0" not open yet. */
    private String courseStatus(Course c) {
        long now = now();
        if (now > end(c)) return "1";
        return now >= start(c) - 15 * MIN ? "2" : "0";
    }

    private Object introduce(String bookId) {
        Book b = book(bookId);
        if (b == null) throw new Fail(400, "课本不存在");
        return map("msg", "<h3>《" + esc(b.name) + "》</h3><p>作者：" + esc(b.author) + "</p>" + nz(b.intro));
    }

    private Object courseList(Student st, Book b) {
        List<Course> cs = courses(b);
        List<Object> data = new ArrayList<>();
        for (Course c : cs) {
            boolean ended = courseStatus(c).equals("1");
            data.add(map("course_name", c.name, "currentTime", fmt(now(), TIME), "end_time", fmt(end(c), TIME), "id", c.id,
                    "start_time", fmt(start(c), TIME), "status", courseStatus(c), "noteStatus", c.noNote ? "1" : "0",
                    "playback_address", ended && c.serial != null ? playback(c) : "", "practice", c.practiceId == null ? 0 : 1));
        }
        boolean report = false;
        for (Work w : s.works) report |= w.userId == st.userId && b.id.equals(course(w.courseId).book);
        return map("data", data, "startTime", cs.isEmpty() ? "" : fmt(start(cs.get(0)), DAY),
                "endTime", cs.isEmpty() ? "" : fmt(end(cs.get(cs.size() - 1)), DAY), "report", report ? 1 : 0);
    }

    private String playback(Course c) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/playback?classid=" + c.serial + "&session_id=0&token="
                + md5(c.serial + "/playback") + "&version=0";
    }

    private Object joinRoom(Student st, Course c) {
        String status = courseStatus(c);
        if (status.equals("0")) throw new Fail(400, "直播尚未开始");
        if (status.equals("1")) throw new Fail(400, "直播已结束，请观看回放");
        String uid = String.valueOf(st.userId);
        return map("student_code", "S" + uid, "serial", c.serial, "group_id", c.group == null ? "0" : c.group, "avatar", st.avatar,
                "user_id", uid, "nick_name", empty(st.nickName) ? st.phone : st.nickName, "sign", md5(c.serial + uid), "type", c.type);
    }

    // ---- notes and practice ----
    private Object noteList(Student st, Book b) {
        List<Object> list = new ArrayList<>();
        for (Course c : courses(b)) {
            Work w = work(st, "1", c.id);
            if (w != null) list.add(noteItem(st, c, w));
        }
        return list;
    }

    private Object noteItem(Student st, Course c, Work w) {
        List<Object> contents = new ArrayList<>(), images = new ArrayList<>();
        if (w != null) {
            for (int i = 0; i < w.contents.size(); i++)
                contents.add(map("audioSize", i < w.sizes.size() ? w.sizes.get(i) : 0, "audioSort", String.valueOf(i + 1),
                        "noteContent", w.contents.get(i), "noteExpandId", w.id + "-" + (i + 1), "noteId", w.id));
            for (String img : w.images) images.add(map("createTime", fmt(w.created, TIME), "noteId", w.id, "roteDetailsImg", img));
        }
        return map("isFirst", w == null ? "0" : empty(w.comment) ? "1" : "2", "bookId", c.book, "courseId", c.id,
                "grade", w == null ? nz(st.gradeId) : w.grade, "courseEndTime", fmt(end(c), TIME), "courseName", c.name,
                "courseStartTime", fmt(start(c), TIME), "courseOrderStr", "第" + (courses(book(c.book)).indexOf(c) + 1) + "课",
                "isStudy", w == null ? "1" : w.isStudy, "noteComment", w == null ? "" : nz(w.comment), "noteScore", w == null ? 0 : Math.round(w.score),
                "noteContentList", contents, "noteId", w == null ? "" : w.id, "noteType", w == null ? "2" : w.mediaType,
                "roteDetailsImgList", images, "isEdit", "0");
    }

    /** Finds this student's work of a kind on a course, or the one named by id (which must be theirs), or a new one. */
    private Work handIn(Student st, String kind, Course c, String id) {
        Work w = work(st, kind, c.id);
        if (!empty(id) && (w == null || !w.id.equals(id))) throw new Fail(400, "记录不存在");
        if (w == null) {
            w = new Work();
            w.id = String.valueOf(nextId++);
            w.kind = kind;
            w.userId = st.userId;
            w.courseId = c.id;
            w.stars = new ArrayList<>();
            s.works.add(w);
        }
        w.created = now();
        w.comment = null;
        w.score = 0;
        w.grade = nz(st.gradeId);
        return w;
    }

    private Object subNote(Student st, JsonObject b) {
        Course c = myCourse(st, str(b, "courseId"));
        String type = str(b, "noteType"), content = str(b, "noteContent");
        if (!type.equals("1") && !type.equals("2")) throw new Fail(400, "笔记类型错误");
        List<String> contents = type.equals("2") ? (content.isEmpty() ? new ArrayList<>() : Collections.singletonList(content)) : split(content);
        if (contents.isEmpty()) throw new Fail(400, "我想说不能为空");
        Work w = handIn(st, "1", c, str(b, "noteId"));
        w.mediaType = type;
        w.contents = new ArrayList<>(contents);
        w.sizes = new ArrayList<>();
        for (String size : split(str(b, "audioSize"))) w.sizes.add(size.matches("\\d+") ? Integer.parseInt(size) : 0);
        w.images = split(str(b, "roteDetailsImgs"));
        w.isStudy = str(b, "isStudy").equals("1") ? "1" : "0";
        return w.id;
    }

    private Object practiceDetails(Student st, Course c) {
        if (c.practiceId == null) throw new Fail(400, "该课程暂无实践活动");
        Book b = book(c.book);
        Work w = work(st, "2", c.id);
        int count = 0;
        for (Work o : s.works) if (o.kind.equals("2") && o.courseId.equals(c.id)) count++;
        long open = end(c), close = end(c) + 7 * 24 * 60 * MIN;
        Map<String, Object> m = map("isEdit", "0", "courseName", c.name, "practiceName", c.practiceName, "practiceCount", String.valueOf(count),
                "practiceContent", c.practiceContent, "practiceId", c.practiceId, "startTime", fmt(open, DAY), "endTime", fmt(close, DAY),
                "practiceStatus", now() < open ? "0" : now() <= close ? "1" : "2", "bookName", b.name, "bookId", b.id,
                "grade", nz(st.gradeId), "practiceRecordStatus", w == null ? "0" : empty(w.comment) ? "1" : "2");
        if (w != null) {
            List<Object> details = new ArrayList<>();
            for (String url : w.images)
                details.add(map("practiceRecordId", w.id, "detailsUrl", url, "createTime", fmt(w.created, TIME), "detailsType", w.mediaType));
            m.putAll(map("createTime", fmt(w.created, TIME), "detailsType", w.mediaType, "detailsUrl", w.images.isEmpty() ? "" : w.images.get(0),
                    "listRecordDetails", details, "practiceRecordId", w.id, "isStudy", w.isStudy));
            if (!empty(w.comment)) m.putAll(map("practiceComment", w.comment, "practiceScore", w.score));
        }
        return m;
    }

    private Object subPractice(Student st, JsonObject b) {
        Course c = myCourse(st, str(b, "courseId"));
        if (c.practiceId == null) throw new Fail(400, "该课程暂无实践活动");
        List<String> urls = split(str(b, "practiceRecordUrl"));
        if (urls.isEmpty()) throw new Fail(400, "请上传实践成果");
        Work w = handIn(st, "2", c, str(b, "practiceRecordId"));
        w.mediaType = str(b, "practiceType").equals("1") ? "1" : "0";
        w.images = urls;
        w.isStudy = str(b, "isStudy").equals("1") ? "1" : "0";
        return w.id;
    }

    private Object report(Student st, Book b) {
        Grade g = grade(st.gradeId);
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>《").append(esc(b.name)).append("》阅读报告</title></head><body>")
                .append("<h2>《").append(esc(b.name)).append("》阅读报告</h2><p>学生：").append(esc(empty(st.nickName) ? st.phone : st.nickName))
                .append(g == null ? "" : "　" + g.name).append("</p>");
        int ended = 0, notes = 0, practices = 0;
        StringBuilder items = new StringBuilder();
        List<Course> cs = courses(b);
        for (Course c : cs) {
            String status = courseStatus(c);
            if (status.equals("1")) ended++;
            items.append("<h3>第").append(cs.indexOf(c) + 1).append("课 ").append(esc(c.name)).append("</h3><p>").append(fmt(start(c), "yyyy-MM-dd HH:mm"))
                    .append(" · ").append(status.equals("1") ? "已结束" : now() >= start(c) ? "直播中" : "未开始").append("</p>");
            Work n = work(st, "1", c.id), p = work(st, "2", c.id);
            if (n != null) {
                notes++;
                items.append(n.mediaType.equals("2") ? "<p>我想说：" + esc(n.contents.get(0)) + "</p>" : "<p>语音笔记 " + n.contents.size() + " 段</p>");
                for (String img : n.images) items.append("<img src=\"").append(esc(img)).append("\" width=\"30%\">");
                items.append(review(n));
            }
            if (p != null) {
                practices++;
                items.append("<p>实践：").append(esc(c.practiceName)).append("</p>");
                for (String url : p.images)
                    items.append(p.mediaType.equals("1") ? "<video src=\"" + esc(url) + "\" width=\"60%\" controls></video>" : "<img src=\"" + esc(url) + "\" width=\"30%\">");
                items.append(review(p));
            }
        }
        h.append("<p>共 ").append(cs.size()).append(" 节课，已上 ").append(ended).append(" 节；读书笔记 ").append(notes).append(" 篇；实践 ")
                .append(practices).append(" 项</p>").append(items).append("</body></html>");
        return h.toString();
    }

    private static String review(Work w) {
        return empty(w.comment) ? "" : "<p>老师点评：" + esc(w.comment) + "（" + Math.round(w.score) + "分）</p>";
    }

    // ---- learning circle ----
    private Object circle(Student st, JsonObject b) {
        String flag = str(b, "flag"), gradeId = str(b, "gradeId"), type = str(b, "type");
        List<Work> ws = new ArrayList<>();
        for (Work w : s.works) {
            if (!"1".equals(w.isStudy) || (flag.equals("2") && w.userId != st.userId)) continue;
            if ((!gradeId.isEmpty() && !gradeId.equals("0") && !gradeId.equals(w.grade)) || (!type.isEmpty() && !type.equals(w.kind))) continue;
            ws.add(w);
        }
        ws.sort(Comparator.comparingLong((Work w) -> w.created).reversed());
        List<Object> rows = new ArrayList<>();
        for (Work w : ws) {
            Student owner = student(w.userId);
            Course c = course(w.courseId);
            List<Object> expand = new ArrayList<>(), pictures = new ArrayList<>();
            if (w.kind.equals("1")) for (int i = 0; i < w.contents.size(); i++)
                expand.add(map("audioSize", i < w.sizes.size() ? w.sizes.get(i) : 0, "audioSort", String.valueOf(i + 1), "noteContent", w.contents.get(i),
                        "noteExpandId", w.id + "-" + (i + 1), "noteId", w.id, "noteType", w.mediaType));
            for (int i = 0; i < w.images.size(); i++) pictures.add(map("img", w.images.get(i), "sort", String.valueOf(i + 1)));
            rows.add(map("audioType", w.kind.equals("1") ? w.mediaType : "2", "avatar", owner.avatar, "bookName", book(c.book).name,
                    "circleId", w.id, "circleType", w.kind, "createTime", fmt(w.created, TIME), "expandList", expand,
                    "imgType", w.kind.equals("1") ? "0" : w.mediaType, "courseId", c.id, "isStar", w.stars.contains(st.userId),
                    "nickName", empty(owner.nickName) ? owner.phone : owner.nickName, "pictureList", pictures,
                    "practiceId", nz(c.practiceId), "practiceName", nz(c.practiceName), "score", Math.round(w.score),
                    "starNum", String.valueOf(w.stars.size()), "teacherComment", nz(w.comment)));
        }
        return page(rows, str(b, "pageNum"), str(b, "pageSize"));
    }

    private Object like(Student st, String circleId) {
        for (Work w : s.works) {
            if (!w.id.equals(circleId) || !"1".equals(w.isStudy)) continue;
            if (!w.stars.remove(st.userId)) w.stars.add(st.userId);
            return String.valueOf(w.stars.size());
        }
        throw new Fail(400, "该动态不存在");
    }

    // ---- upload (the Qiniu stand-in posts multipart/form-data: token, key, file) ----
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!ex.getRequestMethod().equals("POST") || !bm.find()) {
            send(ex, 400, "{\"error\":\"multipart/form-data POST expected\"}");
            return;
        }
        Map<String, byte[]> parts = multipart(body, bm.group(1));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        Map<String, Object> answer;
        synchronized (this) {
            // Upload tokens here never expire, while Qiniu's tokens carry a deadline after which
            // uploads are refused.
            if (!uploadTokens.containsKey(token)) {
                send(ex, 401, "{\"error\":\"bad token\"}");
                return;
            }
            if (file == null) {
                send(ex, 400, "{\"error\":\"no file\"}");
                return;
            }
            // The hash, and the key when none is given, are the hex SHA-1 of the bytes, not
            // Qiniu's etag, which is a URL-safe Base64 value.
            String hash = hexOf(digest("SHA-1", file));
            if (key.isEmpty()) key = hash;
            // An existing key is silently overwritten, whereas Qiniu's default insert-only upload
            // refuses different content under a key that is already taken.
            files.put(key, file);
            answer = map("key", key, "hash", hash);
        }
        send(ex, 200, gson.toJson(answer));
    }

    static Map<String, byte[]> multipart(byte[] b, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] d = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] all = new byte[b.length + 2];          // leading CRLF so the first delimiter looks like the others
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(b, 0, all, 2, b.length);
        for (int i = indexOf(all, d, 0); i >= 0; ) {
            int from = i + d.length, next = indexOf(all, d, from), head = indexOf(all, crlf2, from);
            if (next < 0 || head < 0 || head > next) break;
            Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(new String(all, from, head - from, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(all, head + 4, next));
            i = next;
        }
        return parts;
    }

    static int indexOf(byte[] b, byte[] d, int from) {
        outer:
        for (int i = from; i <= b.length - d.length; i++) {
            for (int j = 0; j < d.length; j++) if (b[i + j] != d[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- lookups and helpers ----
    private long now() { return System.currentTimeMillis(); }

    private long start(Course c) { return t0 + c.start * MIN; }

    private long end(Course c) { return start(c) + c.minutes * MIN; }

    private Student student(long id) {
        for (Student st : s.students) if (st.userId == id) return st;
        throw new Fail(422, "用户不存在，请重新登录");
    }

    private Student byPhone(String phone) {
        for (Student st : s.students) if (st.phone.equals(phone)) return st;
        return null;
    }

    private Grade grade(String id) {
        for (Grade g : s.grades) if (g.id.equals(id)) return g;
        return null;
    }

    private Book book(String id) {
        for (Book b : s.books) if (b.id.equals(id)) return b;
        return null;
    }

    private Course course(String id) {
        for (Course c : s.courses) if (c.id.equals(id)) return c;
        return null;
    }

    private List<Course> courses(Book b) {
        List<Course> cs = new ArrayList<>();
        for (Course c : s.courses) if (c.book.equals(b.id)) cs.add(c);
        return cs;
    }

    private boolean hasBooks(Student st) {
        for (Book b : s.books) if (b.students.contains(st.userId)) return true;
        return false;
    }

    private Book myBook(Student st, String id) {
        Book b = book(id);
        if (b == null || !b.students.contains(st.userId)) throw new Fail(400, "未找到该课本");
        return b;
    }

    private Course myCourse(Student st, String id) {
        Course c = course(id);
        if (c == null) throw new Fail(400, "未找到该课程");
        myBook(st, c.book);
        return c;
    }

    private Work work(Student st, String kind, String courseId) {
        for (Work w : s.works) if (w.userId == st.userId && w.kind.equals(kind) && w.courseId.equals(courseId)) return w;
        return null;
    }

    private static Map<String, Object> page(List<?> rows, String pageNum, String pageSize) {
        int num, size;
        try {
            num = empty(pageNum) ? 1 : Integer.parseInt(pageNum);
            size = empty(pageSize) ? 10 : Integer.parseInt(pageSize);
        } catch (NumberFormatException e) {
            throw new Fail(400, "分页参数错误");
        }
        if (num < 1 || size < 1) throw new Fail(400, "分页参数错误");
        long from = Math.min((long) (num - 1) * size, rows.size());
        return map("rows", rows.subList((int) from, (int) Math.min(from + size, rows.size())), "total", rows.size());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                throw new Fail(400, "请求参数格式错误");
            }
        }
        return q;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Splits the app's comma-joined lists ("a,b," or "a,b"), dropping empty entries. */
    private static List<String> split(String joined) {
        List<String> list = new ArrayList<>();
        for (String part : joined.split(",")) if (!part.trim().isEmpty()) list.add(part.trim());
        return list;
    }

    private static boolean empty(String v) { return v == null || v.isEmpty(); }

    private static String nz(String v) { return v == null ? "" : v; }

    private static String esc(String v) {
        return nz(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String fmt(long t, String pattern) { return new SimpleDateFormat(pattern).format(t); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hexOf(b);
    }

    private static String md5(String v) { return hexOf(digest("MD5", v.getBytes(StandardCharsets.UTF_8))); }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hexOf(byte[] b) {
        StringBuilder h = new StringBuilder();
        for (byte x : b) h.append(String.format("%02x", x));
        return h.toString();
    }
}
