/*
 * Base for three-slot banners. onCreate() binds the default shared preferences, onStartRefresh()
 * registers ThreeTextPreferenceListener and draws the three slot values, and onStopRefresh()
 * removes it. Subclasses choose the trigger key, the three slot keys and the resources, while the
 * host minimum stays fixed at 215/34.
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
 * Shows three preference values in one layout and redraws them while the listener is registered,
 * between onStartRefresh() and onStopRefresh().
 */
class ThreeTextWidget extends BaseWidget {
    /**
     * A single listener instance, so registering and unregistering act on the same object.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new ThreeTextPreferenceListener(this);
    /**
     * Null until onCreate(); package-private so the listener can read it.
     */
    SharedPreferences preferences;
    /**
     * The REQUIRED_* pair is returned to the host by getRequiredApiLevel() and
     * getRequiredApiRevision(), while the MIN_* pair is what AdvancedWidgetExtension compares for
     * the banners; both pairs are 215/34.
     */
    public static final int REQUIRED_API_LEVEL = 215;
    public static final int REQUIRED_API_REVISION = 34;
    public static final int MIN_API_LEVEL = 215;
    public static final int MIN_API_REVISION = 34;

    public ThreeTextWidget(WidgetBundle bundle) {
        super(bundle);
    }
    /**
     * Sets preferences, which onStartRefresh(), onStopRefresh() and the listener all dereference,
     * so this must run first.
     */
    @Override
    public void onCreate() {
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Builds one bundle per text view, widget_text_box_view1 to widget_text_box_view3, in slot
     * order, and sends all three in a single showLayout() call.
     */
    protected void showThreeTexts(String text1, String text2, String text3) {
        Log.d(AdvancedWidgetExtensionService.TAG, "Showing small layout " + toString());
        int layoutId = getLayoutId();

        Bundle bundle1 = new Bundle();
        bundle1.putInt("layout_reference", R.id.widget_text_box_view1);
        bundle1.putString("text_from extension", text1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("layout_reference", R.id.widget_text_box_view2);
        bundle2.putString("text_from extension", text2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("layout_reference", R.id.widget_text_box_view3);
        bundle3.putString("text_from extension", text3);

        Bundle[] layoutData = new Bundle[3];
        layoutData[0] = bundle1;
        layoutData[1] = bundle2;
        layoutData[2] = bundle3;

        showLayout(layoutId, layoutData);
    }

    @Override
    public void onStartRefresh() {
        // Registering the same listener again is a no-op, so repeated onStartRefresh() calls do not stack
        // redraws.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        // Missing slot values draw as "", unlike SingleTextWidget's "n/a".
        showThreeTexts(
                preferences.getString(getTextKey1(), ""),
                preferences.getString(getTextKey2(), ""),
                preferences.getString(getTextKey3(), ""));
    }

    /**
     * Changes to this key, not to the slot keys, are what trigger the listener's redraw.
     */
    public String getPrimaryTextKey() {

        return mContext.getString(R.string.preference_widget_text_key);
    }

    /**
     * Without overrides, every slot and the trigger key resolve to the same string resource, so
     * all three boxes would show one value.
     */
    public String getTextKey1() {

        return mContext.getString(R.string.preference_widget_text_key);
    }

    public String getTextKey2() {

        return mContext.getString(R.string.preference_widget_text_key);
    }

    public String getTextKey3() {

        return mContext.getString(R.string.preference_widget_text_key);
    }

    /**
     * Pairs with onStartRefresh(); after this call, preference changes no longer redraw.
     */
    @Override
    public void onStopRefresh() {
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Generic fallback; every banner subclass shown supplies its own layout.
     */
    protected int getLayoutId() {
        return R.layout.widget_text_box;
    }

    @Override
    public int getRequiredApiLevel() {
        return REQUIRED_API_LEVEL;
    }

    @Override
    public int getRequiredApiRevision() {
        return REQUIRED_API_REVISION;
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
