/*
 * Stores the application context in a static field in onCreate; getAppContext returns null until
 * that has run.
 */
package com.renravex.batlegowallpaper;

import android.app.Application;
import android.content.Context;

public class AndromoApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
    }
}
