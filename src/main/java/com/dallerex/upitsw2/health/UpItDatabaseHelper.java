/*
 * Owns the app's SQLite database file and routes insert, update and delete calls to one of five
 * tables chosen by an integer table ID (USER_INDEX through MEALS_INDEX), so callers never pass
 * table names to those methods. Each routing method opens the writable database, switches on the
 * ID and returns the count or row ID that SQLiteDatabase gives, logging and returning a default
 * for an unknown ID. queryCount instead takes a table name directly, and the check*Projection
 * methods reject any column list that names something outside a fixed per-table list. Table
 * creation and upgrade are handed to the per-table classes, which onCreate and onUpgrade call in
 * the same user, moves, sleeps, goals, meals order.
 */
package com.dallerex.upitsw2.health;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dallerex.upitsw2.utils.DebugLog;

import java.util.Arrays;
import java.util.HashSet;

public class UpItDatabaseHelper extends SQLiteOpenHelper
{						
	private static final String TAG = "UpItDatabaseHelper";
	
	/**
	 * These are boxed types, so comparing them to another Integer or Double with == tests identity
	 * rather than value; equals compares the -1 itself.
	 */
	public static final Integer INVALID_ID = -1;
	public static final Double INVALID_DOUBLE = (double) -1;
	
	/*
	 * Infinity symbol
	 */
	
	public static final String INFINITY_SYMBOL = "\u221E";	
	public static final String NOT_AVAILABLE = "n/a";

    /*****************************************************
     *
     * Sync related
     * 
     ****************************************************/
    
    public static final int SYNC_FREQ_NEVER   = 0;
    public static final int SYNC_FREQ_HOURLY  = 1;
    public static final int SYNC_FREQ_DAILY   = 2;
    public static final int SYNC_FREQ_WEEKLY  = 3;
    public static final int SYNC_FREQ_MONTHLY = 4;    

    // Sync States
    public static final int SYNC_STATE_IDLE      = 0;
    public static final int SYNC_STATE_RUNNING   = 1;
    public static final int SYNC_STATE_SUCCESS   = 2;
    public static final int SYNC_STATE_FAILED    = 3;
    public static final int SYNC_STATE_CANCELLED = 4;
    
    // Sync Error Types
    public static final int SYNC_ERROR_NONE    = 0;
    public static final int SYNC_ERROR_NETWORK = 1;
    public static final int SYNC_ERROR_AUTH	   = 2;
    public static final int SYNC_ERROR_SERVER  = 3;
    public static final int SYNC_ERROR_UNKNOWN = 4;
    
    
    
	/**
	 * Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade the next time an existing
	 * file is opened, which drops and recreates the user table and hands the other four to their
	 * upgradeTable methods.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "upittable.db";
	
	/*****************************************************
	 * Table ID Values
	 ****************************************************/
	
