/*
 * Edits the logged-in user's profile on one screen: it fills the form from the stored user, lets
 * the user change the avatar, birthday and hometown, and submits the form to the server.
 * onCreateEx reads the user, populates the fields and wires the listeners. The avatar path runs
 * through a popup, then the gallery or camera, a 1:1 crop and an upload whose returned url is kept
 * in urls. Submitting goes through onimageShare's confirm dialog, then EditPersonalInfo posts the
 * form. Unless the nickname is rejected, getInfoUser then refetches the profile, stores it and
 * closes the screen.
 */
package com.activity.wxgd.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import cn.qqtheme.framework.picker.DatePicker;

import com.activity.wxgd.Bean.RespInfoUser;
import com.activity.wxgd.Bean.User;
import com.activity.wxgd.Constants.GV;
import com.activity.wxgd.MeAppliction.wxgdAppliction;
import com.activity.wxgd.Template.PersonalFragment;
import com.activity.wxgd.View.RoundImageView;
import com.activity.wxgd.ViewUtils.AlertDialog;
import com.activity.wxgd.ViewUtils.DecimalUtil;
import com.activity.wxgd.ViewUtils.DialogUploadPicture;
import com.activity.wxgd.ViewUtils.EntityCallback;
import com.activity.wxgd.ViewUtils.KeyboardUtils;
import com.activity.wxgd.ViewUtils.ToastCommom;
import com.activity.wxgd.ViewUtils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.gdsnm.wxmm.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @描述 编辑个人信息页
 */

public class PersonalInfoActivity extends HasTitleBarActivity {

    /**
     * Avatar view; tapping it opens the photo popup, and successful uploads or loaded logos are
     * shown in it.
     */
    @InjectView(R.id.InfoImage)
    RoundImageView InfoImage;
    @InjectView(R.id.DateSelect)
    RelativeLayout DateSelect;
    @InjectView(R.id.DateText)
    TextView DateText;
    @InjectView(R.id.infoSelectCity)
    RelativeLayout infoSelectCity;
    @InjectView(R.id.SelectInfoCity)
    TextView SelectInfoCity;
    @InjectView(R.id.Info_nc)
    EditText Info_nc;
    @InjectView(R.id.Info_iphone)
    EditText Info_iphone;
    @InjectView(R.id.Personal_group)
    RadioGroup Personal_group;
    @InjectView(R.id.PMedical_service_lyout)
    RelativeLayout PMedical_service_lyout;
    @InjectView(R.id.PPMedical_Item_lyout)
    LinearLayout PPMedical_Item_lyout;
    @InjectView(R.id.PMedical_service_Text)
    TextView PMedical_service_Text;
    @InjectView(R.id.Persinal_realname)
    EditText Persinal_realname;
    @InjectView(R.id.Persinal_address)
    EditText Persinal_address;
    @InjectView(R.id.Persinal_idcardno)
    EditText Persinal_idcardno;
    @InjectView(R.id.Persinal_areacode)
    EditText Persinal_areacode;
    @InjectView(R.id.PTheOwner_service_lyout)
    RelativeLayout PTheOwner_service_lyout;
    @InjectView(R.id.PTheOwner_Item_lyout)
    LinearLayout PTheOwner_Item_lyout;
    @InjectView(R.id.PTheOwner_service_Text)
    TextView PTheOwner_service_Text;
    @InjectView(R.id.Persinal_carnumber)
    EditText Persinal_carnumber;
    @InjectView(R.id.Persinal_carcode)
    EditText Persinal_carcode;
    @InjectView(R.id.Persinal_carengine)
    EditText Persinal_carengine;
    @InjectView(R.id.Info_age)
    EditText Persinal_age;
    @InjectView(R.id.PEducation_service_lyout)
    RelativeLayout PEducation_service_lyout;
    @InjectView(R.id.PEducation_service_Text)
    TextView PEducation_service_Text;
    @InjectView(R.id.PEducation_Item_lyout)
    LinearLayout PEducation_Item_lyout;
    @InjectView(R.id.Persinal_studno)
    EditText Persinal_studno;
    @InjectView(R.id.PMedicalT_service_lyout)
    RelativeLayout PMedicalT_service_lyout;
    @InjectView(R.id.PEducationT_Item_lyout)
    LinearLayout PEducationT_Item_lyout;
    @InjectView(R.id.Persinal_healthcardno)
    EditText Persinal_healthcardno;
    @InjectView(R.id.PMedicalT_service_Text)
    TextView PMedicalT_service_Text;
    @InjectView(R.id.Persinal_radio1)
    RadioButton Persinal_radio1;
    

