// Stand-in for the app's backend server, with its SMS gateway, WeChat sign-in and pay, Qiniu upload host and billing: an in-memory HTTP server on 127.0.0.1.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.InProcessIm;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves every endpoint the app calls from its own in-memory data, seeded from seed.json.
 * Requests are form POSTs to base URL + endpoint; answers are {"code":0,"msg":…,"data":…}, a
 * failure has a non-zero code and a Chinese msg. The session is the sid that usr/login or
 * usr/wxlogin gave, sent as a header or form field (a uid beside it is accepted and not needed).
 */
public class BackendServer {
    /** Rows per page of every paged list (pagenum starts at 1). */
    public static final int PAGE_SIZE = 10;
    static final Gson GSON = new Gson();
    static final String JSON = "application/json; charset=utf-8";
    static final String BUCKET = "app-files";

    final HttpServer http;
    final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    final String base;
    final SecureRandom random = new SecureRandom();
    final byte[] secret = new byte[20];
    final long started = System.currentTimeMillis();
    long nextId = 10001;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, JsonObject> skillTypes = new LinkedHashMap<>();
    JsonArray reportTypes;
    JsonArray professions;
    JsonObject version;
    byte[] apk;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final List<Bill> bills = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<Map<String, String>> reports = new ArrayList<>();
    /** WeChat identities by nickname, codes and access tokens: each {openid, unionid, nickname}. */
    final Map<String, String[]> wxIdentities = new HashMap<>();
    final Map<String, String[]> wxCodes = new HashMap<>();
    final Map<String, String[]> wxTokens = new HashMap<>();

    static class User {
        public String uid, phone, sid, imaccid, imToken, nickname, photo, gender, birthday, intro,
                profession, unionid, loginType, guildId, redCertification, clientId;
        public int genderCode;
        public double wallet;
        public List<Integer> labels = new ArrayList<>();
        public List<String> pics = new ArrayList<>();
        public List<Own> skills = new ArrayList<>();
        public Set<String> focus = new LinkedHashSet<>(), black = new LinkedHashSet<>(), read = new HashSet<>();

        Own skill(int code) {
            for (Own o : skills) if (o.code == code) return o;
            return null;
        }

        boolean complete() {
            return !empty(nickname) && !empty(photo) && (genderCode == 1 || genderCode == 2);
        }
    }

    /** A skill a user applied for or holds, with its invitation ways. */
    static class Own {
        public int code, checkStatus;
        public boolean show = true;
        public String gameId, skillLevel, userPhoto, skillPhoto, skillAudio, intro;
        public List<Way> ways = new ArrayList<>();

        Way way(int type) {
            for (Way w : ways) if (w.type == type) return w;
            return null;
        }
    }

    static class Way {
        public int type;
        public String name;
        public double price;
        public List<Float> prices = new ArrayList<>();
        public boolean show = true, closed;
    }

    /** status: 0 unpaid, 2 paid and to be confirmed, 3 accepted, 4 in service, 5 finished, 6 refused. */
    static class Order {
        public String serial, inviteUid, invitedUid, remark, paytype;
        public int code, inviteType, times, status, payStatus;
        public long inviteTime, createTime;
        public double price, total;
    }

    /** A WeChat payment or a recharge waiting for the billing service; serial is null for a recharge. */
    static class Payment {
        public String id, uid, serial;
        public double amount;
        public boolean paid;
    }

    static class Bill {
        public String uid, title, photo;
        public double amount;
        public long time;
    }

