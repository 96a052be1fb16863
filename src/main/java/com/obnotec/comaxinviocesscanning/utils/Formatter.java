/*
 * Turns numbers and dates into display strings, and parses some date strings back into Date
 * objects. Number methods run on the singleton from getInstance and share three formats that the
 * private constructor builds once; most of them turn null or zero into an empty string rather than
 * "0". Date methods are static and reuse one SimpleDateFormat in the default locale, switching its
 * pattern through checkPattern before each format or parse. getFileTimeStamp and getLogTimeStamp
 * instead build a fresh formatter on each call.
 */
package com.obnotec.comaxinviocesscanning.utils;

import android.support.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Format parameters into their display representation.
 */
public class Formatter {

    /**
     * One instance is shared by every static pattern method, and its pattern is whatever the last
     * call applied, which is why each of those methods calls checkPattern first.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat();
    private static final String PATTERN_DATE = "dd/MM/yyyy";
    private static final String PATTERN_DATE2 = "MM/dd/yyyy";
    private static final String PATTERN_TIME = "HH:mm";
    private static final String PATTERN_DAY = "dd/MM/yyyy EEEE";
    private static final String PATTERN_EE = "EE";
    private static final String PATTERN_MONTH = "MMM, yyyy";
    private static final String PATTERN_MONTH_SLASH = "MM/yyyy";
    private static final String PATTERN_DATE_TIME = "dd/MM/yy HH:mm";
    private static final String PATTERN_DATE_TIME2 = "dd/MM/yyyy HH:mm";
    private static final String PATTERN_YEAR = "yyyy";

    private static final Formatter instance = new Formatter();

    /**
     * Allows no fraction digits, and DecimalFormat rounds half-even, so in an English locale
     * 1234.5 shows as 1,234 and 1235.5 as 1,236.
     */
    private final NumberFormat numberFormat;
    /**
     * Allows up to two fraction digits and forces none: 1234.5 gives 1,234.5 and 3.14159 gives
     * 3.14.
     */
    private final NumberFormat integerFormat;
    /**
     * Locale percent format with exactly two decimals; the input is a fraction, so 0.1234 gives
     * 12.34%.
     */
    private final NumberFormat percentFormat;

    public static Formatter getInstance() {
        return instance;
    }

    private static final String PATTERN_WEEK = "w";

    private Formatter() {
        numberFormat = new DecimalFormat();
        numberFormat.setMaximumFractionDigits(0);
        integerFormat = new DecimalFormat();
        integerFormat.setMaximumFractionDigits(2);
        integerFormat.setMinimumFractionDigits(0);
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(2);
        percentFormat.setMinimumFractionDigits(2);
    }

    public String formatValue(Double value) {
        if (value == null || value == 0d) {
            return "";
        } else {
            return numberFormat.format(value);
        }
    }

    /**
     * Unlike formatValue(Double), null gives "0", and zero is formatted as "0" as well.
     */
    public String formatValueNum(Double value) {
        if (value == null) {
            return "0";
        } else {
            return numberFormat.format(value);
        }

    }

    public String formatValueTowDig(Double value) {
        if (value == null || value == 0) {
            return "";
        } else {
            // A whole multiple of ten prints with no decimals and anything else allows up to two,
            // so 20.0 gives 20 and 20.5 gives 20.5.
            if ((value % 10) == 0)
                return numberFormat.format(value);
            else
                return integerFormat.format(value);
        }
    }

    public String formatPercent(Double value) {
        if (value == null || value == 0d) {
            return "";
        } else {
            return percentFormat.format(value);
        }
    }

    public String formatRoundValue(Double value) {
        if (value == null || value == 0d) {
            return "";
        } else {
            // Math.round rounds half up before formatting, so 2.5 shows as 3, where numberFormat's
            // half-even rounding would show 2.
            long valueLng = Math.round(value);
            return integerFormat.format(valueLng);
        }
    }

    public String formatValue(Long value) {
        if (value == null || value == 0L) {
            return "";
        } else {
            // A long has no fraction, so integerFormat only adds grouping: 1234567 gives
            // 1,234,567.
            return integerFormat.format(value);
        }
    }

    public String formatValueNoDigit(Long value) {
        if (value == null || value == 0) {
            return "";
        } else {
            return numberFormat.format(value);
        }
    }

