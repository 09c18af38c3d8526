/*
 * Spinner adapter over a fixed ComboBoxList array that draws each entry in one of two styles.
 * Style 0 is a text-only row, and style 1 adds an icon whose drawable is looked up by name from
 * getIcon. getView and getDropDownView build the same view, so the closed spinner and its open
 * list look alike. For any other style value, the passed convertView is returned as it came in.
 */
package com.ralrivik.bolasingapore;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomSpinnerAdapter extends ArrayAdapter<ComboBoxList> {
    private Context context;
    private ComboBoxList[] values;
    /**
     * 0 selects text-only rows and 1 selects text with an icon.
     */
    private int CustomSpinnerStyle = 0;

    public CustomSpinnerAdapter(Context context, int textViewResourceId, ComboBoxList[] values, int CustomSpinnerStyle) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
        this.CustomSpinnerStyle = CustomSpinnerStyle;
    }

    /**
     * Count and items come from this adapter's own array, not from the superclass's copy.
     */
    public int getCount(){
        return values.length;
    }

    public ComboBoxList getItem(int position){
        return values[position];
    }

    /**
     * The id is just the position, so ids change if the array order changes.
     */
    public long getItemId(int position){
        return position;
    }

    /**
     * A fresh view is inflated on every call; convertView is replaced, not reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (CustomSpinnerStyle == 0) {
            convertView = inflater.inflate(R.layout.custom_spinner, parent, false);
            TextView label=(TextView)convertView.findViewById(R.id.text1);
            label.setText(values[position].getName());
        } else if (CustomSpinnerStyle == 1) {
            convertView = inflater.inflate(R.layout.custom_spinner_with_icon, parent, false);
            TextView label=(TextView)convertView.findViewById(R.id.text1);
            label.setText(values[position].getName());

            ImageView imvIcon = (ImageView)convertView.findViewById(R.id.imvIcon);
            // On API 21 and later, getDrawable takes the theme; older versions fall back to the
            // overload without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // getIdentifier maps a name such as "ic_flag" to the id of that drawable in this
                // package; an unknown name yields 0, and getDrawable(0) throws
                // Resources.NotFoundException.
                imvIcon.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier(values[position].getIcon(),"drawable", context.getPackageName()), context.getTheme()));
            } else {
                imvIcon.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier(values[position].getIcon(),"drawable", context.getPackageName())));
            }
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (CustomSpinnerStyle == 0) {
            convertView = inflater.inflate(R.layout.custom_spinner, parent, false);
            TextView label=(TextView)convertView.findViewById(R.id.text1);
            label.setText(values[position].getName());
        } else if (CustomSpinnerStyle == 1) {
            convertView = inflater.inflate(R.layout.custom_spinner_with_icon, parent, false);
            TextView label=(TextView)convertView.findViewById(R.id.text1);
            label.setText(values[position].getName());

            ImageView imvIcon = (ImageView)convertView.findViewById(R.id.imvIcon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imvIcon.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier(values[position].getIcon(),"drawable", context.getPackageName()), context.getTheme()));
            } else {
                imvIcon.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier(values[position].getIcon(),"drawable", context.getPackageName())));
            }
        }

        return convertView;
    }
}