	// ID's for the tables (IDs are used for the generic query)
	public static final int USER_INDEX = 100;
	/**
	 * The IDs run 100 to 104, and UpItProPreferenceActivity appends these same numbers to the
	 * content URI, so changing a value also changes the URI built from it.
	 */
	public static final int MOVES_INDEX = 101;
	public static final int SLEEPS_INDEX = 102;
	public static final int GOALS_INDEX = 103;
	public static final int MEALS_INDEX = 104;
	
	
	/********************************************************
	 * 
	 * Constructor
	 * 
	 ********************************************************/
	
	
	public UpItDatabaseHelper(Context context) 
	{
		// A null cursor factory gives SQLite's default cursors; the file is only opened on the
		// first getWritableDatabase or getReadableDatabase call, which is when onCreate or
		// onUpgrade run.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	
	/**
	 * Update Row
	 * 
	 * @param index - the index/table to update
	 * @param values - contains all the values that will be updated
	 * @param selection - a string that indicates the rows to update
	 * @param selectionArgs - an array containing the arguments of "selection"
	 * @return int - a count of the rows updated (0 = None)
	 */
	public int updateRows(int index, ContentValues values,String selection,String[] selectionArgs)
	{
		 // The first getWritableDatabase call may create or upgrade the database before returning,
		 // so whichever of these methods runs first can take longer.
		 SQLiteDatabase db = this.getWritableDatabase();
		 int count = 0;
		 
		// Maps the table ID to its table name, e.g. updateRows(GOALS_INDEX, values, "xid=?", new
		// String[]{"A1"}) changes goals_table rows whose xid is A1 and returns how many changed; a
		// null selection updates every row of the table.
		switch(index)
		{
			case USER_INDEX:
				count = db.update(UserTableColumns.TABLE_NAME,values,selection,selectionArgs);		
				break;
				
			case MOVES_INDEX:
				count = db.update("moves_table",values,selection,selectionArgs);		
				break;
				
			case SLEEPS_INDEX:
				count = db.update("sleeps_table",values,selection,selectionArgs);		
				break;
				
			case GOALS_INDEX:
				count = db.update("goals_table",values,selection,selectionArgs);		
				break;			
				
			case MEALS_INDEX:
				count = db.update("meals_table",values,selection,selectionArgs);		
				break;			
				
			// An unknown ID leaves count at 0, so from the return value alone it looks the same as
			// a selection that matched no rows; only the log tells them apart.
			default:
				 Log.e(TAG,"update() : Error, unknown index = ["+index+"]");
				 break;
		}
		 
		return count;
	}

	/**
	 * Delete Row
	 * 
	 * @param index - the index/table to delete from
	 * @param selection - a string that indicates the rows to delete
	 * @param selectionArgs - an array containing the arguments of "selection"
	 * @return int - a count of the rows deleted (0 = None)
	 */
	public int deleteRows(int index,String selection,String[] selectionArgs)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		int count = 0;
		
		// Same routing as updateRows; a null selection makes SQLiteDatabase.delete remove every
		// row of the chosen table and still return how many were removed.
		switch(index)
		{
			case USER_INDEX:
				count = db.delete(UserTableColumns.TABLE_NAME,selection,selectionArgs);		
				break;
				
			case MOVES_INDEX:
				count = db.delete("moves_table",selection,selectionArgs);		
				break;
				
			case SLEEPS_INDEX:
				count = db.delete("sleeps_table",selection,selectionArgs);		
				break;
		
			case GOALS_INDEX:
				count = db.delete("goals_table",selection,selectionArgs);		
				break;
				
			case MEALS_INDEX:
				count = db.delete("meals_table",selection,selectionArgs);		
				break;				
				
			// Unknown IDs are logged through DebugLog here, whereas updateRows uses
			// android.util.Log, and 0 is returned.
			default:
				DebugLog.errorLog(TAG,"delete() : Error, unknown index = ["+index+"]");
				break;
		}
		
		return count;
	}
	
	/**
	 * Counts matching rows in a table named directly, with no ID routing and no projection check,
	 * by running a full query and reading the cursor's row count.
	 */
	public int queryCount(String tablename,String[] projection,String selection,String[] selectionArgs)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		Cursor c = db.query(tablename,
				projection, // Projection of the rows
                selection,  // selections
                selectionArgs,					            
                null, 
                null, 
                null);
		
		// Both getCount calls happen before close, because a closed cursor can no longer be read.
		DebugLog.debugLog(TAG,"queryCount() selection = "+selection+" c.getCount() = "+c.getCount());
		
