/*
 * Keeps logged-in user profile rows in one SQLite table, userInfo, inside the wxgd database; the
 * table is created on first open and dropped and rebuilt on any version upgrade. insert maps a
 * UserInfoBean onto one new row and stores a salted PBKDF2 hash in place of the password. select
 * and query both return cursors over every row, delete empties the table, and update rewrites
 * three identity columns of the row with a given _id. Each method opens the database through the
 * helper itself.
 */
package com.activity.wxgd.ViewUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.activity.wxgd.Bean.UserInfoBean;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SQLiteHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on existing installs, which throws away every stored
     * row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "wxgd"; // 数据库名称
    private static final String TABLE_NAME = "userInfo"; // 表名

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建一个表userInfo 存储登陆信息
        String sql = "CREATE TABLE " + TABLE_NAME + "(_id INTEGER PRIMARY KEY, userid VARCHAR(30), " +
                "usertoken VARCHAR(20), useraccount VARCHAR(30),password VARCHAR(30),email VARCHAR(20)," +
                "areacode VARCHAR(30),sex VARCHAR(30),username VARCHAR(20),userchannel VARCHAR(30)," +
                "userlogo VARCHAR(30),address VARCHAR(20),birthday VARCHAR(30),mobile VARCHAR(30)," +
                "carengine VARCHAR(30),realname VARCHAR(20),idcardno VARCHAR(30),hometown VARCHAR(30)," +
                "carnumber VARCHAR(20),carcode VARCHAR(30),studno VARCHAR(20),healthcardno VARCHAR(30)," +
                "userage VARCHAR(20))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped and rebuilt with no migration, so any saved login is lost on
        // upgrade and the user must sign in again.
        String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }

    /**
     * 查询数据
     *
     * @return Cursor
     */
    public Cursor select() {
        SQLiteDatabase db = this.getReadableDatabase();
        // With all-null arguments this returns every column of every row in no set order; the
        // caller owns the cursor and must close it.
        return db.query(TABLE_NAME, null, null, null, null, null, null);
    }

    /**
     * 插入数据
     *
     * @return long
     */
    public long insert(UserInfoBean ub) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("userid", ub.getUserid());
        cv.put("usertoken", ub.getUsertoken());
        cv.put("useraccount", ub.getUseraccount());
        // Only the password is transformed; every other field is stored exactly as the bean holds
        // it, and a null password stays null.
        cv.put("password", hashPassword(ub.getPassword()));
        cv.put("email", ub.getEmail());
        cv.put("areacode", ub.getAreacode());
        cv.put("sex", ub.getSex());
        cv.put("username", ub.getUsername());
        cv.put("userchannel", ub.getUserchannel());
        cv.put("userlogo", ub.getUserlogo());
        cv.put("address", ub.getAddress());
        cv.put("mobile", ub.getMobile());
        cv.put("birthday", ub.getBirthday());
        cv.put("realname", ub.getRealname());
        cv.put("idcardno", ub.getIdcardno());
        cv.put("hometown", ub.getHometown());
        cv.put("carnumber", ub.getCarnumber());
        cv.put("carcode", ub.getCarcode());
        cv.put("carengine", ub.getCarengine());
        cv.put("studno", ub.getStudno());
        cv.put("healthcardno", ub.getHealthcardno());
        cv.put("userage", ub.getUserage());
        // Returns the new row id, or -1 if the insert fails. userid has no unique constraint, so
        // calling insert again without delete() adds another row.
        return db.insert(TABLE_NAME, null, cv);
    }

    /**
     * 查询数据
     *
     * @return Cursor
     */
    public Cursor query() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Gives the same rows and columns as select().
        return db.rawQuery("SELECT * FROM " + TABLE_NAME, null);

    }

    /**
     * 删除数据
     */
    public void delete() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row.
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * 修改数据
     */
    public void update(int id, String userid, String usertoken, String useraccount) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the row whose _id matches is changed, and the password and profile columns stay as
        // they were; an id with no row changes nothing.
        String where = "_id = ?";
        String[] whereValue = {Integer.toString(id)};
        ContentValues cv = new ContentValues();
        cv.put("userid", userid);
        cv.put("usertoken", usertoken);
        cv.put("useraccount", useraccount);
        db.update(TABLE_NAME, cv, where, whereValue);
    }

    /**
     * 密码只存加盐的散列(PBKDF2)，不存明文：盐与散列以Base64存为"盐:散列"
     */
    private static String hashPassword(String password) {
        if (password == null) {
            return null;
        }
        try {
            // A new 16-byte salt per call makes the same password hash differently each time. To
            // check a password, split the stored "salt:hash" value and derive the hash again with
            // that salt, 10000 iterations and a 256-bit length.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // Example: 16 salt bytes encode to 24 Base64 characters and 32 hash bytes to 44,
            // giving a 69-character value; SQLite does not enforce VARCHAR(30), so the value is
            // stored whole.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wrapping the checked exception makes insert throw instead of writing a row when
            // PBKDF2 is unavailable.
            throw new IllegalStateException(e);
        }
    }

}
