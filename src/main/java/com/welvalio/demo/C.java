/*
 * C gathers the app's shared constants: integer codes for doshas and content sections, string
 * keys, and SharedPreferences key names. It also has two static helpers that read the locale and
 * font-size settings from the private preferences file named by PREFERENCES. Both helpers open
 * that file on each call and keep no state. The file's stored keys must stay stable, because
 * renaming a key string makes earlier saved values unreachable.
 */
package com.welvalio.demo;

import android.content.Context;
import android.content.SharedPreferences;

public class C {
    /**
     * Dosha codes occupy 1001–1003, apart from the 2000-range section codes, so a dosha value
     * never equals a section value.
     */
    public static final int  DOSHA_VATA    = 1001;
    public static final int  DOSHA_PITTA   = 1002;
    public static final int  DOSHA_KAPHA   = 1003;

    /**
     * Each ELV_ and LV_ code in this class is distinct, though they are not declared in numeric
     * order. A new code must avoid every existing value in both groups, not just those listed
     * nearby.
     */
    public static final int  ELV_THEORY        = 2001;
    public static final int  ELV_CONSTITUTION  = 2002;
    public static final int  ELV_PROBLEMS      = 2004;
    public static final int  ELV_FOOD          = 2013;
    public static final int  ELV_FACE          = 2014;
    public static final int  ELV_BODY          = 2018;
    public static final int  ELV_MASSAGE       = 2050;
    public static final int  ELV_YOGA          = 2051;
    public static final int  ELV_PRANAYAMA     = 2052;
    public static final int  ELV_MEDITATION    = 2053;
    public static final int  ELV_FOOD_DRINKS   = 2033;
    public static final int  ELV_FOOD_SOUPS    = 2034;
    public static final int  ELV_FOOD_CHATNY   = 2035;
    public static final int  ELV_FOOD_KICHARI  = 2036;
    public static final int  ELV_FOOD_DESERTS  = 2037;
    public static final int  ELV_FOOD_RICE     = 2038;
    public static final int  ELV_FOOD_VEGETABLES = 2039;

    public static final int  ELV_COLD   = 2100;

    /**
     * Writers and readers must use these same strings, so changing one breaks lookups of values
     * passed under the old string.
     */
    public static final String EXTRA_TITLE    = "title";
    public static final String EXTRA_ELV_TYPE = "type_of_context";
    public static final String EXTRA_PICTURE_TITLE   = "picture_title";
    public static final String EXTRA_PICTURE_ID   = "picture_id";
    public static final String EXTRA_XML_RESOURCE   = "xml_resource";
    public static final String EXTRA_DOSHA   = "dosha";

    public static final int  LV_FOOD_BASIC        = 2031;
    public static final int  LV_FOOD_BAD_COMBINATIONS = 2032;
    public static final int  LV_FOOD_GROWING      = 2043;
    public static final int  LV_FOOD_POST         = 2044;
    public static final int  LV_FOOD_TABLE        = 2045;
    public static final int  LV_AROMA       = 2015;
    public static final int  LV_COLORS      = 2017;
    public static final int  LV_DESEASE     = 2020;
    public static final int  LV_DAY         = 2019;
    public static final int  LV_TO_BALANCE  = 2012;
    public static final int  LV_PROBLEMS    = 2011;
    public static final int  LV_DESCRIPTION = 2010;
    public static final int  LV_DICTIONARY  = 2016;
    public static final int  LV_PULSE       = 2003;
    public static final int  LV_HELP        = 2006;
    public static final int  LV_HOWTO       = 2005;
    public static final int  LV_FOOD_GI     = 2040;
    public static final int  LV_FOOD_REF_PRODUCTS  = 2041;
    public static final int  LV_FOOD_REF_SPICES    = 2042;
    public static final int  LV_START              = 2026;
    public static final int  LV_HEALTH             = 2021;
    public static final int  LV_BOOKS             = 2025;
    public static final int  LV_EYES				= 2056;
    public static final int  LV_TEETH				= 2057;
    public static final int  LV_EKADASH				= 2058;
    public static final int  LV_TRIPHALA				= 2055;
    public static final int  LV_CHAKRAS				= 2054;
    public static final int  LV_PURIFICATION		= 2059;
    public static final int  LV_IMMUNITY				= 2060;

    public static final String LOG_TAG = "myLogs";

    /**
     * Both loaders below open this file name. Each PREF_ key and the literal "Language" key index
     * values inside it.
     */
    public static final String PREFERENCES = "WelvaLio";
    public static final String PREF_BIGFONT = "big_font";
    public static final String PREF_NUMRUNS = "num_runs";
    public static final String PREF_RECIPEDISPLAYED = "recipe_displayed";
    public static final String PREF_RATEDISPLAYED = "rate_displayed";
    public static final String PREF_PITTA1  = "test_vikriti1_pitta";
    public static final String PREF_PITTA2  = "test_vikriti2_pitta";
    public static final String PREF_VATA1   = "test_vikriti1_vata";
    public static final String PREF_VATA2   = "test_vikriti2_vata";
    public static final String PREF_KAPHA1  = "test_vikriti1_kapha";
    public static final String PREF_KAPHA2  = "test_vikriti2_kapha";
    public static final String PREF_SATTVA  = "test_sattva";
    public static final String PREF_RAJAS   = "test_rajas";
    public static final String PREF_TAMAS   = "test_tamas";
    public static final String PREF_DESC1   = "vikriti1_desc";
    public static final String PREF_DESC2   = "vikriti2_desc";
    /**
     * A static final boolean is a compile-time constant that javac inlines into the classes using
     * it, so changing it needs those classes recompiled too.
     */
    public static final boolean DEMO = true;

    /**
     * These are the two values loadFontSize returns.
     */
    public static final int FONT_NORMAL = 0;
    public static final int FONT_ENLARGED = 1;

    /**
     * Reads the literal key "Language", which has no PREF_ constant. When nothing is stored, it
     * returns the default, an empty string.
     */
    public static String loadLocale( Context mContext ) {
        SharedPreferences prefs = mContext.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );
        return prefs.getString("Language", "");
    }

    /**
     * The setting is stored as a String, not an int or boolean. If a non-String value is stored
     * under this key, SharedPreferences.getString throws ClassCastException.
     */
    public static int loadFontSize(Context context){
        int result = FONT_NORMAL;
        SharedPreferences prefs = context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );
        String setting=prefs.getString(C.PREF_BIGFONT, "0");
        // Only the exact string "0" keeps FONT_NORMAL. For example, "1", "true" or an empty string
        // all yield FONT_ENLARGED, and a missing key falls back to "0".
        if (!setting.equals("0")) {
            result = FONT_ENLARGED;
        }
        return result;
    }
}