    /**
     * The photo-choice popup, if one exists. Each open replaces it, onTouchEvent nulls it after
     * dismissing, and every dismiss checks it for null first.
     */
    private PopupWindow pop;
    /**
     * Request code for the camera intent. Together with CHOOSE_PICTURE (1), CROP_SMALL_PICTURE (3)
     * and UCrop.REQUEST_CROP it selects the branch in onActivityResult, so the values must stay
     * distinct.
     */
    private static final int TAKE_PICTURE = 4;
    /**
     * Holds the rounded bitmap built by setImageToView.
     */
    Bitmap photo = null;
    /**
     * Set to 2 once an avatar upload succeeds.
     */
    private int flage = 1;
    /**
     * Local path of the bitmap saved by uploadBitmap, which is the file that gets uploaded.
     */
    private String logoUrl = "";
    
    /**
     * Gates the avatar, birthday and city click handlers, which only act while this is false.
     */
    private boolean isFoc = false;
    /**
     * Profile read in onCreateEx; EditPersonalInfo and getInfoUser also use its token.
     */
    private User mUser;
    private String ninc = "";
    private String ninc1 = "";
    private String userLogo;
    /**
     * Server url of the last successful avatar upload. While it is empty, EditPersonalInfo sends
     * the logo from getUserInfo instead.
     */
    private String urls = "";
    private ToastCommom toastCommom;
    /**
     * w and h are measure specs of size 0 in UNSPECIFIED mode, computed once in onCreateEx.
     */
    int w;
    int h;

