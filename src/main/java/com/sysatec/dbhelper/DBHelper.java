/*
 * Defines the SQLite schema: the database and table names as constants, creation of five tables on
 * first open, and a drop-and-recreate step on version change. Callers construct it per operation
 * and pass the schema version themselves.
 */
package com.sysatec.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper
{

	/**
	 * File name of the database that MasterControllerClass opens on every call.
	 */
	public static final String DATABASE_NAME="DB_PestControl";
	public static final String TABLE_SELECTED_SERVICE="tbl_Selected_Service";
	public static final String TABLE_OUTBOX="tb2_Outbox";
	public static final String TABLE_USER_INFO="tbl_USER_INFO";
	public static final String TABLE_MASTER_TABLE="tbl_MASTER_TABLE";
	public static final String TABLE_SERVICE="tbl_Service";

	Context context;
	/**
	 * version is the schema version; a value higher than the stored one triggers onUpgrade on the
	 * next open.
	 */
	public DBHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version)
	{
		super(context,name, factory, version);
		this.context=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		String query_user_info="create table if not exists '"+TABLE_USER_INFO+"'(User_Info_Id INTEGER PRIMARY KEY, Company_Key text,User_Name text,password text,Keep_Me_Logged_In text,handler text,imageUploader text,Company_Id text,AD_ZipCode text,AD_Commnet text,AD_Customer_Detail text," +
											"Is_Address text,audioUploader text)";

		// No primary key, so identical service rows can be inserted more than once.
		String query_service="create table if not exists '"+TABLE_SERVICE+"'(Lead_Service_ID text, Lead_Service_Name text,Lead_Service_Desc text)";

		String createTable_OUTBOX="create table if not exists '"+TABLE_OUTBOX+"'(outboxId INTEGER PRIMARY KEY,ServiceID text,ServiceName text,Date text,AccountNo text,userName text,description text,FeedbackImage text,FeedbackAudio text,FeedbackVideo text)";
		String create_table_selectedService="create table if not exists '"+TABLE_SELECTED_SERVICE+"'(_id INTEGER PRIMARY KEY,auto_id text,serviceName text,service_Id text,comment text,urgency text,"
				                             +"imageName text,audioName text,acNo text,status text,unm text,Company_Id text,zipCode text,date text)";
		// _id is an INTEGER PRIMARY KEY, but MasterControllerClass supplies it itself as the
		// current maximum plus one.
		String query="create table if not exists '"+TABLE_MASTER_TABLE+"'(_id INTEGER PRIMARY KEY,fname text,lname text,phno text,email_id text,auto_id text,accNo text,status text,SendDate text,acomment text,addressOne text,"
				       + "addressTwo text,city text,state text,isOffline text,UserName text)";

		// Every statement uses IF NOT EXISTS, so rerunning onCreate from onUpgrade leaves
		// surviving tables and their rows untouched.
		db.execSQL(query_user_info);
		db.execSQL(query_service);

		db.execSQL(createTable_OUTBOX);
		db.execSQL(create_table_selectedService);
		db.execSQL(query);

	}

	/**
	 * Drops only the selected-service, master and user-info tables before recreating all five; the
	 * outbox and service tables keep their rows and old columns. MasterControllerClass passes the
	 * app versionCode, so any versionCode increase clears those three tables on the next open.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) 
	{
		String query1="DROP TABLE IF EXISTS "+TABLE_SELECTED_SERVICE;
        String query2="DROP TABLE IF EXISTS "+TABLE_MASTER_TABLE;
        String query3="DROP TABLE IF EXISTS "+TABLE_USER_INFO;
        db.execSQL(query1);
        db.execSQL(query2);
        db.execSQL(query3);
        onCreate(db);
		
	}

}
