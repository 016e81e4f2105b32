/*
 * Keeps download progress records and cache-file entries in an SQLite database behind a
 * process-wide singleton. Callers get the instance, call openDataBase before any query or write,
 * and pair each open with closeDataBase; openCount makes the database close only when the last
 * open has been matched. Every data method is synchronized and works on the shared mDatabase, so
 * calling one before openDataBase, or after the count has fallen to zero, meets a null or closed
 * handle. The inner SqliteDB creates both tables and, when DB_VERSION changes, drops and recreates
 * them, so all rows are lost.
 */
package com.alrinor.xsg.frame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/*
 * 数据库管理类
 * 后期如有增加表或字段修改，版本号+1
 */
public class yDBHelper
{
	//数据库信息
	private static final int DB_VERSION = 1;
    /**
     * File name of the database that SqliteDB opens or creates.
     */
    public static final String DB_NAME = "fileDownLoad";	//数据库名称
    public static final String DB_TABLE_NAME = "fileinfo";	//表名称
    /**
     * Table of cache entries, each holding a path string and a time string.
     */
    public static final String DB_TABLE_NAME_CACHE = "cachefile";
    public static final String F_ID = "_id";
	public static final String F_START_POSITION = "startposition";
	public static final String F_END_POSITION = "endposition";
	public static final String F_COMPLETE_SIZE = "completesize";
	public static final String F_FILE_SIZE = "filesize";
	public static final String F_SAVEPATH = "savepath";
	public static final String F_URL = "url";
	public static final String C_ID = "_id";
	public static final String C_CACHE_PATH = "cachepath";
	public static final String C_CACHE_TIME = "cachetime";
	private Context mContext;
	private SQLiteDatabase mDatabase;							//数据库对象
	public static yDBHelper mDBhelper = null;				//dbHelper单例对象
	/**
	 * Counts opens not yet closed: two opens and one close leave the count at 1 and the database
	 * open.
	 */
	private int openCount = 0;									//打开数据库的计数

