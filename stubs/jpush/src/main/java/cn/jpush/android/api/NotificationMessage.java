// Stand-in for JPush's NotificationMessage (cn.jiguang.sdk:jpush, not on Maven Central): the fields the app reads.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
