/*
 * Part of the stand-in for the app's backend (which can't be had): the API handlers and the in-memory
 * state behind them (accounts, favourites, works, payments, messages), seeded from the data folder.
 * Response shapes follow the app's beans (com.iflytek.mea.vbgvideo.bean) and the callers that parse them.
 */
package backend;

import backend.BackendServer.Req;
import backend.BackendServer.Resp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static backend.Json.obj;

/**
 * Answers the app's API paths from in-memory maps seeded from JSON files, with {base} replaced by
 * base. dispatch first runs tick, which marks rendering works past renderEnd as done and adds a
 * message for each, then strips the /meav/ prefix (adding it to /ssp/ paths) and picks a handler;
 * unknown paths give null. Login needs the code sendCode kept for that phone. A submitted work
 * renders at once only when its price is zero; otherwise apply starts it once its payment is paid,
 * from balance (platform 3) or through markPaid. Handlers run under the instance lock that
 * dispatch holds.
 */
final class Api {
    static final String OK = "0000";
    static final long DAY = 24L * 3600 * 1000;

    final String base;
    volatile long renderDelayMs;
    private final SecureRandom random = new SecureRandom();
    private final String merchantKey = Long.toHexString(random.nextLong());

    // seed data
    private final Map<String, Object> categories;
    private final Path dataDir;
    private final List<Map<String, Object>> templates;
    private Map<String, Object> banners;
    private List<Map<String, Object>> pops;
    private final List<Map<String, Object>> anchors;
    private final List<Map<String, Object>> vips;
    private final List<Map<String, Object>> items;
    private final Map<String, Object> config;

    // state
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, Work> works = new LinkedHashMap<>();
    private final Map<String, Payment> payments = new LinkedHashMap<>();
    private final Map<String, Msg> messages = new LinkedHashMap<>();
    private long nextId = 10001;

    static final class User {
        String id, phone, nickName, province = "北京", operator = "1";
        long balance, vipStart, vipEnd, created;
        String vipId, vipType = "0";

        boolean vip(long now) {
            return vipId != null && vipEnd > now;
        }
    }

    static final class Work {
        String id, userId, templateId, name, customizeLevel, paymentId, renderDetailId;
        byte[] zip;
        String status = "unpaid"; // unpaid, rendering, done, failed
        long created, renderStart, renderEnd, priceCents;
        boolean read, confirmed;
        int retryLeft;
    }

    static final class Payment {
        String id, userId, kind, platform, itemId, vipId, orderId, phone;
        long amount, credit, created;
        int num = 1;
        boolean paid;
    }

    static final class Msg {
        String id, userId, title, content, objectId, resolution, icon;
        long created;
        boolean read;
    }

    @SuppressWarnings("unchecked")
    Api(Path dataDir, String base, long renderDelayMs) {
        this.base = base;
        this.renderDelayMs = renderDelayMs;
        this.dataDir = dataDir;
        categories = (Map<String, Object>) load(dataDir, "categories.json");
        templates = new ArrayList<>();
        for (Map<String, Object> t : (List<Map<String, Object>>) load(dataDir, "templates.json")) {
            // "copies": n stands for n templates alike but for id (id, id+1, ...) and title (title 2, title 3, ...)
            for (int n = 0; n < Math.max(1, num(t.getOrDefault("copies", 1))); n++) {
                Map<String, Object> c = new LinkedHashMap<>(t);
                c.put("id", String.valueOf(num(t.get("id")) + n));
                if (n > 0) c.put("title", t.get("title") + " " + (n + 1));
                templates.add(c);
            }
        }
        banners = (Map<String, Object>) load(dataDir, "banners.json");
        pops = (List<Map<String, Object>>) load(dataDir, "pop.json");
        anchors = (List<Map<String, Object>>) load(dataDir, "anchors.json");
        vips = (List<Map<String, Object>>) load(dataDir, "vips.json");
        items = (List<Map<String, Object>>) load(dataDir, "items.json");
        config = (Map<String, Object>) load(dataDir, "config.json");
    }

    private Object load(Path dir, String name) {
        try {
            String text = new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
            return Json.parse(text.replace("{base}", base));
        } catch (IOException e) {
            throw new IllegalStateException("backend data file missing: " + dir.resolve(name).toAbsolutePath(), e);
        }
    }

    /** Test-only: serves json in place of pop.json (whole), banners.json or categories.json (key by key) until called again; null restores the file. */
    @SuppressWarnings("unchecked")
    synchronized void serve(String file, String json) {
        Object data = load(dataDir, file);
        Object given = json == null ? null : Json.parse(json.replace("{base}", base));
        if (file.equals("pop.json")) pops = (List<Map<String, Object>>) (given == null ? data : given);
        else if (file.equals("banners.json")) {
            if (given != null) ((Map<String, Object>) data).putAll((Map<String, Object>) given);
            banners = (Map<String, Object>) data;
        } else if (file.equals("categories.json")) {
            categories.putAll((Map<String, Object>) (given == null ? data : given));
        } else throw new IllegalArgumentException(file);
    }

    // ------------------------------------------------------------------ dispatch

