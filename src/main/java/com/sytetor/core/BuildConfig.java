package com.sytetor.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.radioserver.kmyz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "kmyz";
  public static final int VERSION_CODE = 20190124;
  public static final String VERSION_NAME = "6.1.0";
}
