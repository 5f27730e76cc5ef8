/*
 * Hosts two tabs, each running its own activity by intent: the existing-customer screen at index 0
 * and the add-new-customer screen at index 1. onCreate builds the tabs, picks a start tab from the
 * stored casestr preference, and then lets setTabAsPerCustomer override that choice from stored
 * customer-mode flags. onTabChanged keeps currenttab in step with the selected tab and recolours
 * both indicators, and the help and exit handlers read currenttab. The back key and btnExitClick
 * share one rule: leaving from tab 1 is allowed only when AD_New_Customer is "true", and otherwise
 * the user stays.
 */
package com.ralviren.pestcontrol;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sysatec.commanfunction.SharedPreference;

public class TabBarActivity extends TabActivity implements  TabHost.OnTabChangeListener{
    TabHost tabHost;
    private static final String ADD_NEW_CUSTOMER="Add New Customer";
    private static final String EXISTING_CUSTOMER="Existing Customer";
    TextView headerTxtview;
    private LinearLayout layoutTabWidget; 
    String cTab;
    /**
     * Mirrors the selected tab index and is only updated in onTabChanged, so it starts at 0 to
     * match the first tab added.
     */
    int currenttab = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tabhost);
        layoutTabWidget = (LinearLayout) findViewById(R.id.layoutTabWidget);
        // Must run before any use of tabHost, because addTab is where the field is first assigned.
        setTabs();
        // The listener is registered before the setCurrentTab calls below, so a switch to tab 1
        // updates currenttab and the colours.
        tabHost.setOnTabChangedListener(TabBarActivity.this);
        // Tab 0 is selected as soon as it is added, before the listener exists, so its selected
        // colours are set by hand here.
        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#527455"));
        TextView tv = (TextView) tabHost.getTabWidget().getChildAt(0)
            .findViewById(R.id.title);
        tv.setTextColor(Color.WHITE);       
        
        
        
        ((Button)findViewById(R.id.helpBtn)).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {				 
				 BtnClick();
			}
		});
        
        String casestr = SharedPreference.getStringPreferences(this, SharedPreference.casestr);
		Log.v("casestr", casestr+"<<");
		// A value of "1" selects tab 1, and "0" or "2" selects tab 0. Any other value leaves tab 0
		// selected, since it was selected when added.
		if(!casestr.equalsIgnoreCase("0")){
			if(casestr.equalsIgnoreCase("1")){
				tabHost.setCurrentTab(1);
			}else if(casestr.equalsIgnoreCase("2")){
				tabHost.setCurrentTab(0);
			}
		}else
			tabHost.setCurrentTab(0);
		
		String Cname = SharedPreference.getStringPreferences(getApplicationContext(),
				SharedPreference.Company_Name);   
        headerTxtview=(TextView)findViewById(R.id.headerTxtview);
        headerTxtview.setText(Cname);
        setTabAsPerCustomer();
    }
    
    public void setTabAsPerCustomer()
    {
    	// Only applies when AD_Both is "false". For example, Existing "true" and New "false"
    	// selects tab 0 and hides tab 1's indicator. If both are "true", the second block runs
    	// last and ends on tab 1 with the whole strip hidden.
    	if(SharedPreference.getStringPreferences(getApplicationContext(),
				SharedPreference.AD_Both).equals("false")){
	    	if(SharedPreference.getStringPreferences(getApplicationContext(),
					SharedPreference.AD_Existing_Customer).equals("true")){
	    		tabHost.setCurrentTab(0);
	    		tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
	    		
	    	}
	    	if(SharedPreference.getStringPreferences(getApplicationContext(),
					SharedPreference.AD_New_Customer).equals("true")){
	    		tabHost.setCurrentTab(1);
	    		// Hiding the whole strip leaves no way back to tab 0 by touch.
	    		layoutTabWidget.setVisibility(View.GONE);
	    		
	    	}
    	}
    }

	public void onTabChanged(String arg0) {
		currenttab=tabHost.getCurrentTab();
		
		// The selected tab gets a green background and white title, and the other gets a white
		// background and black title. This assumes exactly two tabs.
		if(currenttab == 1)
		{
			tabHost.setBackgroundResource(R.drawable.borderstyle);
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#527455"));
        	TextView tv = (TextView) tabHost.getTabWidget().getChildAt(1)
            					.findViewById(R.id.title);
        	tv.setTextColor(Color.WHITE);       
        	 
            tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#ffffff"));
             tv = (TextView) tabHost.getTabWidget().getChildAt(0)
            .findViewById(R.id.title);
              tv.setTextColor(Color.BLACK);       
		}
		else
		{ 
			tabHost.setBackgroundResource(R.drawable.borderstyle);
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#527455"));
            
			tabHost.getTabWidget().getChildAt(1).setBackgroundColor(Color.parseColor("#ffffff"));
          
          TextView  tv = (TextView) tabHost.getTabWidget().getChildAt(0)
            .findViewById(R.id.title);
              tv.setTextColor(Color.WHITE);
              tv = (TextView) tabHost.getTabWidget().getChildAt(1)
              .findViewById(R.id.title);
                tv.setTextColor(Color.BLACK);    
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On tab 1, default back handling runs only in new-customer-only mode. Otherwise
			// returning false skips super.onKeyUp, so back does nothing there.
			if (tabHost.getCurrentTab()==0) {
				Log.e("current tab if", "" + tabHost.getCurrentTab());				 
				return super.onKeyUp(keyCode, event);
			}else{				 
				Log.e("current tab else", "" + tabHost.getCurrentTab());
				if(SharedPreference.getStringPreferences(getApplicationContext(),
						SharedPreference.AD_New_Customer).equals("true")){
				return super.onKeyUp(keyCode, event);
				}else{
					return false;
				}
			}
	   }else
			return super.onKeyUp(keyCode, event);
	}
	
	public void BtnClick() {
		// Any tab index other than 0 or 1 shows no help.
		switch (currenttab) {
		case 0:
			About("Enter account number of the existing customer to add a new lead."
					+ "\n \n Click 'Add Lead' \n \n OR \n \n Click on 'New Customer' option to add a new customer");
			break;

		case 1:
			About("Add details of the Customer. \n \n Click 'SAVE' and proceed to Add Lead in it.");
			break;
		}
	}
	
	 private void About(String helpText) {

			TextView tv = new TextView(this);
			
			ImageView im = new ImageView(this);
			ImageView im1 = new ImageView(this);
			ImageView im2 = new ImageView(this);
			ImageView im3 = new ImageView(this);
			ImageView im4 = new ImageView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setText(helpText);
			tv.setTextSize(12);
			// Wrapping the text in a ScrollView keeps long help readable inside the dialog.
			ScrollView scroll = new ScrollView(this);
			scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			scroll.addView(tv);

			try {
				if((Integer.parseInt(1+"")-1)%10==0)
				new AlertDialog.Builder(this)
						.setTitle("Lead Now Help").setView(scroll)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										dialog.dismiss();

									}
								}).show();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	
	private void setTabs() {
		
		// Tab indexes follow call order, so this order fixes index 0 as existing and index 1 as
		// new.
		addTab("Existing Customer",R.drawable.tab_existing,  ExistingCustomerActivity.class);
		addTab("Add New Customer",R.drawable.tab_add_new, AddNewCustomerClass.class);
	}

    public void btnExitClick(View v)
    {
    	// Follows the same rule as onKeyUp. In the example of tab 1 without new-customer-only
    	// mode, it returns to tab 0 instead of finishing.
    	if(currenttab == 0)
    	{
    		finish();
    	}
    	else
    	{
    		if(SharedPreference.getStringPreferences(getApplicationContext(),
    				SharedPreference.AD_New_Customer).equals("true")){
    			finish();
    		}
    		else
    		{
    				tabHost.setCurrentTab(0);
    		}
    	}
    }
	
	
	private void addTab(String labelId, int drawableId, Class<?> c) {
		// The host is looked up on every call, and this is where the tabHost field gets its value.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);		
		Intent intent = new Intent(this, c);		
		// The tag is "tab" plus the label, and the indicator is inflated from tab_indicator with
		// its title set to the label.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);		
		View tabIndicator = LayoutInflater.from(this).inflate(
			R.layout.tab_indicator, getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(R.id.title);
		title.setText(labelId);
		spec.setIndicator(tabIndicator);
		spec.setContent(intent);
		tabHost.addTab(spec);
	}
	

}
