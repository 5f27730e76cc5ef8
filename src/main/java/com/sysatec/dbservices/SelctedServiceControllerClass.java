/*
 * Reads and writes rows of tbl_Selected_Service, the per-customer list of chosen services in the
 * DB_PestControl SQLite database, and for uploads also reads customer details from
 * tbl_MASTER_TABLE. Every method builds its own DBHelper with the app's version code, does one job
 * and closes the database before returning, so no connection or cursor outlives a call. Rows move
 * through a text status column: the auto_id reader that checks status sees only rows still at
 * 'false', setStatusTrue flips every row of an auto_id to 'true', and the upload-side readers see
 * only 'true' rows. New rows get their _id from getMaxId plus one, not from the table.
 */
package com.sysatec.dbservices;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sysatec.dbhelper.DBHelper;
import com.sysatec.dto.OutboxDto;
import com.sysatec.dto.SelectedServiceDto;

import java.util.ArrayList;

public class SelctedServiceControllerClass {

	/**
	 * Context used on every call both to look up the app's version code and to construct DBHelper;
	 * no database handle is kept between calls.
	 */
	Context con;

	public SelctedServiceControllerClass(Context applicationContext) {
		con = applicationContext;
	}

	public ArrayList<SelectedServiceDto> getAllSelectedServices(String auto_id) {

		ArrayList<SelectedServiceDto> alSelectedServices = new ArrayList<SelectedServiceDto>();

		// The installed version code becomes the database version passed to DBHelper; if the
		// package lookup fails, v stays 0. Every method repeats this step.
		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();
		// Only rows of this auto_id whose status text is exactly 'false' are returned, so rows
		// already flipped by setStatusTrue drop out of this list.
		String q = "select * from tbl_Selected_Service where auto_id=? and status='false'";

		// String.valueOf turns a null auto_id into the text "null", so a null argument matches
		// rows holding that text instead of failing.
		Cursor c = database.rawQuery(q, new String[] { String.valueOf(auto_id) });

		// With no matching rows the loop is skipped and an empty list, never null, is returned.
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {

					SelectedServiceDto dto = new SelectedServiceDto();

					// Columns are looked up by name, so the column order of select * does not
					// matter; this reader leaves Company_Id, zipCode, status, unm and date unset.
					dto.set_id(c.getInt(c.getColumnIndex("_id")));
					dto.setAuto_id(c.getString(c.getColumnIndex("auto_id")));
					dto.setServiceName(c.getString(c.getColumnIndex("serviceName")));
					dto.setService_Id(c.getString(c.getColumnIndex("service_Id")));
					dto.setComment(c.getString(c.getColumnIndex("comment")));
					dto.setUrgency(c.getString(c.getColumnIndex("urgency")));
					dto.setImageName(c.getString(c.getColumnIndex("imageName")));
					dto.setAudioName(c.getString(c.getColumnIndex("audioName")));
					dto.setAcNo(c.getString(c.getColumnIndex("acNo")));

					alSelectedServices.add(dto);
				} while (c.moveToNext());

			}
		}
		c.close();
		database.close();
		return alSelectedServices;
	}

	public ArrayList<SelectedServiceDto> getAllSelectedServicesForUploading(String auto_id) {

		ArrayList<SelectedServiceDto> alSelectedServices = new ArrayList<SelectedServiceDto>();

		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();

		// Same per-auto_id read as getAllSelectedServices(String) but for rows already marked
		// 'true', and it also fills Company_Id and zipCode.
		String q = "select * from tbl_Selected_Service where auto_id=? and status='true'";

		Cursor c = database.rawQuery(q, new String[] { String.valueOf(auto_id) });

		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {

					SelectedServiceDto dto = new SelectedServiceDto();

					dto.set_id(c.getInt(c.getColumnIndex("_id")));
					dto.setAuto_id(c.getString(c.getColumnIndex("auto_id")));
					dto.setServiceName(c.getString(c.getColumnIndex("serviceName")));
					dto.setService_Id(c.getString(c.getColumnIndex("service_Id")));
					dto.setComment(c.getString(c.getColumnIndex("comment")));
					dto.setUrgency(c.getString(c.getColumnIndex("urgency")));
					dto.setImageName(c.getString(c.getColumnIndex("imageName")));
					Log.e("Audio name in getAllSelectedServicesForUploading is:",
							"Audio name in getAllSelectedServicesForUploading is: "
									+ c.getString(c.getColumnIndex("audioName")));
					dto.setAudioName(c.getString(c.getColumnIndex("audioName")));
					dto.setAcNo(c.getString(c.getColumnIndex("acNo")));
					dto.setCompany_Id(c.getString(c.getColumnIndex("Company_Id")));
					dto.setZipcode(c.getString(c.getColumnIndex("zipCode")));

					alSelectedServices.add(dto);
				} while (c.moveToNext());

			}
		}
		c.close();
		database.close();

		return alSelectedServices;

	}

	/**
	 * Returns the 'true' rows of every auto_id, filling the same fields as
	 * getAllSelectedServicesForUploading.
	 */
	public ArrayList<SelectedServiceDto> getAllSelectedServices() {
		// status = 'true'

		ArrayList<SelectedServiceDto> alSelectedServices = new ArrayList<SelectedServiceDto>();

		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();

		String q = "select * from tbl_Selected_Service where status='true'";

		Cursor c = database.rawQuery(q, null);

		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {

					SelectedServiceDto dto = new SelectedServiceDto();

					dto.set_id(c.getInt(c.getColumnIndex("_id")));
					dto.setAuto_id(c.getString(c.getColumnIndex("auto_id")));
					dto.setServiceName(c.getString(c.getColumnIndex("serviceName")));
					dto.setService_Id(c.getString(c.getColumnIndex("service_Id")));
					dto.setComment(c.getString(c.getColumnIndex("comment")));
					dto.setUrgency(c.getString(c.getColumnIndex("urgency")));
					dto.setImageName(c.getString(c.getColumnIndex("imageName")));
					Log.e("Audio name in getAllSelectedServicesForUploading is:",
							"Audio name in getAllSelectedServicesForUploading is: "
									+ c.getString(c.getColumnIndex("audioName")));
					dto.setAudioName(c.getString(c.getColumnIndex("audioName")));
					dto.setAcNo(c.getString(c.getColumnIndex("acNo")));
					dto.setCompany_Id(c.getString(c.getColumnIndex("Company_Id")));
					dto.setZipcode(c.getString(c.getColumnIndex("zipCode")));

					alSelectedServices.add(dto);
				} while (c.moveToNext());

			}
		}
		c.close();
		database.close();

		return alSelectedServices;

	}

	/**
	 * Inserts one row built from dto plus the user name unm and returns the row ID from insert,
	 * which is -1 if the insert fails. The status is taken from dto as given, so the caller
	 * decides whether the row starts at 'false' or 'true'.
	 */
	public long addSlectedServicesMethod(SelectedServiceDto dto, String unm) {

		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();

		// getMaxId opens and closes its own connection; if the largest _id is currently 7, the new
		// row gets _id 8.
		int mid = getMaxId();
		mid = mid + 1;

		ContentValues cv = new ContentValues();
		cv.put("_id", mid);
		cv.put("auto_id", dto.getAuto_id());
		cv.put("serviceName", dto.getServiceName());
		cv.put("service_Id", dto.getService_Id());
		cv.put("comment", dto.getComment());
		cv.put("urgency", dto.getUrgency());
		cv.put("imageName", dto.getImageName());
		Log.e("audioName to be set in database is", "audioName to be set in database is=" + dto.getAudioName());
		cv.put("audioName", dto.getAudioName());
		cv.put("acNo", dto.getAcNo());
		cv.put("status", dto.getStatus());
		cv.put("unm", unm);
		Log.e("date to be set in database is", "date to be set in database while inserting detailed entry is:="
				+ dto.getDate());
		cv.put("date", dto.getDate());
		cv.put("Company_Id", dto.getCompany_Id());
		cv.put("zipCode", dto.getZipcode());

		long id = database.insert("tbl_Selected_Service", null, cv);
		Log.e("Selected Service inserted id in SELECTED_SERVICE table: ", "" + id);
		cv.clear();
		database.close();

		return id;

	}

	/**
	 * Marks every row of auto_id as 'true' whatever its current status, which moves them out of
	 * getAllSelectedServices(String) and into the upload readers.
	 */
	public void setStatusTrue(String auto_id) {

		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();

		String q = "update tbl_Selected_Service set status='true' where auto_id=?";
		database.execSQL(q, new Object[] { String.valueOf(auto_id) });

		database.close();

	}

	/**
	 * Returns the largest _id, read by column index 0 because the aggregate column has no plain
	 * name.
	 */
	public int getMaxId() {
		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();

		int maxid = 0;
		String q = "select max(_id) from tbl_Selected_Service";

		Cursor c = database.rawQuery(q, null);

		// An aggregate query always yields one row, so this branch runs even on an empty table,
		// where max(_id) is NULL.
		if (c.getCount() > 0) {
			c.moveToFirst();
			maxid = c.getInt(0);
		}
		c.close();
		database.close();

		return maxid;
	}

	/**
	 * Checks that s is an integer literal in the given radix: an optional leading minus followed
	 * by at least one digit. For example "-42" in radix 10 and "ff" in radix 16 pass, while null,
	 * "", "-", "+5" and "4.2" fail; length is not bounded, so values beyond int range still pass.
	 */
	public static boolean isInteger(String s, int radix) {
		if (s == null || s.length() == 0 || s.equalsIgnoreCase(""))
			return false;
		for (int i = 0; i < s.length(); i++) {
			// A minus is accepted only at index 0 and only when more characters follow it.
			if (i == 0 && s.charAt(i) == '-') {
				if (s.length() == 1)
					return false;
				else
					continue;
			}
			if (Character.digit(s.charAt(i), radix) < 0)
				return false;
		}
		return true;
	}

	/**
	 * Builds one outbox entry per distinct auto_id that has 'true' rows, taking the customer
	 * details from tbl_MASTER_TABLE for that auto_id and userName.
	 */
	public ArrayList<OutboxDto> getAllToBeUploded(String userName) {
		ArrayList<OutboxDto> toBeUploaded = new ArrayList<OutboxDto>();
		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();
		String q = "select distinct(auto_id) from tbl_Selected_Service where status='true'";
		Cursor c = database.rawQuery(q, null);

		// The array is sized from the cursor count before filling, so it gets exactly one slot per
		// distinct auto_id; with no rows its length is 0 and the lookup loop below does nothing.
		String autoIdArray[] = new String[c.getCount()];
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				int i = 0;
				do {
					autoIdArray[i] = c.getString(0);
					i++;
				} while (c.moveToNext());

				for (int j = 0; j < autoIdArray.length; j++) {
					Log.e("distinct autoid from detailed table are:", "distinct autoid from detailed table are: "
							+ autoIdArray[j]);
				}
				Log.e("Distinct auto id array size is", "Distinct auto id array size is " + autoIdArray.length);
			}
		}
		c.close();

		// The database stays open through this loop and is closed only after it, because each pass
		// runs its own query on it.
		for (int i = 0; i < autoIdArray.length; i++) {

			String q1 = "select fname,lname,accNo,SendDate,UserName from tbl_MASTER_TABLE where auto_id=? and UserName=?";
			Cursor c1 = database.rawQuery(q1,
					new String[] { String.valueOf(autoIdArray[i]), String.valueOf(userName) });
			OutboxDto dto = new OutboxDto();
			// An auto_id with no master row for this userName is skipped, so auto_ids that belong
			// to other users never reach the list; if several master rows match, only the first is
			// used.
			if (c1.getCount() > 0) {
				c1.moveToFirst();
				dto.setFname(c1.getString(c1.getColumnIndex("fname")));
				dto.setLname(c1.getString(c1.getColumnIndex("lname")));
				dto.setAccNo(c1.getString(c1.getColumnIndex("accNo")));
				dto.setSendDate(c1.getString(c1.getColumnIndex("SendDate")));
				dto.setUserName(c1.getString(c1.getColumnIndex("UserName")));
				dto.setAutoId(autoIdArray[i]);
				toBeUploaded.add(dto);
			}
			Log.e("Size of different customers corresponding different auto id is",
					"Size of different customers corresponding different auto id is " + toBeUploaded.size());
			c1.close();
		}

		database.close();
		return toBeUploaded;

	}

	/**
	 * Returns the 'true' rows for one user and auto_id; unlike the other readers it fills status,
	 * unm and date, but not Company_Id or zipCode.
	 */
	public ArrayList<SelectedServiceDto> getAllSelectedServicesOfNewCutomer(String userName, String autoId) {

		ArrayList<SelectedServiceDto> alSelectedServices = new ArrayList<SelectedServiceDto>();

		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();

		// SQLite column names are case-insensitive, so auto_Id matches the auto_id column.
		String q = "select * from tbl_Selected_Service where status='true' and unm=? and auto_Id=?";

		Cursor c = database.rawQuery(q, new String[] { String.valueOf(userName), String.valueOf(autoId) });

		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {

					SelectedServiceDto dto = new SelectedServiceDto();

					dto.set_id(c.getInt(c.getColumnIndex("_id")));
					dto.setAuto_id(c.getString(c.getColumnIndex("auto_id")));
					dto.setServiceName(c.getString(c.getColumnIndex("serviceName")));
					dto.setService_Id(c.getString(c.getColumnIndex("service_Id")));
					dto.setComment(c.getString(c.getColumnIndex("comment")));
					dto.setUrgency(c.getString(c.getColumnIndex("urgency")));
					dto.setImageName(c.getString(c.getColumnIndex("imageName")));
					Log.e("Audio name from database in getAllSelectedServicesOfNewCutomer is",
							"Audio name from database in getAllSelectedServicesOfNewCutomer is "
									+ c.getString(c.getColumnIndex("audioName")));
					dto.setAudioName(c.getString(c.getColumnIndex("audioName")));
					dto.setAcNo(c.getString(c.getColumnIndex("acNo")));
					dto.setStatus(c.getString(c.getColumnIndex("status")));
					dto.setUnm(c.getString(c.getColumnIndex("unm")));
					dto.setDate(c.getString(c.getColumnIndex("date")));

					alSelectedServices.add(dto);
				} while (c.moveToNext());

			}
		}
		c.close();
		database.close();

		return alSelectedServices;

	}

	/**
	 * Counts the rows of autoId whatever their status.
	 */
	public int getServiceCount(String autoId) {

		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		int count = 0;
		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase db = helper.getWritableDatabase();

		String s = "select count(auto_id) FROM  tbl_Selected_Service where auto_id=?";

		Cursor c = db.rawQuery(s, new String[] { String.valueOf(autoId) });

		if (c.getCount() > 0) {
			c.moveToFirst();
			// The result column is named after its expression text, so it is read back as
			// count(auto_id).
			count = c.getInt(c.getColumnIndex("count(auto_id)"));
		}
		c.close();
		db.close();
		return count;

	}

	/**
	 * Deletes the row with the given _id; the return value is 0 whatever was deleted.
	 */
	public int deleteRecordMethod(int id) {

		Log.e("id to be delted from detailed table is:",
				"id to be delted from detailed table in selectedServicesController class is: " + id);
		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();

		String q = "delete from tbl_Selected_Service where _id='" + id + "'";
		database.execSQL(q);

		database.close();

		return 0;
	}

	/**
	 * Overwrites every stored column except Company_Id and zipCode on the row whose _id equals
	 * dto.get_id(), writing unm into the user column.
	 */
	public void updateDetailedRecord(SelectedServiceDto dto, String unm) {
		int v = 0;

		try {
			v = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		DBHelper helper = new DBHelper(con, "DB_PestControl", null, v);
		SQLiteDatabase database = helper.getWritableDatabase();

		String q = "update tbl_Selected_Service set auto_id='" + dto.getAuto_id() + "',serviceName='"
				+ dto.getServiceName() + "',service_Id='" + dto.getService_Id() + "',comment='" + dto.getComment()
				+ "',urgency='" + dto.getUrgency() + "',imageName='" + dto.getImageName() + "',audioName='"
				+ dto.getAudioName() + "',acNo='" + dto.getAcNo() + "',status='" + dto.getStatus() + "',unm='" + unm
				+ "',date='" + dto.getDate() + "' where _id='" + dto.get_id() + "'";

		Log.e("update querry", "update Querry " + q);
		// A null dto value is stored as SQL NULL, as the insert does.
		database.execSQL("update tbl_Selected_Service set auto_id=?,serviceName=?,service_Id=?,comment=?"
				+ ",urgency=?,imageName=?,audioName=?,acNo=?,status=?,unm=?,date=? where _id=?",
				new Object[] { dto.getAuto_id(), dto.getServiceName(),
						dto.getService_Id(), dto.getComment(),
						dto.getUrgency(), dto.getImageName(),
						dto.getAudioName(), dto.getAcNo(),
						dto.getStatus(), unm, dto.getDate(),
						String.valueOf(dto.get_id()) });
		database.close();
	}

}