    /**
     * The form is filled only when getLoginUserId is non-empty. The listeners are attached either
     * way, so a screen with no login id still shows an empty, clickable form.
     */
    @Override
    protected void onCreateEx(Bundle paramBundle) {
        setTitle("个人信息页");
        setRightText("提交");
        mUser = getUserInfo();
        toastCommom = ToastCommom.createToastConfig();
        w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        InfoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有焦点则打开弹窗
                if (!isFoc) {
                    showPopupWindow(v);
                }
            }
        });
        if (!"".equals(getLoginUserId())) {
            ninc1 = mUser.getUsername();
            // A nickname made only of spaces counts as absent and leaves the field empty;
            // otherwise the trimmed text is shown.
            if (ninc1 != null && ninc1.trim().length() != 0) {
                Info_nc.setText(ninc1.trim());
            } else {
                Info_nc.setText("");
            }
            userLogo = mUser.getUserlogo();
            if (userLogo != null && !"".equals(userLogo)) {
                // Glide decodes the logo as a bitmap into a SimpleTarget, so the same bitmap can
                // be displayed and, when asked for, uploaded again.
                Glide.with(this).load(userLogo).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        InfoImage.setImageBitmap(resource);
                        // The application-wide isUploadUserLogo flag asks for one upload of the
                        // loaded logo. Clearing it right after uploadBitmap keeps a later visit to
                        // this screen from uploading again.
                        if (wxgdAppliction.getInstance().isUploadUserLogo) {
                            uploadBitmap(resource);
                            wxgdAppliction.getInstance().isUploadUserLogo = false;
                        }
                    }
                });
            }
            // Only "男" maps to the first radio button; any other value, null included, checks the
            // second. EditPersonalInfo maps the checked id back the same way.
            Personal_group.check("男".equals(mUser.getSex()) ? R.id.Persinal_radio1 : R.id.Persinal_radio2);
            // The first argument to Utils.nullIsObject differs by field: mobile 2, hometown 5,
            // birthday 6, the rest 7. Keep each field's number when editing these lines.
            Info_iphone.setText(Utils.nullIsObject(2, mUser.getMobile()));
            Persinal_realname.setText(Utils.nullIsObject(7, mUser.getRealname()));
            Persinal_idcardno.setText(Utils.nullIsObject(7, mUser.getIdcardno()));
            Persinal_age.setText(Utils.nullIsObject(7, mUser.getUserage()));
            DateText.setText(Utils.nullIsObject(6, mUser.getBirthday()));
            Persinal_areacode.setText(Utils.nullIsObject(7, mUser.getAreacode()));
            Persinal_carengine.setText(Utils.nullIsObject(7, mUser.getCarengine()));
            Persinal_carcode.setText(Utils.nullIsObject(7, mUser.getCarcode()));
            Persinal_studno.setText(Utils.nullIsObject(7, mUser.getStudno()));
            Persinal_healthcardno.setText(Utils.nullIsObject(7, mUser.getHealthcardno()));
            Persinal_address.setText(Utils.nullIsObject(7, mUser.getAddress()));
            Persinal_carnumber.setText(Utils.nullIsObject(7, mUser.getCarnumber()));
            SelectInfoCity.setText(Utils.nullIsObject(5, mUser.getHometown()));
        }

        Personal_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Personal_group.check(checkedId);
            }
        });
        // Each section header toggles its item layout by counting taps. The counters start at 1,
        // so the first tap makes Medical 2, which is even: the items are shown and the label
        // becomes "收起". The next tap makes it 3, which hides them again with "展开".
        PMedical_service_lyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Medical++;
                if (Medical % 2 == 0) {
                    PPMedical_Item_lyout.setVisibility(View.VISIBLE);
                    PMedical_service_Text.setText("收起");
                } else {
                    PPMedical_Item_lyout.setVisibility(View.GONE);
                    PMedical_service_Text.setText("展开");
                }

            }
        });
        PTheOwner_service_lyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TheOwner++;
                if (TheOwner % 2 == 0) {
                    PTheOwner_Item_lyout.setVisibility(View.VISIBLE);
                    PTheOwner_service_Text.setText("收起");
                } else {
                    PTheOwner_Item_lyout.setVisibility(View.GONE);
                    PTheOwner_service_Text.setText("展开");
                }

            }
        });
        PEducation_service_lyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Education++;
                if (Education % 2 == 0) {
                    PEducation_Item_lyout.setVisibility(View.VISIBLE);
                    PEducation_service_Text.setText("收起");
                } else {
                    PEducation_Item_lyout.setVisibility(View.GONE);
                    PEducation_service_Text.setText("展开");
                }
            }
        });
        // This header toggles PEducationT_Item_lyout, using the same odd/even counting on
        // MedicalT.
        PMedicalT_service_lyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MedicalT++;
                if (MedicalT % 2 == 0) {
                    PEducationT_Item_lyout.setVisibility(View.VISIBLE);
                    PMedicalT_service_Text.setText("收起");
                } else {
                    PEducationT_Item_lyout.setVisibility(View.GONE);
                    PMedicalT_service_Text.setText("展开");
                }

            }
        });

        // Birthday picker, behind the same isFoc gate as the avatar.
        DateSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFoc){
                    showData(v);
                }
            }
        });
        // Opens the address picker; its reply arrives in onActivityResult with result code 75.
        infoSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFoc) {
                    showCity();
                }
            }
        });

    }

    private String name;
    private String pcode;

    /**
     * Builds the request as an envelope of header fields plus a nested userinfo object filled from
     * the form, then posts it as JSON. Empty strings and zeros fill the fields this screen does
     * not edit. Building and posting sit in one try, so any exception while building skips the
     * request and only prints a stack trace.
     */
    private void EditPersonalInfo() {
        JSONObject json = new JSONObject();
        JSONObject jsonInfo = new JSONObject();
        // The pattern turns the current time into a 14-digit string, sent as the header timestamp.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        try {
            json.put("msgname", "无线茂名");
            json.put("msgversion", DecimalUtil.getVersion(this));
            json.put("transactionid", "1");
            json.put("sender", "wxmm_98");
            json.put("timestamp", str);
            json.put("isthirdlogin", "");
            jsonInfo.put("userchannel", "own");
            jsonInfo.put("userid", getLoginUserId());
            // The token comes from the user loaded in onCreateEx, so mUser must be non-null here.
            jsonInfo.put("usertoken", mUser.getUsertoken());
            jsonInfo.put("usergroup", "1");
            jsonInfo.put("password", "");
            jsonInfo.put("email", "");
            //手机号码
            jsonInfo.put("mobile", Info_iphone.getText().toString());
            //用户昵称
            jsonInfo.put("username", Info_nc.getText().toString().trim());
            //详细地址
            jsonInfo.put("address", Persinal_address.getText().toString());
            //所在街道
            jsonInfo.put("areacode", Persinal_areacode.getText().toString());
            jsonInfo.put("createstamp", "");

            // A fresh upload wins: urls is set only by a successful uploadPic. Otherwise the logo
            // already stored for the user is sent again unchanged.
            if (!"".equals(urls)) {
                jsonInfo.put("userlogo", urls);
            } else {
                jsonInfo.put("userlogo", getUserInfo().getUserlogo());
            }
            //用户年龄
            jsonInfo.put("userage", Persinal_age.getText().toString());
            jsonInfo.put("reserved1", "");
            jsonInfo.put("reserved2", "");
            jsonInfo.put("reserved3", "");
            jsonInfo.put("reserved4", "");
            // Only the first radio button means "男"; any other checked id, including none (-1),
            // sends "女".
            jsonInfo.put("sex", Personal_group.getCheckedRadioButtonId() == R.id.Persinal_radio1 ? "男" : "女");
            jsonInfo.put("vipvalidity", "");
            jsonInfo.put("validdays", 0);
            jsonInfo.put("logintype", 1);
            // Hometown is sent as the visible text, not as the province, city and district codes
            // that onActivityResult keeps.
            jsonInfo.put("hometown", SelectInfoCity.getText().toString());
            jsonInfo.put("realname", Persinal_realname.getText().toString());
            jsonInfo.put("idcardno", Persinal_idcardno.getText().toString());
            //车牌号码
            jsonInfo.put("carnumber", Persinal_carnumber.getText().toString());
            //车架号
            jsonInfo.put("carcode", Persinal_carcode.getText().toString());
            //车辆发动机
            jsonInfo.put("carengine", Persinal_carengine.getText().toString());
            jsonInfo.put("studno", Persinal_studno.getText().toString());
            //健康卡号码
            jsonInfo.put("healthcardno", Persinal_healthcardno.getText().toString());
            jsonInfo.put("birthday", DateText.getText().toString());
            json.put("userinfo", jsonInfo);
            RequestParams params = new RequestParams("http://app-server.example:8010/wxgdol/setuserinfo");
            // The body goes out as raw JSON content rather than as form parameters.
            params.setAsJsonContent(true);
            params.setBodyContent(json.toString());
            x.http().post(params, new Callback.CacheCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resobj = new JSONObject(result);
                        // Result code "2002" means the nickname has sensitive characters and only
                        // shows a toast. Every other code moves on to getInfoUser, whose own
                        // result check decides whether the edit is reported as done.
                        if (resobj.getString("resultcode").equals("2002")) {//昵称有敏感字符
                            toastCommom.ToastShow(PersonalInfoActivity.this, PersonalInfoActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root), "用户昵称存在敏感字符！", Toast.LENGTH_SHORT);
                        } else {
                            getInfoUser(mUser.getUsertoken());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors only show "修改失败!" and leave the form as typed, so the user can submit
                    // again.
                    toastCommom.ToastShow(PersonalInfoActivity.this, PersonalInfoActivity.this,
                            (ViewGroup) findViewById(R.id.toast_layout_root), "修改失败!", Toast.LENGTH_SHORT);
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public boolean onCache(String result) {
                    // Returning false tells the client not to accept a cached response as the
                    // result.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 校验用户信息正确后返回用户信息
     *
     * @param userToken
     */
    private void getInfoUser(final String userToken) {

        // Refetches the profile with the same token after an edit. The header fields match
        // EditPersonalInfo's, except transactionid and sender.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        JSONObject json = new JSONObject();
        try {
            json.put("usertoken", userToken);
            json.put("msgname", "无线茂名");
            json.put("msgversion", DecimalUtil.getVersion(this));
            json.put("transactionid", "12");
            json.put("sender", "wxgd_98");
            json.put("timestamp", str);
            RequestParams params = new RequestParams("http://app-server.example:8010/wxgdol/getuserinfo");
            params.setAsJsonContent(true);
            params.setBodyContent(json.toString());
            x.http().post(params, new EntityCallback<RespInfoUser>() {

                @Override
                protected void onSucceed(RespInfoUser result, boolean isCache) throws Exception {
                    // Only "0000" counts as success; any other code shows "用户名或密码错误!" and keeps
                    // the screen open.
                    if ("0000".equals(result.getResultcode())) {
                        User user0 = result.getUserinfo();
                        // The token is set on the returned user before it is stored, so the stored
                        // profile keeps the token that later requests read.
                        user0.setUsertoken(userToken);
                        try {
                            // Any open popup is dismissed before the screen finishes.
                            if (pop != null) {
                                pop.dismiss();
                            }
                            toastCommom.ToastShow(PersonalInfoActivity.this, PersonalInfoActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root), "修改成功!", Toast.LENGTH_SHORT);
                            // Shows the trimmed nickname, which matches what EditPersonalInfo
                            // sent.
                            Info_nc.setText(Info_nc.getText().toString().trim());
                            //刷新登录用用户数据
                            GV.get().setUser(user0);
                            // Raises PersonalFragment's static change flag right after the new
                            // user is passed to GV.get().setUser.
                            PersonalFragment.isUserMessageChange_personal = true;

                            //修改成功关闭页面
                            mFinish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        toastCommom.ToastShow(PersonalInfoActivity.this,
                                PersonalInfoActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                "用户名或密码错误!", Toast.LENGTH_SHORT);
                    }
                }

                // Failures are dropped silently: no toast, and the screen stays open.
                @Override
                protected void onFailed(Throwable result, boolean isOnCallback) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择照片
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showPopupWindow(View view) {
        // A new popup is built on every call and stored in pop, so onTouchEvent, getInfoUser and
        // onDestroy can dismiss it.
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.activity_personal_info_popwin, null, false);
        // Full width and content height, and focusable through the constructor's last argument;
        // the setFocusable(false) below overrides that before it is shown.
        pop = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView PhotoAlbum = (TextView) popupWindow_view.findViewById(R.id.PhotoAlbum);
        TextView TakingPictures = (TextView) popupWindow_view.findViewById(R.id.TakingPictures);
        TextView PhotoAlbumCloase = (TextView) popupWindow_view.findViewById(R.id.PhotoAlbumCloase);
        pop.setOutsideTouchable(true);
        pop.setFocusable(false);
        // Centered in the window that holds InfoImage rather than anchored next to it; the view
        // argument plays no part in placement.
        pop.showAtLocation(findViewById(R.id.InfoImage), Gravity.CENTER, 0, 0);
        pop.setOutsideTouchable(true);
        PhotoAlbumCloase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        PhotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery pick of any image type; the reply arrives as CHOOSE_PICTURE and is sent
                // on to cropping.
                Intent i = new Intent(Intent.ACTION_PICK, null);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(i, CHOOSE_PICTURE);
                pop.dismiss();
            }
        });
        TakingPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cache directory there is nowhere to write the photo, so the camera is
                // not started.
                final File cacheDir = Utils.getCacheFile(PersonalInfoActivity.this);
                if (cacheDir == null) {
                    toastMes("SD卡不可用!");
                } else {
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 设置intent中的action属性为打开照相机
                    // The camera writes to user_image.jpg in the cache directory. Its uri goes
                    // into the static tempUri because the TAKE_PICTURE branch reads it from there,
                    // not from the result intent.
                    tempUri = Utils.getFileUri(PersonalInfoActivity.this, new File(cacheDir, "user_image.jpg"));
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    // Grants the camera app write access to the uri it must fill.
                    openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(openCameraIntent, TAKE_PICTURE);
                    pop.dismiss();
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutId() {
        // Layout that must contain every id bound by PersonalInfoActivity$$ViewInjector.
        return R.layout.activity_personal_info;
    }

    private void showData(View v) {

        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Years are limited to 1900 through the current year.
        picker.setRange(1900, currentYear);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Stored as "year-month-day", built from the picker's strings.
                DateText.setText(year + "-" + month + "-" + day);
                Date dt = new Date();
                SimpleDateFormat matter1 = new SimpleDateFormat("yyyy");
                // Age is the current year minus the picked year, ignoring month and day. A year 30
                // before the current one always gives 30, even if that birthday has not come yet
                // this year.
                Persinal_age.setText("" + (Integer.parseInt(matter1.format(dt)) - Integer.parseInt(year)));
            }
        });
        picker.show();
    }

    /**
     * 选择地址 省市区
     */
    private void showCity() {

        // Request code 0 is passed, but onActivityResult recognises the reply by result code 75,
        // not by this request code.
        Intent intent = new Intent(PersonalInfoActivity.this, SelectAddView.class);
        // 发送给目标页面
        intent.putExtra("name", "msg");
        // 需要求值的发射
        startActivityForResult(intent, 0);
        // Called after startActivityForResult so the inherited fade applies to this screen change.
        fadeTransition();
    }
	/**
	 * Province, city and district codes, parsed in onActivityResult from the address picker's
	 * comma-separated code.
	 */
	private String province;
	private String city;
	private String district;

    /**
     * Any touch that reaches the activity closes the popup and drops the reference, so later
     * checks treat it as closed; the event still goes to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //弹窗显示时点击页面则关闭弹窗
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
        return super.onTouchEvent(event);
    }

    private static final int CHOOSE_PICTURE = 1;
    private static final int CROP_SMALL_PICTURE = 3;
    /**
     * Static, so the camera target survives between launching the camera and handling
     * TAKE_PICTURE.
     */
    protected static Uri tempUri;


    private String Area;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is checked before the request code. 75 means an address came back,
        // UCrop.RESULT_ERROR means cropping failed, and only RESULT_OK reaches the per-request
        // switch; any other result, such as a cancel, is ignored.
        if (resultCode == 75) {
            String result = data.getExtras().getString("result");
            String code = data.getExtras().getString("code");
            // Any text containing 香港 or 澳门 is shortened to just that name before it is shown.
            if (result.contains("香港")) {
                result = "香港";
            }
            if (result.contains("澳门")) {
                result = "澳门";
            }
            SelectInfoCity.setText(result);
            // The code must have at least three comma-separated parts: "a,b,c" sets province "a",
            // city "b" and district "c".
            String[] dqCode = code.split(",");
            province = dqCode[0];
            city = dqCode[1];
            district = dqCode[2];

        } else if (UCrop.RESULT_ERROR == resultCode) {
            handleCropError(data);
        } else if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case CHOOSE_PICTURE:
                    if (data != null) {
                        // The gallery image goes to a 1:1 crop saved as user_image.jpg in the
                        // cache dir, and the crop reply returns as UCrop.REQUEST_CROP.
                        Utils.startUCrop(this,data.getData(),getCacheDir(), "user_image.jpg", 1, 1 ,UCrop.REQUEST_CROP);
                    } else {
                        // Without data the current logo is loaded again, with default_head as its
                        // placeholder.
                        Glide.with(this).load(getUserInfo().getUserlogo()).placeholder(R.drawable.default_head).into(InfoImage);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // The cropped file's path is uploaded directly; the avatar shown changes only
                    // when uploadPic succeeds.
                    uploadPic(UCrop.getOutput(data).getPath());
                    break;
                case CROP_SMALL_PICTURE:
                    if (data != null) {
                        setImageToView(data);
                    }
                    break;
                //照相
                case TAKE_PICTURE:
                    // The camera output at tempUri enters the same 1:1 crop as gallery picks.
                    Utils.startUCrop(this,tempUri,getCacheDir(), "user_image.jpg", 1, 1 ,UCrop.REQUEST_CROP);
                    break;
            }

        }
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    protected void setImageToView(Intent picdata) {
        // Reads the bitmap stored under "data" in the extras, rounds it with Utils.toRoundBitmap
        // and shows it; with no extras nothing changes.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
            photo = Utils.toRoundBitmap(photo, tempUri);// 这个时候的图片已经被处理成圆形的了
            InfoImage.setImageBitmap(photo);
        }
    }

    /**
     * Extras are added only when bundle is non-null, and the calling activity finishes only when
     * isFinish is true. The slide animation is set after both steps.
     */
    public static void startActivityForResultIntent(Activity activity, Intent intent, Bundle bundle, int requestCode, boolean isFinish) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
        if (isFinish) {
            activity.finish();
        }
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (pop != null) {
            pop.dismiss();
        }
        System.gc();
        super.onDestroy();
    }

    // 这个方法可以写在工具类里，功能：传入contaxt和文本一些信息，就给你搞一个Toast出来
    public void toastMes(String mes) {
        // A plain centered Toast, unlike the custom toastCommom layout used elsewhere in this
        // screen.
        Toast toast = Toast.makeText(this, mes, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Saves the bitmap as "thridUserLogo" in the cache dir and uploads that file. If savePhoto
     * returns null, uploadPic shows "上传失败" and stops.
     */
    private void uploadBitmap(Bitmap photoimg) {
        logoUrl = Utils.savePhoto(photoimg, getCacheDir().getAbsolutePath(), "thridUserLogo");
        uploadPic(logoUrl);
    }

    /**
     * Uploads a local image as a multipart "file" part, showing a progress dialog and hiding
     * backEditText meanwhile. On success the returned url goes into urls and is loaded into
     * InfoImage, so the next submit sends it as userlogo.
     */
    private void uploadPic(final String imagePath) {
        if (imagePath == null) {
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
            return;
        }
        final DialogUploadPicture dialog = new DialogUploadPicture(this);
        // The userid from getLoginUserId travels in the query string, which ties the upload to the
        // logged-in user.
        String url = "http://app-server.example:8010/wxgdol/uploaduserlogo?userid=" + getLoginUserId() + "&areacode=wxmm";
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("file", new File(imagePath));
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // backEditText stays hidden while uploading and is shown again in both onFailure
                // and onSuccess.
                backEditText.setVisibility(View.GONE);
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

                backEditText.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                backEditText.setVisibility(View.VISIBLE);
                toastCommom.ToastShow(PersonalInfoActivity.this, PersonalInfoActivity.this,
                        (ViewGroup) findViewById(R.id.toast_layout_root), "上传失败!", Toast.LENGTH_SHORT);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                backEditText.setVisibility(View.VISIBLE);
                String result = arg0.result;
                try {
                    // Success requires resphead.resultcode to be "0000", and the url is read from
                    // that same resphead object. A parse error only prints a stack trace and
                    // leaves urls unchanged.
                    JSONObject respheadJson = new JSONObject(result).getJSONObject("resphead");
                    if (respheadJson.getString("resultcode").equals("0000")) {
                        urls = respheadJson.getString("url");
                        Glide.with(PersonalInfoActivity.this).load(urls).fitCenter().into(InfoImage);
                        flage = 2;
                    } else {
                        toastCommom.ToastShow(PersonalInfoActivity.this,
                                PersonalInfoActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                "上传失败!", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A non-null UCrop error shows "裁剪错误"; an error result that carries no throwable shows "裁剪失败".
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            toastCommom.ToastShow(PersonalInfoActivity.this, PersonalInfoActivity.this,
                    (ViewGroup) findViewById(R.id.toast_layout_root), "裁剪错误", Toast.LENGTH_SHORT);
        } else {
            toastCommom.ToastShow(PersonalInfoActivity.this, PersonalInfoActivity.this,
                    (ViewGroup) findViewById(R.id.toast_layout_root), "裁剪失败", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onimageShare(View v) {
        // The keyboard is hidden before the confirm dialog is built; its positive button is what
        // submits.
        KeyboardUtils.hideSoftInput(PersonalInfoActivity.this);
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setMessage("您确认要提交吗？");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check uses the untrimmed text: 2 to 20 characters pass, so "a" is
                // refused and "ab" passes. Surrounding spaces count toward the length even though
                // the trimmed nickname is what gets sent. When refused, the dialog stays open.
                if (Info_nc.getText().toString().length() >= 2 &&  Info_nc.getText().toString().length() <= 20){
                    EditPersonalInfo();
                    dialog.dismiss();
                }else{
                    toastCommom.ToastShow(PersonalInfoActivity.this,
                            PersonalInfoActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                            "昵称长度限制在2-20字符", Toast.LENGTH_SHORT);
                }
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
    }

    /**
     * Tap counters for the four collapsible sections. Starting at 1 makes the first tap even, so
     * every section opens on its first tap.
     */
    private int Medical = 1;
    private int TheOwner = 1;
    private int Education = 1;
    private int MedicalT = 1;

}
