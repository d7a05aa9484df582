/*
 * Downloads an update package on a background thread, one per start command that has a URL. It
 * writes update.apk to the external cache, or to the internal cache when there is none, and posts
 * progress over EventBus as it goes. It then opens the system installer on the saved file. The
 * service stops itself once the download finishes or fails.
 */
package com.activity.wxgd.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.activity.wxgd.Bean.MessageEvent;
import com.activity.wxgd.Constants.constants;
import com.activity.wxgd.ViewUtils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载新版本apk: 通过EventBus发送进度(MessageEvent类型constants.UPDATE_PROGRESS，
 * bundle里"progress"已下载KB、"totalS"总KB)，下载完成后打开安装界面
 */
public class DownAPKService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an empty URL starts no download.
        final String downloadUrl = intent == null ? null : intent.getStringExtra("mDownloadUrl");
        if (!TextUtils.isEmpty(downloadUrl)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadApk(downloadUrl);
                }
            }).start();
        }
        // Not sticky: a process killed mid-download is not restarted to resume it.
        return START_NOT_STICKY;
    }

    private void downloadApk(String downloadUrl) {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File apkFile = new File(dir, "update.apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // The content length is -1 when the server sends none, which gives 0 here. For
            // example, 5,000,000 bytes gives 4882 KB.
            int totalS = conn.getContentLength() / 1024;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buf = new byte[8192];
                long count = 0;
                int posted = 0;
                // 每下载约百分之一(总大小未知时每100KB)发一次进度
                int step = totalS > 0 ? Math.max(1, totalS / 100) : 100;
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                    count += len;
                    // Posts only after at least step whole KB have arrived since the last post.
                    // With 4882 KB in total, step is 48, so there are about 100 posts, each
                    // carrying the KB count reached.
                    if (count / 1024 - posted >= step) {
                        posted = (int) (count / 1024);
                        postProgress(posted, totalS);
                    }
                }
                // This final post always goes out. With an unknown size the total is set to the
                // downloaded KB, so progress equals total.
                postProgress((int) (count / 1024), totalS > 0 ? totalS : (int) (count / 1024));
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
            // The installer opens only after the streams are closed, so the file is fully written.
            installApk(apkFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success or a caught failure alike.
        stopSelf();
    }

    private void postProgress(int progress, int totalS) {
        Bundle bundle = new Bundle();
        bundle.putInt("progress", progress);
        bundle.putInt("totalS", totalS);
        EventBus.getDefault().post(new MessageEvent(constants.UPDATE_PROGRESS, bundle, null));
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The file goes through Utils.getFileUri with read permission granted so the installer can
        // open it. NEW_TASK is needed to start an activity from a service.
        intent.setDataAndType(Utils.getFileUri(this, apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