	private yDBHelper(Context nContext)	{
		mContext = nContext;
	}
	/**
	 * 返回DBHelper单例对象
	 * @param nContext
	 * @return
	 */
	public static synchronized yDBHelper getInstanceOfDBHelper(Context nContext){
		// Only the first Context is kept; later calls return the existing instance and ignore
		// their argument.
		if(mDBhelper == null)
			mDBhelper = new yDBHelper(nContext);
		return mDBhelper;
	}
	/**
	 * 打开数据库
	 */
	public synchronized void openDataBase(){
		openCount ++;
		// An open with no open mDatabase builds a new SqliteDB and sets mDatabase; later opens reuse it.
		// On the first open this runs SqliteDB.onCreate, and after a DB_VERSION change it runs onUpgrade.
		if(mDatabase == null || !mDatabase.isOpen()){
			SqliteDB dbHelper = new SqliteDB(mContext);
			mDatabase = dbHelper.getWritableDatabase();
		}
	}
	/**
	 * 关闭数据库，计数归零时才真正关闭
	 */
	public synchronized void closeDataBase(){
		openCount --;
		// A close without a matching open takes the count below zero, and the database then stays
		// open until enough opens bring the count back to a value that a close reduces to zero.
		if(openCount == 0 && 
				mDatabase != null && mDatabase.isOpen())
			mDatabase.close();
	}
	/**
	 * 插入一条文件记录
	 * @param nFileBean
	 */
	public synchronized void insertFile(yFileBean nFileBean)	{
		ContentValues contentValues = new ContentValues();
		contentValues.put(F_START_POSITION, nFileBean.mStartPos);
		contentValues.put(F_END_POSITION, nFileBean.mEndPos);
		contentValues.put(F_COMPLETE_SIZE, nFileBean.mCompleteSize);
		contentValues.put(F_FILE_SIZE, nFileBean.mFileSize);
		contentValues.put(F_SAVEPATH, nFileBean.mSavePath);
		contentValues.put(F_URL, nFileBean.mUrl);
		// Nothing makes url unique, so inserting the same url twice stores two rows.
		mDatabase.insert(DB_TABLE_NAME, null, contentValues);
	}
	/**
	 * 修改一条文件记录信息
	 * 若不存在 则插入
	 * @param nFileBean
	 */
	public synchronized void updateFile(yFileBean nFileBean){
		// When no row has this url, a row is inserted first and the update below then writes the
		// same values into it, so the method acts as insert-or-update.
		if(getFileByUrl(nFileBean.mUrl) == null)
			insertFile(nFileBean);
		
		ContentValues contentValues = new ContentValues();
		contentValues.put(F_START_POSITION, nFileBean.mStartPos);
		contentValues.put(F_END_POSITION, nFileBean.mEndPos);
		contentValues.put(F_COMPLETE_SIZE, nFileBean.mCompleteSize);
		contentValues.put(F_FILE_SIZE, nFileBean.mFileSize);
		contentValues.put(F_SAVEPATH, nFileBean.mSavePath);
		contentValues.put(F_URL, nFileBean.mUrl);
		String[] paras = {nFileBean.mUrl};
		// Every row whose url matches is updated.
		mDatabase.update(DB_TABLE_NAME, contentValues, F_URL + "=?", paras);
	}
	/**
	 * 删除文件下载记录
	 * @param nUrl
	 */
	public synchronized void deleteFileByUrl(String nUrl)
	{
		String[] paras = {nUrl};
		mDatabase.delete(DB_TABLE_NAME, F_URL + "=?", paras);
	}
	/**
	 * 根据URL查询文件下载信息
	 * @param nUrl
	 * @return
	 */
	public synchronized yFileBean getFileByUrl(String nUrl)	{
		String[] paras = {nUrl};
		Cursor cursor = mDatabase.query(DB_TABLE_NAME, null, F_URL + "=?", paras, null, null, null);
		yFileBean fileBean = null;
		// Only the first matching row is read; null means no row has the url.
		if(cursor.moveToNext()){
			fileBean = new yFileBean();
			fileBean.mUrl = cursor.getString(cursor.getColumnIndex(F_URL));
			fileBean.mSavePath = cursor.getString(cursor.getColumnIndex(F_SAVEPATH));
			// Positions and sizes are read with getInt, so they are held as int values.
			fileBean.mStartPos = cursor.getInt(cursor.getColumnIndex(F_START_POSITION));
			fileBean.mEndPos = cursor.getInt(cursor.getColumnIndex(F_END_POSITION));
			fileBean.mCompleteSize = cursor.getInt(cursor.getColumnIndex(F_COMPLETE_SIZE));
			fileBean.mFileSize = cursor.getInt(cursor.getColumnIndex(F_FILE_SIZE));
		}
		cursor.close();
		return fileBean;
	}
	/**
	 * 插入缓存文件信息
	 * @param nCacheName
	 * @param nCacheTime
	 */
	public synchronized void insertCacheFileInfo(String nCacheName, String nCacheTime){
		ContentValues contentValues = new ContentValues();
		contentValues.put(C_CACHE_PATH, nCacheName);
		contentValues.put(C_CACHE_TIME, nCacheTime);
		mDatabase.insert(DB_TABLE_NAME_CACHE, null, contentValues);
	}
	/**
	 * 按缓存时间删除缓存文件信息
	 * @param nCacheTime
	 */
	public synchronized void deleteCacheFileInfoByTime(String nCacheTime){
		String[] paras = {nCacheTime};
		// Removes every cache row whose time string equals nCacheTime exactly.
		mDatabase.delete(DB_TABLE_NAME_CACHE, C_CACHE_TIME + "=?", paras);
	}
	/**
	 * 获取所有缓存文件信息
	 * @return
	 */
	public synchronized ArrayList<String> getAllCacheLileInfo(){
		Cursor cursor = mDatabase.query(DB_TABLE_NAME_CACHE, null, null, null, null, null, null);
		ArrayList<String> cachefileList = new ArrayList<String>();
		while(cursor.moveToNext()){
			// Each entry is path + "@@@" + time, so path "/a/b" and time "123" give "/a/b@@@123".
			String strData = cursor.getString(cursor.getColumnIndex(C_CACHE_PATH)) + 
					"@@@" + cursor.getString(cursor.getColumnIndex(C_CACHE_TIME));
			cachefileList.add(strData);
		}
		cursor.close();
		return cachefileList;
	}
	
	/**
	 * 实现数据库版本控制
	 *
	 */
	private class SqliteDB extends SQLiteOpenHelper
	{
		public SqliteDB(Context context) {
			// DB_VERSION decides whether opening the database runs onCreate, onUpgrade or neither.
			super(context, DB_NAME, null, DB_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			//文件下载表创建
			String sql = new String();
			// The download table has an autoincrement _id plus integer range and size columns and
			// text columns for save path and url.
			sql = "create table " + DB_TABLE_NAME + "(" + F_ID + " integer primary key AUTOINCREMENT,"  
	    	    + F_START_POSITION + " integer,"
	    	    + F_END_POSITION + " integer,"
	    	    + F_FILE_SIZE + " integer," 
	    	    + F_COMPLETE_SIZE + " integer,"
	    	    + F_SAVEPATH + " text," 
	    	    + F_URL + " text" + ")";
	        db.execSQL(sql);
	        //缓存文件表创建
	        sql = new String();
	        sql = "create table " + DB_TABLE_NAME_CACHE + "(" + C_ID + " integer primary key AUTOINCREMENT,"  
	    	    + C_CACHE_PATH + " text,"
	    	    + C_CACHE_TIME + " text" + ")";
	        db.execSQL(sql);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) 
		{
			// Upgrading discards both tables and all their rows, then rebuilds the current schema
			// through onCreate.
			db.execSQL("drop table if exists " + DB_TABLE_NAME);
			db.execSQL("drop table if exists " + DB_TABLE_NAME_CACHE);
			onCreate(db);
		}
	}
}
