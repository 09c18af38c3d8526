package com.ralrivik.bolasingapore.Data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * RecyclerView adapter for the main match list; it also supplies sticky headers through
 * StickHeaderItemDecoration.StickyHeaderInterface.
 */
public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderItemDecoration.StickyHeaderInterface
{
    private AppCompatActivity activity;
    private int tabPosition = 0;
    private String layoutSuffix = "";
    private int liveMatch = 0;

    /**
     * Binds one match row: header texts, one inflated detail row per subData entry, the long-press
     * multiple selection and the links to the detail screens.
     */
    private void bindLayoutFlexibleData(LayoutFlexible holder, final int position, final DataMain data)
    {
        // moreTypes 5 shows as "+5".
        holder.txvMoreTypes.setText("+" + String.valueOf(data.moreTypes));
        holder.txvMatchNo.setText(data.matchNo);
        holder.txtMatchTeam.setText(data.formattedMatchTeams);
        // A "-" match number or bet type shows the account-only label.
        if (data.matchNo.equals("-") || data.betType.equals("-"))
        {
            holder.txtAccountOnly.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtAccountOnly.setVisibility(View.GONE);
        }
        // Tab 0 groups rows by league. Other tabs show the match date in upper case here and a
        // calendar icon in place of the flag.
        if (tabPosition == 0)
        {
            holder.txtLeagueName.setText(data.leagueName);
        }
        else
        {
            holder.txtLeagueName.setText(data.matchDate.toUpperCase());
        }
        holder.txtMatchDate.setText(data.matchTime);
        holder.txvBetType.setText(data.betType);

        int numberOfSubTC = data.subData.size();
        // The holder is recycled, so old detail rows are dropped first. After this, child k of
        // tblDetail always matches subData entry k, which the highlight loops below rely on.
        holder.tblDetail.removeAllViews();
        if (numberOfSubTC > 0)
        {
            for (int k = 0; k < numberOfSubTC; k++)
            {
                // The layout is looked up by name so layoutSuffix picks the variant; with suffix
                // "" this is layout_special_detail. A layout with that full name must exist.
                int resourceId = activity.getResources().getIdentifier("layout_special_detail" + layoutSuffix, "layout", activity.getPackageName());
                View view = activity.getLayoutInflater().inflate(resourceId, null);
                TextView txtOddsSelection = view.findViewById(R.id.txtOddsSelection);
                TextView txtTitle = view.findViewById(R.id.txtTitle);
                TextView txtOdds = view.findViewById(R.id.txtOdds);
                txtOddsSelection.setText(data.subData.get(k).SelectionNo);
                txtTitle.setText(data.subData.get(k).SelectionName);
                Utils.setOddValue(activity, data.subData.get(k).Odds.floatValue(), 0.0f, txtOdds);
                holder.tblDetail.addView(view);
                Utils.setTextColorBasedOnOdd(activity, txtOdds, txtOddsSelection, txtTitle);

                LinearLayout lnlLineSpecial = view.findViewById(R.id.lnlLineSpecial);
                if (data.multiple == 1)
                {
                    // Captures the loop index for the listener. The selection code is the index
                    // plus one, padded to two digits: k 0 gives "01", k 11 gives "12".
                    final int current = k;
                    lnlLineSpecial.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public boolean onLongClick(View view)
                        {
                            // There are three cases. If nothing is picked, add this selection. If
                            // this selection is already picked, remove it. If another one is
                            // picked, switch to this one.
                            if (!data.multipleSelected)
                            {
                                if (DB.addRemoveMultiple(activity, data.keyID, data.matchNo, data.formattedMatchTeams.toString(),
                                                data.mapBetType, data.betType, data.mapBetTypeName, Utils.numberFormat(String.valueOf(current + 1), "00"), "", "",
                                                data.subData.get(current).SelectionName, String.valueOf(data.subData.get(current).Odds), String.valueOf(data.salesClosingDateNbr)))
                                {
                                    data.multipleSelected = true;
                                    data.multipleSelectedOdd = Utils.numberFormat(String.valueOf(current + 1), "00");
                                    setMutipleBackground(lnlLineSpecial, 2); //mark this selection as part of the multiple
                                    updateTotalMultiple();

                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, data.mapBetType);
                                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, Utils.numberFormat(String.valueOf(current + 1), "00"));

                                    vibratePhone();
                                }
                            }
                            else
                            {
                                if (data.multipleSelectedOdd.equals(Utils.numberFormat(String.valueOf(current + 1), "00")))
                                {
                                    // Local state and settings are cleared only when the database
                                    // removal reports success.
                                    if (DB.removeMultipleItem(activity, data.keyID, data.mapBetType, data.mapBetTypeName, Utils.numberFormat(String.valueOf(current + 1), "00")))
                                    {//remove from multiple
                                        setMutipleBackground(lnlLineSpecial, 0); //clear the selection background
                                        data.multipleSelected = false;
                                        data.multipleSelectedOdd = "";
                                        updateTotalMultiple();

                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "");
                                        // The bet type setting keeps data.mapBetType even after
                                        // the selection is removed.
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, data.mapBetType);
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, "");
                                    }
                                }
                                else
                                {
                                    if (DB.addRemoveMultiple(activity, data.keyID, data.matchNo, data.formattedMatchTeams.toString(),
                                            data.mapBetType, data.betType, data.mapBetTypeName, Utils.numberFormat(String.valueOf(current + 1), "00"), "", "",
                                            data.subData.get(current).SelectionName, String.valueOf(data.subData.get(current).Odds), String.valueOf(data.salesClosingDateNbr)))
                                    {
                                        data.multipleSelected = true;
                                        data.multipleSelectedOdd = Utils.numberFormat(String.valueOf(current + 1), "00");
                                        setMutipleBackground(lnlLineSpecial, 2); //mark this selection as part of the multiple
                                        updateTotalMultiple();

                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, "1");
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, data.mapBetType);
                                        Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, Utils.numberFormat(String.valueOf(current + 1), "00"));

                                        vibratePhone();

                                        // Switching leaves the old row highlighted, so every row
                                        // except the new one is cleared.
                                        for (int z = 0; z < numberOfSubTC; z++)
                                        {
                                            if (z != current)
                                            {
                                                LinearLayout lnlLineSpecial = holder.tblDetail.getChildAt(z).findViewById(R.id.lnlLineSpecial);
                                                setMutipleBackground(lnlLineSpecial, 0); //clear the other selections' background
                                            }
                                        }
                                    }
                                }
                            }
                            // Returning false leaves the long click unconsumed.
                            return false;
                        }
                    });
                }
                else
                {
                    // Rows of items that don't allow multiples get no long-press handler and no
                    // highlight.
                    lnlLineSpecial.setOnLongClickListener(null);
                    lnlLineSpecial.setBackgroundResource(0);
                }
            }

            // The detail rows were just rebuilt, so the saved selection's highlight is applied
            // again. multipleSelectedOdd is compared with the same two-digit code, for example
            // "03" for index 2.
            if (data.multiple == 1 && data.multipleSelected)
            {
                for (int k = 0; k < numberOfSubTC; k++)
                {
                    if (data.multipleSelectedOdd.equals(Utils.numberFormat(String.valueOf(k + 1), "00")))
                    {
                        LinearLayout lnlLineSpecial = holder.tblDetail.getChildAt(k).findViewById(R.id.lnlLineSpecial);
                        setMutipleBackground(lnlLineSpecial, 2); //mark this selection as part of the multiple
                    }
                }
            }
        }

        if (data.live == 1)
        {
            holder.txtLiveBet.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txtLiveBet.setVisibility(View.GONE);
        }

        // An empty leagueYear hides the league info link. lineUp, matchPreview and urlStat control
        // their own links the same way below.
        if (data.leagueYear.equals(""))
        {
            holder.lnlInfo.setVisibility(View.GONE);
        }
        else
        {
            holder.lnlInfo.setVisibility(View.VISIBLE);
            holder.lnlInfo.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    Bundle bd = new Bundle();
                    bd.putString("ln", data.leagueName);
                    bd.putString("lt", data.leagueTitle);
                    bd.putString("lf", data.leagueFlag);
                    bd.putString("lc", data.leagueCode);
                    bd.putString("ly", data.leagueYear);
                    bd.putString("keyid", data.keyID);
                    bd.putString("topt", String.valueOf(data.leagueTableOption));
                    Intent intent = new Intent(activity, LeagueActivity.class);
                    intent.putExtras(bd);
                    activity.startActivity(intent);
                }
            });
        }

        if (data.lineUp.equals(""))
        {
            holder.lnlLineUp.setVisibility(View.GONE);
        }
        else
        {
            holder.lnlLineUp.setVisibility(View.VISIBLE);
            holder.lnlLineUp.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    Bundle bd = new Bundle();
                    bd.putString("hm", data.homeTeam);
                    bd.putString("aw", data.awayTeam);
                    bd.putString("ln", data.leagueName);
                    bd.putString("url", "");
                    bd.putString("mn", data.matchNo);
                    bd.putString("keyid", data.keyID);
                    bd.putString("dt", data.matchDate);
                    bd.putString("dn", data.matchDateTimeNbr);
                    bd.putString("tm", data.matchTime);
                    bd.putString("nm", String.valueOf(data.formattedMatchTeams));
                    bd.putString("sl", data.salesClosingDate);
                    bd.putLong("sll", data.salesClosingDateNbr);
                    // "CRAWLLIVE" is sent only when liveMatch is 1.
                    bd.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                    // The position captured at bind time is passed on. It is not refreshed if the
                    // list shifts before the click.
                    bd.putInt("pos", position);

                    Intent intent = new Intent(activity, LineUpActivity.class);
                    intent.putExtras(bd);
                    activity.startActivity(intent);
                }
            });
        }

        if (data.matchPreview.equals(""))
        {
            holder.lnlPreview.setVisibility(View.GONE);
        }
        else
        {
            holder.lnlPreview.setVisibility(View.VISIBLE);
            holder.lnlPreview.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    Bundle bd = new Bundle();
                    bd.putString("pv", data.matchPreviewVer);
                    bd.putString("hm", data.homeTeam);
                    bd.putString("aw", data.awayTeam);
                    bd.putString("ln", data.leagueName);
                    bd.putString("mn", data.matchNo);
                    bd.putString("keyid", data.keyID);
                    bd.putString("dt", data.matchDate);
                    bd.putString("dn", data.matchDateTimeNbr);
                    bd.putString("tm", data.matchTime);
                    bd.putString("nm", String.valueOf(data.formattedMatchTeams));
                    bd.putString("sl", data.salesClosingDate);
                    bd.putLong("sll", data.salesClosingDateNbr);
                    bd.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                    bd.putInt("pos", position);
                    bd.putString("imul", (data.multipleSelected ? "1" : ""));
                    // While a selection exists, the bet type is sent as "01" rather than
                    // data.mapBetType.
                    bd.putString("smul", (data.multipleSelected ? "01" : ""));
                    bd.putString("smulo", (data.multipleSelected ? data.multipleSelectedOdd : ""));

                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtras(bd);
                    activity.startActivity(intent);
                }
            });
        }

        if (data.urlStat.equals(""))
        {
            holder.lnlStat.setVisibility(View.GONE);
        }
        else
        {
            holder.lnlStat.setVisibility(View.VISIBLE);
            holder.lnlStat.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    Bundle bd = new Bundle();
                    bd.putString("url", data.urlStat);
                    bd.putString("ln", data.leagueName);
                    bd.putString("mn", data.matchNo);

                    Intent intent = new Intent(activity, ViewStatActivity.class);
                    intent.putExtras(bd);
                    activity.startActivity(intent);
                }
            });
        }

        holder.lnlRoot.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MainActivity.setAdClickCounter();

                Bundle b = new Bundle();
                b.putString("url", "");
                b.putString("mn", data.matchNo);
                b.putString("keyid", data.keyID);
                b.putString("dn", data.matchDateTimeNbr);
                b.putString("ln", data.leagueName);
                b.putString("dt", data.matchDate);
                b.putString("tm", data.matchTime);
                b.putString("nm", data.formattedMatchTeams.toString());
                b.putString("ver", (liveMatch == 1 ? "CRAWLLIVE" : ""));
                b.putString("sl", data.salesClosingDate);
                b.putLong("sll", data.salesClosingDateNbr);
                // The selection settings are written before MoreBetsActivity starts so that it
                // sees this row's current state. The bet type setting is "01" whenever a selection
                // exists.
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, (data.multipleSelected ? "1" : ""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, (data.multipleSelected ? "01" : ""));
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, (data.multipleSelected ? data.multipleSelectedOdd : ""));
                // The list position is stored only for items that allow multiples. Otherwise an
                // empty value is written.
                if (data.multiple == 0 )
                {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, "");
                }
                else
                {
                    Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                }
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_MATCH_NO, (data.keyID));
                Intent intent = new Intent(activity, MoreBetsActivity.class);
                intent.putExtras(b);
                activity.startActivity(intent);
            }
        });

        if (tabPosition == 0)
        {
            // The flag is fetched from the image server using the league's flag code as the f
            // parameter.
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + data.leagueFlag).into(holder.imvFlag);
        }
        else
        {
            holder.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));
        }
    }
}
