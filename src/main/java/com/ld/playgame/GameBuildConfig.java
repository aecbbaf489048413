/*
 * Compile-time constants for this build: package name, release build type with debug off,
 * distribution channel, version code and name, and app id.
 */
package com.ld.playgame;

public final class GameBuildConfig {

    public static final String PACKAGE_NAME = "com.example.cloudgame";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG_MODE = false;
    public static final String CHANNEL = "gaonengyingxiongld";
    public static final int VERSION_CODE = 39;
    public static final String VERSION_NAME = "11.0";

    public static final int APP_ID = 7655;
}