    synchronized Resp dispatch(Req r) {
        tick();
        String p = r.path;
        if (p.startsWith("/ssp/")) p = "/meav" + p;
        if (!p.startsWith("/meav/")) return null;
        p = p.substring(6);
        if (p.startsWith("media/")) return media(p.substring(6));
        if (p.startsWith("tts/")) return tts(r);
        if (p.startsWith("page/")) return page(p.substring(5), r);
        switch (p) {
            case "v13/common/config":
            case "ssp/common/update": return config(r);
            case "v13/common/feedback": return feedback(r);
            case "v13/uhome/getvalidatecode": return validateCode(r);
            case "v13/uhome/login": return login(r);
            case "v13/uhome/logout": return ok(null);
            case "v13/uhome/userDetail":
            case "v13/uhome/userinfo": return userDetail(r);
            case "v13/template/getcategorys": return categories(r);
            case "v13/template/gettemplatesbypage": return templatesByPage(r);
            case "v13/template/gettemplatedetail": return templateDetail(r);
            case "v14/template/recommend": return recommend();
            case "v13/sysconfig/getbanner": return banner(r);
            case "v13/activity/getpopactivity": return pop();
            case "v14/anchor/anchors": return anchors(r);
            case "v14/vip/getvips": return vips(r);
            case "v13/item/getitems": return items();
            case "v13/itemorder/getitemorders": return itemOrders(r);
            case "v15/favorite/add": return favAdd(r);
            case "v15/favorite/delete": return favDelete(r);
            case "v15/favorite/get": return favGet(r);
            case "v15/favorite/isCollected": return favIs(r);
            case "v14/production/txtkamyellow": return textCheck(r);
            case "v15/production/submit": return submit(r);
            case "v14/production/redo": return redo(r);
            case "v14/production/confirm": return confirm(r);
            case "v14/production/retryproduct": return retry(r);
            case "v14/production/delrender": return delRender(r);
            case "v13/uhome/uservideolist": return videoList(r, false);
            case "v13/uhome/renderingvideolist": return videoList(r, true);
            case "v13/uhome/uservideodetail": return videoDetail(r);
            case "v14/uhome/deleteVideo": return deleteVideos(r);
            case "v14/uVideo/updateordername": return rename(r);
            case "v14/uhome/getordertotalforvideo": return orderTotal(r);
            case "v13/uhome/newvideocount": return newVideoCount(r);
            case "v13/uhome/setvideoread": return setVideoRead(r);
            case "v13/uhome/usermsg": return userMsg(r);
            case "v13/uhome/newmsgcount": return newMsgCount(r);
            case "v13/uhome/setmsgread": return setMsgRead(r);
            case "v13/uhome/deletemsg": return deleteMsg(r);
            case "v15/pay/render": return payRender(r);
            case "v13/itemorder/pay": return payItem(r);
            case "v14/viporder/pay": return payVip(r);
            case "v15/pay/check": return payCheck(r);
            case "v14/billpointviporder/getvalidatecode": return billPointCode(r);
            case "v14/billpointviporder/checkvalidatecode": return billPointCheck(r);
            case "v14/billpointviporder/getbillpointviporder": return billPointOrder(r);
            default: return null;
        }
    }

    private static Resp env(String code, String desc, Object result) {
        return Resp.json(obj("code", code, "desc", desc, "result", result, "userDesc", desc));
    }

    private static Resp ok(Object result) {
        return env(OK, "成功", result);
    }

    private static Resp noUser() {
        return env("010001", "用户不存在", null);
    }

    /** Every id is a number (some beans type ids as int), unique across users, works, payments and messages. */
    private String newId() {
        return String.valueOf(nextId++);
    }

    private User user(Req r, String... keys) {
        String id = r.param(keys.length == 0 ? new String[]{"userId"} : keys);
        return id == null ? null : users.get(id.trim());
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> csv(String s) {
        List<String> l = new ArrayList<>();
        if (s == null) return l;
        for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    private static <T> Map<String, Object> page(List<T> all, Req r, List<Object> into, java.util.function.Function<T, Object> f) {
        int index = Math.max(1, r.intParam("pageIndex", 1));
        int size = Math.max(1, r.intParam("pageSize", 20));
        int from = Math.min(all.size(), (index - 1) * size);
        int to = Math.min(all.size(), from + size);
        for (T t : all.subList(from, to)) into.add(f.apply(t));
        return obj("more", to < all.size() ? 1 : 0);
    }

    // ------------------------------------------------------------------ config, feedback, accounts

    private Resp config(Req r) {
        String clientVersion = r.paramOr("version", "");
        String version = (String) config.get("version");
        boolean update = !clientVersion.isEmpty() && compareVersions(clientVersion, version) < 0;
        Map<String, Object> cfg = obj("shareUrl", base + "page/share.html", "recommendUrl", base + "page/recommend.html",
                "isShowPrice", config.get("isShowPrice"));
        Map<String, Object> body = obj("update", update ? "1" : "0", "version", version,
                "versionTip", update ? config.get("versionTip") : "当前已是最新版本", "url", base + "page/update.html",
                "downloadType", config.get("downloadType"), "confVer", "0", "baseUrl", base,
                "channelId", config.get("channelId"), "id", "1", "osId", config.get("osId"), "config", cfg);
        return Resp.json(obj("baseResult", obj("code", OK, "desc", "成功", "userDesc", ""), "body", body));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            long u = k < x.length ? num(x[k].replaceAll("\\D", "")) : 0;
            long v = k < y.length ? num(y[k].replaceAll("\\D", "")) : 0;
            if (u != v) return u < v ? -1 : 1;
        }
        return 0;
    }

    private Resp feedback(Req r) {
        String msg = r.param("msg", "content");
        if (msg == null || msg.trim().isEmpty()) {
            return Resp.json(obj("baseResult", obj("code", "000001", "desc", "内容不能为空", "userDesc", "内容不能为空"), "body", null));
        }
        feedback.add(obj("userId", r.param("userId"), "contact", r.param("contact"), "msg", msg, "time", System.currentTimeMillis()));
        System.out.println("[feedback] " + r.param("contact") + ": " + msg);
        return Resp.json(obj("baseResult", obj("code", OK, "desc", "成功", "userDesc", ""), "body", null));
    }

    private static String phone(Req r) {
        String p = r.param("phoneNo", "phone", "mobile", "account", "phoneNum");
        return p == null ? null : p.trim();
    }

    private String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[SMS] verification code for " + phone + ": " + code);
        return code;
    }

    String lastCode(String phone) {
        synchronized (this) {
            return codes.get(phone);
        }
    }

    private Resp validateCode(Req r) {
        String phone = phone(r);
        if (phone == null || !phone.matches("1\\d{10}")) return env("010003", "手机号码格式错误", null);
        sendCode(phone);
        return ok(obj("phoneNo", phone, "validateCode", ""));
    }

    private Resp login(Req r) {
        String phone = phone(r);
        String code = r.param("validateCode", "code", "verifyCode", "checkCode");
        if (phone == null || code == null || !code.trim().equals(codes.get(phone))) {
            return env("010002", "验证码错误", null);
        }
        codes.remove(phone);
        User u = null;
        for (User x : users.values()) if (phone.equals(x.phone)) u = x;
        if (u == null) {
            u = new User();
            u.id = newId();
            u.phone = phone;
            u.nickName = "用户" + phone.substring(phone.length() - 4);
            u.created = System.currentTimeMillis();
            u.balance = num(config.get("newUserBalance"));
            // province and operator follow the number's segment, as the operator's number plan gives them
            Object segments = config.get("numberSegments");
            if (segments instanceof List) {
                for (Object o : (List<?>) segments) {
                    Map<String, Object> seg = cast(o);
                    if (phone.startsWith(String.valueOf(seg.get("prefix")))) {
                        u.province = String.valueOf(seg.get("province"));
                        u.operator = String.valueOf(seg.get("operator"));
                    }
                }
            }
            users.put(u.id, u);
        }
        return ok(userJson(u));
    }

