package com.fenralia.app.assembly.app;

import android.app.Application;
import android.content.res.Configuration;

import com.fenralia.app.appfactory.dexapplication.AppDoSomethingImpl;

/** The app-wide hook: keeps the Application for code that has no Context, and runs the app's set-up. */
public abstract class AppDoSomething {

    public static AppDoSomething doSomething = new AppDoSomethingImpl();

    public Application app;

    /** Set-up that has to run in Application.onCreate. */
    public abstract void initMust(Application app);

    public Application getApp() {
        return app;
    }

    public void onTerminate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
