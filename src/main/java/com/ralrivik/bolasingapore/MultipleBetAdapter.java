/*
 * Lists the lines of a multiple bet, or a single placeholder row when there are none. getView
 * picks the layout by rowData[0]: "-1" or an empty string gives the no-record layout, and anything
 * else gives the bet line layout. The inner setListViewLayoutType helper does the inflating or
 * recycling, and its getConvertView supplies the view to return. Bet rows combine name, bet type
 * and score line into one styled string, show the odds, and wire a remove icon that asks the
 * hosting MainActivity to drop the line by event ID and bet number.
 */
package com.ralrivik.bolasingapore;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class MultipleBetAdapter extends BaseAdapter {

    private AppCompatActivity activity;
    private ArrayList<String[]> data;
    private LayoutInflater inflater = null;

    public MultipleBetAdapter(AppCompatActivity a, ArrayList<String[]> d) {

        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the row's child views; for the no-record layout only txvEventInfo is filled, and
     * getView touches nothing else for such rows.
     */
    static class multipleBetHolder {
        public TextView txvEventInfo;
        public TextView txvOdds;
        public ImageView imvRemove;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String[] rowData = data.get(position);
        multipleBetHolder holder;
        // Starts true and is cleared only for the placeholder row, which decides which binding
        // branch runs below.
        boolean blnHasTransactionRecord = true;

        setListViewLayoutType oSetLayout = new setListViewLayoutType(inflater, convertView, parent);
        if (rowData[0].equals("-1") || rowData[0].equals("")) {    //No Record
            holder = oSetLayout.doLayoutNoRecord();
            blnHasTransactionRecord = false;
        } else {   //With Record
            holder = oSetLayout.doLayout();
        }
        // Must be read after doLayout or doLayoutNoRecord, because either may have replaced the
        // recycled view with a newly inflated one.
        convertView = oSetLayout.getConvertView();


        if (blnHasTransactionRecord) {
            SpannableString strBetType;
            String strCommonBetType = rowData[8];

            strBetType = new SpannableString(strCommonBetType);
            if (!strCommonBetType.equals("")) {
                strBetType.setSpan(new StyleSpan(Typeface.BOLD), 0, strCommonBetType.length(), 0);
            }

            // The score line is rowData[7], followed by a space and rowData[5] when that is
            // non-empty; for example, "Over" and "2.5" give "Over 2.5", while "Over" and "" give
            // "Over".
            String strScoreLine = rowData[7] + (rowData[5].equals("") ? "" : " " + rowData[5]);
            SpannableString strScoreLineChoice = new SpannableString(strScoreLine);
            if (!strScoreLine.equals("")) {
                strScoreLineChoice.setSpan(new StyleSpan(Typeface.BOLD), 0, strScoreLine.length(), 0);
            }

            //Set Text Highlight Color
            SpannableString txtBetName = new SpannableString(rowData[2]);
            // The first character of the trimmed name is tested, but the spans index the untrimmed
            // text. A leading "-" highlights one character, and otherwise the first four are
            // highlighted. So rowData[2] needs a non-blank value and, without the "-", at least
            // four characters.
            if ((rowData[2].trim().substring(0, 1)).equals("-")) {
                txtBetName.setSpan(new BackgroundColorSpan(Color.YELLOW), 0, 1, 0);
            } else {
                txtBetName.setSpan(new BackgroundColorSpan(Color.YELLOW), 0, 4, 0);
            }

            // For example, name "Team A v Team B", type "1X2" and score line "Home" give "Team A v
            // Team B, Bet Type: 1X2, Score Line: Home", with "Team" on yellow.
            holder.txvEventInfo.setText(TextUtils.concat(txtBetName, ", Bet Type: ", strBetType, ", Score Line: ", strScoreLineChoice));
            holder.txvOdds.setText(rowData[6]);
            // The title view's tag holds the event ID for bet rows and "-1" for the placeholder.
            holder.txvEventInfo.setTag(rowData[0]);

            // The listener captures this row's array and is set again on every bind, so a recycled
            // icon removes the line now shown.
            holder.imvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeLine(rowData[0], rowData[1]);
                }
            });

        } else {
            holder.txvEventInfo.setText(activity.getResources().getString(R.string.multiple_no_records));
            holder.txvEventInfo.setTag("-1");
        }
        return convertView;
    }

    /**
     * Casts the activity, so a host that is not a MainActivity throws ClassCastException on a tap;
     * the removal itself happens in MainActivity.
     */
    private void removeLine(String strEventID, String strBetNumber) {
        ((MainActivity)activity).removeMultipleBetLine(strEventID, strBetNumber);
    }


    /**
     * Wraps the inflater, the recycled view and the parent for one getView call. Each call starts
     * with a fresh holder unless a tagged one is reused.
     */
    private class setListViewLayoutType {
        private LayoutInflater inflater;
        private ViewGroup parent;
        View convertView = null;
        multipleBetHolder oDataHolder = new multipleBetHolder();

        public setListViewLayoutType(LayoutInflater layoutInflater, View layoutConvertView, ViewGroup layoutParent) {
            inflater = layoutInflater;
            convertView = layoutConvertView;
            parent = layoutParent;
        }

        //Normal Layout
        public multipleBetHolder doLayout() {

            // A null view is inflated. A recycled view is reused only if it holds a holder under
            // the current orientation's key; otherwise it is inflated again, as happens after a
            // rotation.
            if (convertView == null) {    
                convertView = inflater.inflate(R.layout.multiple_list_item, parent, false);
                doSetDataHolderLayout(0);
            } else {
                boolean oBool = false;
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    oBool = (convertView.getTag(R.string.screen_orientation_portrait) == null);
                } else {
                    oBool = (convertView.getTag(R.string.screen_orientation_landscape) == null);
                }
                if (oBool) {    
                    convertView = inflater.inflate(R.layout.multiple_list_item, parent, false);
                    doSetDataHolderLayout(0);
                } else {
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        oDataHolder = (multipleBetHolder) convertView.getTag(R.string.screen_orientation_portrait);
                    } else {
                        oDataHolder = (multipleBetHolder) convertView.getTag(R.string.screen_orientation_landscape);
                    }
                }
            }
            return oDataHolder;
        }

        /**
         * An argument of 0 binds the three bet line views, and any other value binds only the
         * message view into txvEventInfo. The holder is then stored under the current
         * orientation's key for later reuse.
         */
        private void doSetDataHolderLayout(int intLayout) {
            if (intLayout == 0) {
                oDataHolder.txvEventInfo = (TextView) convertView.findViewById(R.id.txvEventInfo);
                oDataHolder.txvOdds = (TextView) convertView.findViewById(R.id.txvOdds);
                oDataHolder.imvRemove = (ImageView) convertView.findViewById(R.id.imvRemove);
            } else {
                oDataHolder.txvEventInfo = (TextView) convertView.findViewById(R.id.txtMessage);
            }

            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                convertView.setTag(R.string.screen_orientation_portrait, oDataHolder);
            } else {
                convertView.setTag(R.string.screen_orientation_landscape, oDataHolder);
            }
        }

        //NO RECORDS
        public multipleBetHolder doLayoutNoRecord() {
            // Follows the same recycle rule as doLayout, but inflates the no-record layout.
            if (convertView == null) {    
                convertView = inflater.inflate(R.layout.multibet_no_records, parent, false);
                doSetDataHolderLayout(1);
            } else {
                boolean oBool = false;
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    oBool = (convertView.getTag(R.string.screen_orientation_portrait) == null);
                } else {
                    oBool = (convertView.getTag(R.string.screen_orientation_landscape) == null);
                }
                if (oBool) {    
                    convertView = inflater.inflate(R.layout.multibet_no_records, parent, false);
                    doSetDataHolderLayout(1);
                } else {
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        oDataHolder = (multipleBetHolder) convertView.getTag(R.string.screen_orientation_portrait);
                    } else {
                        oDataHolder = (multipleBetHolder) convertView.getTag(R.string.screen_orientation_landscape);
                    }
                }
            }
            return oDataHolder;
        }

        public View getConvertView() {
            return convertView;
        }

    }
}
