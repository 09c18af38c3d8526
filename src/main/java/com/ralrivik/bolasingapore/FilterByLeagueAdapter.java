/*
 * Supplies rows for a list of leagues that can each be ticked on or off. Each row is a String[]
 * holding a name, a value appended to the flag image URL, and a selection flag. getView inflates
 * or recycles a row view, fills it from that array and loads the flag with Picasso. Ticking a
 * checkbox writes "1" or "0" straight back into the row's array, so the list given to the
 * constructor always holds the current selection.
 */
package com.ralrivik.bolasingapore;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FilterByLeagueAdapter extends BaseAdapter {
	private AppCompatActivity activity;
	private ArrayList<String[]> data;
	private static LayoutInflater inflater = null;
	private int listStyle = 0;
	private int colors [];

	/**
	 * The style varargs lets callers pass nothing at all; only the first value is stored, and
	 * listStyle otherwise stays 0.
	 */
	public FilterByLeagueAdapter(AppCompatActivity a, ArrayList<String[]> d, int... style) {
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
	
	/**
	 * Returns the position itself rather than the row array, so callers must read their own list
	 * to get a row's contents.
	 */
	public Object getItem(int position) {
		return position;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Caches the row's child views so that a recycled row skips the findViewById lookups.
	 */
	private static class Holder{
		public TextView txtLeagueName;
		public ImageView imvLeagueName;
		public CheckBox chkSel;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String[] rowData = data.get(position);
		View vi=convertView;
		Holder holder = new Holder();
		Utils.getSelectedMenu(activity);

  		// The holder is tagged under a key for the current orientation. A recycled view that has
  		// no holder under that key, such as one made before a rotation, is inflated afresh instead
  		// of being reused.
  		if (convertView == null){  
			vi = inflater.inflate(R.layout.filter_league_list_item, parent, false);	
			holder.txtLeagueName = vi.findViewById(R.id.txtLeagueName);
			holder.imvLeagueName = vi.findViewById(R.id.imvLeagueIcon);
			holder.chkSel = vi.findViewById(R.id.chkSel);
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
  				vi = inflater.inflate(R.layout.filter_league_list_item, parent, false);	
				holder.txtLeagueName = vi.findViewById(R.id.txtLeagueName);
				holder.imvLeagueName = vi.findViewById(R.id.imvLeagueIcon);
				holder.chkSel = vi.findViewById(R.id.chkSel);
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

		holder.txtLeagueName.setText(rowData[0]);
  		final CheckBox oChk = holder.chkSel;
  		// Any value other than "0" counts as checked, so both "1" and "2" tick the box.
  		if(rowData[2].equals("0"))     //Unchecked
  			holder.chkSel.setChecked(false);
  		else
  			holder.chkSel.setChecked(true);
		Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + rowData[1]).into(holder.imvLeagueName);		

		// A new listener is set on every bind, so a recycled checkbox writes to the array of the
		// row now shown. For example, a row {"League", "x", "0"} becomes {"League", "x", "1"}
		// after a tap.
		holder.chkSel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
	  			if(oChk.isChecked()){
	  				rowData[2] = "1";
	  			}else{
	  				rowData[2] = "0";
	  			}							
			}
		});
	
		// Uses the drawable call each release supports: the themed getDrawable from Lollipop,
		// setBackground from Jelly Bean, and setBackgroundDrawable below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
	  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
	  			vi.setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.gradient_list_item, activity.getTheme()));
			}else{
				vi.setBackground(activity.getApplicationContext().getResources().getDrawable(R.drawable.gradient_list_item));						
			}
		}else{
			vi.setBackgroundDrawable(activity.getApplicationContext().getResources().getDrawable(R.drawable.gradient_list_item));						
		}

		return vi;
	}
}
