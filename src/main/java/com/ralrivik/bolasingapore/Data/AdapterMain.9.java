package com.ralrivik.bolasingapore.Data;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.ralrivik.bolasingapore.R;
import com.ralrivik.bolasingapore.StickHeaderItemDecoration;

/**
 * Adapter for the main list, which also supplies sticky headers through StickHeaderItemDecoration.
 * Each nested holder caches the child views of one row layout, so binding code never searches the
 * view tree again.
 */
public class AdapterMain extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements StickHeaderItemDecoration.StickyHeaderInterface {

  /**
   * Static and shared by every adapter instance. appLovinHolder reads it when each holder is
   * constructed, so it must be set before the first such holder is created. Changing it later
   * affects only holders built after the change.
   */
  private static String appLovinBannerID = "";
  /**
   * Static activity used as the context for every MaxAdView built in appLovinHolder. Like
   * appLovinBannerID, it must be assigned before an ad holder is created.
   */
  private static AppCompatActivity staticActivity;
  /**
   * Holder for the row with the most odds slots: 00 through 09, each a selection, title and odds
   * trio, plus lnlRow4. Any id missing from the inflated layout leaves its field null, because
   * findViewById returns null rather than failing.
   */
  public static class Layout05 extends RecyclerView.ViewHolder {

    public LinearLayout lnlRoot;
    public LinearLayout lnlStat;
    public LinearLayoutCompat lnlPreview;
    public LinearLayout lnlInfo;
    public AppCompatImageView imvFlag;
    public LinearLayoutCompat lnlLineUp;
    public TextView txtLeagueName;
    public TextView txtMatchTeam;
    public TextView txtMatchDate;
    public TextView txtLiveBet;
    public AppCompatTextView txvMatchNo;
    public AppCompatTextView txvMoreTypes;
    public TextView txtAccountOnly;
    public AppCompatTextView txvBetType;
    public LinearLayout lnlRow4;
    public TextView txtOddsSelection00;
    public TextView txtTitle00;
    public TextView txtOdds00;
    public TextView txtOddsSelection01;
    public TextView txtTitle01;
    public TextView txtOdds01;
    public TextView txtOddsSelection02;
    public TextView txtTitle02;
    public TextView txtOdds02;
    public TextView txtOddsSelection03;
    public TextView txtTitle03;
    public TextView txtOdds03;
    public TextView txtOddsSelection04;
    public TextView txtTitle04;
    public TextView txtOdds04;
    public TextView txtOddsSelection05;
    public TextView txtTitle05;
    public TextView txtOdds05;
    public TextView txtOddsSelection06;
    public TextView txtTitle06;
    public TextView txtOdds06;
    public TextView txtOddsSelection07;
    public TextView txtTitle07;
    public TextView txtOdds07;
    public TextView txtOddsSelection08;
    public TextView txtTitle08;
    public TextView txtOdds08;
    public TextView txtOddsSelection09;
    public TextView txtTitle09;
    public TextView txtOdds09;

