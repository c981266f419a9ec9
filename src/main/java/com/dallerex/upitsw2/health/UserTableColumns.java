/*
 * Names the user table and its columns for UserTable's CREATE statement and checkUserProjection;
 * _ID and _COUNT come from BaseColumns, and "first" and "last" are the same keys UserProfile reads
 * from JSON.
 */
package com.dallerex.upitsw2.health;

import android.provider.BaseColumns;

public abstract class UserTableColumns implements BaseColumns
{
    // Columns
	
    public static final String TABLE_NAME = "user_table";
	public static final String COLUMN_XID = "xid"; // USER
	public static final String COLUMN_FIRST_NAME = "first";
	public static final String COLUMN_LAST_NAME = "last";
	public static final String COLUMN_IMAGE_URL = "image_url";
	public static final String COLUMN_IMAGE_PNG = "image_png";
	public static final String COLUMN_WEIGHT = "weight";
	public static final String COLUMN_HEIGHT = "height";
	
}
