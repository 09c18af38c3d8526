/*
 * Fills RecyclerView rows from a list of DataLeague records, showing each league's country, title
 * and a flag image loaded from the image server. The adapter keeps the list it was given by
 * reference, so row count and contents follow that list. Tapping a row hands the league's name,
 * code, year, title, flag and table option to reloadLeague on the hosting activity, which must
 * therefore be a LeagueActivity.
 */
package com.ralrivik.bolasingapore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterSelectLeague extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only in the click handler, where it is cast to LeagueActivity; any other activity type
     * throws ClassCastException on tap.
     */
    private AppCompatActivity activity;
    private ArrayList<DataLeague> data;

    public static class DataItemHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView txvCountry;
        public AppCompatTextView txvLeagueName;
        public AppCompatImageView imvFlag;
        public LinearLayoutCompat lnlList;

        /**
         * Looks up the row's views once per inflated row, so each later bind only sets values.
         */
        public DataItemHolder(View itemView) {
            super(itemView);
            txvCountry = (AppCompatTextView) itemView.findViewById(R.id.txvCountry);
            txvLeagueName = (AppCompatTextView) itemView.findViewById(R.id.txvLeagueName);
            imvFlag = (AppCompatImageView) itemView.findViewById(R.id.imvFlag);
            lnlList = (LinearLayoutCompat) itemView.findViewById(R.id.lnlList);

        }
    }

    public AdapterSelectLeague(AppCompatActivity activity, ArrayList<DataLeague> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_select_league, parent, false);
        return new DataItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position must lie between 0 and size minus 1.
        final DataLeague item = data.get(position);

        // The cast holds because onCreateViewHolder only ever creates DataItemHolder.
        final DataItemHolder h = (DataItemHolder) holder;

        h.txvCountry.setText(item.LEAGUE_COUNTRY);
        h.txvLeagueName.setText(item.LEAGUE_TITLE);

        // The code and year ride along as view tags so they can be read back from the row's views.
        h.txvCountry.setTag(item.LEAGUE_CODE);
        h.txvLeagueName.setTag(item.LEAGUE_YEAR);


        // For a flag value of "sg" the URL becomes SETTING_IMAGES_SERVER followed by
        // "api_flag?f=sg".
        Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + item.LEAGUE_FLAG).into(h.imvFlag);

        // A new listener is set on every bind and captures the final item, so a recycled row
        // reports the league it now shows, not an earlier one.
        h.lnlList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LeagueActivity) activity).reloadLeague(item.LEAGUE_NAME, item.LEAGUE_CODE, item.LEAGUE_YEAR, item.LEAGUE_TITLE, item.LEAGUE_FLAG, item.TABLE_OPTION);
            }
        });

    }

    public DataLeague getData(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the list must not change without the adapter being
        // notified.
        return data.size();
    }
}