    /**
     * The lookup order has no effect. Each field depends only on its own id.
     */
    public Layout05(@NonNull final View itemView) {
      super(itemView);
      txvMoreTypes = itemView.findViewById(R.id.txvMoreTypes);
      txtAccountOnly = itemView.findViewById(R.id.txtAccountOnly);
      txtLiveBet = itemView.findViewById(R.id.txtLiveBet);
      txvMatchNo = itemView.findViewById(R.id.txvMatchNo);
      txtMatchTeam = itemView.findViewById(R.id.txtMatchTeam);
      txtMatchDate = itemView.findViewById(R.id.txtMatchDate);
      txtLeagueName = itemView.findViewById(R.id.txtLeagueName);
      lnlRoot = itemView.findViewById(R.id.lnlRoot);
      lnlStat = itemView.findViewById(R.id.lnlStat);
      lnlPreview = itemView.findViewById(R.id.lnlPreview);
      lnlInfo = itemView.findViewById(R.id.lnlInfo);
      imvFlag = itemView.findViewById(R.id.imvFlag);
      lnlLineUp = itemView.findViewById(R.id.lnlLineUp);
      txvBetType = itemView.findViewById(R.id.txvBetType);
      txtOddsSelection00 = itemView.findViewById(R.id.txtOddsSelection00);
      txtTitle00 = itemView.findViewById(R.id.txtTitle00);
      txtOdds00 = itemView.findViewById(R.id.txtOdds00);
      txtOddsSelection01 = itemView.findViewById(R.id.txtOddsSelection01);
      txtTitle01 = itemView.findViewById(R.id.txtTitle01);
      txtOdds01 = itemView.findViewById(R.id.txtOdds01);
      txtOddsSelection02 = itemView.findViewById(R.id.txtOddsSelection02);
      txtTitle02 = itemView.findViewById(R.id.txtTitle02);
      txtOdds02 = itemView.findViewById(R.id.txtOdds02);
      txtOddsSelection03 = itemView.findViewById(R.id.txtOddsSelection03);
      txtTitle03 = itemView.findViewById(R.id.txtTitle03);
      txtOdds03 = itemView.findViewById(R.id.txtOdds03);
      txtOddsSelection04 = itemView.findViewById(R.id.txtOddsSelection04);
      txtTitle04 = itemView.findViewById(R.id.txtTitle04);
      txtOdds04 = itemView.findViewById(R.id.txtOdds04);
      txtOddsSelection05 = itemView.findViewById(R.id.txtOddsSelection05);
      txtTitle05 = itemView.findViewById(R.id.txtTitle05);
      txtOdds05 = itemView.findViewById(R.id.txtOdds05);
      txtOddsSelection06 = itemView.findViewById(R.id.txtOddsSelection06);
      txtTitle06 = itemView.findViewById(R.id.txtTitle06);
      txtOdds06 = itemView.findViewById(R.id.txtOdds06);
      txtOddsSelection07 = itemView.findViewById(R.id.txtOddsSelection07);
      txtTitle07 = itemView.findViewById(R.id.txtTitle07);
      txtOdds07 = itemView.findViewById(R.id.txtOdds07);
      txtOddsSelection08 = itemView.findViewById(R.id.txtOddsSelection08);
      txtTitle08 = itemView.findViewById(R.id.txtTitle08);
      txtOdds08 = itemView.findViewById(R.id.txtOdds08);
      txtOddsSelection09 = itemView.findViewById(R.id.txtOddsSelection09);
      txtTitle09 = itemView.findViewById(R.id.txtTitle09);
      txtOdds09 = itemView.findViewById(R.id.txtOdds09);
      lnlRow4 = itemView.findViewById(R.id.lnlRow4);
    }
  }

  /**
   * Holder for rows that show home, draw and away score tables. It can also carry a ViewFlipper
   * that is switched by three radio buttons.
   */
  public static class Layout04 extends RecyclerView.ViewHolder {

    public LinearLayout lnlRoot;
    public LinearLayout lnlStat;
    public LinearLayoutCompat lnlPreview;
    public LinearLayout lnlInfo;
    public AppCompatImageView imvFlag;
    public LinearLayoutCompat lnlLineUp;
    public TextView txtLeagueName;
    public TextView txtMatchTeam;
    public TextView txtMatchDate;
    public TextView txtLiveBet;
    public AppCompatTextView txvMatchNo;
    public AppCompatTextView txvMoreTypes;
    public TextView txtAccountOnly;
    public AppCompatTextView txvBetType;

    public TableLayout tblScoreHome;
    public TableLayout tblScoreDraw;
    public TableLayout tblScoreAway;

    public ViewFlipper vfFlipper;

    /**
     * Guard for the optional flipper part. vfFlipper, the radio buttons and the three title views
     * are only meaningful when this is true. The title views are only looked up in that case, so
     * otherwise they stay null.
     */
    public boolean useRadio = false;
    public RadioButton rdoButton1;
    public RadioButton rdoButton2;
    public RadioButton rdoButton3;
    public TextView txtHomeTt;
    public TextView txtDrawTt;
    public TextView txtAwayTt;

