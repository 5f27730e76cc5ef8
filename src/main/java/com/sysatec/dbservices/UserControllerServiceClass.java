/*
 * Keeps the app's locally stored user record in table tbl_USER_INFO of the SQLite database
 * "DB_PestControl". One method inserts the record, one deletes every row, one overwrites every
 * row, and the rest each read a single column. Every method builds its own DBHelper from the
 * stored Context and the installed app's version code, runs one statement, and closes the database
 * before returning, so no connection outlives a call. The Context is the only state kept between
 * calls. The getters return an empty string until addUserMethod has put a row in place, except
 * getUserName, which then falls back to a shared preference.
 */
package com.sysatec.dbservices;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sysatec.commanfunction.SharedPreference;
import com.sysatec.dbhelper.DBHelper;
import com.sysatec.dto.UserDto;

/**
 * Instances hold nothing but the Context, so creating a new one per use behaves the same as
 * reusing one.
 */
public class UserControllerServiceClass {

	/**
	 * Used to look up the package version, to open the database and, in getUserName, to read
	 * shared preferences.
	 */
	Context con;
	
	public UserControllerServiceClass (Context con) {
		this.con = con;
	}
	
	/**
	 * Writes a fresh user record from the DTO, copying its fields into columns of the same names.
	 * The password is the one exception, because it depends on the keep-logged-in flag.
	 */
	public void addUserMethod (UserDto dto) {

		// Stays 0 when the package lookup throws NameNotFoundException. The exception is only
		// printed, and the database is still opened with that value.
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// The app's version code is handed to DBHelper as the database version, so the version
		// moves whenever a new build changes that code.
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null,
				versionCode);

		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		// The id is fixed at 1, so every call supplies the same User_Info_Id rather than a new
		// one.
		values.put("User_Info_Id", 1);
		Log.e("Company_Key while saving first time", "Company_Key while saving first time" + dto.getCompany_Key());
		values.put("Company_Key", dto.getCompany_Key());
		values.put("User_Name", dto.getUser_Name());
		// The password is kept only when "keep me logged in" needs it to log in again by itself
		values.put("password", "True".equals(dto.getKeep_Me_Logged_In()) ? dto.getPassword() : "");
		// The flag is matched exactly and case-sensitively against "True". For example, "true" or
		// null makes the password column above an empty string.
		values.put("Keep_Me_Logged_In", dto.getKeep_Me_Logged_In());
		values.put("handler", dto.getHandler());
		values.put("imageUploader", dto.getImageUploader());
		values.put("audioUploader", dto.getAudioUploader());
		values.put("AD_ZipCode", dto.getAD_ZipCode());
		values.put("AD_Customer_Detail", dto.getAD_Customer_Detail());
		values.put("AD_Commnet", dto.getAD_Commnet());
		values.put("Company_Id", dto.getCompany_Id());
		values.put("Is_Address", dto.getIs_Address());

		// insert returns the new row id, or -1 when the row could not be written. That value is
		// only logged, so callers are not told about a failed insert.
		long res = database.insert("tbl_USER_INFO", null, values);

		Log.e("User inserted id : ", "" + res);
		
