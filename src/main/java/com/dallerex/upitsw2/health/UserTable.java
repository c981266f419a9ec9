/*
 * Creates and rebuilds the user table from the names in UserTableColumns; UpItDatabaseHelper calls
 * createTable from onCreate and dropAndRecreate from onUpgrade.
 */
package com.dallerex.upitsw2.health;

import android.database.sqlite.SQLiteDatabase;

import com.dallerex.upitsw2.utils.DebugLog;

public class UserTable 
{
	/**
	 * _ID comes from BaseColumns; declared INTEGER PRIMARY KEY, it aliases SQLite's rowid, so the
	 * row ID insertRow returns for this table is this column's value.
	 */
	private static final String CREATE_TABLE_SQL = "create table "+
			  UserTableColumns.TABLE_NAME+"("+UserTableColumns._ID+		
						  " INTEGER PRIMARY KEY, "+       
						  UserTableColumns.COLUMN_XID+" TEXT DEFAULT NULL, "+ 
						  UserTableColumns.COLUMN_FIRST_NAME+" TEXT DEFAULT NULL, "+ 
						  UserTableColumns.COLUMN_LAST_NAME+" TEXT DEFAULT NULL, "+ 
						  UserTableColumns.COLUMN_IMAGE_URL+" TEXT DEFAULT NULL, "+ 
						  UserTableColumns.COLUMN_IMAGE_PNG+" BLOB, "+ 
						  UserTableColumns.COLUMN_WEIGHT+" REAL, "+                
						  UserTableColumns.COLUMN_HEIGHT+" REAL"+                
						  ");";
	
	// Creates the table
	public static void createTable(SQLiteDatabase db)
	{
			db.execSQL(CREATE_TABLE_SQL);
	}
	
	public static void dropAndRecreate(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		DebugLog.logDb(UserTable.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		
		// IF EXISTS keeps the drop from failing when the table is missing; every existing user row
		// is lost.
		db.execSQL("DROP TABLE IF EXISTS " + UserTableColumns.TABLE_NAME);
		createTable(db);
	}
	
	/**
	 * An instance method that only delegates to the static dropAndRecreate.
	 */
	public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		dropAndRecreate(db,oldVersion,newVersion);
	}
	
}
