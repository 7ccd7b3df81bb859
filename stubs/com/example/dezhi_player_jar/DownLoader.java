/*
 * Stand-in for the downloader of the player and downloader jar (com.example.dezhi_player_jar), which
 * can't be had here. It asks the player server for the download address and downloads it on a thread,
 * keeping the progress (0-100) and state in the Dao: "2" downloading, "3" paused, "4" done. It
 * broadcasts android.intent.action.DOWNLOAD on progress and at the end, and
 * android.intent.action.DOWNLOADWAIT with "wait" = video id once a pause or a resume took effect.
 * The finished video is stored SimpleCrypto-encrypted in the hidden "." file beside its path.
 */
package com.example.dezhi_player_jar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.example.dezhi_player_jar.cache.FileCache;
import com.example.dezhi_player_jar.common.MyUtil;
import com.example.dezhi_player_jar.common.SimpleCrypto;
import com.example.dezhi_player_jar.common.TestUtil;
import com.example.dezhi_player_jar.db.Dao;
import com.example.dezhi_player_jar.entity.ClassInfo;
import com.example.dezhi_player_jar.entity.DownloadInfo;
import com.example.dezhi_player_jar.entity.Global;
import com.example.dezhi_player_jar.jsonfor.JsonForVideoPlayer;
import com.example.dezhi_player_jar.net.PostManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeMap;

public class DownLoader implements Runnable {
    static final String CRYPTO_KEY = "CRYPTO_KEY_PLACEHOLDER";
    private Context context;
    private DownloadInfo info;
    private String userId, payType;
    private volatile boolean paused;

    private DownLoader(Context context, DownloadInfo info, String userId, String payType) {
        this.context = context.getApplicationContext();
        this.info = info;
        this.userId = userId;
        this.payType = payType;
    }

    public static String getNativePhoneNumber(Context context) {
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    public static void DownLoadVieo(String userId, String payType, ClassInfo ci, Activity activity) {
        start(activity, ci.toDownloadInfo(new FileCache(activity).getCacheDir()), userId, payType, false);
    }

    public static void continuedownload(String userId, String payType, DownloadInfo d, Activity activity) {
        start(activity, d, userId, payType, true);
    }

    private static void start(Context context, DownloadInfo info, String userId, String payType, boolean resume) {
        DownLoader downLoader = new DownLoader(context, info, userId, payType);
        info.setState("2");
        new Dao(context).save(info);
        Global.downloaders.put(info.getPackid() + info.getVideoid() + info.getCourseperiod(), downLoader);
        if (resume) {
            downLoader.sendWait();
        }
        new Thread(downLoader).start();
    }

    public void pause() {
        paused = true;
    }

    private void sendWait() {
        context.sendBroadcast(new Intent("android.intent.action.DOWNLOADWAIT").putExtra("wait", info.getVideoid()));
    }

    @Override
    public void run() {
        Dao dao = new Dao(context);
        File part = new File(info.getPath() + ".part");
        try {
            TreeMap<String, String> map = new TreeMap<String, String>();
            map.put("commandid", "getdownloadurl");
            map.put("videoid", info.getVideoid());
            map.put("userid", userId);
            map.put("paytype", payType);
            String[] response = new String[1];
            JsonForVideoPlayer json = new JsonForVideoPlayer();
            if (PostManager.post(MyUtil.addSigned(map), response) != 0 || !json.decodeVido(response[0])) {
                throw new Exception("no download address for " + info.getVideoid());
            }
            part.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(json.getVideo_address()).openConnection();
            conn.setRequestProperty("Range", "bytes=" + part.length() + "-");
            long total = part.length() + conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(part, true);
            byte[] buf = new byte[4096];
            for (int n; !paused && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                info.setPgr("" + part.length() * 100 / total);
                dao.save(info);
                context.sendBroadcast(new Intent("android.intent.action.DOWNLOAD"));
            }
            out.close();
            in.close();
            if (paused) {
                info.setState("3");
                dao.save(info);
                sendWait();
                return;
            }
            String text = TestUtil.readFile(part);
            File file = new File(info.getPath());
            TestUtil.writeFile(SimpleCrypto.encrypt(CRYPTO_KEY, text), file.getParent() + "/", "." + file.getName());
            part.delete();
            info.setState("4");
            info.setPgr("100");
            dao.save(info);
        } catch (Exception e) {
            e.printStackTrace();
            info.setState("3");
            dao.save(info);
        }
        Global.downloaders.remove(info.getPackid() + info.getVideoid() + info.getCourseperiod());
        context.sendBroadcast(new Intent("android.intent.action.DOWNLOAD"));
    }
}
