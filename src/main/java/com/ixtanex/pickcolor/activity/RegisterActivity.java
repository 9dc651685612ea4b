/*
 * Adds a User row to PickColor.db with a name and an MD5Util-hashed password when no row has that
 * name yet. toRegister trims both fields and hashes the password. It then calls querySQLite, which
 * returns true only when the name is free. Only after that does it call insertSQLite. On success
 * the screen closes and returns to the one that opened it.
 */
package com.ixtanex.pickcolor.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.database.DatabaseHelper;
import com.ixtanex.pickcolor.utils.MD5Util;
import com.ixtanex.pickcolor.utils.ToastUtils;

public class RegisterActivity extends AppCompatActivity {

    private EditText et_register_username, et_register_password;
    private DatabaseHelper mDatabaseHelper;
    private SQLiteDatabase mSQLiteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        et_register_username = findViewById(R.id.et_register_username);
        et_register_password = findViewById(R.id.et_register_password);
        mDatabaseHelper = new DatabaseHelper(this, "PickColor.db", null, 1);
    }

    public void toRegister(View v) {
        String username = et_register_username.getText().toString().trim();
        String password = et_register_password.getText().toString().trim();
        password = MD5Util.encrypt(password);
        if (username.equals("") || password.equals("")) {
            ToastUtils.Info(this, getString(R.string.login_input_null));
        } else if (querySQLite(username)) {
            if (insertSQLite(username, password)) {
                ToastUtils.Success(this, getString(R.string.register_success));
                finish();
            } else {
                ToastUtils.Error(this, getString(R.string.register_failed));
            }
        } else {
            ToastUtils.Info(this, getString(R.string.register_user_exist));
        }
    }

    /**
     * 新增数据到数据库
     */
    private boolean insertSQLite(String username, String password) {
        try {
            mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // Only name and password are written, so the sex and age that login later reads are
            // not set here.
            contentValues.put("name", username);
            contentValues.put("password", password);
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and that
            // result is not checked, so true is returned unless an exception is thrown.
            mSQLiteDatabase.insert("User", null, contentValues);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 查询数据
     */
    private boolean querySQLite(String name) {
        boolean isUser;
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query("User", null, "name = ?", new String[]{name}, null, null, null);
            // Any row with this name means the name is taken, so the result is false.
            if (cursor.moveToFirst()) {
                isUser = false;
            } else {
                isUser = true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            cursor.close();
        }
        return isUser;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
