/*
 * Closes the read-me dialog by cancelling it when its positive button is pressed.
 */
package com.dallerex.upitsw2.smartextension.advancedwidget;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final AdvancedWidgetPreferenceActivity activity;

	DialogCancelListener(final AdvancedWidgetPreferenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
