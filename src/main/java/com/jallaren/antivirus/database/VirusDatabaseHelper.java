/*
 * Creates the single virus table in virus.db on first creation. With version 1 and an empty
 * onUpgrade, the schema does not change afterwards.
 */
package com.jallaren.antivirus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Signatures of apps the cloud judged malicious (security 10), filled by CloudHandler.
 */
public final class VirusDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "virus.db";
	private static final int DATABASE_VERSION = 1;

	public VirusDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// virusid is an integer primary key, so SQLite uses it as the rowid and assigns one when
		// an insert gives none.
		db.execSQL("create table if not exists virus (virusid integer primary key, apkname text, installpath text, sf blob, rsa blob, name text, desc text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
