package com.ralrivik.bolasingapore.Data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.ralrivik.bolasingapore.LeagueActivity;
import com.ralrivik.bolasingapore.LineUpActivity;
import com.ralrivik.bolasingapore.MainActivity;
import com.ralrivik.bolasingapore.MoreBetsActivity;
import com.ralrivik.bolasingapore.PreviewActivity;
import com.ralrivik.bolasingapore.R;
import com.ralrivik.bolasingapore.StickHeaderItemDecoration;
import com.ralrivik.bolasingapore.Utils;
import com.ralrivik.bolasingapore.ViewStatActivity;
import com.squareup.picasso.Picasso;

public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    private int liveMatch = 0;
    private int tabPosition = 0;
    private AppCompatActivity activity;

    /**
     * Binds one match row. The click listeners capture rowData and position as final values from
     * this bind.
     */
    private void bindLayout03Data(final Layout03 layout, final int position, final DataMain rowData) {

        layout.txvMoreTypes.setText("+" + rowData.moreTypes);
        layout.txvMatchNo.setText(rowData.matchNo);
        layout.txtMatchTeam.setText(rowData.formattedMatchTeams);

        // The account-only label shows when either the match number or the bet type is exactly
        // "-". Both fields must be non-null, or equals throws.
        if (rowData.matchNo.equals("-") || rowData.betType.equals("-")) {
            layout.txtAccountOnly.setVisibility(View.VISIBLE);
        } else {
            layout.txtAccountOnly.setVisibility(View.GONE);
        }

        if (tabPosition == 0) {//normal mode
            layout.txtLeagueName.setText(rowData.leagueName);
        } else {//other tabs show the match date instead of the league name
            layout.txtLeagueName.setText(rowData.matchDate.toUpperCase());
        }

        layout.txtMatchDate.setText(rowData.matchTime);

        layout.txvBetType.setText(rowData.betType);

        // Only a row with at least nine subData entries fills the nine odds, selection and title
        // cells, and entries past the ninth are ignored. With fewer than nine, these cells are not
        // touched here and keep whatever text the recycled view already held.
        if (rowData.subData.size() >= 9) {

            Utils.setOddValue(activity, rowData.subData.get(0).Odds, 0.00f, layout.txtOdds01);
            Utils.setOddValue(activity, rowData.subData.get(1).Odds, 0.00f, layout.txtOdds02);
            Utils.setOddValue(activity, rowData.subData.get(2).Odds, 0.00f, layout.txtOdds03);
            Utils.setOddValue(activity, rowData.subData.get(3).Odds, 0.00f, layout.txtOdds04);
            Utils.setOddValue(activity, rowData.subData.get(4).Odds, 0.00f, layout.txtOdds05);
            Utils.setOddValue(activity, rowData.subData.get(5).Odds, 0.00f, layout.txtOdds06);
            Utils.setOddValue(activity, rowData.subData.get(6).Odds, 0.00f, layout.txtOdds07);
            Utils.setOddValue(activity, rowData.subData.get(7).Odds, 0.00f, layout.txtOdds08);
            Utils.setOddValue(activity, rowData.subData.get(8).Odds, 0.00f, layout.txtOdds09);

            layout.txtOddsSelection01.setText(rowData.subData.get(0).SelectionNo);
            layout.txtOddsSelection02.setText(rowData.subData.get(1).SelectionNo);
            layout.txtOddsSelection03.setText(rowData.subData.get(2).SelectionNo);
            layout.txtOddsSelection04.setText(rowData.subData.get(3).SelectionNo);
            layout.txtOddsSelection05.setText(rowData.subData.get(4).SelectionNo);
            layout.txtOddsSelection06.setText(rowData.subData.get(5).SelectionNo);
            layout.txtOddsSelection07.setText(rowData.subData.get(6).SelectionNo);
            layout.txtOddsSelection08.setText(rowData.subData.get(7).SelectionNo);
            layout.txtOddsSelection09.setText(rowData.subData.get(8).SelectionNo);

            layout.txtTitle01.setText(rowData.subData.get(0).SelectionName);
            layout.txtTitle02.setText(rowData.subData.get(1).SelectionName);
            layout.txtTitle03.setText(rowData.subData.get(2).SelectionName);
            layout.txtTitle04.setText(rowData.subData.get(3).SelectionName);
            layout.txtTitle05.setText(rowData.subData.get(4).SelectionName);
            layout.txtTitle06.setText(rowData.subData.get(5).SelectionName);
            layout.txtTitle07.setText(rowData.subData.get(6).SelectionName);
            layout.txtTitle08.setText(rowData.subData.get(7).SelectionName);
            layout.txtTitle09.setText(rowData.subData.get(8).SelectionName);

        }

        // Only a value of exactly 1 counts as live. Any other value hides the label.
        if (rowData.live == 1) {
            layout.txtLiveBet.setVisibility(View.VISIBLE);
        } else {
            layout.txtLiveBet.setVisibility(View.GONE);
        }

        // The info link is hidden when leagueYear is empty. A listener from an earlier bind may
        // remain on the recycled view, but it cannot fire while the view is GONE.
        if (rowData.leagueYear.equals("")) {
            layout.lnlInfo.setVisibility(View.GONE);
        } else {
            layout.lnlInfo.setVisibility(View.VISIBLE);


            layout.lnlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bund = new Bundle();
                    bund.putString("ln", rowData.leagueName);
                    bund.putString("lt", rowData.leagueTitle);
                    bund.putString("lf", rowData.leagueFlag);
                    bund.putString("lc", rowData.leagueCode);
                    bund.putString("ly", rowData.leagueYear);
                    bund.putString("keyid", rowData.keyID);
                    // The table option is sent as its string form, not as a number.
                    bund.putString("topt", String.valueOf(rowData.leagueTableOption));

                    Intent intent = new Intent(activity, LeagueActivity.class);
                    intent.putExtras(bund);
                    activity.startActivity(intent);
                }
            });
        }

        // The same show-or-hide pattern applies here: an empty lineUp hides the line-up link.
        if (rowData.lineUp.equals("")) {
            layout.lnlLineUp.setVisibility(View.GONE);
        } else {
            layout.lnlLineUp.setVisibility(View.VISIBLE);


            layout.lnlLineUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bund = new Bundle();
                    bund.putString("hm", rowData.homeTeam);
                    bund.putString("aw", rowData.awayTeam);
                    bund.putString("ln", rowData.leagueName);
                    bund.putString("url", "");
                    bund.putString("mn", rowData.matchNo);
                    bund.putString("keyid", rowData.keyID);
                    bund.putString("dt", rowData.matchDate);
                    bund.putString("dn", rowData.matchDateTimeNbr);
                    bund.putString("tm", rowData.matchTime);
                    bund.putString("nm", String.valueOf(rowData.formattedMatchTeams));
                    bund.putString("sl", rowData.salesClosingDate);
                    bund.putLong("sll", rowData.salesClosingDateNbr);
                    // This uses the adapter-wide liveMatch flag, not the row's own live field.
                    bund.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                    // This is the adapter position captured at bind time. If rows are inserted or
                    // removed without rebinding, it can differ from the row's current position.
                    bund.putInt("pos", position);

                    Intent intent = new Intent(activity, LineUpActivity.class);
                    intent.putExtras(bund);
                    activity.startActivity(intent);
                }
            });
        }

        // The preview link is shown only when matchPreview is non-empty.
        if (rowData.matchPreview.equals("")) {
            layout.lnlPreview.setVisibility(View.GONE);
        } else {
            layout.lnlPreview.setVisibility(View.VISIBLE);

            layout.lnlPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bund = new Bundle();
                    bund.putString("pv", rowData.matchPreviewVer);
                    bund.putString("hm", rowData.homeTeam);
                    bund.putString("aw", rowData.awayTeam);
                    bund.putString("ln", rowData.leagueName);
                    bund.putString("mn", rowData.matchNo);
                    bund.putString("keyid", rowData.keyID);
                    bund.putString("dt", rowData.matchDate);
                    bund.putString("dn", rowData.matchDateTimeNbr);
                    bund.putString("tm", rowData.matchTime);
                    bund.putString("nm", String.valueOf(rowData.formattedMatchTeams));
                    bund.putString("sl", rowData.salesClosingDate);
                    bund.putLong("sll", rowData.salesClosingDateNbr);
                    bund.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                    bund.putInt("pos", position);
                    // When no multiple selection is set, all three of these extras are sent as
                    // empty strings rather than being left out.
                    bund.putString("imul", (rowData.multipleSelected ? "1" : ""));
                    bund.putString("smul", (rowData.multipleSelected ? "01" : ""));
                    bund.putString("smulo", (rowData.multipleSelected ? rowData.multipleSelectedOdd : ""));

                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtras(bund);
                    activity.startActivity(intent);
                }
            });
        }

        if (rowData.urlStat.equals("")) {
            layout.lnlStat.setVisibility(View.GONE);
        } else {
            layout.lnlStat.setVisibility(View.VISIBLE);

            layout.lnlStat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bund = new Bundle();
                    bund.putString("url", rowData.urlStat);
                    bund.putString("ln", rowData.leagueName);
                    bund.putString("mn", rowData.matchNo);

                    Intent intent = new Intent(activity, ViewStatActivity.class);
                    intent.putExtras(bund);
                    activity.startActivity(intent);
                }
            });
        }

        // Every bind replaces the row click listener, so rowData and position are the values from
        // the most recent bind.
        layout.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The ad click counter is updated before the next screen is started.
                MainActivity.setAdClickCounter();

                Bundle bund = new Bundle();
                bund.putString("url", "");
                bund.putString("mn", rowData.matchNo);
                bund.putString("keyid", rowData.keyID);

                bund.putString("dn", rowData.matchDateTimeNbr);
                bund.putString("ln", rowData.leagueName);
                bund.putString("dt", rowData.matchDate);
                bund.putString("tm", rowData.matchTime);
                bund.putString("nm", rowData.formattedMatchTeams.toString());
                bund.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                bund.putString("sl", rowData.salesClosingDate);
                bund.putLong("sll", rowData.salesClosingDateNbr);
                // store the multiple bet selection for the next screen
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, (rowData.multipleSelected ? "1" : ""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, (rowData.multipleSelected ? "01" : ""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, (rowData.multipleSelected ? rowData.multipleSelectedOdd : ""));

                // A row with multiple == 0 clears the stored item position, so no position left by
                // an earlier row survives.
                if (rowData.multiple == 0) {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, "");
                } else {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                }
                // The match key is stored on every row click, whether or not the row is a
                // multiple.
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_MATCH_NO, rowData.keyID);

                Intent intent = new Intent(activity, MoreBetsActivity.class);
                intent.putExtras(bund);
                activity.startActivity(intent);
            }
        });

        // On tab 0 the flag image URL is the server prefix plus "api_flag?f=" plus leagueFlag,
        // appended as is. Other tabs set a date icon as the background instead of loading an
        // image.
        if (tabPosition == 0) {
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + rowData.leagueFlag).into(layout.imvFlag);
        } else {
             layout.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
        }
    }
}
