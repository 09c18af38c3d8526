/*
 * Static helpers shared by the app's screens. They read and write string settings in one
 * preferences file named after the package, choose ad sizes, ad ids and when to show
 * interstitials, and pick an API server. They also convert dates, odds and team or league names,
 * and update views inside the action bar's custom view. Most stateful methods go through
 * getSettingValue and setSettingValue, which treat a missing key as "", so callers test for ""
 * rather than null. Name translation title-cases a name, strips a year, age-group or similar
 * marker found by getValuePrefixForLanguangeConversion, looks up a string resource by a key built
 * from the rest, and re-appends the marker upper-cased. Many methods swallow exceptions and return
 * "" or leave a view unchanged, so a failure shows up as blank output rather than a crash.
 */
package com.ralrivik.bolasingapore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdSize;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members. Its public static fields are not final, so an assignment anywhere in
 * the app changes the value for every caller.
 */
public class Utils {
    /**
     * Short strings in this block serve as preference keys, and several are passed to
     * getSettingValue or setSettingValue below. The stored key is the string value, not the field
     * name, so changing a value makes data already saved under the old key unreachable.
     */
    public static String SETTING_BET_AMOUNT = "mba";
    public static String SETTING_MATCH_DTL_FIRSTTIME = "mdt_first";
    public static String SETTING_TEAM_FORM_FIRSTTIME = "tmf_first";
    public static String SETTING_TABLE_LEGEND_FIRSTTIME = "tbl_first";
    public static String SETTING_BETTYPE_SELECTION_GUIDE = "btsl_first";
    public static String SETTING_BETTYPE = "main_type";
    public static String SETTING_BETTYPE_NAME = "main_tpnm";
    public static String SETTING_FONT_SIZE = "fontsize";
    public static String SETTING_MULTIPLE_BETTYPE = "mbtp";
    public static String SETTING_MULTIPLE_SELECTED = "msel";
    public static String SETTING_MULTIPLE_SELECTEDODD = "msod";
    public static String SETTING_MULTIPLE_MATCH_NO = "mmno";
    public static String SETTING_MULTIPLE_ITEM_POS = "mpos";
    public static String SETTING_TEMP_FILTER_BY_LEAGUE = "tmpfl";
    public static String SETTING_TEMP_FILTER_BY_LEAGUE_CODE = "tmpflc";
    public static String SETTING_TEMP_FILTER_BY_LEAGUE_I_CODE = "tmpflic";
    public static String SETTING_TEMP_FILTER_BY_LEAGUE_X_CODE = "tmpflixc";
    public static String SETTING_TEMP_LANGUAGE = "tmplg";
    public static String SETTING_TEMP_FONTSIZE = "tmpfs";
    public static String SETTING_API_SERVER = "api_sv";
    public static String SETTING_API_SERVER_REQUEST = "api_req";
    public static String SETTING_API_SERVER_REQUEST_ID = "api_rid";
    /**
     * getAPIServerRequest parses this constant, not a stored preference. It expects an array whose
     * first object has rst "1" and a data array of entries, each with a url and a restapi value.
     * As written, the list holds one entry.
     */
    public static String SETTING_API_SERVER_DEFAULT = "[{\"rst\":\"1\",\"data\":[{\"url\":\"https://server.sportsdata.example\", \"restapi\":1}]}]";
    /**
     * Base address for images. It ends in a slash so a relative file path can be appended
     * directly.
     */
    public static String SETTING_IMAGES_SERVER = "https://images.sportsdata.example/bolasg/";

    public static String SETTING_LEAGUEINFO_CODE = "li_code";
    public static String SETTING_LEAGUEINFO_NAME = "li_name";
    public static String SETTING_LEAGUEINFO_YEAR = "li_year";
    public static String SETTING_LEAGUEINFO_FLAG = "li_flag";
    public static String SETTING_LEAGUEINFO_OPTION = "li_opt";
    public static String SETTING_LEAGUEINFO_TITLE = "li_title";

    public static String SETTING_LIVE_BET_ODDS_COUNTER = "lboctr";
    public static String LANGUAGE_SETTING = "lang";
    public static String TAB_LAST_OPEN = "tab_lo";

    public static int SETTING_VIBRATE_MILLISECOND = 200;
    public static int NO_OF_CLICKS_TO_SHOW_AD = 5000;
    public static int NO_OF_SECONDS_TO_SHOW_AD_ON_FINISH = 14400;
    /**
     * Zone ID used by getCurrentDateTimeAsSGTimezone. TimeZone.getTimeZone falls back to GMT for
     * an ID it doesn't recognise, so a mistyped value would silently produce GMT times.
     */
    public static String DEFAULT_TIMEZONE = "Asia/Singapore";
    public static String REQUEST_SOURCE = "0";

    public static String NEW_ANNOUNCEMENT_LAST = "lsmsg";

    /**
     * Relative endpoint paths under one prefix. Each ends in "?" so query parameters can follow
     * directly, and none carries a host.
     */
    public static String NEW_URL_IMG_LINEUP = "/v2sgpoolsp/api_img_lineup?";
    public static String NEW_URL_MAIN = "/v2sgpoolsp/api_main_v3?";
    public static String NEW_URL_MAIN_LIVE = "/v2sgpoolsp/api_mainlive?";
    public static String NEW_URL_PREVIEW = "/v2sgpoolsp/api_preview_v2?";
    public static String NEW_URL_DETAIL = "/v2sgpoolsp/api_detail_v2?";
    public static String NEW_URL_DETAIL_LIVE = "/v2sgpoolsp/api_detaillive?";
    public static String NEW_URL_LINEUP = "/v2sgpoolsp/api_lineup?";
    public static String NEW_URL_MATCH_DETAIL = "/v2sgpoolsp/api_matchdetail?";
    public static String NEW_URL_TYPE_SELECTION = "/v2sgpoolsp/api_typeselection?";
    public static String NEW_URL_SPECIAL = "/v2sgpoolsp/api_special?";
    public static String NEW_URL_PLAYER_DETAIL = "/v2sgpoolsp/api_playerdetail?";
    public static String NEW_URL_PLAYER_CAREER = "/v2sgpoolsp/api_playercareer?";
    public static String NEW_URL_TEAM_DETAIL = "/v2sgpoolsp/api_teamdetail?";
    public static String NEW_URL_ANNOUNCEMENT = "/v2sgpoolsp/api_message?";
    public static String NEW_URL_LEAGUE_MATCH = "/v2sgpoolsp/api_leaguematch_v2?";
    public static String NEW_URL_LEAGUE_MATCH_TEAM = "/v2sgpoolsp/api_leaguematch_team?";
    public static String NEW_URL_LEAGUE_SELECTION = "/v2sgpoolsp/api_leagueselection_v2?";
    public static String NEW_URL_LEAGUE_TABLE = "/v2sgpoolsp/api_leaguetable?";
    public static String NEW_URL_LEAGUE_MARKET = "/v2sgpoolsp/api_leaguemarket?";
    public static String NEW_URL_LEAGUE_TOP_SCORE = "/v2sgpoolsp/api_leaguetopscore?";

    public static String V1_URL_SPECIAL = "/v2sgpoolsp/special?";
    public static String V1_URL_DETAIL_LIVE = "/v2sgpoolsp/detaillive?";
    public static String V1_URL_MAIN_LIVE = "/v2sgpoolsp/mainlive?";
    public static String V1_URL_PREVIEW = "/v2sgpoolsp/preview?";
    public static String V1_URL_DETAIL = "/v2sgpoolsp/detail?";
    public static String V1_URL_MAIN = "/v2sgpoolsp/main?";
    public static String V1_URL_ANNOUNCEMENT = "/v2sgpoolsp/message?";

