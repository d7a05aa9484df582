package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.activity.wxgd.Activity.WxgdWelcomeActivity;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 把H5资源包解压到 outDir（replaceAll 时覆盖已有文件），完成后进入欢迎页。
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Boolean> {

    private File zipFile;
    private File outDir;
    private Context mContext;
    private boolean replaceAll;

    public ZipExtractorTask(String zipPath, String outDir, Context context, boolean replaceAll) {
        this.zipFile = new File(zipPath);
        this.outDir = new File(outDir);
        this.mContext = context;
        this.replaceAll = replaceAll;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Each entry name is used as a relative path under outDir.
                File file = new File(outDir, entry.getName());
                // Directory entries only create the folder.
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Without replaceAll, files that already exist are kept as they are.
                if (file.exists() && !replaceAll) {
                    continue;
                }
                // Parent folders are made here because a file entry can come before its folder
                // entry, or have none at all.
                file.getParentFile().mkdirs();
                // A failure on any entry stops the rest and returns false. Files already written
                // stay on disk.
                DataHelper.copyfile(zip.getInputStream(entry), file);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closed on both paths; an error while closing is only logged.
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // The welcome page opens whether or not extraction succeeded.
        mContext.startActivity(new Intent(mContext, WxgdWelcomeActivity.class));
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
