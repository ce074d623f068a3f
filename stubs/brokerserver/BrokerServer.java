/*
 * Stand-in for the app's backend (no real one can be had): a small working HTTP server written from
 * the app's own callers. It answers index.php?m=Api&a=ACTION (query, POST form, or multipart for
 * updateManagerInfo), index.php?getSessId and appapi.php/User/Version, and serves the app download,
 * uploaded avatars and the pictures its data names (images/ beside this class: plain placeholders).
 * Starting data (areas, shops, estates, banners, articles, points goods, what a new manager starts
 * with) is data.json beside this class; managers, sessions, customers, articles, likes,
 * comments, commissions and points live in memory. Replies are {"err": int, "msg": ...}, err 0 is
 * success. SMS codes are random, printed on System.out and readable through lastCode(phone).
 */
package brokerserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BrokerServer {
    static final String[] TYPES = {"所有客户", "已报备", "已带看", "已购房", "已结佣"};
    static final byte[] APK = "broker app 1.0 (stand-in package)".getBytes(UTF_8);
    static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    static class Fail extends RuntimeException {
        final int err;
        Fail(int err, String msg) { super(msg); this.err = err; }
    }

    static class Session { Manager manager; String phone, code, verified; }

    static class Manager {
        String id, username, name, sex = "1", area_id, shop_id = "", shop_name = "", head_thumb, score, tuijian;
        transient String pass;
        transient List<Commission> comms = new ArrayList<>();
        transient List<Credit> points = new ArrayList<>();
        transient List<JsonObject> garrisons = new ArrayList<>();
    }

    static class Customer {
        String id, name, username, sex, cat_id, model, title, goods_id = "", shop_id = "", type, start_time, appoint_time;
        int status;
        transient Manager owner;
    }

    static class Commission { String id, goods_id, title, area_name, user_name, user_mobile, price, commission, status; }

    static class Credit { String id, title, credits, now_status, add_time; }

    static class Article {
        String id, goods_id, title, name, head_thumb, content;
        long time;
        List<Manager> likes = new ArrayList<>();
        List<String[]> comments = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, JsonObject> estates = new LinkedHashMap<>();
    private final Map<String, Manager> managers = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Customer> customers = new ArrayList<>();
    private final List<Article> articles = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer http;
    private int nextId = 1;
    /** The app version the Version reply names: data.json's, unless a test sets another. */
    public volatile String version;

    private BrokerServer(int port) throws IOException {
        try (Reader r = new InputStreamReader(BrokerServer.class.getResourceAsStream("data.json"), UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        version = str(data.getAsJsonObject("version"), "version");
        for (JsonObject e : list("estates")) estates.put(str(e, "goods_id"), e);
        for (JsonObject a : list("articles")) {
            Article x = new Article();
            x.id = id();
            x.goods_id = str(a, "goods_id");
            x.title = str(estates.get(x.goods_id), "title");
            x.name = str(a, "name");
            x.content = str(a, "content");
            x.time = System.currentTimeMillis() / 1000 - Long.parseLong(str(a, "ago"));
            articles.add(x);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BrokerServer start(int port) {
        try {
            return new BrokerServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** The last SMS code made for this phone number (null if none is pending). */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8099).url());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] out;
        int code = 200;
        if (path.endsWith("index.php")) {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> up = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) {
                multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), p, up);
            } else {
                form(new String(body, UTF_8), p);
            }
            JsonObject r;
            try {
                r = api(p.containsKey("a") ? p.get("a") : p.containsKey("getSessId") ? "getSessId" : "", p, up);
            } catch (Fail f) {
                r = new JsonObject();
                r.addProperty("err", f.err);
                r.addProperty("msg", f.getMessage());
            }
            out = r.toString().getBytes(UTF_8);
        } else if (path.endsWith("/User/Version")) {
            JsonObject v = data.getAsJsonObject("version").deepCopy();
            v.addProperty("version", version);
            v.addProperty("download", "http://" + ex.getRequestHeaders().getFirst("Host") + str(v, "download"));
            out = v.toString().getBytes(UTF_8);
        } else {
            out = path.equals("/download/app.apk") ? APK : files.get(path);
            type = "application/octet-stream";
            if (out == null && path.startsWith("/images/") && !path.contains("..")) {
                try (InputStream in = BrokerServer.class.getResourceAsStream(path.substring(1))) {
                    if (in != null) out = in.readAllBytes();
                    type = "image/png";
                }
            }
            if (out == null) {
                code = 404;
                out = "not found".getBytes(UTF_8);
                type = "text/plain";
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JsonObject api(String a, Map<String, String> p, Map<String, byte[]> up) {
        switch (a) {
            // accounts
            case "getSessId": {
                JsonObject r = ok("ok");
                r.addProperty("sess_id", newSession(null));
                return r;
            }
            case "AddClientSMS":
                return sms(session(p), phone(p, "phone"));
            case "changeMobileSMS": {
                me(p);
                String phone = phone(p, "phone");
                if (managers.containsKey(phone)) throw fail("该手机号已注册");
                return sms(session(p), phone);
            }
            case "changeMobile": {
                Manager m = me(p);
                String phone = phone(p, "phone");
                if (!need(p, "code").equals(codes.get(phone))) throw fail("验证码错误");
                if (managers.containsKey(phone)) throw fail("该手机号已注册");
                codes.remove(phone);
                managers.remove(m.username);
                m.username = phone;
                managers.put(phone, m);
                return ok("手机号已修改");
            }
            case "checkAddClientSMS": {
                Session s = session(p);
                if (s.code == null || !s.code.equals(need(p, "code"))) throw fail("验证码错误");
                s.verified = s.phone;
                s.code = null;
                return ok("验证成功");
            }
            case "managerRegister": {
                String phone = phone(p, "login_name");
                if (!need(p, "sms_code").equals(codes.get(phone))) throw fail("验证码错误");
                String pass = password(p, "login_pass");
                district(need(p, "area_id"));
                if (managers.containsKey(phone)) throw fail("该手机号已注册");
                codes.remove(phone);
                Manager m = register(phone, pass, p.get("area_id"), p.get("tuijian"));
                if (!blank(p.get("name"))) m.name = p.get("name");
                return login(m);
            }
            case "managerLogin": {
                Manager m = managers.get(need(p, "login_name"));
                if (m == null || !m.pass.equals(need(p, "login_pass"))) throw fail("账号或密码错误");
                return login(m);
            }
            case "checklogin":
                me(p);
                return ok("已登录");
            case "logout":
                me(p);
                sessions.remove(p.get("sess_id"));
                return ok("已退出");
            case "updatePwd": {
                Manager m = me(p);
                if (!m.pass.equals(need(p, "old_pwd"))) throw fail("原密码错误");
                String pass = password(p, "new_pwd");
                if (!pass.equals(need(p, "cfm_pwd"))) throw fail("两次输入的新密码不一致");
                m.pass = pass;
                sessions.values().removeIf(s -> s.manager == m);
                return ok("密码已修改，请重新登录");
            }
            case "resetPwd": {
                String phone = phone(p, "phone");
                Manager m = managers.get(phone);
                if (m == null) throw fail("该手机号未注册");
                if (!need(p, "code").equals(codes.get(phone))) throw fail("验证码错误");
                String pass = password(p, "new_pwd");
                if (!pass.equals(need(p, "cfm_pwd"))) throw fail("两次输入的新密码不一致");
                codes.remove(phone);
                m.pass = pass;
                sessions.values().removeIf(s -> s.manager == m);
                return ok("密码已重置，请重新登录");
            }
            case "managerInfo":
            case "managerCenter":
                return ok(info(me(p)));
            case "updateManagerInfo": {
                Manager m = me(p);
                String sex = p.get("sex"), shopId = p.get("shop_id");
                if (sex != null && !sex.matches("[01]")) throw fail("性别参数错误");
                JsonObject shop = blank(shopId) ? null : find("shops", "shop_id", shopId);
                if (!blank(shopId) && shop == null) throw fail("门店不存在");
                if (!blank(p.get("name"))) m.name = p.get("name");
                if (sex != null) m.sex = sex;
                if (shop != null) {
                    m.shop_id = shopId;
                    m.shop_name = str(shop, "name");
                }
                if (!up.isEmpty()) {
                    m.head_thumb = "upload/head_" + m.id + "_" + id() + ".jpg";
                    files.put("/" + m.head_thumb, up.values().iterator().next());
                }
                return ok("保存成功");
            }
            case "getShopByCode": {
                me(p);
                JsonObject shop = find("shops", "code", need(p, "code"));
                if (shop == null) throw fail("门店编号不存在");
                JsonObject r = new JsonObject();
                r.add("shop_id", shop.get("shop_id"));
                r.add("name", shop.get("name"));
                return ok(r);
            }
            // estates
            case "managerIndex": {
                JsonObject r = new JsonObject();
                r.add("banner", data.get("banners"));
                r.add("list", estateList(estates.values()));
                return ok(r);
            }
            case "productList":
                return productList(p);
            case "searchProduct": {
                String kw = need(p, "keyword");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject e : estates.values()) if (str(e, "title").contains(kw)) hits.add(e);
                JsonObject r = new JsonObject();
                r.add("list", estateList(hits));
                return ok(r);
            }
            case "getArea": {
                String type = need(p, "type"), parent;
                if (type.equals("city")) {
                    parent = "0";
                } else if (type.equals("area")) {
                    JsonObject city = find("areas", "cat_id", need(p, "id"));
                    if (city == null || !str(city, "parent_id").equals("0")) throw fail("城市不存在");
                    parent = str(city, "cat_id");
                } else {
                    throw fail("type参数错误");
                }
                JsonArray r = new JsonArray();
                for (JsonObject x : list("areas")) if (str(x, "parent_id").equals(parent)) r.add(x);
                return ok(r);
            }
            case "get_area_product": {
                String area = need(p, "area_id");
                if (find("areas", "cat_id", area) == null) throw fail("地区不存在");
                List<JsonObject> hits = new ArrayList<>();
                for (JsonObject e : estates.values()) if (inArea(e, area)) hits.add(e);
                return ok(estateList(hits));
            }
            case "getInList": {
                JsonArray list = new JsonArray();
                for (JsonObject g : me(p).garrisons) {
                    JsonObject o = g.deepCopy(), e = estates.get(str(g, "goods_id")), info = new JsonObject();
                    for (String k : new String[] {"goods_id", "title", "price", "sec_title", "thumb_img"}) info.add(k, e.get(k));
                    o.add("info", info);
                    list.add(o);
                }
                JsonObject r = new JsonObject();
                r.add("in_list", list);
                return ok(r);
            }
            case "addIn": {
                Manager m = me(p);
                JsonObject e = estate(need(p, "goods_id"));
                long from = day(need(p, "add_time")), to = day(need(p, "end_time"));
                if (from >= to) throw fail("结束时间需晚于开始时间");
                garrison(m, e.get("goods_id"), from, to);
                return ok("驻守申请已提交");
            }
            // customers
            case "AddClient": {
                Manager m = me(p);
                Session s = sessions.get(p.get("sess_id"));
                String mobile = phone(p, "mobile"), name = need(p, "name"), sex = need(p, "sex");
                JsonObject d = district(need(p, "cat_id")), e = blank(p.get("goods_id")) ? null : estate(p.get("goods_id"));
                if (!mobile.equals(s.verified)) throw fail("请先验证客户手机号");
                for (Customer c : customers) if (c.owner == m && c.username.equals(mobile)) throw fail("该客户已报备");
                Customer c = new Customer();
                c.id = id();
                c.owner = m;
                c.name = name;
                c.username = mobile;
                c.sex = sex;
                c.cat_id = str(d, "cat_id");
                c.title = e == null ? str(d, "cat_name") : str(e, "title");
                if (e != null) c.goods_id = str(e, "goods_id");
                c.model = p.getOrDefault("model", "");
                c.status = 1;
                c.type = TYPES[1];
                c.start_time = now();
                customers.add(c);
                s.verified = null;
                return ok("报备成功");
            }
            case "myClient": {
                Manager m = me(p);
                int type = num(p.getOrDefault("type", "0"));
                if (type < 0 || type > 4) throw fail("type参数错误");
                JsonArray r = new JsonArray();
                for (Customer c : customers) if (c.owner == m && (type == 0 || c.status == type)) r.add(gson.toJsonTree(c));
                return ok(r);
            }
            case "ManagerMember": {
                Manager m = me(p);
                String g = p.get("goods_id");
                JsonArray r = new JsonArray();
                for (Customer c : customers) if (c.owner == m && (blank(g) || g.equals(c.goods_id))) r.add(gson.toJsonTree(c));
                return ok(r);
            }
            case "appointment": {
                Manager m = me(p);
                String mobile = need(p, "mobile"), date = need(p, "date_line"), time = need(p, "time_line");
                JsonObject e = estate(need(p, "goods_id"));
                if (!date.matches("\\d{4}-\\d{1,2}-\\d{1,2}") || !time.matches("\\d{1,2}:\\d{1,2}")) throw fail("预约时间格式错误");
                for (Customer c : customers) {
                    if (c.owner == m && c.username.equals(mobile)) {
                        c.goods_id = str(e, "goods_id");
                        c.title = str(e, "title");
                        c.appoint_time = date + " " + time;
                        c.shop_id = p.getOrDefault("shop_id", c.shop_id);
                        if (c.status < 2) {
                            c.status = 2;
                            c.type = TYPES[2];
                        }
                        return ok("预约成功");
                    }
                }
                throw fail("客户不存在");
            }
            // dynamics
            case "getArticle": {
                String g = p.get("goods_id");
                List<Article> newest = new ArrayList<>(articles);
                Collections.reverse(newest); // of two with the same time, the later one first
                newest.sort((x, y) -> Long.compare(y.time, x.time));
                JsonArray r = new JsonArray();
                for (Article x : newest) if (blank(g) || g.equals(x.goods_id)) r.add(article(x));
                return ok(r);
            }
            case "addArticle": {
                Manager m = me(p);
                JsonObject e = estate(need(p, "goods_id"));
                String content = need(p, "content");
                if (content.length() >= 200) throw fail("内容不能超过200字");
                Article x = new Article();
                x.id = id();
                x.goods_id = str(e, "goods_id");
                x.title = str(e, "title");
                x.name = m.name;
                x.head_thumb = m.head_thumb;
                x.content = content;
                x.time = System.currentTimeMillis() / 1000;
                articles.add(x);
                return ok("发表成功");
            }
            case "likeArticle": {
                Manager m = me(p);
                String aid = need(p, "aid"), type = need(p, "type");
                Article x = null;
                for (Article y : articles) if (y.id.equals(aid)) x = y;
                if (x == null) throw fail("动态不存在");
                if (type.equals("2")) {
                    if (x.likes.contains(m)) throw fail("您已赞过");
                    x.likes.add(m);
                    return ok("点赞成功");
                }
                if (!type.equals("1")) throw fail("type参数错误");
                x.comments.add(new String[] {m.name, need(p, "content")});
                return ok("评论成功");
            }
            // money
            case "myCommission": {
                Manager m = me(p);
                String status = need(p, "status");
                if (!status.matches("[01]")) throw fail("status参数错误");
                JsonArray r = new JsonArray();
                for (Commission c : m.comms) if (c.status.equals(status)) r.add(gson.toJsonTree(c));
                return ok(r);
            }
            case "take_commission": {
                Manager m = me(p);
                String id = need(p, "id");
                for (Commission c : m.comms) {
                    if (c.id.equals(id)) {
                        if (!c.status.equals("0")) throw fail("该佣金已申请结佣");
                        c.status = "1";
                        return ok("申请成功，佣金将尽快发放");
                    }
                }
                throw fail("佣金记录不存在");
            }
            case "CreditGoodsList":
                me(p);
                return ok(data.get("goods"));
            case "CreditOrderList":
                return ok(gson.toJsonTree(me(p).points));
            default:
                throw fail("未知接口：" + a);
        }
    }

    private JsonObject productList(Map<String, String> p) {
        String tuan = p.getOrDefault("is_tuan", "0"), area = p.getOrDefault("area_id", "0"), model = p.getOrDefault("model", "0");
        String[] price = p.getOrDefault("price", "0,0").split(",");
        if (price.length != 2) throw fail("price参数错误");
        int min = num(price[0]), max = num(price[1]), size = num(p.getOrDefault("page", "10")), page = num(p.getOrDefault("p", "1"));
        if (size < 1 || page < 1) throw fail("分页参数错误");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject e : estates.values()) {
            int pr = num(str(e, "price"));
            if (str(e, "is_tuan").equals(tuan) && (area.equals("0") || inArea(e, area)) && pr >= min && (max == 0 || pr <= max)
                    && (model.equals("0") || Arrays.asList(str(e, "model").split(",")).contains(model))) hits.add(e);
        }
        JsonArray banner = new JsonArray(), areas = new JsonArray();
        for (JsonObject b : list("banners")) if (str(estates.get(str(b, "goods_id")), "is_tuan").equals(tuan)) banner.add(b);
        JsonObject all = new JsonObject();
        all.addProperty("cat_id", "0");
        all.addProperty("cat_name", "全部");
        areas.add(all);
        for (JsonObject d : list("areas")) {
            for (JsonObject e : estates.values()) {
                if (str(e, "area_id").equals(str(d, "cat_id"))) {
                    areas.add(d);
                    break;
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("list", estateList(hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size))));
        r.add("area", areas);
        r.add("banner", banner);
        return ok(r);
    }

    private Manager register(String phone, String pass, String area, String tuijian) {
        Manager m = new Manager();
        m.id = id();
        m.username = phone;
        m.name = phone;
        m.pass = pass;
        m.area_id = area;
        m.tuijian = tuijian;
        JsonObject st = data.getAsJsonObject("starter");
        m.score = str(st, "score");
        String t = now();
        for (JsonElement g : st.getAsJsonArray("garrisons")) garrison(m, g, Long.parseLong(t), Long.parseLong(t) + 365 * 86400L);
        for (JsonElement c : st.getAsJsonArray("commissions")) {
            Commission x = gson.fromJson(c, Commission.class);
            JsonObject e = estates.get(x.goods_id);
            x.id = id();
            x.title = str(e, "title");
            x.area_name = str(find("areas", "cat_id", str(e, "area_id")), "cat_name");
            m.comms.add(x);
        }
        for (JsonElement c : st.getAsJsonArray("credits")) {
            Credit x = gson.fromJson(c, Credit.class);
            x.id = id();
            x.add_time = t;
            m.points.add(x);
        }
        managers.put(phone, m);
        return m;
    }

    /** Adds a garrison of this estate to the manager's list, its times in seconds. */
    private void garrison(Manager m, JsonElement goodsId, long from, long to) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id());
        o.addProperty("manager_id", m.id);
        o.add("goods_id", goodsId);
        o.addProperty("add_time", String.valueOf(from));
        o.addProperty("end_time", String.valueOf(to));
        m.garrisons.add(o);
    }

    private JsonObject login(Manager m) {
        JsonObject r = ok(info(m));
        r.addProperty("sess_id", newSession(m));
        return r;
    }

    private JsonObject info(Manager m) {
        JsonObject o = gson.toJsonTree(m).getAsJsonObject();
        int credits = 0, commission = 0;
        for (Credit c : m.points) credits += num(c.credits);
        for (Commission c : m.comms) commission += num(c.commission);
        o.addProperty("user_name", m.name);
        o.addProperty("credits", String.valueOf(credits));
        o.addProperty("commission", String.valueOf(commission));
        return o;
    }

    private JsonArray estateList(Collection<JsonObject> list) {
        JsonArray r = new JsonArray();
        for (JsonObject e : list) {
            JsonObject o = e.deepCopy();
            int n = 0;
            for (Customer c : customers) if (c.goods_id.equals(str(e, "goods_id"))) n++;
            o.addProperty("yixiang_count", String.valueOf(n));
            o.addProperty("area_name", str(find("areas", "cat_id", str(e, "area_id")), "cat_name"));
            r.add(o);
        }
        return r;
    }

    private JsonObject article(Article x) {
        JsonObject o = new JsonObject();
        o.addProperty("id", x.id);
        o.addProperty("goods_id", x.goods_id);
        o.addProperty("title", x.title);
        o.addProperty("name", x.name);
        o.addProperty("head_thumb", x.head_thumb);
        o.addProperty("content", x.content);
        o.addProperty("add_time", String.valueOf(x.time));
        long s = System.currentTimeMillis() / 1000 - x.time;
        o.addProperty("how", s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前");
        o.addProperty("like_count", String.valueOf(x.likes.size()));
        o.addProperty("commond_count", String.valueOf(x.comments.size()));
        if (!x.likes.isEmpty()) {
            JsonArray likes = new JsonArray();
            for (Manager m : x.likes) {
                JsonObject l = new JsonObject();
                l.addProperty("name", m.name);
                likes.add(l);
            }
            o.add("like_list", likes);
        }
        if (!x.comments.isEmpty()) {
            JsonArray list = new JsonArray();
            for (String[] c : x.comments) {
                JsonObject l = new JsonObject();
                l.addProperty("name", c[0]);
                l.addProperty("content", c[1]);
                list.add(l);
            }
            o.add("commond_list", list);
        }
        return o;
    }

    private JsonObject sms(Session s, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        s.phone = phone;
        s.code = code;
        codes.put(phone, code);
        System.out.println("[BrokerServer] SMS code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private String newSession(Manager m) {
        String id = UUID.randomUUID().toString().replace("-", "");
        Session s = new Session();
        s.manager = m;
        sessions.put(id, s);
        return id;
    }

    private Session session(Map<String, String> p) {
        Session s = sessions.get(p.get("sess_id"));
        if (s == null) throw new Fail(2, "会话已失效，请重试");
        return s;
    }

    private Manager me(Map<String, String> p) {
        Session s = sessions.get(p.get("sess_id"));
        if (s == null || s.manager == null) throw new Fail(2, "请先登录");
        return s.manager;
    }

    private JsonObject estate(String id) {
        JsonObject e = estates.get(id);
        if (e == null) throw fail("楼盘不存在");
        return e;
    }

    private JsonObject district(String id) {
        JsonObject d = find("areas", "cat_id", id);
        if (d == null || str(d, "parent_id").equals("0")) throw fail("地区不存在");
        return d;
    }

    /** True if the estate lies in this district or in this city. */
    private boolean inArea(JsonObject e, String area) {
        String d = str(e, "area_id");
        return d.equals(area) || str(find("areas", "cat_id", d), "parent_id").equals(area);
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) r.add(e.getAsJsonObject());
        return r;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonObject x : list(key)) if (str(x, field).equals(value)) return x;
        return null;
    }

    private String id() { return String.valueOf(nextId++); }

    private static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    private static String str(JsonObject o, String k) { return o.get(k).getAsString(); }

    private static boolean blank(String s) { return s == null || s.isEmpty(); }

    private static Fail fail(String msg) { return new Fail(1, msg); }

    private static JsonObject ok(Object msg) {
        JsonObject r = new JsonObject();
        r.addProperty("err", 0);
        r.add("msg", msg instanceof JsonElement ? (JsonElement) msg : new JsonPrimitive((String) msg));
        return r;
    }

    private static String need(Map<String, String> p, String k) {
        String v = p.get(k);
        if (blank(v)) throw fail("缺少参数：" + k);
        return v;
    }

    private static String phone(Map<String, String> p, String k) {
        String v = need(p, k);
        if (!v.matches("1\\d{10}")) throw fail("手机号格式错误");
        return v;
    }

    private static String password(Map<String, String> p, String k) {
        String v = need(p, k);
        if (v.length() < 4 || v.length() > 20) throw fail("密码长度需为4-20位");
        return v;
    }

    /** A date as the app shows it (yyyy-M-d), in seconds. */
    private static long day(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
            f.setLenient(false);
            return f.parse(s).getTime() / 1000;
        } catch (ParseException e) {
            throw fail("日期格式错误");
        }
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw fail("参数错误：" + s);
        }
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** Text parts go to p, file parts (those with a filename) to files, each by its part name. */
    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || part.length() < h + 6) continue;
            String head = part.substring(0, h), value = part.substring(h + 4, part.length() - 2);
            Matcher n = PART_NAME.matcher(head);
            if (!n.find()) continue;
            if (head.contains("filename=")) files.put(n.group(1), value.getBytes(ISO_8859_1));
            else p.put(n.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
        }
    }
}
