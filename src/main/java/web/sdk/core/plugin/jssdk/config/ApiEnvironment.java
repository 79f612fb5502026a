package web.sdk.core.plugin.jssdk.config;

/** The web SDK's server: the address set as valvoza.server, else the SDK's own. */
public class ApiEnvironment {
    private static final ApiEnvironment INSTANCE = new ApiEnvironment();

    public static ApiEnvironment getInstance() {
        return INSTANCE;
    }

    /** Without a trailing slash, e.g. "https://sdk.mallsdk.example". */
    public String getBaseUrl() {
        String base = System.getProperty("valvoza.server", "https://sdk.mallsdk.example");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }
}
