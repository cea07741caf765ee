package com.rennevia.aihealthysleep;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rennevia.aihealthysleep";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "release01";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "V1.0.2";
}
