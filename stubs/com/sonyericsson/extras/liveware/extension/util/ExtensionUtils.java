/*
 * Stand-in for the resource helper of the watch maker's SmartExtension util library:
 * getUriString(Context, int) gives the URI the host loads an extension resource from. Written
 * from its one caller, AdvancedWidgetExtension.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.content.ContentResolver;
import android.content.Context;

public final class ExtensionUtils {
    private ExtensionUtils() {
    }

    /** The android.resource URI of the given resource of the extension's package. */
    public static String getUriString(Context context, int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resourceId;
    }
}
