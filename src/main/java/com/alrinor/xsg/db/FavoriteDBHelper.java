/*
 * Stores favorited products in a separate SQLite file as text id and price pairs under an
 * autoincrement f_id key. Each method opens its own connection from the helper and closes it
 * before returning. Exceptions are caught and printed rather than passed to callers.
 */
package com.alrinor.xsg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrinor.xsg.bean.FavoriteItemBean;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

public class FavoriteDBHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "favorite.db";
	public static final int DATABASE_VERSION = 1;

	public static final String TABLE_NAME = "favorite";

	public static final String ID = "id";
	public static final String PRICE = "price";
	public static final String F_ID = "f_id";

	public FavoriteDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table " + TABLE_NAME + "(" + F_ID
				+ " integer primary key AUTOINCREMENT," + ID + " text" + ","
				+ PRICE + "  text" + ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops the table, discarding all saved favorites.
		db.execSQL("drop table if exists " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * 获取收藏商品列表 from DB
	 * 
	 * @return
	 */
	public ArrayList<FavoriteItemBean> getFavoriteListFromDB() {
		Cursor cursor = null;
		ArrayList<FavoriteItemBean> dbFavoriteList = new ArrayList<FavoriteItemBean>();
		SQLiteDatabase db = this.getReadableDatabase();
		String[] columns = { ID, PRICE };
		try {
			cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
			// An exception stops the loop, and the rows gathered so far are still returned.
			while (cursor.moveToNext()) {
				FavoriteItemBean bean = new FavoriteItemBean();
				// The positions 0 and 1 follow the order of the columns array, id then price.
				bean.id = cursor.getString(0);
				bean.price = cursor.getString(1);
				dbFavoriteList.add(bean);
				yLog.i("@@@@@@", bean.id + "@" + bean.price);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// db is closed only when the query produced a cursor, so a failure inside query leaves
			// the connection open.
			if (cursor != null) {
				cursor.close();
				db.close();
			}
		}
		return dbFavoriteList;
	}

	/**
	 * 收藏商品
	 * 
	 * @param bean
	 *            :FavoriteItemBean
	 */
	public void insertFavorite(FavoriteItemBean bean) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put(ID, bean.id);
			cv.put(PRICE, bean.price);
			// No duplicate check is made, so favoriting the same id twice stores two rows.
			db.insert(TABLE_NAME, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}

	}
	/**
	 * 取消收藏 （根据产品id）
	 * @param id
	 */
	public void delFavorite(String id){
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Removes every row with this id, including duplicates left by insertFavorite.
			db.delete(TABLE_NAME, ID+"=?", new String[]{id});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
}