    private Resp userDetail(Req r) {
        User u = user(r);
        return u == null ? noUser() : ok(userJson(u));
    }

    private Map<String, Object> userJson(User u) {
        long now = System.currentTimeMillis();
        boolean vip = u.vip(now);
        Map<String, Object> third = obj("id", u.id, "userId", u.id, "type", "4", "thirdId", u.phone, "unionId", "",
                "nickName", u.nickName, "avatar", base + "media/users/" + u.id + ".png", "province", u.province,
                "operator", u.operator, "city", "", "channelName", "", "osId", "1", "productId", "1", "salt", "",
                "thirdPassSecret", "", "oldThirdPassSecret", "", "createTime", u.created, "updateTime", now);
        Map<String, Object> account = obj("id", u.id, "userId", u.id, "moneyAmount", String.valueOf(u.balance),
                "vipId", u.vipId, "vipType", vip ? u.vipType : "0", "vipStartTime", u.vipStart, "vipEndTime", u.vipEnd,
                "packageStartTime", 0, "packageEndTime", 0, "packageStatus", false, "role", "1", "timeAmount", "0",
                "scoreAmount", "0", "agentUserId", "0", "businessPackageId", "1", "createTime", u.created, "updateTime", now);
        Map<String, Object> pkg = obj("id", "1", "name", "标准", "desc", "", "discount", 100, "payType", "1",
                "retryTimeMax", String.valueOf(config.get("retryTimes")), "pageIndex", "0", "pageSize", "0",
                "pageStart", "0", "sort", false, "sortField", "", "createTime", u.created, "updateTime", now);
        return obj("id", u.id, "nickName", u.nickName, "avatar", third.get("avatar"), "companyName", "",
                "companyAddress", "", "contactName", "", "contactTelno", u.phone, "pushId", "",
                "createTime", u.created, "updateTime", now,
                "iUserThirdDto", third, "iUserAccountDto", account, "iBusinessPackageDto", pkg);
    }

    // ------------------------------------------------------------------ catalogue

    private Map<String, Object> template(String id) {
        if (id == null) return null;
        for (Map<String, Object> t : templates) if (id.trim().equals(t.get("id"))) return t;
        return null;
    }

    private String tplDir(Map<String, Object> t) {
        return base + "media/templates/" + t.get("id") + "/";
    }

    private String metadata(Map<String, Object> t) {
        return Json.write(obj("version", "1", "ae", t.get("name") + ".aep", "duration", String.valueOf(t.get("duration")),
                "resolution", t.get("resolution"), "cost", String.valueOf(t.get("render_times")), "name", t.get("name"),
                "type", "template", "materials", t.get("materials")));
    }