		int count = c.getCount();
		// The count is already copied into a local, so closing the cursor before returning loses
		// nothing.
		c.close();
		return count;
	}
	
	/**
	 * Add a row to the database
	 * 
	 * @param index a reference to the table
	 * @param contentValues what you want to add
	 * @return the new row id
	 */
	public long insertRow(int index, ContentValues contentValues)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		// SQLiteDatabase.insert also returns -1 when the insert fails, so a -1 result covers both
		// an unknown ID and a failed insert.
		long new_row_id = -1;
		
		// For example insertRow(MOVES_INDEX, values) inserts into moves_table and returns the new
		// rowid; with a null nullColumnHack an empty ContentValues makes the insert fail instead
		// of adding an all-null row.
		switch(index)
		{
			case USER_INDEX:
				new_row_id = db.insert(UserTableColumns.TABLE_NAME, null, contentValues);
				break;
				
			case MOVES_INDEX:
				new_row_id = db.insert("moves_table", null, contentValues);
				break;
				
			case SLEEPS_INDEX:
				new_row_id = db.insert("sleeps_table", null, contentValues);
				break;
				
			case GOALS_INDEX:
				new_row_id = db.insert("goals_table", null, contentValues);
				break;
				
			case MEALS_INDEX:
				new_row_id = db.insert("meals_table", null, contentValues);
				break;
				
			default:
				DebugLog.errorLog(TAG,"insert() : Error, unknown index = ["+index+"]");
				break;
		}
		
		return new_row_id;
	}
	
	/**
	 * Throws IllegalArgumentException if the projection names any column outside the user table's
	 * listed columns; _ID is not in the list, so a projection asking for it is rejected. A null
	 * projection passes, and so does an empty array, because containsAll of an empty set is true.
	 */
	public void checkUserProjection(String[] projection)
	{
	    String[] available = { UserTableColumns.COLUMN_XID,
	    					   UserTableColumns.COLUMN_FIRST_NAME,
	    					   UserTableColumns.COLUMN_LAST_NAME,
	    					   UserTableColumns.COLUMN_IMAGE_URL,
	    					   UserTableColumns.COLUMN_IMAGE_PNG,
	    					   UserTableColumns.COLUMN_WEIGHT,
	    					   UserTableColumns.COLUMN_HEIGHT };
	    
	    if (projection != null) {
	            // Turning both arrays into sets ignores order and repeats, so {"first","first"} is
	            // checked as {"first"}.
	            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
	            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(available));
	            // Check if all columns which are requested are available
	            if (!availableColumns.containsAll(requestedColumns)) {
	                throw new IllegalArgumentException("Unknown columns in projection");
	            }
	        }
	}
	
	/**
	 * Same rule as checkUserProjection, against meals column literals written out here, so a
	 * request must spell each meals column exactly as listed below.
	 */
	public void checkMealsProjection(String[] projection)
	{
	    String[] available = { "user_xid",
	    					   "xid",
	    					   "title",
	    					   "note",
	    					   "type",
	    					   "sub_type",
	    					   "time_created",
	    					   "time_updated",
	    					   "time_completed",
	    					   "date",
	    					   "place_lat",
	    				       "place_lon",
	    					   "place_acc",
	    					   "place_name",
	    					   "details_num_drinks",
	    					   "details_num_foods",
	    					   "details_fiber",
	    					   "details_polyunsaturated_fat",
	    					   "details_potassium",
	    					   "details_fat",
	    					   "details_carbohydrate",
	    					   "details_saturated_fat",
	    					   "details_protein",
	    					   "details_monounsaturated_fat",
	    					   "details_sodium",
	    					   "details_vitamin_c",
	    					   "details_vitamin_a",
	    					   "details_calories",
	    					   "details_unsaturated_fat",
	    					   "details_sugar",
	    					   "details_calcium",
	    					   "details_iron",
	    					   "details_cholesterol",
	    					   "details_accuracy",
	    					   "details_tz"
	    };
	    
	    if (projection != null) {
	            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
	            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(available));
	            // Check if all columns which are requested are available
	            if (!availableColumns.containsAll(requestedColumns)) {
	                throw new IllegalArgumentException("Unknown columns in projection");
	            }
	        }
	}
	
	/**
	 * Same rule, against the goals column literals.
	 */
	public void checkGoalsProjection(String[] projection)
	{
	    String[] available = { "xid",
	    		               "move_steps",
	    		               "sleep_total",
	    		               "body_weight",
	    		               "eat_sat_fat",
	    		               "eat_sodium",
	    		               "eat_carbs",
	    		               "eat_cholesterol",
	    		               "eat_fiber",
	    		               "eat_protein",
	    		               "eat_calcium",
	    		               "eat_calcium",
	    		               "eat_unsat_fat"
	    };
	    
	    if (projection != null) {
	            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
	            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(available));
	            // Check if all columns which are requested are available
	            if (!availableColumns.containsAll(requestedColumns)) {
	                throw new IllegalArgumentException("Unknown columns in projection");
	            }
	        }
	}
	
	/**
	 * Sleep columns are checked the same way; this list spells "place_long" and "subtype", while
	 * checkMealsProjection accepts "place_lon" and "sub_type", so each table's names must be
	 * matched exactly.
	 */
	public void checkSleepProjection(String[] projection)
	{
	    String[] available = { "xid",
	    		               "title",
	    		               "type",
	    		               "subtype",
	    		               "time_created",
	    		               "time_completed",
	    		               "date",
	    		               "snapshot_image",
	    		               "snapshot_image_png",
	    		               "place_lat",
	    		               "place_long",
	    		               "place_acc",
	    		               "place_acc",
	    		               "details_alarm_fire",
	    		               "details_awake_time",
	    		               "details_asleep_time",
	    		               "details_awakenings",
	    		               "details_rem",
	    		               "details_light",
	    		               "details_deep",
	    		               "details_awake",
	    		               "details_duration",
	    		               "details_quality",
	    		               "details_duration",
	    		               "details_tz"
	    };
	    
	    if (projection != null) {
	            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
	            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(available));
	            // Check if all columns which are requested are available
	            if (!availableColumns.containsAll(requestedColumns)) {
	                throw new IllegalArgumentException("Unknown columns in projection");
	            }
	        }
	}
	
	/**
	 * Moves columns are checked the same way; the thrown message names no column, so finding the
	 * rejected one means comparing the request with this list.
	 */
	public void checkMovesProjection(String[] projection)
	{
	    String[] available = { "xid",
	    		               "title",
	    		               "type",
	    		               "time_created",
	    		               "time_updated",
	    		               "time_completed",
	    		               "date",
	    		               "snapshot_image",
	    		               "snapshot_image_png",
	    		               "distance",
	    		               "km",
	    		               "steps",
	    		               "active_time",
	    		               "longest_active",
	    		               "inactive_time",
	    		               "longest_idle",
	    		               "calories",
	    		               "bmr_day",
	    		               "bmr",
	    		               "bg_calories",
	    		               "wo_calories",
	    		               "wo_time",
	    		               "wo_active_time",
	    		               "wo_count",
	    		               "tz",
	    		               "tzx",
	    		               "hourly_totals",
	    		               "size",
	    		               "next"
	 	    };
	    
	    if (projection != null) {
	            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
	            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(available));
	            // Check if all columns which are requested are available
	            if (!availableColumns.containsAll(requestedColumns)) {
	                throw new IllegalArgumentException("Unknown columns in projection");
	            }
	        }
	}
	
	/**
	 * SQLiteOpenHelper runs this inside a transaction only when the database file does not exist
	 * yet, so if any createTable throws, all five tables are rolled back.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		UserTable.createTable(db);
		MovesTable.createTable(db);
		SleepsTable.createTable(db);
		GoalsTable.createTable(db);
		MealsTable.createTable(db);
	}

	/**
	 * Runs when the stored version is below DATABASE_VERSION; the user table is dropped and
	 * recreated, losing its rows, while the other tables go through their own upgradeTable
	 * methods.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		UserTable.dropAndRecreate(db,oldVersion,newVersion);
		MovesTable.upgradeTable(db,oldVersion,newVersion);
		SleepsTable.upgradeTable(db,oldVersion,newVersion);
		GoalsTable.upgradeTable(db,oldVersion,newVersion);
		MealsTable.upgradeTable(db,oldVersion,newVersion);
	}	
}
