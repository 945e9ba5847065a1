package com.syrozo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The application: opens the session store at start and keeps the state the screens share, that is
 * the activity in front and the unread notifications count.
 */
public class SwayApplication extends Application {

    private static SwayApplication instance;

    private Activity currentActivity;
    private int unreadNotificationsCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SessionManager.initInstance(this);
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The resumed activity, or null when none is in front.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public int getUnreadNotificationsCount() {
        return unreadNotificationsCount;
    }

    public void setUnreadNotificationsCount(int unreadNotificationsCount) {
        this.unreadNotificationsCount = unreadNotificationsCount;
    }
}
