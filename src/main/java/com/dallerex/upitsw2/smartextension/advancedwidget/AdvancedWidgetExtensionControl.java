package com.dallerex.upitsw2.smartextension.advancedwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dallerex.upitsw2.R;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

/**
 * Control extension that shows the text from the preferences in a text box.
 */
public class AdvancedWidgetExtensionControl extends ControlExtension {

    /** Listener for preference changes */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new PreferenceChangeRefresher(this);

    /**
     * Preferences
     */
    private final SharedPreferences preferences = PreferenceManager
            .getDefaultSharedPreferences(this.mContext);

    /**
     * Create the extension control.
     *
     * @param context Context
     */
    AdvancedWidgetExtensionControl(final Context context, final String hostApp) {
        // Field initializers run after this super call returns, so the preferences field can read
        // this.mContext.
        super(context, hostApp);
    }

    /**
     * Show the text from the preferences in the text box
     */
    final void updateTextBox() {
        String text = preferences.getString(this.mContext
                        .getString(R.string.preference_widget_text_key),
                this.mContext
                        .getString(R.string.preference_widget_text_default));
        /* Only one layout reference is used and only one object
         * is sent with that layout reference so it is possible to get the the
         * Bundle object directly at position 0.
         */
        Bundle data = new Bundle();
        // The view id inside R.layout.control_text_box whose text is replaced.
        data.putInt("layout_reference", R.id.control_text_box_view);
        data.putString("text_from extension", text);
        showLayout(R.layout.control_text_box, new Bundle[]{
                data
        });
    }

    /**
     * Registers the listener before the first draw, so a change made in between still triggers a
     * redraw.
     */
    @Override
    public void onStart() {
        preferences
                .registerOnSharedPreferenceChangeListener(preferenceListener);
        updateTextBox();
    }

    /**
     * SharedPreferences holds listeners weakly. The final field keeps this exact instance alive so
     * it can be unregistered here.
     */
    @Override
    public void onStop() {
        preferences
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

}
