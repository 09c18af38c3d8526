/*
 * Carries one list row of match and betting data as public, mutable fields with no methods, so
 * code that fills or reads a row works on the fields directly and the class enforces no rules of
 * its own. Fields given an initializer start with that value; the others start null, or false and
 * 0 for primitives.
 */
package com.ralrivik.bolasingapore;

import android.text.SpannableString;

import java.util.ArrayList;

public class SGPoolsData {
    /**
     * Starts as an empty string, like every String field with a "" initializer here, so such
     * fields can be compared or concatenated before being set; MatchDate and the other String
     * fields without one start null.
     */
    public String KeyID = "";
    public String MatchNo = "";
    public String MatchDate;
    public String MatchDateNumber;
    public String MatchDateOnly;
    public String MatchTimeOnly;
    /**
     * Styled text from android.text, so it can carry spans that a plain String field cannot.
     */
    public SpannableString MatchTeamInLang;
    public String DateForSorting;
    public String MarketTypeName;
    public String MatchName;
    public String HomeTeam;
    public String DrawTeam;
    public String AwayTeam;
    public String LeagueNameInLang;
    /**
     * The odds, handicap and opening-odds fields are boxed Float, so each starts null, and
     * unboxing an unset one into a float throws NullPointerException.
     */
    public Float Odds01;
    public Float Odds02;
    public Float Odds03;
    public Float Odds04;
    public Float Odds05;
    public Float Odds06;
    public Float Odds07;
    public Float Odds08;
    public Float Odds09;
    public Float Odds10;
    public Float Odds00;
    public Float OddHomeWin;
    public Float OddDraw;
    public Float OddAwayWin;
    public Float Handicap01;
    public Float Handicap02;
    public Float Handicap03;
    public Float OddsOpening01;
    public Float OddsOpening02;
    public Float OddsOpening03;
    public Float OddsOpening04;
    public Float OddsOpening05;
    public Float OddsOpening06;
    public Float OddsOpening07;
    public Float OddsOpening08;
    public Float OddsOpening09;
    public Float OddsOpening10;
    public Float OddsOpening00;
    public Float OddHomeWinOpening;
    public Float OddDrawOpening;
    public Float OddAwayWinOpening;
    public String SelectionTitle01;
    public String SelectionTitle02;
    public String SelectionTitle03;
    public String SelectionTitle04;
    public String SelectionTitle05;
    public String SelectionTitle06;
    public String SelectionTitle07;
    public String SelectionTitle08;
    public String SelectionTitle09;
    public String SelectionTitle10;
    public String SelectionTitle00;
    public String SelectionName01;
    public String SelectionName02;
    public String SelectionName03;
    public String SelectionName04;
    public String SelectionName05;
    public String SelectionName06;
    public String SelectionName07;
    public String SelectionName08;
    public String SelectionName09;
    public String SelectionName10;
    public String SelectionName00;
    /**
     * A primitive long, so it starts at 0 rather than null.
     */
    public long BetClosingDateNumeric;
    public String BetClosingDate;
    public String BetClosingDateOnly;
    public String BetClosingTimeOnly;
    public String BetTypes;
    public boolean AdBanner;
    public boolean AdLoaded;
    public boolean AdLoadedL;
    public boolean MultipleSelected = false;
    public String MultipleSelectedOdd = "";
    public String LeagueName = "";
    public String TeamName01 = "";
    public String TeamName02 = "";
    public String TeamName03 = "";
    public String TeamName04 = "";
    public String TeamName05 = "";
    public String TeamName06 = "";
    public String TeamName07 = "";
    public String TeamName08 = "";
    public String TeamName09 = "";
    public String TeamName10 = "";
    public String TeamName00 = "";
    /**
     * Boxed Boolean given false, so unboxing it does not throw until null is assigned.
     */
    public Boolean NoHandicap01 = false;
    public Boolean NoHandicap02 = false;
    public Boolean NoHandicap03 = false;
    public int ListItemViewType = 0;
    /**
     * No list is created here, so it stays null until assigned and readers must check for null
     * before iterating.
     */
    public ArrayList<SGPoolsSubData> oSubData;
    public String LiveBet = "";
    public String URLMore = "";
    public String URLBetRadar = "";
    public String LeagueTable = "";
    public String Preview = "";
    public String PreviewH2H = "";
    public String PreviewHVersion = "";
    public String LineUp = "";
    public long GroupingID = 0;
    public String CustomMessage = "";
    public String leagueCode = "";
    public String leagueYear = "";
    public String leagueTitle = "";
    public String leagueFlag = "";
    public String mapBetType = "";
    public String mapBetTypeName = "";
    public boolean SubHeader;

    public String Multiple = "";
}
