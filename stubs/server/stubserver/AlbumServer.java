// Stands in for the app's album service: a small in-memory server written from the app's own
// requests and the reply fields it reads back. It sends no SMS (codes are printed) and takes no
// payments (orders stay unpaid).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AlbumServer {
    static final String DIR = "stubs/server/";
    // The default themes ThemeAdapter knows by name; every new user gets them, not deletable.
    static final String[] DEFAULT_THEMES = {"动漫", "旅行", "电影", "游戏", "宠物", "美食", "写真", "幸福"};
    // Storage a new user starts with, in bytes (1 GB).
    static final long CAPACITY = 1L << 30;
    static final String ADVERT_PAGE = "<html><head><meta charset=\"utf-8\"><title>相册会员</title></head>"
            + "<body><h1>相册会员</h1><p>购买容量，存下更多照片。</p></body></html>";

    private HttpServer server;
    private String root;
    private int nextId;
    private final Random random = new Random();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> phones = new HashMap<>();   // phone -> userId
    private final Map<String, String> codes = new HashMap<>();    // phone -> last code made
    private final Set<String> usedCodes = new HashSet<>();        // phones whose code was used
    private final Map<String, byte[]> files = new HashMap<>();    // served at files/<key>
    private final List<JSONObject> themes = new ArrayList<>();
    private final List<JSONObject> albums = new ArrayList<>();
    private final List<JSONObject> groups = new ArrayList<>();
    private final List<JSONObject> photos = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> adverts = new ArrayList<>();

    /** A refusal: answered as {"code":0,"msg":...}. */
    static class Refuse extends Exception {
        Refuse(String msg) {
            super(msg);
        }
    }

    /** Starts on a free port of 127.0.0.1 and points the app's "youji.url.root" at it. */
    public static AlbumServer start() {
        try {
            AlbumServer s = new AlbumServer();
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.server.createContext("/", s::handle);
            s.root = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
            s.loadAdverts();
            s.server.start();
            System.setProperty("youji.url.root", s.root);
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String root() {
        return root;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code made for this phone. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    // adverts.json lists {advertisePhoto: a file beside it, advertiseUrl: a path on this server}.
    private void loadAdverts() throws Exception {
        JSONArray list = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "adverts.json")),
                StandardCharsets.UTF_8)).getJSONArray("adverts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.getJSONObject(i);
            String photo = a.getString("advertisePhoto");
            files.put(photo, Files.readAllBytes(Paths.get(DIR + photo)));
            adverts.add(new JSONObject().put("advertisePhoto", root + "files/" + photo)
                    .put("advertiseUrl", root + a.getString("advertiseUrl")));
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = read(ex.getRequestBody());
        if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
            send(ex, 200, type(path), files.get(path.substring(6)));
            return;
        }
        if (path.equals("pages/advert.html")) {
            send(ex, 200, type(path), ADVERT_PAGE.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject out;
        try {
            JSONObject in = body.length > 1 && body[0] == '-' && body[1] == '-' ? multipart(body)
                    : new JSONObject(body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8));
            out = reply(path, in);
        } catch (Refuse r) {
            out = fail(r.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = fail("请求失败");
        }
        if (out == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject reply(String path, JSONObject in) throws Exception {
        switch (path) {
            // ---- user ----
            case "user/sendVerification.do": {
                String phone = in.optString("phoneNum");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                usedCodes.remove(phone);
                System.out.println("验证码 " + phone + ": " + code);
                return ok();
            }
            case "user/login.do": {
                String phone = in.optString("phoneNum");
                checkCode(phone, in.optString("verification"));
                String id = phones.containsKey(phone) ? phones.get(phone) : newUser(phone);
                return ok().put("userId", id).put("themeColor", users.get(id).getInt("themeColor"));
            }
            case "user/bindPhone.do": {
                JSONObject u = user(in);
                String phone = in.optString("phoneNum");
                checkCode(phone, in.optString("verification"));
                u.put("phoneNum", phone);
                phones.put(phone, u.getString("userId"));
                return ok().put("userId", u.getString("userId"));
            }
            case "user/qryUserInfo.do": {
                JSONObject u = user(in);
                long used = 0;
                for (JSONObject p : where(photos, "userId", u.getString("userId"))) {
                    used += p.getLong("photoSize");
                }
                JSONObject out = ok();
                for (String k : new String[]{"phoneNum", "nickName", "headImgUrl", "sex", "signature",
                        "country", "bgUrl", "themeColor"}) {
                    out.put(k, u.get(k));
                }
                return out.put("capacity", String.valueOf(u.getLong("capacity")))
                        .put("totalUsePhotoSize", String.valueOf(used));
            }
            case "user/editUserInfo4App.do": {
                JSONObject u = user(in);
                switch (in.optString("operation")) {
                    case "1": u.put("headImgUrl", in.optString("photoUrl")); break;
                    case "2":
                        u.put("nickName", need(in, "nickName", "请输入昵称"));
                        u.put("country", in.optString("country"));
                        u.put("sex", in.optString("sex"));
                        break;
                    case "4": u.put("signature", in.optString("signature")); break;
                    case "5": u.put("themeColor", in.optInt("themeColor")); break;
                    case "6": u.put("bgUrl", in.optString("bgUrl")); break;
                    default: throw new Refuse("未知操作");
                }
                return ok();
            }
            case "user/addFeedback.do":
                user(in);
                feedback.add(new JSONObject().put("userId", in.optString("userId"))
                        .put("content", in.optString("content")));
                return ok();

            // ---- themes ----
            case "theme/qryHomePage.do": {
                JSONArray data = new JSONArray();
                for (JSONObject t : where(themes, "userId", user(in).getString("userId"))) {
                    JSONArray arr = new JSONArray();
                    for (JSONObject a : where(albums, "themeId", t.getString("themeId"))) {
                        arr.put(albumItem(a));
                    }
                    data.put(new JSONObject().put("themeId", t.get("themeId")).put("themeName", t.get("themeName"))
                            .put("themeIcon", t.get("themeIcon")).put("themeType", t.get("themeType"))
                            .put("direction", t.get("direction")).put("albumCount", arr.length()).put("albumArr", arr));
                }
                return ok().put("data", data);
            }
            case "theme/qryTheme.do": {
                JSONArray data = new JSONArray();
                for (JSONObject t : where(themes, "userId", user(in).getString("userId"))) {
                    int count = 0;
                    for (JSONObject a : where(albums, "themeId", t.getString("themeId"))) {
                        count += albumPhotos(a).size();
                    }
                    data.put(new JSONObject().put("themeId", t.get("themeId")).put("themeName", t.get("themeName"))
                            .put("themeIcon", t.get("themeIcon")).put("themeType", t.get("themeType"))
                            .put("photoCount", count));
                }
                return ok().put("data", data);
            }
            case "theme/addTheme.do": {
                JSONObject t = newTheme(user(in).getString("userId"), need(in, "themeName", "请输入主题名称"), 1);
                return ok().put("themeId", t.get("themeId")).put("themeName", t.get("themeName"))
                        .put("themeType", 1);
            }
            case "theme/delTheme.do": {
                user(in);
                JSONObject t = find(themes, "themeId", in.optString("themeId"), "主题不存在");
                if (t.getInt("themeType") == 0) {
                    throw new Refuse("默认主题不能删除");
                }
                for (JSONObject a : where(albums, "themeId", t.getString("themeId"))) {
                    removeAlbum(a);
                }
                themes.remove(t);
                return ok();
            }
            case "theme/moveTheme.do":
                user(in);
                reorder(themes, "themeId", arr(in, "themeList"));
                return ok();
            case "theme/editThemeDir.do":
                user(in);
                find(themes, "themeId", in.optString("themeId"), "主题不存在").put("direction", in.optInt("direction"));
                return ok();
            case "theme/qryThemeDetail.do": {
                user(in);
                JSONObject t = find(themes, "themeId", in.optString("themeId"), "主题不存在");
                JSONArray list = new JSONArray();
                int total = 0;
                for (JSONObject a : where(albums, "themeId", t.getString("themeId"))) {
                    JSONObject item = albumItem(a);
                    total += item.getInt("photoCount");
                    list.put(item);
                }
                return ok().put("albumCount", list.length()).put("photoTotalCount", total).put("albumList", list);
            }

            // ---- albums ----
            case "album/addAlbum.do": {
                user(in);
                find(themes, "themeId", in.optString("themeId"), "主题不存在");
                String name = need(in, "albumName", "请输入相册名称"), id = id("a");
                albums.add(new JSONObject().put("albumId", id).put("themeId", in.optString("themeId"))
                        .put("albumName", name).put("albumDesc", in.optString("albumDesc")).put("coverId", ""));
                return ok().put("albumId", id);
            }
            case "album/editAlbum.do": {
                JSONObject a = find(albums, "albumId", in.optString("albumId"), "相册不存在");
                if (in.optString("operation").equals("2")) {
                    a.put("coverId", find(photos, "photoId", in.optString("coverId"), "图片不存在").get("photoId"));
                } else {
                    a.put("albumName", need(in, "albumName", "请输入相册名称")).put("albumDesc", in.optString("albumDesc"));
                }
                return ok();
            }
            case "album/delAlbum.do":
                removeAlbum(find(albums, "albumId", in.optString("albumId"), "相册不存在"));
                return ok();
            case "album/moveAlbum.do":
                user(in);
                reorder(albums, "albumId", arr(in, "albumList"));
                return ok();
            case "album/qryAlbumByThemeId.do": {
                user(in);
                JSONArray data = new JSONArray();
                for (JSONObject a : where(albums, "themeId", in.optString("themeId"))) {
                    data.put(new JSONObject().put("albumId", a.get("albumId")).put("albumName", a.get("albumName")));
                }
                return ok().put("data", data);
            }
            case "album/qryAlbumDetail.do": {
                user(in);
                JSONObject a = find(albums, "albumId", in.optString("albumId"), "相册不存在");
                JSONArray data = new JSONArray();
                for (JSONObject g : where(groups, "albumId", a.getString("albumId"))) {
                    JSONArray list = new JSONArray();
                    for (JSONObject p : where(photos, "sonAlbumId", g.getString("sonAlbumId"))) {
                        list.put(new JSONObject().put("photoId", p.get("photoId")).put("photoName", p.get("photoName"))
                                .put("photoUrl", p.get("photoUrl")).put("photoSize", p.get("photoSize")));
                    }
                    data.put(new JSONObject(g.toString()).put("photoList", list));
                }
                return ok().put("albumName", a.get("albumName")).put("albumDesc", a.get("albumDesc")).put("data", data);
            }

            // ---- photo groups ("son albums") ----
            case "album/addSonAlbum.do": {
                find(albums, "albumId", in.optString("albumId"), "相册不存在");
                String id = id("s");
                groups.add(group(new JSONObject().put("sonAlbumId", id).put("albumId", in.optString("albumId")), in));
                return ok().put("sonAlbumId", id);
            }
            case "album/editSonAlbum.do":
                group(find(groups, "sonAlbumId", in.optString("sonAlbumId"), "照片组不存在"), in);
                return ok();
            case "album/delSonAlbum.do":
                removeGroup(find(groups, "sonAlbumId", in.optString("sonAlbumId"), "照片组不存在"));
                return ok();

            // ---- photos ----
            case "album/uploadPhoto4App.do":
                return uploaded(in.getString("file"));
            case "album/uploadEditPhoto4App.do": {
                JSONObject p = find(photos, "photoId", in.optString("photoId"), "图片不存在");
                JSONObject out = uploaded(in.getString("file"));
                p.put("photoUrl", out.get("imageUrl")).put("photoSize", out.get("size"));
                return out;
            }
            case "album/uploadAllPhotoInfo4App.do": {
                String userId = user(in).getString("userId");
                JSONObject g = find(groups, "sonAlbumId", in.optString("sonAlbumId"), "照片组不存在");
                JSONArray list = arr(in, "photoList");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject p = list.getJSONObject(i);
                    photos.add(new JSONObject().put("photoId", id("p")).put("sonAlbumId", g.get("sonAlbumId"))
                            .put("userId", userId).put("photoName", "").put("photoUrl", p.optString("photoUrl"))
                            .put("photoSize", p.optLong("photoSize")));
                }
                return ok();
            }
            case "album/delPhoto.do":
                photos.remove(find(photos, "photoId", in.optString("photoId"), "图片不存在"));
                return ok();
            case "album/editPhoto.do":
                find(photos, "photoId", in.optString("photoId"), "图片不存在")
                        .put("photoName", need(in, "photoName", "请输入图片名称"));
                return ok();
            case "album/movePhoto.do":
                reorder(photos, "photoId", arr(in, "photoList"));
                return ok();

            // ---- orders (made unpaid) ----
            case "order/toAliPay.do": {
                // The order string holds only out_trade_no, total_amount and subject, with no
                // app_id or sign, so the Alipay SDK cannot pay with it the way it pays a signed
                // order string.
                JSONObject o = order(in, "alipay");
                return ok().put("data", "out_trade_no=" + o.get("orderId") + "&total_amount=" + o.get("money")
                        + "&subject=购买容量");
            }
            case "order/toWXPay.do": {
                JSONObject o = order(in, "wxpay");
                // appid, partnerid and sign are fixed text and no real signature is made, so the
                // WeChat Pay SDK cannot start a payment from these fields.
                return ok().put("appid", "YOUR_WEIXIN_APP_ID").put("partnerid", "stub")
                        .put("prepayid", o.get("orderId")).put("package", "Sign=WXPay")
                        .put("noncestr", Integer.toHexString(random.nextInt()))
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", "stub");
            }

            // ---- system ----
            case "system/qryAdvertiseList.do":
                return ok().put("count", adverts.size()).put("data", new JSONArray(adverts));
            default:
                return null;
        }
    }

    // ---- helpers ----

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 1);
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("code", 0).put("msg", msg);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private String id(String prefix) {
        return prefix + (++nextId);
    }

    private JSONObject user(JSONObject in) throws Refuse {
        JSONObject u = users.get(in.optString("userId"));
        if (u == null) {
            throw new Refuse("用户不存在");
        }
        return u;
    }

    // A code is good once: a newer one or a login with it makes it stale.
    private void checkCode(String phone, String code) throws Refuse {
        if (!codes.containsKey(phone) || usedCodes.contains(phone)) {
            throw new Refuse("验证码已失效，请重新获取");
        }
        if (!codes.get(phone).equals(code)) {
            throw new Refuse("验证码错误");
        }
        usedCodes.add(phone);
    }

    private static String need(JSONObject in, String key, String msg) throws Refuse {
        String v = in.optString(key).trim();
        if (v.isEmpty()) {
            throw new Refuse(msg);
        }
        return v;
    }

    private String newUser(String phone) throws Exception {
        String id = id("u");
        users.put(id, new JSONObject().put("userId", id).put("phoneNum", phone)
                .put("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)))
                .put("headImgUrl", "").put("bgUrl", "").put("sex", "").put("signature", "").put("country", "")
                .put("themeColor", 0).put("capacity", CAPACITY));
        phones.put(phone, id);
        for (String name : DEFAULT_THEMES) {
            newTheme(id, name, 0);
        }
        return id;
    }

    private JSONObject newTheme(String userId, String name, int type) throws Exception {
        JSONObject t = new JSONObject().put("themeId", id("t")).put("userId", userId).put("themeName", name)
                .put("themeIcon", "").put("themeType", type).put("direction", 0);
        themes.add(t);
        return t;
    }

    private static JSONObject group(JSONObject g, JSONObject in) throws Exception {
        return g.put("sonAlbumTime", in.optString("sonAlbumTime")).put("sonAlbumAddress", in.optString("sonAlbumAddress"))
                .put("sonAlbumDesc", in.optString("sonAlbumDesc"));
    }

    private JSONObject order(JSONObject in, String payType) throws Exception {
        user(in);
        JSONObject o = new JSONObject().put("orderId", id("o")).put("userId", in.optString("userId"))
                .put("goodsId", in.optString("goodsId")).put("money", in.optString("money"))
                .put("payType", payType).put("paid", false);
        orders.add(o);
        return o;
    }

    // Only pictures are taken (JPEG, PNG, GIF or WebP, by their first bytes).
    private JSONObject uploaded(String key) throws Exception {
        String head = new String(files.get(key), 0, Math.min(4, files.get(key).length), StandardCharsets.ISO_8859_1);
        if (!head.matches("(?s)(\u00ff\u00d8|\u0089PNG|GIF|RIFF).*")) {
            throw new Refuse("只能上传图片");
        }
        return ok().put("imageUrl", root + "files/" + key).put("size", files.get(key).length);
    }

    private List<JSONObject> albumPhotos(JSONObject album) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : where(groups, "albumId", album.optString("albumId"))) {
            out.addAll(where(photos, "sonAlbumId", g.optString("sonAlbumId")));
        }
        return out;
    }

    // The cover is the chosen photo, else the album's first photo, else none.
    private JSONObject albumItem(JSONObject a) throws Exception {
        List<JSONObject> list = albumPhotos(a);
        String cover = list.isEmpty() ? "" : list.get(0).getString("photoUrl");
        for (JSONObject p : list) {
            if (p.getString("photoId").equals(a.getString("coverId"))) {
                cover = p.getString("photoUrl");
            }
        }
        return new JSONObject().put("albumId", a.get("albumId")).put("albumName", a.get("albumName"))
                .put("photoCount", list.size()).put("albumCoverUrl", cover);
    }

    private void removeAlbum(JSONObject a) {
        for (JSONObject g : where(groups, "albumId", a.optString("albumId"))) {
            removeGroup(g);
        }
        albums.remove(a);
    }

    private void removeGroup(JSONObject g) {
        photos.removeAll(where(photos, "sonAlbumId", g.optString("sonAlbumId")));
        groups.remove(g);
    }

    private static List<JSONObject> where(List<JSONObject> list, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            if (o.optString(key).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value, String msg) throws Refuse {
        for (JSONObject o : list) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        throw new Refuse(msg);
    }

    // Moves the listed items, in the given order, behind the others of the list.
    private static void reorder(List<JSONObject> list, String key, JSONArray order) throws Exception {
        for (int i = 0; i < order.length(); i++) {
            JSONObject o = find(list, key, order.getJSONObject(i).optString(key), "数据不存在");
            list.remove(o);
            list.add(o);
        }
    }

    // The app sends its arrays as JSON text inside the body.
    private static JSONArray arr(JSONObject in, String key) throws Exception {
        Object v = in.opt(key);
        return v instanceof JSONArray ? (JSONArray) v : new JSONArray(v == null ? "[]" : v.toString());
    }

    // multipart/form-data: text fields become strings; a file part is stored and its field holds
    // the key it is served under.
    private JSONObject multipart(byte[] body) throws Exception {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "\r\n" + s.substring(0, s.indexOf("\r\n"));
        JSONObject in = new JSONObject();
        int at = s.indexOf("\r\n") + 2;
        while (true) {
            int head = s.indexOf("\r\n\r\n", at);
            int end = head < 0 ? -1 : s.indexOf(sep, head);
            if (end < 0) {
                return in;
            }
            String h = new String(s.substring(at, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = attr(h, "name"), file = attr(h, "filename");
            byte[] data = Arrays.copyOfRange(body, head + 4, end);
            if (file == null) {
                in.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                String key = id("f") + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg");
                files.put(key, data);
                in.put(name, key);
            }
            at = end + sep.length() + 2;
        }
    }

    private static String attr(String header, String name) {
        int i = header.indexOf("; " + name + "=\"");
        if (i < 0) {
            return null;
        }
        i += name.length() + 4;
        return header.substring(i, header.indexOf('"', i));
    }

    private static String type(String name) {
        switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase()) {
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "html": return "text/html;charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
