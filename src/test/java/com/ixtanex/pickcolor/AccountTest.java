/*
 * Robolectric tests for registration, login, the profile tab and the user info screen. Each test
 * drives the screens by clicking views and then checks three places: the User table through
 * TestApp.db(), the saved preferences, and the latest toast. TestApp.loggedIn creates an account
 * whose password "pwd" logs in, and TestApp.opened gives the activity a screen started.
 */
package com.ixtanex.pickcolor;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtanex.pickcolor.activity.CollectActivity;
import com.ixtanex.pickcolor.activity.LoginActivity;
import com.ixtanex.pickcolor.activity.RegisterActivity;
import com.ixtanex.pickcolor.activity.ToolActivity;
import com.ixtanex.pickcolor.activity.UserInfoActivity;
import com.ixtanex.pickcolor.adapter.FragmentAdapter;
import com.ixtanex.pickcolor.utils.MD5Util;
import com.ixtanex.pickcolor.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Context context = TestApp.context();

    /**
     * Returns the named column of the first User row with that name, or null when there is none;
     * try-with-resources closes the cursor either way.
     */
    private String userColumn(String name, String column) {
        try (Cursor cursor = TestApp.db().getReadableDatabase().query("User", null, "name = ?", new String[]{name}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
        }
    }

    /**
     * Fills both login fields and taps the button, returning the activity so callers can see which
     * screen it started.
     */
    private LoginActivity login(String name, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Only the toast is returned; the activity is dropped.
     */
    private String toastOfLogin(String name, String password) {
        login(name, password);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerStoresTheMd5PasswordAndRefusesATakenName() {
        // Registers the same name twice: the first attempt finishes the screen, and the second
        // stays open and shows the taken-name toast checked below.
        for (int i = 0; i < 2; i++) {
            RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
            ((EditText) register.findViewById(R.id.et_register_username)).setText("amy");
            ((EditText) register.findViewById(R.id.et_register_password)).setText("abc");
            register.findViewById(R.id.btn_register).performClick();
            assertEquals(i == 0, register.isFinishing());
        }
        assertEquals(context.getString(R.string.register_user_exist), ShadowToast.getTextOfLatestToast());
        // The stored password is the MD5 hex of "abc", not the plain text.
        assertEquals("9098b617171e5464c43a69093fed6963", userColumn("amy", "password"));
        assertEquals("", MD5Util.encrypt(""));
    }

    @Test
    public void loginRefusesEmptyUnknownAndWrongInputThenSavesTheSession() throws Exception {
        int id = TestApp.loggedIn("amy");
        // Clears the flag so that only the successful login below can set it again.
        ShareUtils.putBoolean(context, "isLogin", false);
        // Refusals come in order: both fields empty, unknown name, then a known name with the
        // wrong password.
        assertEquals(context.getString(R.string.login_input_null), toastOfLogin("", ""));
        assertEquals(context.getString(R.string.login_user_empty), toastOfLogin("bob", "pwd"));
        assertEquals(context.getString(R.string.login_password_error), toastOfLogin("amy", "wrong"));

        // On success the session keeps the row id, the name and the sex column default '无'.
        LoginActivity login = login("amy", "pwd");
        assertTrue(ShareUtils.getBoolean(context, "isLogin", false));
        assertEquals(id, ShareUtils.getInt(context, "userId", 0));
        assertEquals("amy", ShareUtils.getString(context, "username", ""));
        assertEquals("无", ShareUtils.getString(context, "sex", ""));
        assertTrue(TestApp.opened(login) instanceof MainActivity);
    }

    @Test
    public void mineShowsTheProfileAgainAfterAChangeOpensScreensAndLogsOut() throws Exception {
        TestApp.loggedIn("amy");
        // The controller is kept so the activity can later be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Runs posted main-thread work so the fragments have views before they are read.
        idleMainLooper();
        ViewPager pager = main.findViewById(R.id.pager);
        // Page 1 of the pager is the profile fragment.
        Fragment mine = ((FragmentAdapter) pager.getAdapter()).getItem(1);
        assertEquals("amy", ((TextView) mine.getView().findViewById(R.id.tv_username)).getText().toString());
        assertEquals("无", ((TextView) mine.getView().findViewById(R.id.txusex)).getText().toString());
        // Changes the age behind the screen's back, so the resume below must re-read the User row
        // to show 30.
        TestApp.db().getWritableDatabase().execSQL("update User set age = ? where name = ?", new Object[]{30, "amy"});
        controller.pause().resume();
        assertEquals("30", ((TextView) mine.getView().findViewById(R.id.txuage)).getText().toString());

        // Buttons and screens are paired by index: each click must start the screen at the same
        // index.
        int[] buttons = {R.id.btn_info, R.id.btn_tool, R.id.btn_collect};
        Class<?>[] screens = {UserInfoActivity.class, ToolActivity.class, CollectActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            mine.getView().findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Logging out clears the flag, finishes the main screen and opens login.
        mine.getView().findViewById(R.id.btn_logout).performClick();
        assertFalse(ShareUtils.getBoolean(context, "isLogin", true));
        assertTrue(main.isFinishing());
        assertTrue(TestApp.opened(main) instanceof LoginActivity);
    }

    /**
     * Taps a profile row and returns the dialog it shows.
     */
    private AlertDialog open(UserInfoActivity info, int row) {
        info.findViewById(row).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void enter(AlertDialog dialog, String text) {
        // The first child of the dialog's custom frame is taken as the text field set on it.
        FrameLayout custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(text);
        confirm(dialog);
    }

    private void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the work posted by the click is done before assertions.
        idleMainLooper();
    }

    @Test
    public void userInfoWritesSexAgeNameAndPasswordToTheUserRow() {
        TestApp.loggedIn("amy");
        // A second account exists so that renaming to bob can be refused.
        TestApp.loggedIn("bob");
        ShareUtils.putString(context, "username", "amy");
        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        assertEquals("amy", ((TextView) info.findViewById(R.id.username)).getText().toString());

        AlertDialog dialog = open(info, R.id.user_sexlayout);
        // List item 1 of the sex dialog saves the female string, as checked below.
        dialog.getListView().performItemClick(null, 1, 1);
        confirm(dialog);
        dialog = open(info, R.id.user_agelayout);
        // Position 30 in the age list saves age 30.
        dialog.getListView().performItemClick(null, 30, 30);
        confirm(dialog);
        assertEquals(context.getString(R.string.female), userColumn("amy", "sex"));
        assertEquals("30", userColumn("amy", "age"));

        // Renaming to a taken name leaves the saved username unchanged.
        enter(open(info, R.id.user_namelayout), "bob");
        assertEquals("amy", ShareUtils.getString(context, "username", ""));
        enter(open(info, R.id.user_namelayout), "carl");
        assertEquals("carl", ((TextView) info.findViewById(R.id.username)).getText().toString());
        // The rename keeps the same row, so the age set earlier now belongs to carl.
        assertEquals("30", userColumn("carl", "age"));

        enter(open(info, R.id.user_pwdlayout), "new");
        assertEquals(context.getString(R.string.modify_pwd_succeed_string), ShadowToast.getTextOfLatestToast());
        // The old password is refused and the new one accepted, so the change reached the stored
        // hash.
        assertEquals(context.getString(R.string.login_password_error), toastOfLogin("carl", "pwd"));
        assertEquals(context.getString(R.string.login_success), toastOfLogin("carl", "new"));
        // Logging in copies the user's age into the preferences.
        assertEquals(30, ShareUtils.getInt(context, "age", 0));
    }
}
