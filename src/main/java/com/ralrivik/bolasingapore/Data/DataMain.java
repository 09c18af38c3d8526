/*
 * Plain holder for one row of the match and bet lists; other classes read and write its public
 * mutable fields directly. Every string starts empty, every number at zero and the flag false, so
 * no field is null at first except subData.
 */
package com.ralrivik.bolasingapore.Data;

import android.text.SpannableString;

import com.ralrivik.bolasingapore.SGPoolsSubData;

import java.util.ArrayList;

public class DataMain {

    public int moreTypes = 0;
    public String stickyHeaderTitle = "";
    public String keyID = "";

    public String leagueName = "";
    public String leagueCode = "";
    public String leagueYear = "";
    public String leagueTitle= "";
    public String leagueFlag= "";
    public int leagueTableOption = 0;

    public String matchDate = "";
    public String matchTime = "";
    public String matchDateTimeNbr = "";
    public String salesClosingDate = "";
    public long salesClosingDateNbr = 0;
    public boolean multipleSelected = false;
    public String multipleSelectedOdd = "";

    public String matchCode = "";
    public String matchNo = "";
    public String homeTeam = "";
    public String awayTeam = "";
    public String matchVenue = "";
    public String urlStat ="";
    public String matchPreview = "";
    public String matchPreviewVer = "";
    public String lineUp= "";
    public int multiple = 0;
    public int live = 0;

    public String mapBetType = "";
    public String mapBetTypeName= "";

    public String betType= "";
    public String betName = "";
    public String viewLayout = "";

    public String headerTeam01 = "";
    public String headerTeam02 = "";
    public String headerTeam03 = "";

    /**
     * Stays null until a list is assigned, so readers need to check it before iterating.
     */
    public ArrayList<SGPoolsSubData> subData;
    public String matchHomeVsAwayTeam = "";

    /**
     * Starts as an empty SpannableString rather than null.
     */
    public SpannableString formattedMatchTeams = new SpannableString("");

    public String customMessage = "";

    /**
     * Boxed Float values initialised to 0.0f, so unboxing an untouched field does not fail.
     */
    public Float Odds00 = 0.0f;
    public Float Odds01 = 0.0f;
    public Float Odds02 = 0.0f;
    public String Handicap00 = "";
    public String Handicap01 = "";
    public String Handicap02 = "";
    public String SelectedOdd00 = "";
    public String SelectedOdd01 = "";
    public String SelectedOdd02 = "";
    public int FlipperLastDisplay = 0;
    public int listViewType = 0;
}