    /** kind 1 service notice, 2 system notice; uid null goes to every user. */
    static class Notice {
        public String id, uid, from, content, typeName;
        public int kind, typeCode;
        public long time;
    }

    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(1, msg);
    }

    BackendServer(JsonObject seed) throws IOException {
        random.nextBytes(secret);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        files.put("seed/avatar.png", png(new Color(0xF28DB2)));
        files.put("seed/skill.png", png(new Color(0x4A90E2)));
        files.put("seed/voice.wav", wav());
        load(seed);
        http.start();
    }

    /** Starts a server with the seed data on a free port of 127.0.0.1. */
    public static BackendServer start() {
        try (InputStream in = seedStream()) {
            return new BackendServer(JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static InputStream seedStream() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        return in != null ? in : new FileInputStream("stubs/backend/seed.json");
    }

    /** The base URL the app's setting points at, e.g. "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- test hooks: what a test or the start does in place of a phone, WeChat, billing or an admin

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The uid of the user with this phone, or null. */
    public synchronized String uidOf(String phone) {
        User u = byPhone(phone);
        return u == null ? null : u.uid;
    }

    /** A one-time WeChat authorization code for the WeChat user with this nickname. */
    public synchronized String wxCode(String nickname) {
        String[] id = wxIdentities.computeIfAbsent(nickname, n -> new String[]{"o" + hex(8), "u" + hex(8), n});
        String code = hex(8);
        wxCodes.put(code, id);
        return code;
    }

    /** The id of the user's newest unpaid WeChat payment or recharge, or null. */
    public synchronized String pendingPayment(String uid) {
        String id = null;
        for (Payment p : payments.values()) if (p.uid.equals(uid) && !p.paid) id = p.id;
        return id;
    }

    /** Billing says paid: a payment id (prepayid or recharge id) or an order serial with a WeChat payment. */
    public synchronized boolean markPaid(String id) {
        for (Payment p : payments.values()) {
            if (p.paid || !(id.equals(p.id) || id.equals(p.serial))) continue;
            p.paid = true;
            if (p.serial == null) {
                User u = users.get(p.uid);
                u.wallet = money(u.wallet + p.amount);
                bill(u.uid, "余额充值", p.amount, null);
            } else if (orders.get(p.serial).status == 0) {
                paid(orders.get(p.serial), "wx");
            }
            return true;
        }
        return false;
    }

    /** An administrator's review of a skill application: passed (checkStatus 1) or rejected (3). */
    public synchronized void reviewSkill(String uid, int code, boolean pass) {
        User u = users.get(uid);
        Own o = u == null ? null : u.skill(code);
        if (o == null || o.checkStatus != 2) throw new IllegalStateException("no application under review");
        o.checkStatus = pass ? 1 : 3;
        notice(uid, 2, "审核通知", 3, null, "你的技能「" + name(code) + "」" + (pass ? "审核通过" : "未通过审核"));
    }

    /** Delivers a notice (kind 1 service, 2 system) to one user, or to everyone when uid is null. */
    public synchronized void notice(String uid, int kind, String content) {
        notice(uid, kind, kind == 1 ? "客服消息" : "系统公告", 1, null, content);
    }

    /** Publishes a new app version (upgradeTypeCode 1 prompts, 2 forces) and its APK. */
    public synchronized void publishVersion(String num, String describe, int upgradeTypeCode) {
        version.addProperty("num", num);
        version.addProperty("describe", describe);
        version.addProperty("upgradeTypeCode", upgradeTypeCode);
        version.addProperty("upgradeType", upgradeTypeCode == 2 ? "强制升级" : "提示升级");
        apk = zip("AndroidManifest.xml", "versionName=" + num);
    }

    /** The bytes stored under an upload key (or its URL), or null. */
    public synchronized byte[] file(String keyOrUrl) {
        return files.get(key(keyOrUrl));
    }

    /** The reports stored so far, each the fields sent plus id and uid. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /** A user's guild id and influencer certification as submitted, for an administrator to review. */
    public synchronized String[] certification(String uid) {
        User u = users.get(uid);
        return new String[]{u.guildId, u.redCertification};
    }

    // ---- seed

    void load(JsonObject seed) {
        version = seed.getAsJsonObject("version");
        apk = zip("AndroidManifest.xml", "versionName=" + version.get("num").getAsString());
        for (JsonElement e : seed.getAsJsonArray("skillTypes")) {
            skillTypes.put(e.getAsJsonObject().get("code").getAsInt(), e.getAsJsonObject());
        }
        reportTypes = seed.getAsJsonArray("reportTypes");
        professions = seed.getAsJsonArray("professions");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = newUser();
            u.phone = str(s, "phone");
            u.nickname = str(s, "nickname");
            u.gender = str(s, "gender");
            u.genderCode = Integer.parseInt(u.gender);
            u.birthday = str(s, "birthday");
            u.intro = str(s, "intro");
            u.profession = str(s, "profession");
            u.photo = "seed/avatar.png";
            imProfile(u);
            for (JsonElement l : s.getAsJsonArray("labels")) u.labels.add(l.getAsInt());
            if (!s.has("skills")) continue;
            for (JsonElement k : s.getAsJsonArray("skills")) {
                JsonObject sk = k.getAsJsonObject();
                Own o = grant(u, sk.get("code").getAsInt());
                o.checkStatus = 1;
                o.skillLevel = str(sk, "skillLevel");
                o.gameId = str(sk, "gameId");
                o.intro = str(sk, "intro");
                o.skillAudio = str(sk, "skillAudio");
                o.userPhoto = o.skillPhoto = "seed/skill.png";
                for (JsonElement w : sk.getAsJsonArray("ways")) {
                    o.way(w.getAsJsonObject().get("type").getAsInt()).price = w.getAsJsonObject().get("price").getAsDouble();
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            byPhone(e.getAsJsonArray().get(0).getAsString()).focus.add(byPhone(e.getAsJsonArray().get(1).getAsString()).uid);
        }
        int i = 0;
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("id", "c" + (++i));
            c.addProperty("uid", byPhone(str(c, "from")).uid);
            c.addProperty("userid", byPhone(str(c, "to")).uid);
            c.addProperty("createTime", started - i * 3600_000L);
            comments.add(c);
        }
        JsonObject n = seed.getAsJsonObject("notices");
        for (int kind = 1; kind <= 2; kind++) {
            JsonArray list = n.getAsJsonArray(kind == 1 ? "service" : "system");
            for (int k = 0; k < list.size(); k++) {
                Notice notice = notice(null, kind, kind == 1 ? "客服消息" : "系统公告", 1, null, list.get(k).getAsString());
                notice.time = started - (k + 1) * 60_000L;
            }
        }
    }

    User newUser() {
        User u = new User();
        u.uid = String.valueOf(nextId++);
        u.imaccid = "im" + u.uid;
        users.put(u.uid, u);
        return u;
    }

    /** Adds the skill with the invitation ways and first prices of its type (not yet checked). */
    Own grant(User u, int code) {
        Own o = new Own();
        o.code = code;
        for (JsonElement e : skillTypes.get(code).getAsJsonArray("ways")) {
            Way w = new Way();
            w.type = e.getAsJsonObject().get("type").getAsInt();
            w.name = str(e.getAsJsonObject(), "name");
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("prices")) w.prices.add(p.getAsFloat());
            w.price = w.prices.get(0);
            o.ways.add(w);
        }
        u.skills.add(o);
        return o;
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone != null && u.phone.equals(phone)) return u;
        return null;
    }

    // ---- HTTP

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                upload(ex, multipart(body, type));
                return;
            }
            if (path.startsWith("files/") || path.startsWith("download/")) {
                byte[] data;
                synchronized (this) {
                    data = path.startsWith("files/") ? files.get(path.substring(6))
                            : path.equals("download/" + apkName()) ? apk : null;
                }
                if (data == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(ex, 200, mime(path), data);
                return;
            }
            Map<String, String> p = new HashMap<>();
            String sid = ex.getRequestHeaders().getFirst("sid");
            if (sid != null) p.put("sid", sid);
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(body, UTF_8), p);
            if (path.startsWith("sns/")) {
                JsonObject r;
                synchronized (this) {
                    r = wechat(path, p);
                }
                send(ex, 200, JSON, r.toString().getBytes(UTF_8));
                return;
            }
            JsonObject answer = new JsonObject();
            try {
                Object data;
                synchronized (this) {
                    data = dispatch(path, p);
                }
                answer.addProperty("code", 0);
                answer.addProperty("msg", data instanceof String ? (String) data : "成功");
                answer.add("data", GSON.toJsonTree(data));
            } catch (Fail f) {
                answer.addProperty("code", f.code);
                answer.addProperty("msg", f.getMessage());
            }
            send(ex, 200, JSON, answer.toString().getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, JSON, "{\"code\":500,\"msg\":\"服务器内部错误\"}".getBytes(UTF_8));
        }
    }

    Object dispatch(String path, Map<String, String> p) {
        switch (path) {
            case "": return root(p);
            case "sys/initial/startup": return "启动成功";
            case "usr/loginsms": return loginSms(p);
            case "usr/login": return login(p);
            case "usr/wxlogin": return wxLogin(p);
            case "usr/myinfo": return self(me(p));
            case "usr/otherinfo": return otherInfo(p);
            case "usr/update": return update(p);
            case "usr/profession": return professions;
            case "usr/logout": me(p).sid = null; return "已退出登录";
            case "sys/getui/bindAlias": me(p).clientId = need(p, "clientId", "缺少推送标识"); return "绑定成功";
            case "sys/appVersion/obtainVersion": return version(p);
            case "sys/qiniu/token": return uploadToken(p);
            case "sys/report/listtype": return reportTypes;
            case "sys/report/add": return report(p);
            case "skill/skilltype": return skillTypes(p);
            case "skill/hasskills": return hasSkills(p);
            case "skill/update": return skillUpdate(p);
            case "skill/skillauth": return skillAuth(p);
            case "plaza/list": return plaza(p);
            case "friend/addinterest": return follow(p);
            case "friend/delinterest": return unfollow(p);
            case "friend/addblack": return block(me(p), target(p, "blackuid"));
            case "friend/delblack": return unblock(me(p), p.get("blackuid"));
            case "friend/friends": case "friend/focus": case "friend/fans": return relations(path.substring(7), p);
            case "comment/list": return comments(p);
            case "invite/new": return invite(p);
            case "invite/inviteorder": case "invite/invitedorder": return orders(path.equals("invite/inviteorder"), p);
            case "invite/detail": return orderJson(order(me(p), p), null);
            case "invite/agree": return agree(p);
            case "invite/complete": return complete(p);
            case "invite/pay": return pay(p);
            case "wallet/chongzhi": return recharge(p);
            case "wallet/moneylist": return bills(p);
            case "message/list": return messageList(p);
            case "message/service": return noticePage(1, p);
            case "message/system": return noticePage(2, p);
            default: throw new Fail(404, "接口不存在：" + path);
        }
    }

    /** The root path serves five requests told apart by their fields. */
    Object root(Map<String, String> p) {
        if (p.containsKey("key")) return search(session(p), p);
        User me = me(p);
        if (p.containsKey("userId")) return unblock(me, p.get("userId"));
        if (p.containsKey("guildId")) {
            me.guildId = need(p, "guildId", "请输入公会ID");
            return "公会ID已提交";
        }
        if (p.containsKey("redCertification")) {
            me.redCertification = need(p, "redCertification", "请填写认证信息");
            return "认证信息已提交，请等待审核";
        }
        List<JsonObject> list = new ArrayList<>();
        for (String uid : me.black) list.add(person(users.get(uid), me));
        return page(list, p);
    }

    // ---- accounts

    Object loginSms(Map<String, String> p) {
        String phone = phone(p);
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        // No SMS is sent: the code is only printed and kept in smsCodes, where smsCode() hands it
        // to a test. The SMS gateway this imitates would deliver it to the phone.
        System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
        return "验证码已发送";
    }

    Object login(Map<String, String> p) {
        String phone = phone(p);
        if (empty(p.get("code")) || !p.get("code").equals(smsCodes.get(phone))) throw fail("验证码错误");
        smsCodes.remove(phone);
        User u = byPhone(phone);
        if (u == null) {
            u = newUser();
            u.phone = phone;
        }
        return signIn(u, "phone");
    }

    Object wxLogin(Map<String, String> p) {
        JsonObject d = parse(p.get("wxdata"));
        String[] id = d == null ? null : wxTokens.get(str(d, "access_token"));
        if (id == null || !id[0].equals(str(d, "openid"))) throw fail("微信授权已失效，请重新登录");
        User u = null;
        for (User x : users.values()) if (id[1].equals(x.unionid)) u = x;
        if (u == null) {
            u = newUser();
            u.unionid = id[1];
            u.nickname = str(d, "name");
            u.photo = key(str(d, "profile_image_url"));
            String g = str(d, "gender");
            if ("1".equals(g) || "2".equals(g)) {
                u.gender = g;
                u.genderCode = Integer.parseInt(g);
            }
        }
        return signIn(u, "weixin");
    }

    /** Registers the user's name and avatar with the IM service, as the app's server does with the IM server. */
    void imProfile(User u) {
        InProcessIm.instance.updateProfile(u.imaccid, u.nickname, url(u.photo));
    }

    JsonObject signIn(User u, String type) {
        u.sid = hex(16);
        u.imToken = hex(16);
        u.loginType = type;
        imProfile(u);
        JsonObject o = self(u);
        o.addProperty("sid", u.sid);
        o.addProperty("imToken", u.imToken);
        return o;
    }

    /** The WeChat sign-in service: GET sns/oauth2/access_token?code=…, GET sns/userinfo. */
    JsonObject wechat(String path, Map<String, String> p) {
        JsonObject r = new JsonObject();
        if (path.equals("sns/oauth2/access_token")) {
            // Only code is read. WeChat's sns/oauth2/access_token also requires appid, secret and
            // grant_type=authorization_code and fails without them; this stub ignores those
            // fields.
            String[] id = wxCodes.remove(String.valueOf(p.get("code")));
            if (id == null) return wxError(40029, "invalid code");
            String token = hex(16);
            wxTokens.put(token, id);
            r.addProperty("access_token", token);
            // Tokens here never expire: wxTokens keeps them for the server's whole life despite
            // expires_in 7200. WeChat's access tokens stop working after that many seconds.
            r.addProperty("expires_in", 7200);
            // The refresh token is random and never stored. With no sns/oauth2/refresh_token path
            // here, using it gets errcode 40066, unlike WeChat, which exchanges it for a new
            // access token.
            r.addProperty("refresh_token", hex(16));
            r.addProperty("openid", id[0]);
            r.addProperty("scope", "snsapi_userinfo");
            r.addProperty("unionid", id[1]);
        } else if (path.equals("sns/userinfo")) {
            String[] id = wxTokens.get(String.valueOf(p.get("access_token")));
            if (id == null || !id[0].equals(p.get("openid"))) return wxError(40001, "invalid credential, access_token is invalid");
            r.addProperty("openid", id[0]);
            r.addProperty("nickname", id[2]);
            // sex, province, city, country and headimgurl are the same fixed values for every
            // identity, where WeChat returns each user's own; only openid, nickname and unionid
            // differ here.
            r.addProperty("sex", 1);
            r.addProperty("province", "广东");
            r.addProperty("city", "深圳");
            r.addProperty("country", "中国");
            r.addProperty("headimgurl", url("seed/avatar.png"));
            r.add("privilege", new JsonArray());
            r.addProperty("unionid", id[1]);
        } else {
            return wxError(40066, "invalid url");
        }
        return r;
    }

    static JsonObject wxError(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", code);
        r.addProperty("errmsg", msg);
        return r;
    }

    Object otherInfo(Map<String, String> p) {
        User u = users.get(String.valueOf(p.get("uid")));
        if (u == null) throw fail("用户不存在");
        return person(u, session(p));
    }

    /** The profile update: each UserInfo field the app sends as a form field; others stay. All checks come before any change. */
    Object update(Map<String, String> p) {
        User u = me(p);
        String nickname = p.containsKey("nickname") ? p.get("nickname").trim() : u.nickname;
        if (p.containsKey("nickname") && nickname.isEmpty()) throw fail("昵称不能为空");
        String birthday = empty(p.get("birthday")) ? u.birthday : p.get("birthday");
        if (!empty(p.get("birthday"))) {
            try {
                if (LocalDate.parse(birthday).isAfter(LocalDate.now())) throw fail("生日不能晚于今天");
            } catch (RuntimeException e) {
                throw e instanceof Fail ? e : fail("生日格式不正确");
            }
        }
        String g = !empty(p.get("genderCode")) && !"0".equals(p.get("genderCode")) ? p.get("genderCode") : p.get("gender");
        if (!empty(g) && !g.equals("1") && !g.equals("2")) throw fail("性别设置有误");
        String photo = empty(p.get("photo")) ? u.photo : key(p.get("photo"));
        if (!empty(p.get("photo")) && !photo.startsWith("http") && !files.containsKey(photo)) throw fail("头像未上传");
        String pic = key(p.get("fileUrl"));
        if (!empty(pic) && !files.containsKey(pic)) throw fail("图片未上传");
        List<Integer> labels = u.labels;
        if (!empty(p.get("code"))) {
            labels = new ArrayList<>();
            for (String c : p.get("code").split(",")) {
                Integer code = null;
                try {
                    code = Integer.valueOf(c.trim());
                } catch (NumberFormatException ignored) {
                }
                if (code == null || !skillTypes.containsKey(code)) throw fail("所选兴趣不存在");
                labels.add(code);
            }
        }
        u.nickname = nickname;
        u.birthday = birthday;
        u.photo = photo;
        u.labels = labels;
        if (!empty(g)) {
            u.gender = g;
            u.genderCode = Integer.parseInt(g);
        }
        if (p.containsKey("intro")) u.intro = p.get("intro");
        if (p.containsKey("profession")) u.profession = p.get("profession");
        if (!empty(pic) && !u.pics.contains(pic)) u.pics.add(pic);
        imProfile(u);
        return self(u);
    }

    Object version(Map<String, String> p) {
        String num = need(p, "versionNum", "缺少版本号");
        JsonObject v = version.deepCopy();
        boolean sameClient = version.get("appClientTypeCode").getAsString().equals(p.get("appClientTypeCode"));
        v.addProperty("haveNewVersion", sameClient && compareVersions(version.get("num").getAsString(), num) > 0);
        v.addProperty("location", base + "download/" + apkName());
        v.addProperty("createTime", started);
        return v;
    }

    String apkName() {
        return "app-" + version.get("num").getAsString() + ".apk";
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? digits(x[i]) : 0, i < y.length ? digits(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static int digits(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    // ---- uploads (Qiniu style: a token for one key, then a multipart POST of token, key, file);
    // the token request sends suffix (jpg, mp4) and type (1 avatar, 2 picture, 3 audio); the key,
    // and so the token's fileName, is the address the file is served at after its upload

    Object uploadToken(Map<String, String> p) {
        User u = me(p);
        String ext = p.getOrDefault("suffix", "jpg").toLowerCase();
        if (!ext.matches("[a-z0-9]{1,5}")) throw fail("文件类型不支持");
        String folder;
        switch (p.getOrDefault("type", "1")) {
            case "1": folder = "avatar"; break;
            case "2": folder = "picture"; break;
            case "3": folder = "audio"; break;
            default: throw fail("上传类型有误");
        }
        String key = url(folder + "/" + u.uid + "/" + System.currentTimeMillis() + hex(3) + "." + ext);
        String policy = b64(("{\"scope\":\"" + BUCKET + ":" + key + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(UTF_8));
        JsonObject t = new JsonObject();
        // Qiniu tokens have the form AccessKey:EncodedSign:EncodedPutPolicy, and Qiniu rejects an
        // unknown access key. Here the first part is fixed text that upload() never checks, and
        // the sign uses the secret drawn at construction, so a token from one server instance
        // fails at another.
        t.addProperty("filetoken", "standin:" + b64(hmac(policy)) + ":" + policy);
        t.addProperty("fileName", key);
        t.addProperty("fileurl", key);
        return t;
    }

    void upload(HttpExchange ex, Map<String, byte[]> parts) throws IOException {
        String token = text(parts.get("token")), key = text(parts.get("key")), crc = text(parts.get("crc32"));
        byte[] file = parts.get("file");
        int status = 200;
        String error = null;
        synchronized (this) {
            String[] t = token == null ? new String[0] : token.split(":");
            JsonObject policy = t.length == 3 && t[1].equals(b64(hmac(t[2])))
                    ? parse(new String(Base64.getUrlDecoder().decode(t[2]), UTF_8)) : null;
            String scope = policy == null ? "" : str(policy, "scope");
            String scoped = scope.substring(scope.indexOf(':') + 1);
            if (key == null) key = scoped;
            if (policy == null || policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                status = 401;
                error = "bad token";
            } else if (!key.equals(scoped)) {
                status = 403;
                error = "key doesn't match with scope";
            } else if (file == null || file.length == 0) {
                status = 400;
                error = "file is empty";
            } else if (crc != null && !crc.equals(String.valueOf(crc32(file)))) {
                status = 406;
                error = "crc32 not match";
            } else {
                files.put(key(key), file);
            }
        }
        JsonObject r = new JsonObject();
        if (error != null) {
            r.addProperty("error", error);
        } else {
            r.addProperty("key", key);
            r.addProperty("hash", sha1(file));
            r.addProperty("url", url(key));
        }
        ex.getResponseHeaders().set("X-Reqid", hex(8));
        send(ex, status, JSON, r.toString().getBytes(UTF_8));
    }

    // ---- skills

    Object skillTypes(Map<String, String> p) {
        User u = session(p);
        JsonArray has = new JsonArray(), entertainments = new JsonArray(), games = new JsonArray();
        for (JsonObject t : skillTypes.values()) {
            Own o = u == null ? null : u.skill(t.get("code").getAsInt());
            JsonObject s = skillJson(t, null, null);
            s.addProperty("checkStatus", o == null ? 0 : o.checkStatus);
            (t.get("type").getAsInt() == 2 ? games : entertainments).add(s);
        }
        if (u != null) for (Own o : u.skills) has.add(skillJson(skillTypes.get(o.code), o, u));
        JsonObject r = new JsonObject();
        r.add("hasSkills", has);
        r.add("entertainments", entertainments);
        r.add("games", games);
        return r;
    }

    Object hasSkills(Map<String, String> p) {
        User u = empty(p.get("uid")) ? me(p) : users.get(p.get("uid"));
        if (u == null) throw fail("用户不存在");
        JsonArray list = new JsonArray();
        for (Own o : u.skills) if (o.checkStatus == 1) list.add(skillJson(skillTypes.get(o.code), o, u));
        return list;
    }

    /** Saves which skills and ways show and their prices, from the user JSON sent as returnBody. */
    Object skillUpdate(Map<String, String> p) {
        User u = me(p);
        JsonObject body = parse(p.get("returnBody"));
        if (body == null) throw fail("提交内容有误");
        JsonArray skills = body.has("skills") && body.get("skills").isJsonArray() ? body.getAsJsonArray("skills") : new JsonArray();
        for (int pass = 0; pass < 2; pass++) { // the first pass checks everything, the second saves
            for (JsonElement e : skills) {
                JsonObject s = e.getAsJsonObject();
                Own o = u.skill(s.get("code").getAsInt());
                if (o == null || o.checkStatus != 1) throw fail("你还没有技能：" + name(s.get("code").getAsInt()));
                if (pass == 1) o.show = s.has("show") && s.get("show").getAsBoolean();
                if (!s.has("types") || !s.get("types").isJsonArray()) continue;
                for (JsonElement te : s.getAsJsonArray("types")) {
                    JsonObject t = te.getAsJsonObject();
                    Way w = o.way(t.get("type").getAsInt());
                    if (w == null) throw fail("邀请方式不存在");
                    double price = t.has("price") ? t.get("price").getAsDouble() : w.price;
                    boolean allowed = false;
                    for (Float f : w.prices) allowed |= Math.abs(f - price) < 0.001;
                    if (!allowed) throw fail(w.name + "的价格不在可选范围内");
                    if (pass == 1) {
                        w.price = price;
                        w.show = t.has("show") && t.get("show").getAsBoolean();
                        w.closed = t.has("isClosed") && t.get("isClosed").getAsBoolean();
                    }
                }
            }
        }
        return "保存成功";
    }

    Object skillAuth(Map<String, String> p) {
        User u = me(p);
        int code = integer(p, "code", "请选择技能");
        JsonObject t = skillTypes.get(code);
        if (t == null) throw fail("技能不存在");
        Own o = u.skill(code);
        if (o != null && o.checkStatus == 1) throw fail("你已拥有该技能资质");
        if (o != null && o.checkStatus == 2) throw fail("该技能正在审核中");
        String photo = stored(p, "userPhoto", "请上传个人照片");
        String audio = stored(p, "skillAudio", "请录制语音介绍");
        String skillPhoto = empty(p.get("skillPhoto")) ? null : stored(p, "skillPhoto", null);
        if (empty(p.get("intro"))) throw fail("请填写技能介绍");
        if (t.get("showLevel").getAsInt() == 1
                && (p.get("skillLevel") == null || !t.getAsJsonArray("levels").contains(new JsonPrimitive(p.get("skillLevel"))))) {
            throw fail("请选择段位");
        }
        if (o == null) o = grant(u, code);
        o.checkStatus = 2;
        o.userPhoto = photo;
        o.skillAudio = audio;
        o.skillPhoto = skillPhoto;
        o.gameId = p.get("gameId");
        o.skillLevel = p.get("skillLevel");
        o.intro = p.get("intro");
        return "提交成功，请等待审核";
    }

    String stored(Map<String, String> p, String name, String missing) {
        String k = key(p.get(name));
        if (empty(k)) throw fail(missing);
        if (!files.containsKey(k)) throw fail("文件未上传：" + k);
        return k;
    }

    // ---- people and follows

    Object plaza(Map<String, String> p) {
        User me = session(p);
        List<JsonObject> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u != me && u.complete() && (me == null || !me.black.contains(u.uid))) list.add(person(u, me));
        }
        return page(list, p);
    }

    Object search(User me, Map<String, String> p) {
        String key = p.get("key").trim();
        List<JsonObject> list = new ArrayList<>();
        for (User u : users.values()) {
            if (!key.isEmpty() && u != me && (u.uid.equals(key) || (u.nickname != null && u.nickname.contains(key)))) {
                list.add(person(u, me));
            }
        }
        return page(list, p);
    }

    Object follow(Map<String, String> p) {
        User me = me(p), u = target(p, "addinterestuid");
        if (u == me) throw fail("不能关注自己");
        if (me.black.contains(u.uid) || u.black.contains(me.uid)) throw fail("无法关注该用户");
        if (!me.focus.add(u.uid)) throw fail("已关注该用户");
        return "关注成功";
    }

    Object unfollow(Map<String, String> p) {
        if (!me(p).focus.remove(String.valueOf(p.get("delinterestuid")))) throw fail("你还没有关注TA");
        return "已取消关注";
    }

    Object block(User me, User u) {
        if (u == me) throw fail("不能拉黑自己");
        if (!me.black.add(u.uid)) throw fail("该用户已在黑名单中");
        me.focus.remove(u.uid);
        u.focus.remove(me.uid);
        return "已加入黑名单";
    }

    Object unblock(User me, String uid) {
        if (empty(uid) || !me.black.remove(uid)) throw fail("该用户不在黑名单中");
        return "已移出黑名单";
    }

    /** friends (mutual follows), focus (whom I follow) or fans (who follow me). */
    Object relations(String which, Map<String, String> p) {
        User me = me(p);
        List<JsonObject> list = new ArrayList<>();
        for (User u : users.values()) {
            boolean mine = me.focus.contains(u.uid), theirs = u.focus.contains(me.uid);
            if (which.equals("friends") ? mine && theirs : which.equals("focus") ? mine : theirs) list.add(person(u, me));
        }
        return page(list, p);
    }

    User target(Map<String, String> p, String field) {
        User u = users.get(String.valueOf(p.get(field)));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    Object comments(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            if (!empty(p.get("userid")) && !str(c, "userid").equals(p.get("userid"))) continue;
            if (!empty(p.get("skilltype")) && !c.get("skilltype").getAsString().equals(p.get("skilltype"))) continue;
            JsonObject r = c.deepCopy();
            r.remove("from");
            r.remove("to");
            User from = users.get(str(c, "uid"));
            r.addProperty("nickname", from.nickname);
            r.addProperty("photo", url(from.photo));
            list.add(r);
        }
        return page(list, p);
    }

    // ---- orders, payment, wallet

    Object invite(Map<String, String> p) {
        User me = me(p), to = target(p, "invitedUid");
        if (to == me) throw fail("不能邀请自己");
        if (to.black.contains(me.uid)) throw fail("对方暂时无法接受你的邀请");
        int code = integer(p, "code", "请选择技能");
        Own o = to.skill(code);
        if (o == null || o.checkStatus != 1 || !o.show) throw fail("对方未开通该技能");
        Way w = o.way(integer(p, "inviteType", "请选择邀请方式"));
        if (w == null || !w.show || w.closed) throw fail("对方未开通该邀请方式");
        int times = integer(p, "times", "请选择数量");
        if (times < 1) throw fail("数量至少为1");
        Order order = new Order();
        try {
            order.inviteTime = Long.parseLong(p.get("inviteTime").trim());
        } catch (RuntimeException e) {
            throw fail("请选择邀请时间");
        }
        order.serial = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
        order.inviteUid = me.uid;
        order.invitedUid = to.uid;
        order.code = code;
        order.inviteType = w.type;
        order.times = times;
        order.price = w.price;
        order.total = money(w.price * times);
        order.remark = p.get("remark");
        order.createTime = System.currentTimeMillis();
        orders.put(order.serial, order);
        return orderJson(order, me);
    }

    Object orders(boolean sent, Map<String, String> p) {
        User me = me(p);
        List<JsonObject> list = new ArrayList<>();
        List<Order> all = new ArrayList<>(orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Order o = all.get(i);
            if ((sent ? o.inviteUid : o.invitedUid).equals(me.uid)) list.add(orderJson(o, me));
        }
        return page(list, p);
    }

    Order order(User me, Map<String, String> p) {
        Order o = orders.get(String.valueOf(p.get("serial")));
        if (o == null || !(o.inviteUid.equals(me.uid) || o.invitedUid.equals(me.uid))) throw fail("订单不存在");
        if (o.status == 3 && o.inviteTime <= System.currentTimeMillis()) o.status = 4; // the time has come
        return o;
    }

    /** The invited user accepts (status 3) or refuses (status 6) a paid order; a refusal refunds. */
    Object agree(Map<String, String> p) {
        User me = me(p);
        Order o = order(me, p);
        if (!o.invitedUid.equals(me.uid)) throw fail("只有被邀请人可以处理该订单");
        User inviter = users.get(o.inviteUid);
        if ("3".equals(p.get("status"))) {
            if (o.status != 1 && o.status != 2) throw fail("当前订单状态不能接受");
            o.status = 3;
            order(me, p);
            orderNotice(inviter.uid, me.nickname + "接受了你的邀请（" + name(o.code) + "）");
            return "已接受邀请";
        }
        if ("6".equals(p.get("status"))) {
            if (o.status > 2) throw fail("当前订单状态不能拒绝");
            o.status = 6;
            if (o.payStatus == 1) {
                o.payStatus = 2;
                inviter.wallet = money(inviter.wallet + o.total);
                bill(inviter.uid, "订单退款-" + name(o.code), o.total, me.photo);
            }
            orderNotice(inviter.uid, me.nickname + "拒绝了你的邀请（" + name(o.code) + "）" + (o.payStatus == 2 ? "，款项已退回余额" : ""));
            return "已拒绝邀请";
        }
        throw fail("无效的操作");
    }

    /** The inviter finishes an order in service; the invited user is paid. */
    Object complete(Map<String, String> p) {
        User me = me(p);
        Order o = order(me, p);
        if (!o.inviteUid.equals(me.uid)) throw fail("只有邀请人可以完成订单");
        if (o.status != 4) throw fail("当前订单状态不能完成");
        o.status = 5;
        User to = users.get(o.invitedUid);
        to.wallet = money(to.wallet + o.total);
        bill(to.uid, "订单收入-" + name(o.code), o.total, me.photo);
        orderNotice(to.uid, "订单已完成，收入" + o.total + "元已到账");
        return "订单已完成";
    }

    /** paytype qb pays from the wallet; wx answers WeChat prepay params and waits for billing. */
    Object pay(Map<String, String> p) {
        User me = me(p);
        Order o = order(me, p);
        if (!o.inviteUid.equals(me.uid)) throw fail("订单不存在");
        if (o.status != 0) throw fail("订单已支付或已关闭");
        if (!empty(p.get("amount"))) {
            double amount;
            try {
                amount = Double.parseDouble(p.get("amount"));
            } catch (NumberFormatException e) {
                throw fail("支付金额有误");
            }
            if (Math.abs(amount - o.total) > 0.001) throw fail("支付金额与订单不符");
        }
        if ("qb".equals(p.get("paytype"))) {
            if (me.wallet + 0.001 < o.total) throw fail("余额不足，请先充值");
            me.wallet = money(me.wallet - o.total);
            paid(o, "qb");
            return "支付成功";
        }
        if (!"wx".equals(p.get("paytype"))) throw fail("请选择支付方式");
        Payment pay = payment(me.uid, o.total);
        pay.serial = o.serial;
        JsonObject params = new JsonObject();
        params.addProperty("partnerid", "1900000109");
        params.addProperty("prepayid", pay.id);
        params.addProperty("nonce_str", hex(8));
        params.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.addProperty("package", "Sign=WXPay");
        params.addProperty("sign", b64(hmac(params.toString())));
        JsonObject r = new JsonObject();
        r.add("prepayparam", params);
        return r;
    }

    void paid(Order o, String paytype) {
        o.status = 2;
        o.payStatus = 1;
        o.paytype = paytype;
        User to = users.get(o.invitedUid), from = users.get(o.inviteUid);
        bill(o.inviteUid, (paytype.equals("qb") ? "余额支付-" : "微信支付-") + name(o.code), -o.total, to.photo);
        orderNotice(to.uid, from.nickname + "邀请你" + name(o.code) + " " + o.times + "单，请及时确认");
    }

    Object recharge(Map<String, String> p) {
        User me = me(p);
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(String.valueOf(p.get("balance")));
        double amount = m.find() ? Double.parseDouble(m.group()) : 0;
        if (amount <= 0) throw fail("请选择充值金额");
        payment(me.uid, money(amount));
        return "充值订单已提交，支付完成后到账";
    }

    Payment payment(String uid, double amount) {
        Payment pay = new Payment();
        pay.id = "wx" + hex(12);
        pay.uid = uid;
        pay.amount = amount;
        payments.put(pay.id, pay);
        return pay;
    }

    void bill(String uid, String title, double amount, String photo) {
        Bill b = new Bill();
        b.uid = uid;
        b.title = title;
        b.amount = amount;
        b.photo = photo;
        b.time = System.currentTimeMillis();
        bills.add(b);
    }

    /** Bill rows, newest first, in the shape the list reads (nickname = title, intro = amount). */
    Object bills(Map<String, String> p) {
        User me = me(p);
        List<JsonObject> list = new ArrayList<>();
        for (int i = bills.size() - 1; i >= 0; i--) {
            Bill b = bills.get(i);
            if (!b.uid.equals(me.uid)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", "b" + i);
            r.addProperty("nickname", b.title);
            r.addProperty("intro", String.format("%+.2f元  %s", b.amount, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(b.time))));
            r.addProperty("photo", url(b.photo));
            r.addProperty("amount", b.amount);
            r.addProperty("createTime", b.time);
            list.add(r);
        }
        return page(list, p);
    }

    // ---- reports and notices

    Object report(Map<String, String> p) {
        User me = me(p);
        boolean known = false;
        for (JsonElement t : reportTypes) known |= t.getAsJsonObject().get("code").getAsString().equals(p.get("code"));
        if (!known) throw fail("请选择举报类型");
        if (empty(p.get("content")) || p.get("content").trim().isEmpty()) throw fail("请填写举报内容");
        target(p, "toUid");
        if (!empty(p.get("photos"))) for (String k : p.get("photos").split(",")) if (!files.containsKey(key(k))) throw fail("图片未上传");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", "r" + (reports.size() + 1));
        r.put("uid", me.uid);
        for (String f : new String[]{"code", "content", "toUid", "photos"}) if (p.containsKey(f)) r.put(f, p.get(f));
        reports.add(r);
        return "举报成功，我们会尽快处理";
    }

    Notice notice(String uid, int kind, String typeName, int typeCode, String from, String content) {
        Notice n = new Notice();
        n.id = "n" + (notices.size() + 1);
        n.uid = uid;
        n.kind = kind;
        n.typeName = typeName;
        n.typeCode = typeCode;
        n.from = from;
        n.content = content;
        n.time = System.currentTimeMillis();
        notices.add(n);
        return n;
    }

    void orderNotice(String uid, String content) {
        notice(uid, 2, "订单通知", 2, null, content);
    }

    /** The user's notices of one kind, newest first. */
    List<Notice> visible(User u, int kind) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : notices) if (n.kind == kind && (n.uid == null || n.uid.equals(u.uid))) list.add(n);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /** One row per notice kind: its newest content and the unread count (always present). */
    Object messageList(Map<String, String> p) {
        User me = me(p);
        JsonArray rows = new JsonArray();
        for (int kind = 1; kind <= 2; kind++) {
            List<Notice> list = visible(me, kind);
            if (list.isEmpty()) continue;
            int unread = 0;
            for (Notice n : list) if (!me.read.contains(n.id)) unread++;
            JsonObject r = new JsonObject();
            r.addProperty("typeTiding", kind);
            r.addProperty("typeTidingName", kind == 1 ? "客服消息" : "系统通知");
            r.addProperty("type", kind);
            r.addProperty("typeName", r.get("typeTidingName").getAsString());
            r.addProperty("content", list.get(0).content);
            r.addProperty("createTime", list.get(0).time);
            r.addProperty("noReadNum", String.valueOf(unread));
            rows.add(r);
        }
        return rows;
    }

    /** A page of service (kind 1, optional type = csdTypeCode) or system notices; the rows sent count as read. */
    Object noticePage(int kind, Map<String, String> p) {
        User me = me(p);
        List<Notice> list = visible(me, kind);
        if (kind == 1 && !empty(p.get("type"))) list.removeIf(n -> !String.valueOf(n.typeCode).equals(p.get("type")));
        List<JsonObject> rows = new ArrayList<>();
        for (Notice n : page(list, p)) {
            me.read.add(n.id);
            JsonObject r = new JsonObject();
            r.addProperty("id", n.id);
            r.addProperty("createTime", n.time);
            r.addProperty("content", n.content);
            r.addProperty("acceptUid", me.uid);
            r.addProperty("initiateUid", n.from);
            r.addProperty(kind == 1 ? "csdType" : "tidingsType", n.typeName);
            r.addProperty(kind == 1 ? "csdTypeCode" : "tidingsTypeCode", n.typeCode);
            rows.add(r);
        }
        return rows;
    }

    // ---- JSON shapes of the app's beans

    /** UserInfo as another user sees it: follow and block are the viewer's. */
    JsonObject person(User u, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("photo", url(u.photo));
        o.addProperty("gender", u.gender);
        o.addProperty("genderCode", u.genderCode);
        o.addProperty("age", age(u.birthday));
        o.addProperty("intro", u.intro);
        o.addProperty("profession", u.profession);
        o.addProperty("imaccid", u.imaccid);
        o.addProperty("infoIsOk", u.complete());
        JsonArray labels = new JsonArray();
        for (int code : u.labels) labels.add(skillJson(skillTypes.get(code), null, null));
        o.add("labels", labels);
        JsonArray pics = new JsonArray();
        for (String k : u.pics) {
            JsonObject a = new JsonObject();
            a.addProperty("url", url(k));
            a.addProperty("type", 2);
            pics.add(a);
        }
        o.add("pics", pics);
        JsonArray skills = new JsonArray();
        for (Own s : u.skills) if (s.checkStatus == 1 && (s.show || u == viewer)) skills.add(skillJson(skillTypes.get(s.code), s, u));
        o.add("skills", skills);
        o.addProperty("follow", viewer != null && viewer.focus.contains(u.uid));
        o.addProperty("block", viewer != null && viewer.black.contains(u.uid));
        return o;
    }

    /** UserInfo of the signed-in user, with phone, wallet and every skill application. */
    JsonObject self(User u) {
        JsonObject o = person(u, u);
        o.addProperty("phone", u.phone);
        o.addProperty("bindphone", u.phone);
        o.addProperty("bindweixin", u.unionid == null ? "0" : "1");
        o.addProperty("birthday", u.birthday);
        o.addProperty("loginType", u.loginType);
        o.addProperty("wallet", u.wallet);
        JsonArray skills = new JsonArray();
        for (Own s : u.skills) skills.add(skillJson(skillTypes.get(s.code), s, u));
        o.add("skills", skills);
        return o;
    }

    /** SkillBean: the type's fields, plus the owner's application and ways when o is given. */
    JsonObject skillJson(JsonObject t, Own o, User owner) {
        JsonObject s = new JsonObject();
        for (String f : new String[]{"code", "name", "type", "showID", "showLevel", "levels", "requirement", "skillExampleIns", "audioIns"}) {
            if (t.has(f)) s.add(f, t.get(f));
        }
        s.addProperty("pic", url("seed/skill.png"));
        s.addProperty("headExample", url("seed/avatar.png"));
        s.addProperty("skillExample", url("seed/skill.png"));
        JsonArray types = new JsonArray();
        if (o == null) {
            for (JsonElement e : t.getAsJsonArray("ways")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.addProperty("code", t.get("code").getAsInt());
                w.addProperty("price", w.getAsJsonArray("prices").get(0).getAsDouble());
                w.addProperty("show", true);
                types.add(w);
            }
        } else {
            s.addProperty("checkStatus", o.checkStatus);
            s.addProperty("show", o.show);
            s.addProperty("gameId", o.gameId);
            s.addProperty("skillLevel", o.skillLevel);
            s.addProperty("level", o.skillLevel);
            s.addProperty("intro", o.intro);
            s.addProperty("userPhoto", url(o.userPhoto));
            s.addProperty("skillPhoto", url(o.skillPhoto));
            s.addProperty("skillAudio", o.skillAudio);
            for (Way w : o.ways) {
                int count = 0;
                for (Order order : orders.values()) {
                    if (order.invitedUid.equals(owner.uid) && order.code == o.code && order.inviteType == w.type && order.status == 5) count++;
                }
                JsonObject j = new JsonObject();
                j.addProperty("name", w.name);
                j.addProperty("type", w.type);
                j.addProperty("code", o.code);
                j.addProperty("price", w.price);
                j.add("prices", GSON.toJsonTree(w.prices));
                j.addProperty("show", w.show);
                j.addProperty("isClosed", w.closed);
                j.addProperty("isSelected", w.show && !w.closed);
                j.addProperty("count", count);
                types.add(j);
            }
        }
        s.add("types", types);
        return s;
    }

    /** OrderInfoBean; imaccid is the other party's. */
    JsonObject orderJson(Order o, User viewer) {
        User a = users.get(o.inviteUid), b = users.get(o.invitedUid);
        JsonObject t = skillTypes.get(o.code);
        JsonObject r = new JsonObject();
        r.addProperty("id", o.serial);
        r.addProperty("serial", o.serial);
        r.addProperty("inviteUid", a.uid);
        r.addProperty("inviteUName", a.nickname);
        r.addProperty("inviteUPhoto", url(a.photo));
        r.addProperty("invitedUid", b.uid);
        r.addProperty("invitedUName", b.nickname);
        r.addProperty("invitedUPhoto", url(b.photo));
        r.addProperty("imaccid", (viewer == null || viewer == a ? b : a).imaccid);
        r.addProperty("createTime", o.createTime);
        r.addProperty("code", o.code);
        r.addProperty("skillName", str(t, "name"));
        r.addProperty("skillPhoto", url("seed/skill.png"));
        r.addProperty("inviteType", o.inviteType);
        for (JsonElement w : t.getAsJsonArray("ways")) {
            if (w.getAsJsonObject().get("type").getAsInt() == o.inviteType) r.addProperty("inviteTypeName", str(w.getAsJsonObject(), "name"));
        }
        r.addProperty("inviteTime", o.inviteTime);
        r.addProperty("times", o.times);
        r.addProperty("price", o.price);
        r.addProperty("total", o.total);
        r.addProperty("realMoney", o.total);
        r.addProperty("amount", String.valueOf(o.total));
        r.addProperty("remark", o.remark);
        r.addProperty("status", o.status);
        r.addProperty("payStatus", o.payStatus);
        r.addProperty("paytype", o.paytype);
        return r;
    }

    // ---- small helpers

    User session(Map<String, String> p) {
        String sid = p.get("sid");
        if (!empty(sid)) for (User u : users.values()) if (sid.equals(u.sid)) return u;
        return null;
    }

    User me(Map<String, String> p) {
        User u = session(p);
        if (u == null) throw new Fail(401, "请先登录");
        return u;
    }

    String name(int code) {
        return skillTypes.containsKey(code) ? str(skillTypes.get(code), "name") : String.valueOf(code);
    }

    static String phone(Map<String, String> p) {
        String phone = p.get("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return phone;
    }

    static String need(Map<String, String> p, String field, String msg) {
        if (empty(p.get(field)) || p.get(field).trim().isEmpty()) throw fail(msg);
        return p.get(field).trim();
    }

    static int integer(Map<String, String> p, String field, String msg) {
        try {
            return Integer.parseInt(p.get(field).trim());
        } catch (RuntimeException e) {
            throw fail(msg);
        }
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int n = 1;
        try {
            n = Math.max(1, Integer.parseInt(p.get("pagenum").trim()));
        } catch (RuntimeException ignored) {
        }
        int from = (int) Math.min(all.size(), (long) (n - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double money(double x) {
        return Math.round(x * 100) / 100.0;
    }

    /** A stored key's URL; URLs pass through. */
    String url(String key) {
        return empty(key) || key.startsWith("http") ? key : base + "files/" + key;
    }

    /** The stored key of one of this server's file URLs; anything else passes through. */
    String key(String url) {
        return url != null && url.startsWith(base + "files/") ? url.substring(base.length() + 6) : url;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    static JsonObject parse(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(data.getBytes(UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    static String sha1(byte[] b) {
        try {
            return b64(MessageDigest.getInstance("SHA-1").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long crc32(byte[] b) {
        CRC32 crc = new CRC32();
        crc.update(b);
        return crc.getValue();
    }

    static void form(String s, Map<String, String> p) {
        if (empty(s)) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8);
            if (!k.isEmpty()) p.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    static Map<String, byte[]> multipart(byte[] body, String type) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return parts;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, start, headerEnd - start, UTF_8));
            if (n.find()) parts.put(n.group(1), Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2)));
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String text(byte[] b) {
        return b == null ? null : new String(b, UTF_8);
    }

    static String mime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A solid square PNG: the seeded avatars' and skills' picture. */
    static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Half a second of silence as an 8 kHz WAV: the seeded skills' voice clip. */
    static byte[] wav() {
        int n = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(UTF_8)).putInt(36 + n).put("WAVEfmt ".getBytes(UTF_8)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes(UTF_8)).putInt(n);
        while (b.hasRemaining()) b.put((byte) 128);
        return b.array();
    }

    static byte[] zip(String name, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(name));
            z.write(text.getBytes(UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
