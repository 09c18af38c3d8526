/*
 * Binds a list of setting rows to two row layouts; each row is a String array whose element 0 is a
 * kind code ("01", "02" or "03"), element 1 an HTML title, element 2 the value and, for "01",
 * element 3 a description. getView builds or reuses a row view, keeps its view lookups in a Holder
 * stored as a view tag keyed by the current screen orientation, then fills it by kind. Font size
 * rows ("03") get four clickable boxes. A bind or a click goes through setFontSizeButton, which
 * saves the index as the font size setting, highlights the matching box and resizes the sample
 * text. Clicks also write the new index into the row's array, so the list's data holds the latest
 * choice.
 */
package com.ralrivik.bolasingapore;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SettingListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: the click handlers write into these arrays, and changes to
     * the caller's list show once the adapter is notified that its data changed.
     */
    private ArrayList<String[]> data;
    private AppCompatActivity oActivity;
    private LayoutInflater inflater = null;

    public SettingListAdapter(AppCompatActivity oActivity, ArrayList<String[]> data) {
        this.oActivity = oActivity;
        this.data = data;
        inflater = (LayoutInflater) oActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow position and change when rows are inserted
        // or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1); the list
        // sizes its recycle pools from it, and a type outside 0 to count-1 breaks recycling.
        return 2;
    }

    /**
     * "03" rows have the font-size layout of their own, so the list recycles each layout only for
     * rows of its kind.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position)[0].equals("03") ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A fresh holder is made on each call; it is either filled from a new view or replaced by
        // the one already stored on a reused view.
        Holder holder = new Holder();
        final String[] Settings = data.get(position);
        // Set to true when the reused view has no holder under the current orientation's key.
        boolean b;
        if (convertView == null) {
            // Font size rows need the layout with the four size boxes, and every other kind shares
            // the plain layout. Because getItemViewType separates the kinds, a reused view is of
            // the row's own kind, so a Holder from the plain layout, whose lnlFontSize fields stay
            // null, does not reach the "03" branch below.
            if (Settings[0].equals("03")) {
                vi = inflater.inflate(R.layout.setting_list_item_fontsize, parent, false);
                holder.lnlFontSize01 = vi.findViewById(R.id.lnlFontSize01);
                holder.lnlFontSize02 = vi.findViewById(R.id.lnlFontSize02);
                holder.lnlFontSize03 = vi.findViewById(R.id.lnlFontSize03);
                holder.lnlFontSize04 = vi.findViewById(R.id.lnlFontSize04);

            } else {
                vi = inflater.inflate(R.layout.setting_list_item, parent, false);
            }

            // Both layouts must provide these three ids, since the binding below calls setText on
            // each view without a null check.
            holder.txtSettingTitle = (TextView) vi.findViewById(R.id.txvSettingTitle);
            holder.txtSettingValue = (TextView) vi.findViewById(R.id.txvSettingValue);
            holder.txtSettingValueDesc = (TextView) vi.findViewById(R.id.txvSettingValueDescription);

            // The holder is stored under a string resource id used only as a tag key;
            // View.setTag(int, Object) requires a resource id as key and rejects other keys with
            // IllegalArgumentException.
            if (oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                vi.setTag(R.string.screen_orientation_portrait, holder);
            } else {
                vi.setTag(R.string.screen_orientation_landscape, holder);
            }
        } else {
            // A recycled view needs a new holder when it was built for the other orientation
            if (oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                b = vi.getTag(R.string.screen_orientation_portrait) == null;
            } else {
                b = vi.getTag(R.string.screen_orientation_landscape) == null;
            }

            // The reused view is discarded here, and a new one is inflated and tagged just as on
            // first creation, instead of looking the views up again in the old one.
            if (b) {
                if (Settings[0].equals("03")) {
                    vi = inflater.inflate(R.layout.setting_list_item_fontsize, parent, false);
                    holder.lnlFontSize01 = vi.findViewById(R.id.lnlFontSize01);
                    holder.lnlFontSize02 = vi.findViewById(R.id.lnlFontSize02);
                    holder.lnlFontSize03 = vi.findViewById(R.id.lnlFontSize03);
                    holder.lnlFontSize04 = vi.findViewById(R.id.lnlFontSize04);

                } else {
                    vi = inflater.inflate(R.layout.setting_list_item, parent, false);
                }

                holder.txtSettingTitle = (TextView) vi.findViewById(R.id.txvSettingTitle);
                holder.txtSettingValue = (TextView) vi.findViewById(R.id.txvSettingValue);
                holder.txtSettingValueDesc = (TextView) vi.findViewById(R.id.txvSettingValueDescription);

                if (oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    vi.setTag(R.string.screen_orientation_portrait, holder);
                } else {
                    vi.setTag(R.string.screen_orientation_landscape, holder);
                }
            } else {
                if (oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Reuses the holder saved when this view was made, skipping the findViewById
                    // calls.
                    holder = (Holder)vi.getTag(R.string.screen_orientation_portrait);
                } else {
                    holder = (Holder)vi.getTag(R.string.screen_orientation_landscape);
                }
            }
        }

        // The title is parsed as HTML for every kind, so markup in element 1 is rendered and a
        // literal '<' or '&' must be escaped.
        holder.txtSettingTitle.setText(Html.fromHtml(Settings[1]));
        // Re-tagged on each bind so a reused view carries the current row's kind code, not the one
        // it was made for.
        holder.txtSettingTitle.setTag(Settings[0]);
        switch (Settings[0]) {
            case "01":
                holder.txtSettingValue.setText(Settings[2]);
                holder.txtSettingValueDesc.setText(Html.fromHtml(Settings[3]));
                break;
            case "02":
                // An empty value counts as English: "" or the English id string shows the English
                // label, and any other value shows the Chinese one.
                if (Settings[2].equals(oActivity.getResources().getString(R.string.language_english_id)) || Settings[2].equals("")) {
                    holder.txtSettingValue.setText(oActivity.getResources().getString(R.string.language_english));
                } else {
                    holder.txtSettingValue.setText(oActivity.getResources().getString(R.string.language_chinese));
                }
                // A view recycled from the "01" row still shows its description.
                holder.txtSettingValueDesc.setText("");
                break;
            case "03":
                holder.txtSettingValue.setTag(Settings[2]);

                // Falls back to "m" when element 2 is not a usable index. For example, "1" picks
                // entry 1 of setting_fontsize_array, while "" or "-1" throws inside the try and
                // leaves "m", which setFontSizeButton then turns into the dimen name
                // font_size_content_m.
                String sFontSizeDesc = "m";
                try {
                    sFontSizeDesc = oActivity.getResources().getStringArray(R.array.setting_fontsize_array)[Integer.valueOf(Settings[2])];
                } catch (Exception ex) {
                }
                // Every font size row shows the same sample text, and setFontSizeButton sets its
                // size next.
                holder.txtSettingValueDesc.setText(Html.fromHtml(oActivity.getResources().getString(R.string.setting_sample_font_size)));

                // This also stores Settings[2] as the font size setting on every bind, not only on
                // a click, so each click below writes its index back to Settings[2] as well.
                setFontSizeButton(Settings[2], sFontSizeDesc, holder);

                // Anonymous listeners can capture only effectively final locals, and holder may
                // have been reassigned above, so a final copy is needed.
                final Holder oFinalHolder = holder;
                // Listeners are set again on every bind and replace those of the row this view
                // showed before, so the boxes act on the current row's array. Each click writes
                // its index into Settings[2], the same array held in data, so the choice survives
                // scrolling and rebinding; it then passes the matching entry of
                // setting_fontsize_array as the size name.
                holder.lnlFontSize01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Settings[2] = "0";
                        setFontSizeButton("0", oActivity.getResources().getStringArray(R.array.setting_fontsize_array)[0], oFinalHolder);
                    }
                });

                holder.lnlFontSize02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The four boxes map in order to indices "0" to "3" and to the same
                        // positions in setting_fontsize_array.
                        Settings[2] = "1";
                        setFontSizeButton("1", oActivity.getResources().getStringArray(R.array.setting_fontsize_array)[1], oFinalHolder);
                    }
                });

                holder.lnlFontSize03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Settings[2] = "2";
                        setFontSizeButton("2", oActivity.getResources().getStringArray(R.array.setting_fontsize_array)[2], oFinalHolder);
                    }
                });

                holder.lnlFontSize04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Settings[2] = "3";
                        setFontSizeButton("3", oActivity.getResources().getStringArray(R.array.setting_fontsize_array)[3], oFinalHolder);
                    }
                });
                break;
        }

        return vi;
    }

    /**
     * View lookups for one row; the four lnlFontSize fields are filled only for the font size
     * layout.
     */
    private static class Holder {
        public TextView txtSettingTitle;
        public TextView txtSettingValue;
        public TextView txtSettingValueDesc;
        public LinearLayout lnlFontSize01;
        public LinearLayout lnlFontSize02;
        public LinearLayout lnlFontSize03;
        public LinearLayout lnlFontSize04;
    }

    /**
     * Saves the index as the font size setting, highlights the box for it and sizes the sample
     * description; sFontSize is the name part of a font_size_content_ dimen.
     */
    private void setFontSizeButton(String iFontSizeIndex, final String sFontSize, Holder holder) {
        // Saved before any view change, and what is stored is the index string, not the size name.
        Utils.setSettingValue(oActivity, Utils.SETTING_FONT_SIZE, iFontSizeIndex);
        // An index outside "0" to "3", for example "5", matches no case: the setting is still
        // saved and the text still resized, but every box keeps its old background.
        switch (iFontSizeIndex) {
            case "0":
                // Three API paths apply the same drawables. Below Jelly Bean it uses
                // setBackgroundDrawable, since setBackground arrives in API 16; from Jelly Bean to
                // before Lollipop it uses setBackground with the one-argument getDrawable;
                // Lollipop and later use the getDrawable overload that takes the activity theme,
                // added in API 21.
                if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // The chosen box gets the selected border and the other three the plain
                        // one, so one box looks selected after each call.
                        holder.lnlFontSize01.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected));
                        holder.lnlFontSize02.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                        holder.lnlFontSize03.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                        holder.lnlFontSize04.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    } else {
                        holder.lnlFontSize01.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected, oActivity.getTheme()));
                        holder.lnlFontSize02.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                        holder.lnlFontSize03.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                        holder.lnlFontSize04.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                    }
                } else {
                    holder.lnlFontSize01.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected));
                    holder.lnlFontSize02.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    holder.lnlFontSize03.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    holder.lnlFontSize04.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                }
                break;
            case "1":
                if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        holder.lnlFontSize02.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected));
                        holder.lnlFontSize01.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                        holder.lnlFontSize03.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                        holder.lnlFontSize04.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    } else {
                        holder.lnlFontSize02.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected, oActivity.getTheme()));
                        holder.lnlFontSize01.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                        holder.lnlFontSize03.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                        holder.lnlFontSize04.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                    }
                } else {
                    holder.lnlFontSize02.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected));
                    holder.lnlFontSize01.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    holder.lnlFontSize03.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    holder.lnlFontSize04.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                }
                break;
            case "2":
                if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        holder.lnlFontSize03.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected));
                        holder.lnlFontSize01.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                        holder.lnlFontSize02.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                        holder.lnlFontSize04.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    } else {
                        holder.lnlFontSize03.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected, oActivity.getTheme()));
                        holder.lnlFontSize01.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                        holder.lnlFontSize02.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                        holder.lnlFontSize04.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                    }
                } else {
                    holder.lnlFontSize03.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected));
                    holder.lnlFontSize01.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    holder.lnlFontSize02.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    holder.lnlFontSize04.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                }
                break;
            case "3":
                if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        holder.lnlFontSize04.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected));
                        holder.lnlFontSize01.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                        holder.lnlFontSize02.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                        holder.lnlFontSize03.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    } else {
                        holder.lnlFontSize04.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected, oActivity.getTheme()));
                        holder.lnlFontSize01.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                        holder.lnlFontSize02.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                        holder.lnlFontSize03.setBackground(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border, oActivity.getTheme()));
                    }
                } else {
                    holder.lnlFontSize04.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border_selected));
                    holder.lnlFontSize01.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    holder.lnlFontSize02.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                    holder.lnlFontSize03.setBackgroundDrawable(oActivity.getResources().getDrawable(R.drawable.rounded_corner_border));
                }
                break;
        }

        // getIdentifier builds the dimen name at runtime; for example, sFontSize "m" gives
        // font_size_content_m, and a name with no matching dimen yields id 0, so getDimension
        // throws Resources.NotFoundException. getDimension already returns pixels for the current
        // display, so COMPLEX_UNIT_PX keeps the size from being scaled a second time.
        holder.txtSettingValueDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, oActivity.getResources().getDimension(oActivity.getResources().getIdentifier("font_size_content_" + sFontSize, "dimen", oActivity.getPackageName())));
    }
}
