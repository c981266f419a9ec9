/*
 * Keeps a local SQLite cache of user, goal, move, sleep and meal data behind a content provider,
 * with each table chosen by one integer path segment. query reads the cached rows, and for moves,
 * sleeps and meals only today's rows as a yyyyMMdd string; when a table or today's rows are empty
 * it first starts a bearer-token request to the Jawbone endpoint. update does not write values and
 * only starts those requests. The package-level add methods insert a placeholder row only when no
 * matching row exists, and the image methods combine each sleep snapshot into one total image per
 * day. The OAuth token, OAuth service and database helper are static and shared, and onCreate must
 * run before any other method.
 */
package com.dallerex.upitsw2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import com.taldador.api.JawboneApi;
import com.taldador.core.AccessToken;
import com.taldador.core.ApiRequest;
import com.taldador.core.BearerRequest;
import com.taldador.core.OAuthRequest;
import com.taldador.core.OAuthService;
import com.dallerex.upitsw2.health.UpItDatabaseHelper;
import com.dallerex.upitsw2.preferences.UpItPreferences;
import com.dallerex.upitsw2.utils.DebugLog;

/**
 * Implements SleepImageMerger through mergeSleepImages. setManualSleepImage calls it directly, and
 * loadSleepImage hands this provider to its task as the callback.
 */
public class UpItProContentProvider extends ContentProvider implements SleepImageMerger {
	
	String TAG = UpItProContentProvider.class.getSimpleName(); 
	private UpItPreferences mPref = null;
	Context mContext = null;	
	/**
	 * Clients address a table by appending one path segment holding an UpItDatabaseHelper index.
	 * query, insert, update and delete all parse that segment with Integer.parseInt, so a
	 * non-numeric segment throws NumberFormatException.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.dallerex.upitsw2.provider");
	/**
	 * Static, so every instance shares one token. setOAuthToken replaces it, and getOAuthToken
	 * reads preferences only while it is null.
	 */
	static AccessToken mToken = null;
	public void setOAuthToken (AccessToken token) { mToken = token;}
	private static OAuthService serviceUpItProOAuth20 = null;
	/**
	 * Builds the service once from the Jawbone URL, client id and client secret in preferences and
	 * keeps it in the static field. Later calls return that same object, so edits to those
	 * preferences do not reach it.
	 */
	private OAuthService getOAuthService () {
		if (serviceUpItProOAuth20 != null) {
			DebugLog.debugLog(TAG, "serviceUpItProOAuth20 authUrl = " + serviceUpItProOAuth20.getAuthUrl() +
															" scope = " + serviceUpItProOAuth20.getScope());
			return serviceUpItProOAuth20;
		}else{			
				serviceUpItProOAuth20 = OAuthRequest.create(new JawboneApi(mPref.getJawboneUrl(mContext)),
						  mPref.getClientId(),
						  mPref.getClientSecret(),
						  new OAuthTokenListener(this)
						  );
				return serviceUpItProOAuth20;			
		}	
	}
	/**
	 * Adds the Jawbone base URL from preferences in front of the path and starts a
	 * SnapshotImageTask on the full URL.
	 */
	void requestPath(String path) {
		new SnapshotImageTask(this).execute(mPref.getJawboneUrl(mContext) + path);
	}
	// Updates the sleeps_table with the manual sleep image
	final void setManualSleepImage(String sleep_xid, Integer time_created, Integer time_completed) {
		DebugLog.errorLog(TAG, "setManualSleepImage xid = " + sleep_xid);
		// Re-encodes the bundled drawable as PNG. PNG is lossless, so the quality value 100 does
		// not change the bytes.
		Bitmap stepBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.up_manual_sleep);
    	ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    	stepBmp.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
    	byte[] stepImageBytes = byteStream.toByteArray();
    	ContentValues values = new ContentValues();
    	values.put("snapshot_image_png", stepImageBytes);
    	
