package com.misazo.ksbao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.fenvatec.gongcheng.Activity";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "heZuoShang77";
    public static final int VERSION_CODE = 185;
    public static final String VERSION_NAME = "9.26.0";
    public static final int VERSION_TAG = 77;
}