    /**
     * The shared header fields are resolved first, then the score tables, then the optional
     * flipper group.
     */
    public Layout04(@NonNull final View itemView) {
      super(itemView);
      txvMoreTypes = itemView.findViewById(R.id.txvMoreTypes);
      txtAccountOnly = itemView.findViewById(R.id.txtAccountOnly);
      txtLiveBet = itemView.findViewById(R.id.txtLiveBet);
      txvMatchNo = itemView.findViewById(R.id.txvMatchNo);
      txtMatchTeam = itemView.findViewById(R.id.txtMatchTeam);
      txtMatchDate = itemView.findViewById(R.id.txtMatchDate);
      txtLeagueName = itemView.findViewById(R.id.txtLeagueName);
      lnlRoot = itemView.findViewById(R.id.lnlRoot);
      lnlStat = itemView.findViewById(R.id.lnlStat);
      lnlPreview = itemView.findViewById(R.id.lnlPreview);
      lnlInfo = itemView.findViewById(R.id.lnlInfo);
      imvFlag = itemView.findViewById(R.id.imvFlag);
      lnlLineUp = itemView.findViewById(R.id.lnlLineUp);
      txvBetType = itemView.findViewById(R.id.txvBetType);

      lnlRoot = itemView.findViewById(R.id.lnlRoot);

      tblScoreHome = itemView.findViewById(R.id.tblScoreHome);
      tblScoreDraw = itemView.findViewById(R.id.tblScoreDraw);
      tblScoreAway = itemView.findViewById(R.id.tblScoreAway);

      // useRadio stays false if any of these lookups throws
      try{
        vfFlipper = itemView.findViewById(R.id.viewFlipper);
        rdoButton1 = itemView.findViewById(R.id.btn1);
        rdoButton2 = itemView.findViewById(R.id.btn2);
        rdoButton3 = itemView.findViewById(R.id.btn3);
        useRadio = true;
      }
      catch(Exception ex){
        //Do Nothing
      }
      // The title views belong to the flipper group, so they are only looked up when that group
      // was resolved.
      if(useRadio){
        txtHomeTt = itemView.findViewById(R.id.txtHomeTitle);
        txtDrawTt = itemView.findViewById(R.id.txtDrawTitle);
        txtAwayTt = itemView.findViewById(R.id.txtAwayTitle);
      }
    }
  }

  /**
   * Same shared header fields as Layout05, but with odds slots 01 through 09 only. There is no
   * slot 00 and no lnlRow4, so binding code written for Layout05 must not touch those fields here.
   */
  public static class Layout03 extends RecyclerView.ViewHolder {

    public LinearLayout lnlRoot;
    public LinearLayout lnlStat;
    public LinearLayoutCompat lnlPreview;
    public LinearLayout lnlInfo;
    public AppCompatImageView imvFlag;
    public LinearLayoutCompat lnlLineUp;
    public TextView txtLeagueName;
    public TextView txtMatchTeam;
    public TextView txtMatchDate;
    public TextView txtLiveBet;
    public AppCompatTextView txvMatchNo;
    public AppCompatTextView txvMoreTypes;
    public TextView txtAccountOnly;
    public AppCompatTextView txvBetType;

    /**
     * Slot numbering starts at 01 so it matches the ids used in Layout05's layout.
     */
    public TextView txtOddsSelection01;
    public TextView txtTitle01;
    public TextView txtOdds01;
    public TextView txtOddsSelection02;
    public TextView txtTitle02;
    public TextView txtOdds02;
    public TextView txtOddsSelection03;
    public TextView txtTitle03;
    public TextView txtOdds03;
    public TextView txtOddsSelection04;
    public TextView txtTitle04;
    public TextView txtOdds04;
    public TextView txtOddsSelection05;
    public TextView txtTitle05;
    public TextView txtOdds05;
    public TextView txtOddsSelection06;
    public TextView txtTitle06;
    public TextView txtOdds06;
    public TextView txtOddsSelection07;
    public TextView txtTitle07;
    public TextView txtOdds07;
    public TextView txtOddsSelection08;
    public TextView txtTitle08;
    public TextView txtOdds08;
    public TextView txtOddsSelection09;
    public TextView txtTitle09;
    public TextView txtOdds09;

