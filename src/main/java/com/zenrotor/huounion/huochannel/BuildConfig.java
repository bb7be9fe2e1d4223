package com.zenrotor.huounion.huochannel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_NAME = "com.zenrotor.huounion.huochannel";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1008;
  public static final String VERSION_NAME = "1.0.8";
}
