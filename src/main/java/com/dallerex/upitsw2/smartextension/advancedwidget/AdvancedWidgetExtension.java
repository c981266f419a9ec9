/*
 * Describes the extension to the host: which widget classes to offer, which API versions it needs,
 * and the values sent at registration. getWidgetClasses() compares the host's widget API level and
 * revision against constants on the widget classes and adds each group only when both pass.
 * getExtensionRegistrationConfiguration() gathers names and icon URIs from context resources. It
 * also takes the per-install key from getExtensionKey(), which caches the key in a field and
 * persists it in a private preferences file, so the same key comes back after restarts.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.registration.HostApplicationInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;
import com.sonyericsson.extras.liveware.extension.util.registration.WidgetClassList;

import java.util.UUID;

/**
 * Registers the watch widgets with the host and keeps one extension key per install.
 */
public class AdvancedWidgetExtension extends RegistrationInformation {
    /**
     * Application context used for resource strings, icon URIs, the key preferences file and the
     * package name.
     */
    final Context context;

    /**
     * Cached key; empty until the first getExtensionKey() call loads or creates it.
     */
    private String extensionKey;
    /**
     * Used both as the preferences file name and as the entry name under which the UUID is stored
     * inside that file.
     */
    private static final String EXTENSION_KEY_PREF_NAME = "EXTENSION_KEY_PREF";

    protected AdvancedWidgetExtension(final Context context) {
        this.context = context;
    }

    @Override
    public int getRequiredNotificationApiVersion() {
        return API_NOT_REQUIRED;
    }

    @Override
    public int getRequiredControlApiVersion() {
        // Control API version 3 is requested, while isControlSupported() accepts any version.
        return 3;
    }

    @Override
    protected WidgetClassList getWidgetClasses(Context context, String hostAppPackageName,
            HostApplicationInfo hostAppInfo) {
        // Each block tests level and revision separately, so both must reach the minimum. For
        // example, a host at level 100, revision 34 passes the nutrition block (86/34 via
        // CaloriesWidget) but fails the BannerSleepsWidget and LargeTextWidget blocks, which need
        // 215/34.
        WidgetClassList widgets = new WidgetClassList();
        if (hostAppInfo.getWidgetApiLevel() >= CaloriesWidget.MIN_API_LEVEL_LEGACY && hostAppInfo.getWidgetApiRevision() >= CaloriesWidget.MIN_API_REVISION) {
            widgets.add(CaloriesWidget.class);
            widgets.add(CarbohydrateWidget.class);
            widgets.add(CholesterolWidget.class);
            widgets.add(FiberWidget.class);
            widgets.add(ProteinWidget.class);
            widgets.add(SaturatedFatWidget.class);
            widgets.add(SodiumWidget.class);
            widgets.add(SugarWidget.class);
            widgets.add(UnsaturatedFatWidget.class);
        }
        if (hostAppInfo.getWidgetApiLevel() >= StepsWidget.MIN_API_LEVEL_LEGACY && hostAppInfo.getWidgetApiRevision() >= StepsWidget.MIN_API_REVISION) {
            widgets.add(ActiveBurnWidget.class);
            widgets.add(ActiveTimeWidget.class);
            widgets.add(DistanceWidget.class);
            widgets.add(LongestActiveWidget.class);
            widgets.add(LongestIdleWidget.class);
            widgets.add(MovePercentWidget.class);
            widgets.add(RestingBurnWidget.class);
            widgets.add(StepsWidget.class);
            widgets.add(TotalBurnWidget.class);
        }
        if (hostAppInfo.getWidgetApiLevel() >= TotalSleepWidget.MIN_API_LEVEL_LEGACY && hostAppInfo.getWidgetApiRevision() >= TotalSleepWidget.MIN_API_REVISION) {
            widgets.add(AwakeForWidget.class);
            widgets.add(FellAsleepInWidget.class);
            widgets.add(InBedForWidget.class);
            widgets.add(LightSleepWidget.class);
            widgets.add(SleepPercentWidget.class);
            widgets.add(SoundSleepWidget.class);
            widgets.add(TotalSleepWidget.class);
            widgets.add(WokeUpWidget.class);
        }
        // BannerMealsWidget is gated on the values BannerMovesWidget inherits, 215 and 34. A host
        // at 86/34 therefore gets no banner.
        if (hostAppInfo.getWidgetApiLevel() >= BannerMovesWidget.MIN_API_LEVEL && hostAppInfo.getWidgetApiRevision() >= BannerMovesWidget.MIN_API_REVISION) {
            widgets.add(BannerMealsWidget.class);
            widgets.add(BannerMovesWidget.class);
        }
        if (hostAppInfo.getWidgetApiLevel() >= BannerSleepsWidget.MIN_API_LEVEL && hostAppInfo.getWidgetApiRevision() >= BannerSleepsWidget.MIN_API_REVISION) {
            widgets.add(BannerSleepsWidget.class);
        }
        if (hostAppInfo.getWidgetApiLevel() >= LargeTextWidget.REQUIRED_API_LEVEL && hostAppInfo.getWidgetApiRevision() >= LargeTextWidget.REQUIRED_API_REVISION) {
            widgets.add(LargeTextWidget.class);
        }
        return widgets;
    }

