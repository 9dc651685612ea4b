/*
 * Checks a typed username and password against the User table of the local PickColor.db SQLite
 * database. The password is hashed with MD5Util.encrypt first, so it is compared with the stored
 * hash. querySQLite fills the fields id, user, pwd, sex and age, and toLogin reads them right
 * afterwards. On a match, toLogin saves isLogin, userId, username, sex and age with ShareUtils,
 * opens MainActivity and finishes this activity.
 */
package com.ixtanex.pickcolor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.ixtanex.pickcolor.MainActivity;
import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.database.DatabaseHelper;
import com.ixtanex.pickcolor.utils.MD5Util;
import com.ixtanex.pickcolor.utils.ShareUtils;
import com.ixtanex.pickcolor.utils.ToastUtils;

public class LoginActivity extends AppCompatActivity {

    private EditText et_login_username, et_login_password;
    private DatabaseHelper mDatabaseHelper;
    private SQLiteDatabase mSQLiteDatabase;
    private int id;
    private String user;
    private String pwd;
    private String sex;
    private int age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_login_username = findViewById(R.id.et_login_username);
        et_login_password = findViewById(R.id.et_login_password);
        // Opens the helper for database version 1.
        mDatabaseHelper = new DatabaseHelper(this, "PickColor.db", null, 1);
    }

    public void toRegister(View v) {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    public void toLogin(View v) {
        String username = et_login_username.getText().toString().trim();
        String password = et_login_password.getText().toString().trim();
        password = MD5Util.encrypt(password);
        if (username.equals("") || password.equals("")) {
            ToastUtils.Info(this, getString(R.string.login_input_null));
        } else {
            // querySQLite must run before the comparison below, because it is what loads user and
            // pwd for this name.
            if (!querySQLite(username)) {
                ToastUtils.Info(this, getString(R.string.login_user_empty));
            } else if (!username.equals(user) || !password.equals(pwd)) {
                ToastUtils.Info(this, getString(R.string.login_password_error));
            } else {
                // These values are saved before MainActivity starts, so they are stored by the
                // time it opens.
                ShareUtils.putBoolean(this, "isLogin", true);
                ToastUtils.Success(this, getString(R.string.login_success));
                ShareUtils.putInt(this, "userId", id);
                ShareUtils.putString(this, "username", username);
                ShareUtils.putString(this, "sex", sex);
                ShareUtils.putInt(this, "age", age);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    private boolean querySQLite(String name) {
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query("User", null, "name = ?", new String[]{name}, null, null, null);
            if (cursor.moveToFirst()) {
                // Every row with this name is read and the last one wins. For example, two rows
                // named "a" leave the second row's id and password in the fields.
                do {
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                    user = cursor.getString(cursor.getColumnIndex("name"));
                    pwd = cursor.getString(cursor.getColumnIndex("password"));
                    sex = cursor.getString(cursor.getColumnIndex("sex"));
                    age = cursor.getInt(cursor.getColumnIndex("age"));
                } while (cursor.moveToNext());
                return true;
            } else {
                // Only id, user and pwd are reset; sex and age keep any values from an earlier
                // lookup.
                clearText();
                return false;
            }
        } catch (Exception e) {
            clearText();
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Clears the lookup result so that a failed lookup cannot match against values from an earlier
     * name.
     */
    private void clearText() {
        id = 0;
        user = "";
        pwd = "";
    }
}
