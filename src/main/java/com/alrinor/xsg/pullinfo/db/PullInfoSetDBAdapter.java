/*
 * A singleton SQLite wrapper holds one row of message-pull settings: a plain set of fields and a
 * parallel set prefixed c_. onCreate builds the table and inserts a default row, so after creation
 * getPullInfoSet finds a row. editPullInfoSetBean writes a bean back to the row whose id the bean
 * carries. The working order is to read the row, change the bean, then edit, since editing needs
 * the id that reading fills in. Every public method is synchronized, so reads and writes from
 * different threads do not interleave.
 */
package com.alrinor.xsg.pullinfo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrinor.xsg.pullinfo.bean.PullInfoSetBean;

/**
 * 拉取消息设置数据库, 只有一行设置; 建表时写入默认设置行
 */
public class PullInfoSetDBAdapter {

	public static final String DB_NAME = "pullinfoset.db";                       //  数据库名称

	/**
	 * Raising this makes onUpgrade drop the table and recreate only the default row, discarding
	 * all saved settings.
	 */
	private static final int DB_VERSION = 1;

	public static final String TB_NAME_PULL_INFO_SET = "table_pullinfoset";

	public static final String F_ID = "_id";
	public static final String F_GET_INFO_TYPE = "getInfoType";
	public static final String F_INTERVAL_TIME = "intervalTime";
	public static final String F_ALLOW_PULL_TIME = "allowPullTime";
	public static final String F_ALLOW_PULL_TIME_START = "allowPullTime_startTime";
	public static final String F_ALLOW_PULL_TIME_END = "allowPullTime_endTime";
	public static final String F_PULL_NET_TYPE = "pullNetType";
	public static final String F_C_MESSAGE_ID = "c_messageId";
	public static final String F_C_SWITCH = "c_switch";
	public static final String F_C_GET_INFO_TYPE = "c_getInfoType";
	public static final String F_C_INTERVAL_TIME = "c_intervalTime";
	public static final String F_C_ALLOW_PULL_TIME = "c_allowPullTime";
	public static final String F_C_ALLOW_PULL_TIME_START = "c_allowPullTime_startTime";
	public static final String F_C_ALLOW_PULL_TIME_END = "c_allowPullTime_endTime";
	public static final String F_C_PULL_NET_TYPE = "c_pullNetType";

	/** 默认拉取间隔(分钟) */
	private static final String DEFAULT_INTERVAL_TIME = "15";

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static PullInfoSetDBAdapter instance = null;

	private DbHelper dbHelper;

	private PullInfoSetDBAdapter(Context context) {
		dbHelper = new DbHelper(context);
	}

