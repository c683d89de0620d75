/*
 * Shows a toast when the app's activities leave the foreground, using one of two detectors that
 * AntiInit picks by type. With type 1, lifecycle callbacks pass pause and resume events to the
 * AntiHiJack singleton, which schedules or cancels a delayed hint. Otherwise, a count of started
 * activities sets isForeground to false when it reaches zero, and mThread shows the hint once the
 * flag is still false on a second read; status limits this to one toast per background stay.
 * AntiInit starts mThread with either type, but with type 1 nothing clears isForeground, so the
 * thread only polls.
 */
package com.ng.antihijack;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AntiActivity {

    private static final String TAG = "AntiActivity";

    /**
     * Cleared only by the counting callbacks when the last started activity stops, and set again
     * by any create or start callback.
     */
    public static AtomicBoolean isForeground = new AtomicBoolean(true);
    /**
     * True while a hint may still be shown; the thread clears it after posting a toast, and create
     * or start callbacks set it again.
     */
    public static AtomicBoolean status = new AtomicBoolean(true);


    /**
     * Counts started activities that have not yet stopped, for example A starts (1), B starts (2),
     * A stops (1), B stops (0) and clears isForeground.
     */
    private static int mActivityCount = 0;
    /**
     * Set by mThread once it has confirmed it runs in the main process.
     */
    private static boolean start;
    private static Context context;
    private static boolean isMain = false;

    /**
     * 1 Chinese hint, 2 English hint
     */
    public static int mode = 1;
    /**
     * 1 pause/resume based detection, otherwise started activity counting
     */
    public static int type = 1;

    /**
     * Starts as the mode 1 text; ShowMessageBox overwrites it for mode 1 or 2, and any other mode
     * returns the last stored value.
     */
    private static String showMsg = "\u5e94\u7528\u5df2\u7ecf\u5207\u6362\u5230\u540e\u53f0";

    public static Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Polls the foreground flag and shows the hint once the app stays in the background
            try {
                // Polling continues only in the process whose name equals the package name; in any
                // other process, or when the name lookup returns null, the thread ends here.
                isMain = isMainProcess(context);
                if (!isMain) {
                    return;
                }
                start = true;
                while (true) {
                    // Checks every 300 ms, and confirms a false reading with a second read 200 ms
                    // later, so a flag that is false only briefly does not trigger the hint.
                    Thread.sleep(300);
                    boolean isGo = isForeground.get();
                    if (isGo == false) {
                        if (status.get() == true) {
                            Thread.sleep(200);
                            boolean is = isForeground.get();
                            if (isGo == is) {
                                if (is == false) {
                                    // Cleared before posting, so later loops skip the toast until
                                    // a create or start callback sets status to true again.
                                    status.set(false);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Toast needs a Looper on the calling thread, so it is
                                            // shown from the main thread.
                                            Toast.makeText(context, ShowMessageBox(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt ends the loop and the thread.
                e.printStackTrace();
            }
        }
    });

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        return packageName.equals(processName);
    }

    /**
     * Compares each running process's pid with this process's pid, and returns null when the list
     * is null or has no named entry for this pid.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        if (processInfos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.pid == android.os.Process.myPid() && appProcess.processName != null) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private static String ShowMessageBox() {
        if (mode == 1) {
            showMsg = "\u5e94\u7528\u5df2\u7ecf\u5207\u6362\u5230\u540e\u53f0";
        } else if (mode == 2) {
            showMsg = "App has switched to The background";
        }
        return showMsg;
    }

    private static void registerActivityCallbask(Application application) {
        // Registration is skipped once the thread has marked itself as running in the main
        // process.
        if (start || isMain) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                isForeground.set(true);
                status.set(true);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mActivityCount++;
                //holding the status
                isForeground.set(true);
                status.set(true);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                mActivityCount--;
                // Only the step down to zero marks the app as being in the background.
                if (mActivityCount == 0)
                    isForeground.set(false);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private static void registerActivityCallbaskStrong(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creating or resuming an activity cancels a pending hint, while pausing schedules
                // one, so when the next activity resumes within the delay, no toast appears.
                AntiHiJack.getInstance(activity).removeNotify();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AntiHiJack.getInstance(activity).removeNotify();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AntiHiJack.getInstance(activity).delayNotify(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Calls ActivityThread.currentApplication through reflection, and returns null if any
     * reflective step throws.
     */
    public static Application getApplication() {
        Application application = null;
        try {
            Class atClass = Class.forName("android.app.ActivityThread");
            Method methodCurrentApplication = atClass.getMethod("currentApplication", (Class[]) null);
            application = (Application) methodCurrentApplication.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return application;
    }

    /**
     * A second call registers the callbacks again and then throws at mThread.start, because a
     * Thread can only be started once.
     */
    public static void AntiInit(Application application, Context baseContext) {
        // Stored before the thread starts, because the thread and its toast read it.
        context = baseContext;
        if (type == 1) {
            registerActivityCallbaskStrong(application);
        } else {
            registerActivityCallbask(application);
        }
        mThread.start();
    }

}