    @SuppressWarnings("unchecked")
    private String dubbing(Map<String, Object> t) {
        Map<String, Object> anchor = anchors.get(0);
        List<Object> clips = new ArrayList<>();
        for (Map<String, Object> m : (List<Map<String, Object>>) t.get("materials")) {
            if (!"text".equals(m.get("type"))) continue;
            clips.add(obj("source", m.get("source"), "speed", anchor.get("speed"), "anchor", anchor.get("anchorId"),
                    "engineUrl", base + "tts/" + anchor.get("anchorId"), "gains", "0"));
        }
        return Json.write(obj("bgm", "bgm.mp3", "bgmUrl", tplDir(t) + "bgm.mp3", "clips", clips));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> templateJson(Map<String, Object> t) {
        Map<String, Object> tag = (Map<String, Object>) t.get("tag");
        long price = num(t.get("price")), active = num(t.get("active_price"));
        Map<String, Object> m = obj("id", t.get("id"), "name", t.get("name"), "title", t.get("title"),
                "description", t.get("description"), "cover", tplDir(t) + "cover.png", "preview", tplDir(t) + "preview.mp4",
                "path", tplDir(t) + "meta.json", "dubbing", dubbing(t), "metadata", metadata(t), "tags", t.get("tags"),
                "tagDtoList", Collections.singletonList(obj("id", 1, "name", tag.get("name"), "color", tag.get("color"),
                        "desc", tag.get("name"), "order", 1, "position", 1, "create_time", 0, "update_time", 0)),
                "price", price, "active_price", active, "price_num", price, "active_price_num", active,
                "price_desc", "¥" + yuan(active), "render_times", t.get("render_times"), "duration", t.get("duration"),
                "is_vip_template", t.get("is_vip_template"), "customize_level", t.get("customize_level"),
                "template_type", 0, "type", 1, "auto_step", 0, "create_time", 1500000000000L, "update_time", 1500000000000L);
        return m;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> categoryJson(Map<String, Object> c, int parent, int level) {
        List<Map<String, Object>> kids = (List<Map<String, Object>>) c.get("children");
        Object childJson = null;
        if (kids != null) {
            List<Object> l = new ArrayList<>();
            int id = (int) num(c.get("id"));
            for (Map<String, Object> k : kids) l.add(categoryJson(k, id, level + 1));
            childJson = l;
        }
        return obj("id", c.get("id"), "name", c.get("name"), "description", c.containsKey("description") ? c.get("description") : c.get("name"),
                "order", 0, "parent_id", parent, "type", 1, "level", level, "templates", null,
                "create_time", 1500000000000L, "update_time", 1500000000000L, "childCategorys", childJson);
    }

    private Resp categories(Req r) {
        Object scene = categories.get(r.paramOr("scene", "1").trim());
        List<Object> l = new ArrayList<>();
        if (scene instanceof List) for (Object c : (List<?>) scene) l.add(categoryJson(cast(c), 0, 1));
        return ok(obj("hasNextPage", false, "templates", null, "categoryDtos", l));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    /** Ids of the category and every category below it. */
    @SuppressWarnings("unchecked")
    private void subtree(Object node, long id, boolean inside, Set<Long> into) {
        if (node instanceof List) {
            for (Object o : (List<Object>) node) subtree(o, id, inside, into);
        } else if (node instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) node;
            boolean in = inside || num(m.get("id")) == id;
            if (in) into.add(num(m.get("id")));
            subtree(m.get("children"), id, in, into);
        }
    }

    private Resp templatesByPage(Req r) {
        long categoryId = num(r.paramOr("categoryId", "0"));
        Set<Long> ids = new LinkedHashSet<>();
        for (Object scene : categories.values()) subtree(scene, categoryId, false, ids);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> t : templates) {
            for (Object c : (List<?>) t.get("categoryIds")) {
                if (ids.contains(num(c))) {
                    hits.add(t);
                    break;
                }
            }
        }
        List<Object> out = new ArrayList<>();
        Map<String, Object> more = page(hits, r, out, this::templateJson);
        return ok(obj("hasNextPage", more.get("more"), "templateDTOs", out));
    }

    private Resp templateDetail(Req r) {
        Map<String, Object> t = template(r.param("id", "templateId"));
        if (t == null) return env("020001", "模板不存在", null);
        return ok(templateJson(t));
    }

    private Resp recommend() {
        List<Map<String, Object>> sorted = new ArrayList<>(templates);
        sorted.sort((a, b) -> Long.compare(num(b.get("render_times")), num(a.get("render_times"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : sorted.subList(0, Math.min(6, sorted.size()))) out.add(templateJson(t));
        return ok(obj("hasNextPage", 0, "templateDTOs", out));
    }

    private Resp banner(Req r) {
        String cat = r.paramOr("paramCategory", r.paramOr("paramName", "banner"));
        Object value = banners.get(cat);
        if (value == null) return ok(new ArrayList<>());
        Object paramValue = value;
        if (value instanceof List) {
            List<Object> l = new ArrayList<>();
            int n = 0;
            for (Object o : (List<?>) value) {
                Map<String, Object> b = new LinkedHashMap<>(cast(o));
                Map<String, Object> t = template((String) b.get("id"));
                n++;
                b.put("cover", t != null ? tplDir(t) + "cover.png" : base + "media/banners/" + cat + "_" + n + ".png");
                b.put("preview", t != null ? tplDir(t) + "preview.mp4" : base + "page/banner.html");
                b.put("is_vip_template", t != null ? t.get("is_vip_template") : 0);
                b.put("duration", t != null ? t.get("duration") : 0);
                b.put("metadata", Collections.singletonList(obj("resolution", t != null ? t.get("resolution") : "1280*720")));
                l.add(b);
            }
            paramValue = l;
        }
        return ok(Collections.singletonList(obj("id", 1, "paramCategory", cat, "paramName", r.paramOr("paramName", cat),
                "paramValue", paramValue)));
    }

    private Resp pop() {
        List<Object> l = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Object> p : pops) {
            Map<String, Object> t = template((String) p.get("templateId"));
            String content;
            if (num(p.get("type")) == 2) {
                content = Json.write(obj("route", p.get("route"), "cover", t != null ? tplDir(t) + "cover.png" : base + "media/banners/pop.png",
                        "params", obj("templateId", t != null ? t.get("id") : "", "templateTitle", t != null ? t.get("title") : "", "scene", p.get("scene"),
                                "childCategoryName", p.getOrDefault("childCategoryName", ""),
                                "metadata", Json.write(obj("resolution", t != null ? t.get("resolution") : "1280*720")))));
            } else {
                content = Json.write(obj("url", base + "page/activity.html", "cover", base + "media/banners/pop.png"));
            }
            l.add(obj("id", p.get("id"), "type", p.get("type"), "content", content, "priority", 1, "pop_strategy", 1,
                    "times", 1, "status", 1, "channel_id", 1, "os_id", 1, "product_id", "prod_vbg", "show_range", "all",
                    "desc", p.get("desc"), "start_date", now - DAY, "end_date", now + 30 * DAY,
                    "create_time", now - DAY, "update_time", now - DAY));
        }
        return ok(obj("popActivityList", l));
    }

    private Resp anchors(Req r) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> more = page(anchors, r, out, a -> obj("id", a.get("id"), "anchorId", a.get("anchorId"),
                "name", a.get("name"), "title", a.get("title"), "desc", a.get("desc"),
                "img", base + "media/anchors/" + a.get("anchorId") + ".png", "speed", a.get("speed"),
                "enginAddress", base + "tts/" + a.get("anchorId"), "playAddr", base + "media/anchors/" + a.get("anchorId") + ".wav",
                "price", a.get("price"), "isDelete", 0, "isShow", 1, "create_time", null, "update_time", null));
        return ok(obj("hasNextPage", more.get("more"), "anchorDtos", out));
    }

    private Map<String, Object> vip(String id) {
        for (Map<String, Object> v : vips) if (v.get("id").equals(id == null ? null : id.trim())) return v;
        return null;
    }

    private Resp vips(Req r) {
        boolean all = "1".equals(r.param("queryAll"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : vips) {
            if (!all && "1".equals(v.get("isBillPointVip"))) continue;
            Map<String, Object> m = new LinkedHashMap<>(v);
            m.put("cover", base + "media/vips/" + v.get("id") + ".png");
            m.put("create_time", 1500000000000L);
            m.put("update_time", 1500000000000L);
            out.add(m);
        }
        return ok(out);
    }

    private Map<String, Object> item(String id) {
        for (Map<String, Object> i : items) if (String.valueOf(i.get("id")).equals(id == null ? null : id.trim())) return i;
        return null;
    }

    private Resp items() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> i : items) {
            out.add(obj("id", i.get("id"), "name", i.get("name"), "desc", i.get("desc"), "effect", Json.write(i.get("effect")),
                    "price", i.get("price"), "active_price", i.get("active_price"), "category", 1, "holdable", 0,
                    "is_delete", 0, "create_time", 1500000000000L, "update_time", 1500000000000L));
        }
        return ok(out);
    }

    private Resp itemOrders(Req r) {
        User u = user(r, "userId", "buyerId");
        if (u == null) return noUser();
        List<Payment> mine = new ArrayList<>();
        for (Payment p : payments.values()) if (u.id.equals(p.userId) && "recharge".equals(p.kind)) mine.add(0, p);
        List<Object> out = new ArrayList<>();
        Map<String, Object> more = page(mine, r, out, p -> {
            Map<String, Object> i = item(p.itemId);
            return obj("id", num(p.id), "item_id", num(p.itemId), "item_name", i.get("name"), "item_desc", i.get("desc"),
                    "item_effect", Json.write(i.get("effect")), "item_price", i.get("price"),
                    "item_active_price", i.get("active_price"), "item_num", p.num, "item_category", 1,
                    "buyer_id", num(p.userId), "receiver_id", num(p.userId), "payment_id", num(p.id), "payment_id_success", p.paid ? num(p.id) : 0,
                    "pay_platform", num(p.platform), "status", p.paid ? 1 : 0, "product_id", "1", "channel_id", 1, "os_id", 1,
                    "remark", "", "create_time", p.created, "update_time", p.created);
        });
        return ok(obj("hasNextPage", more.get("more"), "itemOrders", out));
    }

    // ------------------------------------------------------------------ favourites

    private Resp favAdd(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Map<String, Object> t = template(r.param("templateId"));
        if (t == null) return env("020001", "模板不存在", null);
        Set<String> f = favourites.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        if (!f.add((String) t.get("id"))) return env("110001", "已收藏", null);
        return ok(null);
    }

    private Resp favDelete(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Set<String> f = favourites.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        f.removeAll(csv(r.param("templateIds", "templateId")));
        return ok(null);
    }

    private Resp favGet(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : favourites.getOrDefault(u.id, Collections.emptySet())) {
            Map<String, Object> t = template(id);
            if (t != null) list.add(0, t);
        }
        List<Object> out = new ArrayList<>();
        Map<String, Object> more = page(list, r, out, this::templateJson);
        return ok(obj("hasNextPage", more.get("more"), "videoTemplateList", out));
    }

