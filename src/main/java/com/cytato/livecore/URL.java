/*
 * Holds every server and page address in public static fields that other code reads directly, and
 * RELOAD rewrites the server addresses for the chosen environment. The initial values equal what
 * RELOAD produces for ONLINE with no property set. Callers set environment and then call RELOAD;
 * setting environment alone changes no address. RELOAD leaves the page addresses and the APIHOST_
 * constants untouched.
 */
package com.cytato.livecore;

/**
 * The class servers and pages per environment. RELOAD picks the hosts of the current environment;
 * the setting valvoza.server, where set, takes the place of every API host (pages keep theirs).
 */
public class URL {

    public enum ENVIRONMENT_VARIABLE {
        DEVELOP,
        TEST,
        PREONLINE,
        ONLINE
    }

    /**
     * RELOAD reads this field; assigning it has no effect until RELOAD runs.
     */
    public static ENVIRONMENT_VARIABLE environment = ENVIRONMENT_VARIABLE.ONLINE;

    public static String APIHOST_ONLINE = "https://api.lessons.example/";
    public static String APIHOST_TEST = "https://test-api.lessons.example/";
    public static String APIHOST_PREONLINE = "https://pre-api.lessons.example/";
    public static String APIHOST_DEVELOP = "https://dev-api.lessons.example/";

    /**
     * The API host in use; RELOAD derives API_SERVER and API_REPLAY_STATE from it.
     */
    public static String APIHOSTURL = APIHOST_ONLINE;
    public static String API_SERVER = APIHOST_ONLINE;
    public static String REPORT_URL = "http://dp.lessons.example:443/report/";
    public static String CHAT_CHANNEL = "https://chat.lessons.example/service/chat";
    public static String API_REPLAY_STATE = "https://api.lessons.example/stream/info";
    public static String REPLAY_HOST = "https://replay.lessons.example";
    public static String MS_BASEURL = "https://ms.lessons.example/";
    public static String MS_INTERACTION_REPORT_URL = "https://ms.lessons.example/";
    public static String SPEECH_INTERACTION_TOKEN = "https://speech.lessons.example/";
    public static String FC_API_SECRET = "";

    public static String HELP_URL = "https://h5.lessons.example/help";
    public static String QUESTION_PAGE_ADDRESS = "https://h5.lessons.example/question";
    public static String GROUP_RANK = "https://h5.lessons.example/group/rank";
    public static String RED_PACKET = "https://h5.lessons.example/redpacket";
    public static String MS_INTERACTION_WEB_URL = "https://h5.lessons.example/interaction";

    public static void RELOAD() {
        String prefix;
        // Each non-online environment picks its API host and a prefix for the other host names;
        // for example, TEST gives the prefix "test-", so the chat host name starts with "test-".
        switch (environment) {
            case DEVELOP:
                APIHOSTURL = APIHOST_DEVELOP;
                prefix = "dev-";
                break;
            case TEST:
                APIHOSTURL = APIHOST_TEST;
                prefix = "test-";
                break;
            case PREONLINE:
                APIHOSTURL = APIHOST_PREONLINE;
                prefix = "pre-";
                break;
            // ONLINE, and any value not listed above, uses the unprefixed hosts.
            default:
                APIHOSTURL = APIHOST_ONLINE;
                prefix = "";
                break;
        }
        REPORT_URL = "http://" + prefix + "dp.lessons.example:443/report/";
        CHAT_CHANNEL = "https://" + prefix + "chat.lessons.example/service/chat";
        MS_BASEURL = "https://" + prefix + "ms.lessons.example/";
        // The interaction report address shares the ms base.
        MS_INTERACTION_REPORT_URL = MS_BASEURL;
        SPEECH_INTERACTION_TOKEN = "https://" + prefix + "speech.lessons.example/";
        // Read on every RELOAD; when it is set, it replaces the hosts chosen by the environment.
        String server = System.getProperty("valvoza.server");
        if (server != null) {
            // A trailing slash is added when missing, so the value "host" gives "host/report/" and
            // "host/service/chat".
            String root = server.endsWith("/") ? server : server + "/";
            APIHOSTURL = root;
            REPORT_URL = root + "report/";
            CHAT_CHANNEL = root + "service/chat";
            MS_BASEURL = root;
            MS_INTERACTION_REPORT_URL = root;
            SPEECH_INTERACTION_TOKEN = root;
        }
        // Set after the property override, so API_SERVER and the replay state address follow the
        // property too.
        API_SERVER = APIHOSTURL;
        API_REPLAY_STATE = APIHOSTURL + "stream/info";
        // With the property set, replays sit under the root's "replay" path with no slash after
        // it; otherwise they use the environment's replay host.
        REPLAY_HOST = server != null ? APIHOSTURL + "replay" : "https://" + prefix + "replay.lessons.example";
    }
}
