/*
 * Holds one league's display fields as public strings that start empty, plus an int TABLE_OPTION
 * that starts at 1.
 */
package com.ralrivik.bolasingapore;

public class DataLeague {
    public String LEAGUE_TITLE;
    public String LEAGUE_FLAG;
    public String LEAGUE_COUNTRY;
    public String LEAGUE_NAME;
    public String LEAGUE_YEAR;
    public String LEAGUE_CODE;
    public int TABLE_OPTION;

    public DataLeague() {
        LEAGUE_TITLE = "";
        LEAGUE_FLAG = "";
        LEAGUE_COUNTRY = "";
        LEAGUE_NAME = "";
        LEAGUE_YEAR = "";
        LEAGUE_CODE = "";
        TABLE_OPTION = 1;
    }
}
