package com.mohamadamin.persianmaterialdatetimepicker.utils;

import android.icu.util.ULocale;

import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Stand-in for the Persian date picker library's calendar (the library is not served here): a
 * GregorianCalendar that also reads and sets its instant as a Persian (solar hijri) date. The
 * conversion is handed to Android's ICU Persian calendar. Months are zero-based, days one-based.
 * The Persian date is the one of the instant in UTC: its callers move it to Tehran's day
 * themselves (a day on between 00:00 and 03:30 Tehran time, when UTC is still on the day before).
 */
public class PersianCalendar extends GregorianCalendar {

    public PersianCalendar() {
        super(Locale.getDefault());
    }

    public PersianCalendar(long millis) {
        this();
        setTimeInMillis(millis);
    }

    private android.icu.util.Calendar persian() {
        android.icu.util.Calendar calendar = android.icu.util.Calendar.getInstance(
                android.icu.util.TimeZone.getTimeZone("UTC"),
                new ULocale("fa_IR@calendar=persian"));
        calendar.setTimeInMillis(getTimeInMillis());
        return calendar;
    }

    public int getPersianYear() {
        return persian().get(android.icu.util.Calendar.YEAR);
    }

    public int getPersianMonth() {
        return persian().get(android.icu.util.Calendar.MONTH);
    }

    public int getPersianDay() {
        return persian().get(android.icu.util.Calendar.DAY_OF_MONTH);
    }

    /** Keeps the time of day; a day or month past its end rolls into the next one. */
    public void setPersianDate(int year, int month, int day) {
        android.icu.util.Calendar calendar = persian();
        calendar.set(year, month, day);
        setTimeInMillis(calendar.getTimeInMillis());
    }

    /** The Persian date as yyyy/MM/dd, month one-based. */
    public String getPersianShortDate() {
        android.icu.util.Calendar calendar = persian();
        return String.format(Locale.US, "%04d/%02d/%02d", calendar.get(android.icu.util.Calendar.YEAR),
                calendar.get(android.icu.util.Calendar.MONTH) + 1, calendar.get(android.icu.util.Calendar.DAY_OF_MONTH));
    }
}