    private Resp favIs(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        String id = r.paramOr("templateId", "").trim();
        return ok(favourites.getOrDefault(u.id, Collections.emptySet()).contains(id));
    }

    // ------------------------------------------------------------------ production

    private Resp textCheck(Req r) {
        String texts = r.param("texts", "text");
        if (texts == null) return env("000001", "参错校验失败", null);
        List<String> list = new ArrayList<>();
        try {
            Object o = Json.parse(texts);
            if (o instanceof List) for (Object x : (List<?>) o) list.add(String.valueOf(x));
            else list.add(String.valueOf(o));
        } catch (RuntimeException e) {
            list.add(texts);
        }
        for (String t : list) {
            for (Object w : (List<?>) config.get("sensitiveWords")) {
                if (t.contains((String) w)) return env("080015", "内容含有敏感词", obj("sensitiveWord", w));
            }
        }
        return ok(obj("sensitiveWord", ""));
    }

    /** The price the user pays for a template, in cents, with the discount of the VIP package held. */
    private long priceFor(Map<String, Object> t, User u, Map<String, Object> vipPkg) {
        long price = num(t.get("active_price"));
        if (vipPkg == null) return price;
        String key = num(t.get("is_vip_template")) == 1 ? "vip_template_discount"
                : num(t.get("customize_level")) == 1 ? "manual_template_discount" : "common_template_discount";
        return price * num(vipPkg.get(key)) / 100;
    }

    private Map<String, Object> priceResult(Work w, Map<String, Object> t, User u) {
        long now = System.currentTimeMillis();
        Map<String, Object> held = u.vip(now) ? vip(u.vipId) : null;
        Map<String, Object> offer = held != null ? held : vips.get(0);
        long origin = num(t.get("active_price"));
        long after = priceFor(t, u, offer);
        // Prices in cents, as every other price of the API (the pay dialog shows cents / 100).
        return obj("resource_url", resourceUrl(w), "orderId", w.id, "price", String.valueOf(w.priceCents),
                "originPrice", String.valueOf(origin), "vipDiscount", String.valueOf(origin - after),
                "priceAfterVip", String.valueOf(after), "totalPrice", String.valueOf(w.priceCents),
                "totalPriceAfterVip", String.valueOf(after + (held != null ? 0 : num(offer.get("active_price")))));
    }

    private String resourceUrl(Work w) {
        return base + "media/works/" + w.id + "/resource.zip";
    }

    private void startRender(Work w) {
        w.status = "rendering";
        w.renderStart = System.currentTimeMillis();
        w.renderEnd = w.renderStart + renderDelayMs;
        w.renderDetailId = newId();
        w.read = false;
        w.confirmed = false;
        tick();
    }

    /** The renderer stand-in: jobs whose time has come become finished works, with a message. */
    private void tick() {
        long now = System.currentTimeMillis();
        for (Work w : works.values()) {
            if (!"rendering".equals(w.status) || now < w.renderEnd) continue;
            w.status = "done";
            Map<String, Object> t = template(w.templateId);
            Msg m = new Msg();
            m.id = newId();
            m.userId = w.userId;
            m.title = "作品合成完成";
            m.content = "您的作品《" + w.name + "》已合成完成";
            m.objectId = w.id;
            m.resolution = t == null ? "1280*720" : (String) t.get("resolution");
            m.icon = base + "media/works/" + w.id + "/cover.png";
            m.created = now;
            messages.put(m.id, m);
        }
    }

    private Resp submit(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Map<String, Object> t = template(r.param("templateId"));
        if (t == null) return env("020001", "模板不存在", null);
        byte[] zip = r.files.get("byteStr");
        if (zip == null || zip.length == 0) return env("050006", "缺少素材文件", null);
        Work w = new Work();
        w.id = newId();
        w.userId = u.id;
        w.templateId = (String) t.get("id");
        w.name = r.paramOr("videoName", (String) t.get("title"));
        w.customizeLevel = r.paramOr("customizeLevel", String.valueOf(t.get("customize_level")));
        w.zip = zip;
        w.created = System.currentTimeMillis();
        w.retryLeft = (int) num(config.get("retryTimes"));
        w.priceCents = priceFor(t, u, u.vip(w.created) ? vip(u.vipId) : null);
        works.put(w.id, w);
        Map<String, Object> result = priceResult(w, t, u);
        if (w.priceCents == 0) startRender(w);
        return ok(result);
    }

    private Work work(Req r, User u) {
        String id = r.param("orderId", "videoId", "id");
        Work w = id == null ? null : works.get(id.trim());
        return w != null && w.userId.equals(u.id) ? w : null;
    }

