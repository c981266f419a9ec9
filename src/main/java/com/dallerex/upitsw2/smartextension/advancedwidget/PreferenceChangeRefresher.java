/*
 * Refreshes the control's text box when the widget-text preference changes and ignores changes to
 * every other key.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dallerex.upitsw2.R;

class PreferenceChangeRefresher implements SharedPreferences.OnSharedPreferenceChangeListener {
	final AdvancedWidgetExtensionControl control;

	PreferenceChangeRefresher(final AdvancedWidgetExtensionControl control) {
		this.control = control;
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
		// TextUtils.equals treats two nulls as equal and does not throw on a null key.
		if (TextUtils.equals(control.mContext
				.getString(R.string.preference_widget_text_key), key)) {
			control.updateTextBox();
		}
	}
}
