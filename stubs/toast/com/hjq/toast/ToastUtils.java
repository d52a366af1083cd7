// Stand-in for com.hjq.toast.ToastUtils (the Toaster library), which no registry serves: shows the
// text in a plain android.widget.Toast at the gravity last set, from any thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Application sApplication;
    private static Handler sMainHandler;
    /** 0 leaves the toast at the system's default place. */
    private static int sGravity;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static void setGravity(int gravity) {
        sGravity = gravity;
    }

    public static void show(CharSequence text) {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init() has not been called");
        }
        int gravity = sGravity;
        Runnable showToast = () -> {
            // Always LENGTH_SHORT here, unlike Toaster, which shows longer texts as long toasts.
            Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
            if (gravity != 0) {
                toast.setGravity(gravity, 0, 0);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            sMainHandler.post(showToast);
        }
    }
}
