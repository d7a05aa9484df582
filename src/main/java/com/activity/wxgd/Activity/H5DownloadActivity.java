/*
 * Screen that fetches H5 package info and downloads the package to external storage. On create it
 * finds the background layout and, unless the network state reads as none, asks MipH5Download to
 * fetch the info. MipH5Download is given this activity as its UiH5Download. sueeDownload takes a
 * URL, shows the background and starts a DownLoaderTask into the external storage root.
 * doZipExtractorWork extracts h5.zip from that same root into it.
 */
package com.activity.wxgd.Activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import com.activity.wxgd.Activity.Inter.UiH5Download;
import com.activity.wxgd.Activity.InterImpi.MipH5Download;
import com.activity.wxgd.ViewUtils.DecimalUtil;
import com.activity.wxgd.ViewUtils.DownLoaderTask;
import com.activity.wxgd.ViewUtils.ZipExtractorTask;

import net.gdsnm.wxmm.R;

public class H5DownloadActivity extends BaseActivity3 implements UiH5Download {
    private RelativeLayout H5BG;
    @Override
    protected void onCreateEx(Bundle paramBundle) {
        H5BG=(RelativeLayout)findViewById(R.id.H5BG);
        MipH5Download H5=new MipH5Download(this,this);
        // When there is no network, nothing is fetched and the background keeps the visibility the
        // layout gives it.
        if(!DecimalUtil.getNetworkState(this).equals("无网络")){
            H5.geth5info();

        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_h5download;
    }


    @Override
    public void showError(String msg) {
        super.showError(msg);
    }

    @Override
    public void showError() {
        super.showError();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }
    @Override
    public  void sueeDownload(String Url){
        // The background is made visible before the download task starts.
        H5BG.setVisibility(View.VISIBLE);
        doDownLoadWork(Url);
    }

    public void doZipExtractorWork()
    {
        // Both the archive path and the target folder come from getInnerSDCardPath, the same
        // folder doDownLoadWork writes into.
        ZipExtractorTask task = new ZipExtractorTask(getInnerSDCardPath()+"/h5.zip", getInnerSDCardPath(), this, true);
        task.execute();
    }
    public String getInnerSDCardPath()
    {
        return Environment.getExternalStorageDirectory().getPath();
    }
    public void doDownLoadWork(String Url)
    {
        DownLoaderTask task = new DownLoaderTask(Url,  getInnerSDCardPath() ,H5DownloadActivity.this);
        task.execute();
    }
}
