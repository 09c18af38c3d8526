/*
 * Keeps a local SQLite table of multiple-bet selections, with at most four live rows, and the
 * calls the app uses to add, update, count, remove and refresh them. Each public entry that takes
 * an Activity opens the database, compares a stored schema-version setting with DB_VERSION to let
 * checkDB decide whether the table is dropped and re-created, runs its statements and closes the
 * database. A row counts as live while salesclosingnumeric is at or after the current time in
 * yyyyMMddHHmm form, and several entries delete expired rows first. checkMultipleSelected and
 * multipleExist work on a database the caller has already opened.
 */
package com.ralrivik.bolasingapore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;

public class DB {

    public static final String DB_NAME = "sgpools_ralrivik_com";
    /**
     * Settings key holding the schema version last applied; a stored value that differs from
     * DB_VERSION makes the entries drop and re-create the table.
     */
    public static final String DB_VERSION_SETTING = "dbv";
    public static final String DB_VERSION = "08";
    public static final String DB_TABLE_MULTIPLE = "tmultiple";
    /**
     * Cap enforced by addOrUpdateMultiple: an insert is refused once the number of unexpired rows
     * reaches this value.
     */
    public static final int MAX_MULTIPLE_LINE = 4;

    /**
     * Column list placed inside CREATE TABLE by createTable. Every text column is case-insensitive
     * and defaults to '', so a column left out of an insert reads back as '' rather than NULL.
     * salesclosingnumeric holds a yyyyMMddHHmm number that is compared with the current time.
     */
    private static String tMultipleStructure = 
            "_id INTEGER PRIMARY KEY, " +
            "keyid TEXT COLLATE NOCASE NOT NULL DEFAULT '', " +
            "matchno TEXT COLLATE NOCASE NOT NULL DEFAULT '', " +
            "matchname TEXT COLLATE NOCASE NOT NULL DEFAULT '', " +
            "selectiondescription TEXT COLLATE NOCASE NOT NULL DEFAULT '', " +
            "mapbettype TEXT COLLATE NOCASE NOT NULL DEFAULT '', " +
            "mapselectedodd TEXT COLLATE NOCASE NOT NULL DEFAULT '', " +                  
            "bettype TEXT COLLATE NOCASE NOT NULL DEFAULT '', " +
            "bettypename TEXT COLLATE NOCASE NOT NULL DEFAULT '', " +
            "actualbettypename TEXT COLLATE NOCASE NOT NULL DEFAULT '', " +
            "selectedodd TEXT COLLATE NOCASE NOT NULL DEFAULT '', " +
            "selectedoddpara TEXT COLLATE NOCASE NOT NULL DEFAULT '', " +
            "oddvalue DECIMAL(10, 2) NOT NULL DEFAULT 0, " +
            "salesclosingnumeric INT NOT NULL DEFAULT 0 " + 
            " ";

    /**
     * Composite index on the columns the lookups filter on. checkDBIndex drops it first so that
     * running this CREATE again does not fail on an index that already exists.
     */
    private static String tTableIndexes = 
            "CREATE INDEX " + DB_TABLE_MULTIPLE + "_idx_01 ON " + " " + DB_TABLE_MULTIPLE + 
                " (keyid, bettype, " +
                "                   selectedodd, salesclosingnumeric); ";

    private static String tTableDropIndexes = 
            "DROP INDEX " + DB_TABLE_MULTIPLE + "_idx_01; ";


    /**
     * Reports whether the table is usable after checkTable. Callers ask for the index rebuild only
     * when the version changed, that is when tableOption is 1.
     */
    public static boolean checkDB (AppCompatActivity mActivity, SQLiteDatabase mDatabase, int tableOption, boolean checkINDEX) {
        if (checkTable(mActivity, mDatabase, DB_TABLE_MULTIPLE, tMultipleStructure, tableOption)) {
            if (checkINDEX) { checkDBIndex(mDatabase); }
            return true;
        }
        return false;
    }

    public static void checkDBIndex (SQLiteDatabase mDatabase) {
        // Errors are swallowed: the drop fails when no index exists yet, and a failed create
        // leaves the table without the index.
        try { mDatabase.execSQL(tTableDropIndexes); } catch (Throwable th) { }
        try { mDatabase.execSQL(tTableIndexes); } catch (Throwable th) { }
    }

