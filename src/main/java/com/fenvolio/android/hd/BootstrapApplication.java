/*
 * Keeps one Dagger object graph for the whole process and a static handle to the running
 * application. Screens and adapters can then ask to be injected from anywhere.
 */
package com.fenvolio.android.hd;

import android.app.Application;

import dagger.ObjectGraph;

/**
 * The application: holds the object graph that injects the screens, fragments and adapters.
 */
public class BootstrapApplication extends Application {

    /**
     * Set in onCreate. It is null until the system has created the application.
     */
    private static BootstrapApplication instance;

    private ObjectGraph objectGraph;

    public static BootstrapApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        objectGraph = ObjectGraph.create(new BootstrapModule());
    }

    public void inject(Object object) {
        objectGraph.inject(object);
    }
}