    /**
     * Preference keys for the interstitial click counter, the ad type and the AdMob percentage,
     * read by adInterstitialCheck, getAdType and getAdMobPercent. AD_NO_CLICK_TO_SHOW_INTERSTITIAL
     * is the count at which adInterstitialCheck returns true.
     */
    public static String AD_SETTING_CLICK_COUNTER = "adintctr";
    public static int AD_NO_CLICK_TO_SHOW_INTERSTITIAL = 250;
    public static String AD_TYPE_SETTING = "adt";
    public static String AD_ADMOB_PERCENT = "admobpct";

    public static String T_AND_C_FLAG = "tnc";
    public static String T_AND_C_FLAG_CALLEDBY = "tnccall";

    public static String FILTER_BY_LEAGUE_NAME_SETTING = "fbln";
    /**
     * FILTER_BY_LEAGUE_V2_SETTING stores the mode that getLeagueFilterSettings branches on. The
     * code keys below store a comma-separated league list for each mode.
     */
    public static String FILTER_BY_LEAGUE_V2_SETTING = "flg";
    public static String FILTER_BY_LEAGUE_V2_SETTING_CODE = "lcd";
    public static String FILTER_BY_LEAGUE_V2_SETTING_NAME = "lnm";
    public static String FILTER_BY_LEAGUE_V2_SETTING_L_CODE = "icd";
    public static String FILTER_BY_LEAGUE_V2_SETTING_L_NAME = "inm";
    public static String FILTER_BY_LEAGUE_V2_SETTING_X_CODE = "ixcd";
    public static String FILTER_BY_LEAGUE_V2_SETTING_X_NAME = "ixnm";
    public static String FILTER_BY_LEAGUE_V2_OTHER_CODE = "16";

    public static int LIVE_BET_ODDS_AD = 250;
    /**
     * When true, getInterstitialID and getBannerUnitID return test ad unit ids from resources
     * instead of the id the caller passes in.
     */
    public static boolean DEBUG_MODE = false;
    public static boolean GET_RESTAPI = true;

