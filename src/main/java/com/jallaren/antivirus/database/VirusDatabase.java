/*
 * Wraps an SQLite database, opened through VirusDatabaseHelper, that stores package signature
 * records in the virus table and checks signature bytes against them. The constructor opens one
 * handle that insertVirus and isVirusSignature share, so both must be called before close.
 */
package com.jallaren.antivirus.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallaren.antivirus.cloud.ApkInfo;

public final class VirusDatabase {
	private VirusDatabaseHelper helper = null; 
	private SQLiteDatabase db = null;
	
	public VirusDatabase(Context context) {
		helper = new VirusDatabaseHelper(context);  
		db = helper.getReadableDatabase();   
	}

	/**
	 * Later calls do nothing because db is null. After closing, insertVirus throws a
	 * NullPointerException, and isVirusSignature returns false because its catch absorbs the
	 * failure.
	 */
	public final void close() {
		if (db != null) {
			if (db.isOpen()) {
				db.close();
			}
			db = null;
		}
	}

	/**
	 * Binds the values as parameters: apkname from getApkName, installpath from getAlias, rsa from
	 * getRsa, name from getOwner, and an empty desc.
	 */
	public final void insertVirus(ApkInfo info) {
		// the sf column is left empty
		db.execSQL(
				"insert into virus (apkname,installpath,sf,rsa,name,desc) values (?,?,?,?,?,?)",
				new Object[] {
						info.getApkName(), info.getAlias(),
						null, info.getRsa(), info.getOwner(),
						""
				});
	}

	/**
	 * Checks only the first row for packprefName. It returns true when the stored rsa blob equals
	 * bSignatureInfo byte for byte and the stored sf is empty. A non-empty stored sf, no matching
	 * row, a null argument or a query error all give false.
	 */
	public final boolean isVirusSignature(String packprefName, byte[] bSignatureInfo) {
		Cursor cursor = null;
		boolean ret = false;
		// no sf signature is supplied, so only stored entries without one can match
		byte[] bSfInfo = null;
		try {
			cursor = db.rawQuery(
					"select virusid as _id,installpath,sf,rsa from virus where apkname=?",
					new String[] { packprefName });

			if (cursor.moveToFirst()) {
				byte[] rsaData = cursor.getBlob(3);
				byte[] sfData = cursor.getBlob(2);
				boolean sfEmpty = sfData == null || sfData.length == 0;
				boolean sfInfoEmpty = bSfInfo == null || bSfInfo.length == 0;
				boolean sfLengthMatch = sfEmpty ? sfInfoEmpty
						: (!sfInfoEmpty && sfData.length == bSfInfo.length);
				if (rsaData != null && bSignatureInfo != null
						&& rsaData.length == bSignatureInfo.length
						&& sfLengthMatch) {
					boolean match = true;
					for (int i = 0; i < rsaData.length; i++) {
						if (rsaData[i] != bSignatureInfo[i]) {
							match = false;
							break;
						}
					}
					if (match && !sfEmpty) {
						for (int j = 0; j < sfData.length - 1; j++) {
							if (sfData[j] != bSfInfo[j]) {
								match = false;
								break;
							}
						}
					}
					ret = match;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {			
			if (cursor != null) {				
				cursor.close();				
				}		
		}	
	
		return ret;

	}
}
