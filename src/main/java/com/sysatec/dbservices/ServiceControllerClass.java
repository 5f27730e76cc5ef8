/*
 * Keeps tbl_Service, the local catalogue of services with an ID, a name and a description, in the
 * DB_PestControl database. addServiceMethod replaces the whole catalogue by calling
 * deleteAllService and then inserting each given entry, and the other methods look up an ID by
 * name, a description by ID, or return every row. Each method builds its own DBHelper from the
 * app's version code and closes the database before returning.
 */
package com.sysatec.dbservices;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sysatec.dbhelper.DBHelper;
import com.sysatec.dto.ServiceDto;

import java.util.ArrayList;

public class ServiceControllerClass {

	/**
	 * Context used on every call to read the version code and to construct DBHelper.
	 */
	Context con;

	public ServiceControllerClass(Context applicationContext) {
		this.con = applicationContext;
	}

	public void addServiceMethod(ArrayList<ServiceDto> alService) {

		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The delete runs on its own connection and finishes before any insert, so the old entries
		// never survive, and an empty list leaves the table empty.
		deleteAllService();

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();
		// One ContentValues is reused for all entries; clearing it after each insert stops values
		// of one entry from carrying into the next.
		ContentValues cv = new ContentValues();

		for (ServiceDto dto : alService) {
			cv.put("Lead_Service_ID", dto.getLead_Service_ID());
			cv.put("Lead_Service_Name", dto.getLead_Service_Name());
			cv.put("Lead_Service_Desc", dto.getLead_Service_Desc());
			long id = database.insert("tbl_Service", null, cv);
			Log.e("Service inserted id : ", "" + id);
			cv.clear();
		}
		database.close();
	}

	/**
	 * Looks up the ID by the dto's name only; every other dto field is ignored.
	 */
	public int getServiceId(ServiceDto dto) {

		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		int ServiceId = 0;
		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();

		String q = "select Lead_Service_ID from tbl_Service where Lead_Service_Name=?";

		Cursor c = database.rawQuery(q, new String[] { String.valueOf(dto.getLead_Service_Name()) });

		// A name with no matching row gives 0. If several rows share the name, the first one
		// returned wins.
		if (c.moveToFirst()) {
			ServiceId = c.getInt(0);
		}
		c.close();
		database.close();

		return ServiceId;

	}

	/**
	 * Returns the description stored for serviceId, or the empty string when no row matches.
	 */
	public String getServiceDescription(int serviceId) {

		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String sDescription = "";
		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getReadableDatabase();
		String query = "select Lead_Service_Desc FROM  tbl_Service where Lead_Service_ID='" + serviceId + "'";
		Cursor cursor = database.rawQuery(query, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				sDescription = cursor.getString(0);
			}
			cursor.close();
			database.close();
		}
		database.close();

		return sDescription;

	}

	/**
	 * Passing a null where clause to delete removes every row of the catalogue.
	 */
	public void deleteAllService() {

		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();
		database.delete("tbl_Service", null, null);
		database.close();
	}

	/**
	 * Returns every catalogue row in the order the query yields them; an empty table gives an
	 * empty list.
	 */
	public ArrayList<ServiceDto> AllServiceList() {

		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		ArrayList<ServiceDto> alService = new ArrayList<ServiceDto>();

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();
		String query = "select * FROM  tbl_Service";
		Cursor cursor = database.rawQuery(query, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {

				do {

					ServiceDto dto = new ServiceDto();

					dto.setLead_Service_ID(cursor.getInt(cursor.getColumnIndex("Lead_Service_ID")));
					dto.setLead_Service_Name(cursor.getString(cursor.getColumnIndex("Lead_Service_Name")));
					dto.setLead_Service_Desc(cursor.getString(cursor.getColumnIndex("Lead_Service_Desc")));

					alService.add(dto);
				} while (cursor.moveToNext());
			}
			Log.i("DataBase List", "Completa");
			cursor.close();
			database.close();
		}
		return alService;

	}

}
