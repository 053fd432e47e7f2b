package com.ralrevo.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.raltetix.news.yulinrb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "appfactory";
  public static final int VERSION_CODE = 21314;
  public static final String VERSION_NAME = "5.0.62";
  public static final Boolean IsRelease = true;
}
