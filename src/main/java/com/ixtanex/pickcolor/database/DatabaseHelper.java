/*
 * Creates both tables of the database the first time it is opened and fills Color from the
 * default_colors string array. The Context is kept because onCreate runs later, on first database
 * access, and needs the resources.
 */
package com.ixtanex.pickcolor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.utils.ColorUtils;

/**
 * PickColor.db：User 表存账号资料，Color 表存初始颜色与各用户的收藏。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private Context mContext;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // New users get sex '无' and age 0 unless the insert sets them.
        db.execSQL("create table User (id integer primary key autoincrement, name text, password text, "
                + "sex text default '无', age integer default 0, avatarName text)");
        // userId links a saved colour to its user; the default colours inserted below leave it
        // null.
        db.execSQL("create table Color (id integer primary key autoincrement, hexValue text, rValue integer, "
                + "gValue integer, bValue integer, describe text, kind text, userId integer)");
        // 初始颜色，每项为 类别,十六进制值,名称
        for (String item : mContext.getResources().getStringArray(R.array.default_colors)) {
            // The limit of -1 keeps trailing empty fields, so an entry with an empty name still
            // gives parts[2] as "" instead of a short array.
            String[] parts = item.split(",", -1);
            // The result is read by index as red, green and blue, and is stored beside the hex
            // text so queries need not convert it.
            int[] rgb = ColorUtils.toRGB(parts[1]);
            ContentValues values = new ContentValues();
            values.put("kind", parts[0]);
            values.put("hexValue", parts[1]);
            values.put("rValue", rgb[0]);
            values.put("gValue", rgb[1]);
            values.put("bValue", rgb[2]);
            values.put("describe", parts[2]);
            db.insert("Color", null, values);
        }
    }

    /**
     * Empty, so a higher version number keeps the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
