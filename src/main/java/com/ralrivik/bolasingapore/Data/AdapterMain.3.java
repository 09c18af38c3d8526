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

/**
 * Adapter for match rows in the main list, also serving as the sticky-header source for
 * StickHeaderItemDecoration. The liveMatch and tabPosition fields change what every bound row
 * shows and what its taps send on.
 */
public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {
    /**
     * When set to 1, every detail screen opened from a row receives ver "CRAWLLIVE". Otherwise it
     * receives an empty string.
     */
    private int liveMatch=0;
    /**
     * Tab 0 shows the league name and league flag. Any other tab shows the upper-cased match date
     * and a calendar icon instead.
     */
    private int tabPosition=0;
    private AppCompatActivity activity;

    /*binding data or info to ViewHolder, binding data or info in CardView */
    private void bindLayout05Data(Layout05 linearLayout05, int position, DataMain data) {
        // The count is shown with a leading plus, so 12 becomes "+12".
        linearLayout05.txvMoreTypes.setText("+"+data.moreTypes);

        linearLayout05.txvMatchNo.setText(data.matchNo);
        linearLayout05.txtMatchTeam.setText(data.formattedMatchTeams);

        // A "-" in either the match number or the bet type shows the account-only label.
        if (data.matchNo.equals("-") || data.betType.equals("-")) {
            linearLayout05.txtAccountOnly.setVisibility(View.VISIBLE);
        }else{
            linearLayout05.txtAccountOnly.setVisibility(View.GONE);
        }

        if (tabPosition==0) {
            linearLayout05.txtLeagueName.setText(data.leagueName);
        }else{
            linearLayout05.txtLeagueName.setText(data.matchDate.toUpperCase());
        }
        linearLayout05.txtMatchDate.setText(data.matchTime);

        linearLayout05.txvBetType.setText(data.betType);

        // The odds grid is filled only when there are at least 9 sub-entries, in list order, into
        // cells 00 to 08. With exactly 9, the fourth row is hidden; with 10 or more, entry 9 fills
        // it and any further entries are not shown.
        int lastPosition=data.subData.size();
        if (lastPosition>=9) {
            Utils.setOddValue(activity, data.subData.get(0).Odds, 0f, linearLayout05.txtOdds00);
            Utils.setOddValue(activity, data.subData.get(1).Odds, 0f, linearLayout05.txtOdds01);
            Utils.setOddValue(activity, data.subData.get(2).Odds, 0f, linearLayout05.txtOdds02);
            Utils.setOddValue(activity, data.subData.get(3).Odds, 0f, linearLayout05.txtOdds03);
            Utils.setOddValue(activity, data.subData.get(4).Odds, 0f, linearLayout05.txtOdds04);
            Utils.setOddValue(activity, data.subData.get(5).Odds, 0f, linearLayout05.txtOdds05);
            Utils.setOddValue(activity, data.subData.get(6).Odds, 0f, linearLayout05.txtOdds06);
            Utils.setOddValue(activity, data.subData.get(7).Odds, 0f, linearLayout05.txtOdds07);
            Utils.setOddValue(activity, data.subData.get(8).Odds, 0f, linearLayout05.txtOdds08);

            linearLayout05.txtOddsSelection00.setText(data.subData.get(0).SelectionNo);
            linearLayout05.txtOddsSelection01.setText(data.subData.get(1).SelectionNo);
            linearLayout05.txtOddsSelection02.setText(data.subData.get(2).SelectionNo);
            linearLayout05.txtOddsSelection03.setText(data.subData.get(3).SelectionNo);
            linearLayout05.txtOddsSelection04.setText(data.subData.get(4).SelectionNo);
            linearLayout05.txtOddsSelection05.setText(data.subData.get(5).SelectionNo);
            linearLayout05.txtOddsSelection06.setText(data.subData.get(6).SelectionNo);
            linearLayout05.txtOddsSelection07.setText(data.subData.get(7).SelectionNo);
            linearLayout05.txtOddsSelection08.setText(data.subData.get(8).SelectionNo);

            linearLayout05.txtTitle00.setText(data.subData.get(0).SelectionName);
            linearLayout05.txtTitle01.setText(data.subData.get(1).SelectionName);
            linearLayout05.txtTitle02.setText(data.subData.get(2).SelectionName);
            linearLayout05.txtTitle03.setText(data.subData.get(3).SelectionName);
            linearLayout05.txtTitle04.setText(data.subData.get(4).SelectionName);
            linearLayout05.txtTitle05.setText(data.subData.get(5).SelectionName);
            linearLayout05.txtTitle06.setText(data.subData.get(6).SelectionName);
            linearLayout05.txtTitle07.setText(data.subData.get(7).SelectionName);
            linearLayout05.txtTitle08.setText(data.subData.get(8).SelectionName);

            if (lastPosition>=10) {
                linearLayout05.lnlRow4.setVisibility(View.VISIBLE);

                Utils.setOddValue(activity, data.subData.get(9).Odds, 0f, linearLayout05.txtOdds09);
                linearLayout05.txtOddsSelection09.setText(data.subData.get(9).SelectionNo);
                linearLayout05.txtTitle09.setText(data.subData.get(9).SelectionName);
            }else{
                linearLayout05.lnlRow4.setVisibility(View.GONE);
            }
        }

        if (data.live==1) { //LiveBet
            linearLayout05.txtLiveBet.setVisibility(View.VISIBLE);
        }else{
            linearLayout05.txtLiveBet.setVisibility(View.GONE);
        }

        // An empty leagueYear hides the info button. A click listener is only attached when the
        // button is shown.
        if (data.leagueYear.equals("")){
            linearLayout05.lnlInfo.setVisibility(View.GONE);
        }else{
            linearLayout05.lnlInfo.setVisibility(View.VISIBLE);
            linearLayout05.lnlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();

                    extras.putString("ln", data.leagueName);
                    extras.putString("lt", data.leagueTitle);
                    extras.putString("lf", data.leagueFlag);
                    extras.putString("lc", data.leagueCode);
                    extras.putString("ly", data.leagueYear);
                    extras.putString("keyid", data.keyID);
                    extras.putString("topt", String.valueOf(data.leagueTableOption));

                    Intent leagueActivity =new Intent(activity, LeagueActivity.class);
                    leagueActivity = leagueActivity.putExtras(extras);
                    activity.startActivity(leagueActivity);
                }
            });
        }

        if (data.lineUp.equals("")){
            linearLayout05.lnlLineUp.setVisibility(View.GONE);
        }else{
            linearLayout05.lnlLineUp.setVisibility(View.VISIBLE);
            linearLayout05.lnlLineUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putString("hm",data.homeTeam); extras.putString("aw",data.awayTeam);
                    extras.putString("ln",data.leagueName); extras.putString("url",""); extras.putString("mn",data.matchNo);
                    extras.putString("keyid",data.keyID);
                    extras.putString("dt",data.matchDate); extras.putString("dn", data.matchDateTimeNbr);
                    extras.putString("tm",data.matchTime); extras.putString("nm",String.valueOf(data.formattedMatchTeams));
                    extras.putString("sl",data.salesClosingDate); extras.putLong("sll",data.salesClosingDateNbr);
                    extras.putString("ver",(liveMatch==1) ? "CRAWLLIVE":"");
                    // This is the adapter position at bind time, captured by the listener. It is
                    // not read again when the tap happens.
                    extras.putInt("pos",position);

                    Intent lineUpActivity =new Intent(activity, LineUpActivity.class);
                    lineUpActivity = lineUpActivity.putExtras(extras);
                    activity.startActivity(lineUpActivity);
                }
            });
        }

        if (data.matchPreview.equals("")){
            linearLayout05.lnlPreview.setVisibility(View.GONE);
        }else{
            linearLayout05.lnlPreview.setVisibility(View.VISIBLE);
            linearLayout05.lnlPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putString("pv",data.matchPreviewVer);  //Preview Version
                    extras.putString("hm",data.homeTeam); extras.putString("aw",data.awayTeam);
                    extras.putString("ln",data.leagueName); extras.putString("mn",data.matchNo);
                    extras.putString("keyid",data.keyID);
                    extras.putString("dt",data.matchDate); extras.putString("dn", data.matchDateTimeNbr);
                    extras.putString("tm",data.matchTime); extras.putString("nm",String.valueOf(data.formattedMatchTeams));
                    extras.putString("sl",data.salesClosingDate); extras.putLong("sll",data.salesClosingDateNbr);
                    extras.putString("ver",(liveMatch==1) ? "CRAWLLIVE":"");
                    // These three extras are either all filled ("1", "01" and the selected odd) or
                    // all empty, depending on multipleSelected.
                    extras.putString("imul",data.multipleSelected ? "1":"");
                    extras.putString("smul",data.multipleSelected ? "01":"");
                    extras.putString("smulo",data.multipleSelected ? data.multipleSelectedOdd:"");

                    extras.putInt("pos",position);

                    Intent previewActivity =new Intent(activity, PreviewActivity.class);
                    previewActivity = previewActivity.putExtras(extras);
                    activity.startActivity(previewActivity);
                }
            });
        }

        if (data.urlStat.equals("")){
            linearLayout05.lnlStat.setVisibility(View.GONE);
        }else{
            linearLayout05.lnlStat.setVisibility(View.VISIBLE);
            linearLayout05.lnlStat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();

                    extras.putString("url",data.urlStat);
                    extras.putString("ln",data.leagueName);
                    extras.putString("mn",data.matchNo);

                    Intent statActivity =new Intent(activity, ViewStatActivity.class);
                    statActivity = statActivity.putExtras(extras);
                    activity.startActivity(statActivity);
                }
            });
        }

        linearLayout05.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is bumped before the bets screen is built, so it rises on every card
                // tap.
                MainActivity.setAdClickCounter(); //ad click counter increase

                Bundle extras = new Bundle();

                extras.putString("url","");
                extras.putString("mn",data.matchNo); extras.putString("keyid",data.keyID); extras.putString("dn", data.matchDateTimeNbr);
                extras.putString("ln",data.leagueName); extras.putString("dt",data.matchDate); extras.putString("tm",data.matchTime);
                extras.putString("nm",data.formattedMatchTeams.toString());
                extras.putString("ver",(liveMatch==1) ? "CRAWLLIVE":"");
                extras.putString("sl",data.salesClosingDate);
                extras.putLong("sll",data.salesClosingDateNbr);

                // Multiple-bet state goes into settings rather than extras. Every tap writes all
                // of these keys, and an empty string clears whatever the previously tapped row
                // left behind.
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED,(data.multipleSelected ? "1":""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE,(data.multipleSelected ? "01":""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD,(data.multipleSelected ? data.multipleSelectedOdd:""));

                // A multiple value of 0 clears the stored item position. Any other value stores
                // this row's adapter position as text, for example "3".
                if (data.multiple==0) {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, "");
                }else{
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                }
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_MATCH_NO,data.keyID); //KEY ID of Match...

                Intent moreBetsActivity =new Intent(activity, MoreBetsActivity.class);
                moreBetsActivity = moreBetsActivity.putExtras(extras);
                activity.startActivity(moreBetsActivity);
            }
        });

        if (tabPosition==0) {
            // The flag URL is the image server setting followed by "api_flag?f=" and the league
            // flag code.
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER+"api_flag?f="+data.leagueFlag).into(linearLayout05.imvFlag);
        }else{
            // The calendar icon is set as the view background rather than through Picasso.
            linearLayout05.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
        }
    }

}