    private Resp redo(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Work w = work(r, u);
        if (w == null) return env("050001", "订单不存在", null);
        if ("rendering".equals(w.status)) return env("050003", "作品正在合成中", null);
        byte[] zip = r.files.get("byteStr");
        if (zip == null || zip.length == 0) return env("050006", "缺少素材文件", null);
        Map<String, Object> t = template(w.templateId);
        w.zip = zip;
        if (r.param("videoName") != null) w.name = r.param("videoName");
        if (r.param("customizeLevel") != null) w.customizeLevel = r.param("customizeLevel");
        long now = System.currentTimeMillis();
        if (!"unpaid".equals(w.status) && (w.retryLeft > 0 || u.vip(now))) {
            if (!u.vip(now)) w.retryLeft--;
            w.priceCents = 0;
            Map<String, Object> result = priceResult(w, t, u);
            startRender(w);
            return ok(result);
        }
        w.status = "unpaid";
        w.priceCents = priceFor(t, u, u.vip(now) ? vip(u.vipId) : null);
        Map<String, Object> result = priceResult(w, t, u);
        if (w.priceCents == 0) startRender(w);
        return ok(result);
    }

    private Resp confirm(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Work w = work(r, u);
        if (w == null || !"done".equals(w.status)) return env("050004", "作品不存在或未合成完成", null);
        w.confirmed = true;
        return ok(null);
    }

    private Resp retry(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Work w = work(r, u);
        if (w == null) return env("050001", "订单不存在", null);
        if (!"failed".equals(w.status)) return env("050005", "只有合成失败的作品可以重试", null);
        startRender(w);
        return ok(null);
    }

    private Resp delRender(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Work w = work(r, u);
        if (w == null) return env("050001", "订单不存在", null);
        if ("rendering".equals(w.status)) return env("050003", "合成中的作品不能删除", null);
        works.remove(w.id);
        return ok(null);
    }

    boolean markFailed(String orderId) {
        synchronized (this) {
            tick();
            Work w = works.get(orderId);
            if (w == null || !"rendering".equals(w.status)) return false;
            w.status = "failed";
            return true;
        }
    }

    private Map<String, Object> videoJson(Work w) {
        Map<String, Object> t = template(w.templateId);
        long now = System.currentTimeMillis();
        String dir = base + "media/works/" + w.id + "/";
        boolean done = "done".equals(w.status);
        String code = done ? "1" : "failed".equals(w.status) ? "2" : "rendering".equals(w.status) ? "0" : "3";
        long total = Math.max(1, w.renderEnd - w.renderStart);
        int progress = done ? 100 : "rendering".equals(w.status) ? (int) Math.min(99, (now - w.renderStart) * 100 / total) : 0;
        int timeLeft = "rendering".equals(w.status) ? (int) Math.max(0, (w.renderEnd - now + 999) / 1000) : 0;
        Object tasks = done && "1".equals(w.customizeLevel) && !w.confirmed
                ? Collections.singletonList(obj("id", w.renderDetailId)) : null;
        return obj("id", w.id, "name", w.name, "videoName", w.name, "title", t.get("title"),
                "description", t.get("description"), "cover", dir + "cover.png",
                "url", done ? Json.write(obj("1", dir + "video.mp4")) : "", "resource", resourceUrl(w),
                "metadata", metadata(t), "resolution", t.get("resolution"), "tags", t.get("tags"),
                "template_id", w.templateId, "templateCustomizeLevel", (int) num(w.customizeLevel),
                "retryTimeLeft", String.valueOf(w.retryLeft), "timeLeft", timeLeft, "progress", progress,
                "duration", t.get("duration"), "price", String.valueOf(w.priceCents),
                "total_pay_money", String.valueOf(w.priceCents), "payment_id", w.paymentId,
                "is_vip_template", t.get("is_vip_template"), "status", code, "render_status", code,
                "read_status", w.read ? "1" : "0", "user_id", w.userId, "os_id", "1", "channel_name", "",
                "anchor_name", anchorName(w), "create_time", String.valueOf(w.created),
                "update_time", String.valueOf(Math.max(w.created, w.renderStart)), "renderTaskDtos", tasks);
    }

