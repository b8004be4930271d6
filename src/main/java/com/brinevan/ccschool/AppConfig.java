/*
 * Holds fixed build settings for a release build, with debug and logging switches off, plus
 * version number and name and the server base URL.
 */
package com.brinevan.ccschool;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.brinevan.ccschool";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "2.9.4";
  public static final String BASE_URL = "https://api.school.example/";
  public static final boolean LOG_ENABLED = false;
}