    /**
     * Looks the table up in sqlite_master. With tableOption 1 an existing table is dropped and
     * re-created, losing all its rows; any other option keeps it. A missing table is always
     * created. Returns false when the query gives no cursor or the creation fails.
     */
    private static boolean checkTable(AppCompatActivity mActivity, SQLiteDatabase mDatabase, String tableName, String tableStructure, int tableOption) {
        boolean doCreate = true;
        String query = "SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = '" + tableName + "'";
        Cursor c  = mDatabase.rawQuery(query, null);
        if (c != null) {
            if (c.getCount() > 0) {
                if (tableOption == 1) { // DROP TABLE AND RE-CREATE
                    String dropQuery = "DROP TABLE " + tableName;
                    mDatabase.execSQL(dropQuery);
                    doCreate = createTable(mDatabase, tableName, tableStructure);
                }
            } else { doCreate = createTable(mDatabase, tableName, tableStructure); }
        }
        else { return false; }
        try {
            c.close();
        } catch (Throwable te) { }
        return doCreate;
    }

    /**
     * Builds "CREATE TABLE name (structure)" and reports whether it ran; an SQL error yields false
     * instead of propagating.
     */
    private static boolean createTable(SQLiteDatabase mDatabase, String tableName, String tableStructure) {
        boolean doCreate = false;
        String createTable = "CREATE ";
        createTable = createTable + "TABLE " + tableName;
        String query = createTable + " (" + tableStructure + ") ";
        try {
            mDatabase.execSQL(query);
            doCreate = true;
        } catch(Throwable te) { }
        return doCreate;
    }

    public static boolean recordExist (SQLiteDatabase mDatabase, String query) {
        return recordExist(mDatabase, query, null);
    }

    /**
     * True when the query returns at least one row. args bind the ? placeholders, and the cursor
     * is closed before the result is returned.
     */
    private static boolean recordExist (SQLiteDatabase mDatabase, String query, String[] args) {
        boolean exist = false;
        Cursor c  = mDatabase.rawQuery(query, args);
        if (c !=null && c.getCount() > 0) { exist = true; }
        try {
            c.close();
        } catch (Throwable te) { }
        return exist;
    }

