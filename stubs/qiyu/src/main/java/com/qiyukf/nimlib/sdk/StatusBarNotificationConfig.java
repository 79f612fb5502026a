// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not on Maven Central).
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
