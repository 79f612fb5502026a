package com.arialyy.aria.m3u8.bean;

/** One monitored m3u8 download state, passed to MonitorManager's callback. */
public class MonitorEntity {
}