    /**
     * Adds or updates one selection and returns true only when a row was written. There are three
     * cases in order: update the matching live row; refuse when another live row already uses the
     * key; otherwise insert, unless the live-row cap has been reached. showToast controls whether
     * refusals are reported to the user.
     */
    public static boolean addOrUpdateMultiple (AppCompatActivity mActivity,
                                               String KeyID, String MatchNo, String MatchName, String mapBetType, String BetType, String mapBetTypeName,
                                               String mapSelectedOdd, String SelectedOdd, String SelectedOddPara, String SelectedOddName,
                                               String OddValue, String SalesClosingNumeric, boolean showToast) {

        boolean result = false;
        SQLiteDatabase mDatabase = mActivity.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Current time as a yyyyMMddHHmm long. The fields are fixed-width with the most
        // significant first, so numeric order equals time order, and salesclosingnumeric >= tNow
        // means the sale has not closed yet.
        long tNow = Long.valueOf(Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmm"));

        String setDBVersion = Utils.getSettingValue(mActivity, DB_VERSION_SETTING);
        // 0 keeps the table; 1 drops and re-creates it and rebuilds the index. Option 1 is chosen
        // when the stored version differs from DB_VERSION.
        int tableOption = setDBVersion.equals(DB_VERSION) ? 0 : 1;

        if (checkDB(mActivity, mDatabase, tableOption, (tableOption == 1))) {

            // Example: BetType "X" and mapBetTypeName "Y" give "X - Y"; with MatchNo "-" this
            // becomes "X - Y (Account Only)". The contains check keeps the suffix from being added
            // twice.
            String BetTypeName = BetType + " - " + mapBetTypeName;
            String SelectionDescription = SelectedOdd + " - " + SelectedOddName;
            if ((MatchNo.equals("-") || BetType.equals("-")) && !BetTypeName.toLowerCase().contains("account only")) {
                BetTypeName += " (Account Only)";
            }

            // A live row with the same key, mapped bet type and bet type name exists, so only the
            // chosen odd and its texts are replaced, which keeps one row per bet on a key.
            String query = "SELECT matchno FROM " + DB_TABLE_MULTIPLE +
                    " WHERE keyid = ? AND mapbettype = ? AND actualbettypename = ? AND salesclosingnumeric >= " + String.valueOf(tNow);
            if (recordExist(mDatabase, query, new String[] { KeyID, mapBetType, mapBetTypeName })) {
                query = "UPDATE " + DB_TABLE_MULTIPLE +
                        " SET selectedodd = ?, " +
                        " mapselectedodd = ?, " +
                        " selectedoddpara = ?, " +
                        " oddvalue = ?, " +
                        " bettypename = ?, " +
                        " selectiondescription = ? " +
                        " WHERE keyid = ? AND mapbettype = ? AND actualbettypename = ? AND salesclosingnumeric >= " + String.valueOf(tNow);
                mDatabase.execSQL(query, new Object[] { SelectedOdd, mapSelectedOdd, SelectedOddPara, OddValue,
                        BetTypeName, SelectionDescription, KeyID, mapBetType, mapBetTypeName });
                result = true;
            } else {
                // Otherwise any other live row on the same key blocks the add, so a key carries at
                // most one bet type. result stays false, and a toast is shown only when showToast
                // is set.
                query = "SELECT matchno FROM " + DB_TABLE_MULTIPLE +
                        " WHERE keyid = ? AND salesclosingnumeric >= " + String.valueOf(tNow);
                if (recordExist(mDatabase, query, new String[] { KeyID })) {
                    if(showToast) {
                        CustomToast.showCustomToast(mActivity, mActivity.getResources().getString(R.string.multiple_already_selected));
                    }
                } else {
                    boolean checkMaxLine = false;
                    // Counts live rows against MAX_MULTIPLE_LINE: 3 live rows gives 3 < 4 and
                    // allows the insert, while 4 refuses it. Expired rows are not counted, and
                    // they are not deleted here. A null cursor counts as below the cap.
                    query = "SELECT matchno FROM " + DB_TABLE_MULTIPLE +
                            " WHERE salesclosingnumeric >= " + String.valueOf(tNow);
                    Cursor c  = mDatabase.rawQuery(query, null);
                    if (c == null || c.getCount() < MAX_MULTIPLE_LINE) { checkMaxLine = true; }
                    try { c.close(); } catch (Throwable te) {}

                    if (!checkMaxLine) {
                        if(showToast) {
                            CustomToast.showCustomToast(mActivity, mActivity.getResources().getString(R.string.multiple_max_line_limit));
                        }
                    } else {
                        // actualbettypename stores the raw mapBetTypeName, which is the value the
                        // lookups above and removeMultiple match on, while bettypename keeps the
                        // display text with any suffix.
                        query = "INSERT INTO " + DB_TABLE_MULTIPLE + " " +
                                "(keyid, matchno, matchname, mapbettype, bettype, bettypename, actualbettypename, selectiondescription, " +
                                "mapselectedodd, selectedodd, selectedoddpara, " +
                                "oddvalue, salesclosingnumeric) VALUES " +
                                "(?, ?, ?, " +
                                "?, ?, ?, ?, ?, " +
                                "?, ?, ?, " +
                                "?, ?) ";
                        mDatabase.execSQL(query, new Object[] { KeyID, MatchNo, MatchName,
                                mapBetType, BetType, BetTypeName, mapBetTypeName, SelectionDescription,
                                mapSelectedOdd, SelectedOdd, SelectedOddPara,
                                OddValue, SalesClosingNumeric });
                        result = true;
                    }
                }
            }
        }
        try {
            mDatabase.close();
        } catch (Throwable th) { }
        return result;
    }

    /**
     * Purges expired rows, then returns the number of live rows; the result is 0 when the table
     * check fails. When the version changed, this also stores DB_VERSION so later calls keep the
     * table.
     */
    public static int getTotalMultiple (AppCompatActivity mActivity) {
        int totalLine = 0;
        SQLiteDatabase mDatabase = mActivity.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        long tNow = Long.valueOf(Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmm"));

        String setDBVersion = Utils.getSettingValue(mActivity, DB_VERSION_SETTING);
        int tableOption = setDBVersion.equals(DB_VERSION) ? 0 : 1;

        if (checkDB(mActivity, mDatabase, tableOption, (tableOption == 1))) {
            if (tableOption == 1) {
                Utils.setSettingValue(mActivity, DB_VERSION_SETTING, DB_VERSION);
            }
            String query = "DELETE FROM " + DB_TABLE_MULTIPLE + " WHERE salesclosingnumeric < " + String.valueOf(tNow);
            mDatabase.execSQL(query);

            query = "SELECT matchno FROM " + DB_TABLE_MULTIPLE + " WHERE salesclosingnumeric >= " + String.valueOf(tNow);
            Cursor c  = mDatabase.rawQuery(query, null);
            if (c !=null ) {
                totalLine = c.getCount();
            }
            try {
                c.close();
            } catch (Throwable te) {}
        }
        try { mDatabase.close(); } catch (Throwable th) { }
        return totalLine;
    }

    /**
     * Purges expired rows, then deletes the row with the given _id. Returns true whenever the
     * table check passed, even if no row matched.
     */
    public static boolean removeMultipleByID (AppCompatActivity mActivity, String _ID) {
        SQLiteDatabase mDatabase = mActivity.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        long tNow = Long.valueOf(Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmm"));

        String setDBVersion = Utils.getSettingValue(mActivity, DB_VERSION_SETTING);
        int tableOption = setDBVersion.equals(DB_VERSION) ? 0 : 1;

        if (checkDB(mActivity, mDatabase, tableOption, (tableOption == 1))) {
            if (tableOption == 1) {
                Utils.setSettingValue(mActivity, DB_VERSION_SETTING, DB_VERSION);
            }
            String query = "DELETE FROM " + DB_TABLE_MULTIPLE + " WHERE salesclosingnumeric < " + String.valueOf(tNow);
            mDatabase.execSQL(query);

            query = "DELETE FROM " + DB_TABLE_MULTIPLE + " WHERE _id = ? ";
            mDatabase.execSQL(query, new Object[] { _ID });

            try { mDatabase.close(); } catch (Throwable th) { }
            return true;
        }
        try { mDatabase.close(); } catch (Throwable th) { }
        return false;
    }

    /**
     * A KeyID of "ALL" empties the whole table, expired rows or not. Any other key purges expired
     * rows and then deletes the live row that matches all four values.
     */
    public static boolean removeMultiple (AppCompatActivity mActivity, String KeyID, String mapBetType, String BetType, String mapSelectedOdd) {
        SQLiteDatabase mDatabase = mActivity.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        long tNow = Long.valueOf(Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmm"));

        String setDBVersion = Utils.getSettingValue(mActivity, DB_VERSION_SETTING);
        int tableOption = setDBVersion.equals(DB_VERSION) ? 0 : 1;

        if (checkDB(mActivity, mDatabase, tableOption, (tableOption == 1))) {
            if (tableOption == 1) {
                Utils.setSettingValue(mActivity, DB_VERSION_SETTING, DB_VERSION);
            }
            if (KeyID.equals("ALL")) {
                String query = "DELETE FROM " + DB_TABLE_MULTIPLE + " ";
                mDatabase.execSQL(query);
            } else {
                String query = "DELETE FROM " + DB_TABLE_MULTIPLE + " WHERE salesclosingnumeric < " + String.valueOf(tNow);
                mDatabase.execSQL(query);

                // The BetType argument is compared with actualbettypename, the column that holds
                // mapBetTypeName on insert.
                query = "DELETE FROM " + DB_TABLE_MULTIPLE + " WHERE keyid = ? AND mapbettype = ? AND actualbettypename = ? AND mapselectedodd = ? AND salesclosingnumeric >= " + String.valueOf(tNow);
                mDatabase.execSQL(query, new Object[] { KeyID, mapBetType, BetType, mapSelectedOdd });
            }
            try { mDatabase.close(); } catch (Throwable th) { }
            return true;
        }
        try { mDatabase.close(); } catch (Throwable th) { }
        return false;
    }

    /**
     * Runs on a caller-opened database without the version check: it purges expired rows, then
     * reports whether any live row remains.
     */
    public static boolean multipleExist (SQLiteDatabase mDatabase) {
        long tNow = Long.valueOf(Utils.getCurrentDateTimeAsSGTimezone("yyyyMMddHHmm"));
        String query = "DELETE FROM " + DB_TABLE_MULTIPLE + " WHERE salesclosingnumeric < " + String.valueOf(tNow);
        mDatabase.execSQL(query);

        query = "SELECT MatchNo FROM " + DB_TABLE_MULTIPLE + " WHERE salesclosingnumeric >= " + String.valueOf(tNow);
        return recordExist(mDatabase, query);
    }

    // check old selection for multiple update event name and odd value
    public static void checkMultipleSelected(SQLiteDatabase mDatabase, String mapBetType, SGPoolsData oSGPoolsData, String SelectionType) {
        // Finds the stored selection for this key, mapped bet type and bet type name, with no
        // expiry filter. A hit marks oSGPoolsData as selected and refreshes the stored odd and
        // match name from the current data.
        String query = "SELECT mapselectedodd FROM " + DB_TABLE_MULTIPLE + " " +
                " WHERE keyid = ? AND mapbettype = ? AND actualbettypename = ?  ";
        Cursor c  = mDatabase.rawQuery(query, new String[] { String.valueOf(oSGPoolsData.KeyID), mapBetType, oSGPoolsData.mapBetTypeName });
        if (c !=null ) {
            Object[] args;
            if (c.getCount() > 0) {
                c.moveToFirst();
                oSGPoolsData.MultipleSelectedOdd = c.getString(0);
                oSGPoolsData.MultipleSelected = true;

                String OddsValue = "";
                if (SelectionType.equals("F")) {
                    // For type "F" the stored value is a 1-based position in oSubData: "3" with
                    // five entries reads entry index 2. A position past the end leaves OddsValue
                    // empty.
                    if (Integer.valueOf(c.getString(0)).intValue() <= oSGPoolsData.oSubData.size()) {
                        OddsValue = String.valueOf(oSGPoolsData.oSubData.get(Integer.valueOf(c.getString(0)).intValue() - 1).Odds);
                    }
                } else {
                    // Other types map codes 01, 02 and 03 to Odds00, Odds01 and Odds02, falling
                    // back to OddHomeWin, OddDraw and OddAwayWin when those are null. Any other
                    // code leaves OddsValue empty.
                    switch (c.getString(0)) {
                        case "01":
                            OddsValue = (oSGPoolsData.Odds00 == null) ? String.valueOf(oSGPoolsData.OddHomeWin) : String.valueOf(oSGPoolsData.Odds00);
                            break;
                        case "02":
                            OddsValue = (oSGPoolsData.Odds01 == null) ? String.valueOf(oSGPoolsData.OddDraw) : String.valueOf(oSGPoolsData.Odds01);
                            break;
                        case "03":
                            OddsValue = (oSGPoolsData.Odds02 == null) ? String.valueOf(oSGPoolsData.OddAwayWin) : String.valueOf(oSGPoolsData.Odds02);
                            break;
                    }
                }
                // A missing or zero odd, including the text "null" that String.valueOf gives for a
                // null object, keeps the stored oddvalue. The SET clause then reuses the column
                // instead of a placeholder, and the argument array drops its first entry to match.
                boolean keepOddValue = (OddsValue == null || OddsValue.equals("null") || OddsValue.equals("0") || OddsValue.equals("0.00") || OddsValue.equals("0.0"));
                query = "UPDATE " + DB_TABLE_MULTIPLE +
                        " SET oddvalue = " + (keepOddValue ? "oddvalue" : "?") + ", " +
                        " matchname = ? " +
                        " WHERE keyid = ? AND mapbettype = ? AND actualbettypename = ? AND mapselectedodd = ?";
                if (keepOddValue) {
                    args = new Object[] { oSGPoolsData.MatchTeamInLang.toString(), String.valueOf(oSGPoolsData.KeyID),
                            mapBetType, oSGPoolsData.mapBetTypeName, c.getString(0) };
                } else {
                    args = new Object[] { OddsValue, oSGPoolsData.MatchTeamInLang.toString(), String.valueOf(oSGPoolsData.KeyID),
                            mapBetType, oSGPoolsData.mapBetTypeName, c.getString(0) };
                }
            } else {
                // No stored selection, so only the match name is refreshed, on every row with this
                // key.
                query = "UPDATE " + DB_TABLE_MULTIPLE +
                        " SET matchname = ? " +
                        " WHERE keyid = ? ";
                args = new Object[] { oSGPoolsData.MatchTeamInLang.toString(), String.valueOf(oSGPoolsData.KeyID) };
            }
            mDatabase.execSQL(query, args);
        }
        try {
            c.close();
        } catch (Throwable te) { }
    }

    /**
     * Same as addOrUpdateMultiple with refusal toasts always shown.
     */
    public static boolean addRemoveMultiple (AppCompatActivity mActivity,
             String KeyID, String MatchNo, String MatchName, String mapBetType, String BetType, String mapBetTypeName,
             String mapSelectedOdd, String SelectedOdd, String SelectedOddPara, String SelectedOddName, String OddValue, String SalesClosingNumeric) {
        return addOrUpdateMultiple(mActivity, KeyID, MatchNo, MatchName, mapBetType, BetType, mapBetTypeName, mapSelectedOdd, SelectedOdd, SelectedOddPara, SelectedOddName, OddValue, SalesClosingNumeric, true);
    }

    /**
     * Passes the same arguments to removeMultiple, so "ALL" still clears the whole table.
     */
    public static boolean removeMultipleItem (AppCompatActivity mActivity, String KeyID, String mapBetType, String BetType, String mapSelectedOdd) {
        return removeMultiple(mActivity, KeyID, mapBetType, BetType, mapSelectedOdd);
    }

}
