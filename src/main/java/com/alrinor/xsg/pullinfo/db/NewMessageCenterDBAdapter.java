/*
 * A process-wide singleton wraps one SQLite database with two tables. The first holds list
 * entries: system messages plus one entry row per Q&A conversation. The second holds the Q&A
 * messages themselves. saveData writes a pull result in one transaction, inserting messages and
 * then updating or creating each conversation's entry. Readers load the list newest first or one
 * conversation oldest first, count unread rows, or find the highest server message id across both
 * tables. Every public method is synchronized on the class or instance, so calls from different
 * threads run one at a time.
 */
package com.alrinor.xsg.pullinfo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.pullinfo.bean.NewPublicMessageBean;
import com.alrinor.xsg.pullinfo.bean.NewPullInfoBean;
import com.alrinor.xsg.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.xsg.pullinfo.bean.NewUserPrivateMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心数据库。
 * table_first_dimension: 消息中心列表, 系统推送消息(dimensionId "0")和每个问答会话的入口各占一行;
 * table_second_dimension: 问答会话中的消息。
 * 未读数都按 isRead=0 统计, 会话入口行本身记为已读, 其未读数由第二维度表的消息给出。
 */
public class NewMessageCenterDBAdapter {

	private static final String TAG = "NewMessageCenterDBAdapter";

	public static final String DB_NAME = "messagecenter.db";                       //  数据库名称

	/**
	 * Raising this runs onUpgrade, which drops both tables and every stored message.
	 */
	private static final int DB_VERSION = 1;

	public static final String TB_NAME_FIRST_DIMENSION = "table_first_dimension";    //  消息中心列表
	public static final String TB_NAME_SECOND_DIMENSION = "table_second_dimension";  //  问答消息

	/**
	 * The row key in both tables. deleteDataById matches on it, and both list queries use it to
	 * break ties in time.
	 */
	public static final String F_ID = "_id";
	/**
	 * The schema declares this column integer. Numeric strings stored in it are kept as integers,
	 * so max and comparisons treat them as numbers.
	 */
	public static final String F_MESSAGE_ID = "messageId";           // 服务端消息id
	public static final String F_USER_ID = "userId";
	public static final String F_DIMENSION_ID = "dimensionId";
	public static final String F_DIMENSION_TYPE = "dimensionType";
	public static final String F_STYLE_ID = "styleId";
	public static final String F_FLAG = "flag";                      // 1-客户提问，2-客服回复
	public static final String F_TITLE = "title";
	public static final String F_SUB_TITLE = "subTitle";
	public static final String F_CONTENT = "content";
	public static final String F_SUB_CONTENT = "subContent";
	public static final String F_PHOTO = "photo";
	public static final String F_CONTENT_PHOTO_URL = "contentphotourl";
	public static final String F_CONTENT_BIG_PHOTO_URL = "contentBigphotourl";
	public static final String F_SKIP_FLAG = "skipflag";
	public static final String F_TARGET_PAGE_TYPE = "targetPageType";
	public static final String F_URI = "uri";
	public static final String F_PARAM = "param";
	/**
	 * The schema declares this column text. Queries cast it to integer so that, for example, "900"
	 * sorts before "1200" rather than after it as a string would.
	 */
	public static final String F_ADD_TIME = "addTime";                // 毫秒
	public static final String F_IS_READ = "isRead";                  // 0 未读, 1 已读

	/**
	 * Created lazily by getInstance and never released. It holds the application Context.
	 */
	private static NewMessageCenterDBAdapter instance = null;

	private DbHelper dbHelper;

	private NewMessageCenterDBAdapter(Context context) {
		dbHelper = new DbHelper(context);
	}

