package com.ixtanex.pickcolor.utils;

/**
 * Shared constants: an int message code and a string key.
 */
public class StaticClass {

    public static final int HANDLER_SPLASH = 1001; //跳轉閃屏

    public static final String SHARE_IS_FIRST = "isFirst";

}
