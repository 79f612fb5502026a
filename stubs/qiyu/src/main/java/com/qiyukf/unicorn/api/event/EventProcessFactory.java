// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not on Maven Central).
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {
    UnicornEventBase eventOf(int eventType);
}
