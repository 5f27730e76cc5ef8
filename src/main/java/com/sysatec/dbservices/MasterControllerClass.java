/*
 * Data access for the master table. Each public method builds its own DBHelper with the app's
 * versionCode as schema version, opens a writable database, runs one query or insert, and closes
 * it, so no connection is held between calls. Inserts assign _id as the current maximum plus one.
 * getNewAutoId draws candidate ids until chechAutoId finds one absent from the table. Rows are
 * read back into MasterDto objects for upload and removed one at a time by _id.
 */
package com.sysatec.dbservices;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sysatec.dbhelper.DBHelper;
import com.sysatec.dto.MasterDto;
import com.ralviren.pestcontrol.CommanFunction;

import java.util.ArrayList;

public class MasterControllerClass {
	Context con;

	/**
	 * The context is used on every call for the package lookup and to open the database.
	 */
	public MasterControllerClass(Context con) {
		this.con = con;
	}

	public void addMaterEntryMethod(MasterDto dp, String username) {

		// If the package lookup fails, version stays 0, and SQLiteOpenHelper rejects versions
		// below 1 with IllegalArgumentException. The same lookup is repeated in every method
		// below.
		int version = 0;
		try {
			version = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper obj = new DBHelper(con, DBHelper.DATABASE_NAME, null, version);
		SQLiteDatabase database = obj.getWritableDatabase();

		// getMaxId opens and closes its own separate helper and connection while this one stays
		// open.
		int maxId = getMaxId();
		ContentValues contentValues = new ContentValues();

		// Example: existing ids 1, 2 and 5 give max 5, so the new row gets 6; an empty table gives
		// 0 + 1 = 1.
		int record_id = maxId + 1;
		Log.e("_id inside database addition method is", record_id + "");

		contentValues.put("_id", record_id);
		contentValues.put("fname", dp.getFname());
		contentValues.put("lname", dp.getLname());
		contentValues.put("phno", dp.getPhno());
		contentValues.put("email_id", dp.getEmail_id());
		contentValues.put("auto_id", dp.getAuto_id());
		contentValues.put("accNo", dp.getAccNo());
		contentValues.put("status", dp.getStatus());
		contentValues.put("acomment", dp.getAcomment());
		Log.e("date to be saved in master table is:",
				"date to be saved in master table is: " + dp.getSendDate());
		contentValues.put("SendDate", dp.getSendDate());

		// The user name comes from the parameter, not from the DTO.
		contentValues.put("UserName", username);
		contentValues.put("addressOne", dp.getAddressOne());
		contentValues.put("addressTwo", dp.getAddressTwo());
		contentValues.put("city", dp.getCity());
		contentValues.put("state", dp.getState());
		contentValues.put("isOffline", dp.getIsOffline());

		// insert returns -1 on failure; that is only logged, and the caller is not told.
		long id = database.insert(DBHelper.TABLE_MASTER_TABLE, null,
				contentValues);
		Log.e("Selected Service inserted id in SELECTED_SERVICE table: ", id
				+ "");

		contentValues.clear();
		database.close();

	}

	/**
	 * An aggregate query always returns exactly one row, so the count check passes even on an
	 * empty table. There max(_id) is NULL, which the cursor reads as 0.
	 */
	public int getMaxId() {
		int version = 0;
		try {
			version = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper obj = new DBHelper(con, DBHelper.DATABASE_NAME, null, version);
		SQLiteDatabase database = obj.getWritableDatabase();

		int id = 0;
		Cursor cur = database.rawQuery(
				"select max(_id) from tbl_MASTER_TABLE", null);
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			id = cur.getInt(0);
		}

		cur.close();
		database.close();

		return id;
	}

	/**
	 * Returns true if at least one row already carries this auto_id; the value is bound as a
	 * parameter, not spliced into the SQL.
	 */
	public boolean chechAutoId(String uniqueKey) {
		boolean status = false;

		int version = 0;
		try {
			version = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper obj = new DBHelper(con, DBHelper.DATABASE_NAME, null, version);
		SQLiteDatabase database = obj.getWritableDatabase();

		String q = "select * from tbl_MASTER_TABLE where auto_id=?";
		Cursor cur = database.rawQuery(q, new String[] { uniqueKey });
		if (cur.getCount() > 0) {
			status = true;
		}

		cur.close();
		database.close();

		return status;
	}

	/**
	 * Each attempt opens and closes the database through chechAutoId. The loop ends only when the
	 * generator returns an id that no row holds.
	 */
	public String getNewAutoId() {

		boolean status = true;
		String uniqueKey = "";

		// keep generating until the id is not yet used in the master table
		while (status == true) {
			uniqueKey = CommanFunction.creatAutoId();
			status = chechAutoId(uniqueKey);
		}

		Log.e("New AutoId From Master controller class is:",
				"New AutoId From Master controller class is: " + uniqueKey);
		return uniqueKey;
	}

	/**
	 * Returns every row regardless of user or isOffline, or an empty list when the table has none.
	 */
	public ArrayList<MasterDto> getAllMasterEntryForUploading() {
		ArrayList<MasterDto> masterList = new ArrayList<MasterDto>();

		int version = 0;
		try {
			version = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper obj = new DBHelper(con, DBHelper.DATABASE_NAME, null, version);
		SQLiteDatabase database = obj.getWritableDatabase();

		Cursor cur = database.rawQuery("select * from tbl_MASTER_TABLE", null);
		if (cur.getCount() > 0) {
			cur.moveToFirst();

			do {
				MasterDto masterDto = new MasterDto();
				masterDto.set_id(cur.getInt(cur.getColumnIndex("_id")));
				masterDto.setFname(cur.getString(cur.getColumnIndex("fname")));
				masterDto.setLname(cur.getString(cur.getColumnIndex("lname")));
				masterDto.setPhno(cur.getString(cur.getColumnIndex("phno")));
				masterDto.setEmail_id(cur.getString(cur
						.getColumnIndex("email_id")));
				masterDto.setAuto_id(cur.getString(cur.getColumnIndex("auto_id")));
				masterDto.setAccNo(cur.getString(cur.getColumnIndex("accNo")));
				masterDto.setStatus(cur.getString(cur.getColumnIndex("status")));
				masterDto.setSendDate(cur.getString(cur.getColumnIndex("SendDate")));
				masterDto.setUserName(cur.getString(cur.getColumnIndex("UserName")));
				masterDto.setAcomment(cur.getString(cur.getColumnIndex("acomment")));

				masterDto.setAddressOne(cur.getString(cur
						.getColumnIndex("addressOne")));
				masterDto.setAddressTwo(cur.getString(cur
						.getColumnIndex("addressTwo")));
				masterDto.setCity(cur.getString(cur.getColumnIndex("city")));
				masterDto.setState(cur.getString(cur.getColumnIndex("state")));
				masterDto.setIsOffline(cur.getString(cur
						.getColumnIndex("isOffline")));

				masterList.add(masterDto);

			} while (cur.moveToNext());
		}

		cur.close();
		database.close();

		return masterList;
	}

	/**
	 * The id is quoted, but the INTEGER affinity of _id converts '5' back to 5 for the comparison.
	 * It returns 0 whether or not a row was deleted.
	 */
	public int deleteMasterRecordMethod(int master_id) {

		Log.e("master id to be delted from detailed table is:",
				"id to be delted from detailed table in selectedServicesController class is: "
						+ master_id);
		int version = 0;
		try {
			version = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper obj = new DBHelper(con, DBHelper.DATABASE_NAME, null, version);
		SQLiteDatabase database = obj.getWritableDatabase();

		String q = "delete from tbl_MASTER_TABLE where _id='" + master_id + "'";
		database.execSQL(q);
		database.close();
		return 0;
	}

	/**
	 * The int is compared as text against auto_id, so it matches only an exact string. For
	 * example, 123 finds "123" but not "00123". Returns "" when no row matches and the first row's
	 * name when several do.
	 */
	public String getFnameFromAutoId(int master_auto_id) {

		String fname = "";

		int version = 0;
		try {
			version = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper obj = new DBHelper(con, DBHelper.DATABASE_NAME, null, version);
		SQLiteDatabase database = obj.getWritableDatabase();

		String q = "Select fname from tbl_MASTER_TABLE where auto_id='"
				+ master_auto_id + "'";
		Cursor cur = database.rawQuery(q, null);
		if (cur.moveToFirst()) {

			fname = cur.getString(cur.getColumnIndex("fname"));

		}
		cur.close();
		database.close();

		return fname;
	}

	/**
	 * Same lookup as getFnameFromAutoId for the lname column, with the same exact-text matching
	 * and "" fallback.
	 */
	public String getlnameFromAutoId(int master_auto_id) {

		String lname = "";

		int version = 0;
		try {
			version = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper obj = new DBHelper(con, DBHelper.DATABASE_NAME, null, version);
		SQLiteDatabase database = obj.getWritableDatabase();

		String q = "Select lname from tbl_MASTER_TABLE where auto_id='"
				+ master_auto_id + "'";
		Cursor cur = database.rawQuery(q, null);
		if (cur.moveToFirst()) {

			lname = cur.getString(cur.getColumnIndex("lname"));

		}
		cur.close();
		database.close();

		return lname;

	}

}
