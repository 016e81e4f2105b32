/*
 * Stores province, city and district lists in a local SQLite database, citynet.db, in three tables
 * whose rows point to their parent through the father column. setmContext must store a context
 * before any other method runs, because each one builds a fresh DbHelper from mContext, opens a
 * writable database and closes it in a finally block. All methods are synchronized on the class,
 * so a clear and an insert never interleave. No column except the autoincrement id is unique, so
 * inserting the same list twice without delAllTable in between stores duplicate rows.
 */
package com.alrinor.xsg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrinor.xsg.bean.Area;
import com.alrinor.xsg.bean.City;
import com.alrinor.xsg.bean.Province;

import java.util.ArrayList;

/**
 * 从网络更新的省市区地址数据库。setmContext 必须先调用。
 * Each method opens the database and closes it before returning.
 */
public class CityNetDBHelper {

	public static final String DB_NAME = "citynet.db";                       //  数据库名称

	/**
	 * Raising this value makes onUpgrade drop all three tables and recreate them empty.
	 */
	private static final int DB_VERSION = 1;

	public static final String TB_NAME_PROVINCE = "table_province";          //  省
	public static final String TB_NAME_CITY = "table_city";                  //  市
	public static final String TB_NAME_AREA = "table_area";                  //  区县

	public static final String F_ID = "_id";
	public static final String F_PROVINCE_ID = "provinceId";
	public static final String F_PROVINCE_NAME = "provinceName";
	public static final String F_CITY_ID = "cityId";
	public static final String F_CITY_NAME = "cityName";
	public static final String F_AREA_ID = "areaId";
	public static final String F_AREA_NAME = "areaName";
	public static final String F_FATHER = "father";                 // 上级id: 市的省id, 区县的市id
	public static final String F_IS_SHOW = "isShow";                // 是否有子节点
	public static final String F_POST_CODE = "postCode";            // 邮编

	/**
	 * Keeps the application context rather than the one passed in, so this static field never
	 * references an Activity; it is null until setmContext runs.
	 */
	private static Context mContext;

	public static void setmContext(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * 清空省市区三张表
	 */
	public static synchronized void delAllTable() {
		// Deletes every row but keeps the schema; SQLite does not reset AUTOINCREMENT counters on
		// delete, so new ids continue from the old highest.
		SQLiteDatabase db = new DbHelper(mContext).getWritableDatabase();
		try {
			db.delete(TB_NAME_PROVINCE, null, null);
			db.delete(TB_NAME_CITY, null, null);
			db.delete(TB_NAME_AREA, null, null);
		} finally {
			db.close();
		}
	}

	public static synchronized void insertProvinceList(ArrayList<Province> provinceList) {
		SQLiteDatabase db = new DbHelper(mContext).getWritableDatabase();
		// One transaction covers the whole list: the rows commit only after
		// setTransactionSuccessful, and an exception ends the transaction without it, rolling back
		// every insert of this call.
		db.beginTransaction();
		try {
			for (Province province : provinceList) {
				ContentValues ct = new ContentValues();
				ct.put(F_PROVINCE_ID, province.provinceId);
				ct.put(F_PROVINCE_NAME, province.provincName);
				// insert returns -1 for a row that fails instead of throwing, so that row is
				// skipped while the rest still commit.
				db.insert(TB_NAME_PROVINCE, null, ct);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public static synchronized void insertCityList(ArrayList<City> cityList) {
		SQLiteDatabase db = new DbHelper(mContext).getWritableDatabase();
		db.beginTransaction();
		try {
			for (City city : cityList) {
				ContentValues ct = new ContentValues();
				ct.put(F_CITY_ID, city.cityID);
				ct.put(F_CITY_NAME, city.cityName);
				// father holds the id of the province this city belongs to; isShow is stored as
				// text like every other column.
				ct.put(F_FATHER, city.father);
				ct.put(F_IS_SHOW, city.isShow);
				db.insert(TB_NAME_CITY, null, ct);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public static synchronized void insertAreaList(ArrayList<Area> areaList) {
		SQLiteDatabase db = new DbHelper(mContext).getWritableDatabase();
		db.beginTransaction();
		try {
			for (Area area : areaList) {
				ContentValues ct = new ContentValues();
				ct.put(F_AREA_ID, area.areaId);
				ct.put(F_AREA_NAME, area.areaName);
				// For areas, father holds the parent city id.
				ct.put(F_FATHER, area.father);
				ct.put(F_IS_SHOW, area.isShow);
				ct.put(F_POST_CODE, area.postCode);
				db.insert(TB_NAME_AREA, null, ct);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

// -----------------------------------create  db--------------------------------------------
	private static class DbHelper extends SQLiteOpenHelper {

		/**
		 * A new helper is built on each call; onCreate runs only when the database file does not
		 * exist yet.
		 */
		public DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String sql = "create table " + TB_NAME_PROVINCE +
					"(" + F_ID + " integer primary key AUTOINCREMENT," +
					F_PROVINCE_ID + " text," +
					F_PROVINCE_NAME + " text" + ")";
			db.execSQL(sql);
			sql = "create table " + TB_NAME_CITY +
					"(" + F_ID + " integer primary key AUTOINCREMENT," +
					F_CITY_ID + " text," +
					F_CITY_NAME + " text," +
					F_FATHER + " text," +
					F_IS_SHOW + " text" + ")";
			db.execSQL(sql);
			sql = "create table " + TB_NAME_AREA +
					"(" + F_ID + " integer primary key AUTOINCREMENT," +
					F_AREA_ID + " text," +
					F_AREA_NAME + " text," +
					F_FATHER + " text," +
					F_IS_SHOW + " text," +
					F_POST_CODE + " text" + ")";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops all three tables and recreates them empty, so an upgrade keeps no stored
			// addresses.
			db.execSQL("drop table if exists " + TB_NAME_PROVINCE);
			db.execSQL("drop table if exists " + TB_NAME_CITY);
			db.execSQL("drop table if exists " + TB_NAME_AREA);
			onCreate(db);
		}
	}
}