	/**
	 * 获取实例, 第一次调用时用其应用Context创建
	 */
	public synchronized static PullInfoSetDBAdapter getInstance(Context context) {
		// Built on the application Context. The Context passed on later calls is ignored once the
		// instance exists.
		if (instance == null) {
			instance = new PullInfoSetDBAdapter(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 读取设置行, 没有时返回null
	 */
	public synchronized PullInfoSetBean getPullInfoSet() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Ordered by ascending id, so the lowest-id row is read. In a fresh table that is the
		// default row onCreate inserted.
		Cursor cur = db.query(TB_NAME_PULL_INFO_SET, null, null, null, null, null, F_ID + " asc");
		PullInfoSetBean bean = null;
		// An empty table yields null here, so callers must handle a missing settings row.
		if (cur.moveToFirst()) {
			bean = new PullInfoSetBean();
			bean.id = cur.getInt(cur.getColumnIndex(F_ID));
			bean.getInfoType = cur.getString(cur.getColumnIndex(F_GET_INFO_TYPE));
			bean.intervalTime = cur.getString(cur.getColumnIndex(F_INTERVAL_TIME));
			bean.allowPullTime = cur.getString(cur.getColumnIndex(F_ALLOW_PULL_TIME));
			bean.allowPullTime_startTime = cur.getString(cur.getColumnIndex(F_ALLOW_PULL_TIME_START));
			bean.allowPullTime_endTime = cur.getString(cur.getColumnIndex(F_ALLOW_PULL_TIME_END));
			bean.pullNetType = cur.getString(cur.getColumnIndex(F_PULL_NET_TYPE));
			bean.c_messageId = cur.getLong(cur.getColumnIndex(F_C_MESSAGE_ID));
			int switchIndex = cur.getColumnIndex(F_C_SWITCH);
			// The isNull check lets a NULL column stay null in the bean instead of becoming 0. The
			// default row leaves c_switch NULL, so a fresh install reads null.
			bean.c_switch = cur.isNull(switchIndex) ? null : Integer.valueOf(cur.getInt(switchIndex));
			bean.c_getInfoType = cur.getString(cur.getColumnIndex(F_C_GET_INFO_TYPE));
			bean.c_intervalTime = cur.getString(cur.getColumnIndex(F_C_INTERVAL_TIME));
			bean.c_allowPullTime = cur.getString(cur.getColumnIndex(F_C_ALLOW_PULL_TIME));
			bean.c_allowPullTime_startTime = cur.getString(cur.getColumnIndex(F_C_ALLOW_PULL_TIME_START));
			bean.c_allowPullTime_endTime = cur.getString(cur.getColumnIndex(F_C_ALLOW_PULL_TIME_END));
			bean.c_pullNetType = cur.getString(cur.getColumnIndex(F_C_PULL_NET_TYPE));
		}
		cur.close();
		return bean;
	}

	/**
	 * 按id更新设置行
	 */
	public synchronized void editPullInfoSetBean(PullInfoSetBean bean) {
		// Every column is written, so a null field in the bean clears the stored value. The row is
		// chosen by bean.id; an id matching no row updates nothing and raises no error.
		ContentValues ct = new ContentValues();
		ct.put(F_GET_INFO_TYPE, bean.getInfoType);
		ct.put(F_INTERVAL_TIME, bean.intervalTime);
		ct.put(F_ALLOW_PULL_TIME, bean.allowPullTime);
		ct.put(F_ALLOW_PULL_TIME_START, bean.allowPullTime_startTime);
		ct.put(F_ALLOW_PULL_TIME_END, bean.allowPullTime_endTime);
		ct.put(F_PULL_NET_TYPE, bean.pullNetType);
		ct.put(F_C_MESSAGE_ID, bean.c_messageId);
		// c_switch is passed as an Integer, so null stores SQL NULL, which getPullInfoSet reads
		// back as null.
		ct.put(F_C_SWITCH, bean.c_switch);
		ct.put(F_C_GET_INFO_TYPE, bean.c_getInfoType);
		ct.put(F_C_INTERVAL_TIME, bean.c_intervalTime);
		ct.put(F_C_ALLOW_PULL_TIME, bean.c_allowPullTime);
		ct.put(F_C_ALLOW_PULL_TIME_START, bean.c_allowPullTime_startTime);
		ct.put(F_C_ALLOW_PULL_TIME_END, bean.c_allowPullTime_endTime);
		ct.put(F_C_PULL_NET_TYPE, bean.c_pullNetType);
		dbHelper.getWritableDatabase().update(TB_NAME_PULL_INFO_SET, ct, F_ID + "=?", new String[] { String.valueOf(bean.id) });
	}

// -----------------------------------create  db--------------------------------------------
	private static class DbHelper extends SQLiteOpenHelper {

		/**
		 * The file is opened lazily. onCreate, and with it the default row, runs on the first
		 * database access, not on construction.
		 */
		public DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every setting is a text column except the id, c_messageId and c_switch, which are
			// integers.
			String sql = "create table " + TB_NAME_PULL_INFO_SET +
					"(" + F_ID + " integer primary key AUTOINCREMENT," +
					F_GET_INFO_TYPE + " text," +
					F_INTERVAL_TIME + " text," +
					F_ALLOW_PULL_TIME + " text," +
					F_ALLOW_PULL_TIME_START + " text," +
					F_ALLOW_PULL_TIME_END + " text," +
					F_PULL_NET_TYPE + " text," +
					F_C_MESSAGE_ID + " integer," +
					F_C_SWITCH + " integer," +
					F_C_GET_INFO_TYPE + " text," +
					F_C_INTERVAL_TIME + " text," +
					F_C_ALLOW_PULL_TIME + " text," +
					F_C_ALLOW_PULL_TIME_START + " text," +
					F_C_ALLOW_PULL_TIME_END + " text," +
					F_C_PULL_NET_TYPE + " text" + ")";
			db.execSQL(sql);
			// 默认设置行(id为1), 有了它才开始拉取消息
			ContentValues ct = new ContentValues();
			// Only the 15-minute interval and a c_messageId of 0 are set. Every other column
			// starts as NULL and reads back as null. In a fresh table, AUTOINCREMENT gives this
			// row id 1.
			ct.put(F_INTERVAL_TIME, DEFAULT_INTERVAL_TIME);
			ct.put(F_C_MESSAGE_ID, 0);
			db.insert(TB_NAME_PULL_INFO_SET, null, ct);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops the table and rebuilds it with a fresh default row, so previous settings do
			// not survive an upgrade.
			db.execSQL("drop table if exists " + TB_NAME_PULL_INFO_SET);
			onCreate(db);
		}
	}
}
