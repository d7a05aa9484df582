/*
 * Profile editing screen: it fills the form from the cached user in GV, lets the user change
 * avatar, nickname, sex, birthday and hometown, then posts the whole profile and reloads it.
 * Avatar changes go through a popup, then the gallery or camera, then onActivityResult, then a
 * uCrop crop, then uploadPic, which stores the returned URL in urls. Saving goes from a confirm
 * popup to a nickname length check, then EditPersonalInfo and getInfoUser, which replaces the
 * cached user and closes the screen. mUser, urls, userAge and the static tempUri are the state
 * these steps share.
 */
package com.activity.wxgd.Activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.activity.wxgd.Bean.RespInfoUser;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.View.RoundImageView;
import com.activity.wxgd.ViewUtils.DecimalUtil;
import com.activity.wxgd.ViewUtils.DialogUploadPicture;
import com.activity.wxgd.ViewUtils.EntityCallback;
import com.activity.wxgd.ViewUtils.KeyboardUtils;
import com.activity.wxgd.ViewUtils.PopuwindowUtils;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.Utils;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class NewPersonalActivity extends BaseActivity3 {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int CHOOSE_PICTURE = 1;
    private static final int TAKE_PICTURE = 4;
    /**
     * Set when the camera is launched and read when the TAKE_PICTURE result arrives; being static,
     * it is shared by every instance of this activity.
     */
    protected static Uri tempUri ;
    @InjectView(R.id.sex_text)
    TextView sex_text;
    @InjectView(R.id.birthday_text)
    TextView birthday_text;
    @InjectView(R.id.hometown_text)
    TextView hometown_text;
    @InjectView(R.id.personal_name)
    EditText personal_name;
    @InjectView(R.id.personal_head_icon)
    RoundImageView personal_head_icon;
    @InjectView(R.id.phone_text)
    EditText phone_text;
    @InjectView(R.id.activity_new_personal)
    RelativeLayout activity_new_personal;
    private ToastCommom toastCommom;
    /**
     * URL of a newly uploaded avatar; it stays null until an upload succeeds, and EditPersonalInfo
     * then sends it in place of the stored logo.
     */
    private String urls;
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, NewPersonalActivity.class);
        mContext.startActivity(intent);
    }
    @Override
    protected void onCreateEx(Bundle paramBundle) {
        toastCommom = ToastCommom.createToastConfig();
        initView();
    }
    /**
     * Snapshot of the cached user taken in initView; the save request copies many fields from it
     * that the form does not show.
     */
    private User mUser;
    private void initView() {
        // The form starts from whatever user GV currently holds, so edits are relative to that
        // record.
        mUser=GV.get().getUser();
            // 加载网络图片
            Glide.with(this)
                    .load(mUser.getUserlogo())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.default_head_icon)
                    .into(personal_head_icon);

        sex_text.setText(mUser.getSex());
        birthday_text.setText(mUser.getBirthday());
        hometown_text.setText(mUser.getHometown());
        // The phone field is shown but disabled, so the mobile sent on save is the value loaded
        // here.
        phone_text.setEnabled(false);
        phone_text.setText(mUser.getMobile());
        personal_name.setText(mUser.getUsername());
        personal_name.setSelection(personal_name.getText().length());//将光标移至文字末尾

    }
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_new_personal ;
    }
    @Override
    @OnClick({R.id.new_personal_cancel,R.id.new_personal_save,R.id.personal_head_icon,R.id.sex_rr,R.id.birthday_rr,R.id.hometown_rr})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.new_personal_cancel://取消
                finish();
                break;
            case R.id.new_personal_save:
                saveMessage();
                break;
            case R.id.personal_head_icon:
                showPopupWindow(view);
                break;
            case R.id.sex_rr:
                showSex(view);
                break;
            case R.id.birthday_rr:
                showData(view);
                break;
            case R.id.hometown_rr:
                showHome();
                break;
        }
    }
    /**
     * 选择地区
     */
    private void showHome() {

        // The province, city and county tree is read from the bundled city.json asset and parsed
        // with fastjson into Province objects.
        ArrayList<Province> data = new ArrayList<>();
        String json = null;
        try {
            json = ConvertUtils.toString(getAssets().open("city.json"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        data.addAll(JSON.parseArray(json, Province.class));
        AddressPicker picker = new AddressPicker(this, data);
        // The text is split on "-", the same separator the pick listener writes. For example
        // "P-C-X" preselects province P, city C and county X; "P-C" preselects province and city
        // only; a one-part value such as a single region name leaves the picker's default
        // selection.
        String[] split = hometown_text.getText().toString().split("-");
        if(split.length==2){
            picker.setSelectedItem(split[0], split[1], null);
        }else if(split.length>=3){
            picker.setSelectedItem(split[0], split[1], split[2]);
        }
        // Keeps the province column visible so all three levels can be chosen.
        picker.setHideProvince(false);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // When no county is picked, the text keeps only two parts, which the split above
                // then handles as the two-part case.
                if (county == null) {
                    hometown_text.setText(province.getAreaName() + "-" + city.getAreaName());

                } else {
                    hometown_text.setText(province.getAreaName() + "-" + city.getAreaName()+"-"+county.getAreaName());

                }
            }
        });
        picker.show();
    }
    /**
     * 性别
     * @param view
     */
    private OptionPicker picker;
    /**
     * The picker is created once and reused, but its listener is reassigned on each call.
     */
    private void showSex(View view) {
        if (picker == null) {
            picker = new OptionPicker(NewPersonalActivity.this, new String[] {
                    "男",
                    "女"
            });
        }
        // Index 1 is preselected only when the text is exactly "女"; any other text, including an
        // empty one, selects index 0.
        picker.setSelectedIndex(TextUtils.equals("女",sex_text.getText().toString())?1:0);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                sex_text.setText(item);
            }
        });
        picker.show();
    }
    /**
     * 修改信息
     */
    private void saveMessage() {
        // The soft keyboard is hidden first so it does not cover the confirm popup.
        KeyboardUtils.hideSoftInput(this);
        PopuwindowUtils.showPopu1(0, this, activity_new_personal, "提示", "您确认要保存吗？", "确定", "取消", new PopuwindowUtils.IPopuListener() {
            @Override
            public void sureCick() {
                // The 2 to 20 character check counts the raw text including spaces; trimming
                // happens only when EditPersonalInfo builds the request.
                if(personal_name.getText().toString().length()<2|| personal_name.getText().toString().length()>20){
                    toastCommom.ToastShow(NewPersonalActivity.this, NewPersonalActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "昵称长度限制在2-20字符", 0);
                    return;
                }else{
                    EditPersonalInfo();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 75 carries the chosen place in the "result" extra; any text containing
        // 香港 or 澳门 is reduced to that name, so the hometown becomes a single part.
        if (resultCode == 75) {
            String result = data.getExtras().getString("result");
            data.getExtras().getString("code");

            if (result.contains("香港")) {
                result = "香港";
            }
            if (result.contains("澳门")) {
                result = "澳门";
            }
            hometown_text.setText(result);
        }else if(UCrop.RESULT_ERROR == resultCode){
                handleCropError(data);
        }else if(RESULT_OK == resultCode) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // The camera has saved the photo at tempUri, so the crop starts from that file
                    // and writes its output as user_image.jpg in the cache directory.
                    Utils.startUCrop(NewPersonalActivity.this,tempUri,getCacheDir(),"user_image.jpg",1, 1, UCrop.REQUEST_CROP);
                    break;
                case CHOOSE_PICTURE:
                    // A null result means no image came back, so the current logo is loaded again
                    // into the head icon.
                    if(null!=data) {
                        Utils.startUCrop(NewPersonalActivity.this,data.getData(),getCacheDir(),"user_image.jpg",1, 1, UCrop.REQUEST_CROP);
                    }else {
                        //放弃选图片,恢复原来图标
                        Glide.with(NewPersonalActivity.this)
                                .load(getUserInfo().getUserlogo())
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.default_head_icon)
                                .into(personal_head_icon);
                    }
                    break;
                case UCrop.REQUEST_CROP://裁剪成功
                    // A finished crop passes its output file path to uploadPic.
                    uploadPic(UCrop.getOutput(data).getPath());
                    break;
                case CROP_SMALL_PICTURE:
                    if (data != null) {
                        setImageToView(data);
                    }
                    break;
            }
        }
    }
    /**
     * Shows one message when uCrop reports an exception and a different one when it reports none.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            toastCommom.ToastShow(NewPersonalActivity.this, NewPersonalActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "裁剪错误", 0);
        } else {
            toastCommom.ToastShow(NewPersonalActivity.this, NewPersonalActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "裁剪失败", 0);
        }
    }
    private static final int CROP_SMALL_PICTURE = 3;
    /**
     * Reads a bitmap from the "data" extra, makes it round with Utils.toRoundBitmap and shows it
     * in the head icon; it does nothing when the intent has no extras.
     */
    protected void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            photo = Utils.toRoundBitmap(photo, tempUri); // 这个时候的图片已经被处理成圆形的了

            Glide.with(this)
                    .load(photo)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.default_head_icon)
                    .into(personal_head_icon);
        }
    }

    /**
     * 上传头像
     * @param path
     */
    private void uploadPic(String path) {
        // With no file path nothing is sent; otherwise the file goes out as the multipart "file"
        // field of a POST.
        if (path == null) {
            Toast.makeText(NewPersonalActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog is shown in onStart and dismissed in both onSuccess and
            // onFailure.
            final DialogUploadPicture dialog = new DialogUploadPicture(NewPersonalActivity.this);
            // The user id and area code travel in the query string, and the image travels in the
            // body.
            String url = "http://api.example:8010/wxgdol/uploaduserlogo?userid=" + getLoginUserId()
                    + "&areacode=wxmm";
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("file", new File(path));
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (dialog != null)
                        dialog.dismiss();
                    String result = responseInfo.result;
                    try {
                        // The reply is JSON whose "resphead" object holds "resultcode" and, on
                        // "0000", the new "url". That URL is kept in urls so the next save sends
                        // it, and it is shown at once. A malformed reply is only logged.
                        JSONObject jsonResp = new JSONObject(result);
                        JSONObject respheadJson = jsonResp.getJSONObject("resphead");
                        String resultcode = respheadJson.getString("resultcode");
                        if (resultcode.equals("0000")) {
                            urls = respheadJson.getString("url");
                            Glide.with(NewPersonalActivity.this)
                                    .load(urls)
                                    .asBitmap()
                                    .fitCenter()
                                    .into(personal_head_icon);
                        } else {
                            toastCommom.ToastShow(NewPersonalActivity.this, NewPersonalActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "上传失败!", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    if (dialog != null)
                        dialog.show();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    toastCommom.ToastShow(NewPersonalActivity.this, NewPersonalActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "上传失败!", 0);
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        }
    }
    private PopupWindow pop;
    /**
     * 选择头像
     * @param view
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showPopupWindow(View view) {
        // A new popup is built only when none exists or the last one has closed, so tapping the
        // icon while the popup is open does nothing.
        if (pop == null || !pop.isShowing()) {
            View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_personal_info_popwin, null, false);
            // The constructor makes the popup focusable, and setFocusable(false) below then turns
            // that off before it is shown.
            pop = new PopupWindow(popupWindow_view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            TextView PhotoAlbum = ((TextView) popupWindow_view.findViewById(R.id.PhotoAlbum));
            TextView TakingPictures = ((TextView) popupWindow_view
                    .findViewById(R.id.TakingPictures));
            TextView PhotoAlbumCloase = ((TextView) popupWindow_view
                    .findViewById(R.id.PhotoAlbumCloase));
            RelativeLayout icon_popu = (RelativeLayout) popupWindow_view.findViewById(R.id.icon_popu);
            pop.setOutsideTouchable(true);
            pop.setFocusable(false);
            // The popup is centered on the screen, anchored to the head icon's window.
            pop.showAtLocation(findViewById(R.id.personal_head_icon), Gravity.CENTER, 0, 0);
            pop.setOutsideTouchable(true);
            PhotoAlbumCloase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            new Dialog(this);
            PhotoAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //激活系统图库，选择一张图片
                    Intent i = new Intent(Intent.ACTION_PICK, null);
                    i.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(i, CHOOSE_PICTURE);
                    pop.dismiss();
                }
            });
            TakingPictures.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null cache directory means external storage is unavailable, so the camera
                    // is not started.
                    File cacheFile = Utils.getCacheFile(NewPersonalActivity.this);
                    //验证是否可用
                    if(null==cacheFile){
                        toastMes("SD卡不可用!");
                    }else {
                        // 调用系统的拍照功能
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定调用相机拍照后照片的储存路径
                        tempUri=Utils.getFileUri(NewPersonalActivity.this,new File(cacheFile,"user_image.jpg"));
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        // Grants the camera app write access to the URI so it can store the photo
                        // there.
                        openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(openCameraIntent, TAKE_PICTURE);
                        pop.dismiss();
                    }
                }
            });
            // Tapping the popup's background area closes it, as the close button does.
            icon_popu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
        }
    }
    /**
     * 生日选择
     */
    private int userAge;
    private void showData(View view) {
        // Dates run from 1900 to the current year.
        DatePicker picker = new DatePicker(this,DatePicker.YEAR_MONTH_DAY);
        final Calendar mCalendar = Calendar.getInstance();// 取得系统日期
        int currentYear = mCalendar.get(Calendar.YEAR);
        int MIN_YEAR = 1900; //设置1900
        int MAX_YEAR = currentYear;
        picker.setRange(MIN_YEAR, MAX_YEAR);
        if(TextUtils.isEmpty(birthday_text.getText().toString())){
            // An empty birthday preselects 1 January 1980.
            picker.setSelectedItem(1980, 1, 1);
        }else{
            // The stored text is expected as year-month-day separated by "-". The year is clamped
            // into the picker range, so a year above the current one becomes the current year and
            // one below 1900 becomes 1900. A month above 12 becomes 12.
            String[] split = birthday_text.getText().toString().split("-");
            if(split.length>=3){
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                if(year>currentYear){year=currentYear;}else if(year<1900){year=1900;}
                if(month>12){month=12;}else if(month<0){month=1;}
                picker.setSelectedItem(year,month, day);
            }
        }
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

            @Override
            public void onDatePicked(String year, String month, String day) {
                // Written in the same year-month-day form that the parser above and the save
                // request use.
                NewPersonalActivity.this.birthday_text.setText(year+"-"+month+"-"+day);
                Date dt=new Date();
                SimpleDateFormat matter1=new SimpleDateFormat("yyyy");
                // Age is the current year minus the birth year, for example 30 for a birth year 30
                // years back. The month and day are ignored, and userAge stays 0 until a date is
                // picked.
                int gressYear=Integer.parseInt(matter1.format(dt));
                NewPersonalActivity.this.userAge = gressYear-Integer.parseInt(year);

            }
        });
        picker.show();
    }
    /**
     * Short toast centered on the screen, used when storage is unavailable.
     */
    public void toastMes(String mes) {
        Toast toast = Toast.makeText(this, mes, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * 修改个人信息
     */
    private void EditPersonalInfo() {
        // The request is an envelope with header fields (name, version, sender, timestamp) and a
        // nested "userinfo" object holding the full profile.
        JSONObject json = new JSONObject();
        JSONObject jsonInfo = new JSONObject();
        // Timestamp pattern with the 12-hour hh field, as also used in getInfoUser.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        try {
            json.put("msgname", "无线茂名");
            json.put("msgversion", DecimalUtil.getVersion(this));
            json.put("transactionid", "1");
            json.put("sender", "wxmm_98");
            json.put("timestamp", timestamp);
            json.put("isthirdlogin","");
            jsonInfo.put("userchannel","own");//渠道
            jsonInfo.put("userid",getLoginUserId());
            jsonInfo.put("usertoken", mUser.getUsertoken());
            jsonInfo.put("usergroup","1");
            jsonInfo.put("password","");
            jsonInfo.put("email","");
            jsonInfo.put("mobile", phone_text.getText().toString());
            jsonInfo.put("username",personal_name.getText().toString().trim());
            jsonInfo.put("address", mUser.getAddress());
            jsonInfo.put("areacode", mUser.getAreacode());
            jsonInfo.put("createstamp","");
            // A newly uploaded avatar URL wins; otherwise the logo of the currently stored user is
            // sent unchanged.
            if(!TextUtils.isEmpty(urls)){
                jsonInfo.put("userlogo",urls);
            }else{
                jsonInfo.put("userlogo", getUserInfo().getUserlogo());
            }
            // A userAge of 0 falls back to the stored age, which also happens when the picked
            // birth year is the current year.
            jsonInfo.put("userage",this.userAge != 0 ? this.userAge : mUser.getUserage());//根据出生日期和当前系统时间算出，没选生日时保留原年龄
            jsonInfo.put("reserved1","");
            jsonInfo.put("reserved2","");
            jsonInfo.put("reserved3","");
            jsonInfo.put("reserved4","");
            jsonInfo.put("sex",sex_text.getText());
            jsonInfo.put("vipvalidity","");
            jsonInfo.put("validdays",0);
            jsonInfo.put("logintype",1);
            jsonInfo.put("hometown",hometown_text.getText().toString());
            jsonInfo.put("realname", mUser.getRealname());
            jsonInfo.put("idcardno", mUser.getIdcardno());
            jsonInfo.put("carnumber", mUser.getCarnumber());
            jsonInfo.put("carcode", mUser.getCarcode());
            jsonInfo.put("carengine", mUser.getCarengine());
            jsonInfo.put("studno", mUser.getStudno());
            jsonInfo.put("healthcardno", mUser.getHealthcardno());
            jsonInfo.put("birthday",birthday_text.getText().toString());

            json.put("userinfo", jsonInfo);
            org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://api.example:8010/wxgdol/setuserinfo");
            params.setAsJsonContent(true);
            params.setBodyContent(json.toString());
            // Posted as a JSON body; onCache returns false, so cached replies are not used in
            // place of the network.
            x.http().post(params, new Callback.CacheCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonInfo = new JSONObject(result);
                        String resultcode = jsonInfo.getString("resultcode");
                        // Result code "2002" rejects the nickname for sensitive characters; any
                        // other code moves on to reloading the profile. A reply that fails to
                        // parse is only logged.
                        if (resultcode.equals("2002")) {
                            toastCommom.ToastShow(NewPersonalActivity.this, NewPersonalActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "用户昵称存在敏感字符！", 0);
                        } else {
                            getInfoUser(mUser.getUsertoken());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    toastCommom.ToastShow(NewPersonalActivity.this, NewPersonalActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "修改失败!", 0);
                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }
                @Override
                public void onFinished() {
                }
                @Override
                public boolean onCache(String result) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重新请求用户信息
    private void getInfoUser(String userToken) {
        // Same header shape as the save request, with the user token added at the top level.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", userToken);
            json.put("msgname", "无线茂名");
            json.put("msgversion",  DecimalUtil.getVersion(this));
            json.put("transactionid", "12");
            json.put("sender", "wxgd_98");
            json.put("timestamp", timestamp);
            org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("http://api.example:8010/wxgdol/getuserinfo");
            params.setAsJsonContent(true);
            params.setBodyContent(json.toString());
            x.http().post(params, new EntityCallback<RespInfoUser>() {
                @Override
                protected void onSucceed(RespInfoUser result, boolean isCache) throws Exception {
                    // On "0000" the returned user gets the token copied onto it, is stored in GV
                    // as the cached user, and the screen closes. Any other code shows an error
                    // toast and leaves the form open.
                    if("0000".equals(result.getResultcode())){
                        User userinfo=result.getUserinfo();
                        userinfo.setUsertoken(userToken);
                        try {
                            if(null!=pop)pop.dismiss();
                            toastCommom.ToastShow(NewPersonalActivity.this, NewPersonalActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "修改成功!", 0);
                            NewPersonalActivity.this.personal_name.setText(personal_name.getText().toString().trim());
                            GV.get().setUser(userinfo);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        toastCommom.ToastShow(NewPersonalActivity.this, NewPersonalActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), "用户名或密码错误!", 0);
                    }
                }
                @Override
                protected void onFailed(Throwable result, boolean isOnCallback) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
