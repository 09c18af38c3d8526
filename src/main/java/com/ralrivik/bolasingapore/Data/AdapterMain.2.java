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

/**
 * Adapter for the main match list. It also implements the sticky-header interface used by
 * StickHeaderItemDecoration.
 */
public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface {

    private int liveMatch = 0;
    private int tabPosition = 0;
    private AppCompatActivity activity;

    /**
     * Binds one two-odds row. The position passed in is captured by the click handlers at bind
     * time and sent as "pos" or as the saved item position; it is not looked up again when tapped.
     */
    private void bindLayoutAData(TwoOdds holder, int position, final DataMain dataMain) {
        holder.txvMoreTypes.setText("+" + dataMain.moreTypes);
        holder.txvMatchNo.setText(dataMain.matchNo);
        holder.txtMatchTeam.setText(dataMain.formattedMatchTeams);
        // A "-" in either the match number or the bet type marks the row as account-only.
        if (dataMain.matchNo.equals("-") || dataMain.betType.equals("-")) {
            holder.txtAccountOnly.setVisibility(View.VISIBLE);
        } else {
            holder.txtAccountOnly.setVisibility(View.GONE);
        }
        // Tab 0 labels rows by league name and league flag. Every other tab uses the upper-cased
        // match date and a calendar icon instead.
        if (tabPosition == 0) {
            holder.txtLeagueName.setText(dataMain.leagueName);
        } else {
            holder.txtLeagueName.setText(dataMain.matchDate.toUpperCase());
        }
        holder.txtMatchDate.setText(dataMain.matchTime);
        // The match time is kept as the tag of the home odd view, as well as being shown in the
        // date text.
        holder.txtHome.setTag(dataMain.matchTime);
        holder.txvBetType.setText(dataMain.betType);
        holder.txtHomeOpening.setText(dataMain.SelectedOdd00);
        holder.txtDrawOpening.setText(dataMain.SelectedOdd01);

        Utils.setOddValue(activity, dataMain.Odds00, 0.0F, holder.txtHome);
        Utils.setOddValue(activity, dataMain.Odds01, 0.0F, holder.txtDraw);

        if (dataMain.live == 1) {
            holder.txtLiveBet.setVisibility(View.VISIBLE);
        } else {
            holder.txtLiveBet.setVisibility(View.GONE);
        }

        // Zero or negative means no league table. A positive value is forwarded as the string
        // "topt".
        if (dataMain.leagueTableOption <= 0) {
            holder.lnlInfo.setVisibility(View.GONE);
        } else {
            holder.lnlInfo.setVisibility(View.VISIBLE);
            // Every visible branch installs a fresh listener because holders are recycled. A
            // hidden branch leaves the old listener in place, but the view is GONE, so it cannot
            // be tapped.
            holder.lnlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ln", dataMain.leagueName);
                    bundle.putString("lt", dataMain.leagueTitle);
                    bundle.putString("lf", dataMain.leagueFlag);
                    bundle.putString("lc", dataMain.leagueCode);
                    bundle.putString("ly", dataMain.leagueYear);
                    bundle.putString("topt", String.valueOf(dataMain.leagueTableOption));
                    bundle.putString("keyid", dataMain.keyID);

                    Intent intent = new Intent(activity, LeagueActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
        // lineUp must be non-null, since equals is called on it. An empty string hides the line-up
        // button.
        if (dataMain.lineUp.equals("")) {
            holder.lnlLineUp.setVisibility(View.GONE);
        } else {
            holder.lnlLineUp.setVisibility(View.VISIBLE);
            holder.lnlLineUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hm", dataMain.homeTeam);
                    bundle.putString("aw", dataMain.awayTeam);
                    bundle.putString("ln", dataMain.leagueName);
                    bundle.putString("url", "");
                    bundle.putString("mn", dataMain.matchNo);
                    bundle.putString("keyid", dataMain.keyID);
                    bundle.putString("dt", dataMain.matchDate);
                    bundle.putString("dn", dataMain.matchDateTimeNbr);
                    bundle.putString("tm", dataMain.matchTime);
                    bundle.putString("nm", String.valueOf(dataMain.formattedMatchTeams));
                    bundle.putString("sl", dataMain.salesClosingDate);
                    bundle.putLong("sll", dataMain.salesClosingDateNbr);
                    // "ver" is "CRAWLLIVE" only when liveMatch is 1, and empty otherwise.
                    // liveMatch starts at 0.
                    bundle.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                    bundle.putInt("pos", position);

                    Intent intent = new Intent(activity, LineUpActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
        // matchPreview must be non-null. An empty string hides the preview button.
        if (dataMain.matchPreview.equals("")) {
            holder.lnlPreview.setVisibility(View.GONE);
        } else {
            holder.lnlPreview.setVisibility(View.VISIBLE);
            holder.lnlPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pv", dataMain.matchPreviewVer);
                    bundle.putString("hm", dataMain.homeTeam);
                    bundle.putString("aw", dataMain.awayTeam);
                    bundle.putString("ln", dataMain.leagueName);
                    bundle.putString("mn", dataMain.matchNo);
                    bundle.putString("keyid", dataMain.keyID);
                    bundle.putString("dt", dataMain.matchDate);
                    bundle.putString("dn", dataMain.matchDateTimeNbr);
                    bundle.putString("tm", dataMain.matchTime);
                    bundle.putString("nm", String.valueOf(dataMain.formattedMatchTeams));
                    bundle.putString("sl", dataMain.salesClosingDate);
                    bundle.putLong("sll", dataMain.salesClosingDateNbr);
                    bundle.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                    bundle.putInt("pos", position);
                    // When a selection exists, "smul" is always "01", whichever odd was picked.
                    // The actual odd goes in "smulo". All three are empty when nothing is
                    // selected.
                    bundle.putString("imul", (dataMain.multipleSelected) ? "1" : "");
                    bundle.putString("smul", (dataMain.multipleSelected) ? "01" : "");
                    bundle.putString("smulo", (dataMain.multipleSelected) ? dataMain.multipleSelectedOdd : "");

                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
        // urlStat must be non-null. An empty string hides the stats button, and a non-empty one is
        // passed on as "url".
        if (dataMain.urlStat.equals("")) {
            holder.lnlStat.setVisibility(View.GONE);
        } else {
            holder.lnlStat.setVisibility(View.VISIBLE);
            holder.lnlStat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", dataMain.urlStat);
                    bundle.putString("ln", dataMain.leagueName);
                    bundle.putString("mn", dataMain.matchNo);

                    Intent intent = new Intent(activity, ViewStatActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
        // Sets backgrounds by row type. On multiple rows the odd containers are the clickable
        // surface; on other rows the odd text views are.
        if (dataMain.multiple == 1) {
            /* For default More Bets View */
            holder.txtHome.setBackgroundResource(0);
            holder.txtDraw.setBackgroundResource(0);
            holder.lnlOdd01.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            holder.lnlOdd02.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
        } else {
            // Long-press handlers are cleared so a holder recycled from a multiple row cannot add
            // selections for this one.
            holder.lnlOdd01.setBackgroundResource(0);
            holder.lnlOdd02.setBackgroundResource(0);
            holder.lnlOdd01.setOnLongClickListener(null);
            holder.lnlOdd02.setOnLongClickListener(null);
            holder.txtHome.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
            holder.txtDraw.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
        }

        // Bumps the ad click counter, then saves the row's multiple-selection state to settings
        // before opening More Bets.
        holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.setAdClickCounter();

                Bundle bundle = new Bundle();
                bundle.putString("url", "");
                bundle.putString("mn", dataMain.matchNo);
                bundle.putString("keyid", dataMain.keyID);
                bundle.putString("dn", dataMain.matchDateTimeNbr);
                bundle.putString("ln", dataMain.leagueName);
                bundle.putString("dt", dataMain.matchDate);
                bundle.putString("tm", dataMain.matchTime);
                // toString() throws if formattedMatchTeams is null. The other handlers use
                // String.valueOf, which yields "null" instead.
                bundle.putString("nm", dataMain.formattedMatchTeams.toString());
                bundle.putString("ver", (liveMatch == 1) ? "CRAWLLIVE" : "");
                bundle.putString("sl", dataMain.salesClosingDate);
                bundle.putLong("sll", dataMain.salesClosingDateNbr);

                /* Multiple Settings */
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, (dataMain.multipleSelected) ? "1" : "");
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, (dataMain.multipleSelected) ? dataMain.mapBetTypeName : "");
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, (dataMain.multipleSelected) ? dataMain.multipleSelectedOdd : "");
                // Item position is saved only for rows where multiple is not 0. Otherwise it is
                // blanked so a stale position is not reused.
                if (dataMain.multiple == 0) {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, "");
                } else {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                }
                // keyID, not matchNo, is stored under the match-number setting.
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_MATCH_NO, dataMain.keyID);

                Intent intent = new Intent(activity, MoreBetsActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        //Multiple
        if (dataMain.multiple == 1) {
            // Long press on the first odd has three cases. With nothing selected, it adds "01".
            // With "01" already selected, it removes it. With "02" selected, it adds "01" and
            // clears the "02" highlight. Row fields, backgrounds, the total and settings change
            // only when the DB call returns true.
            if(holder.lnlOdd01 != null){
                holder.lnlOdd01.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!dataMain.multipleSelected) {
                            // The selection is stored with key "01", the first selected odd, its
                            // handicap, and Odds00 and the closing-date number converted to
                            // strings. The fourth string argument is always empty here.
                            if (DB.addRemoveMultiple(activity, dataMain.keyID, dataMain.matchNo, dataMain.formattedMatchTeams.toString(), dataMain.mapBetType, dataMain.betType, dataMain.mapBetTypeName, "01", dataMain.SelectedOdd00, "", dataMain.Handicap00, String.valueOf(dataMain.Odds00), String.valueOf(dataMain.salesClosingDateNbr))) {
                                dataMain.multipleSelected = true;
                                dataMain.multipleSelectedOdd = "01";
                                setMutipleBackground(holder.lnlOdd01, 2);
                                updateTotalMultiple();
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                // Here the bet-type setting gets mapBetType. The row click writes
                                // mapBetTypeName under the same key instead.
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetType);
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "01");
                                vibratePhone();
                            }
                        } else {
                            if (dataMain.multipleSelectedOdd.equals("01")) {
                                if (DB.removeMultipleItem(activity, dataMain.keyID, dataMain.mapBetType, dataMain.mapBetTypeName, "01")) {
                                    setMutipleBackground(holder.lnlOdd01, 1);

                                    dataMain.multipleSelected = false;
                                    dataMain.multipleSelectedOdd = "";
                                    updateTotalMultiple();

                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                    // On removal, the bet-type setting keeps mapBetType while the
                                    // selected flag and selected odd are cleared.
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetType);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                }
                            } else {
                                if (DB.addRemoveMultiple(activity, dataMain.keyID, dataMain.matchNo, dataMain.formattedMatchTeams.toString(), dataMain.mapBetType, dataMain.betType, dataMain.mapBetTypeName, "01", dataMain.SelectedOdd00, "", dataMain.Handicap00, String.valueOf(dataMain.Odds00), String.valueOf(dataMain.salesClosingDateNbr))) {
                                    // Only a highlighted "02" needs resetting. Any other previous
                                    // value has no cell to clear.
                                    if (dataMain.multipleSelectedOdd.equals("02")) {
                                        setMutipleBackground(holder.lnlOdd02, 1);
                                    }
                                    dataMain.multipleSelected = true;
                                    dataMain.multipleSelectedOdd = "01";
                                    setMutipleBackground(holder.lnlOdd01, 2);
                                    updateTotalMultiple();

                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetType);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "01");
                                    vibratePhone();
                                }
                            }
                        }
                        // Returning false leaves the long press unconsumed. The platform then
                        // gives no haptic feedback of its own (vibratePhone supplies it), and the
                        // release may still count as a click on the view.
                        return false;
                    }
                });
            }
            // Mirror of the first-odd handler, using key "02", SelectedOdd01, Handicap01 and
            // Odds01.
            if(holder.lnlOdd02 != null) {
                holder.lnlOdd02.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!dataMain.multipleSelected) {
                            if (DB.addRemoveMultiple(activity, dataMain.keyID, dataMain.matchNo, dataMain.formattedMatchTeams.toString(), dataMain.mapBetType, dataMain.betType, dataMain.mapBetTypeName, "02", dataMain.SelectedOdd01, "", dataMain.Handicap01, String.valueOf(dataMain.Odds01), String.valueOf(dataMain.salesClosingDateNbr))) {
                                dataMain.multipleSelected = true;
                                dataMain.multipleSelectedOdd = "02";
                                setMutipleBackground(holder.lnlOdd02, 2);
                                updateTotalMultiple();
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetType);
                                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "02");
                                vibratePhone();
                            }
                        } else {
                            if (dataMain.multipleSelectedOdd.equals("02")) {
                                if (DB.removeMultipleItem(activity, dataMain.keyID, dataMain.mapBetType, dataMain.mapBetTypeName, "02")) {
                                    setMutipleBackground(holder.lnlOdd02, 1);
                                    dataMain.multipleSelected = false;
                                    dataMain.multipleSelectedOdd = "";
                                    updateTotalMultiple();

                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetType);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                }
                            } else {
                                if (DB.addRemoveMultiple(activity, dataMain.keyID, dataMain.matchNo, dataMain.formattedMatchTeams.toString(), dataMain.mapBetType, dataMain.betType, dataMain.mapBetTypeName, "02", dataMain.SelectedOdd01, "", dataMain.Handicap01, String.valueOf(dataMain.Odds01), String.valueOf(dataMain.salesClosingDateNbr))) {
                                    // Switching from "01" to "02" un-highlights the first cell
                                    // before the second is marked.
                                    if (dataMain.multipleSelectedOdd.equals("01")) {
                                        setMutipleBackground(holder.lnlOdd01, 1);
                                    }
                                    dataMain.multipleSelected = true;
                                    dataMain.multipleSelectedOdd = "02";
                                    setMutipleBackground(holder.lnlOdd02, 2);
                                    updateTotalMultiple();

                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, dataMain.mapBetType);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "02");
                                    vibratePhone();
                                }
                            }
                        }
                        return false;
                    }
                });
            }
            // The grey background is reset on every bind, then the saved selection is redrawn from
            // dataMain. Otherwise a recycled holder would keep another row's highlight. State 2
            // marks the selected cell, and state 1 restores the unselected look, as the long-press
            // handlers use them.
            holder.txtHome.setBackgroundResource(0);
            holder.txtDraw.setBackgroundResource(0);
            holder.lnlOdd01.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            holder.lnlOdd02.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_rect_grey_click));
            if (dataMain.multipleSelected) {
                if(dataMain.multipleSelectedOdd.equals("01")){
                    setMutipleBackground(holder.lnlOdd01, 2);
                } else if(dataMain.multipleSelectedOdd.equals("02")){
                    setMutipleBackground(holder.lnlOdd02, 2);
                }
            }
        } else if (dataMain.viewLayout.equals("B")) {
            holder.lnlOdd01.setBackgroundResource(0);
            holder.lnlOdd02.setBackgroundResource(0);
            holder.lnlOdd01.setOnLongClickListener(null);
            holder.lnlOdd02.setOnLongClickListener(null);
            holder.txtHome.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
            holder.txtDraw.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_flat_02));
        }

        if (tabPosition == 0) {
            // The flag image is fetched from the images server with leagueFlag as the "f" query
            // value.
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + dataMain.leagueFlag).into(holder.imvFlag);
        } else {
            holder.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
        }
        // Handicap00 and Handicap01 must be non-null. An empty value hides its handicap label.
        if (dataMain.Handicap00.equals("")) {
            holder.txtHomeHandicap.setVisibility(View.GONE);
        } else {
            holder.txtHomeHandicap.setVisibility(View.VISIBLE);
            holder.txtHomeHandicap.setText(dataMain.Handicap00);
        }
        if (dataMain.Handicap01.equals("")) {
            holder.txtDrawHandicap.setVisibility(View.GONE);
        } else {
            holder.txtDrawHandicap.setVisibility(View.VISIBLE);
            holder.txtDrawHandicap.setText(dataMain.Handicap01);
        }
    }

}
