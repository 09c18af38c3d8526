/*
 * Fills the navigation drawer list from String[] rows, where a value of "-1" at index 3 marks a
 * section header. Each row view is inflated or recycled through a holder keyed by orientation. It
 * is then given header or item text parsed as HTML, and a background that marks the menu position
 * returned by Utils.getSelectedMenu.
 */
package com.ralrivik.bolasingapore;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter {
	private AppCompatActivity activity;
	private ArrayList<String[]> data;
	private LayoutInflater inflater = null;
	private int listStyle = 0;
	private int colors [];

	public MenuListAdapter(AppCompatActivity a, ArrayList<String[]> d, int... style) {
		activity = a; 
		data = d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (style.length > 0){
			listStyle = style[0];
		} 	
	}

	public int getCount() {
		return data.size();
	}
	
	public Object getItem(int position) {
		return position;
	}
	
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the title view so that recycled rows skip findViewById.
	 */
	private static class Holder{
		public TextView txtMenuTitle;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String[] rowData = data.get(position);
		View vi=convertView;
		Holder holder = new Holder();
		int SelectedMenu = Utils.getSelectedMenu(activity);
		// A negative stored selection, such as -1, falls back to 0, so the first row is
		// highlighted unless it is a header.
		if(SelectedMenu < 0){
			SelectedMenu = 0;
		}

  		// Holders are tagged under a key for the current orientation. A recycled view with no
  		// holder under that key, such as one from before a rotation, is inflated again.
  		if (convertView == null){  
			vi = inflater.inflate(R.layout.drawer_list_item, parent,false);	
			holder.txtMenuTitle = vi.findViewById(R.id.txtMenuTitle);
  			if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
  				vi.setTag(R.string.screen_orientation_portrait,holder);
  			}else{
  				vi.setTag(R.string.screen_orientation_landscape,holder);
  			}
  		}else{
  			boolean oBool = false; 
  			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
  				oBool = (convertView.getTag(R.string.screen_orientation_portrait) == null);
  			}else{
  				oBool = (convertView.getTag(R.string.screen_orientation_landscape) == null);
  			}
  			if (oBool) {
  				vi = inflater.inflate(R.layout.drawer_list_item, parent,false);	
				holder.txtMenuTitle = vi.findViewById(R.id.txtMenuTitle);
	  			if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
	  				vi.setTag(R.string.screen_orientation_portrait,holder);
	  			}else{
	  				vi.setTag(R.string.screen_orientation_landscape,holder);
	  			}  				
  			}else{
  	  			if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
  	  				holder = (Holder)convertView.getTag(R.string.screen_orientation_portrait);
  	  			}else{
  	  				holder = (Holder)convertView.getTag(R.string.screen_orientation_landscape);
  	  			}  				  				
  			}
		}		
		
		// Headers show rowData[1] and get an empty tag. Items show rowData[2] and carry rowData[0]
		// as the title view's tag; for example, {"7", "", "Results", "0"} shows "Results" tagged
		// "7".
		if(rowData[3].equals("-1")){   //Header
			holder.txtMenuTitle.setTag("");
			holder.txtMenuTitle.setText(Html.fromHtml(rowData[1]));
		}else{
			holder.txtMenuTitle.setTag(rowData[0]);
			holder.txtMenuTitle.setText(Html.fromHtml(rowData[2]));
		}
		
		// The selection is compared with adapter positions, headers included, so the stored menu
		// index has to count header rows.
		if(!rowData[3].equals("-1")){
  			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				if(SelectedMenu == position){
					vi.setBackground(ContextCompat.getDrawable(activity, R.drawable.selected_background_list));
				}else{
					vi.setBackground(ContextCompat.getDrawable(activity, R.drawable.list_item_background));
				}
			}else {
				if(SelectedMenu == position){
					vi.setBackground(ContextCompat.getDrawable(activity, R.drawable.selected_background_list));
				}else{
					vi.setBackground(ContextCompat.getDrawable(activity, R.drawable.list_item_background));
				}
			}
		}else{
			// Headers always use the gradient background, whatever the selection.
			vi.setBackground(ContextCompat.getDrawable(activity, R.drawable.gradient_list_item));
		}
		return vi;
	}
}
