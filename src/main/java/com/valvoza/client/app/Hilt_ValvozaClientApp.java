package com.valvoza.client.app;

import android.app.Application;

/** Stands in for the parent that Hilt's processor generates for the {@code @HiltAndroidApp} application. */
public abstract class Hilt_ValvozaClientApp extends Application {
}