    /** The voice a work was made with: the anchor of the dubbing.txt in its submitted zip, the first anchor when there is none. */
    @SuppressWarnings("unchecked")
    private Object anchorName(Work w) {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(w.zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                if (!e.getName().endsWith("dubbing.txt")) continue;
                Map<String, Object> dubbing = (Map<String, Object>) Json.parse(new String(BackendServer.readAll(in), StandardCharsets.UTF_8));
                Object id = ((Map<String, Object>) ((List<Object>) dubbing.get("clips")).get(0)).get("anchor");
                for (Map<String, Object> a : anchors) if (String.valueOf(a.get("anchorId")).equals(String.valueOf(id))) return a.get("name");
            }
        } catch (Exception e) {
            // no zip or no readable dubbing: the template's own voice
        }
        return anchors.get(0).get("name");
    }

    private List<Work> worksOf(User u, String... statuses) {
        List<String> s = Arrays.asList(statuses);
        List<Work> l = new ArrayList<>();
        for (Work w : works.values()) if (w.userId.equals(u.id) && s.contains(w.status)) l.add(0, w);
        return l;
    }

    private Resp videoList(Req r, boolean rendering) {
        User u = user(r);
        if (u == null) return noUser();
        List<Work> list = rendering ? worksOf(u, "rendering", "failed") : worksOf(u, "done");
        List<Object> out = new ArrayList<>();
        Map<String, Object> more = page(list, r, out, this::videoJson);
        return ok(obj("hasNextPage", String.valueOf(more.get("more")), "userVideoDTOList", out));
    }

    private Resp videoDetail(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Work w = work(r, u);
        if (w == null || !"done".equals(w.status)) return env("050004", "该作品暂时无法查看", null);
        return ok(obj("userVideoDTO", videoJson(w)));
    }

    private Resp deleteVideos(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        for (String id : csv(r.param("orderIds", "orderId"))) {
            Work w = works.get(id);
            if (w != null && w.userId.equals(u.id) && !"rendering".equals(w.status)) works.remove(id);
        }
        return ok(null);
    }

    private Resp rename(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Work w = work(r, u);
        String name = r.param("name", "videoName");
        if (w == null) return env("050001", "订单不存在", null);
        if (name == null || name.trim().isEmpty()) return env("050007", "名称不能为空", null);
        w.name = name.trim();
        return ok(null);
    }

    private Resp orderTotal(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        return ok(obj("renderedTotal", String.valueOf(worksOf(u, "done").size()),
                "renderingTotal", String.valueOf(worksOf(u, "rendering").size()),
                "renderFail", String.valueOf(worksOf(u, "failed").size())));
    }

    private Resp newVideoCount(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        int n = 0;
        for (Work w : worksOf(u, "done")) if (!w.read) n++;
        return ok(String.valueOf(n));
    }

    private Resp setVideoRead(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Work w = work(r, u);
        if (w == null) return env("050004", "该作品暂时无法查看", null);
        w.read = true;
        return ok(null);
    }

    private Resp userMsg(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        List<Msg> mine = new ArrayList<>();
        for (Msg m : messages.values()) if (m.userId.equals(u.id)) mine.add(0, m);
        List<Object> out = new ArrayList<>();
        Map<String, Object> more = page(mine, r, out, m -> obj("id", m.id, "user_id", m.userId, "title", m.title,
                "content", m.content, "type", "1", "object", "video", "object_id", m.objectId,
                "read_status", m.read ? "1" : "0", "scene", "", "childCategoryName", "", "resolution", m.resolution,
                "icon", m.icon, "badge", "", "url", "", "device_type", "android",
                "create_time", String.valueOf(m.created), "update_time", String.valueOf(m.created)));
        return ok(obj("hasNextPage", String.valueOf(more.get("more")), "userMsgDTOList", out));
    }

    private Resp newMsgCount(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        int n = 0;
        for (Msg m : messages.values()) if (m.userId.equals(u.id) && !m.read) n++;
        return ok(String.valueOf(n));
    }

    private Resp setMsgRead(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        for (String id : csv(r.param("msgId", "msgIds", "id"))) {
            Msg m = messages.get(id);
            if (m != null && m.userId.equals(u.id)) m.read = true;
        }
        return ok(null);
    }

    private Resp deleteMsg(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        for (String id : csv(r.param("msgIds", "msgId", "id"))) {
            Msg m = messages.get(id);
            if (m != null && m.userId.equals(u.id)) messages.remove(id);
        }
        return ok(null);
    }

    // ------------------------------------------------------------------ payment

    private Payment payment(User u, String kind, String platform, long amount) {
        Payment p = new Payment();
        p.id = newId();
        p.userId = u.id;
        p.kind = kind;
        p.platform = platform;
        p.amount = amount;
        p.created = System.currentTimeMillis();
        payments.put(p.id, p);
        System.out.println("[pay] " + kind + " payment " + p.id + " of " + yuan(amount) + " yuan made (platform " + platform + ")");
        return p;
    }

    /** The answer for a WeChat (1) or Alipay (2) payment: the order stays unpaid; nothing here pays it. */
    private Resp payOrder(Payment p) {
        String info;
        if ("2".equals(p.platform)) {
            info = "stand-in-order&out_trade_no=" + p.id + "&total_amount=" + yuan(p.amount);
        } else {
            Map<String, Object> order = obj("appid", "YOUR_WX_APP_ID", "noncestr", Long.toHexString(random.nextLong()),
                    "package", "Sign=WXPay", "partnerid", "0", "prepayid", p.id, "timestamp", String.valueOf(p.created / 1000));
            // WeChat's pay sign: MD5 of the fields in name order and the merchant key, upper-case hex
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, Object> e : order.entrySet()) signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.append("key=").append(merchantKey).toString().getBytes(StandardCharsets.UTF_8));
                order.put("sign", String.format("%032X", new BigInteger(1, md5)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            info = Json.write(order);
        }
        return ok(obj("payment_id", p.id, "realPayInfo", info, "pay_status", "0"));
    }

    private Resp payRender(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        String resource = r.paramOr("resource", "");
        Work w = null;
        int k = resource.indexOf("/media/works/");
        if (k >= 0) {
            String id = resource.substring(k + 13);
            w = works.get(id.contains("/") ? id.substring(0, id.indexOf('/')) : id);
        }
        if (w == null) w = works.get(r.paramOr("orderId", "").trim());
        if (w == null || !w.userId.equals(u.id)) return env("050001", "订单不存在", null);
        if (!"unpaid".equals(w.status)) return env("070002", "订单已支付", null);
        Map<String, Object> t = template(w.templateId);
        Map<String, Object> openVip = "1".equals(r.param("openVip")) ? vip(r.param("vipId")) : null;
        long amount = openVip == null ? w.priceCents : priceFor(t, u, openVip) + num(openVip.get("active_price"));
        String platform = r.paramOr("platform", "1").trim();
        if ("3".equals(platform)) {
            if (u.balance < amount) return env("070006", "余额不足", null);
            Payment p = payment(u, "render", platform, amount);
            p.orderId = w.id;
            p.vipId = openVip == null ? null : (String) openVip.get("id");
            u.balance -= amount;
            apply(p);
            return ok(obj("payment_id", p.id, "pay_status", "1"));
        }
        Payment p = payment(u, "render", platform, amount);
        p.orderId = w.id;
        p.vipId = openVip == null ? null : (String) openVip.get("id");
        w.paymentId = p.id;
        return payOrder(p);
    }

    private Resp payItem(Req r) {
        User u = user(r, "userId", "buyerId");
        if (u == null) return noUser();
        Map<String, Object> i = item(r.param("itemId"));
        if (i == null) return env("070003", "商品不存在", null);
        int n = Math.max(1, r.intParam("itemNum", 1));
        Payment p = payment(u, "recharge", r.paramOr("platform", "1").trim(), num(i.get("active_price")) * n);
        p.itemId = String.valueOf(i.get("id"));
        p.num = n;
        p.credit = num(cast(i.get("effect")).get("data")) * n;
        return payOrder(p);
    }

    private Resp payVip(Req r) {
        User u = user(r, "buyerId", "userId");
        if (u == null) return noUser();
        Map<String, Object> v = vip(r.param("vipId"));
        if (v == null || "1".equals(v.get("isBillPointVip"))) return env("070004", "VIP套餐不存在", null);
        Payment p = payment(u, "vip", r.paramOr("platform", "1").trim(), num(v.get("active_price")));
        p.vipId = (String) v.get("id");
        return payOrder(p);
    }

    private Resp payCheck(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Payment p = payments.get(r.paramOr("paymentId", "").trim());
        if (p == null || !p.userId.equals(u.id)) return env("070001", "支付订单不存在", null);
        return ok(obj("payment_id", p.id, "pay_status", p.paid ? "1" : "0"));
    }

    boolean markPaid(String id) {
        synchronized (this) {
            tick();
            Payment p = payments.get(id);
            if (p == null || p.paid) return false;
            apply(p);
            return true;
        }
    }

    synchronized boolean setVipEnd(String userId, long end) {
        User u = users.get(userId);
        if (u == null || u.vipId == null) return false;
        u.vipEnd = end;
        return true;
    }

    /** A payment's effect, once it is paid. */
    private void apply(Payment p) {
        p.paid = true;
        User u = users.get(p.userId);
        long now = System.currentTimeMillis();
        if ("recharge".equals(p.kind)) u.balance += p.credit;
        if (p.vipId != null) {
            Map<String, Object> v = vip(p.vipId);
            long from = u.vip(now) ? u.vipEnd : now;
            if (!u.vip(now)) u.vipStart = now;
            u.vipEnd = from + num(v.get("duration")) * DAY;
            u.vipId = p.vipId;
            u.vipType = "billpoint".equals(p.kind) ? "2" : "1";
        }
        if (p.orderId != null) {
            Work w = works.get(p.orderId);
            if (w != null && "unpaid".equals(w.status)) {
                w.paymentId = p.id;
                startRender(w);
            }
        }
        System.out.println("[pay] payment " + p.id + " paid");
    }

    private Resp billPointCode(Req r) {
        String phone = phone(r);
        if (phone == null || !phone.matches("1\\d{10}")) return env("010003", "手机号码格式错误", null);
        sendCode(phone);
        return ok(obj("phoneNo", phone));
    }

    private Map<String, Object> billPointJson(Payment p, User u) {
        Map<String, Object> v = vip(p.vipId);
        return obj("id", p.id, "vipId", num(v.get("id")), "vipName", v.get("name"), "vipDesc", v.get("desc"),
                "vipDuration", v.get("duration"), "vipPrice", num(v.get("price")), "vipActivePrice", num(v.get("active_price")),
                "vipCover", base + "media/vips/" + v.get("id") + ".png", "phoneNo", p.phone, "province", u.province,
                "operator", u.operator, "userId", u.id, "status", p.paid ? 1 : 0, "channelOrderId", p.id,
                "productId", "1", "channelId", "1", "osId", "1", "isDelete", 0, "createTime", p.created,
                "submitTime", p.created, "updateTime", p.created, "callbackTime", null, "callbackData", "", "remark", "");
    }

    private Resp billPointCheck(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        String phone = phone(r);
        String code = r.param("validateCode", "code", "verifyCode");
        if (phone == null || code == null || !code.trim().equals(codes.get(phone))) return env("010002", "验证码错误", null);
        codes.remove(phone);
        Map<String, Object> v = vip(r.param("vipId"));
        if (v == null || !"1".equals(v.get("isBillPointVip"))) {
            for (Map<String, Object> x : vips) if ("1".equals(x.get("isBillPointVip"))) v = x;
        }
        Payment p = payment(u, "billpoint", "4", num(v.get("active_price")));
        p.vipId = (String) v.get("id");
        p.phone = phone;
        return ok(billPointJson(p, u));
    }

    private Resp billPointOrder(Req r) {
        User u = user(r);
        if (u == null) return noUser();
        Payment p = payments.get(r.paramOr("id", r.paramOr("orderId", "")).trim());
        if (p == null || !"billpoint".equals(p.kind) || !p.userId.equals(u.id)) return env("070001", "支付订单不存在", null);
        return ok(billPointJson(p, u));
    }

    // ------------------------------------------------------------------ media, TTS, pages

    private Resp media(String p) {
        String[] parts = p.split("/");
        String file = parts[parts.length - 1];
        if (parts.length == 3 && parts[0].equals("works")) {
            Work w = works.get(parts[1]);
            if (w == null) return null;
            if (file.equals("resource.zip")) return new Resp(200, "application/zip", w.zip);
            if (file.equals("video.mp4")) {
                return "done".equals(w.status) ? new Resp(200, "video/mp4", Media.video(w.name + " (" + w.id + ")")) : null;
            }
        }
        if (parts.length == 3 && parts[0].equals("templates")) {
            Map<String, Object> t = template(parts[1]);
            if (t == null) return null;
            if (file.equals("meta.json")) {
                return new Resp(200, "application/json;charset=utf-8", metadata(t).getBytes(StandardCharsets.UTF_8));
            }
            if (file.endsWith(".mp4")) return new Resp(200, "video/mp4", Media.video((String) t.get("title")));
        }
        if (file.endsWith(".png") || file.endsWith(".jpg")) {
            return new Resp(200, "image/png", Media.png(p, 96, 96));
        }
        if (file.endsWith(".wav") || file.endsWith(".mp3")) {
            return new Resp(200, "audio/wav", Media.tts(file, 50));
        }
        return null;
    }

    private Resp tts(Req r) {
        String enc = r.headers.getOrDefault("synth-encoding", "utf-8");
        Charset cs;
        try {
            cs = Charset.forName(enc.trim());
        } catch (RuntimeException e) {
            cs = StandardCharsets.UTF_8;
        }
        String text = r.body.length > 0 ? new String(r.body, cs) : r.paramOr("text", "");
        if (text.trim().isEmpty()) return new Resp(400, "text/plain;charset=utf-8", "no text".getBytes(StandardCharsets.UTF_8));
        int speed = 50;
        for (String kv : r.headers.getOrDefault("synth-param", "").split(";")) {
            if (kv.trim().toLowerCase().startsWith("speed=")) speed = (int) Math.max(10, num(kv.trim().substring(6)));
        }
        return new Resp(200, "audio/wav", Media.tts(text, speed));
    }

    private Resp page(String name, Req r) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(name)).append("</title></head><body><h3>").append(esc(name)).append("</h3>");
        String video = r.param("videoUrl");
        if (video != null) b.append("<video controls src=\"").append(esc(video)).append("\"></video>");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            b.append("<p>").append(esc(e.getKey())).append(": ").append(esc(e.getValue())).append("</p>");
        }
        b.append("</body></html>");
        return new Resp(200, "text/html;charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