	/**
	 * 获取实例, 第一次调用时用其应用Context创建
	 */
	public synchronized static NewMessageCenterDBAdapter getInstance(Context context) {
		// Wraps the application Context, so the static instance does not keep the caller's Context
		// alive. The Context passed on any later call is ignored.
		if (instance == null) {
			instance = new NewMessageCenterDBAdapter(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 保存拉取到的消息: 系统推送消息进第一维度表; 问答消息进第二维度表, 并新建或更新其会话在第一维度表中的入口
	 */
	public synchronized void saveData(NewPullInfoBean pullInfoBean) {
		// All writes in this call share one transaction. An exception thrown before
		// setTransactionSuccessful discards every row written so far.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Each system message becomes a new row. Nothing looks for an existing messageId, so
			// saving the same message twice stores two rows.
			for (NewPublicMessageBean bean : pullInfoBean.getPublicMessagesList()) {
				ContentValues ct = new ContentValues();
				ct.put(F_MESSAGE_ID, bean.messageId);
				ct.put(F_TITLE, bean.title);
				ct.put(F_SUB_TITLE, bean.subTitle);
				ct.put(F_CONTENT, bean.content);
				ct.put(F_SUB_CONTENT, bean.subContent);
				ct.put(F_PHOTO, bean.photo);
				ct.put(F_CONTENT_PHOTO_URL, bean.contentphotourl);
				ct.put(F_CONTENT_BIG_PHOTO_URL, bean.contentBigphotourl);
				ct.put(F_SKIP_FLAG, bean.skipflag);
				ct.put(F_TARGET_PAGE_TYPE, bean.targetPageType);
				ct.put(F_URI, bean.uri);
				ct.put(F_PARAM, bean.param);
				ct.put(F_ADD_TIME, bean.addTime);
				// Dimension id "0" marks a system message. isRead 0 makes it count in
				// getCountOfUnRead for this table until updateIsReadForMessageId marks it read.
				ct.put(F_DIMENSION_ID, "0");
				ct.put(F_DIMENSION_TYPE, "");
				ct.put(F_IS_READ, 0);
				db.insert(TB_NAME_FIRST_DIMENSION, null, ct);
			}
			for (NewUserPrivateMessageBean privateBean : pullInfoBean.getUserPrivateMessagesList()) {
				ArrayList<NewQAndAMessageBean> qAndAMessageList = privateBean.getqAndAMessageList();
				// Messages are stored first, each with whatever dimensionId and isRead its bean
				// carries. The list entry is then written from the same list.
				for (NewQAndAMessageBean bean : qAndAMessageList) {
					insertQandAMessage(db, bean);
				}
				// 会话入口: 显示会话标题和最后一条消息
				ContentValues ct = new ContentValues();
				// The entry shows the conversation title on both lines, and the last message's
				// content and time when there is one.
				ct.put(F_TITLE, privateBean.getTitle());
				ct.put(F_SUB_TITLE, privateBean.getTitle());
				ct.put(F_DIMENSION_TYPE, privateBean.getDimensiontype());
				// With an empty message list, only title, subtitle and type are written. An
				// existing entry then keeps its previous content and time, and so its place in the
				// list.
				if (qAndAMessageList.size() > 0) {
					NewQAndAMessageBean last = qAndAMessageList.get(qAndAMessageList.size() - 1);
					ct.put(F_CONTENT, last.content);
					ct.put(F_SUB_CONTENT, last.content);
					ct.put(F_ADD_TIME, last.addTime);
				}
				String[] conStrings = { privateBean.getDimensionid() };
				// Update first, then insert only if needed. For example, a conversation already
				// listed updates 1 row and skips the insert, while a first-seen conversation
				// updates 0 rows and gets a new entry.
				int rows = db.update(TB_NAME_FIRST_DIMENSION, ct, F_DIMENSION_ID + "=?", conStrings);
				if (rows == 0) {
					// Only a new entry gets the dimension id and the fixed navigation values: skip
					// flag "0", page type "2" and AlrinorAnswerActivity as uri. Later updates
					// leave these and isRead untouched.
					ct.put(F_DIMENSION_ID, privateBean.getDimensionid());
					ct.put(F_SKIP_FLAG, "0");
					ct.put(F_TARGET_PAGE_TYPE, "2");
					ct.put(F_URI, "AlrinorAnswerActivity");
					ct.put(F_IS_READ, 1);
					db.insert(TB_NAME_FIRST_DIMENSION, null, ct);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			// Commits only if setTransactionSuccessful was reached; otherwise the whole call's
			// rows are rolled back.
			db.endTransaction();
		}
		// Reached only when no exception escaped the transaction block.
		yLog.i(TAG, "保存消息: " + pullInfoBean.getPublicMessagesList().size() + " 条系统消息, "
				+ pullInfoBean.getUserPrivateMessagesList().size() + " 个会话");
	}

	/**
	 * 保存一条问答消息(本地发出的提问或自动回复)
	 */
	public synchronized void saveQandAMessage(NewQAndAMessageBean bean) {
		// Runs as a single insert outside any transaction. It does not update the conversation's
		// list entry, which keeps its earlier content and time.
		insertQandAMessage(dbHelper.getWritableDatabase(), bean);
	}

	/**
	 * 某个会话的全部问答消息, 按时间先后
	 */
	public synchronized List<NewQAndAMessageBean> getQAndAMessageWithDimensionId(String dimensionId) {
		List<NewQAndAMessageBean> list = new ArrayList<NewQAndAMessageBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Orders by numeric addTime, then by row id, so messages with the same time keep their
		// insertion order.
		Cursor cur = db.query(TB_NAME_SECOND_DIMENSION, null, F_DIMENSION_ID + "=?", new String[] { dimensionId },
				null, null, "cast(" + F_ADD_TIME + " as integer) asc, " + F_ID + " asc");
		while (cur.moveToNext()) {
			NewQAndAMessageBean bean = new NewQAndAMessageBean();
			bean.id = cur.getLong(cur.getColumnIndex(F_ID));
			bean.messageId = cur.getString(cur.getColumnIndex(F_MESSAGE_ID));
			bean.userId = cur.getString(cur.getColumnIndex(F_USER_ID));
			bean.dimensionId = cur.getString(cur.getColumnIndex(F_DIMENSION_ID));
			bean.styleId = cur.getString(cur.getColumnIndex(F_STYLE_ID));
			bean.flag = cur.getString(cur.getColumnIndex(F_FLAG));
			bean.title = cur.getString(cur.getColumnIndex(F_TITLE));
			bean.content = cur.getString(cur.getColumnIndex(F_CONTENT));
			bean.contentphotourl = cur.getString(cur.getColumnIndex(F_CONTENT_PHOTO_URL));
			bean.contentBigphotourl = cur.getString(cur.getColumnIndex(F_CONTENT_BIG_PHOTO_URL));
			bean.targetPageType = cur.getString(cur.getColumnIndex(F_TARGET_PAGE_TYPE));
			bean.uri = cur.getString(cur.getColumnIndex(F_URI));
			bean.param = cur.getString(cur.getColumnIndex(F_PARAM));
			bean.addTime = cur.getString(cur.getColumnIndex(F_ADD_TIME));
			bean.isRead = cur.getInt(cur.getColumnIndex(F_IS_READ));
			list.add(bean);
		}
		cur.close();
		return list;
	}

	/**
	 * 消息中心列表(第一维度表), 新的在前
	 */
	public synchronized List<NewPublicMessageBean> getFirstDimensionList() {
		List<NewPublicMessageBean> list = new ArrayList<NewPublicMessageBean>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Newest first by numeric addTime; on equal times, the row inserted later comes first. A
		// conversation entry sorts by the time of the last message written into it by saveData.
		Cursor cur = db.query(TB_NAME_FIRST_DIMENSION, null, null, null, null, null,
				"cast(" + F_ADD_TIME + " as integer) desc, " + F_ID + " desc");
		while (cur.moveToNext()) {
			NewPublicMessageBean bean = new NewPublicMessageBean();
			bean.id = cur.getLong(cur.getColumnIndex(F_ID));
			bean.messageId = cur.getString(cur.getColumnIndex(F_MESSAGE_ID));
			bean.title = cur.getString(cur.getColumnIndex(F_TITLE));
			bean.subTitle = cur.getString(cur.getColumnIndex(F_SUB_TITLE));
			bean.content = cur.getString(cur.getColumnIndex(F_CONTENT));
			bean.subContent = cur.getString(cur.getColumnIndex(F_SUB_CONTENT));
			bean.photo = cur.getString(cur.getColumnIndex(F_PHOTO));
			bean.contentphotourl = cur.getString(cur.getColumnIndex(F_CONTENT_PHOTO_URL));
			bean.contentBigphotourl = cur.getString(cur.getColumnIndex(F_CONTENT_BIG_PHOTO_URL));
			bean.skipflag = cur.getString(cur.getColumnIndex(F_SKIP_FLAG));
			bean.targetPageType = cur.getString(cur.getColumnIndex(F_TARGET_PAGE_TYPE));
			bean.uri = cur.getString(cur.getColumnIndex(F_URI));
			bean.param = cur.getString(cur.getColumnIndex(F_PARAM));
			bean.addTime = cur.getString(cur.getColumnIndex(F_ADD_TIME));
			bean.dimensionId = cur.getString(cur.getColumnIndex(F_DIMENSION_ID));
			bean.dimensionType = cur.getString(cur.getColumnIndex(F_DIMENSION_TYPE));
			bean.isRead = cur.getInt(cur.getColumnIndex(F_IS_READ));
			list.add(bean);
		}
		cur.close();
		return list;
	}

	/**
	 * 根据行id删除一条数据
	 * @param tableName table_first_dimension 或 table_second_dimension
	 */
	public synchronized void deleteDataById(String tableName, long id) {
		// Only the id is a bound argument, and tableName must be one of the two table constants.
		// Deleting a conversation entry leaves its messages in the second table.
		dbHelper.getWritableDatabase().delete(tableName, F_ID + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 系统推送消息置为已读
	 */
	public synchronized void updateIsReadForMessageId(String messageId) {
		ContentValues ct = new ContentValues();
		ct.put(F_IS_READ, 1);
		// Marks every list row carrying this messageId. Conversation entries have no messageId, so
		// this never changes them.
		dbHelper.getWritableDatabase().update(TB_NAME_FIRST_DIMENSION, ct, F_MESSAGE_ID + "=?", new String[] { messageId });
	}

	/**
	 * 会话中的问答消息全部置为已读
	 */
	public synchronized void updateIsReadForDimensionId(String dimensionId) {
		ContentValues ct = new ContentValues();
		ct.put(F_IS_READ, 1);
		// Marks every message in the conversation, the customer's own questions included.
		dbHelper.getWritableDatabase().update(TB_NAME_SECOND_DIMENSION, ct, F_DIMENSION_ID + "=?", new String[] { dimensionId });
	}

	/**
	 * 某张表的未读条数
	 */
	public synchronized int getCountOfUnRead(String tableName) {
		// For the first table this counts unread system messages only, because entries are
		// inserted as read. Unread Q&A messages need a call with the second table's name.
		return count(tableName, F_IS_READ + "=?", new String[] { "0" });
	}

	/**
	 * 某个会话的未读问答消息条数
	 */
	public synchronized int getCountOfUnReadForDimensionId(String dimensionId) {
		return count(TB_NAME_SECOND_DIMENSION, F_DIMENSION_ID + "=? and " + F_IS_READ + "=?", new String[] { dimensionId, "0" });
	}

	/**
	 * 已保存的最大服务端消息id, 没有时为0; 拉取时只要比它新的消息
	 */
	public synchronized long getMaxMessageId() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Starts at 0, so an empty database reports 0. For example, a first table maximum of 120
		// and a second of 135 give 135.
		long maxId = 0;
		String[] tables = { TB_NAME_FIRST_DIMENSION, TB_NAME_SECOND_DIMENSION };
		for (String table : tables) {
			// 按数值比较, 空串记为0, 本地消息(null)不计
			Cursor cur = db.query(table, new String[] { "max(cast(" + F_MESSAGE_ID + " as integer))" }, null, null, null, null, null);
			// max over no rows still returns one row, holding NULL. The isNull check skips that
			// row rather than reading it as 0.
			if (cur.moveToFirst() && !cur.isNull(0)) {
				maxId = Math.max(maxId, cur.getLong(0));
			}
			cur.close();
		}
		return maxId;
	}

	//----------------------------------- 以下内部 调用方法 -----------------------------------------------------

	private int count(String tableName, String selection, String[] selectionArgs) {
		// count(*) without grouping returns exactly one row, so num is the count, 0 when nothing
		// matches.
		Cursor cur = dbHelper.getReadableDatabase().query(tableName, new String[] { "count(*)" }, selection, selectionArgs,
				null, null, null);
		int num = 0;
		if (cur.moveToFirst()) {
			num = cur.getInt(0);
		}
		cur.close();
		return num;
	}

	/**
	 * Takes the database handle from the caller, so saveData can run it inside its transaction
	 * while saveQandAMessage passes a fresh writable handle.
	 */
	private void insertQandAMessage(SQLiteDatabase db, NewQAndAMessageBean bean) {
		ContentValues ct = new ContentValues();
		ct.put(F_MESSAGE_ID, bean.messageId);
		ct.put(F_USER_ID, bean.userId);
		ct.put(F_DIMENSION_ID, bean.dimensionId);
		ct.put(F_STYLE_ID, bean.styleId);
		ct.put(F_FLAG, bean.flag);
		ct.put(F_TITLE, bean.title);
		ct.put(F_CONTENT, bean.content);
		ct.put(F_CONTENT_PHOTO_URL, bean.contentphotourl);
		ct.put(F_CONTENT_BIG_PHOTO_URL, bean.contentBigphotourl);
		ct.put(F_TARGET_PAGE_TYPE, bean.targetPageType);
		ct.put(F_URI, bean.uri);
		ct.put(F_PARAM, bean.param);
		ct.put(F_ADD_TIME, bean.addTime);
		// isRead comes from the bean, so each pulled reply or local question decides its own
		// unread state.
		ct.put(F_IS_READ, bean.isRead);
		db.insert(TB_NAME_SECOND_DIMENSION, null, ct);
	}

// -----------------------------------create  db--------------------------------------------
	private static class DbHelper extends SQLiteOpenHelper {

		/**
		 * The file is not opened here. SQLiteOpenHelper creates it and runs onCreate on the first
		 * getReadableDatabase or getWritableDatabase call.
		 */
		public DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The messageId columns get integer affinity and addTime gets text affinity, which is
			// why the queries cast both.
			String sql = "create table " + TB_NAME_FIRST_DIMENSION +
					"(" + F_ID + " integer primary key AUTOINCREMENT," +
					F_MESSAGE_ID + " integer," +
					F_TITLE + " text," +
					F_SUB_TITLE + " text," +
					F_CONTENT + " text," +
					F_SUB_CONTENT + " text," +
					F_PHOTO + " text," +
					F_CONTENT_PHOTO_URL + " text," +
					F_CONTENT_BIG_PHOTO_URL + " text," +
					F_SKIP_FLAG + " text," +
					F_TARGET_PAGE_TYPE + " text," +
					F_URI + " text," +
					F_PARAM + " text," +
					F_ADD_TIME + " text," +
					F_DIMENSION_ID + " text," +
					F_DIMENSION_TYPE + " text," +
					F_IS_READ + " integer" + ")";
			db.execSQL(sql);
			sql = "create table " + TB_NAME_SECOND_DIMENSION +
					"(" + F_ID + " integer primary key AUTOINCREMENT," +
					F_MESSAGE_ID + " integer," +
					F_USER_ID + " text," +
					F_DIMENSION_ID + " text," +
					F_STYLE_ID + " text," +
					F_FLAG + " text," +
					F_TITLE + " text," +
					F_CONTENT + " text," +
					F_CONTENT_PHOTO_URL + " text," +
					F_CONTENT_BIG_PHOTO_URL + " text," +
					F_TARGET_PAGE_TYPE + " text," +
					F_URI + " text," +
					F_PARAM + " text," +
					F_ADD_TIME + " text," +
					F_IS_READ + " integer" + ")";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops both tables without migrating anything, so all saved messages are lost when
			// DB_VERSION rises.
			db.execSQL("drop table if exists " + TB_NAME_FIRST_DIMENSION);
			db.execSQL("drop table if exists " + TB_NAME_SECOND_DIMENSION);
			onCreate(db);
		}
	}
}