    @Override
    public boolean isControlSupported(int sdkVersion, int apiVersion) {
        return true;
    }

    @Override
    public int getRequiredWidgetApiVersion() {
        return API_NOT_REQUIRED;
    }
    @Override
    public boolean isWidgetSupported(int sdkVersion, int apiVersion) {
        // Accepts a host only when both numbers reach the single-text legacy minimums that
        // CaloriesWidget inherits, 86 and 34. For example, 86/33 returns false and 90/34 returns
        // true.
        if (sdkVersion >= CaloriesWidget.MIN_API_LEVEL_LEGACY && apiVersion >= CaloriesWidget.MIN_API_REVISION) {
            return true;
        }


        return false;
    }

    @Override
    public int getRequiredSensorApiVersion() {
        return API_NOT_REQUIRED;
    }

    @Override
    public ContentValues getExtensionRegistrationConfiguration() {
        // Icons go out as URI strings built from drawable resource ids, not as the ids themselves.
        String iconLarge = ExtensionUtils.getUriString(context, R.drawable.icon);
        String iconExtension = ExtensionUtils.getUriString(context, R.drawable.icon_extension);
        ContentValues values = new ContentValues();
        values.put("configurationActivity", AdvancedWidgetPreferenceActivity.class.getName());
        values.put("configurationText", context.getString(R.string.configuration_text));
        values.put("name", context.getString(R.string.extension_name));
        // The extension key must stay fixed, which is why it is stored in getExtensionKey().
        values.put("extension_key", getExtensionKey());
        values.put("iconLargeUri", iconLarge);
        values.put("extensionIconUri", iconExtension);
        values.put("notificationApiVersion", getRequiredNotificationApiVersion());
        values.put("packageName", context.getPackageName());
        return values;
    }

    /**
     * Synchronized so that two threads calling before the key exists on this instance cannot each
     * generate and store a different UUID. An empty string in the field or in the file counts as
     * missing.
     */
    @Override
    public synchronized String getExtensionKey() {
        if (TextUtils.isEmpty(extensionKey)) {
            SharedPreferences prefs = context.getSharedPreferences(EXTENSION_KEY_PREF_NAME, Context.MODE_PRIVATE);
            // The null default means a first run falls through to generating a new key.
            extensionKey = prefs.getString(EXTENSION_KEY_PREF_NAME, null);
            if (TextUtils.isEmpty(extensionKey)) {
                extensionKey = UUID.randomUUID().toString();
                // commit() writes synchronously, so the key is persisted before it is returned.
                prefs.edit().putString(EXTENSION_KEY_PREF_NAME, extensionKey).commit();
            }
        }
        return extensionKey;
    }
}
