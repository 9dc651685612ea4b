package com.ixtanex.pickcolor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.ixtanex.pickcolor.database.DatabaseHelper;
import com.ixtanex.pickcolor.utils.MD5Util;
import com.ixtanex.pickcolor.utils.ShareUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the app's own database and session, and the screen an activity opened. */
public class TestApp {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static DatabaseHelper db() {
        return new DatabaseHelper(context(), "PickColor.db", null, 1);
    }

    /** Registers a user as RegisterActivity stores one and logs that user in as LoginActivity does. */
    static int loggedIn(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("password", MD5Util.encrypt("pwd"));
        int id = (int) db().getWritableDatabase().insert("User", null, values);
        ShareUtils.putBoolean(context(), "isLogin", true);
        ShareUtils.putInt(context(), "userId", id);
        ShareUtils.putString(context(), "username", name);
        return id;
    }

    /** Builds and starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(type, next).setup().get();
    }
}
