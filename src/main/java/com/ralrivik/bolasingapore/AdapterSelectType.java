/*
 * Lists DataLeague records as selectable bet types, showing each one's name and title in a row.
 * Tapping a row saves that record's code and name as the bet type settings through
 * Utils.setSettingValue, then asks the hosting activity, which must be a MainActivity, to refresh
 * its list. The settings are written before the refresh so that the refreshed list reads the new
 * choice.
 */
package com.ralrivik.bolasingapore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdapterSelectType extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cast to MainActivity in the click handler, so the adapter only works when hosted by that
     * activity.
     */
    private AppCompatActivity activity;
    private ArrayList<DataLeague> data;

    public static class DataItemHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView txvTypeName;
        public AppCompatTextView txvInfo;
        public LinearLayoutCompat lnlList;

        public DataItemHolder(View itemView) {
            super(itemView);
            txvTypeName = (AppCompatTextView) itemView.findViewById(R.id.txvTypeName);
            txvInfo = (AppCompatTextView) itemView.findViewById(R.id.txvInfo);
            lnlList = (LinearLayoutCompat) itemView.findViewById(R.id.lnlList);

        }
    }

    public AdapterSelectType(AppCompatActivity activity, ArrayList<DataLeague> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_select_type, parent, false);
        return new DataItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DataLeague item = data.get(position);

        // The cast holds because onCreateViewHolder only ever returns DataItemHolder.
        final DataItemHolder h = (DataItemHolder) holder;

        h.txvTypeName.setText(item.LEAGUE_NAME);

        // The code is stored as a tag on the name view so it can be read back from the row.
        h.txvTypeName.setTag(item.LEAGUE_CODE);
        h.txvInfo.setText(item.LEAGUE_TITLE);

        h.lnlList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both settings are saved before refreshList runs; in the reverse order the
                // refresh would still see the previous bet type.
                Utils.setSettingValue(activity, Utils.SETTING_BETTYPE, item.LEAGUE_CODE);
                Utils.setSettingValue(activity, Utils.SETTING_BETTYPE_NAME, item.LEAGUE_NAME);

                ((MainActivity) activity).refreshList();
            }
        });

    }

    public DataLeague getData(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // Follows the size of the shared list, which is empty-safe: zero items shows no rows.
        return data.size();
    }
}
