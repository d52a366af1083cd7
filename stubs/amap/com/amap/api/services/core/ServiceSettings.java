// Stand-in for com.amap.api.services.core.ServiceSettings (AMap search SDK), which no registry
// serves: keeps the privacy flags the app reports; the stand-in services send nothing anywhere.
package com.amap.api.services.core;

import android.content.Context;

public final class ServiceSettings {
    private static boolean sPrivacyContains;
    private static boolean sPrivacyShown;
    private static boolean sPrivacyAgreed;

    private ServiceSettings() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        sPrivacyContains = isContains;
        sPrivacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        sPrivacyAgreed = isAgree;
    }
}
