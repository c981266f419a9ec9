/*
 * Base for single-value watch widgets. onCreate() binds the default shared preferences, and
 * onStartRefresh() hooks SingleTextPreferenceListener and draws the stored value once. Subclasses
 * only swap the key, layout, preview and name, and in LargeTextWidget's case the host minimums.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.widget.BaseWidget;
import com.sonyericsson.extras.liveware.extension.util.widget.WidgetBundle;

/**
 * Shows one preference value and redraws on changes to getPrimaryTextKey() while registered,
 * between onStartRefresh() and onStopRefresh().
 */
class SingleTextWidget extends BaseWidget {
    /**
     * One listener object per widget, so the instance registered in onStartRefresh() is the one
     * onStopRefresh() removes.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SingleTextPreferenceListener(this);
    /**
     * Package-private so SingleTextPreferenceListener can read it; null until onCreate().
     */
    SharedPreferences preferences;
    /**
     * Default host minimum is level 86, revision 34; REQUIRED_API_LEVEL and REQUIRED_API_REVISION
     * (215/34) serve LargeTextWidget.
     */
    public static final int MIN_API_LEVEL_LEGACY = 86;
    public static final int REQUIRED_API_LEVEL = 215;
    public static final int REQUIRED_API_REVISION = 34;
    public static final int MIN_API_REVISION = 34;

    public SingleTextWidget(WidgetBundle bundle) {
        super(bundle);
    }
    /**
     * Must run before onStartRefresh(), onStopRefresh() or any listener callback, since all of
     * them use preferences.
     */
    @Override
    public void onCreate() {
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Sends one bundle targeting R.id.widget_text_box_view, so whichever layout getLayoutId()
     * returns is drawn with that view holding the text.
     */
    protected void showText(String textFrom) {
        Log.d(AdvancedWidgetExtensionService.TAG, "Showing small layout " + toString());
        int layoutId = getLayoutId();

        Bundle[] layoutData = new Bundle[1];
        layoutData[0] = new Bundle();
        layoutData[0].putInt("layout_reference", R.id.widget_text_box_view);
        layoutData[0].putString("text_from extension", textFrom);
        showLayout(layoutId, layoutData);
    }

    @Override
    public void onStartRefresh() {
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        // A missing key shows "n/a" until the listener supplies a value.
        showText(preferences.getString(getPrimaryTextKey(), "n/a"));
    }

    public String getPrimaryTextKey() {

        // Subclasses override this; the listener compares changed keys against it.
        return mContext.getString(R.string.preference_widget_text_key);
    }

    @Override
    public void onStopRefresh() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    protected int getLayoutId() {
        return R.layout.widget_text_box;
    }
    @Override
    public int getRequiredApiLevel() {
        return MIN_API_LEVEL_LEGACY;
    }

    @Override
    public int getRequiredApiRevision() {
        return MIN_API_REVISION;

    }

    @Override
    public int getPreviewResourceId() {
        return R.drawable.preview_small;
    }

    @Override
    public int getNameResourceId() {
        return R.string.widget_name_1_2;
    }
}
