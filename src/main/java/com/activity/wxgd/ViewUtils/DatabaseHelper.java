/*
 * Opens the SQLite database "wxgds.db" and creates its single table, "uuids", made of an
 * autoincrement _id and a text name column. SQLiteOpenHelper calls onCreate only when the database
 * file does not yet exist.
 */
package com.activity.wxgd.ViewUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description: 数据库管理
 */

public class DatabaseHelper extends SQLiteOpenHelper {


    private static final String DB_NAME = "wxgds.db";    //数据库名称
    public static final String UUID_TABLE = "uuids"; //表名
    public static final String _ID = "_id";
    public static final String NAME = "name";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    private static final int VERSION = 1; //数据库版本


    //创建表的SQL语句
    private static final String CREATE_TABLE = "create table " + UUID_TABLE
            + " ( " +

            _ID + " Integer primary key autoincrement," +
            NAME + " text" +
            ")";




    public DatabaseHelper(Context context){
        super(context,DB_NAME,null,VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs once, on first creation; changing CREATE_TABLE later does not alter databases that
        // already exist.
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * The body is empty, so a version bump leaves the existing schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }


}
