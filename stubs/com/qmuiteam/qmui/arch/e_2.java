// Stand-in for QMUI's arch module (not served): keeps the application it is given.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class e_2 {
    public static Application application;

    public static void d(Application application) {
        e_2.application = application;
    }
}
