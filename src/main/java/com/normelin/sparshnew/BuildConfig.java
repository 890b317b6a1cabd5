package com.normelin.sparshnew;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.normelin.sparshnew";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.2v";
  public static final int VERSION_CODE = 22;
}