		// Only the row with this xid changes. If no row matches, nothing is written, but the merge
		// below still rebuilds today's total from the images already stored.
		database.updateRows(UpItDatabaseHelper.SLEEPS_INDEX, values,
				"xid = ? ",
		        new String[] { sleep_xid });
		// An IOException from the merge is only logged, so the manual image stays saved even if
		// the total image is not rebuilt.
		try {
			this.mergeSleepImages();
		} catch (IOException e) {
			DebugLog.errorLog(TAG, "setManualSleepImage() IOException =" + e.getMessage());
		}
	}
	// Add entry ONLY if it does not currently exist
	void addMoveRecord(String xid, String date) {
		ContentValues initial_values = new ContentValues();
        initial_values.put("user_xid", xid);
        initial_values.put("size", 0);
        initial_values.put("date", date);
		// The count uses the same date and user_xid pair as the new row, so a second call for that
		// day and user finds the row and inserts nothing.
		int count = 
		database.queryCount("moves_table",
				new String[] { "xid" }, 
				"date = ? AND user_xid = ? ", 
				new String[] {date, xid});
		if (count == 0) {
			database.insertRow(UpItDatabaseHelper.MOVES_INDEX, initial_values);
			// Send new values to the move widget and force a network refresh
			sendRefreshBroadcast(UpItDatabaseHelper.MOVES_INDEX);
        }
	}
	/**
	 * Only 101, 102 and 104 have a broadcast. Any other index, such as the 100 and 103 passed by
	 * addUserRecord and addGoalRecord, sends nothing.
	 */
	void sendRefreshBroadcast(int index) {
        // Each widget gets an explicit Intent that names its provider class and carries its own
        // FORCE_REFRESH action.
        switch(index) {
        case UpItDatabaseHelper.MOVES_INDEX: {
        	Intent sendIntent = new Intent(this.getContext(), MovesWidgetProvider.class);
    		sendIntent.setAction("com.dallerex.upitsw2moveswidget.FORCE_REFRESH");
    		this.getContext().sendBroadcast(sendIntent);
        	break;
        }
        case UpItDatabaseHelper.SLEEPS_INDEX: {
        	Intent sendIntent = new Intent(this.getContext(), SleepsWidgetProvider.class);
    		sendIntent.setAction("com.dallerex.upitsw2sleepswidget.FORCE_REFRESH");
    		this.getContext().sendBroadcast(sendIntent);
        	break;
        }
        case UpItDatabaseHelper.MEALS_INDEX: {
        	Intent sendIntent = new Intent(this.getContext(), UpItProMealsWidgetProvider.class);
    		sendIntent.setAction("com.dallerex.upitsw2mealswidget.FORCE_REFRESH");
    		this.getContext().sendBroadcast(sendIntent);
        	break;
        }
        }
        
	}
	final void loadSleepImage(String pathString, String sleep_xid, Integer time_created, Integer time_completed) {
		// The task receives the sleep xid and its start and end times. callback is assigned before
		// execute, so it is in place before the task starts.
		SleepsImageTask sleepsAsync = new SleepsImageTask(this, sleep_xid, time_created, time_completed);
		sleepsAsync.callback = this;
		sleepsAsync.execute(mPref.getJawboneUrl(mContext) + pathString);
	}
	
	void getUserImage(String blobPath) {
		DebugLog.debugLog(TAG, "getUserImage() url = " +
		 mPref.getJawboneUrl(mContext) + blobPath);
		// Fetches the user's image from the Jawbone base URL plus blobPath through a
		// UserImageTask.
		UserImageTask handlerUser = new UserImageTask(this);		
		handlerUser.execute(mPref.getJawboneUrl(mContext) + blobPath);
	}
	// Add entry ONLY if it does not currently exist
	final void addSleepRecord(String user_xid, String date) {
		// Follows the addMoveRecord pattern for sleeps_table: a size-0 placeholder matched on date
		// and user_xid, inserted and broadcast only when no such row exists.
		ContentValues nvs = new ContentValues();
        nvs.put("user_xid", user_xid);
        nvs.put("size", 0);
        nvs.put("date", date);
       int count = 
		database.queryCount("sleeps_table",
				new String[] { "xid" }, 
				"date = ? AND user_xid = ? ", 
				new String[] {date, user_xid});
		if (count == 0) {
			database.insertRow(UpItDatabaseHelper.SLEEPS_INDEX, nvs);
			// Send new values to the sleep widget and force a network refresh
			sendRefreshBroadcast(UpItDatabaseHelper.SLEEPS_INDEX);	
        }
	}
	//Add entry ONLY if it does not currently exist
	final void addMealForDate(String user_xid, String date) {
		// Follows the same pattern for meals_table: only a newly inserted row for that date and
		// user triggers the meals broadcast.
		ContentValues nvs = new ContentValues();
		nvs.put("user_xid", user_xid);
		nvs.put("size", 0);
		nvs.put("date", date);
		
		int count = database.queryCount("meals_table",
				new String[] { "user_xid" }, 
				"date = ? AND user_xid = ? ", 
				new String[] {date, user_xid});
			
		if (count == 0) {	
			database.insertRow(UpItDatabaseHelper.MEALS_INDEX, nvs);
			// Send new values to the meals widget and force a network refresh
			sendRefreshBroadcast(UpItDatabaseHelper.MEALS_INDEX);
	    }
		
	}
	// Add entry ONLY if it does not currently exist
	final void addUserRecord (String xid) {
		// User rows hold only xid and are matched on it alone, with no date involved.
		ContentValues nvs = new ContentValues();
		nvs.put("xid", xid);
       
		int count = database.queryCount("user_table",
				new String[] { "xid" }, 
				"xid = ? ", new String[] {xid});
			
		if (count == 0) {		    	
			database.insertRow(UpItDatabaseHelper.USER_INDEX, nvs);
			sendRefreshBroadcast(UpItDatabaseHelper.USER_INDEX);
	    }
	}
	// Add entry ONLY if it does not currently exist
	final void addGoalRecord (String xid) {
		// Like user rows, goal rows hold only xid and are matched on it alone.
		ContentValues nvs = new ContentValues();
		nvs.put("xid", xid);
       
		int count = database.queryCount("goals_table",
				new String[] { "xid" }, 
				"xid = ? ", new String[] {xid});
			
		if (count == 0) {		    	
			database.insertRow(UpItDatabaseHelper.GOALS_INDEX, nvs);
			sendRefreshBroadcast(UpItDatabaseHelper.GOALS_INDEX);
	    }
	}
	/**
	 * Returns the cached static token. On first use it builds one from the access and refresh
	 * tokens stored in preferences and caches it, and every update method below passes it to its
	 * request.
	 */
	private AccessToken getOAuthToken() {
		if (mToken != null) {					
			DebugLog.debugLog(TAG, "tokenUpItOAuth20 token is set");
			return mToken;
		}else{			
				DebugLog.debugLog(TAG, "OAuth20Token() is called, reading access token from preferences");
				DebugLog.debugLog(TAG, "OAuth20Token() is called, reading refresh token from preferences");				
				// Creates the OAuthToken object for the API requests
				mToken = new AccessToken(mPref.getAccessToken(mContext), mPref.getRefreshToken(mContext));
				DebugLog.debugLog(TAG, "OAuthRequest.newInstance() is called");
				return mToken;
		}
	}
	private void updateMoves() {
		DebugLog.debugLog(TAG, "updateMoves() is called");
		// The listener gets its own UpItPreferences instance, while the URL is read through mPref.
		// Both wrap the same mContext.
		UpItPreferences pref = new UpItPreferences(mContext);
		// %tF prints the calendar as year-month-day with dashes. Removing the dashes leaves the
		// eight-digit yyyyMMdd string that query and mergeSleepImages compare with the date
		// column.
		String date = String.format("%tF", Calendar.getInstance()).replace("-", "");
		// Requests today's moves for '@me' with the cached token and service. MovesRequestListener
		// is given this provider, the preferences and the date, and getAuthorized issues the
		// request.
		BearerRequest req = ApiRequest.createRequestWithService(mPref.getJawboneUrl(mContext) + "/nudge/api/v.1.0/users/@me/moves" +
				"?date=" + date,
				getOAuthToken(), getOAuthService(), 
				new MovesRequestListener(this,	pref, date));
		req.getAuthorized();
	}
	private void updateSleeps() {
		DebugLog.debugLog(TAG, "updateSleeps() is called");
		UpItPreferences pref = new UpItPreferences(mContext);
		String date = String.format("%tF", Calendar.getInstance()).replace("-", "");
		// Same request shape as updateMoves, aimed at the sleeps endpoint with
		// SleepsRequestListener.
		BearerRequest req = ApiRequest.createRequestWithService(
				mPref.getJawboneUrl(mContext) + "/nudge/api/v.1.0/users/@me/sleeps" + "?date=" + date,
				getOAuthToken(), getOAuthService(), 
				new SleepsRequestListener(this, pref, date));
		req.getAuthorized();
	}
	private void updateMeals() {
			DebugLog.debugLog(TAG, "updateMeals() is called");
			UpItPreferences pref = new UpItPreferences(mContext);
			String date = String.format("%tF", Calendar.getInstance()).replace("-", "");
			// Same request shape again, aimed at the meals endpoint with MealsSyncListener.
			BearerRequest req = ApiRequest.createRequestWithService(
					mPref.getJawboneUrl(mContext) + "/nudge/api/v.1.0/users/@me/meals" + "?date=" + date, 
					getOAuthToken(), getOAuthService(),
					new MealsSyncListener(this, pref, date));
			req.getAuthorized();
	}
	private void updateUser() {
		DebugLog.debugLog(TAG, "updateUser() is called");
		UpItPreferences pref = new UpItPreferences(mContext);
		// User and goal requests carry no date parameter, so their listeners receive no date.
		BearerRequest req = ApiRequest.createRequestWithService(
				mPref.getJawboneUrl(mContext) + "/nudge/api/v.1.0/users/@me",
				getOAuthToken(), getOAuthService(), 
				new UserSyncListener(this, pref));
		req.getAuthorized();
	}
	private void updateGoals() {
		DebugLog.debugLog(TAG, "updateGoals() is called");
		UpItPreferences pref = new UpItPreferences(mContext);
		BearerRequest req = ApiRequest.createRequestWithService(
				mPref.getJawboneUrl(mContext) + "/nudge/api/v.1.0/users/@me/goals", getOAuthToken(), getOAuthService(),
				new GoalsSyncListener(this, pref));
		req.getAuthorized();
	}
	@Override
	public boolean onCreate() {
		// Sets mContext, mPref and the static database used by every other method. Each new
		// provider instance replaces the shared helper.
		mContext = getContext();
		mPref = new UpItPreferences(mContext);
		database = new UpItDatabaseHelper(mContext);
		return true;
	}	 
	@Override
	public synchronized Cursor query(Uri uri, String[] columns, String selection, String[] args,
									 String orderBy) {
		assert(uri.getPathSegments().isEmpty());
		DebugLog.debugLog(TAG, "UpItDataContentProvider: query() uri = " + uri.toString());	
		// Each branch returns a cursor already moved to its first row, so a caller that begins
		// with moveToNext skips that row. An unknown index leaves c null.
		Cursor c = null;
		// Today's date is computed once per call and shared by the moves, sleeps and meals
		// branches.
		String date = String.format("%tF", Calendar.getInstance()).replace("-", "");
		int index = Integer.parseInt(uri.getPathSegments().get(0));
        switch (index) {
        	case UpItDatabaseHelper.GOALS_INDEX: {
            	database.checkGoalsProjection(columns);
            	String selectQuery = "SELECT  * FROM goals_table";
            	DebugLog.debugLog(TAG, "selectQuery = " + selectQuery );
            	SQLiteDatabase db = database.getWritableDatabase();
        		Cursor cur0 = db.rawQuery(selectQuery, null);
        		cur0.moveToFirst();
        		// An empty goals table starts a fetch, and the table is read again once
        		// updateGoals returns.
        		if (cur0.getCount() != 0) {
        			c = cur0;        			
        		}else{
        			cur0.close();
        			updateGoals();
        			// cur1 is returned even if updateGoals has added nothing yet, so the caller
        			// can still receive an empty cursor.
        			Cursor cur1 = db.rawQuery(selectQuery, null);
        			cur1.moveToFirst();
        			c = cur1;
        		}
        		break;
        	}
        	case UpItDatabaseHelper.USER_INDEX: {
            	database.checkUserProjection(null);
            	String selectQuery = "SELECT  * FROM user_table";
            	DebugLog.debugLog(TAG, "selectQuery = " + selectQuery );
            	SQLiteDatabase db = database.getWritableDatabase();
        		Cursor cur0 = db.rawQuery(selectQuery, null);
        		cur0.moveToFirst();
        		// Applies the goals sequence to user_table: read, fetch if empty, then read again.
        		if (cur0.getCount() != 0) {
        			c = cur0;        			
        		}else{
        			cur0.close();
        			updateUser();
        			Cursor cur1 = db.rawQuery(selectQuery, null);
        			cur1.moveToFirst();
        			c = cur1;
        		}
        		break;
        	}
        	case UpItDatabaseHelper.MOVES_INDEX: {
            	database.checkMovesProjection(columns);
            	
        		String[] mPROJECTION = {
        				"xid" };
        		String selectionC = "date = ?";
        		String[] selectionArgsC = { date };		
        		// A missing day starts a network refresh first. The query below then reads
        		// whatever moves_table holds for today once updateMoves returns. The count is by
        		// date only, not by user.
        		int sizeC =  database.queryCount("moves_table",
        				mPROJECTION,
        				selectionC, selectionArgsC );
        		// None exists
        		if (sizeC == 0) {        			
        			updateMoves();
        		}
        		      		
        		// Reads every moves row for today from all users, with the date inserted as a
        		// quoted literal.
        		String selectQuery = "SELECT  * FROM moves_table WHERE date = \"" +
	                    date + "\"";               
        		Cursor cur0 = database.getWritableDatabase().rawQuery(selectQuery, null );
        		cur0.moveToFirst();
        		c = cur0;
        		break;
        	}
        	case UpItDatabaseHelper.SLEEPS_INDEX: {
            	database.checkSleepProjection(columns);
            	
        		String[] mPROJECTION = {
        				"xid",
        				};
        		String selectionC = "date = ?";
        		String[] selectionArgsC = { date };		
        		// As with moves, the count is by date only, and a zero count starts a sleeps
        		// refresh before the read.
        		int sizeC =  database.queryCount("sleeps_table",
        				mPROJECTION,
        				selectionC, selectionArgsC );
        		// None exists
        		if (sizeC == 0) {        			
        			updateSleeps();
        		}
        		      		
        		// With aggregates and no GROUP BY, SQLite returns exactly one row, with NULL sums
        		// when nothing matches. size and the image are not aggregated, so they come from
        		// one of today's rows. mergeSleepImages writes the same total to every row of the
        		// date, so the image is the same whichever row is picked.
        		String selectQuery = "SELECT size, SUM(details_body) AS details_body, " +
								        	"SUM(details_mind) AS details_mind, " +
								        	"SUM(details_rem) AS details_rem, " +
								        	"MIN(time_created) AS time_created, " +
								        	"MAX(time_completed) AS time_completed, " +
								        	"SUM(time_created) AS sum_time_created, " +
								        	"SUM(x_details_time_slept) AS x_details_time_slept, " +
								        	"SUM(details_light) AS details_light, " +
								        	"SUM(details_deep) AS details_deep, " +
											"SUM(details_asleep_time) AS details_asleep_time, " +
								        	"SUM(details_duration) AS details_duration, " +
								        	"SUM(details_awake) AS details_awake, " +
								        	"SUM(details_awakenings) AS details_awakenings, " +
								        	"SUM(details_quality) AS details_quality, " +
											"SUM(details_alarm_fire) AS details_alarm_fire, " +
								        	// The total image is returned under the single image column name
								        	"snapshot_total_image_png AS snapshot_image_png" +
	                     " FROM sleeps_table" + 
	                     " WHERE date = \"" +
	                    date + "\"";            
        		Cursor cur0 = database.getWritableDatabase().rawQuery(selectQuery, null );
        		cur0.moveToFirst();
        		c = cur0;
        		break;
        	}
        	case UpItDatabaseHelper.MEALS_INDEX: {
            	database.checkMealsProjection(columns);
            	
        		String[] mPROJECTION = {
        				"user_xid"
        		};
        		String selectionC = "date = ?";
        		String[] selectionArgsC = { date };		
        		// The meals count also matches by date only, and starts updateMeals when today has
        		// no row.
        		int sizeC =  database.queryCount("meals_table",
        				mPROJECTION,
        				selectionC, selectionArgsC );
        		// None exists
        		if (sizeC == 0) {        			
        			updateMeals();
        		}
        		      		
        		// Each nutrient is summed over all of today's rows into one row. If today has no
        		// rows, that single row holds NULLs.
        		String selectQuery = "SELECT SUM(x_details_num_total) AS x_details_num_total, " +
						"SUM(details_calories) AS details_calories, " +
						"SUM(details_fiber) AS details_fiber, " +
						"SUM(details_unsaturated_fat) AS details_unsaturated_fat, " +
						"SUM(details_carbohydrate) AS details_carbohydrate, " +
						"SUM(details_protein) AS details_protein, " +
						"SUM(details_sodium) AS details_sodium, " +
						"SUM(details_cholesterol) AS details_cholesterol, " +
						"SUM(details_sugar) AS details_sugar, " +
 	        			"SUM(details_saturated_fat) AS details_saturated_fat, " +
						"SUM(details_iron) AS details_iron, " +
						"SUM(details_calcium) AS details_calcium, " +
						"SUM(details_vitamin_c) AS details_vitamin_c, " +
						"SUM(details_vitamin_a) AS details_vitamin_a, " +
						"SUM(details_polyunsaturated_fat) AS details_polyunsaturated_fat, " +
						"SUM(details_fat) AS details_fat, " +
						"SUM(details_monounsaturated_fat) AS details_monounsaturated_fat, " +
						"SUM(details_potassium) AS details_potassium" +
	                     " FROM meals_table" + 
	                     " WHERE date = \"" +
	                    date + "\"";    	                                	                  
        		Cursor cur0 = database.getWritableDatabase().rawQuery(selectQuery, null );
        		cur0.moveToFirst();
        		c = cur0;
        		break;
        	}        	
        	default: {
        		DebugLog.errorLog(TAG, "query(): invalid index = [" + index + "]");
        	}
        }
     	return c;
	}
	@Override
	public String getType(Uri uri) {
		DebugLog.debugLog(TAG, "UpItDataContentProvider: getType() uri = " + uri.toString());
		// No MIME type is reported for any URI.
		return null;
	}	
	@Override
	public Uri insert (Uri uri, ContentValues values) {
	    int index = Integer.parseInt(uri.getPathSegments().get(0));
	    // The row id only decides the notification: any id above -1 notifies observers of this
	    // URI. null is returned in every case, not a row URI.
	    long row_id = database.insertRow(index, values);
	    if (row_id > -1) {
	        getContext().getContentResolver().notifyChange(uri, null);
	        
	    }
	    return null;
	    
	}
	@Override
	public int delete (Uri uri, String selection, String [] selectionArgs) {
	    DebugLog.debugLog(TAG, "UpItDataContentProvider: update uri = " + uri.toString());
	    int index = Integer.parseInt(uri.getPathSegments().get(0));
	    // Observers are notified only when at least one row was removed, and the row count is
	    // returned to the caller.
	    int rows = database.deleteRows(index, selection, selectionArgs);
	    if (rows > 0) {
	        getContext().getContentResolver().notifyChange(uri, null);
	    }
	    return rows;
	}	
	@Override
	public synchronized int update (Uri uri, ContentValues values,
									 String selection, String[] selectionArgs) {
		// Nothing from values is written here. The method only starts the network refresh for the
		// index, and it returns 1 for every index, unknown ones included.
		assert(uri.getPathSegments().size() == 1);
		DebugLog.debugLog(TAG, "UpItDataContentProvider: update() uri = " + uri.toString());
	    // Determine the URI type
	    int index = Integer.parseInt(uri.getPathSegments().get(0));
	    switch (index) {
	    	case UpItDatabaseHelper.USER_INDEX: {
	    		updateUser();
	        	break;
	    	}
	    	case UpItDatabaseHelper.MOVES_INDEX: {
	    		updateMoves();
	        	break;
	    	}
	    	case UpItDatabaseHelper.SLEEPS_INDEX: {
	    		updateSleeps();
	        	break;
	    	}	    	
	    	case UpItDatabaseHelper.GOALS_INDEX: {
	    		updateGoals();
	        	break;
	    	}
	    	case UpItDatabaseHelper.MEALS_INDEX: {
	    		updateMeals();
	        	break;
	    	}
	    	default: {
	    		DebugLog.errorLog(TAG, "update(): invalid index = [" + index + "]");
	    	}
	    }
	    return 1;
	}
	public Bitmap overlayBitmaps(Bitmap bmp1, Bitmap bmp2) {
	    // The result has bmp2's size and bmp1's config. bmp1 is scaled to bmp2's height, keeping
	    // its aspect ratio, and centred horizontally.
	    Bitmap bmOverlay = Bitmap.createBitmap(bmp2.getWidth(), bmp2.getHeight(), bmp1.getConfig());
	    // Example: bmp1 200x100 and bmp2 300x50 give a scale of 50/100 and a scaled width of 100,
	    // so xMargin is (300-100)/2 = 100. If the scaled bmp1 is wider than bmp2, the margin goes
	    // negative and the canvas clips its sides.
	    float xMargin = ( (bmp2.getWidth() - ((float) bmp2.getHeight() / bmp1.getHeight()) * bmp1.getWidth())/2);
	    float width = ((float) bmp2.getHeight() / bmp1.getHeight()) * bmp1.getWidth();
	    Bitmap newBitmap = Bitmap.createScaledBitmap(bmp1, (int) width, bmp2.getHeight(), true);
	    Canvas canvas = new Canvas(bmOverlay);
	    canvas.drawBitmap(newBitmap, xMargin, 0 , null);
	    // bmp2 is drawn last, unscaled, at the origin, so it covers bmp1 wherever its pixels are
	    // opaque.
	    canvas.drawBitmap(bmp2, new Matrix(), null);
	    return bmOverlay;
	}
	/**
	 * The static helper is shared by every instance and set in onCreate. The add, merge and query
	 * methods all go through it.
	 */
	static UpItDatabaseHelper database = null;
	@Override
	public void mergeSleepImages() throws IOException {
		ArrayList<ByteChunk> sleepImgList = new ArrayList<ByteChunk>();
		// Get rid of the dashes in date
		String date = String.format("%tF", Calendar.getInstance()).replace("-", "");
       	database.checkSleepProjection(null);
       	// ORDER BY time_created lets appendImage keep the first chunk's start as the left edge of
       	// the total.
       	String selectQuery = "SELECT  snapshot_image_png, time_created, time_completed " +
 							" FROM sleeps_table" + 
 							" WHERE date = \"" +
       	date + "\"" +
      	" ORDER BY time_created";
       	SQLiteDatabase db = database.getWritableDatabase();
       	Cursor cur = db.rawQuery(selectQuery, null );
       	// populate the sleepImageList with the image bytes for each snapshot_image_png
       	if (cur.moveToFirst()) {
       		do {
       			// Rows that have no snapshot yet are skipped, so only the images already present
       			// are merged.
       			if (cur.getBlob(cur.getColumnIndex("snapshot_image_png")) != null) {
       				ByteChunk bb = new ByteChunk(this,
       					cur.getBlob(cur.getColumnIndex("snapshot_image_png")),
       					cur.getInt(cur.getColumnIndex("time_created")),
       					cur.getInt(cur.getColumnIndex("time_completed")));
       				sleepImgList.add(bb);
       			}         			
       		} while (cur.moveToNext());
       	}
       	cur.close();
       	// The total starts empty, and appendImage treats an empty image as the cue to copy the
       	// first chunk in as it is.
       	ByteChunk sleeps_total_img = new ByteChunk(this);
       	DebugLog.debugLog(TAG, "sleepImgList.size() = " + sleepImgList.size());
 	    for(ByteChunk sleep_img: sleepImgList){
 	    	this.appendImage(sleeps_total_img, sleep_img);
 	    	DebugLog.debugLog(TAG, "processFinish() sleeps_total_img.size() = " +
 	    										sleeps_total_img.image.size() + 
 	    										" sleepImg.time_created = " +
 	    										sleeps_total_img.timeCreated +
 	    										" sleepImg.time_created = " +
 	    							sleeps_total_img.timeCompleted);
 	    }
 	    DebugLog.debugLog(TAG, "processFinish() sleeps_total_img.size() = " +
 	    											sleeps_total_img.image.size());
 	    if (sleeps_total_img.image.size() != 0) {
 			ContentValues nvs = new ContentValues();
 	        nvs.put("snapshot_total_image_png", sleeps_total_img.image.toByteArray());
 	        // The date-only condition writes the same total to every sleeps row for today, which
 	        // lets query's unaggregated image column read it from any of them.
 	        int row = database.updateRows(UpItDatabaseHelper.SLEEPS_INDEX, nvs,
 	        		"date = ? ", new String[] { date });
 	        DebugLog.debugLog(TAG, "processFinish() row = " + row);
 	        sendRefreshBroadcast(UpItDatabaseHelper.SLEEPS_INDEX);
 	    }
 	    // The total bytes were already copied out with toByteArray, so the accumulator's stream
 	    // can be closed here.
 	    sleeps_total_img.image.flush();
 	    sleeps_total_img.image.close();
 	    sleepImgList.clear();
	}
	
	/**
	 * Folds one chunk into the running total. The first chunk is copied in with its times. Each
	 * later chunk is drawn over the decoded total, re-encoded as PNG, and the span then runs from
	 * the old start to the later of the two end times.
	 */
	private void appendImage(ByteChunk total_sleep_img, ByteChunk sleep_img) throws IOException {
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		DebugLog.debugLog(TAG, "appendImage() total_sleep_img.image.size() = " + total_sleep_img.image.size());
		if (total_sleep_img.image.size() == 0) {
			total_sleep_img.timeCreated = sleep_img.timeCreated;
			total_sleep_img.timeCompleted = sleep_img.timeCompleted;
			total_sleep_img.image.write(sleep_img.image.toByteArray());				
		}else{
			DebugLog.debugLog(TAG, "appendImage() sleep_img.image.size() = " + sleep_img.image.size() +
															   " sleep_img.time_created = " + 
																sleep_img.timeCreated +
																 " sleep_img.time_completed = " + 
																 sleep_img.timeCompleted);
			DebugLog.debugLog(TAG, "appendImage() total_sleep_img.image.size() = " + total_sleep_img.image.size() +
																   " total_sleep_img.time_created = " + 
																   total_sleep_img.timeCreated +
																    " total_sleep_img.time_completed = " + 
																    total_sleep_img.timeCompleted);
			// Rows arrive ordered by time_created, so the running total's timeCreated is already the
			// earliest start and stays the left edge; only the end can move. Here timeCreated is
			// treated as the span start and timeCompleted as the span end.
			int min_x = total_sleep_img.timeCreated;
			int max_x;
			// Example: a total spanning 1000 to 5000 and a chunk ending at 7000 give max_x 7000
			// and x_width 6000. A chunk ending at 4000 leaves max_x at 5000.
			if (total_sleep_img.timeCompleted < sleep_img.timeCompleted)
				max_x = sleep_img.timeCompleted;
			else
				max_x= total_sleep_img.timeCompleted;
			int x_width = (max_x - min_x);
			int x_height;
			int width = x_width / 100;
			// decodeByteArray returns null when the bytes are not a decodable image, so both
			// chunks must hold valid image data before the height checks below.
			Bitmap srcBmp1 = BitmapFactory.decodeByteArray(
				     total_sleep_img.image.toByteArray(), 0,total_sleep_img.image.size());
			Bitmap srcBmp2 = BitmapFactory.decodeByteArray(
				     sleep_img.image.toByteArray(), 0,sleep_img.image.size());
			// Clear the old total image so that only the combined image is kept
			total_sleep_img.image.reset();
			if (srcBmp1.getHeight() > srcBmp2.getHeight()) {
				x_height = srcBmp1.getHeight();
			}else{
				x_height = srcBmp2.getHeight();
			}
			Bitmap destBmp = Bitmap.createBitmap(width, x_height, config);
			// The result takes the new chunk's dimensions, with the previous total scaled to its
			// height and centred behind it.
			destBmp = overlayBitmaps(srcBmp1, srcBmp2);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        	destBmp.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
        	// The times are set only after the new PNG is encoded, so the span and the image
        	// change together.
        	total_sleep_img.timeCreated = min_x;
        	total_sleep_img.timeCompleted = max_x;
        	total_sleep_img.image.write(byteStream.toByteArray());
    	    DebugLog.debugLog(TAG, "appendImage() total_sleep_img.image.size() = " + total_sleep_img.image.size() +
					   " total_sleep_img.time_created = " + 
					    total_sleep_img.timeCreated +
					    " total_sleep_img.time_completed = " + 
					    total_sleep_img.timeCompleted);
		}
   	}
}