    public String formatValueMaxTwoDigit(Double value) {
        if (value == null || value == 0) {
            return "";
        } else {
            return integerFormat.format(value);
        }
    }

    public String formatValueD(Double value) {
        if (value == null || value == 0) {
            return "";
        } else {
            // Scales the fraction to a percentage here, with two fixed decimals and grouping:
            // 0.1234 gives 12.34% and 12.5 gives 1,250.00%.
            return String.format("%1$,.2f", value * 100) + "%";
        }

    }






    public String formatValue(String value) {
        if (value == null) {
            return "";
        } else {
            return value.trim();
        }
    }

    public static String formatDDYYMMEEEE(@NonNull final Date date) {
        checkPattern(PATTERN_DAY);
        return sdf.format(date);
    }

    public static String formatW(@NonNull final Date date) {
        // Pattern w is the week of the year, counted by the default locale's calendar rules.
        checkPattern(PATTERN_WEEK);
        return sdf.format(date);
    }

    public static String formatMMYYYY(@NonNull Date date) {
        checkPattern(PATTERN_MONTH);
        return sdf.format(date);
    }

    /**
     * Calls applyPattern only when the pattern differs, so repeated calls with the same pattern
     * keep the already parsed pattern.
     */
    private static void checkPattern(String pattern) {
        if (!sdf.toPattern().equals(pattern)) {
            sdf.applyPattern(pattern);
        }
    }

    public static String formatYYYY(@NonNull Date date) {
        checkPattern(PATTERN_YEAR);
        return sdf.format(date);
    }

    /**
     * The int is boxed and passed to DateFormat.format(Object), which reads a Number as epoch
     * milliseconds; the range of an int limits this to about 24.8 days either side of the epoch.
     */
    public static String formatW(int epochMillis) {
        checkPattern(PATTERN_WEEK);
        return sdf.format(epochMillis);
    }

    public static String formatHHmm(Date date) {
        checkPattern(PATTERN_TIME);
        return sdf.format(date);
    }

    public static Date parseHHmm(String dateStr) throws ParseException {
        checkPattern(PATTERN_TIME);
        // Only hour and minute are read, and the other fields take SimpleDateFormat's defaults;
        // ParseException is thrown when the text does not start with a readable time.
        return sdf.parse(dateStr);
    }

    public static String formatDDMMYYYY(Date date) {
        checkPattern(PATTERN_DATE);
        return sdf.format(date);
    }



    /**
     * Day comes first, so 03/04/... reads as day 3 of month 4, while parseMMDDYYYY reads the same
     * text as day 4 of month 3.
     */
    public static Date parseDDMMYYYY(String dateStr) throws ParseException {
        checkPattern(PATTERN_DATE);
        return sdf.parse(dateStr);
    }


    public static String formatMMDDYYYY(Date date) {
        checkPattern(PATTERN_DATE2);
        return sdf.format(date);
    }


    public static Date parseMMDDYYYY(String dateStr) throws ParseException {
        checkPattern(PATTERN_DATE2);
        return sdf.parse(dateStr);
    }

    /**
     * EE gives the short weekday name in the default locale.
     */
    public static String formatEE(long epochMillis) {
        checkPattern(PATTERN_EE);
        return sdf.format(epochMillis);
    }

    /**
     * Uses a two-digit year, unlike formatDDMMYYYYHHmm2, which uses four.
     */
    public static String formatDDMMYYYYHHmm(Date date) {
        checkPattern(PATTERN_DATE_TIME);
        return sdf.format(date);
    }

    /**
     * Returns the formatted String typed as Object, so callers must cast it or call toString.
     */
    public static Object formatMMYYYY_slash(Date date) {
        checkPattern(PATTERN_MONTH_SLASH);
        return sdf.format(date);
    }

    public static String formatDDMMYYYYHHmm2(Date date) {
        checkPattern(PATTERN_DATE_TIME2);
        return sdf.format(date);
    }
    public static String getFileTimeStamp(Date date) {
        // SimpleDateFormat prints the full year for any count of y other than two; the fixed
        // locale keeps the digits independent of device settings, and with no separators except
        // the underscore the stamps sort in time order as text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.UK);
        return dateFormat.format(date);
    }
    public static String getLogTimeStamp(Date date) {
        // Uses the device locale and a new instance on each call, unlike the shared sdf.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
        return dateFormat.format(date);
    }
}