		values.clear();
		database.close();
		
	}
	
	/**
	 * Clears the stored user. Passing a null where clause to delete removes every row of
	 * tbl_USER_INFO, leaving the getters to return empty strings afterwards.
	 */
	public void delet() {
		int code = 0;
		try {
			code = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException exception) {
			exception.printStackTrace();
		}

		SQLiteDatabase database = new DBHelper(con, "DB_PestControl", null,
				code).getWritableDatabase();
		
		database.delete("tbl_USER_INFO", null, null);
		
		Log.e("deleted", "Yes");
		
		database.close();
	}
	/**
	 * Overwrites the user record. The statement has no WHERE clause, so every row in tbl_USER_INFO
	 * receives these ten values, and an empty table is left unchanged without an error. Unlike
	 * addUserMethod, it stores the password exactly as passed, whatever Keep_Me_Logged_In holds.
	 * It leaves User_Info_Id, AD_Customer_Detail and Is_Address untouched.
	 */
	public void UpdateUserTable(UserDto dto)
	{
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null,
				versionCode);

		SQLiteDatabase database = databaseHelper.getReadableDatabase();
		
		// values are bound as arguments so quotes in user input cannot break the statement
		database.execSQL("update tbl_USER_INFO set "
				+ "Company_Key=?,"
				+ "User_Name=?,"
				+ "password=?,"
				+ "Keep_Me_Logged_In=?,"
				+ "handler=?,"
				+ "imageUploader=?,"
				+ "Company_Id=?,"
				+ "AD_Commnet=?,"
				+ "AD_ZipCode=?,"
				+ "audioUploader=?",
				new Object[] {
						dto.getCompany_Key(),
						dto.getUser_Name(),
						dto.getPassword(),
						dto.getKeep_Me_Logged_In(),
						dto.getHandler(),
						dto.getImageUploader(),
						dto.getCompany_Id(),
						dto.getAD_Commnet(),
						dto.getAD_ZipCode(),
						dto.getAudioUploader() });

		database.close();

	}
	/*----------------------
	 * get Company_Key from local DB
	 * */
	
	public String getCompanyKey()
	{
		
		// Uses the same version lookup and open as the other methods. If the lookup fails, the
		// helper is built with version 0.
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		// There is no WHERE or ORDER BY, so SQLite fixes no order. If more than one row exists,
		// the key comes from whichever row the cursor reads first.
		Cursor  mCursor = sqliteDatabase.rawQuery("select Company_Key from tbl_USER_INFO",null);
		
		
		// Starts empty, so a table with no rows, for example right after delet, yields "".
		String Key="";
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();		
			
			Key = (mCursor.getString(0));
		}
		
		mCursor.close();
		sqliteDatabase.close();
		
		Log.e("Company key in getCompanyKey method is", "Company key in getCompanyKey method is---"+Key);
		return Key;
		
	}
	/*--------------------
	 * get Keep_Me_Logged_In from local DB
	 * */
	
	public String getKeepMeLoggedId()
	{
		
		// Returned unchanged when the query finds no row. An empty table therefore gives "" here
		// rather than "True".
		String Keep_Me_Logged_In="";
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		Cursor  mCursor = sqliteDatabase.rawQuery("select Keep_Me_Logged_In FROM  tbl_USER_INFO", null);
		
		if(mCursor!=null)
		{
			if (mCursor.getCount() > 0) {
				
				if (mCursor.moveToFirst()) {
					// Only the first row's single column is read, and any further rows are
					// ignored.
					Keep_Me_Logged_In= (mCursor.getString(0));
				}	
						
				
				Log.e("Keep_Me_Logged_In String", "Keep_Me_Logged_In String--"+Keep_Me_Logged_In);
			}

			mCursor.close();
			sqliteDatabase.close();
		}
	return Keep_Me_Logged_In;
		
	}
	/*--------------------
	 * get User_Name from local DB
	 * */
	
	public String getUserName()
	{
		
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		// Reads the name from the first row only, in the same way as getCompanyKey.
		Cursor  mCursor = sqliteDatabase.rawQuery("select User_Name from tbl_USER_INFO",null);
		
		String Usernmme="";
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();		
			
			Usernmme = (mCursor.getString(0));
		}
		
		mCursor.close();
		sqliteDatabase.close();

		// When the table has no row or the stored name is empty, the name saved under
		// SharedPreference.USER_NAME is returned instead. After delet, for example, the preference
		// value comes back.
		if(Usernmme.equals("")) {
			Usernmme = SharedPreference.getStringPreferences(con, SharedPreference.USER_NAME);
		}

		Log.e("UserName in getUserName method is", "UserName in getUserName method is---"+Usernmme);
		return Usernmme;

	}
	/*--------------------
	 * get Handler from local DB
	 * */
	
	public String getHandler()
	{
		
		// Follows the same pattern as getKeepMeLoggedId: "" for an empty table, otherwise the
		// first row's handler column, which is logged before returning.
		String Handler="";
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		Cursor  mCursor = sqliteDatabase.rawQuery("select handler FROM  tbl_USER_INFO", null);
		
		if(mCursor!=null)
		{
			if (mCursor.getCount() > 0) {
				
				if (mCursor.moveToFirst()) {
					Handler= (mCursor.getString(0));
				}	
						
				
				Log.e("Handler String", "Handler String--"+Handler);
			}

			mCursor.close();
			sqliteDatabase.close();
		}
	return Handler;
		
	}
	/*-----------------------
	 * get imageUploader from local DB
	 * */
	
	public String getImageUploader()
	{
		
		// Only the selected column differs from getHandler. An empty table gives "", and otherwise
		// the first row's imageUploader value is returned.
		String imageUploader="";
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		// The selected column must match the name addUserMethod and UpdateUserTable write to, or
		// the query fails instead of returning "".
		Cursor  mCursor = sqliteDatabase.rawQuery("select imageUploader FROM  tbl_USER_INFO", null);
		
		if(mCursor!=null)
		{
			if (mCursor.getCount() > 0) {
				
				if (mCursor.moveToFirst()) {
					imageUploader= (mCursor.getString(0));
				}	
						
				
				Log.e("imageUploader String", "imageUploader String--"+imageUploader);
			}

			mCursor.close();
			sqliteDatabase.close();
		}
		return imageUploader;
		
	}
	/*-----------------
	 * get audioUploader from Local DB
	 * */
	
	public String getAudioUploader()
	{
		
		// Same single-column read as getImageUploader, applied to audioUploader, which both
		// addUserMethod and UpdateUserTable write.
		String audioUploader="";
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		Cursor  mCursor = sqliteDatabase.rawQuery("select audioUploader FROM  tbl_USER_INFO", null);
		
		if(mCursor!=null)
		{
			if (mCursor.getCount() > 0) {
				
				if (mCursor.moveToFirst()) {
					audioUploader= (mCursor.getString(0));
				}	
						
				
				Log.e("audioUploader String", "audioUploader String--"+audioUploader);
			}

			mCursor.close();
			sqliteDatabase.close();
		}
	return audioUploader;
		
	}
	/*--------------------
	 * get Company_Id from local DB
	 * */
	
	public String getCompany_Id()
	{
		
		// Company_Id is read with getString, so a number stored in that column comes back as its
		// text form; 42, for example, is returned as "42".
		String Company_Id="";
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		Cursor  mCursor = sqliteDatabase.rawQuery("select Company_Id FROM  tbl_USER_INFO", null);
		
		if(mCursor!=null)
		{
			if (mCursor.getCount() > 0) {
				
				if (mCursor.moveToFirst()) {
					Company_Id= (mCursor.getString(0));
				}	
						
				
				Log.e("Company_Id String", "Company_Id String--"+Company_Id);
			}

			mCursor.close();
			sqliteDatabase.close();
		}
	return Company_Id;
		
	}
	/*-------------------
	 * get AD_ZipCode from local DB
	 * */
	
	public String getAD_ZipCode()
	{
		
		// Reads AD_ZipCode from the first row. UpdateUserTable rewrites this column, so the value
		// reflects the latest update if one ran after the insert.
		String AD_ZipCode="";
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		Cursor  mCursor = sqliteDatabase.rawQuery("select AD_ZipCode FROM  tbl_USER_INFO", null);
		
		if(mCursor!=null)
		{
			if (mCursor.getCount() > 0) {
				
				if (mCursor.moveToFirst()) {
					AD_ZipCode= (mCursor.getString(0));
				}	
						
				
				Log.e("AD_ZipCode String", "AD_ZipCode String--"+AD_ZipCode);
			}

			mCursor.close();
			sqliteDatabase.close();
		}
	return AD_ZipCode;
		
	}
	/*--------------
	 * get AD_Commnet from local DB
	 * */
	
	public String getAD_Commnet()
	{
		
		// AD_Commnet is spelled as in the table definition used by the insert and update. The
		// getter's name follows that spelling.
		String AD_Commnet="";
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		Cursor  mCursor = sqliteDatabase.rawQuery("select AD_Commnet FROM  tbl_USER_INFO", null);
		
		if(mCursor!=null)
		{
			if (mCursor.getCount() > 0) {
				
				if (mCursor.moveToFirst()) {
					AD_Commnet= (mCursor.getString(0));
				}	
						
				
				Log.e("AD_Commnet String", "AD_Commnet String--"+AD_Commnet);
			}

			mCursor.close();
			sqliteDatabase.close();
		}
	return AD_Commnet;
		
	}
	/*---------------
	 * get AD_Customer_Detail from local DB
	 * */
	
	public String getAD_Customer_Detail()
	{
		
		// AD_Customer_Detail is written only by addUserMethod, because UpdateUserTable does not
		// set it. This getter therefore keeps returning the value from the original insert.
		String AD_Customer_Detail="";
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		Cursor  mCursor = sqliteDatabase.rawQuery("select AD_Customer_Detail FROM  tbl_USER_INFO", null);
		
		if(mCursor!=null)
		{
			if (mCursor.getCount() > 0) {
				
				if (mCursor.moveToFirst()) {
					AD_Customer_Detail= (mCursor.getString(0));
				}	
						
				
				Log.e("AD_Customer_Detail String", "AD_Customer_Detail String--"+AD_Customer_Detail);
			}

			mCursor.close();
			sqliteDatabase.close();
		}
	return AD_Customer_Detail;
		
	}
	/*----------------
	 * get Is_Address from local DB
	 * */
	
	public String getIs_Address()
	{
		
		// Is_Address is also set only at insert time, so updates through UpdateUserTable leave the
		// value read here as it was first stored.
		String Is_Address="";
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		Cursor  mCursor = sqliteDatabase.rawQuery("select Is_Address FROM  tbl_USER_INFO", null);
		
		if(mCursor!=null)
		{
			if (mCursor.getCount() > 0) {
				
				if (mCursor.moveToFirst()) {
					Is_Address= (mCursor.getString(0));
				}	
						
				
				Log.e("Is_Address String", "Is_Address String--"+Is_Address);
			}

			mCursor.close();
			sqliteDatabase.close();
		}
	return Is_Address;
		
	}
	/*----------------------
	 * get password from local DB
	 * */
	
	
	public String getPassword()
	{
		
		// Returns "" in two cases: when the table is empty, and when addUserMethod stored a blank
		// password because Keep_Me_Logged_In was not "True". Unlike the other column getters, it
		// does not log the value it reads.
		String password="";
		int versionCode = 0;
		try {
			versionCode = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		DBHelper databaseHelper = new DBHelper(con, "DB_PestControl", null, versionCode);
		SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase();		
		
		// The value is the password exactly as last written. That is the DTO's password after
		// UpdateUserTable, with no keep-logged-in check applied there.
		Cursor  mCursor = sqliteDatabase.rawQuery("select password FROM  tbl_USER_INFO", null);
		
		if(mCursor!=null)
		{
			if (mCursor.getCount() > 0) {
				
				if (mCursor.moveToFirst()) {
					password= (mCursor.getString(0));
				}	
			}

			mCursor.close();
			sqliteDatabase.close();
		}
	return password;
		
	}
}
