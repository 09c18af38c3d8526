package com.ralrivik.bolasingapore.Data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

    private String layoutSuffix = "";
    private int liveMatch = 0;
    private String languageUsed = "";
    private int tabPosition = 0;
    private AppCompatActivity activity;

    /**
     * Binds one match row: the header text, the odds grid in home, draw and away columns, the
     * optional info, line-up, preview and stat links, and the tap on the whole row. All listeners
     * are set again on every bind because the holder is reused for other rows.
     */
    private void bindLayout04Data(final Layout04 _holder, final int position, final DataMain _item) {

        // moreTypes is shown with a plus sign, e.g. 5 becomes "+5".
        _holder.txvMoreTypes.setText("+" + _item.moreTypes);
        _holder.txvMatchNo.setText(_item.matchNo);
        _holder.txtMatchTeam.setText(_item.formattedMatchTeams);

        // A match number or bet type of "-" shows the account-only label.
        if(_item.matchNo.equals("-") || _item.betType.equals("-")){
            _holder.txtAccountOnly.setVisibility(View.VISIBLE);
        }else
        {
            _holder.txtAccountOnly.setVisibility(View.GONE);
        }

        // Tab 0 shows the league name and the league flag further down. Other tabs show the
        // upper-cased match date and a calendar icon instead.
        if(tabPosition == 0)
            _holder.txtLeagueName.setText(_item.leagueName);
        else
            _holder.txtLeagueName.setText(_item.matchDate.toUpperCase());

        _holder.txtMatchDate.setText(_item.matchTime);
        _holder.txvBetType.setText(_item.betType);



        int _count = _item.subData.size();
        // Recycled holders still hold the previous row's selection views, so the columns must be
        // emptied before adding. Without this, selections would pile up across binds.
        _holder.tblScoreHome.removeAllViews();
        _holder.tblScoreAway.removeAllViews();
        _holder.tblScoreDraw.removeAllViews();

        // The odds grid is only built when there are exactly 10 or 36 selections. With any other
        // count the three columns stay empty, since they were cleared above.
        if(_count == 10 || _count == 36)
        {
            for(int x = 0 ; x < _count; x ++)
            {
                // The layout is looked up by name, so layoutSuffix picks a variant. getIdentifier
                // returns 0 when no layout of that name exists, and inflating that id fails.
                int layoutId = activity.getResources().getIdentifier("layout_special_detail" + layoutSuffix, "layout", activity.getPackageName());
                View v = activity.getLayoutInflater().inflate(layoutId, null);

                TextView txtOddsSelection = v.findViewById(R.id.txtOddsSelection);
                TextView txtTitle = v.findViewById(R.id.txtTitle);
                TextView txtOdds = v.findViewById(R.id.txtOdds);

                txtOddsSelection.setText(_item.subData.get(x).SelectionNo);
                txtTitle.setText(_item.subData.get(x).SelectionName);



                Utils.setOddValue(activity, _item.subData.get(x).Odds.floatValue(), 0, txtOdds);
                // A selection number of "-" means the column is worked out from the selection name
                // instead of the number.
                String _selection = _item.subData.get(x).SelectionNo.equals("-") ? Utils.returnSelectionNameFromTeam(_item.subData.get(x).SelectionName) : Utils.returnSelectionName(_item.subData.get(x).SelectionNo);

                // Place the selection in the home, draw or away column
                switch (_selection.toLowerCase()){
                    case "home": { _holder.tblScoreHome.addView(v); } break;
                    case "draw": _holder.tblScoreDraw.addView(v); break;
                    case "away":  _holder.tblScoreAway.addView(v); break;
                }

                Utils.setTextColorBasedOnOdd(activity, txtOdds, txtOddsSelection, txtTitle);

            }

            // The chosen flipper page is stored on the item, so setButtonTab can restore it when
            // the row is bound again.
            if(_holder.useRadio) {
                setButtonTab(_item.FlipperLastDisplay, _holder.rdoButton1, _holder.rdoButton2, _holder.rdoButton3);
                _holder.rdoButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _holder.vfFlipper.setInAnimation(activity, R.anim.in_from_left);
                        _holder.vfFlipper.setOutAnimation(activity, R.anim.out_from_right);
                        _holder.vfFlipper.setDisplayedChild(0);
                        _item.FlipperLastDisplay = 0;

                    }
                });

                _holder.rdoButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The middle page slides in from the right when coming from page 0, and
                        // from the left when coming from page 2.
                        if(_holder.vfFlipper.getDisplayedChild() == 0 ) {
                            _holder.vfFlipper.setInAnimation(activity, R.anim.in_from_right);
                            _holder.vfFlipper.setOutAnimation(activity, R.anim.out_from_left);
                        }
                        else {
                            _holder.vfFlipper.setInAnimation(activity, R.anim.in_from_left);
                            _holder.vfFlipper.setOutAnimation(activity, R.anim.out_from_right);
                        }
                        _holder.vfFlipper.setDisplayedChild(1);
                        _item.FlipperLastDisplay = 1;


                    }
                });

                _holder.rdoButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _holder.vfFlipper.setInAnimation(activity, R.anim.in_from_right);
                        _holder.vfFlipper.setOutAnimation(activity, R.anim.out_from_left);
                        _holder.vfFlipper.setDisplayedChild(2);
                        _item.FlipperLastDisplay = 2;

                    }
                });
            }else
            {
                // Layouts without the radio tabs show translated column captions instead.
                _holder.txtHomeTt.setText(Utils.getConversionLanguage(activity, activity.getResources().getString(R.string.caption_home), languageUsed, false));
                _holder.txtDrawTt.setText(Utils.getConversionLanguage(activity, activity.getResources().getString(R.string.caption_draw), languageUsed, false));
                _holder.txtAwayTt.setText(Utils.getConversionLanguage(activity, activity.getResources().getString(R.string.caption_away), languageUsed, false));
            }
        }

        // Only live == 1 shows the live label. Every other value hides it.
        if (_item.live == 1)
            _holder.txtLiveBet.setVisibility(View.VISIBLE);
        else
            _holder.txtLiveBet.setVisibility(View.GONE);

        // An empty leagueYear hides the league info link.
        if (_item.leagueYear.equals("")) {
            _holder.lnlInfo.setVisibility(View.GONE);

        } else {
            _holder.lnlInfo.setVisibility(View.VISIBLE);
            _holder.lnlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle args = new Bundle();
                    args.putString("ln", _item.leagueName);
                    args.putString("lt", _item.leagueTitle);
                    args.putString("lf", _item.leagueFlag);
                    args.putString("lc", _item.leagueCode);
                    args.putString("ly", _item.leagueYear);
                    args.putString("keyid", _item.keyID);
                    args.putString("topt", String.valueOf(_item.leagueTableOption));

                    Intent intent = new Intent(activity, LeagueActivity.class);
                    intent.putExtras(args);
                    activity.startActivity(intent);
                }
            });


        }

        // An empty lineUp hides the line-up link.
        if (_item.lineUp.equals("")){
            _holder.lnlLineUp.setVisibility(View.GONE);

        }else {
            _holder.lnlLineUp.setVisibility(View.VISIBLE);
            _holder.lnlLineUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle args = new Bundle();
                    args.putString("hm", _item.homeTeam);
                    args.putString("aw", _item.awayTeam);
                    args.putString("ln", _item.leagueName);
                    args.putString("url", "");
                    args.putString("mn", _item.matchNo);
                    args.putString("keyid", _item.keyID);
                    args.putString("dt", _item.matchDate);
                    args.putString("dn", _item.matchDateTimeNbr);
                    args.putString("tm", _item.matchTime);
                    args.putString("nm", _item.formattedMatchTeams+"");
                    args.putString("sl", _item.salesClosingDate);
                    args.putLong("sll", _item.salesClosingDateNbr);
                    // "ver" is "CRAWLLIVE" only while liveMatch is 1, otherwise it is empty. The
                    // preview and root taps use the same rule.
                    args.putString("ver", liveMatch == 1 ? "CRAWLLIVE" : "");
                    // This is the position captured when the row was bound, not looked up at tap
                    // time.
                    args.putInt("pos", position);

                    Intent intent = new Intent(activity, LineUpActivity.class);
                    intent.putExtras(args);
                    activity.startActivity(intent);
                }
            });
        }

        // An empty matchPreview hides the preview link.
        if (_item.matchPreview.equals("")){
            _holder.lnlPreview.setVisibility(View.GONE);
        }else {
            _holder.lnlPreview.setVisibility(View.VISIBLE);
            _holder.lnlPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle args = new Bundle();
                    args.putString("pv", _item.matchPreviewVer);
                    args.putString("hm", _item.homeTeam);
                    args.putString("aw", _item.awayTeam);
                    args.putString("ln", _item.leagueName);
                    args.putString("mn", _item.matchNo);
                    args.putString("keyid", _item.keyID);
                    args.putString("dt", _item.matchDate);
                    args.putString("dn", _item.matchDateTimeNbr);
                    args.putString("tm", _item.matchTime);
                    args.putString("nm", _item.formattedMatchTeams+"");
                    args.putString("sl", _item.salesClosingDate);
                    args.putLong("sll", _item.salesClosingDateNbr);
                    args.putString("ver", liveMatch == 1 ? "CRAWLLIVE" : "");
                    args.putInt("pos", position);
                    // The multiple-bet state goes to the preview as extras: "1", "01" and the
                    // selected odd when selected, empty strings otherwise. The root tap writes the
                    // same values into settings instead.
                    args.putString("imul", _item.multipleSelected ? "1" : "");
                    args.putString("smul", _item.multipleSelected ? "01" : "");
                    args.putString("smulo", _item.multipleSelected ? _item.multipleSelectedOdd : "");

                    Intent intent = new Intent(activity, PreviewActivity.class);
                    intent.putExtras(args);
                    activity.startActivity(intent);

                }
            });
        }

        // An empty urlStat hides the stat link.
        if (_item.urlStat.equals("")){
            _holder.lnlStat.setVisibility(View.GONE);
        }else {
            _holder.lnlStat.setVisibility(View.VISIBLE);
            _holder.lnlStat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle args = new Bundle();
                    args.putString("url", _item.urlStat);
                    args.putString("ln", _item.leagueName);
                    args.putString("mn", _item.matchNo);

                    Intent intent = new Intent(activity, ViewStatActivity.class);
                    intent.putExtras(args);
                    activity.startActivity(intent);
                }
            });
        }



        _holder.lnlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainActivity.setAdClickCounter();
                Bundle args = new Bundle();
                args.putString("url", "");
                args.putString("mn", _item.matchNo);
                args.putString("keyid", _item.keyID);
                args.putString("dn", _item.matchDateTimeNbr);
                args.putString("ln", _item.leagueName);
                args.putString("dt", _item.matchDate);
                args.putString("tm", _item.matchTime);
                args.putString("nm", _item.formattedMatchTeams.toString());
                args.putString("ver", liveMatch == 1 ? "CRAWLLIVE" : "");
                args.putString("sl", _item.salesClosingDate);
                args.putLong("sll", _item.salesClosingDateNbr);

                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTED, _item.multipleSelected ? "1" : "");
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_BETTYPE, _item.multipleSelected ? "01" : "");
                Utils.setSettingValue(activity, Utils.SETTING_MULTIPLE_SELECTEDODD, _item.multipleSelected ? _item.multipleSelectedOdd : "");

                // When multiple is 0 the stored item position is cleared. Otherwise it holds this
                // row's bound position.
                if(_item.multiple == 0)
                    Utils.setSettingValue(activity,  Utils.SETTING_MULTIPLE_ITEM_POS, "");
                else
                    Utils.setSettingValue(activity,  Utils.SETTING_MULTIPLE_ITEM_POS, String.valueOf(position));
                Utils.setSettingValue(activity,  Utils.SETTING_MULTIPLE_MATCH_NO, _item.keyID);


                Intent intent = new Intent(activity, MoreBetsActivity.class);
                intent.putExtras(args);
                activity.startActivity(intent);
            }
        });


        if(tabPosition == 0)
            Picasso.get().load(Utils.SETTING_IMAGES_SERVER + "api_flag?f=" + _item.leagueFlag).into(_holder.imvFlag);
        else
            _holder.imvFlag.setBackground(ContextCompat.getDrawable(activity, R.drawable.ic_baseline_date_range_grey_24));



    }

}
