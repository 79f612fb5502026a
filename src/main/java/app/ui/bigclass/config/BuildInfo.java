package app.ui.bigclass.config;

/**
 * Build information.
 */
public final class BuildInfo {
    /**
     * Whether the library is a debug build.
     */
    public static final boolean DEBUG = false;
    /**
     * Api package.
     */
    public static final String API_PACKAGE = "com.valvoza.student.ui.bigclass.api";
    /**
     * Build type.
     */
    public static final String BUILD_TYPE = "release";
    /**
     * Version code.
     */
    public static final int VERSION_CODE = -1;
    /**
     * Version name.
     */
    public static final String VERSION_NAME = "unspecified";
}
