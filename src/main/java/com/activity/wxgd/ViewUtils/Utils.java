package com.activity.wxgd.ViewUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.activity.wxgd.Constants.constants;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 公用工具方法
 */
public class Utils {

    /** 网络是否可用 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The network must be connected, not only present.
        return info != null && info.isConnected();
    }

    /**
     * 阅读数加一，发出即可，不等结果
     */
    public static void addReadCount(String objectId, String parentcode) {
        // If a put fails, that key is left out and the request is still sent.
        JSONObject body = new JSONObject();
        try {
            body.put("objectid", objectId);
            body.put("parentcode", parentcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postJson("http://api.example:8010/wxgdol/addreadcount", body);
    }

    /**
     * 以Json形式post {reqhead, reqbody}，发出即可，不等结果
     */
    public static void postJson(String url, JSONObject reqbody) {
        // Both callbacks are empty, so the result and any error are dropped.
        postJson(url, reqbody, new CommonCallback() {
            @Override
            protected void onSucceed(String result, boolean isCached) {
            }

            @Override
            protected void onFailed(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    /**
     * 以Json形式post {reqhead, reqbody}，结果交给callback
     */
    public static void postJson(String url, JSONObject reqbody, Callback.CommonCallback<String> callback) {
        JSONObject json = new JSONObject();
        try {
            // Every request carries the shared reqhead next to its own body.
            json.put("reqhead", constants.setReqhead());
            json.put("reqbody", reqbody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(url);
        // Sent as a raw JSON body, not as form fields.
        params.setAsJsonContent(true);
        params.setBodyContent(json.toString());
        x.http().post(params, callback);
    }

    /** 是否大陆手机号(11位，1开头) */
    public static boolean isMobileNO(String mobiles) {
        // Exactly 11 digits: a 1, then 3–9, then nine more. "12345678901" fails on its second
        // digit, and null gives false.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /** 是否邮箱 */
    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** 是否全是数字(QQ号) */
    public static boolean isNumeric(String str) {
        // At least one ASCII digit and nothing else. "", signs and spaces all fail.
        return str != null && str.matches("\\d+");
    }

    /** 拍照图片的缓存目录，SD卡不可用时返回null */
    public static File getCacheFile(Context context) {
        // Only MEDIA_MOUNTED passes, so read-only storage also gives null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return context.getExternalCacheDir();
    }

    /**
     * 交给其它应用(相机、安装器)的文件地址: 7.0起用FileProvider
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 值为空时的显示内容，1 昵称、3 账号、4 性别只用于显示，其它会被提交，所以为空串
     */
    public static String nullIsObject(int mode, String value) {
        // The literal text "null" also counts as empty.
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            return value;
        }
        switch (mode) {
            case 1:
            case 3:
            case 4:
                return "未设置";
            default:
                return "";
        }
    }

    /**
     * 裁剪图片(uCrop)，aspectX、aspectY为0时不限比例
     *
     * @return 裁剪后图片的路径
     */
    public static String startUCrop(Activity activity, Uri sourceUri, File cacheDir, String destinationFileName,
                                    int aspectX, int aspectY, int requestCode) {
        // The path is returned at once. The file only exists after uCrop reports back to
        // requestCode.
        File destination = new File(cacheDir, destinationFileName);
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(destination));
        // Both values must be above 0. A zero or negative value in either leaves the ratio free.
        if (aspectX > 0 && aspectY > 0) {
            uCrop.withAspectRatio(aspectX, aspectY);
        }
        uCrop.start(activity, requestCode);
        return destination.getAbsolutePath();
    }

    /** 把图片裁成圆形 */
    public static Bitmap toRoundBitmap(Bitmap bitmap, Uri uri) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader by half the extra length, so the centre square is used. A 400x300
        // bitmap shifts by -50, 0.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * 保存图片到目录下(png)
     *
     * @return 文件路径，失败返回null
     */
    public static String savePhoto(Bitmap bitmap, String path, String photoName) {
        File dir = new File(path);
        // An existing folder is fine. If it cannot be made, opening the stream throws and null is
        // returned.
        dir.mkdirs();
        // A file with the same name is overwritten.
        File file = new File(dir, photoName + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // The stream is closed even when compress or flush throws.
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
