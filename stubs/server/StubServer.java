/*
 * Stand-in for the video-lessons API server and the player server, which can't be had here. A small
 * HTTP server on 127.0.0.1 that the app reaches as its proxy (http.proxyHost/http.proxyPort), so it
 * answers for every host the app names. It decrypts the DES request bodies and answers from
 * data.json beside it: lists with filters and paging, video, teacher, activity and package details,
 * adverts, hot search terms, the videos each user added (kept in memory), the player's play and
 * download addresses, the video content and one placeholder image. Nothing is bought and nobody is a
 * member unless a test calls setBuyType or setMember.
 * Run: StubServer [port]
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StubServer implements HttpHandler {
    static final String DES_KEY = "CHANGEME";
    static final String SIGN_KEY = "dezhi-player-sign";
    static final String PLAYER = "http://player.example";
    /** the video content is this many bytes, sent in pieces of CHUNK with a pause between them */
    static final int VIDEO_SIZE = 40000, CHUNK = 4000;

    private final JSONObject data;
    private final HttpServer http;
    private final Map<String, LinkedList<String>> myVideos = new HashMap<String, LinkedList<String>>();
    private final Map<String, Integer> buyTypes = new HashMap<String, Integer>();
    private final Set<String> members = new HashSet<String>();
    private final byte[] image;

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("stub server on 127.0.0.1:" + (args.length > 0 ? args[0] : "18089"));
    }

    public static StubServer start(int port) throws Exception {
        return new StubServer(port);
    }

    private StubServer(int port) throws Exception {
        data = JSON.parseObject(new String(read(StubServer.class.getResourceAsStream("data.json")), "UTF-8"));
        image = read(StubServer.class.getResourceAsStream("placeholder.png"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** what the server answers as buyType of that video for that user (0 not bought) */
    public synchronized void setBuyType(String userAccount, String code, int buyType) {
        buyTypes.put(userAccount + "/" + code, buyType);
    }

    /** makes the player server give that user play addresses */
    public synchronized void setMember(String userId) {
        members.add(userId);
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = read(ex.getRequestBody());
            if (path.endsWith(".png")) {
                send(ex, 200, "image/png", image);
            } else if (path.startsWith("/video/")) {
                sendVideo(ex, path.substring(7));
            } else if (path.equals("/player/api")) {
                send(ex, 200, "application/json", player(form(new String(body, "UTF-8"))).toJSONString().getBytes("UTF-8"));
            } else {
                JSONObject params = JSON.parseObject(decrypt(new String(body, "UTF-8")));
                send(ex, 200, "application/json", api(path, params).toJSONString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    private synchronized JSONObject api(String path, JSONObject p) {
        String user = p.getString("userAccount");
        String[] parts = path.split("/");
        if (path.equals("/main/res/video/list")) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject v : videos()) {
                if (matches(p, "tag", v) && matches(p, "gradeSection", v) && matches(p, "discipline", v)
                        && (empty(p.getString("teacherCode")) || p.getString("teacherCode").equals(v.getString("teacherCode")))
                        && (empty(p.getString("searchKey")) || v.getString("name").contains(p.getString("searchKey")))) {
                    list.add(v);
                }
            }
            return videoList(list, p, user);
        } else if (path.matches("/main/res/video/[^/]+/rels")) {
            JSONObject video = find("videos", "code", parts[4]);
            if (video == null) {
                return error(404, "没有这个视频");
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject v : videos()) {
                if (v != video && (v.getString("discipline").equals(video.getString("discipline"))
                        || v.getString("teacherCode").equals(video.getString("teacherCode")))) {
                    list.add(v);
                }
            }
            return videoList(list, p, user);
        } else if (path.matches("/main/res/video/[^/]+")) {
            JSONObject video = find("videos", "code", parts[4]);
            if (video == null) {
                return error(404, "没有这个视频");
            }
            JSONObject info = listItem(video, user);
            for (String key : new String[]{"info", "playkey", "payPrice", "payPriceGuoke", "payPriceType", "payDiscount"}) {
                info.put(key, video.get(key));
            }
            info.put("teacher", find("teachers", "code", video.getString("teacherCode")));
            return ok(info);
        } else if (path.matches("/main/res/teacher/[^/]+")) {
            JSONObject teacher = find("teachers", "code", parts[4]);
            return teacher == null ? error(404, "没有这个老师") : ok(teacher);
        } else if (path.equals("/main/operation/appadvert/list")) {
            JSONArray adverts = new JSONArray();
            for (Object o : data.getJSONArray("adverts")) {
                if (((JSONObject) o).getIntValue("position") == p.getIntValue("opsition")) {
                    adverts.add(o);
                }
            }
            return ok(adverts);
        } else if (path.equals("/main/operation/searchHot/list")) {
            JSONArray hot = new JSONArray();
            for (Object o : data.getJSONArray("hot")) {
                if (((JSONObject) o).getIntValue("type") == p.getIntValue("type")) {
                    hot.add(o);
                }
            }
            return ok(hot);
        } else if (path.matches("/main/operation/(activity|videopack)/[^/]+")) {
            JSONObject item = find(parts[3].equals("activity") ? "activities" : "videopacks", "id", parts[4]);
            if (item == null) {
                return error(404, "没有这个活动");
            }
            JSONObject result = new JSONObject(new TreeMap<String, Object>(item));
            JSONArray list = new JSONArray();
            for (Object code : item.getJSONArray("videos")) {
                list.add(listItem(find("videos", "code", (String) code), user));
            }
            result.put("videos", list);
            return ok(result);
        } else if (path.equals("/main/member/study/videos")) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            if (myVideos.containsKey(user)) {
                for (String code : myVideos.get(user)) {
                    list.add(find("videos", "code", code));
                }
            }
            return videoList(list, p, user);
        } else if (path.equals("/main/member/study/addvideo")) {
            String code = p.getString("videoCode");
            if (empty(user) || find("videos", "code", code) == null) {
                return error(404, "没有这个视频");
            }
            if (!myVideos.containsKey(user)) {
                myVideos.put(user, new LinkedList<String>());
            }
            myVideos.get(user).remove(code);
            myVideos.get(user).addFirst(code);
            return ok(null);
        }
        return error(404, "没有这个接口");
    }

    /** the player server's commands; code 0 is success */
    private synchronized JSONObject player(Map<String, String> p) throws Exception {
        JSONObject answer = new JSONObject();
        String sign = p.remove("sign");
        JSONObject video = find("videos", "playkey", p.get("videoid"));
        if (sign == null || !sign.equals(sign(p))) {
            answer.put("code", 403);
        } else if (video == null) {
            answer.put("code", 404);
        } else if ("getnewplayurl".equals(p.get("commandid")) && !members.contains(p.get("userid"))) {
            answer.put("code", 201);
        } else if ("getnewplayurl".equals(p.get("commandid")) || "getdownloadurl".equals(p.get("commandid"))) {
            answer.put("code", 0);
            answer.put("title", video.getString("name"));
            answer.put("video_address", PLAYER + "/video/" + p.get("videoid"));
        } else {
            answer.put("code", 400);
        }
        return answer;
    }

    /** the text content of a video, from the offset of a "Range: bytes=N-" header on */
    private void sendVideo(HttpExchange ex, String videoid) throws Exception {
        if (find("videos", "playkey", videoid) == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; sb.length() < VIDEO_SIZE; i++) {
            sb.append("video ").append(videoid).append(" frame ").append(i).append('\n');
        }
        byte[] content = sb.substring(0, VIDEO_SIZE).getBytes("UTF-8");
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Math.min(content.length, Integer.parseInt(range.replaceAll("\\D", "")));
        ex.getResponseHeaders().set("Content-Type", "text/plain");
        ex.sendResponseHeaders(range == null ? 200 : 206, content.length - from == 0 ? -1 : content.length - from);
        OutputStream out = ex.getResponseBody();
        for (int i = from; i < content.length; i += CHUNK) {
            out.write(content, i, Math.min(CHUNK, content.length - i));
            out.flush();
            Thread.sleep(100);
        }
        out.close();
    }

    private List<JSONObject> videos() {
        return data.getJSONArray("videos").toJavaList(JSONObject.class);
    }

    private JSONObject find(String array, String key, String value) {
        for (Object o : data.getJSONArray(array)) {
            if (String.valueOf(((JSONObject) o).get(key)).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** a filter that is absent lets everything through */
    private static boolean matches(JSONObject params, String key, JSONObject video) {
        return !params.containsKey(key) || params.getString(key).equals(video.getString(key));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private JSONObject videoList(List<JSONObject> all, JSONObject p, String user) {
        int start = Math.max(0, p.getIntValue("start"));
        int end = Math.min(all.size(), start + p.getIntValue("pageSize"));
        JSONArray page = new JSONArray();
        for (int i = start; i < end; i++) {
            page.add(listItem(all.get(i), user));
        }
        JSONObject result = new JSONObject();
        result.put("result", page);
        return ok(result);
    }

    /** one element of a video list, as the app reads it */
    private JSONObject listItem(JSONObject v, String user) {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"code", "name", "pic", "tag", "price", "priceGuoke", "studyCount", "validity"}) {
            item.put(key, v.get(key));
        }
        Integer buyType = buyTypes.get(user + "/" + v.getString("code"));
        item.put("buyType", buyType == null ? 0 : buyType);
        JSONObject teacher = find("teachers", "code", v.getString("teacherCode"));
        JSONObject t = new JSONObject();
        t.put("code", teacher.get("code"));
        t.put("name", teacher.get("name"));
        t.put("teacherTitle", teacher.get("teacherTitle"));
        item.put("teacher", t);
        return item;
    }

    private static JSONObject ok(Object result) {
        JSONObject answer = new JSONObject();
        answer.put("resultCode", 200);
        answer.put("resultMessage", "成功");
        answer.put("result", result);
        return answer;
    }

    private static JSONObject error(int code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("resultCode", code);
        answer.put("resultMessage", message);
        return answer;
    }

    private static String decrypt(String body) throws Exception {
        byte[] key = DES_KEY.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key, 0, 8));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(body.trim())), "UTF-8");
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> map = new TreeMap<String, String>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String sign(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(SIGN_KEY);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
