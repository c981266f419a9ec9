/*
 * Redraws a SingleTextWidget when the changed preference key equals the widget's primary key and
 * the "syncSmartWatch2" flag is on, which it is by default when absent. The new value, or "n/a"
 * when the key is missing, goes through showText().
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import android.content.SharedPreferences;
import android.text.TextUtils;

class SingleTextPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SingleTextWidget widget;

    SingleTextPreferenceListener(SingleTextWidget widget ) {
        this.widget = widget;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (TextUtils.equals(widget.getPrimaryTextKey(),key)) {
            boolean sync = widget.preferences.getBoolean("syncSmartWatch2", true);
            if (sync) {

                String text = widget.preferences.getString(widget.getPrimaryTextKey(), "n/a");
                widget.showText(text);
            }
        }
    }
}
