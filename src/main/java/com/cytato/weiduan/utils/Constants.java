/*
 * Holds player timeouts, buffering limits, the report command id and server addresses as static
 * fields. A static initializer runs RELOAD once when the class loads. RELOAD picks the API host
 * from the current environment value, and for two of the environments it also picks the report
 * URL. Changing environment later takes effect only after RELOAD is called again.
 */
package com.cytato.weiduan.utils;

import android.os.Environment;

import java.io.File;

public class Constants {
    /**
     * Built when the class loads, from the external storage root plus two nested folders.
     */
    public static final String LOG_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tv_futurecloud"+File.separator+"weiduan";

    /**
     * 播放器 流统计CMDID
     */
    public static final String PLAYER_STREAM_CMD_ID = "350";

    /**
     * 播放器 建立HTTP链接 超时时间设置
     */
    public static long CONNECT_TIMEOUT =5;


    public static long FIRST_VIDEOSIZET_IMEOUT = 3;
    /**
     * 播放器 数据更新 超时时间设置
     */
    public static long DATA_UPDATE_TIMEOUT = 6;




    /**
     * 播放器 出大片缓冲比列是否连续问题
     */
    public static long LIVE_SERIOUS_BUFFER_PERIOD =30;

    /**
     * 播放器 大片缓冲等待多长时间
     */
    public static long SERIOUS_BUFFERT_IMEOUT = 5;






    /**
     * 大片缓冲 出多大缓冲比，算缓冲切流
     */
    public static float SERIOUSBUFFER_MIN_BUFFER = 5f/10f;

    /**
     * 播放中最大切流范围
     */

    public static float LIVE_CHANGELINE_NUMBER_LIMIT = 3f;





    /**
     * 播放中 日志上报心跳周期
     */

    public static long PLAYER_LOGREPORT_HEARTBEATTIME = 30;


    public static boolean IS_CLEAR_WHEN_STOP = true;


    public enum ENVIRONMENT_VARIABLE{
        DEVELOP,
        TEST,
        PREONLINE,
        ONLINE
    }
    public static ENVIRONMENT_VARIABLE environment = ENVIRONMENT_VARIABLE.ONLINE;

    /**
     * DEVELOP and PREONLINE only switch API_SERVER, so REPORT_URL keeps its last value, which is
     * the online default unless an earlier call changed it.
     */
    public static void RELOAD(){
        if(environment == ENVIRONMENT_VARIABLE.ONLINE){
            URL.REPORT_URL = "http://dp.lessons.example:443/report/";
            URL.API_SERVER = URL.APIHOST_ONLINE;
        }else if(environment == ENVIRONMENT_VARIABLE.TEST){
            URL.REPORT_URL ="http://test-dp.lessons.example:10443/report/";
            URL.API_SERVER = URL.APIHOST_TEST;
        }else if(environment == ENVIRONMENT_VARIABLE.DEVELOP){
            URL.API_SERVER = URL.APIHOST_DEVELOP;
        }else if(environment == ENVIRONMENT_VARIABLE.PREONLINE) {
            URL.API_SERVER = URL.APIHOST_PREONLINE;
        }
    }

    public static class URL{
        public static String APIHOST_ONLINE = "https://api.lessons.example/";

        public static String APIHOST_TEST = "https://test-api.lessons.example";

        public static String APIHOST_PREONLINE = "https://pre-api.lessons.example";

        public static String APIHOST_DEVELOP = "https://dev-api.lessons.example";

        /**
         * Stays empty until RELOAD assigns one of the four hosts; with the default ONLINE
         * environment it becomes APIHOST_ONLINE.
         */
        public static String API_SERVER = "";

        public static String REPORT_URL = "http://dp.lessons.example:443/report/";

        //HTTPDNS 边缘云调度
        public static String AL_DISPATCH_URL = "http://httpdns.alicdn.com/";

        //ws CDN 边缘云调度
        public static String WS_DISPATCH_URL = "http://sdkoptedge.chinanetcenter.com/";



    }



    static {
        // Comes after the environment field in the source, so that field is already ONLINE when
        // RELOAD reads it; the nested URL class loads on first access, so its defaults are set
        // before they are overwritten.
        RELOAD();
    }

}
