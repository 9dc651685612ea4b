/*
 * Shows the signed-in user's name, sex, age and a masked password, and lets the user edit each one
 * through a dialog. The displayed values come from ShareUtils preferences. Each confirmed edit
 * updates the "user" table row whose name equals the stored "username", and the name, sex and age
 * edits also update the preferences. Because the stored username is the key for every update, a
 * rename must write the database before it overwrites that preference. querySQLite lets the rename
 * go ahead only when no row already uses the new name.
 */
package com.ixtanex.pickcolor.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtanex.pickcolor.R;
import com.ixtanex.pickcolor.database.DatabaseHelper;
import com.ixtanex.pickcolor.utils.MD5Util;
import com.ixtanex.pickcolor.utils.ShareUtils;

import es.dmoral.toasty.Toasty;

public class UserInfoActivity extends AppCompatActivity {

    /**
     * Reassigned from the helper inside each handler that writes, rather than opened once in
     * onCreate.
     */
    private SQLiteDatabase mSQLiteDatabase;
    private DatabaseHelper mDatabaseHelper;
    private TextView username;
    private TextView usersex;
    private TextView userpwd;
    private TextView userage;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContext = this;
        setContentView(R.layout.activity_user_info);
        // Opens "PickColor.db" at version 1; the database itself is fetched only when an edit is
        // confirmed.
        mDatabaseHelper = new DatabaseHelper(this, "PickColor.db", null, 1);
        username = findViewById(R.id.username);
        usersex = findViewById(R.id.usersex);
        userpwd = findViewById(R.id.userpwd);
        userage = findViewById(R.id.userage);
        initUserInfo();
        findViewById(R.id.user_pwdlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleAlertDialogpwd(v);
            }
        });
        findViewById(R.id.user_agelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleAlertDialogage(v);
            }
        });
        findViewById(R.id.user_namelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleAlertDialogname(v);
            }
        });
        findViewById(R.id.user_sexlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleAlertDialogsex(v);
            }
        });
    }

    private void initUserInfo() {
        username.setText(ShareUtils.getString(mContext, "username", ""));
        // The password is never read back; a fixed mask is shown instead.
        userpwd.setText("******");
        usersex.setText(ShareUtils.getString(mContext, "sex", ""));
        userage.setText(String.valueOf(ShareUtils.getInt(mContext, "age", 0)));
    }

    public void showSingleAlertDialogsex(View view) {
        final String[] items = {getString(R.string.male_string), getString(R.string.female)};
        // A one-element array lets the anonymous listener update the choice. It starts at 0 to
        // match the preselected first item, so confirming without tapping saves that first item.
        final int[] position = {0};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.choice_sex_string);
        alertBuilder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toasty.info(mContext, items[which]).show();
                position[0] = which;
            }
        }).setPositiveButton(R.string.yes_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                usersex.setText(items[position[0]]);
                ShareUtils.putString(mContext, "sex", items[position[0]]);
                ContentValues values = new ContentValues();
                values.put("sex", items[position[0]]);
                mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
                // Updates only the row whose name equals the stored username; if that preference
                // is empty, no row matches the name filter.
                mSQLiteDatabase.update("user", values, "name = ?", new String[]{ShareUtils.getString(mContext, "username", "")});
            }
        }).setNegativeButton(R.string.cancel_string, null).show();
    }

    public void showSingleAlertDialogage(View view) {
        // Offers ages "0" through "199", so the list index equals the age value.
        final String[] items = new String[200];
        for (int i = 0; i < 200; i++) {
            items[i] = String.valueOf(i);
        }
        final int[] position = {0};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.choice_age_string);
        alertBuilder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toasty.info(mContext, items[which]).show();
                position[0] = which;
            }
        }).setPositiveButton(R.string.yes_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userage.setText(items[position[0]]);
                // Parses the chosen label back to an int, which is stored in both the preferences
                // and the age column.
                ShareUtils.putInt(mContext, "age", Integer.valueOf(items[position[0]]));
                ContentValues values = new ContentValues();
                values.put("age", Integer.valueOf(items[position[0]]));
                mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
                mSQLiteDatabase.update("user", values, "name = ?", new String[]{ShareUtils.getString(mContext, "username", "")});
            }
        }).setNegativeButton(R.string.cancel_string, null).show();
    }

    public void showSingleAlertDialogname(View view) {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle(R.string.reset_username_string)
                .setIcon(R.drawable.pickcolor_small_icon)
                .setView(et).setPositiveButton(R.string.yes_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Renames only when the trimmed text is non-empty and no existing row has that
                // exact name; otherwise the dialog closes silently. The untrimmed text is what
                // gets stored, so surrounding spaces are kept.
                if (!et.getText().toString().trim().equals("") && querySQLite(et.getText().toString())) {
                    Toasty.info(getApplicationContext(), et.getText().toString()).show();
                    username.setText(et.getText().toString());
                    ContentValues values = new ContentValues();
                    values.put("name", et.getText().toString());
                    mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
                    // Runs before the preference write because the WHERE clause must still use the
                    // old username.
                    mSQLiteDatabase.update("user", values, "name = ?", new String[]{ShareUtils.getString(mContext, "username", "")});
                    ShareUtils.putString(mContext, "username", et.getText().toString());
                }
            }
        }).setNegativeButton(R.string.cancel_string, null).show();
    }

    public void showSingleAlertDialogpwd(View view) {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle(R.string.reset_pwd_string)
                .setIcon(R.drawable.pickcolor_small_icon)
                .setView(et).setPositiveButton(R.string.yes_string, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Blank input shows a toast and writes nothing.
                if (et.getText().toString().trim().equals("")) {
                    Toasty.info(mContext, getString(R.string.login_input_null)).show();
                    return;
                }
                ContentValues values = new ContentValues();
                // Stores only the MD5Util.encrypt output; no preference changes for the password.
                values.put("password", MD5Util.encrypt(et.getText().toString()));
                mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
                mSQLiteDatabase.update("user", values, "name = ?", new String[]{ShareUtils.getString(mContext, "username", "")});
                Toasty.success(mContext, R.string.modify_pwd_succeed_string).show();
            }
        }).setNegativeButton(R.string.cancel_string, null).show();
    }

    /**
     * Returns true when no row in "User" has exactly this name, and false when one exists or the
     * query throws.
     */
    public boolean querySQLite(String s) {
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query("User", null, "name = ?", new String[]{s}, null, null, null);
            if (cursor.moveToFirst()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            // Closes the cursor whether the query found a match, found none or threw.
            cursor.close();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes the screen; super still receives the item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
