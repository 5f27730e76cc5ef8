/*
 * Static helpers over one private preferences file named by LEAD_NOW_STATUS_FILE, plus the key
 * names stored in it. The three string accessors open the file lazily, cache it in sPreference,
 * and catch and print any exception. The boolean and company-key helpers reopen the file on each
 * call and let exceptions propagate. Boolean flags are read either raw or mapped to View
 * visibility constants. The First variants treat an absent key as false, and the others treat it
 * as true.
 */
package com.sysatec.commanfunction;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

public class SharedPreference {

	/**
	 * Cached handle shared by getStringPreferences, getStringPreferences_new and
	 * putStringPreferences. It is filled on first use from whichever context is passed then, and
	 * never cleared.
	 */
	public static SharedPreferences sPreference;
	
	public static String COMPANY_LOGO="COMPANY_LOGO";
	/**
	 * Name of the single preferences file that every method here reads and writes.
	 */
	public static String LEAD_NOW_STATUS_FILE="lead_status_file";
	public static final String COMPANY_ID="COMPANY_ID";
	public static String email="email";
	public static String Company_Name="Company_Name";
	
	public static String USER_ID="userId";
	public static String USER_NAME="user_name";
	public static String companykey="companykey";
	public static String AD_New_Customer="AD_New_Customer";
	public static String AD_Existing_Customer="AD_Existing_Customer";
	public static String AD_Both="AD_Both";
	public static String AD_Default_Urgency="AD_Default_Urgency";
	public static String AD_Is_Email_Req="AD_Is_Email_Req";
	
	public static String comment="comment";
	public static String Phno="Phno";
	public static String accNo="accNo";
	public static String addressOne="addressOne";
	public static String addressTwo="addressTwo";
	public static String city="city";
	public static String state="state";
	public static String zipCode="zipCode";
	public static String fname="fname";
	public static String lname="lname";
	public static String casestr="casestr";

	public static String acc_new="acc_new";
	public static String fname_new="fname_new";
	public static String lname_new="lname_new";
	public static String phone_new="phone_new";
	public static String email_new="email_new";
	public static String zipCode_new="zipCode_new";
	
	public static String NEWLEAD="NewLead";
	public static String FIRST_ATTEMPT="First_Attempt";
	public static String SECOND_ATTEMPT="Second_Attempt";
	public static String NOT_REACHED="Not_Reached";
	public static String SOLD="Sold";
	public static String NOTINTERESTED="NotInterested";
	public static String PENDING="Pending";
	public static String INVALID="Invalid";
	public static String COMPLETE_PROPOSED="Complete_Proposed";
	public static String SCHEDULED="Scheduled";

	public static String TOTALLEAD="TotalLead";
	public static String TOTALOPEN="TotalOpen";
	public static String TOTALCOMPLETE="TotalComplete";
	
	/**
	 * Returns the stored string, "0" when the key was never written, or null if anything throws,
	 * for example a null context on the first call.
	 */
	public static String getStringPreferences(Context context, String key)
	{
		try 
		{
			if(sPreference==null)
			{
				sPreference=context.getSharedPreferences(LEAD_NOW_STATUS_FILE,Context.MODE_PRIVATE);	
			}
			return sPreference.getString(key, "0");
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same lookup as getStringPreferences, but an absent key yields "" instead of "0"; null still
	 * means an exception was caught.
	 */
	public static String getStringPreferences_new(Context context, String key)
	{
		try 
		{
			if(sPreference==null)
			{
				sPreference=context.getSharedPreferences(LEAD_NOW_STATUS_FILE,Context.MODE_PRIVATE);	
			}
			return sPreference.getString(key, "");
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * commit writes synchronously and its boolean result is dropped. Any exception is printed and
	 * swallowed, so the caller cannot tell whether the value was saved.
	 */
	public static void putStringPreferences(Context context,String key,String value)
	{
		try 
		{
				if(sPreference==null)
				{
					sPreference=context.getSharedPreferences(LEAD_NOW_STATUS_FILE,Context.MODE_PRIVATE);
				}
				SharedPreferences.Editor editor=sPreference.edit();
				editor.putString(key, value);
				editor.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Argument order here is value, key, context, unlike putStringPreferences. It opens the file
	 * fresh instead of using sPreference, but targets the same file, so both paths see the same
	 * data.
	 */
	public static void setPreferences(boolean value, String key, Context context )
	{
		SharedPreferences share = context.getSharedPreferences(LEAD_NOW_STATUS_FILE,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * Stores any string under any key; getCompanyKey reads it back with a caller-chosen fallback.
	 */
	public static void setCompanyKey(String value, String key, Context context )
	{
		SharedPreferences share = context.getSharedPreferences(LEAD_NOW_STATUS_FILE,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * defaultValue is the fallback returned when the key has never been stored.
	 */
	public static String getCompanyKey(String defaultValue,String key, Context context )
	{
		SharedPreferences share = context.getSharedPreferences(LEAD_NOW_STATUS_FILE,Context.MODE_PRIVATE);
		return share.getString(key, defaultValue);
	}
	
	/**
	 * An absent key counts as true, so a flag never set yields View.VISIBLE; only a stored false
	 * gives View.GONE.
	 */
	public static int getPreferencesValue(String key, Context context )
	{
		SharedPreferences share = context.getSharedPreferences(LEAD_NOW_STATUS_FILE,Context.MODE_PRIVATE);
		boolean value=share.getBoolean(key, true);
		Log.e("value", String.valueOf(value));
		if(value)
		{
			return View.VISIBLE;
		}
		else
		{
			return View.GONE;
		}
	}
	
	/**
	 * Unlike getPreferencesValue, an absent key counts as false, so an unset flag yields
	 * View.GONE.
	 */
	public static int getPreferencesValueFirst(String key, Context context )
	{
		SharedPreferences share = context.getSharedPreferences(LEAD_NOW_STATUS_FILE,Context.MODE_PRIVATE);
		boolean value=share.getBoolean(key, false);
		Log.e("value", String.valueOf(value));
		if(value)
		{
			return View.VISIBLE;
		}
		else
		{
			return View.GONE;
		}
	}
	/**
	 * Raw boolean with absent keys read as true; the First variant below reads them as false.
	 */
	public static boolean getIsPreferencesValue(String key, Context context )
	{
		SharedPreferences share = context.getSharedPreferences(LEAD_NOW_STATUS_FILE,Context.MODE_PRIVATE);
		boolean value=share.getBoolean(key, true);
		Log.e("value", String.valueOf(value));
		return value;
	}
	
	public static boolean getIsPreferencesValueFirst(String key, Context context )
	{
		SharedPreferences share = context.getSharedPreferences(LEAD_NOW_STATUS_FILE,Context.MODE_PRIVATE);
		boolean value=share.getBoolean(key, false);
		Log.e("value", String.valueOf(value));
		return value;
	}
}
