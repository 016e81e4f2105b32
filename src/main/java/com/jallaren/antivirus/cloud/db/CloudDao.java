/*
 * Reads and writes the cloud scan tables in a local SQLite database. loadApkInfos turns each
 * cloudapkinfo row into an ApkInfo, attaching its reviews and the texts found by matching its
 * security, rclass and dclass codes against three lookup tables held in memory for that call. The
 * public methods synchronize on one static lock shared by every instance, so separate CloudDao
 * objects never run their queries or writes at the same time. An instance opens its database in
 * the constructor and must not be used after close.
 */
package com.jallaren.antivirus.cloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jallaren.antivirus.cloud.entity.Review;
import com.jallaren.antivirus.cloud.entity.SecurityLevel;
import com.jallaren.antivirus.cloud.ApkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CloudDao {
	/**
	 * Static, so the lock covers every CloudDao instance as well as the database open in each
	 * constructor.
	 */
	private static Object LOCK = new Object();
	
	private DatabaseHelper helper = null;
	private SQLiteDatabase database = null;
	
	public CloudDao(Context context) {
		synchronized (LOCK) {
			helper = new DatabaseHelper(context);
			database = helper.getReadableDatabase();
		}
	}
	
	/**
	 * Takes no lock itself; its only caller, loadApkInfos, already holds LOCK. Returns an empty
	 * list when no review matches.
	 */
	private List queryReviews(String apkname, String serverId) {
		Cursor cursor = database.rawQuery("select * from review where apkname=? and serverId=? ", new String[]{apkname, serverId});
		List reviews = new ArrayList();
		while (cursor.moveToNext()) {
			Review review = new Review();
			review.setId(cursor.getString(cursor.getColumnIndex("id")));
			review.setServerId(cursor.getString(cursor.getColumnIndex("serverId")));
			review.setApkName(cursor.getString(cursor.getColumnIndex("apkname")));
			review.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			review.setDate(cursor.getString(cursor.getColumnIndex("date")));
			review.setScore(cursor.getString(cursor.getColumnIndex("score")));
			review.setContent(cursor.getString(cursor.getColumnIndex("content")));
			reviews.add(review);
		}
		cursor.close();
		return reviews;
	}
	
	/**
	 * Keyed by securityid; if two rows share a securityid, the row read later replaces the earlier
	 * one in the map.
	 */
	private Map querySecurityLevels() {
		Cursor cursor = database.rawQuery("select * from securitylevel", null);
		Map securityLevels = new HashMap();
		while (cursor.moveToNext()) {
			SecurityLevel securityLevel = new SecurityLevel();
			securityLevel.setId(cursor.getString(cursor.getColumnIndex("id")));
			securityLevel.setSecurityId(cursor.getString(cursor.getColumnIndex("securityid")));
			securityLevel.setText(cursor.getString(cursor.getColumnIndex("text")));
			securityLevels.put(securityLevel.getSecurityId(), securityLevel);
		}
		cursor.close();
		return securityLevels;
	}
	
	/**
	 * Same pattern, keyed by romsecurityid, and it also carries romadvice, which the other two
	 * lookups do not read.
	 */
	private Map queryRomSecurityLevels() {
		Cursor cursor = database.rawQuery("select * from romsecuritylevel", null);
		Map romSecurityLevels = new HashMap();
		while (cursor.moveToNext()) {
			SecurityLevel securityLevel = new SecurityLevel();
			securityLevel.setId(cursor.getString(cursor.getColumnIndex("id")));
			securityLevel.setRomSecurityId(cursor.getString(cursor.getColumnIndex("romsecurityid")));
			securityLevel.setText(cursor.getString(cursor.getColumnIndex("text")));
			securityLevel.setRomAdvice(cursor.getString(cursor.getColumnIndex("romadvice")));
			romSecurityLevels.put(securityLevel.getRomSecurityId(), securityLevel);
		}
		cursor.close();
		return romSecurityLevels;
	}
	
	private Map queryDetectSecurityLevels() {
		Cursor cursor = database.rawQuery("select * from detectsecuritylevel", null);
		Map detectSecurityLevels = new HashMap();
		while (cursor.moveToNext()) {
			SecurityLevel securityLevel = new SecurityLevel();
			securityLevel.setId(cursor.getString(cursor.getColumnIndex("id")));
			securityLevel.setSecurityId(cursor.getString(cursor.getColumnIndex("securityid")));
			securityLevel.setText(cursor.getString(cursor.getColumnIndex("text")));
			detectSecurityLevels.put(securityLevel.getSecurityId(), securityLevel);
		}
		cursor.close();
		return detectSecurityLevels;
	}
	
	public final List loadApkInfos() {
		synchronized (LOCK) {
			Cursor cursor = database.rawQuery("select * from cloudapkinfo", null);
			
			List apkList = new ArrayList();
			
			// Each lookup is loaded separately, and a failure leaves only that map null, so the
			// rows still load and just the matching text fields stay null.
			Map securityLevels = null;
			Map romSecurityLevels = null;
			Map detectSecurityLevels = null;
			try {
				securityLevels = querySecurityLevels();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				romSecurityLevels = queryRomSecurityLevels();
			} catch (Exception e) {

			}
			try {
				detectSecurityLevels = queryDetectSecurityLevels();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			while (cursor.moveToNext()) {
				ApkInfo apkInfo = new ApkInfo();
				apkInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
				apkInfo.setServerId(cursor.getString(cursor.getColumnIndex("serverId")));
				apkInfo.setFirst(cursor.getString(cursor.getColumnIndex("first")));
				apkInfo.setMyScore(cursor.getString(cursor.getColumnIndex("myscore")));
				apkInfo.setApkName(cursor.getString(cursor.getColumnIndex("apkname")));
				apkInfo.setSecurity(cursor.getString(cursor.getColumnIndex("security")));
				apkInfo.setWanted(cursor.getString(cursor.getColumnIndex("wanted")));
				apkInfo.setVirusName(cursor.getString(cursor.getColumnIndex("virusName")));
				apkInfo.setScore(cursor.getString(cursor.getColumnIndex("score")));
				apkInfo.setCntUniq(cursor.getString(cursor.getColumnIndex("cntUniq")));
				apkInfo.setNote(cursor.getString(cursor.getColumnIndex("Note")));
				apkInfo.setReason(cursor.getString(cursor.getColumnIndex("Reason")));
				apkInfo.setAdvice(cursor.getString(cursor.getColumnIndex("Advice")));
				apkInfo.setVersionCode(cursor.getString(cursor.getColumnIndex("versionCode")));
				apkInfo.setVersionName(cursor.getString(cursor.getColumnIndex("versionName")));
				// Reads the blob at fixed position 13 rather than by column name, so this depends
				// on the column order of cloudapkinfo.
				apkInfo.setRsa(cursor.getBlob(13));
				apkInfo.setSize(cursor.getString(cursor.getColumnIndex("size")));
				apkInfo.setCnt(cursor.getString(cursor.getColumnIndex("cnt")));
				// rclass and dclass are read in their own try blocks; if reading either one fails,
				// that field stays null and the row is still added.
				try {
					apkInfo.setRClass(cursor.getString(cursor.getColumnIndex("rclass")));
				} catch (Exception e) {

				}
				try {
					apkInfo.setDClass(cursor.getString(cursor.getColumnIndex("dclass")));
				} catch (Exception e) {

				}
				// Runs one review query per row while the main cursor is still open.
				apkInfo.setRelatedApks(queryReviews(apkInfo.getApkName(), apkInfo.getServerId()));
				// Example: a row with security "10" and a securitylevel row with securityid "10"
				// gets that row's text as its description; with no match, description stays null.
				if (securityLevels != null && securityLevels.get(apkInfo.getSecurity()) != null) {
					apkInfo.setDescription(((SecurityLevel)securityLevels.get(apkInfo.getSecurity())).getText());
				}
				// HashMap accepts a null key, so a null rclass matches a romsecuritylevel row
				// whose romsecurityid is null.
				if (romSecurityLevels != null && romSecurityLevels.get(apkInfo.getRClass()) != null) {
					apkInfo.setRomText(((SecurityLevel)romSecurityLevels.get(apkInfo.getRClass())).getText());
					apkInfo.setRomAdvice(((SecurityLevel)romSecurityLevels.get(apkInfo.getRClass())).getRomAdvice());
				}
				if (detectSecurityLevels != null && detectSecurityLevels.get(apkInfo.getDClass()) != null) {
					apkInfo.setDetectText(((SecurityLevel)detectSecurityLevels.get(apkInfo.getDClass())).getText());
				}
				apkList.add(apkInfo);
			}
			cursor.close();
			// The ApkInfo objects hold the text strings themselves, not the maps, so clearing the
			// maps does not change the returned data.
			if (securityLevels != null) {
				securityLevels.clear();
			}
			if (romSecurityLevels != null) {
				romSecurityLevels.clear();
			}
			if (detectSecurityLevels != null) {
				detectSecurityLevels.clear();
			}
			return apkList;
		}
	}
	
	/**
	 * Applies a partial update. Only fields with a non-empty string are written, plus rsa, rclass
	 * and dclass when they are non-null, so null or "" in the ApkInfo leaves that column as it
	 * was. Returns the number of rows affected for the serverId and apkname; 0 means no row
	 * matched.
	 */
	public final int updateApkInfo(String apkname, String serverId, ApkInfo apkInfo) {
		synchronized (LOCK) {
			int counts = 0;
			ContentValues values = new ContentValues();
			if (!TextUtils.isEmpty(apkInfo.getSecurity())) {
				values.put("security", apkInfo.getSecurity());
			}
			if (!TextUtils.isEmpty(apkInfo.getWanted())) {
				values.put("wanted", apkInfo.getWanted());
			}
			if (!TextUtils.isEmpty(apkInfo.getVirusName())) {
				values.put("virusName", apkInfo.getVirusName());
			}
			if (!TextUtils.isEmpty(apkInfo.getScore())) {
				values.put("score", apkInfo.getScore());
			}
			if (!TextUtils.isEmpty(apkInfo.getCnt())) {
				values.put("cnt", apkInfo.getCnt());
			}
			if (!TextUtils.isEmpty(apkInfo.getCntUniq())) {
				values.put("cntUniq", apkInfo.getCntUniq());
			}
			if (!TextUtils.isEmpty(apkInfo.getNote())) {
				values.put("Note", apkInfo.getNote());
			}
			if (!TextUtils.isEmpty(apkInfo.getReason())) {
				values.put("Reason", apkInfo.getReason());
			}
			if (!TextUtils.isEmpty(apkInfo.getAdvice())) {
				values.put("Advice", apkInfo.getAdvice());
			}
			if (!TextUtils.isEmpty(apkInfo.getVersionCode())) {
				values.put("versionCode", apkInfo.getVersionCode());
			}
			if (!TextUtils.isEmpty(apkInfo.getVersionName())) {
				values.put("versionName", apkInfo.getVersionName());
			}
			if (apkInfo.getRsa() != null) {
				values.put("rsa", apkInfo.getRsa());
			}
			// Unlike the fields above, an empty rclass or dclass string is still written, because
			// only null is checked here.
			if (apkInfo.getRClass() != null) {
				values.put("rclass", apkInfo.getRClass());
			}
			if (apkInfo.getDClass() != null) {
				values.put("dclass", apkInfo.getDClass());
			}
			// The arguments follow the where clause, serverId before apkname, which is the reverse
			// of the parameter order. An empty ContentValues makes SQLiteDatabase.update throw
			// IllegalArgumentException.
			counts = database.update("cloudapkinfo", values, "serverId=? and apkname=?", new String[]{serverId, apkname});
			return counts;
		}
	}
	
	/**
	 * Writes sixteen columns; id, first, myscore and dclass are not among them.
	 */
	public final void insertApkInfo(ApkInfo apkInfo) {
		synchronized (LOCK) {
			// Fills the defaults on the caller's own object, so after the call its versionName is
			// "nq.1" and its versionCode "1" if they were null or empty.
			if (TextUtils.isEmpty(apkInfo.getVersionName())) {
				apkInfo.setVersionName("nq.1");
			}
			if (TextUtils.isEmpty(apkInfo.getVersionCode())) {
				apkInfo.setVersionCode("1");
			}
			database.execSQL("insert into cloudapkinfo (serverId,apkname,security,wanted,virusName,score,cntUniq,Note,Reason,Advice,versionCode,versionName,rsa,size,cnt,rclass) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
					new Object[]{apkInfo.getServerId(),apkInfo.getApkName(),apkInfo.getSecurity(), apkInfo.getWanted(), apkInfo.getVirusName(),apkInfo.getScore(), apkInfo.getCntUniq(), apkInfo.getNote(),apkInfo.getReason(), apkInfo.getAdvice(), apkInfo.getVersionCode(), apkInfo.getVersionName(),apkInfo.getRsa(),apkInfo.getSize(), apkInfo.getCnt(), apkInfo.getRClass()});
		}
	}
	
	public final void insertSecurityLevel(SecurityLevel securityLevel) {
		synchronized (LOCK) {
			database.execSQL("insert into securitylevel (securityid,text) values (?,?)", new Object[]{securityLevel.getSecurityId(), securityLevel.getText()});
		}
	}
	
	public final void insertRomSecurityLevel(SecurityLevel securityLevel) {
		synchronized (LOCK) {
			database.execSQL("insert into romsecuritylevel (romsecurityid,text,romadvice) values (?,?,?)", new Object[]{securityLevel.getRomSecurityId(), securityLevel.getText(), securityLevel.getRomAdvice()});
		}
	}
	
	public final void insertDetectSecurityLevel(SecurityLevel securityLevel) {
		synchronized (LOCK) {
			database.execSQL("insert into detectsecuritylevel (securityid,text) values (?,?)", new Object[]{securityLevel.getSecurityId(), securityLevel.getText()});
		}
	}
	
	/**
	 * All three drops share one try, so if the first drop fails, for example because the table
	 * does not exist, the remaining two are not attempted. cloudapkinfo and detectsecuritylevel
	 * are left in place.
	 */
	public final void dropTables() {
		synchronized (LOCK) {
			try {
				database.execSQL("drop table securitylevel");
				database.execSQL("drop table review");
				database.execSQL("drop table romsecuritylevel");
			} catch (SQLException e) {
				
			}
		}
	}
	
	/**
	 * Closes the database and sets the field to null; any later query or write on this instance
	 * then throws NullPointerException, so create a new CloudDao instead. Repeated calls do
	 * nothing.
	 */
	public final void close() {
		synchronized (LOCK) {
			try {
				if (database != null) {
					if (database.isOpen()) {
						database.close();
					}
					database = null;
				}
			} catch (Throwable t) {
				
			}
		}
	}
}
