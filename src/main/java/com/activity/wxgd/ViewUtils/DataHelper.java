/*
 * Wraps one private SharedPreferences file, wxgd_data, for strings, ints and Java-serialized
 * objects, and adds file-copy helpers. Objects are serialized, Base64-encoded and stored as
 * strings under their keys. So getStringSF on such a key returns the encoded text, and removeSF
 * deletes either kind. copyfile(File, File, Boolean) checks the source and target, then delegates
 * to the stream overload, which DBManager and DownLoaderTask also call directly.
 */
package com.activity.wxgd.ViewUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地数据保存(SharedPreferences)和文件操作
 */
public class DataHelper {

    private static final String SP_NAME = "wxgd_data";

    private static SharedPreferences getSF(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringSF(Context context, String key, String defValue) {
        return getSF(context).getString(key, defValue);
    }

    public static void setStringSF(Context context, String key, String value) {
        // commit writes synchronously and blocks the calling thread until the write finishes.
        getSF(context).edit().putString(key, value).commit();
    }

    /** 删除一项(包括saveDeviceData保存的对象) */
    public static void removeSF(Context context, String key) {
        getSF(context).edit().remove(key).commit();
    }

    public static int getH5vervion(Context context, String key, int defValue) {
        // A key stored as a string makes getInt throw ClassCastException.
        return getSF(context).getInt(key, defValue);
    }

    public static void setH5vervion(Context context, String key, int value) {
        getSF(context).edit().putInt(key, value).commit();
    }

    /**
     * 保存可序列化的对象(序列化后以Base64存在同一个SharedPreferences里)
     */
    public static void saveDeviceData(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The object must be Serializable; otherwise writeObject throws, nothing is stored,
            // and only a stack trace is printed.
            out.writeObject(object);
            out.close();
            setStringSF(context, key, android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取saveDeviceData保存的对象，没有时返回null
     */
    public static Object getDeviceData(Context context, String key) {
        String data = getStringSF(context, key, null);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                    android.util.Base64.decode(data, android.util.Base64.DEFAULT)));
            try {
                // Returned as Object for the caller to cast; data that can no longer be
                // deserialized makes the method return null.
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存图片的路径(SD卡/wxmm/image/)，SD卡不可用时返回""
     */
    public static String getSaveImageName(String url) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "wxmm/image");
        dir.mkdirs();
        // The file name is MD5Utils.encrypt(url) plus ".jpg" inside SD card/wxmm/image; mkdirs
        // does nothing when the directory exists.
        return new File(dir, MD5Utils.encrypt(url) + ".jpg").getAbsolutePath();
    }

    /**
     * 复制文件
     *
     * @param rewrite 目标已存在时是否覆盖
     */
    public static void copyfile(File fromFile, File toFile, Boolean rewrite) throws Exception {
        // A missing source, or a source that is a directory, is skipped without an exception.
        if (!fromFile.exists() || !fromFile.isFile()) {
            return;
        }
        if (toFile.exists()) {
            // rewrite is unboxed here, so it must not be null.
            if (!rewrite) {
                return;
            }
            toFile.delete();
        }
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        // The stream overload closes this FileInputStream.
        copyfile(new FileInputStream(fromFile), toFile);
    }

    /**
     * 把流写到文件(已有时覆盖)，写完关闭流
     */
    public static void copyfile(InputStream in, File toFile) throws IOException {
        try {
            FileOutputStream out = new FileOutputStream(toFile);
            try {
                // 8 KB buffer; read returns -1 at end of stream, which ends the loop.
                byte[] buf = new byte[8 * 1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // The nested finally blocks close the output and then the input, even when a write
                // throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
