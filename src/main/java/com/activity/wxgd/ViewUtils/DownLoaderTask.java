/*
 * Downloads one URL on the AsyncTask background thread to a fixed h5.zip in the given directory.
 * Back on the UI thread, it either starts extraction in H5DownloadActivity or opens the welcome
 * screen. Extraction needs both a successful copy after HTTP 200 and a context that is an
 * H5DownloadActivity. Anything else takes the welcome path.
 */
package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.activity.wxgd.Activity.H5DownloadActivity;
import com.activity.wxgd.Activity.WxgdWelcomeActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载H5资源包到 outDir/h5.zip，下载完交给 H5DownloadActivity 解压；下载失败时进入欢迎页。
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Boolean> {

    private String url;
    private File outFile;
    private Context mContext;

    public DownLoaderTask(String url, String outDir, Context context) {
        this.url = url;
        // The same name is used each time, so a new download overwrites the previous zip.
        this.outFile = new File(outDir, "h5.zip");
        this.mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            // Any code other than 200, such as 404 or 500, counts as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // The copy closes the input stream; disconnect in the finally block releases the
            // connection.
            DataHelper.copyfile(connection.getInputStream(), outFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success && mContext instanceof H5DownloadActivity) {
            ((H5DownloadActivity) mContext).doZipExtractorWork();
        } else {
            mContext.startActivity(new Intent(mContext, WxgdWelcomeActivity.class));
            // Only an Activity context is finished; any other context just starts the welcome
            // screen.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }
}
