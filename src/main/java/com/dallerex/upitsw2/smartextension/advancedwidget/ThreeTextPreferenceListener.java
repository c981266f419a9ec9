/*
 * Redraws a ThreeTextWidget when the changed key equals its primary key and "syncSmartWatch2" is
 * true or absent. It then rereads all three slot keys, treating missing ones as "", and passes
 * them to showThreeTexts(). Changes to the slot keys alone trigger nothing.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import android.content.SharedPreferences;
import android.text.TextUtils;

class ThreeTextPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ThreeTextWidget widget;

    ThreeTextPreferenceListener(ThreeTextWidget widget ) {
        this.widget = widget;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(widget.getPrimaryTextKey(),key)) {
            // A stored false suppresses redraws here; onStartRefresh() still draws once
            // regardless.
            boolean sync = widget.preferences.getBoolean("syncSmartWatch2", true);
            if (sync) {

                // Reads through widget.preferences, which is only set once the widget's onCreate() has
                // run.
                String text1 = widget.preferences.getString(widget.getTextKey1(), "");
                String text2 = widget.preferences.getString(widget.getTextKey2(), "");
                String text3 = widget.preferences.getString(widget.getTextKey3(), "");

                widget.showThreeTexts(text1, text2, text3);
            }
        }
    }
}
