/*
 * Backend stand-in (stubs/server): the state and the endpoints of the app's HTTP backend, as the
 * app's MainPageApi calls them. State lives in memory, seeded from seed.json; lessons are derived
 * from each class's weekdays, times and term.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Backend {
    static final Gson G = new Gson();
    static final SecureRandom RND = new SecureRandom();
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter DTS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter MDHM = DateTimeFormatter.ofPattern("MM-dd HH:mm");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    static final String[] WEEK = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    // ---- seed model (field names are the keys of seed.json) ----
    static class School { int id; String name; }
    static class Teacher {
        String userId, loginName, password, mobile, fullName, photo = "";
        int schId;
        transient String lastMacId;
        transient boolean loggedIn;
    }
    static class Student { String stuId, stuName, loginId, gradeName, classesName; }
    static class Place { String signPlace; double latitude, longitude; int ranges; }
    static class SignConfig { int id, needPlace; List<Place> places = new ArrayList<>(); }
    static class Clazz {
        int id, schId = 2, courseType = 1, status = 1, preClassMinutes = 15, termStartDay = -60, termEndDay = 90;
        String className, courseName, courseCode = "", coverPic = "", weeks = "1,2,3,4,5", startTime = "16:00",
                endTime = "17:00", teacherPlace = "", channelName = "", courseDescr = "", orgDescr = "", teacherMaterialDescr = "";
        List<String> teacherIds = new ArrayList<>();
        List<Student> students = new ArrayList<>();
        SignConfig sign;
        transient LocalDate from, to;
    }
    static class Leave {
        int id, classId, dayOffset, hoursAgo, status = 1;
        String stuId, reason = "", approverId, approveReason = "";
        transient int hour;
        transient LocalDateTime leaveTime, approveTime;
    }
    static class Version { int schId, vTips; String appFlag, version, vDescribe, appUrl; }
    static class Group { int schId; List<String> userIds = new ArrayList<>(); }
    static class Seed {
        List<School> schools = new ArrayList<>();
        List<Teacher> teachers = new ArrayList<>();
        List<Clazz> classes = new ArrayList<>();
        List<Leave> leaves = new ArrayList<>();
        List<Version> versions = new ArrayList<>();
        List<List<String>> binds = new ArrayList<>();
        List<Group> signGroups = new ArrayList<>();
    }

    // ---- records made at run time ----
    static class Sign { String imgUrl; int status; LocalDateTime time; }
    static class Attend { int id, classId, hour; String teacherId; LocalDateTime created; Map<String, Integer> status = new LinkedHashMap<>(); }
    static class SmsCode { final String code; final Instant at; SmsCode(String c, Instant a) { code = c; at = a; } }
    static class Upload { final byte[] bytes; final String type; Upload(byte[] b, String t) { bytes = b; type = t; } }

    /** One request: parameters (query and form), JSON body, uploaded file, caller and base URL. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        JsonObject body;
        byte[] file;
        String fileName, base, setCookie;
        Teacher me;
        String s(String k) { return p.get(k); }
        int i(String k, int def) {
            try { return Integer.parseInt(p.get(k).trim()); } catch (Exception e) { return def; }
        }
    }

    final class Lesson {
        final Clazz c; final int hour; final LocalDate date;
        Lesson(Clazz c, int hour, LocalDate date) { this.c = c; this.hour = hour; this.date = date; }
        LocalDateTime start() { return date.atTime(LocalTime.parse(c.startTime)); }
        LocalDateTime end() { return date.atTime(LocalTime.parse(c.endTime)); }
        int teachId() { return c.id * 1000 + hour; }
        /** Teachers of a shared class take its lessons in turn. */
        String teacherId() { return c.teacherIds.get((hour - 1) % c.teacherIds.size()); }
    }

    final Seed seed;
    final ZoneId zone = ZoneId.of(System.getProperty("stub.zone", "GMT+08:00"));
    volatile Clock clock = Clock.systemUTC();
    final BiConsumer<String, String> publisher;
    final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, SmsCode> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, Sign> signs = new HashMap<>();
    final List<Attend> attends = new ArrayList<>();
    final Set<String> ended = new HashSet<>();
    final Set<String> tipsClosed = new HashSet<>();
    final Set<String> binds = new HashSet<>();
    final List<JsonObject> evaluations = new ArrayList<>();
    final Map<String, Upload> files = new HashMap<>();
    int nextId = 1;

    Backend(Path seedFile, BiConsumer<String, String> publisher) throws IOException {
        this.publisher = publisher;
        seed = G.fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
        LocalDate today = today();
        for (Clazz c : seed.classes) {
            c.from = today.plusDays(c.termStartDay);
            c.to = today.plusDays(c.termEndDay);
        }
        for (Leave l : seed.leaves) {
            Lesson lesson = lessons(clazz(l.classId)).stream()
                    .filter(x -> !x.date.isBefore(today.plusDays(l.dayOffset))).findFirst().orElse(null);
            if (lesson == null) continue;
            l.hour = lesson.hour;
            l.leaveTime = now().minusHours(l.hoursAgo);
            if (l.status != 1) l.approveTime = l.leaveTime.plusHours(1);
        }
        seed.leaves.removeIf(l -> l.hour == 0);
        for (List<String> b : seed.binds) binds.add(pair(b.get(0), b.get(1)));
        Path dir = seedFile.toAbsolutePath().getParent().resolve("files");
        if (Files.isDirectory(dir)) {
            try (Stream<Path> list = Files.list(dir)) {
                for (Path f : (Iterable<Path>) list::iterator) {
                    files.put(f.getFileName().toString(), new Upload(Files.readAllBytes(f), type(f.getFileName().toString())));
                }
            }
        }
        routes();
    }

    private void routes() {
        String cas = "/cas-admin", tp = "/after-class-server/teacherPort/", prof = "/after-class-server/teacher/profile/";
        routes.put(cas + "/auth/login/forAllUser", this::login);
        routes.put(cas + "/sms/sendGroupCode/forAllUser", q -> sendCode(q, true));
        routes.put(cas + "/cas/user/sendSms_forAllUser", q -> sendCode(q, false));
        routes.put("/after-class-server/sms/forAllUser/sendCode", q -> sendCode(q, true));
        routes.put(cas + "/cas/afterClass/user/forgotPassword_forAllUser", this::forgotPassword);
        routes.put(cas + "/cas/user/modifyPassWorld", this::changePassword);
        routes.put(cas + "/cas/user/updateAfterClassUserPhone/forAllUser", this::bindPhone);
        routes.put(cas + "/auth/changeLogin", this::changeLogin);
        routes.put("/backend-web/bind/profileIOS", q -> ok("datas", o("user", user(q, q.me)), ""));
        routes.put("/backend-web/bind/updatePlatformByPrimaryKey", q -> ok(null, null, ""));
        routes.put("/news-web/version/getAppVersionBySchId", this::checkUpdate);
        routes.put(tp + "tutorialClassPage", this::classList);
        routes.put(tp + "getTeacherInfo", this::teacherInfo);
        routes.put(tp + "tutorialClassDetail", this::classDetail);
        routes.put(tp + "getTeachClass", this::teachClass);
        routes.put(tp + "checkIfOnDuty", q -> teaches(q.s("teacherId"), clazz(q.i("tutorialClassId", 0)))
                ? ok(null, null, "") : fail("该教师已不在该班级任教"));
        routes.put(tp + "queryPendingLeaveQuestsCount", this::pendingCount);
        routes.put(tp + "queryTeachMonthSchedule", this::monthSchedule);
        routes.put(tp + "queryTeachDaySchedule", this::daySchedule);
        routes.put("/after-class-server/Api/teacherSign/forAllUser/getTime",
                q -> ok("datas", LocalDateTime.ofInstant(clock.instant(), ZoneOffset.UTC).format(ISO), ""));
        routes.put(tp + "endClass", this::endClass);
        routes.put(tp + "getSignRecord", this::signRecord);
        routes.put(tp + "getSignTips", q -> ok("datas", tipsClosed.contains(q.s("userId")) ? "1" : null, ""));
        routes.put(tp + "closeSignTips", q -> {
            tipsClosed.add(q.s("userId"));
            return ok(null, null, "已关闭");
        });
        routes.put(tp + "getSignPlace", this::signPlace);
        routes.put(tp + "addSign", this::addSign);
        routes.put("/upload", this::upload);
        routes.put(tp + "queryLastAttend", this::lastAttend);
        routes.put(tp + "attend", this::attend);
        routes.put(tp + "queryAttendDetail", this::attendDetail);
        routes.put(tp + "queryAttendList", this::attendList);
        routes.put(tp + "queryLeaveRequests", this::leaveRequests);
        routes.put("/after-class-server/personalCenter/getLeaveById", this::leaveById);
        routes.put(tp + "leaveRequest/pass", q -> decide(q, 2));
        routes.put(tp + "leaveRequest/reject", q -> decide(q, 3));
        routes.put(tp + "teacherEvaluate", this::evaluate);
        routes.put(prof + "listTeacherBind", this::bindList);
        routes.put(prof + "removeTeacherBind", this::removeBind);
        routes.put(prof + "saveTeacherBind", this::saveBind);
        routes.put(prof + "checkBind_forAllUser", this::checkBind);
        routes.put("/teacher-sign-server/signGroups/checkUserSignGroup", this::signGroup);
    }

    // ---- helpers ----
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : G.toJsonTree(kv[i + 1]));
        }
        return j;
    }

    /** Success envelope: code 1, the message as msg and message, the payload under key. */
    static JsonObject ok(String key, Object payload, String msg) {
        JsonObject j = o("code", 1, "msg", msg, "message", msg);
        if (key != null && payload != null) j.add(key, payload instanceof JsonElement ? (JsonElement) payload : G.toJsonTree(payload));
        return j;
    }

    static JsonObject fail(String msg) { return o("code", 0, "msg", msg, "message", msg); }

    static JsonObject page(List<?> all, int num, int size) {
        num = Math.max(num, 1);
        size = Math.max(size, 1);
        int total = all.size(), pages = (int) ((total + (long) size - 1) / size);
        int from = (int) Math.min(total, (long) (num - 1) * size), to = (int) Math.min(total, (long) from + size);
        return o("list", G.toJsonTree(all.subList(from, to)), "pages", pages);
    }

    static String pair(String a, String b) { return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a; }
    static String nz(String s) { return s == null ? "" : s; }
    static String str(JsonObject b, String k) { return b != null && b.has(k) && !b.get(k).isJsonNull() ? b.get(k).getAsString() : null; }
    static int num(JsonObject b, String k) {
        try { return b.get(k).getAsInt(); } catch (Exception e) { return 0; }
    }
    static double dbl(JsonObject b, String k) {
        try { return b.get(k).getAsDouble(); } catch (Exception e) { return 0; }
    }
    static String type(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }
    static String token() {
        byte[] b = new byte[16];
        RND.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    LocalDateTime now() { return LocalDateTime.ofInstant(clock.instant(), zone); }
    LocalDate today() { return now().toLocalDate(); }
    static String url(Req q, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return nz(path);
        return q.base + "/" + path.replaceFirst("^/+", "");
    }

    Teacher teacher(String id) { return seed.teachers.stream().filter(t -> t.userId.equals(id)).findFirst().orElse(null); }
    Teacher byMobile(String phone) { return seed.teachers.stream().filter(t -> t.mobile.equals(phone)).findFirst().orElse(null); }
    Teacher byLogin(String name) {
        return seed.teachers.stream().filter(t -> t.loginName.equals(name) || t.mobile.equals(name)).findFirst().orElse(null);
    }
    Teacher bySession(String token) { return token == null ? null : teacher(sessions.get(token)); }
    Clazz clazz(int id) { return seed.classes.stream().filter(c -> c.id == id).findFirst().orElse(null); }
    String school(int id) { return seed.schools.stream().filter(s -> s.id == id).map(s -> s.name).findFirst().orElse(""); }
    static boolean teaches(String tid, Clazz c) { return c != null && c.teacherIds.contains(tid); }
    String names(Clazz c) { return c.teacherIds.stream().map(id -> teacher(id).fullName).collect(Collectors.joining(",")); }

    List<Lesson> lessons(Clazz c) {
        List<Lesson> out = new ArrayList<>();
        if (c == null) return out;
        Set<Integer> days = new HashSet<>();
        for (String w : c.weeks.split(",")) if (!w.isBlank()) days.add(Integer.parseInt(w.trim()));
        int hour = 0;
        for (LocalDate d = c.from; !d.isAfter(c.to); d = d.plusDays(1)) {
            if (days.contains(d.getDayOfWeek().getValue())) out.add(new Lesson(c, ++hour, d));
        }
        return out;
    }
    Lesson lesson(Clazz c, int hour) { return lessons(c).stream().filter(l -> l.hour == hour).findFirst().orElse(null); }
    /** The teacher's own lessons (of classes taught, lessons taken by that teacher) on a day. */
    List<Lesson> lessonsOn(String tid, LocalDate day) {
        List<Lesson> out = new ArrayList<>();
        for (Clazz c : seed.classes) {
            if (!teaches(tid, c) || day.isBefore(c.from) || day.isAfter(c.to)) continue;
            for (Lesson l : lessons(c)) if (l.date.equals(day) && l.teacherId().equals(tid)) out.add(l);
        }
        out.sort(Comparator.comparing(Lesson::start));
        return out;
    }
    int openType(Lesson l) { return l.date.isBefore(today()) ? 1 : l.date.equals(today()) ? 2 : 0; }

    JsonObject signVO(Lesson l) {
        Sign in = signs.get(l.teacherId() + "|" + l.teachId() + "|1"), out = signs.get(l.teacherId() + "|" + l.teachId() + "|2");
        return o("preClassMinutes", l.c.preClassMinutes,
                "signInStatus", in == null ? 4 : in.status, "signInTime", in == null ? null : in.time.format(HM),
                "signOutStatus", out == null ? 4 : out.status, "signOutTime", out == null ? null : out.time.format(HM),
                "stuAttendance", attend(l.c.id, l.hour) == null ? 0 : 1,
                "endClassNotice", ended.contains(l.c.id + "|" + l.hour) ? 1 : 0);
    }

    JsonObject lessonJson(Lesson l) {
        return o("id", l.teachId(), "teacherId", l.teacherId(), "classHourNum", l.hour, "classStartTime", l.start().format(DT),
                "classEndTime", l.end().format(DT), "week", WEEK[l.date.getDayOfWeek().getValue()], "classOpenType", openType(l),
                "signVO", signVO(l));
    }

    JsonObject user(Req q, Teacher t) {
        return o("userId", t.userId, "fullName", t.fullName, "mobile", t.mobile, "schId", t.schId);
    }

    // ---- session ----
    JsonObject sendCode(Req q, boolean registeredOnly) {
        String phone = q.s("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号格式不正确");
        if (registeredOnly && byMobile(phone) == null) return fail("该手机号未注册");
        String code = String.format("%06d", RND.nextInt(1_000_000));
        codes.put(phone, new SmsCode(code, clock.instant()));
        lastCodes.put(phone, code);
        // Unlike a real text-message service, this stub sends nothing to the phone. The code is
        // only printed to standard output, yet the caller still gets the success reply.
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return ok(null, null, "验证码已发送");
    }

    /** A code is good once, for ten minutes after it was sent. */
    boolean useCode(String phone, String code) {
        SmsCode c = phone == null ? null : codes.get(phone);
        if (c == null || !c.code.equals(code) || Duration.between(c.at, clock.instant()).toMinutes() >= 10) return false;
        codes.remove(phone);
        return true;
    }

    JsonObject login(Req q) {
        String name = q.s("loginName"), code = q.s("code"), mac = q.s("macId");
        Teacher t;
        if (code != null) {
            t = byMobile(name);
            if (t == null) return fail("该手机号未注册");
            if (!useCode(name, code)) return fail("验证码错误");
        } else {
            t = byLogin(name);
            if (t == null) return fail("账号不存在");
            if (!t.password.equals(q.s("psw"))) return fail("密码错误");
        }
        if (t.loggedIn && !nz(t.lastMacId).equals(nz(mac))) publisher.accept(t.userId, "{\"type\":\"login\"}");
        return session(q, t, mac, "登录成功");
    }

    JsonObject session(Req q, Teacher t, String mac, String msg) {
        t.loggedIn = true;
        t.lastMacId = mac;
        String token = token();
        sessions.put(token, t.userId);
        q.setCookie = "token=" + token + "; Path=/";
        return o("code", 1, "msg", msg, "data", o("token", token, "schId", t.schId));
    }

    JsonObject forgotPassword(Req q) {
        Teacher t = byMobile(q.s("phone"));
        if (t == null) return fail("该手机号未注册");
        if (!useCode(q.s("phone"), q.s("code"))) return fail("验证码错误");
        if (nz(q.s("password")).isEmpty()) return fail("密码不能为空");
        t.password = q.s("password");
        return ok(null, null, "密码重置成功");
    }

    JsonObject changePassword(Req q) {
        Teacher t = teacher(q.s("userId"));
        if (t == null) return fail("用户不存在");
        if (!t.password.equals(q.s("ps"))) return fail("原密码错误");
        if (nz(q.s("passworld")).isEmpty()) return fail("新密码不能为空");
        t.password = q.s("passworld");
        return ok(null, null, "密码修改成功");
    }

    JsonObject bindPhone(Req q) {
        Teacher t = teacher(q.s("userId")), other = byMobile(q.s("phone"));
        if (t == null) return fail("用户不存在");
        if (other != null && other != t) return fail("该手机号已被其他账号绑定");
        if (!useCode(q.s("phone"), q.s("smsCode"))) return fail("验证码错误");
        t.mobile = q.s("phone");
        return ok(null, null, "绑定成功");
    }

    JsonObject checkUpdate(Req q) {
        int sch = q.i("schId", 0);
        Version v = seed.versions.stream().filter(x -> x.schId == sch && Objects.equals(x.appFlag, q.s("appFlag")))
                .reduce((a, b) -> b).orElse(null);
        if (v == null) return o("returnCode", 0);
        return o("returnCode", 1, "data", o("version", v.version, "vTips", v.vTips, "vDescribe", v.vDescribe, "appUrl", url(q, v.appUrl)));
    }

    // ---- classes ----
    JsonObject classList(Req q) {
        String tid = q.s("userId");
        List<JsonObject> list = seed.classes.stream().filter(c -> teaches(tid, c)).map(c -> o("id", c.id, "className", c.className,
                "schoolName", school(c.schId), "courseCoverPic", url(q, c.coverPic), "attendClassStartTime", c.startTime,
                "attendClassEndTime", c.endTime, "attendClassWeeks", c.weeks, "tutorialClassStatus", c.status)).collect(Collectors.toList());
        return ok("datas", page(list, q.i("pageNum", 1), q.i("pageSize", 15)), "");
    }

    JsonObject teacherInfo(Req q) {
        Teacher t = teacher(q.s("teacherId"));
        if (t == null) return fail("教师不存在");
        return ok("datas", o("orgName", school(t.schId), "zp", url(q, t.photo)), "");
    }

    JsonObject classDetail(Req q) {
        Clazz c = clazz(q.i("tutorialClassId", 0));
        if (c == null) return fail("班级不存在");
        List<Lesson> lessons = lessons(c);
        String tid = q.me != null && teaches(q.me.userId, c) ? q.me.userId : c.teacherIds.get(0);
        JsonObject detail = o("id", c.id, "className", c.className, "courseName", nz(c.courseName), "courseCode", c.courseCode,
                "courseCoverPic", url(q, c.coverPic), "courseType", c.courseType, "tutorialClassStatus", c.status,
                "schName", school(c.schId), "courseHourNum", lessons.size(),
                "attendClassStartDate", c.from.format(D), "attendClassEndDate", c.to.format(D), "attendClassWeeks", c.weeks,
                "attendClassStartTime", c.startTime, "attendClassEndTime", c.endTime, "teacherPlace", c.teacherPlace,
                "teacherName", names(c), "teacherId", tid, "channelName", c.channelName, "courseDescr", c.courseDescr,
                "orgDescr", c.orgDescr, "teacherMaterialDescr", c.teacherMaterialDescr);
        JsonArray members = new JsonArray();
        for (Student s : c.students) {
            members.add(o("stuId", s.stuId, "stuName", s.stuName, "loginId", s.loginId, "gradeName", s.gradeName,
                    "classesName", s.classesName));
        }
        return ok("datas", o("tutorialClassDetail", detail, "applyTutorialClass", members), "");
    }

    JsonObject teachClass(Req q) {
        Clazz c = clazz(q.i("tutorialClassId", 0));
        if (c == null) return fail("班级不存在");
        return ok("datas", page(lessons(c).stream().map(this::lessonJson).collect(Collectors.toList()), q.i("page", 1), q.i("rows", 10)), "");
    }

    // ---- timetable ----
    static LocalDate day(String s) {
        String[] p = nz(s).trim().split("[-.]");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 1);
    }

    JsonObject monthSchedule(Req q) {
        LocalDate first;
        try { first = day(q.s("month")); } catch (Exception e) { return fail("月份格式不正确"); }
        List<Long> days = new ArrayList<>();
        for (LocalDate d = first.withDayOfMonth(1); d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            if (!lessonsOn(q.s("teacherId"), d).isEmpty()) days.add(d.atTime(12, 0).atZone(zone).toInstant().toEpochMilli());
        }
        return ok("datas", days, "");
    }

    JsonObject daySchedule(Req q) {
        LocalDate d;
        try { d = day(q.s("day")); } catch (Exception e) { return fail("日期格式不正确"); }
        List<JsonObject> list = new ArrayList<>();
        for (Lesson l : lessonsOn(q.s("teacherId"), d)) {
            list.add(o("classId", l.c.id, "className", l.c.className, "courseName", nz(l.c.courseName), "classHourNum", l.hour,
                    "startTime", l.start().format(MDHM), "endTime", l.end().format(MDHM), "schoolName", school(l.c.schId),
                    "teacherPlace", l.c.teacherPlace, "teachId", l.teachId(), "signVO", signVO(l)));
        }
        return ok("datas", list, "");
    }

    JsonObject endClass(Req q) {
        Clazz c = clazz(q.i("tutorialClassId", 0));
        Lesson l = lesson(c, q.i("classHourNum", 0));
        if (l == null) return fail("课时不存在");
        if (!teaches(q.s("teacherId"), c)) return fail("该教师已不在该班级任教");
        if (!ended.add(c.id + "|" + l.hour)) return fail("本课时已推送过下课通知");
        return ok(null, null, "下课通知已推送");
    }

    // ---- sign-in ----
    JsonObject signRecord(Req q) {
        Sign s = signs.get(q.s("teacherId") + "|" + q.s("teachId") + "|" + q.s("signType"));
        return ok("datas", s == null ? null : o("imgUrl", s.imgUrl), "");
    }

    JsonObject signPlace(Req q) {
        Clazz c = clazz(q.i("tutorialClassId", 0));
        SignConfig cfg = c == null || c.sign == null ? new SignConfig() : c.sign;
        JsonArray places = new JsonArray();
        for (Place p : cfg.places) {
            places.add(o("signPlace", p.signPlace, "latitude", p.latitude, "longitude", p.longitude, "ranges", p.ranges));
        }
        return ok("datas", o("id", cfg.id, "needPlace", cfg.needPlace, "signPlacelist", places), "");
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    JsonObject addSign(Req q) {
        JsonObject b = q.body;
        Clazz c = clazz(num(b, "tutorialClassId"));
        int type = num(b, "signType"), teachId = num(b, "teachId");
        String tid = str(b, "teacherId");
        Lesson l = c == null ? null : lesson(c, teachId - c.id * 1000);
        if (l == null || teachId / 1000 != c.id) return fail("课时不存在");
        if (!l.teacherId().equals(tid)) return fail("该课时不由您负责");
        if (type != 1 && type != 2) return fail("签到类型不正确");
        if (nz(str(b, "imgUrl")).isEmpty()) return fail("请先拍照");
        LocalDateTime now = now();
        if (type == 1 && now.plusMinutes(c.preClassMinutes).isBefore(l.start())) return fail("开课前" + c.preClassMinutes + "分钟开始签到");
        if (type == 2 && !signs.containsKey(tid + "|" + teachId + "|1")) return fail("请先签到");
        if (c.sign != null && c.sign.needPlace == 1 && c.sign.places.stream()
                .noneMatch(p -> metres(dbl(b, "latitude"), dbl(b, "longitude"), p.latitude, p.longitude) <= p.ranges)) {
            return fail("不在签到范围内");
        }
        Sign s = new Sign();
        s.imgUrl = str(b, "imgUrl");
        s.time = now;
        s.status = type == 1 ? (now.isAfter(l.start()) ? 2 : 1) : (now.isBefore(l.end()) ? 3 : 1);
        signs.put(tid + "|" + teachId + "|" + type, s);
        return ok(null, null, type == 1 ? "签到成功" : "签退成功");
    }

    JsonObject upload(Req q) {
        if (q.file == null) return o("returnCode", 0);
        String orig = nz(q.fileName), ext = orig.contains(".") ? orig.substring(orig.lastIndexOf('.') + 1) : "";
        String name = token().substring(0, 16) + (ext.isEmpty() ? "" : "." + ext);
        files.put(name, new Upload(q.file, type(name)));
        return o("returnCode", 1, "filePreviewPathFull", q.base + "/files/" + name);
    }

    // ---- attendance ----
    Attend attend(int classId, int hour) {
        return attends.stream().filter(a -> a.classId == classId && a.hour == hour).findFirst().orElse(null);
    }

    boolean onLeave(int classId, int hour, String stuId) {
        return seed.leaves.stream().anyMatch(l -> l.classId == classId && l.hour == hour && l.stuId.equals(stuId) && l.status == 2);
    }

    /** The six counters: 2 early leave, 3 absent, 4 late, 5 leave, anything else present. */
    static JsonObject counts(Map<String, Integer> st, int hour) {
        int[] n = new int[6];
        for (int v : st.values()) n[v >= 2 && v <= 5 ? v : 1]++;
        return o("totalCount", st.size(), "attendCount", n[1], "earlyDropCount", n[2], "absenceCount", n[3], "lateCount", n[4],
                "leaveCount", n[5], "classHourNum", hour);
    }

    JsonObject studentRow(Student s, int status) {
        return o("stuId", s.stuId, "stuName", s.stuName, "loginId", s.loginId, "gradeName", s.gradeName, "className", s.classesName,
                "status", status);
    }

    JsonObject lastAttend(Req q) {
        Clazz c = clazz(q.i("tutorialClassId", 0));
        int hour = q.i("classHourNum", 0);
        if (lesson(c, hour) == null) return fail("课时不存在");
        Attend a = attend(c.id, hour);
        Map<String, Integer> st = new LinkedHashMap<>();
        JsonArray rows = new JsonArray();
        for (Student s : c.students) {
            boolean locked = onLeave(c.id, hour, s.stuId);
            int v = locked ? 5 : a != null ? a.status.getOrDefault(s.stuId, 1) : 1;
            st.put(s.stuId, v);
            JsonObject row = studentRow(s, v);
            row.addProperty("immutable", locked ? 1 : 0);
            rows.add(row);
        }
        JsonObject d = counts(st, hour);
        d.add("pageInfo", rows);
        return ok("datas", d, "");
    }

    JsonObject attend(Req q) {
        JsonObject b = q.body;
        Clazz c = clazz(num(b, "tutorialClassId"));
        int hour = num(b, "classHourNum");
        String tid = str(b, "teacherId");
        if (lesson(c, hour) == null) return fail("课时不存在");
        if (!teaches(tid, c)) return fail("该教师已不在该班级任教");
        Map<String, Integer> given = new HashMap<>();
        for (JsonElement e : b.getAsJsonArray("detailDT0s")) given.put(str(e.getAsJsonObject(), "stuId"), num(e.getAsJsonObject(), "status"));
        Attend a = attend(c.id, hour);
        if (a == null) {
            a = new Attend();
            a.id = nextId++;
            a.classId = c.id;
            a.hour = hour;
            attends.add(a);
        }
        a.teacherId = tid;
        a.created = now();
        a.status.clear();
        for (Student s : c.students) {
            a.status.put(s.stuId, onLeave(c.id, hour, s.stuId) ? 5 : given.getOrDefault(s.stuId, 1));
        }
        return ok(null, null, "点名成功");
    }

    List<JsonObject> details(Attend a) {
        List<JsonObject> rows = new ArrayList<>();
        for (Student s : clazz(a.classId).students) {
            if (a.status.containsKey(s.stuId)) rows.add(studentRow(s, a.status.get(s.stuId)));
        }
        return rows;
    }

    JsonObject attendDetail(Req q) {
        int cid = q.i("tutorialClassId", 0);
        List<JsonObject> list = new ArrayList<>();
        attends.stream().filter(a -> a.classId == cid).sorted(Comparator.comparingInt((Attend a) -> a.hour).reversed()).forEach(a -> {
            JsonObject row = counts(a.status, a.hour);
            Teacher t = teacher(a.teacherId);
            for (Map.Entry<String, JsonElement> e : o("id", a.id, "teacherName", t == null ? "" : t.fullName,
                    "createTime", a.created.format(DTS)).entrySet()) {
                row.add(e.getKey(), e.getValue());
            }
            list.add(row);
        });
        return ok("datas", page(list, q.i("pageNum", 1), q.i("pageSize", 10)), "");
    }

    JsonObject attendList(Req q) {
        int id = q.i("id", 0);
        Attend a = attends.stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (a == null) return fail("点名记录不存在");
        JsonObject d = counts(a.status, a.hour);
        d.add("pageInfo", page(details(a), q.i("pageNum", 1), q.i("pageSize", 10)));
        return ok("datas", d, "");
    }

    // ---- leave ----
    /** A pending request whose lesson day has passed counts as expired (4). */
    int status(Leave l) {
        Lesson lesson = lesson(clazz(l.classId), l.hour);
        return l.status == 1 && lesson.date.isBefore(today()) ? 4 : l.status;
    }

    JsonObject pendingCount(Req q) {
        Clazz c = clazz(q.i("tutorialClassId", 0));
        long n = !teaches(q.s("teacherId"), c) ? 0 : seed.leaves.stream().filter(l -> l.classId == c.id && status(l) == 1).count();
        return ok("datas", n, "");
    }

    JsonObject leaveRow(Leave l) {
        Clazz c = clazz(l.classId);
        Lesson lesson = lesson(c, l.hour);
        Student s = c.students.stream().filter(x -> x.stuId.equals(l.stuId)).findFirst().orElse(new Student());
        return o("id", l.id, "stuName", s.stuName, "classHourNum", l.hour, "attendClassDate", lesson.date.format(D),
                "attendClassStartTime", c.startTime, "attendClassEndTime", c.endTime, "approveStatus", status(l),
                "leaveTime", l.leaveTime.format(DT), "leaveReason", l.reason);
    }

    JsonObject leaveRequests(Req q) {
        int cid = q.i("tutorialClassId", 0);
        List<JsonObject> list = seed.leaves.stream().filter(l -> l.classId == cid)
                .sorted(Comparator.comparing((Leave l) -> l.leaveTime).reversed()).map(this::leaveRow).collect(Collectors.toList());
        return ok("datas", page(list, q.i("pageNum", 1), q.i("pageSize", 10)), "");
    }

    JsonObject leaveById(Req q) {
        int id = q.i("leaveId", 0);
        Leave l = seed.leaves.stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (l == null) return fail("请假记录不存在");
        Clazz c = clazz(l.classId);
        Student s = c.students.stream().filter(x -> x.stuId.equals(l.stuId)).findFirst().orElse(new Student());
        Teacher approver = teacher(l.approverId), own = teacher(lesson(c, l.hour).teacherId());
        JsonObject d = leaveRow(l);
        for (Map.Entry<String, JsonElement> e : o("loginId", s.loginId, "stuGradeName", s.gradeName, "stuClassName", s.classesName,
                "tutorialClassName", c.className, "courseName", nz(c.courseName), "ownApproverName", own.fullName,
                "approverName", approver == null ? "" : approver.fullName,
                "approveTime", l.approveTime == null ? "" : l.approveTime.format(DT), "approveReason", nz(l.approveReason)).entrySet()) {
            d.add(e.getKey(), e.getValue());
        }
        return ok("datas", d, "");
    }

    JsonObject decide(Req q, int to) {
        int id = q.i("leaveId", 0);
        Leave l = seed.leaves.stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (l == null) return fail("请假记录不存在");
        String tid = q.s("teacherId"), opinion = nz(q.s("opinion")).trim();
        if (!teaches(tid, clazz(l.classId))) return fail("您不是该班级的任课教师");
        if (status(l) == 4) return fail("该请假已过期");
        if (status(l) != 1) return fail("该请假已审批");
        if (to == 3 && opinion.isEmpty()) return fail("请填写驳回理由");
        l.status = to;
        l.approverId = tid;
        l.approveTime = now();
        l.approveReason = opinion;
        Attend a = attend(l.classId, l.hour);
        if (to == 2 && a != null && a.status.containsKey(l.stuId)) a.status.put(l.stuId, 5);
        return ok(null, null, "审批成功");
    }

    // ---- evaluation ----
    JsonObject evaluate(Req q) {
        JsonObject b = q.body;
        Clazz c = clazz(num(b, "tutorialClassId"));
        if (c == null) return fail("班级不存在");
        if (!teaches(str(b, "teacherId"), c)) return fail("该教师已不在该班级任教");
        JsonArray ids = b.has("stuIds") && b.get("stuIds").isJsonArray() ? b.getAsJsonArray("stuIds") : new JsonArray();
        JsonArray imgs = b.has("imgUrls") && b.get("imgUrls").isJsonArray() ? b.getAsJsonArray("imgUrls") : new JsonArray();
        if (ids.size() == 0) return fail("请选择学生");
        for (JsonElement e : ids) {
            if (c.students.stream().noneMatch(s -> s.stuId.equals(e.getAsString()))) return fail("学生不在该班级");
        }
        int level = num(b, "evaluateLevel");
        if (level < 1 || level > 4) return fail("请选择评价等级");
        if (nz(str(b, "remark")).isEmpty() && imgs.size() == 0) return fail("请填写评语或上传图片");
        JsonObject e = b.deepCopy();
        e.addProperty("id", nextId++);
        e.addProperty("createTime", now().format(DTS));
        evaluations.add(e);
        return ok(null, null, "评价成功");
    }

    // ---- associated accounts ----
    JsonObject bindRow(Teacher t, int isDefault) {
        return o("teacherId", t.userId, "teacherName", t.fullName, "loginName", t.loginName, "schName", school(t.schId),
                "isDefault", isDefault);
    }

    List<Teacher> linked(Teacher t) {
        return seed.teachers.stream().filter(x -> x != t && binds.contains(pair(t.userId, x.userId))).collect(Collectors.toList());
    }

    JsonObject bindList(Req q) {
        Teacher t = teacher(q.s("teacherId"));
        if (t == null) return fail("用户不存在");
        JsonArray list = new JsonArray();
        list.add(bindRow(t, 1));
        for (Teacher x : linked(t)) list.add(bindRow(x, 0));
        return ok("datas", list, "");
    }

    JsonObject removeBind(Req q) {
        String a = q.s("teacherId"), b = q.s("bindTeacherId");
        if (Objects.equals(a, b)) return fail("不能解绑当前登录的账号");
        if (!binds.remove(pair(nz(a), nz(b)))) return fail("未关联该账号");
        return ok(null, null, "解绑成功");
    }

    JsonObject saveBind(Req q) {
        Teacher a = teacher(q.s("teacherId")), b = teacher(q.s("bindTeacherId"));
        if (a == null || b == null) return fail("用户不存在");
        if (a == b) return fail("不能关联自己");
        if (binds.contains(pair(a.userId, b.userId))) return fail("该账号已关联");
        if (linked(a).size() >= 5) return fail("最多关联5个账号");
        binds.add(pair(a.userId, b.userId));
        return ok(null, null, "关联成功");
    }

    JsonObject checkBind(Req q) {
        Teacher t;
        if ("2".equals(q.s("type"))) {
            t = byMobile(q.s("phone"));
            if (t == null) return fail("该手机号未注册");
            if (!useCode(q.s("phone"), q.s("code"))) return fail("验证码错误");
        } else {
            t = byLogin(q.s("loginName"));
            if (t == null) return fail("账号不存在");
            if (!t.password.equals(q.s("psw"))) return fail("密码错误");
        }
        if (q.me != null && q.me == t) return fail("不能关联当前登录的账号");
        if (q.me != null && binds.contains(pair(q.me.userId, t.userId))) return fail("该账号已关联");
        return ok("datas", user(q, t), "验证成功");
    }

    JsonObject changeLogin(Req q) {
        Teacher t = byLogin(q.s("loginName"));
        if (t == null) return fail("账号不存在");
        if (t != q.me && !binds.contains(pair(q.me.userId, t.userId))) return fail("该账号未关联当前账号");
        return session(q, t, q.s("macId"), "切换成功");
    }

    JsonObject signGroup(Req q) {
        Teacher t = teacher(q.s("userId"));
        int sch = q.i("schId", 0) != 0 ? q.i("schId", 0) : t == null ? 0 : t.schId;
        boolean in = t != null && seed.signGroups.stream().anyMatch(g -> g.schId == sch && g.userIds.contains(t.userId));
        return o("data", in ? 1 : 0);
    }
}
