/*
 * Supplies one row per ImgDto, each built from the helpimage layout with its ImageView set to that
 * entry's bitmap. The list comes from the constructor by reference, and getCount and getView both
 * index into it.
 */
package com.sysatec.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sysatec.dto.ImgDto;
import com.ralviren.pestcontrol.R;

import java.util.ArrayList;

/**
 * The Adapter to display the help image
 *
 */
public class MyListAdapter extends BaseAdapter {
	
	/**
	 * Overwritten by the constructor's argument.
	 */
	ArrayList<ImgDto> list=new ArrayList<ImgDto>();
	
	// Holds the context
	Context context;
	int which=0;
	LayoutInflater inflater;
	
	
	/**
	 * Parameterized Constructer
	 * 
	 * @param context Context
	 */
	public MyListAdapter(Context context,ArrayList<ImgDto> list) {
		super();
		this.context=context;
		this.list=list;
		
	}
	
	
	/**
	 * Returns # elements in array list
	 */
	public int getCount() {		
		return list.size();
	}

	/**
	 * Returns # elements in array list
	 */
	public Object getItem(int arg0) {		
		return list.size();
	}
	

	/**
	 * Unused return 0
	 */
	public long getItemId(int arg0) {		
		return 0;
	}
	
	
	/**
	 * Sets the overridden view
	 */
	public View getView(int pos, View convertView, ViewGroup arg2) {
		
		 // The inflater field is refilled from the held context on each call.
		 inflater = LayoutInflater.from(context);
		Log.e("Going to inflate view for list image","Going to inflate view for list image");
		// A fresh view replaces whatever convertView was passed, so rows are never recycled.
		convertView = inflater.inflate(R.layout.helpimage, null);
		ImageView img=(ImageView)convertView.findViewById(R.id.imgHelp);
		Log.e("Bitmap to be inflated in getView method of adapter is:","Bitmap to be inflated in getView method of adapter is: "+list.get(pos).getImageBitMap());
		// With no bitmap the ImageView keeps the layout's default content.
		if(list.get(pos).getImageBitMap()!=null)
		{
		img.setImageBitmap(list.get(pos).getImageBitMap());
		}
		
		
		 return convertView;
	}
	

}
