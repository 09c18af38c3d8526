package com.ralrivik.bolasingapore.Data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.ralrivik.bolasingapore.DB;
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

public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickHeaderItemDecoration.StickyHeaderInterface {

    private AppCompatActivity activity;
    private int liveMatch = 0;
    private int tabPosition = 0;

    // Binds a three-odds (layout B) row, including its multiple-bet long-click selection
    private void bindLayoutBData(ThreeOdds viewHolder, final int position, final DataMain rowData) {

        viewHolder.txvMoreTypes.setText("+" + rowData.moreTypes);
        viewHolder.txvMatchNo.setText(rowData.matchNo);
        viewHolder.txtMatchTeam.setText(rowData.formattedMatchTeams);
        // A match number or bet type of "-" marks a row shown with the account-only label.
        if (rowData.matchNo.equals("-") || rowData.betType.equals("-")) {
            viewHolder.txtAccountOnly.setVisibility(View.VISIBLE);
        }else {
            viewHolder.txtAccountOnly.setVisibility(View.GONE);
        }
        // Tab 0 groups rows by league, so the header text and flag show the league. Other tabs
        // show the upper-cased match date and a calendar icon.
        if (tabPosition == 0) {
            viewHolder.txtLeagueName.setText(rowData.leagueName);
        }else {
            viewHolder.txtLeagueName.setText(rowData.matchDate.toUpperCase());
        }
        viewHolder.txtMatchDate.setText(rowData.matchTime);

        // The tag is rewritten on every bind, so it always holds the time of the row now bound to
        // this holder.
        viewHolder.txtHome.setTag(rowData.matchTime);

        viewHolder.txvBetType.setText(rowData.betType);
        viewHolder.txtHomeOpening.setText(rowData.SelectedOdd00);
        viewHolder.txtDrawOpening.setText(rowData.SelectedOdd01);
        viewHolder.txtAwayOpening.setText(rowData.SelectedOdd02);

        Utils.setOddValue(activity, rowData.Odds00, 0f, viewHolder.txtHome);
        Utils.setOddValue(activity, rowData.Odds01, 0f, viewHolder.txtDraw);
        Utils.setOddValue(activity, rowData.Odds02, 0f, viewHolder.txtAway);

        if(rowData.live==1){
            viewHolder.txtLiveBet.setVisibility(View.VISIBLE);
        }else{
            viewHolder.txtLiveBet.setVisibility(View.GONE);
        }

        // An empty leagueYear hides the info link. The listener is only attached when the view is
        // visible, so a listener left over from an earlier row sits on a view that is GONE.
        if (rowData.leagueYear.equals("")){
            viewHolder.lnlInfo.setVisibility(View.GONE);
        }else {
            viewHolder.lnlInfo.setVisibility(View.VISIBLE);
            // Listeners capture rowData and position at bind time. If items move without a rebind,
            // the position sent on is the old one.
            viewHolder.lnlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("ln", rowData.leagueName);
                    b.putString("lt", rowData.leagueTitle);
                    b.putString("lf", rowData.leagueFlag);
                    b.putString("lc", rowData.leagueCode);
                    b.putString("ly", rowData.leagueYear);
                    b.putString("keyid", rowData.keyID);
                    b.putString("topt", String.valueOf(rowData.leagueTableOption));
                    Intent intent = new Intent(activity, LeagueActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });
        }

        if (rowData.lineUp.equals("")){
            viewHolder.lnlLineUp.setVisibility(View.GONE);
        }else {
            viewHolder.lnlLineUp.setVisibility(View.VISIBLE);
            viewHolder.lnlLineUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("hm", rowData.homeTeam);
                    b.putString("aw", rowData.awayTeam);
                    b.putString("ln", rowData.leagueName);
                    b.putString("url", "");
                    b.putString("mn", rowData.matchNo);
                    b.putString("keyid", rowData.keyID);
                    b.putString("dt", rowData.matchDate);
                    b.putString("dn", rowData.matchDateTimeNbr);
                    b.putString("tm", rowData.matchTime);
                    b.putString("nm", String.valueOf(rowData.formattedMatchTeams));
                    b.putString("sl", rowData.salesClosingDate);
                    b.putLong("sll", rowData.salesClosingDateNbr);
                    // A value of 1 in liveMatch tags the launch with "CRAWLLIVE". Any other value
                    // sends an empty string.
                    b.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                    b.putInt("pos", position);
                    Intent intent = new Intent(activity, LineUpActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });
        }

        if (rowData.matchPreview.equals("")){
            viewHolder.lnlPreview.setVisibility(View.GONE);
        }else {
            viewHolder.lnlPreview.setVisibility(View.VISIBLE);
            viewHolder.lnlPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("pv", rowData.matchPreviewVer);
                    b.putString("hm", rowData.homeTeam);
                    b.putString("aw", rowData.awayTeam);
                    b.putString("ln", rowData.leagueName);
                    b.putString("mn", rowData.matchNo);
                    b.putString("keyid", rowData.keyID);
                    b.putString("dt", rowData.matchDate);
                    b.putString("dn", rowData.matchDateTimeNbr);
                    b.putString("tm", rowData.matchTime);
                    b.putString("nm", String.valueOf(rowData.formattedMatchTeams));
                    b.putString("sl", rowData.salesClosingDate);
                    b.putLong("sll", rowData.salesClosingDateNbr);
                    b.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                    b.putInt("pos", position);
                    // The three multiple-bet extras are all empty unless this row has an odd
                    // selected. "smul" is the fixed "01" whichever odd that is.
                    b.putString("imul", (rowData.multipleSelected==true) ? "1" : "");
                    b.putString("smul", (rowData.multipleSelected==true) ? "01" : "");
                    b.putString("smulo", (rowData.multipleSelected==true) ? rowData.multipleSelectedOdd : "");
                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });
        }

        if (rowData.urlStat.equals("")){
            viewHolder.lnlStat.setVisibility(View.GONE);
        }else {
            viewHolder.lnlStat.setVisibility(View.VISIBLE);
            viewHolder.lnlStat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("url", rowData.urlStat);
                    b.putString("ln", rowData.leagueName);
                    b.putString("mn", rowData.matchNo);
                    Intent intent = new Intent(activity, ViewStatActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
            });
        }

        // This first pass sets the row's look. It is repeated below once the long-click listeners
        // are wired. In the else branch the long-click listeners are cleared, so a recycled holder
        // never keeps handlers from a multiple-bet row.
        if (rowData.multiple == 1) {

            viewHolder.txtHome.setBackgroundResource(0);
            viewHolder.txtDraw.setBackgroundResource(0);
            viewHolder.txtAway.setBackgroundResource(0);

            viewHolder.lnlOdd01.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            viewHolder.lnlOdd02.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            viewHolder.lnlOdd03.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));

        } else {

            viewHolder.lnlOdd01.setBackgroundResource(0);
            viewHolder.lnlOdd02.setBackgroundResource(0);
            viewHolder.lnlOdd03.setBackgroundResource(0);
            viewHolder.lnlOdd01.setOnLongClickListener(null);
            viewHolder.lnlOdd02.setOnLongClickListener(null);
            viewHolder.lnlOdd03.setOnLongClickListener(null);

            viewHolder.txtHome.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
            viewHolder.txtDraw.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
            viewHolder.txtAway.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
        }

        // A row tap stores the row's multiple-bet state in settings before opening
        // MoreBetsActivity. The settings are overwritten on each tap, so they always describe the
        // last row tapped.
        viewHolder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts this tap toward the ad click counter before anything else runs.
                MainActivity.setAdClickCounter();
                Bundle b = new Bundle();
                b.putString("url", "");
                b.putString("mn", rowData.matchNo);
                b.putString("keyid", rowData.keyID);
                b.putString("dn", rowData.matchDateTimeNbr);
                b.putString("ln", rowData.leagueName);
                b.putString("dt", rowData.matchDate);
                b.putString("tm", rowData.matchTime);
                b.putString("nm", rowData.formattedMatchTeams.toString());
                b.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                b.putString("sl", rowData.salesClosingDate);
                b.putLong("sll", rowData.salesClosingDateNbr);
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, (rowData.multipleSelected==true) ? "1" : "");
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, (rowData.multipleSelected==true) ? "01" : "");
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, (rowData.multipleSelected==true) ? rowData.multipleSelectedOdd : "");
                // The item position is stored only for multiple-bet rows. For other rows it is
                // cleared, so a position from an earlier row is not reused.
                if (rowData.multiple == 0) {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, "");
                }else {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                }
                // This key holds keyID, not matchNo.
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_MATCH_NO, rowData.keyID);
                Intent intent = new Intent(activity, MoreBetsActivity.class);
                intent.putExtras(b);
                activity.startActivity(intent);
            }
        });

        // Each odd cell runs the same three-way long-click logic. With nothing selected, the odd
        // is added. If this odd is already selected, it is removed. If another odd is selected,
        // this one is chosen instead and the old highlight is reset. Only one odd per row is
        // marked at a time. rowData, backgrounds and settings change only when the DB call returns
        // true.
        if (rowData.multiple == 1) {
            if (viewHolder.lnlOdd01 != null) {
                viewHolder.lnlOdd01.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // State 2 in setMutipleBackground marks the selected cell. State 1
                        // restores a cell that is no longer selected.
                        if (rowData.multipleSelected == false) {
                            if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                    rowData.mapBetTypeName,"01",rowData.SelectedOdd00, "", rowData.Handicap00, String.valueOf(rowData.Odds00), String.valueOf(rowData.salesClosingDateNbr))) {
                                rowData.multipleSelected = true;
                                rowData.multipleSelectedOdd = "01";
                                setMutipleBackground(viewHolder.lnlOdd01, 2);
                                // The total is refreshed after rowData changes, so the count
                                // includes this row's new state.
                                updateTotalMultiple();
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "01");
                                // The phone vibrates only when an odd is added or switched, never
                                // on removal.
                                vibratePhone();
                            }
                        }else {
                            if (rowData.multipleSelectedOdd.equals("01")) {
                                if (DB.removeMultipleItem(activity, rowData.keyID, rowData.mapBetType, rowData.mapBetTypeName,"01")) {
                                    setMutipleBackground(viewHolder.lnlOdd01, 1);
                                    rowData.multipleSelected = false;
                                    rowData.multipleSelectedOdd = "";
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                    // On removal the bet type setting is still written with
                                    // mapBetTypeName. Only the selected flag and the selected odd
                                    // are cleared.
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                }
                            }else {
                                // Switching odds uses the same DB call as a first selection,
                                // passing "01" and this cell's odd, handicap and price. The
                                // previous cell is un-highlighted only after that call succeeds.
                                if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                        rowData.mapBetTypeName,"01",rowData.SelectedOdd00, "", rowData.Handicap00, String.valueOf(rowData.Odds00), String.valueOf(rowData.salesClosingDateNbr))) {
                                    // The cell to reset is read from multipleSelectedOdd before it
                                    // is overwritten below. Reversing these steps would leave the
                                    // old cell highlighted.
                                    if (rowData.multipleSelectedOdd.equals("02")) {
                                        setMutipleBackground(viewHolder.lnlOdd02, 1);
                                    }
                                    if (rowData.multipleSelectedOdd.equals("03")) {
                                        setMutipleBackground(viewHolder.lnlOdd03, 1);
                                    }
                                    rowData.multipleSelected = true;
                                    rowData.multipleSelectedOdd = "01";
                                    setMutipleBackground(viewHolder.lnlOdd01, 2);
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "01");
                                    vibratePhone();
                                }
                            }
                        }

                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                });
            }
            if (viewHolder.lnlOdd02 != null) {
                viewHolder.lnlOdd02.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Same logic as the first cell, with code "02" and the draw column's odd,
                        // handicap and price.
                        if (rowData.multipleSelected == false) {
                            if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                    rowData.mapBetTypeName,"02",rowData.SelectedOdd01, "", rowData.Handicap01, String.valueOf(rowData.Odds01), String.valueOf(rowData.salesClosingDateNbr))) {
                                rowData.multipleSelected = true;
                                rowData.multipleSelectedOdd = "02";
                                setMutipleBackground(viewHolder.lnlOdd02, 2);
                                updateTotalMultiple();
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "02");
                                vibratePhone();
                            }
                        }else {
                            if (rowData.multipleSelectedOdd.equals("02")) {
                                if (DB.removeMultipleItem(activity, rowData.keyID, rowData.mapBetType, rowData.mapBetTypeName,"02")) {
                                    setMutipleBackground(viewHolder.lnlOdd02, 1);
                                    rowData.multipleSelected = false;
                                    rowData.multipleSelectedOdd = "";
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                }
                            }else {
                                if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                        rowData.mapBetTypeName,"02",rowData.SelectedOdd01, "", rowData.Handicap01, String.valueOf(rowData.Odds01), String.valueOf(rowData.salesClosingDateNbr))) {
                                    if (rowData.multipleSelectedOdd.equals("01")) {
                                        setMutipleBackground(viewHolder.lnlOdd01, 1);
                                    }
                                    if (rowData.multipleSelectedOdd.equals("03")) {
                                        setMutipleBackground(viewHolder.lnlOdd03, 1);
                                    }
                                    rowData.multipleSelected = true;
                                    rowData.multipleSelectedOdd = "02";
                                    setMutipleBackground(viewHolder.lnlOdd02, 2);
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "02");
                                    vibratePhone();
                                }
                            }
                        }

                        return false;
                    }
                });
            }
            if (viewHolder.lnlOdd03 != null) {
                viewHolder.lnlOdd03.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // Same logic as the first cell, with code "03" and the away column's odd,
                        // handicap and price.
                        if (rowData.multipleSelected == false) {
                            if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                    rowData.mapBetTypeName,"03",rowData.SelectedOdd02, "", rowData.Handicap02, String.valueOf(rowData.Odds02), String.valueOf(rowData.salesClosingDateNbr))) {
                                rowData.multipleSelected = true;
                                rowData.multipleSelectedOdd = "03";
                                setMutipleBackground(viewHolder.lnlOdd03, 2);
                                updateTotalMultiple();
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "03");
                                vibratePhone();
                            }
                        }else {
                            if (rowData.multipleSelectedOdd.equals("03")) {
                                if (DB.removeMultipleItem(activity, rowData.keyID, rowData.mapBetType, rowData.mapBetTypeName,"03")) {
                                    setMutipleBackground(viewHolder.lnlOdd03, 1);
                                    rowData.multipleSelected = false;
                                    rowData.multipleSelectedOdd = "";
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                }
                            }else {
                                if (DB.addRemoveMultiple(activity, rowData.keyID, rowData.matchNo, rowData.formattedMatchTeams.toString(), rowData.mapBetType, rowData.betType,
                                        rowData.mapBetTypeName,"03",rowData.SelectedOdd02, "", rowData.Handicap02, String.valueOf(rowData.Odds02), String.valueOf(rowData.salesClosingDateNbr))) {
                                    if (rowData.multipleSelectedOdd.equals("01")) {
                                        setMutipleBackground(viewHolder.lnlOdd01, 1);
                                    }
                                    if (rowData.multipleSelectedOdd.equals("02")) {
                                        setMutipleBackground(viewHolder.lnlOdd02, 1);
                                    }
                                    rowData.multipleSelected = true;
                                    rowData.multipleSelectedOdd = "03";
                                    setMutipleBackground(viewHolder.lnlOdd03, 2);
                                    updateTotalMultiple();
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, rowData.mapBetTypeName);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "03");
                                    vibratePhone();
                                }
                            }
                        }

                        return false;
                    }
                });
            }

            // The plain odd buttons lose their background so that the grey clickable cells carry
            // the look of a multiple-bet row.
            viewHolder.txtHome.setBackgroundResource(0);
            viewHolder.txtDraw.setBackgroundResource(0);
            viewHolder.txtAway.setBackgroundResource(0);

            viewHolder.lnlOdd01.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            viewHolder.lnlOdd02.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            viewHolder.lnlOdd03.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));

            // This restores the highlight from rowData. A recycled holder would otherwise show the
            // grey state even when the row has a selected odd. Any selected code other than "01"
            // or "02" highlights the third cell.
            if (rowData.multipleSelected == true) {
                if (rowData.multipleSelectedOdd.equals("01")) {
                    setMutipleBackground(viewHolder.lnlOdd01, 2);
                }else if (rowData.multipleSelectedOdd.equals("02")) {
                    setMutipleBackground(viewHolder.lnlOdd02, 2);
                }else {
                    setMutipleBackground(viewHolder.lnlOdd03, 2);
                }
            }

        } else {
            // For non-multiple rows this clearing runs only when viewLayout is "B". It repeats the
            // reset done in the first pass.
            if (rowData.viewLayout.equals("B")) {
                viewHolder.lnlOdd01.setBackgroundResource(0);
                viewHolder.lnlOdd02.setBackgroundResource(0);
                viewHolder.lnlOdd03.setBackgroundResource(0);
                viewHolder.lnlOdd01.setOnLongClickListener(null);
                viewHolder.lnlOdd02.setOnLongClickListener(null);
                viewHolder.lnlOdd03.setOnLongClickListener(null);

                viewHolder.txtHome.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
                viewHolder.txtDraw.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
                viewHolder.txtAway.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
            }
        }

        // Only tab 0 loads the league flag. The flag code is passed as the "f" query value to the
        // image server.
        if (tabPosition == 0) {
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + rowData.leagueFlag).into(viewHolder.imvFlag);
        }else {
            viewHolder.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
        }

        // An empty handicap hides its label, so a recycled holder does not show the handicap of an
        // earlier row. The draw and away labels below follow the same rule.
        if (rowData.Handicap00.equals("")) {
            viewHolder.txtHomeHandicap.setVisibility(View.GONE);
        }else {
            viewHolder.txtHomeHandicap.setVisibility(View.VISIBLE);
            viewHolder.txtHomeHandicap.setText(rowData.Handicap00);
        }
        if (rowData.Handicap01.equals("")) {
            viewHolder.txtDrawHandicap.setVisibility(View.GONE);
        }else {
            viewHolder.txtDrawHandicap.setVisibility(View.VISIBLE);
            viewHolder.txtDrawHandicap.setText(rowData.Handicap01);
        }
        if (rowData.Handicap02.equals("")) {
            viewHolder.txtAwayHandicap.setVisibility(View.GONE);
        }else {
            viewHolder.txtAwayHandicap.setVisibility(View.VISIBLE);
            viewHolder.txtAwayHandicap.setText(rowData.Handicap02);
        }

    }
}
