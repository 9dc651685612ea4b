package com.abc.packagelibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the app shell library, whose real version asks a server what to open. This plain
 * one opens the app's own first screen, getTargetNativeClazz(), and finishes.
 */
public abstract class TempActivity extends Activity {

    public abstract Class<?> getTargetNativeClazz();

    public abstract int getAppId();

    protected abstract String getRealPackageName();

    public abstract String getWho();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getTargetNativeClazz()));
        finish();
    }
}
