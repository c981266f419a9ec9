/*
 * Builds the preferences screen in onCreate: it sends update calls for the user and goals IDs to
 * the content provider, fills name fields and switches from UpItPreferences, selects the
 * sync-frequency spinner entry that matches the stored frequency, and attaches a listener object
 * to each control. Each listener is given this activity, and the debug text is shown only when
 * DebugLog reports debugging enabled.
 */
package com.dallerex.upitsw2.preferences;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.dallerex.upitsw2.R;
import com.dallerex.upitsw2.UpItProContentProvider;
import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.utils.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Up Pro Preference Activity
 */
public class UpItProPreferenceActivity extends Activity
{
	String TAG = "UpItProPreferenceActivity";
	
	UpItPreferences 		prefs    = null;
	Context					context  = null;
	
		
	@Override
	public void onCreate(Bundle savedInstanceState)
    {		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.preference);
		
		// Both prefs and context come from the application context, so neither field holds the
		// activity itself; the prefs getters are still handed context on every call.
		prefs = new UpItPreferences(this.getApplicationContext());
		context = this.getApplicationContext();
				
		/**************************************
		 *  Grab Data from the Content Cursors
		 **************************************/
		Uri userUri = ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI,UpItDatabaseHelper.USER_INDEX);
		// withAppendedId adds the table ID as the last path segment, e.g. USER_INDEX gives
		// CONTENT_URI/100; ContentResolver.update returns only once the provider has handled the
		// call, so both updates finish before the fields below are filled.
		context.getContentResolver().update(userUri,null,null,null);
		
		Uri goalsUri = ContentUris.withAppendedId(UpItProContentProvider.CONTENT_URI,UpItDatabaseHelper.GOALS_INDEX);
		context.getContentResolver().update(goalsUri,null,null,null);
	 			
		TextView user_first_name = (TextView) findViewById(R.id.first_name_text);
		user_first_name .setText(prefs.getFirstName(context));
		
		TextView user_last_name = (TextView) findViewById(R.id.last_name_text);
		user_last_name .setText(prefs.getLastName(context));
		
		
		Switch show_in_km = (Switch) findViewById(R.id.switch_show_in_kilometer);
		show_in_km.setChecked(prefs.isDistanceInKm(context));
		show_in_km.setOnClickListener(new DistanceToggleListener(this));
		
		Switch show_weight_in_kg = (Switch) findViewById(R.id.switch_show_weight_in_kg);
		show_weight_in_kg.setChecked(prefs.isWeightInKg(context));
		show_weight_in_kg.setOnClickListener(new WeightUnitToggleListener(this));
		
		Switch do_sync_update = (Switch) findViewById(R.id.switch_update_freq);
		do_sync_update.setChecked(prefs.isSync(context));
		do_sync_update.setOnClickListener(new SyncToggleListener(this));
		
		Spinner sync_freq = (Spinner) findViewById(R.id.spinner_sync_freq);		
		String[] freq_array = getResources().getStringArray(R.array.sync_freq_values);
		ArrayList<String> freq = new ArrayList<String>();
		freq.addAll(Arrays.asList(freq_array));
		DebugLog.debugLog(TAG,"freq.indexOf("+freq.indexOf(String.valueOf(prefs.getSyncFrequency(context)))+
							  " ) mPref.synFreqency(mContext) = "+prefs.getSyncFrequency(context));
		// The stored integer frequency is turned into a string and looked up among the
		// sync_freq_values entries; the spinner position is that entry's index, and indexOf gives
		// -1 when no entry equals the string.
		sync_freq.setSelection(freq.indexOf(String.valueOf(prefs.getSyncFrequency(context))));
		
		sync_freq.setOnItemSelectedListener(new SyncFrequencyListener(this,freq,sync_freq));
		// The spinner is enabled only if sync is on when the screen opens.
		sync_freq.setEnabled(prefs.isSync(context));
			
		Switch do_sw2sync_update = (Switch) findViewById(R.id.switch_sync_sw2);
		do_sw2sync_update.setChecked(prefs.isSmartWatch2Sync(context));
		do_sw2sync_update.setOnClickListener(new WatchSyncToggleListener(this));
		
		TextView company_link = (TextView) findViewById(R.id.company_terms_and_conditions);
		company_link.setTextColor(Color.BLUE);
		company_link.setOnClickListener(new TermsClickListener(this));
		
		if (DebugLog.isDebugEnabled())
		{
			TextView debug = (TextView) findViewById(R.id.debug);
			debug.setVisibility(View.VISIBLE);
			// An empty debug string shows the placeholder text; otherwise getDebug is read a
			// second time for the text itself.
			debug.setText(prefs.getDebug(context).length() == 0 ? "*** Nothing is in Debug ***" : prefs.getDebug(context) );
		}		
		
    }	
}
