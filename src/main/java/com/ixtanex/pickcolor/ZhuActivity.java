/*
 * Supplies fixed values to the TempActivity base class: SplashActivity as the target class, app id
 * 0, this app's package name and the who string "0".
 */
package com.ixtanex.pickcolor;

import com.abc.packagelibrary.TempActivity;
import com.ixtanex.pickcolor.activity.SplashActivity;

public class ZhuActivity extends TempActivity {
    @Override
    public Class<?> getTargetNativeClazz() {
        return SplashActivity.class;
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    protected String getRealPackageName() {
        return "com.ixtanex.pickcolor";
    }

    @Override
    public String getWho() {
        return "0";
    }



}
