package com.ld.lib_common;

/**
 * Build constants are fixed at compile time, so IS_DEBUG is always false in this build and
 * branches on it are constant.
 */
public final class AppBuildConfig {
    /** Whether it is a debug build type */
    public static final boolean IS_DEBUG = false;

    /** Package Name */
    public static final String PACKAGE_NAME = "com.ld.lib_common";

    /** Legacy package name */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.ld.lib_common";

    /** The current build type */
    public static final String BUILD_TYPE = "release";

    /** Build flavor */
    public static final String FLAVOR = "";

    /** Version code */
    public static final int VERSION_CODE = 39;

    /** Version name */
    public static final String VERSION_NAME = "11.0";

    /**
     * Records the source branch this build came from.
     */
    public static final String BRANCH_NAME = "base-3.0-change";
}