    public Layout03(@NonNull final View itemView) {
      super(itemView);
      txvMoreTypes = itemView.findViewById(R.id.txvMoreTypes);
      txtAccountOnly = itemView.findViewById(R.id.txtAccountOnly);
      txtLiveBet = itemView.findViewById(R.id.txtLiveBet);
      txvMatchNo = itemView.findViewById(R.id.txvMatchNo);
      txtMatchTeam = itemView.findViewById(R.id.txtMatchTeam);
      txtMatchDate = itemView.findViewById(R.id.txtMatchDate);
      txtLeagueName = itemView.findViewById(R.id.txtLeagueName);
      lnlRoot = itemView.findViewById(R.id.lnlRoot);
      lnlStat = itemView.findViewById(R.id.lnlStat);
      lnlPreview = itemView.findViewById(R.id.lnlPreview);
      lnlInfo = itemView.findViewById(R.id.lnlInfo);
      imvFlag = itemView.findViewById(R.id.imvFlag);
      lnlLineUp = itemView.findViewById(R.id.lnlLineUp);
      txvBetType = itemView.findViewById(R.id.txvBetType);
      // Slot 09 is resolved before slots 01 to 08. The order does not matter, since each lookup is
      // independent.
      txtOddsSelection09 = itemView.findViewById(R.id.txtOddsSelection09);
      txtTitle09 = itemView.findViewById(R.id.txtTitle09);
      txtOdds09 = itemView.findViewById(R.id.txtOdds09);
      txtOddsSelection01 = itemView.findViewById(R.id.txtOddsSelection01);
      txtTitle01 = itemView.findViewById(R.id.txtTitle01);
      txtOdds01 = itemView.findViewById(R.id.txtOdds01);
      txtOddsSelection02 = itemView.findViewById(R.id.txtOddsSelection02);
      txtTitle02 = itemView.findViewById(R.id.txtTitle02);
      txtOdds02 = itemView.findViewById(R.id.txtOdds02);
      txtOddsSelection03 = itemView.findViewById(R.id.txtOddsSelection03);
      txtTitle03 = itemView.findViewById(R.id.txtTitle03);
      txtOdds03 = itemView.findViewById(R.id.txtOdds03);
      txtOddsSelection04 = itemView.findViewById(R.id.txtOddsSelection04);
      txtTitle04 = itemView.findViewById(R.id.txtTitle04);
      txtOdds04 = itemView.findViewById(R.id.txtOdds04);
      txtOddsSelection05 = itemView.findViewById(R.id.txtOddsSelection05);
      txtTitle05 = itemView.findViewById(R.id.txtTitle05);
      txtOdds05 = itemView.findViewById(R.id.txtOdds05);
      txtOddsSelection06 = itemView.findViewById(R.id.txtOddsSelection06);
      txtTitle06 = itemView.findViewById(R.id.txtTitle06);
      txtOdds06 = itemView.findViewById(R.id.txtOdds06);
      txtOddsSelection07 = itemView.findViewById(R.id.txtOddsSelection07);
      txtTitle07 = itemView.findViewById(R.id.txtTitle07);
      txtOdds07 = itemView.findViewById(R.id.txtOdds07);
      txtOddsSelection08 = itemView.findViewById(R.id.txtOddsSelection08);
      txtTitle08 = itemView.findViewById(R.id.txtTitle08);
      txtOdds08 = itemView.findViewById(R.id.txtOdds08);
    }
  }

  /**
   * Holder for section sub-headers: a title and an icon only.
   */
  public static class SubHeaderLayout extends RecyclerView.ViewHolder {

    public AppCompatTextView txvSubHeaderTitle;
    public AppCompatImageView imvSubHeaderIcon;

    public SubHeaderLayout(@NonNull final View itemView) {
      super(itemView);
      txvSubHeaderTitle = itemView.findViewById(R.id.txvSubHeaderTitle);
      imvSubHeaderIcon = itemView.findViewById(R.id.imvSubHeaderIcon);
    }
  }

  /**
   * Holder for the row shown when there is nothing to list. txtNoRecords carries the message text.
   */
  public static class NoRecordViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout lnlRoot;
    public TextView txtNoRecords;

    public NoRecordViewHolder(@NonNull final View itemView) {
      super(itemView);
      lnlRoot = itemView.findViewById(R.id.lnlRoot);
      txtNoRecords = itemView.findViewById(R.id.txtNoRecords);
    }
  }

  /**
   * Holder for a banner row. The AdView comes from the inflated layout by id, unlike
   * appLovinHolder, which builds its ad view in code.
   */
  public static class adMobHolder extends RecyclerView.ViewHolder {

    public AdView adView;

    public adMobHolder(@NonNull final View itemView) {
      super(itemView);
      adView = itemView.findViewById(R.id.adMobView);
    }
  }

  /**
   * Holder for an AppLovin banner row. itemView is not searched; the MaxAdView is created in code
   * from the static banner ID and activity.
   */
  public static class appLovinHolder extends RecyclerView.ViewHolder {

    public MaxAdView appLovinAdView;

    public appLovinHolder(@NonNull final View itemView) {
      super(itemView);
      // Each new holder creates its own MaxAdView. It uses whatever values the two static fields
      // hold at this moment.
      appLovinAdView = new MaxAdView(appLovinBannerID, staticActivity);
    }
  }

  /**
   * Holder with no child views. Only the item view itself is used, as the row at the end of the
   * list.
   */
  public static class lastSpacerHolder extends RecyclerView.ViewHolder {

    public lastSpacerHolder(@NonNull final View itemView) {
      super(itemView);
    }
  }
}
