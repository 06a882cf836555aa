package com.renbera.speakerbooster.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.renbera.speakerbooster.db.RecentRecord;

import app.base.ApplicationHolder;
import app.base.activity.ActivityStack;
import app.base.task.Task;
import app.playback.NotificationHelper;
import app.startup.AppInitializer;

import io.branch.referral.Branch;

import java.util.Iterator;
import java.util.List;

/**
 * The start: holds the process-wide context, keeps ActivityStack in step with the activities and
 * runs AppInitializer, whose sticky AppModule event lets the launch screen move on.
 */
public class AppApplication extends Application {

    public static AppApplication instance;
    public static Context context;
    /**
     * volatile, so a write on one thread is visible to reads on others without locking.
     */
    public volatile boolean initialized;
    public List<RecentRecord> records;
    public AppLifecycle appLifecycle = new AppLifecycle();

    // Started by MainActivity once it is up: the notification channel and large icon that
    // AudioServices needs are prepared off the main thread. Every MainActivity starts it, and a
    // Thread starts only once, so later starts do nothing.
    public Thread deferredInit = new Thread(new Runnable() {
        @Override
        public void run() {
            NotificationHelper.getInstance();
        }
    }) {
        @Override
        public synchronized void start() {
            // A second Thread.start throws IllegalThreadStateException; this check turns later
            // calls into no-ops.
            if (getState() == State.NEW) super.start();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and context are set first, before any of the setup below.
        instance = this;
        context = getApplicationContext();
        ApplicationHolder.getInstance().setApplication(this);
        Fresco.initialize(this);
        Branch.getAutoInstance(this);
        // Registered in onCreate, so every activity, including the first, enters ActivityStack.
        registerActivityLifecycleCallbacks(appLifecycle);
        new AppInitializer().execute(this);
    }

    @SuppressWarnings("unchecked")
    public void onStartupComplete(Task task) {
        // On failure or cancellation, records keeps its previous value, which is null if it was
        // never set.
        if (task.isSuccessful()) {
            records = (List<RecentRecord>) task.result;
        }
    }

    public static class AppLifecycle implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStack.getInstance().activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // A finishing activity stays in the stack until it is destroyed or release runs.
            ActivityStack.getInstance().activities.remove(activity);
        }

        // Drops the activities that are finishing, so the top of the stack is one that stays.
        public void release() {
            Iterator<Activity> iterator = ActivityStack.getInstance().activities.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isFinishing()) {
                    // Removal goes through the iterator; removing through the collection mid-loop
                    // throws ConcurrentModificationException in the standard collections.
                    iterator.remove();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
