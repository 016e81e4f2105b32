/*
 * Creates the cloud cache tables in cloudscan.db. createTables runs both on first creation and on
 * every open. Its create-if-not-exists statements leave existing tables and rows untouched, which
 * is how dropped tables return, empty. The version is 1 and onUpgrade does nothing.
 */
package com.jallaren.antivirus.cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cloud verdict cache. CloudDao reads rsa of cloudapkinfo by position (13), so the column order
 * below must stay. CloudDao.dropTables drops securitylevel, review and romsecuritylevel, and the
 * next open creates them again.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "cloudscan.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// Recreating here, not only in onCreate, is what restores tables dropped while the
		// database already exists.
		super.onOpen(db);
		// tables dropped by CloudDao.dropTables
		createTables(db);
	}

	/**
	 * Empty, so raising the version would change nothing in the schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static void createTables(SQLiteDatabase db) {
		// With id at position 0, rsa is the fourteenth column, at position 13. Adding a column
		// before it would shift that position.
		db.execSQL("create table if not exists cloudapkinfo (id integer primary key autoincrement, serverId text, first text, myscore text, apkname text, security text, wanted text, virusName text, score text, cntUniq text, Note text, Reason text, Advice text, rsa blob, versionCode text, versionName text, size text, cnt text, rclass text, dclass text)");
		db.execSQL("create table if not exists review (id integer primary key autoincrement, serverId text, apkname text, uid text, date text, score text, content text)");
		db.execSQL("create table if not exists securitylevel (id integer primary key autoincrement, securityid text, text text)");
		db.execSQL("create table if not exists romsecuritylevel (id integer primary key autoincrement, romsecurityid text, text text, romadvice text)");
		db.execSQL("create table if not exists detectsecuritylevel (id integer primary key autoincrement, securityid text, text text)");
	}
}
