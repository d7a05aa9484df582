/*
 * Holds one read-only SQLite handle to region.db. openDatabase must run before getDatabase returns
 * non-null. closeDatabase does nothing when no database was opened.
 */
package com.activity.wxgd.ViewUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 省市区数据库: 第一次使用时把assets/region.db复制到应用的数据库目录，再打开
 */
public class DBManager {

    private static final String DB_NAME = "region.db";

    private Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        File dbFile = context.getDatabasePath(DB_NAME);
        // The copy runs only when the file is missing, so a changed asset does not replace an
        // existing copy.
        if (!dbFile.exists()) {
            try {
                dbFile.getParentFile().mkdirs();
                DataHelper.copyfile(context.getAssets().open(DB_NAME), dbFile);
            } catch (Exception e) {
                e.printStackTrace();
                // Removes a partial copy so the next call tries again; database keeps its earlier
                // value, which is null on first use.
                dbFile.delete();
                return;
            }
        }
        // Opened read-only, so writes through getDatabase fail.
        database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }
}
