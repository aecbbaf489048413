/*
 * Compile-time constants for build mode, ids, version, channel, service base URLs and an
 * encryption key, with no logic.
 */
package com.ld.lib_base;

public final class APPConfig {
  /**
   * Static final primitives and strings are inlined into the classes that read them, so changing a
   * value means recompiling those classes too.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ld.lib_base";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.ld.lib_base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "11.0";
  public static final String CPH_BASE_URL = "https://service-one.example/";
  /**
   * Holds the four-letter text "null", not a null reference, so null checks on it pass.
   */
  public static final String PLACEHOLDER_URL_1 = "null";
  public static final String PLACEHOLDER_URL_2 = "null";
  public static final String SECONDARY_BASE_URL = "https://service-two.example/";
  public static final String CHANNEL = "all";
  public static final String PLACEHOLDER_URL_3 = "null";
  public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
}