    public static AdSize getAdSize(AppCompatActivity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Dividing pixels by density gives density-independent units, which the adaptive banner
        // call takes: 1080 px at density 3.0 is 360. The int cast drops any fraction.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Maps the stored AD_ADMOB_PERCENT value from 0..100 onto 10..100. It returns 28 when the
     * setting is unset or isn't an integer, because the parse exception is swallowed and the
     * default stays.
     */
    public static int getAdMobPercent(AppCompatActivity activity) {
        String getAdMobPercent = getSettingValue(activity, AD_ADMOB_PERCENT);
        int admobPercentage = 28;
        if (!getAdMobPercent.equals("")) {
            try {
                // Integer arithmetic truncates: "50" gives 10 + 4500/100 = 55, and "33" gives 10 +
                // 2970/100 = 39. Values above 100 or below 0 land outside 10..100; for example
                // "-50" gives -35.
                admobPercentage = 10 + (Integer.parseInt(getAdMobPercent) * 90 / 100);
            } catch (Exception ex) {
            }
        }
        return admobPercentage;
    }

    /**
     * Returns 1 or 2 only for those exact stored strings. Anything else, including an unset key,
     * gives 0.
     */
    public static int getAdType(AppCompatActivity activity) {
        String getADType = getSettingValue(activity, AD_TYPE_SETTING);
        if (!getADType.equals("")) {
            if (getADType.equals("1")) {
                return 1;
            } else if (getADType.equals("2")) {
                return 2;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns the MD5 of s as 32 lowercase hex characters. It returns "" only when the MD5
     * algorithm is unavailable; a null s throws.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash of non-ASCII text depends
            // on the bytes that charset produces.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0..255, and the loop pads single
                // digits: byte 10 gives "0a" and byte -1 gives "ff". Every byte therefore
                // contributes exactly two characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * With DEBUG_MODE set, returns the interstitial test id from resources. Otherwise it passes
     * the caller's id through unchanged, which is what happens as the field is declared.
     */
    public static String getInterstitialID(AppCompatActivity activity, String orignalID) {
        String adUnitId;
        if (DEBUG_MODE)
            adUnitId = activity.getResources().getString(R.string.admob_testid_interstitial);
        else
            adUnitId = orignalID;
        return adUnitId;
    }

    /**
     * Same debug switch as getInterstitialID, using the banner test id resource.
     */
    public static String getBannerUnitID(AppCompatActivity activity, String orignalID) {
        String adUnitId;
        if (DEBUG_MODE)
            adUnitId = activity.getResources().getString(R.string.admob_testid_banner);
        else
            adUnitId = orignalID;
        return adUnitId;
    }

    /**
     * Alternates between two endpoint URLs by flipping a stored flag on every call. An unset or
     * "0" flag returns the second URL and stores "1"; any other value returns the first URL and
     * stores "0". A fresh install therefore starts with the second URL.
     */
    public static String getAPIServer(AppCompatActivity activity) {
        String getServer = "https://sportsdata.example/sgpoolsp/api_server?";
        String settingToStore = "0";
        String getSettingValue = getSettingValue(activity, SETTING_API_SERVER);
        if (getSettingValue.equals("") || getSettingValue.equals("0")) {
            getServer = "https://backup-api.example/sgpoolsp/api_server?";
            settingToStore = "1";
        }
        setSettingValue(activity, SETTING_API_SERVER, settingToStore);
        return getServer;
    }

    /**
     * Round-robins through the server list, returning {url, restapi} for the entry after the index
     * last stored under SETTING_API_SERVER_REQUEST_ID, and stores that new index for the next
     * call.
     */
    public static String[] getAPIServerRequest(AppCompatActivity activity) {
        String getServer = "";
        String getRestApi = "1";
        String settingToStore = SETTING_API_SERVER_DEFAULT;
        try {
            // The list comes from the constant, so with its single entry every call resolves to
            // index 0.
            JSONArray jsonArray = new JSONArray(settingToStore);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String getLastRequestID = getSettingValue(activity, SETTING_API_SERVER_REQUEST_ID);
            String requestStatus = jsonObject.getString("rst");
            if (requestStatus.equals("1")) {
                // "data" is read back as text and parsed again as its own array.
                JSONArray jsonDataArray = new JSONArray(jsonObject.getString("data"));
                int getCount = jsonDataArray.length();
                int lastRequestID;
                // With no stored index, or "-1", a random start is chosen in 0..count-1. The +1
                // below then moves to the next entry: with count 1, random 0 becomes 1 and wraps
                // to 0.
                if (getLastRequestID.equals("") || getLastRequestID.equals("-1")) {
                    getLastRequestID = String.valueOf(Utils.getRandomNumber(0, getCount - 1));
                }
                lastRequestID = Integer.valueOf(getLastRequestID);
                int newLastRequestID = lastRequestID + 1;
                // The wrap also absorbs a stored index from a longer list: a stored 5 with count 1
                // gives 6, which resets to 0.
                if (newLastRequestID >= getCount) {
                    newLastRequestID = 0;
                }
                getServer = jsonDataArray.getJSONObject(newLastRequestID).getString("url");
                // Android's getString coerces the numeric restapi value to text, so the number 1
                // comes back as "1".
                getRestApi = jsonDataArray.getJSONObject(newLastRequestID).getString("restapi");
                setSettingValue(activity, SETTING_API_SERVER_REQUEST_ID, String.valueOf(newLastRequestID));
            }
        } catch (Exception ex) {
        }
        // If anything throws before the url is read (a non-numeric stored index, a missing key, an
        // empty list), the defaults remain: an empty url with restapi "1".
        return new String[] {getServer, getRestApi};
    }

    /**
     * Returns "" when the input isn't valid Base64, because Base64.decode throws
     * IllegalArgumentException and the catch keeps the default.
     */
    public static String decodeBase64String(String base64String) {
        String returnString = "";
        try {
            byte[] decode = Base64.decode(base64String, Base64.DEFAULT);
            // The String(byte[], int) constructor uses the int as every char's high byte, so each
            // decoded byte becomes one char in 0..255. Multi-byte UTF-8 sequences therefore come
            // out as several separate chars rather than being decoded.
            returnString = new String(decode, 0);
        } catch (Exception ex) {
        }
        return returnString;
    }

    /**
     * Classifies by case-insensitive substrings in a fixed order: home first, then draw or aos,
     * then away. "Away Home" gives "Home". Empty or unmatched input gives "", and null throws.
     */
    public static String returnSelectionNameFromTeam(String teamName) {
        String sName = "";
        if (!teamName.equals("")) {
            if (teamName.toLowerCase().contains("home")) sName = "Home";
            else if (teamName.toLowerCase().contains("draw") || teamName.toLowerCase().contains("aos")) sName = "Draw";
            else if (teamName.toLowerCase().contains("away")) sName = "Away";
        }
        return sName;
    }

    /**
     * Only two-character codes are classified; anything else gives "". Equal characters give
     * "Draw"; otherwise a larger first digit gives "Home": "21" gives Home, "12" gives Away, "00"
     * gives Draw.
     */
    public static String returnSelectionName(String selectionCode) {
        String sName = "";
        if (selectionCode.length() == 2) {
            String teamID1 = selectionCode.substring(0, 1);
            String teamID2 = selectionCode.substring(1, 2);
            if (teamID1.equals(teamID2)) {
                sName = "Draw";
            }
            else {
                // Two unequal characters that aren't both digits throw NumberFormatException to
                // the caller. Equal characters never reach this parse.
                int code1 = Integer.valueOf(teamID1);
                int code2 = Integer.valueOf(teamID2);
                if (code1 > code2) {
                    sName = "Home";
                }
                else {
                    sName = "Away";
                }
            }
        }
        return sName;
    }

    /**
     * Counts calls in a stored counter and returns true once the count has reached
     * AD_NO_CLICK_TO_SHOW_INTERSTITIAL while isShow is false, then restarts the count. The counter
     * is written back on every call.
     */
    public static boolean adInterstitialCheck(Context context, boolean isShow) {
        boolean isShowInterstitial = false;
        int clickCounter = 0;
        String currentCount = Utils.getSettingValue(context, Utils.AD_SETTING_CLICK_COUNTER);
        // A non-numeric stored count makes Integer.valueOf throw, and nothing in this method
        // catches it.
        if (!currentCount.equals("")) clickCounter = Integer.valueOf(currentCount);
        // Trace: a stored 249 is below 250, so it becomes 250 and false is returned. The next call
        // with isShow false returns true, resets to 0 and stores 1. With isShow true at 250, the
        // decrement and the increment cancel, so 250 stays and false is returned.
        if (clickCounter >= Utils.AD_NO_CLICK_TO_SHOW_INTERSTITIAL) {
            // keep the counter at its current value when not showing, otherwise restart counting
            if (isShow) clickCounter--;
            else {
                isShowInterstitial = true;
                clickCounter = 0;
            }
        }
        clickCounter++;
        Utils.setSettingValue(context, Utils.AD_SETTING_CLICK_COUNTER, String.valueOf(clickCounter));
        return isShowInterstitial;
    }

    /**
     * Turns the stored font-size index into a file-name suffix taken from
     * setting_fontsize_xml_array. A non-empty entry X gives "_X" and an empty entry gives "". An
     * unset setting, a non-numeric value or an out-of-range index also gives "", because the
     * exception is caught.
     */
    public static String getXMLSettingFontSize(Context context) {
        String getFontRawSize = getSettingValue(context, Utils.SETTING_FONT_SIZE).toLowerCase().trim();
        String getFontSizeFileExt = "";
        if (!getFontRawSize.equals("")) {
            try {
                String[] xmlArray = context.getResources().getStringArray(R.array.setting_fontsize_xml_array);
                String finalVal = xmlArray[Integer.valueOf(getFontRawSize)];
                if (!finalVal.equals("")) finalVal = "_" + finalVal;
                getFontSizeFileExt = finalVal;
            }
            catch (Exception ex) {}
        }

        return getFontSizeFileExt;
    }

    /**
     * Toggles txvMultiple in the action bar's custom view. GONE also removes the view's layout
     * space. Any failure, such as no action bar, no custom view or a missing view, is caught as
     * Throwable and ignored.
     */
    public static void showHideMultipleCounter(boolean bShow, AppCompatActivity activity) {
        try {
            View customNav = activity.getSupportActionBar().getCustomView();
            TextView txvMultiple = (TextView) customNav.findViewById(R.id.txvMultiple);
            if (bShow) {
                txvMultiple.setVisibility(View.VISIBLE);
            }
            else {
                txvMultiple.setVisibility(View.GONE);
            }
        }
        catch (Throwable t) {}
    }

    /**
     * Returns {mode, list}: the stored filter mode, and the league list stored for that mode
     * rewritten as single-quoted, comma-separated values.
     */
    public static String[] getLeagueFilterSettings(AppCompatActivity activity) {
        String leagueFilterMode = Utils.getSettingValue(activity, Utils.FILTER_BY_LEAGUE_V2_SETTING);
        String leagueFilterData = "";

        // An unset mode and "a" share one branch, which reads the X codes. "b" reads the plain
        // codes, and every other value reads the L codes.
        if (leagueFilterMode.equals("") || leagueFilterMode.equals("a")) {
            leagueFilterData = Utils.getSettingValue(activity, Utils.FILTER_BY_LEAGUE_V2_SETTING_X_CODE);
            // Only the outer ends are trimmed, so "3,7" becomes "'3','7'" but "3, 7" becomes
            // "'3',' 7'". An empty stored list stays "".
            if (!leagueFilterData.equals(""))
                leagueFilterData = "'" + leagueFilterData.trim().replace(",", "','") + "'";
        }
        else if (leagueFilterMode.equals("b")) {
            leagueFilterData = Utils.getSettingValue(activity, Utils.FILTER_BY_LEAGUE_V2_SETTING_CODE);
            if (!leagueFilterData.equals(""))
                leagueFilterData = "'" + leagueFilterData.trim().replace(",", "','") + "'";
        }
        else {
            leagueFilterData = Utils.getSettingValue(activity, Utils.FILTER_BY_LEAGUE_V2_SETTING_L_CODE);
            if (!leagueFilterData.equals(""))
                leagueFilterData = "'" + leagueFilterData.trim().replace(",", "','") + "'";
        }

        return new String[] { leagueFilterMode, leagueFilterData};
    }

    /**
     * Removes 2015 through 2020 wherever they appear, even inside a longer number, then trims:
     * "Cup 2019" gives "Cup". Other years stay in place.
     */
    public static String stripYear(String originalName) {
        return originalName.replace("2015","").replace("2016","").replace("2017","").
                replace("2018","").replace("2019","").replace("2020","").trim();
    }

    /**
     * Reads versionName from the package manager. Any lookup failure returns "".
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        }
        catch (Exception ex) {}
        return version;
    }

    /**
     * Reads the int under "menu" from the same package-named preferences file as getSettingValue,
     * defaulting to 0 when it is absent.
     */
    public static int getSelectedMenu(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("menu", 0);
    }

    /**
     * commit() writes synchronously and returns only after the write finishes.
     */
    public static void saveSelectedMenu(Context context, int val) {
        context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE).
                edit().putInt("menu", val).commit();
    }

    /**
     * Formats the current instant in DEFAULT_TIMEZONE whatever the device's zone is. The pattern
     * uses the default locale.
     */
    public static String getCurrentDateTimeAsSGTimezone(String defaultFormat) {
        SimpleDateFormat df = new SimpleDateFormat(defaultFormat);
        TimeZone sgTimeZone = TimeZone.getTimeZone(DEFAULT_TIMEZONE);
        df.setTimeZone(sgTimeZone);
        Date currentDate = new Date();
        return df.format(currentDate);
    }

    /**
     * Formats the current instant in the device's own zone and locale, unlike
     * getCurrentDateTimeAsSGTimezone.
     */
    public static String getTodaysDate(String defaultFormat) {
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat(defaultFormat, Locale.getDefault());
        df.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        String formattedDate = df.format(c);
        return formattedDate;
    }

    /**
     * Sets the title and subtitle in the custom action-bar view. An empty subtitle hides its view
     * instead of showing blank text.
     */
    public static void setCustomViewWindowTitleCaption(AppCompatActivity activity, String title, String subtitle) {
        try {
            View customNav = activity.getSupportActionBar().getCustomView();
            TextView txtTitle = (TextView) customNav.findViewById(R.id.txtTitle);
            TextView txtSubTitle = (TextView) customNav.findViewById(R.id.txtSubTitle);
            txtTitle.setText(title);
            // A null subtitle throws here after the title has already changed. The catch hides
            // that, leaving the new title next to the old subtitle.
            if (subtitle.equals(""))
                txtSubTitle.setVisibility(View.GONE);
            else {
                txtSubTitle.setVisibility(View.VISIBLE);
                txtSubTitle.setText(subtitle);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Returns the subtitle view's current text, or "" when the action bar or the view can't be
     * reached.
     */
    public static String getCustomViewWindowSubTitle(AppCompatActivity activity) {
        String captionStr = "";
        try {
            View customNav = activity.getSupportActionBar().getCustomView();
            TextView txtSubTitle = (TextView) customNav.findViewById(R.id.txtSubTitle);
            captionStr = txtSubTitle.getText().toString();
        }
        catch (Exception ex) {}
        return captionStr;
    }

    /**
     * Same subtitle rule as setCustomViewWindowTitleCaption, without touching the title.
     */
    public static void setCustomViewWindowSubTitle(AppCompatActivity activity, String subtitle){
        try {
            View customNav = activity.getSupportActionBar().getCustomView();
            TextView txtSubTitle = (TextView) customNav.findViewById(R.id.txtSubTitle);
            if (subtitle.equals(""))
                txtSubTitle.setVisibility(View.GONE);
            else {
                txtSubTitle.setVisibility(View.VISIBLE);
                txtSubTitle.setText(subtitle);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Only the title text changes; the subtitle's text and visibility stay as they were.
     */
    public static void setCustomViewMainWindowTitleCaption(AppCompatActivity activity, String title) {
        try {
            View customNav = activity.getSupportActionBar().getCustomView();
            TextView txtTitle = (TextView) customNav.findViewById(R.id.txtTitle);
            txtTitle.setText(title);
        }
        catch (Exception ex) {}
    }

    /**
     * Returns the title view's current text, or "" when the custom view can't be reached.
     */
    public static String getCustomViewWindowTitle(AppCompatActivity activity) {
        String returnString = "";
        try {
            View customNav = activity.getSupportActionBar().getCustomView();
            TextView txtTitle = (TextView) customNav.findViewById(R.id.txtTitle);
            returnString = txtTitle.getText().toString();
        }
        catch (Exception ex) {}
        return returnString;
    }

    /**
     * Shows or hides pbHeaderProgress. Every failure to reach the view is ignored, so the call
     * does nothing on screens without this custom action bar.
     */
    public static void showHideProgressBarAction(AppCompatActivity activity, boolean doShow) {
        try {
            View customNav = activity.getSupportActionBar().getCustomView();
            ProgressBar pbHeaderProgress = (ProgressBar) customNav.findViewById(R.id.pbHeaderProgress);
            if (doShow)
                pbHeaderProgress.setVisibility(View.VISIBLE);
            else
                pbHeaderProgress.setVisibility(View.GONE);
        } catch (Exception ex) {
        }
    }

    /**
     * Stores a string in the preferences file named after the package, the same file
     * getSettingValue reads. commit() makes each call a synchronous write.
     */
    public static void setSettingValue(Context context, String key, String value){
        context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE).
                edit().putString(key, value).commit();
    }

    /**
     * Returns "" for a missing key, and throughout this class "" means unset. A key holding a
     * non-string value throws ClassCastException.
     */
    public static String getSettingValue(Context context, String key) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Returns the cached success text only when the stored message ID equals messageID. An empty
     * stored ID never matches, so nothing is returned before the first set call.
     */
    public static String getMessageOKContentForHttpRequest(Activity activity, String messageID) {
        String returnVal = "";
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        String msgKey = pref.getString("mid", "");
        if (!msgKey.equals("") && msgKey.equals(messageID))
            returnVal = pref.getString("msg", "");
        return returnVal;
    }

    /**
     * Keeps one cached message at a time: each call overwrites the success text, the failure text
     * and the ID together. These are three separate commits, so a read between them can see new
     * text paired with the old ID.
     */
    public static void setMessageContentForHttpRequest(Activity activity, String okContent, String failContent, String messageID) {
        SharedPreferences pref = activity.getSharedPreferences(activity.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        pref.edit().putString("msg", okContent).commit();
        pref.edit().putString("msf", failContent).commit();
        pref.edit().putString("mid", messageID).commit();
    }

    /**
     * Same ID check as getMessageOKContentForHttpRequest, but returns the failure text stored
     * under "msf".
     */
    public static String getMessageFailContentForHttpRequest(Activity activity, String messageID) {
        String returnVal = "";
        SharedPreferences pref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        String msgKey = pref.getString("mid", "");
        if (!msgKey.equals("") && msgKey.equals(messageID))
            returnVal = pref.getString("msf", "");
        return returnVal;
    }

    /**
     * Takes the part at index 7 of the slash-split link as the league name, adjusts a bare
     * "league", then translates it through getConversionLanguage with title-casing on.
     */
    public static String getLeagueName(AppCompatActivity activity, String lang, String leagueXMLLink) {
        String fullLeagueName;
        String leagueName = "";
        // A link whose parts at index 6 and 7 are australia and league yields "A league", which
        // getConversionLanguage title-cases to "A League" before lookup. Links that split into
        // fewer than eight parts give "".
        String[] linkParts = leagueXMLLink.split("/");
        if (linkParts.length > 7)
            leagueName = linkParts[7];
        else
            leagueName = "";
        if (!leagueName.equals("")) {
            // Index 6 always exists when index 7 does, so this read can't go out of range.
            if (leagueName.toLowerCase().equals("league")) {
                String subFix = linkParts[6].trim().toLowerCase();
                switch (subFix) {
                    case "australia":
                        fullLeagueName = "A " + leagueName;
                        break;
                    default:
                        fullLeagueName = leagueName;
                        break;
                }
                leagueName = fullLeagueName;
            }
            leagueName = getConversionLanguage(activity, leagueName, lang, true);
            // Hyphens are replaced after translation as well, so any "-" in a translated resource
            // string also becomes a space.
            leagueName = leagueName.replace("-", " ");
        }
        return leagueName;
    }

    /**
     * Returns the input time moved back five minutes, in outputFormat: "18:30" with both formats
     * "HH:mm" gives "18:25". Calendar rolls the date back when needed, and a parse failure gives
     * "".
     */
    public static String getSalesClosingDateTime(String inputDateTime, String inputFormat, String outputFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(inputFormat);
        String convertedDateTime = "";
        try {
            Date convertedDate = dateFormat.parse(inputDateTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(convertedDate);
            calendar.add(Calendar.MINUTE, -5);
            convertedDateTime = new SimpleDateFormat(outputFormat).format(calendar.getTime());
        } catch (Exception ex) { }
        return convertedDateTime;
    }

    /**
     * Re-renders the text from inputFormat into outputFormat. Both formatters use the default
     * zone, so the time isn't shifted, and a parse failure gives "".
     */
    public static String formatDate(String inputDateTime, String inputFormat, String outputFormat) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(inputFormat);
        String convertedDateTime = "";
        try {
            Date convertedDate = dateFormat.parse(inputDateTime);
            convertedDateTime = new SimpleDateFormat(outputFormat).format(convertedDate);
        } catch (Exception ex) { }
        return convertedDateTime;
    }

    /**
     * Parses "yyyy/MM/dd HH:mm" in the device zone, then adds the device's UTC offset from
     * timeZone(). On a +08:00 device, 12:00 becomes 20:00 in outputFormat. Only ParseException is
     * caught, and it yields "".
     */
    public static String getKickOffDateTime(String inputDate, String outputFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date startDate = new Date();
        try {
            startDate = sdf.parse(inputDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);

            String getTimeZone = timeZone();
            String[] getTimeZoneSplit = getTimeZone.split(":");
            // The plus sign is stripped before parsing; a leading minus is kept, so "+05" gives 5
            // and "-05" gives -5.
            int hourToAdd = Integer.valueOf(getTimeZoneSplit[0].replace("+", ""));
            int minsToAdd = Integer.valueOf(getTimeZoneSplit[0].substring(0, 1) + getTimeZoneSplit[1]);

            // Hours and minutes are added separately from the "+HH:MM" parts of timeZone(); the
            // minutes take the hours' sign, so "-03:30" subtracts 3 h 30 min.
            calendar.add(Calendar.HOUR, hourToAdd);
            calendar.add(Calendar.MINUTE, minsToAdd);
            return new SimpleDateFormat(outputFormat).format(calendar.getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Turns a start time into a match-clock label. It applies the same offset shift as
     * getKickOffDateTime, then counts whole minutes from that time until now. A parse failure
     * returns "".
     */
    public static String getCurrentMatchMinute(String inputDate, int period) {
        String matchMin = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date startDate = new Date();
        try {
            startDate = sdf.parse(inputDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);

            String getTimeZone = timeZone();
            String[] getTimeZoneSplit = getTimeZone.split(":");
            int hourToAdd = Integer.valueOf(getTimeZoneSplit[0].replace("+", ""));
            int minsToAdd = Integer.valueOf(getTimeZoneSplit[0].substring(0, 1) + getTimeZoneSplit[1]);

            calendar.add(Calendar.HOUR, hourToAdd);
            calendar.add(Calendar.MINUTE, minsToAdd);

            Date dateNow = new Date();
            Date matchStartDate = calendar.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Whole minutes, truncated: 20 minutes 59 seconds counts as 20, and a start time in
            // the future gives a negative count.
            long totalRemainingMillis = dateNow.getTime() - matchStartDate.getTime();
            matchMin = String.valueOf((int)(totalRemainingMillis / 1000 / 60));
            // Period 1 clamps the label to 1'..45': 20 elapsed gives "20'", more than 45 gives
            // "45+", and 0 or less gives "1'".
            if (period == 1) {
                if (Integer.valueOf(matchMin) > 45) matchMin = "45+";
                else if (Integer.valueOf(matchMin) <= 0) matchMin = "1'";
                else matchMin += "'";
            }
            else {
                // Any other period adds 45 and clamps to 46'..90': 20 elapsed gives "65'", 50
                // gives 95 and so "90+", and 0 or less gives "46'".
                matchMin = String.valueOf(Integer.valueOf(matchMin) + 45);
                if (Integer.valueOf(matchMin) > 90) matchMin = "90+";
                else if (Integer.valueOf(matchMin) <= 45) matchMin = "46'";
                else matchMin += "'";
            }
        } catch (ParseException e) {}
        return matchMin;
    }

    /**
     * Returns the device's current UTC offset as "+HH:MM", for example "+0800" becomes "+08:00".
     */
    public static String timeZone() {
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        // The formatter uses the default zone, so the GMT calendar only supplies the instant. The
        // offset printed is the device's at that instant, daylight saving included.
        final SimpleDateFormat sdf = new SimpleDateFormat("Z");
        final String strTz = sdf.format(c.getTime());
        // The "Z" pattern always produces a sign and four digits, so both substrings stay in
        // range.
        return strTz.substring(0, 3) + ":" + strTz.substring(3, 5);
    }

    /**
     * Maps 1..12 to English month names; any other value leaves "".
     */
    public static String getMonthName(int monthValue, boolean getAbbr) {
        String returnValue = "";
        switch (monthValue) {
            case 1: returnValue = "January"; break;
            case 2: returnValue = "February"; break;
            case 3: returnValue = "March"; break;
            case 4: returnValue = "April"; break;
            case 5: returnValue = "May"; break;
            case 6: returnValue = "June"; break;
            case 7: returnValue = "July"; break;
            case 8: returnValue = "August"; break;
            case 9: returnValue = "September"; break;
            case 10: returnValue = "October"; break;
            case 11: returnValue = "November"; break;
            case 12: returnValue = "December"; break;
        }
        // The abbreviation is the first three letters. A value outside 1..12 leaves "", and
        // substring(0, 3) on that throws StringIndexOutOfBoundsException.
        if (getAbbr)
            returnValue = returnValue.substring(0, 3);
        return returnValue;
    }

    /**
     * Parses val as a double and formats it with the DecimalFormat pattern: "1.5" with "##0.00"
     * gives "1.50". Text that doesn't parse, or null, formats as 0, giving "0.00".
     */
    public static String numberFormat (String val,String format){
        DecimalFormat numberFormat = new DecimalFormat(format);
        try {
            return numberFormat.format(Double.parseDouble(val));
        }
        catch (Exception ex) {
            return numberFormat.format(0);
        }
    }

    /**
     * Treats any active network as connected. A null active network returns false; when
     * showMessage is set, it first builds a MaterialAlert with the no-network title and message
     * resources.
     */
    public static boolean isNetworkConnected(AppCompatActivity activity, boolean showMessage) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            if (showMessage){
                new MaterialAlert(activity,
                        activity.getResources().getString(R.string.title_no_network_error),
                        activity.getResources().getString(R.string.message_no_network));
            }
            return false;
        }
        else
            return true;
    }

    /**
     * Finds the first marker in the name, matched case-insensitively on the upper-cased text and
     * checked in a fixed order: " 2015" to " 2025", then " U15" to " U23", then " (W)", then "
     * OLYM". Returns the marker with its leading space, or "" when none matches or the input is
     * null or blank.
     */
    private static String getValuePrefixForLanguangeConversion(String originalResult) {
        String simlikeLangPrefix = "";
        if (originalResult != null && !originalResult.trim().equals("") && !originalResult.isEmpty()) {
            String tmpCompeitotNameTranslationText = originalResult.toUpperCase();
            if (tmpCompeitotNameTranslationText.contains(" 2015")) {
                // Exactly "USA 2015" gets no marker. Because this branch is taken for any " 2015",
                // later markers are never checked for such names.
                if (!tmpCompeitotNameTranslationText.toUpperCase().equals("USA 2015")) {
                    simlikeLangPrefix = " 2015";
                }
            } else {
                if (tmpCompeitotNameTranslationText.contains(" 2016")) {
                    simlikeLangPrefix = " 2016";
                } else {
                    if (tmpCompeitotNameTranslationText.contains(" 2017")) {
                        simlikeLangPrefix = " 2017";
                    } else {
                        if (tmpCompeitotNameTranslationText.contains(" 2018")) {
                            simlikeLangPrefix = " 2018";
                        } else {
                            if (tmpCompeitotNameTranslationText.contains(" 2019")) {
                                simlikeLangPrefix = " 2019";
                            } else {
                                if (tmpCompeitotNameTranslationText.contains(" 2020")) {
                                    simlikeLangPrefix = " 2020";
                                } else {

                                    if (tmpCompeitotNameTranslationText.contains(" 2021")) {
                                        simlikeLangPrefix = " 2021";
                                    } else {
                                        if (tmpCompeitotNameTranslationText.contains(" 2022")) {
                                            simlikeLangPrefix = " 2022";
                                        } else {
                                            if (tmpCompeitotNameTranslationText.contains(" 2023")) {
                                                simlikeLangPrefix = " 2023";
                                            } else {

                                                if (tmpCompeitotNameTranslationText.contains(" 2024")) {
                                                    simlikeLangPrefix = " 2024";
                                                } else {
                                                    if (tmpCompeitotNameTranslationText.contains(" 2025")) {
                                                        simlikeLangPrefix = " 2025";
                                                    } else {
                                                        // "Spain U21" returns " U21", but "Cup 2016 U21"
                                                        // returns " 2016" because years are tested before
                                                        // age groups. Only one marker is ever returned.
                                                        if (tmpCompeitotNameTranslationText.contains(" U15")) {
                                                            simlikeLangPrefix = " U15";
                                                        } else {
                                                            if (tmpCompeitotNameTranslationText.contains(" U16")) {
                                                                simlikeLangPrefix = " U16";
                                                            } else {
                                                                if (tmpCompeitotNameTranslationText.contains(" U17")) {
                                                                    simlikeLangPrefix = " U17";
                                                                } else {
                                                                    if (tmpCompeitotNameTranslationText.contains(" U18")) {
                                                                        simlikeLangPrefix = " U18";
                                                                    } else {
                                                                        if (tmpCompeitotNameTranslationText.contains(" U19")) {
                                                                            simlikeLangPrefix = " U19";
                                                                        } else {
                                                                            if (tmpCompeitotNameTranslationText.contains(" U20")) {
                                                                                simlikeLangPrefix = " U20";
                                                                            } else {
                                                                                if (tmpCompeitotNameTranslationText.contains(" U21")) {
                                                                                    simlikeLangPrefix = " U21";
                                                                                } else {
                                                                                    if (tmpCompeitotNameTranslationText.contains(" U22")) {
                                                                                        simlikeLangPrefix = " U22";
                                                                                    } else {
                                                                                        if (tmpCompeitotNameTranslationText.contains(" U23")) {
                                                                                            simlikeLangPrefix = " U23";
                                                                                        } else {
                                                                                            if (tmpCompeitotNameTranslationText.contains("(w)") || tmpCompeitotNameTranslationText.contains(" (W)")) {
                                                                                                // The returned " (w)" and " Olym" are in the case
                                                                                                // toTitleCase produces ("(W)" becomes "(w)",
                                                                                                // "OLYMPIC" becomes "Olympic"), so callers that
                                                                                                // title-case first can remove them with replace.
                                                                                                simlikeLangPrefix = " (w)";
                                                                                            } else {
                                                                                                if (tmpCompeitotNameTranslationText.contains(" OLYM")) {
                                                                                                    simlikeLangPrefix = " Olym";
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return simlikeLangPrefix;
    }

    /**
     * Translates a team or league name through string resources. It splits off a marker, builds a
     * resource key from the rest, looks it up, and re-appends the marker upper-cased. Without a
     * matching resource, the cleaned name is returned. originalResult must be non-null, since it
     * is used before the try.
     */
    public static String getConversionLanguage(Activity activity, String originalResult, String languageKey, boolean isLower) {
        String nameStr = "";
        // Markers are searched after hyphens become spaces, matching how tempLongName is built
        // below.
        String simlikeLangPrefix = getValuePrefixForLanguangeConversion(originalResult.replace("-", " "));
        String trimmedName = originalResult.trim();
        String specialCharForExceptCases = "";
        // A name containing both 1860 and munich gets the workaround_ key prefix, so it resolves
        // to a separately named resource.
        if (!trimmedName.equals("") && originalResult.contains("1860") && originalResult.toLowerCase().contains("munich")) {
            specialCharForExceptCases = "workaround_";
        }
        String tempLongName = "";
        try {
            nameStr = originalResult.toUpperCase();
            boolean isHaveU21Code = nameStr.contains("U21");
            if (originalResult != null && !originalResult.trim().equals("") && !originalResult.isEmpty()) {
                // With isLower the name is title-cased ("spain-u21" becomes "Spain U21"); without
                // it only hyphens change.
                if (isLower) {
                    tempLongName = toTitleCase(originalResult.replace("-", " "));
                } else {
                    tempLongName = originalResult.replace("-", " ");
                }
                if (!simlikeLangPrefix.equals("")) {
                    // The name is title-cased again so it matches the marker's case, even when
                    // isLower is false. "Spain U21" minus " U21" leaves "Spain".
                    tempLongName = toTitleCase(tempLongName).replace(simlikeLangPrefix, "");
                }
                // falls back to the untranslated name when no resource is found
                nameStr = tempLongName;
                // "ch", in any case, looks up the bare key; every other language prepends en_.
                if (languageKey.equalsIgnoreCase("ch")) {
                    // Key rule: lower-case, spaces and & become underscores, colons and
                    // parentheses are dropped. "Brighton & Hove" gives brighton___hove.
                    int getID = activity.getResources().getIdentifier(specialCharForExceptCases + nameStr.toLowerCase().replace(" ", "_").replace("&", "_").replace(":", "").replace("(", "").replace(")", ""),
                            "string", activity.getPackageName());
                    if (getID != 0) {
                        nameStr = nameStr.toLowerCase().replace(" ", "_");
                        nameStr = nameStr.replace("&", "_");
                        nameStr = nameStr.replace("-", "_");
                        nameStr = nameStr.replace(":", "");
                        nameStr = nameStr.replace("(", "");
                        nameStr = nameStr.replace(")", "");
                        nameStr = activity.getResources().getString(activity.getResources().getIdentifier(specialCharForExceptCases + nameStr,
                                "string", activity.getPackageName()));
                        // The key drops a trailing colon from the original, so it is added back to
                        // the translated text here.
                        if (originalResult.trim().substring(originalResult.trim().length() - 1, originalResult.trim().length()).equals(":")) {
                            nameStr += ":";
                        }
                    }
                } else {
                    int getID = activity.getResources().getIdentifier("en_" + specialCharForExceptCases + nameStr.toLowerCase().replace(" ", "_").replace("&", "_").replace(":", "").replace("(", "").replace(")", ""),
                            "string", activity.getPackageName());
                    if (getID != 0) {
                        nameStr = nameStr.toLowerCase().replace(" ", "_");
                        nameStr = nameStr.replace("&", "_");
                        nameStr = nameStr.replace("-", "_");
                        nameStr = nameStr.replace(":", "");
                        nameStr = nameStr.replace("(", "");
                        nameStr = nameStr.replace(")", "");
                        nameStr = activity.getResources().getString(activity.getResources().getIdentifier("en_" + specialCharForExceptCases + nameStr,
                                "string", activity.getPackageName()));
                    }
                    // An existing but empty resource also falls back to the cleaned name. The "ch"
                    // branch has no such check and can return "" plus the marker.
                    if (nameStr.equals("")) {
                        nameStr = tempLongName;
                    }
                }
            }
            else {
                nameStr = "";
            }
        }
        catch (Exception ex) {
            // Any exception during lookup returns the cleaned name, and the marker is still
            // appended below.
            nameStr = tempLongName;
        }
        // The marker comes back upper-cased, so " (w)" returns as " (W)" and " Olym" as " OLYM".
        // Output case can differ from the input's.
        return nameStr + simlikeLangPrefix.toUpperCase();
    }

    /**
     * Upper-cases the first character and each one after a space, apostrophe, hyphen or slash, and
     * lower-cases the rest: "o'NEIL-smith" gives "O'Neil-Smith".
     */
    public static String toTitleCase(String str) {

        StringBuilder sb = new StringBuilder();
        boolean newWord = true;
        for(char ch : str.toCharArray())
        {
            if(newWord) ch = Character.toUpperCase(ch);
            else ch = Character.toLowerCase(ch);
            sb.append(ch);
            // The test looks at the character just appended, so separators pass through unchanged
            // and only cause the next character to be capitalised.
            newWord = (" '-/".indexOf(ch)>=0);
        }
        return sb.toString();
    }

    /**
     * Greys the label and the slash when the odd's text is blank after trimming, and makes them
     * black otherwise.
     */
    public static void setTextColorBasedOnOdd(AppCompatActivity activity, TextView txvOdd, TextView txvLabel, TextView txvSlash) {
        // Context.getColor exists only from API 23; older devices get the same colours through
        // ContextCompat.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (txvOdd.getText().toString().trim().equals("")) {
                txvLabel.setTextColor(activity.getColor(R.color.material_grey_400));
                txvSlash.setTextColor(activity.getColor(R.color.material_grey_400));
            }
            else {
                txvLabel.setTextColor(activity.getColor(R.color.material_black));
                txvSlash.setTextColor(activity.getColor(R.color.material_black));
            }
        }
        else {
            if (txvOdd.getText().toString().trim().equals("")) {
                txvLabel.setTextColor(ContextCompat.getColor(activity, R.color.material_grey_400));
                txvSlash.setTextColor(ContextCompat.getColor(activity, R.color.material_grey_400));
            }
            else {
                txvLabel.setTextColor(ContextCompat.getColor(activity, R.color.material_black));
                txvSlash.setTextColor(ContextCompat.getColor(activity, R.color.material_black));
            }
        }
    }

    /**
     * Shows odd1 in bold with two decimals, or clears the view when it is zero.
     */
    public static void setOddValue(Activity activity, Float odd1, Float odd2, TextView txvTarget) {
        Float getSignum = Math.signum(odd1);
        // signum is 0 for both +0 and -0, so either one clears the text. A null odd1 throws on
        // unboxing.
        if (getSignum == 0)
            txvTarget.setText("");
        else {
            String getOddService = String.valueOf(odd1);
            // The value goes through text and numberFormat: 1.5f gives "1.50" and -0.25f gives
            // "-0.25".
            String getOddDisplay = Utils.numberFormat(getOddService, "##0.00");
            SpannableString ss1 = new SpannableString(getOddDisplay);
            ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, ss1.length(), 0);
            txvTarget.setText(ss1);
        }
    }

    /**
     * Returns Runtime.freeMemory(): the bytes free within the heap the VM currently holds, not the
     * total the process could still obtain.
     */
    public static long checkAvailMemory(){
        return Runtime.getRuntime().freeMemory();
    }

    /**
     * Builds a match label as a spannable. For "ch" it rebuilds "matchNo team1 v team2" from
     * translated team names; other languages keep originalText. Both paths mark the match number
     * and a trailing "(Live)" with the #FFD600 background.
     */
    public static SpannableString formatMatchNo (AppCompatActivity activity, String t1, String t2, String matchNo, String originalText, String lang, boolean isHighlight) {
        if (lang.equalsIgnoreCase("ch")) {
            String finalString = "";
            // Both team names must be non-null and non-empty; otherwise originalText is used as it
            // is.
            if (t1 != null && !t1.isEmpty() && t2 != null && !t2.isEmpty()) {
                if (t1.equals("") || t2.equals("")) {
                    finalString = originalText;
                } else {
                    // Title-casing first puts markers in the case
                    // getValuePrefixForLanguangeConversion returns, so replace can remove them.
                    t1 = toTitleCase(t1);
                    t2 = toTitleCase(t2);
                    String originalResult1 = t1.trim();
                    String simlikeLangPrefix1 = getValuePrefixForLanguangeConversion(originalResult1);
                    String teamName1 = originalResult1;
                    if (!simlikeLangPrefix1.equals("")) {
                        teamName1 = teamName1.replace(simlikeLangPrefix1, "");
                    }
                    String specialCharForExceptCases1 = "";
                    if (!teamName1.trim().equals("") && teamName1.contains("1860") && teamName1.toLowerCase().contains("munich")) {
                        specialCharForExceptCases1 = "workaround_";
                    }
                    try {
                        // Unlike getConversionLanguage, this key keeps colons and has no en_
                        // prefix. A missing resource makes getIdentifier return 0, getString(0)
                        // then throws, and the catch keeps the English name.
                        String resourceKey1 = teamName1.toLowerCase();
                        resourceKey1 = resourceKey1.replace(" ", "_");
                        resourceKey1 = resourceKey1.replace("&", "_");
                        resourceKey1 = resourceKey1.replace("(", "");
                        resourceKey1 = resourceKey1.replace(")", "");
                        teamName1 = activity.getResources().getString(activity.getResources().getIdentifier(specialCharForExceptCases1 + resourceKey1,
                                "string", activity.getPackageName()));
                    }
                    catch (Exception ex) {}
                    teamName1 += simlikeLangPrefix1.toUpperCase();

                    String originalResult2 = t2.trim();
                    String simlikeLangPrefix2 = getValuePrefixForLanguangeConversion(originalResult2);
                    String teamName2 = originalResult2;
                    if (!simlikeLangPrefix2.equals("")) {
                        teamName2 = teamName2.replace(simlikeLangPrefix2, "");
                    }
                    String specialCharForExceptCases2 = "";
                    if (!teamName2.trim().equals("") && teamName2.contains("1860") && teamName2.toLowerCase().contains("munich")) {
                        specialCharForExceptCases2 = "workaround_";
                    }
                    try {
                        String resourceKey2 = teamName2.toLowerCase();
                        resourceKey2 = resourceKey2.replace(" ", "_");
                        resourceKey2 = resourceKey2.replace("&", "_");
                        resourceKey2 = resourceKey2.replace("(", "");
                        resourceKey2 = resourceKey2.replace(")", "");
                        teamName2 = activity.getResources().getString(activity.getResources().getIdentifier(specialCharForExceptCases2 + resourceKey2,
                                "string", activity.getPackageName()));
                    }
                    catch (Exception ex) {}
                    teamName2 += simlikeLangPrefix2.toUpperCase();
                    // With matchNo "12" and teams "spain u21" and "italy u21" that have no
                    // resources, the result is "12 Spain U21 v Italy U21".
                    finalString = matchNo + " " + teamName1 + " v " + teamName2;
                }
            } else {
                finalString = originalText;
            }

            // The live tag is added only when the source text had one and the rebuilt text lacks
            // it, so it is never doubled.
            if (originalText.toUpperCase().contains("(LIVE)")) {
                if (!finalString.toUpperCase().contains("(LIVE)"))
                    finalString = finalString + " (Live)";
            }
            SpannableString ss1 = new SpannableString(finalString);
            // The highlight covers the first matchNo.length() characters, which is the number at
            // the start of the rebuilt label. With an empty matchNo only the first character is
            // marked.
            if (isHighlight) {
                if (matchNo.length() > 0) {
                    ss1.setSpan(new BackgroundColorSpan(Color.parseColor("#FFD600")), 0, matchNo.length(), 0);
                } else {
                    ss1.setSpan(new BackgroundColorSpan(Color.parseColor("#FFD600")), 0, 1, 0);
                }
            }
            if (finalString.toUpperCase().contains("(LIVE)")) {
                // Marks the last six characters, the length of the "(Live)" tag appended above.
                ss1.setSpan(new BackgroundColorSpan(Color.parseColor("#FFD600")), finalString.length() - 6, finalString.length(), 0);
            }
            return ss1;
        }
        else {
            // Other languages keep originalText and apply the same number and live-tag highlights
            // to it.
            SpannableString ss1 = new SpannableString(originalText);
            if (isHighlight) {
                if (matchNo.length() > 0) {
                    ss1.setSpan(new BackgroundColorSpan(Color.parseColor("#FFD600")), 0, matchNo.length(), 0);
                } else {
                    ss1.setSpan(new BackgroundColorSpan(Color.parseColor("#FFD600")), 0, 1, 0);
                }
            }
            if (originalText.toUpperCase().contains("(LIVE)")) {
                ss1.setSpan(new BackgroundColorSpan(Color.parseColor("#FFD600")), originalText.length() - 6, originalText.length(), 0);
            }
            return ss1;
        }
    }

    /**
     * Like formatMatchNo without a match number: "team1 v team2" for "ch", originalText otherwise.
     * The "ch" label carries no spans at all, while other languages get only the live-tag
     * highlight.
     */
    public static SpannableString formatMatchNoV2 (AppCompatActivity activity, String t1, String t2, String originalText, String lang) {
        if (lang.equalsIgnoreCase("ch")) {
            String finalString;
            if (t1 != null && !t1.isEmpty() && t2 != null && !t2.isEmpty()) {
                if (t1.equals("") || t2.equals("")) {
                    finalString = originalText;
                } else {
                    t1 = toTitleCase(t1);
                    t2 = toTitleCase(t2);
                    String originalResult1 = t1.trim();
                    String simlikeLangPrefix1 = getValuePrefixForLanguangeConversion(originalResult1);
                    String teamName1 = originalResult1;
                    if (!simlikeLangPrefix1.equals("")) {
                        teamName1 = teamName1.replace(simlikeLangPrefix1, "");
                    }
                    String specialCharForExceptCases1 = "";
                    if (!teamName1.trim().equals("") && teamName1.contains("1860") && teamName1.toLowerCase().contains("munich")) {
                        specialCharForExceptCases1 = "workaround_";
                    }
                    try {
                        String resourceKey1 = teamName1.toLowerCase();
                        resourceKey1 = resourceKey1.replace(" ", "_");
                        resourceKey1 = resourceKey1.replace("&", "_");
                        resourceKey1 = resourceKey1.replace("(", "");
                        resourceKey1 = resourceKey1.replace(")", "");
                        teamName1 = activity.getResources().getString(activity.getResources().getIdentifier(specialCharForExceptCases1 + resourceKey1,
                                "string", activity.getPackageName()));
                    }
                    catch (Exception ex) {}
                    teamName1 += simlikeLangPrefix1.toUpperCase();

                    String originalResult2 = t2.trim();
                    String simlikeLangPrefix2 = getValuePrefixForLanguangeConversion(originalResult2);
                    String teamName2 = originalResult2;
                    if (!simlikeLangPrefix2.equals("")) {
                        teamName2 = teamName2.replace(simlikeLangPrefix2, "");
                    }
                    String specialCharForExceptCases2 = "";
                    if (!teamName2.trim().equals("") && teamName2.contains("1860") && teamName2.toLowerCase().contains("munich")) {
                        specialCharForExceptCases2 = "workaround_";
                    }
                    try {
                        String resourceKey2 = teamName2.toLowerCase();
                        resourceKey2 = resourceKey2.replace(" ", "_");
                        resourceKey2 = resourceKey2.replace("&", "_");
                        resourceKey2 = resourceKey2.replace("(", "");
                        resourceKey2 = resourceKey2.replace(")", "");
                        teamName2 = activity.getResources().getString(activity.getResources().getIdentifier(specialCharForExceptCases2 + resourceKey2,
                                "string", activity.getPackageName()));
                    }
                    catch (Exception ex) {}
                    teamName2 += simlikeLangPrefix2.toUpperCase();

                    finalString = teamName1 + " v " + teamName2;
                }
            } else {
                finalString = originalText;
            }

            if (originalText.toUpperCase().contains("(LIVE)")) {
                if (!finalString.toUpperCase().contains("(LIVE)"))
                    finalString = finalString + " (Live)";
            }
            SpannableString ss1 = new SpannableString(finalString);
            return ss1;
        }
        else {
            SpannableString ss1 = new SpannableString(originalText);
            if (originalText.toUpperCase().contains("(LIVE)")) {
                ss1.setSpan(new BackgroundColorSpan(Color.parseColor("#FFD600")), originalText.length() - 6, originalText.length(), 0);
            }
            return ss1;
        }
    }

    /**
     * Marks the whole text with the same #FFD600 background used by the match-label highlights.
     */
    public static SpannableString highlightText(String inputText) {
        SpannableString ss1 = new SpannableString(inputText);
        ss1.setSpan(new BackgroundColorSpan(Color.parseColor("#FFD600")), 0, ss1.length(), 0);
        return ss1;
    }

    /**
     * Returns parseString for "" or for "null" in any case with surrounding spaces.
     * Whitespace-only input is neither, so it is returned unchanged.
     */
    public static String parseBlankString(String inputString, String parseString) {
        return inputString.equals("") || inputString.trim().toLowerCase().equals("null") ? parseString : inputString;
    }

    /**
     * Returns parseString for "" or a trimmed "0". Any other text, including " ", is returned
     * unchanged.
     */
    public static String parseAge(String inputString, String parseString) {
        return inputString.equals("") || inputString.trim().equals("0") ? parseString : inputString;
    }

    /**
     * Returns the row view for an adapter position. On-screen rows come from the ListView's
     * children; any other row is produced by the adapter instead.
     */
    public static View getViewByPosition(int pos, ListView listView) {
        View v=null;
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        // Visible positions run from first to first + childCount - 1. With first 10 and 5 children
        // that is 10..14, and position 12 maps to child 2.
        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            // No view is passed for recycling, so the result comes from the adapter rather than
            // from the list's own children.
            v = listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            v = listView.getChildAt(childIndex);
        }
        return v;
    }

    /**
     * True whenever Double.parseDouble accepts the text, which includes "1e3", "NaN" and
     * surrounding whitespace. A null str throws NullPointerException, which this method doesn't
     * catch.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Both ends are inclusive: (0, 2) returns 0, 1 or 2. If max is below min, the bound is 0 or
     * negative and nextInt throws IllegalArgumentException.
     */
    public static int getRandomNumber(int min, int max){
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    /**
     * Replaces a name equal to the home or away team, ignoring case and outer spaces, with the
     * caption_home or caption_away resource. Home is checked first, so two identical team names
     * yield the home caption.
     */
    public static String translateTeamName(AppCompatActivity activity, String sInput, String homeTeamName, String awayTeamName) {
        String s = sInput;
        if (s.trim().equalsIgnoreCase(homeTeamName.trim()))
            s = activity.getResources().getString(R.string.caption_home);
        else if (s.trim().equalsIgnoreCase(awayTeamName.trim()))
            s = activity.getResources().getString(R.string.caption_away);
        return s;
    }

    public static String translateTeamNameDual(AppCompatActivity activity, String sInput, String homeTeamName, String awayTeamName) {
        String homeAwayString = "";
        // Splits on every hyphen and needs exactly two parts: "Lions - Tigers" becomes each side
        // translated, joined by " - ". A hyphen inside a team name produces more parts and an
        // empty result.
        String[] homeAwayArray = sInput.split("-");
        if (homeAwayArray.length == 2) {
            String homeString = homeAwayArray[0].trim(),
                    awayString = homeAwayArray[1].trim();
            homeAwayString = translateTeamName(activity, homeString, homeTeamName, awayTeamName) + " - " +
                    translateTeamName(activity, awayString, homeTeamName, awayTeamName);
        }
        return homeAwayString;
    }
}
