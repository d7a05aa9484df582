/*
 * Lets the user pick an address in three steps (province, then city, then district) from a local
 * SQLite database, reusing one list view for every step. Each load method opens the database
 * through DBManager, reads rows into SelectAddressBean items and closes the database. It then
 * installs a new adapter and a new click listener, so the current level's listener replaces the
 * previous one. Each click stores its level's name and code, extends the title and loads the next
 * level with the chosen code. The district click joins the three codes and posts message 5, whose
 * handler returns the title and codes to the caller with result code 75.
 */
package com.activity.wxgd.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.activity.wxgd.Apadter.CityAdapter;
import com.activity.wxgd.Bean.SelectAddressBean;
import com.activity.wxgd.ViewUtils.DBManager;

import java.util.ArrayList;
import java.util.List;

import net.gdsnm.wxmm.R;

public class SelectAddView extends BaseActivity2 {


    @InjectView(R.id.select_address_title)
    TextView selectAddressTitle;
    @InjectView(R.id.select_address)
    TextView selectAddress;

    /**
     * The database handle and its manager are fields reassigned on every load; each load creates a
     * fresh DBManager and closes both before building the list.
     */
    private SQLiteDatabase db;
    private DBManager dbm;
    @InjectView(R.id.SelectAdd_listView)
    ListView SelectAddListView;
    @InjectView(R.id.BackTet)
    TextView BackTet;

    /**
     * Names chosen at each level; the title is built from them, so province and city must already
     * be set by earlier clicks when the district click reads them.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Code of the item picked at each level, copied from the bean's pcode, which holds the row's
     * own code column, not its parent's.
     */
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    /**
     * Comma-joined province, city and district codes; only the district click sets it, and it is
     * returned as the "code" extra.
     */
    private String addressCodes;
    private String name;


    @Override
    protected void onCreateEx(Bundle bundle) {
        // The caller's "name" extra, compared later in the handler; it is not an address name.
        name = getIntent().getStringExtra("name");
        BackTet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getDate();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_buffst_region;
    }


