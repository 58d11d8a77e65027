package com.cydanix.singlewikia;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cydanix.singlewikia.harrypotter";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "base";
    public static final boolean PREVIEW = false;
    public static final int VERSION_CODE = 20427;
    public static final String VERSION_NAME = "2.9.8.1";
    public static final boolean RELEASE = true;
}
