/*
 * Tracks the activity most recently created or resumed, using lifecycle callbacks registered when
 * the process starts, so that static code can close the app without holding a Context. The
 * reference is cleared only when that same activity is destroyed. This way a destroyed older
 * activity never wipes out the entry for a newer one.
 */
package com.quiz.salahnasser;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** The application: keeps track of the running activity so that the app can be closed. */
public class AppController extends Application {

    /**
     * Written only from the lifecycle callbacks on the main thread; null before the first activity
     * is created and after the tracked activity is destroyed.
     */
    private static Activity runningActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                runningActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume also records the activity, so coming back to an activity that was not
                // created last makes it the target again.
                runningActivity = activity;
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Identity check: when A starts B and A is destroyed later, B stays tracked.
                if (runningActivity == activity) {
                    runningActivity = null;
                }
            }
        });
    }

    /**
     * Closes the running activity and its task.
     *
     * @throws IllegalStateException when no activity is running
     */
    public static void closeApp() {
        if (runningActivity == null) {
            throw new IllegalStateException("no running activity to close");
        }
        // Finishes the activity and removes its whole task from the recents list.
        runningActivity.finishAndRemoveTask();
    }
}