    /**
     * Loads every row of the province table as the first level. The cursor loop reads each row
     * except the last, and the block after the loop reads the last one. With three rows, the loop
     * reads rows 0 and 1 and stops once row 2 is last, and row 2 is added after the loop.
     */
    public void getDate() {
        dbm = new DBManager(this);
        dbm.openDatabase();
        db = dbm.getDatabase();
        List<SelectAddressBean> list = new ArrayList<>();
        try {
            String sql = "select * from province";
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                // Column 2 holds the name as GBK-encoded bytes, so it is read as a blob and
                // decoded with that charset instead of being read with getString.
                String code = cursor.getString(cursor.getColumnIndex("code"));
                byte[] bytes = cursor.getBlob(2);
                String name = new String(bytes, "gbk");
                SelectAddressBean bean = new SelectAddressBean();
                bean.setName(name);
                bean.setPcode(code);
                list.add(bean);
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] bytes = cursor.getBlob(2);
            String name = new String(bytes, "gbk");
            SelectAddressBean bean = new SelectAddressBean();
            bean.setName(name);
            bean.setPcode(code);
            list.add(bean);
        } catch (Exception e) {
        } finally {
            // Any exception while reading is swallowed, so the adapter still gets whatever beans
            // were added before it, possibly none; the database is closed in every case.
            if (dbm != null) {
                dbm.closeDatabase();
            }
            if (db != null) {
                db.close();
            }
        }
        CityAdapter myAdapter = new CityAdapter(this, list);
        SelectAddListView.setAdapter(myAdapter);
        // A province click saves the name and code, shows the province as the title, and replaces
        // this list with that province's cities.
        SelectAddListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province = ((SelectAddressBean) parent.getItemAtPosition(position)).getName();
                String pcode = ((SelectAddressBean) parent.getItemAtPosition(position)).getPcode();
                selectAddressTitle.setText(province);
                provinceCode = pcode;
                initSpinner2(pcode);
            }
        });
    }

    /**
     * Lists the cities whose pcode column equals the chosen province code, using the same
     * loop-then-last-row reading as getDate. Here the database is closed after the try block
     * rather than in a finally.
     */
    public void initSpinner2(String pcode) {
        dbm = new DBManager(this);
        dbm.openDatabase();
        db = dbm.getDatabase();
        List<SelectAddressBean> list = new ArrayList<>();
        try {
            String sql = "select * from city where pcode=?";
            Cursor cursor = db.rawQuery(sql, new String[]{pcode});
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                byte[] bytes = cursor.getBlob(2);
                String name = new String(bytes, "gbk");
                SelectAddressBean bean = new SelectAddressBean();
                bean.setName(name);
                bean.setPcode(code);
                list.add(bean);
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] bytes = cursor.getBlob(2);
            String name = new String(bytes, "gbk");
            SelectAddressBean bean = new SelectAddressBean();
            bean.setName(name);
            bean.setPcode(code);
            list.add(bean);
        } catch (Exception e) {
        }
        dbm.closeDatabase();
        db.close();
        CityAdapter myAdapter = new CityAdapter(this, list);
        SelectAddListView.setAdapter(myAdapter);
        // A city click keeps the province in the title (province A and city B give "A B"), then
        // loads that city's districts.
        SelectAddListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city = ((SelectAddressBean) parent.getItemAtPosition(position)).getName();
                selectAddressTitle.setText(province + " " + city);
                String pcode = ((SelectAddressBean) parent.getItemAtPosition(position)).getPcode();
                cityCode = pcode;
                initSpinner3(pcode);

            }
        });
    }

    /**
     * Lists the districts whose pcode column equals the chosen city code, in the same way as
     * initSpinner2; this is the last level.
     */
    public void initSpinner3(String pcode) {
        dbm = new DBManager(this);
        dbm.openDatabase();
        db = dbm.getDatabase();
        List<SelectAddressBean> list = new ArrayList<>();
        try {
            String sql = "select * from district where pcode=?";
            Cursor cursor = db.rawQuery(sql, new String[]{pcode});
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                byte[] bytes = cursor.getBlob(2);
                String name = new String(bytes, "gbk");
                SelectAddressBean bean = new SelectAddressBean();
                bean.setName(name);
                bean.setPcode(code);
                list.add(bean);
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] bytes = cursor.getBlob(2);
            String name = new String(bytes, "gbk");
            SelectAddressBean bean = new SelectAddressBean();
            bean.setName(name);
            bean.setPcode(code);
            list.add(bean);
        } catch (Exception e) {
        }
        dbm.closeDatabase();
        db.close();
        CityAdapter myAdapter = new CityAdapter(this, list);
        SelectAddListView.setAdapter(myAdapter);
        SelectAddListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                district = ((SelectAddressBean) parent.getItemAtPosition(position)).getName();
                selectAddressTitle.setText(province + " " + city + " " + district);
                String pcode = ((SelectAddressBean) parent.getItemAtPosition(position)).getPcode();
                districtCode = pcode;
                // With codes 11, 1101 and 110101 this gives "11,1101,110101".
                addressCodes = provinceCode + "," + cityCode + "," + districtCode;
                // The screen is closed through the handler's message 5, not directly from the
                // click.
                handler.sendEmptyMessage(5);
            }
        });
    }


    /**
     * Handles only message 5. Both branches put the shown title as "result" and the joined codes
     * as "code", set result code 75, finish and apply the fade transition, so the value of name
     * does not change the outcome.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                if (name.equals("msg")) {
                    Intent intent = new Intent(SelectAddView.this, PersonalInfoActivity.class);
                    intent.putExtra("result", selectAddressTitle.getText().toString());
                    intent.putExtra("code", addressCodes);
                    setResult(75, intent);
                    finish();
                    fadeTransition();
                } else {
                    Intent intent = new Intent(SelectAddView.this, PersonalInfoActivity.class);
                    intent.putExtra("result", selectAddressTitle.getText().toString());
                    intent.putExtra("code", addressCodes);
                    setResult(75, intent);
                    finish();
                    fadeTransition();
                }
            }
        }
    };


}
