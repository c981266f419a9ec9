package com.dallerex.upitsw2.smartextension.advancedwidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.dallerex.upitsw2.R;

/**
 * A activity that shows the widget preferences menu.
 */
public class AdvancedWidgetPreferenceActivity extends PreferenceActivity {

	/** Dialog box displaying the read me text */
	static final int DIALOG_READ_ME = 1;

	/**
	 * Called when activity is created
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// R.xml.preferences must define a preference with this key. Otherwise findPreference
		// returns null and this line throws.
		findPreference(getText(R.string.preference_key_read_me))
				.setOnPreferenceClickListener(new ReadMeClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
		case DIALOG_READ_ME:
			return createReadMeDialog();
		default:
			Log.w(AdvancedWidgetExtensionService.TAG,
					"Not a valid dialog id: " + id);
			// Unknown ids are logged and produce no dialog.
			return null;
		}
	}

	/**
	 * Create a new read me dialog.
	 * 
	 * @return The read me dialog.
	 */
	private Dialog createReadMeDialog() {
		// The platform caches the managed dialog built here and reuses it on later showDialog
		// calls.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.preference_option_read_me_txt)
				.setTitle(R.string.preference_option_read_me)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(android.R.string.ok,
						new DialogCancelListener(this));
		return builder.create();
	}

}
