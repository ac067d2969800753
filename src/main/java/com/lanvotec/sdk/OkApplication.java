/*
 * Keeps static references to the Application and the latest activity, and counts started minus
 * stopped activities, through one shared callback object that is registered on the Application
 * given to init. The static getters read that state; get returns null and getPackageName throws
 * until init has run.
 */
package com.lanvotec.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Holds the app's Application and, through its activity lifecycle callbacks, the current
 * activity and the number of started activities. The Application hands itself in with init.
 */
public class OkApplication implements Application.ActivityLifecycleCallbacks {

    private static Application instance = null;
    private static Activity currentActivity = null;
    private static int activityCount = 0;
    private static final OkApplication callbacks = new OkApplication();

    public static void init(Application application) {
        // Unregistering from the previous Application first stops a repeated init from getting
        // each lifecycle event twice and counting every start twice.
        if (instance != null) instance.unregisterActivityLifecycleCallbacks(callbacks);
        instance = application;
        currentActivity = null;
        // Counting starts at zero, so activities started before init are not counted and their
        // later stops can push the count below zero.
        activityCount = 0;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    public static Application get() {
        return instance;
    }

    public static String getPackageName() {
        return instance.getPackageName();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static int GetActivityCount() {
        return activityCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The activity is set on create, start and resume, so the one that most recently moved
        // forward wins.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count drops on stop and not on destroy, so it tracks visible activities. For
        // example, two started and one stopped gives 1.
        activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only if the destroyed activity is still the current one, so an
        // activity that has since taken over keeps its place.
        if (currentActivity == activity) currentActivity = null;
    }
}
