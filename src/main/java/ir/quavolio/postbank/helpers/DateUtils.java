/*
 * Produces Persian calendar date strings with "-" separators for the current Tehran time. It also
 * converts between such dates and UTC timestamp text, and compares dates held as {year, month,
 * day} string arrays.
 */
package ir.quavolio.postbank.helpers;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static String getCurrentPersianDate() {
        PersianCalendar persianCalendar = new PersianCalendar();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
        persianCalendar.setTimeInMillis(calendar.getTimeInMillis());
        persianCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        // Counts minutes since midnight in Tehran: 14:05 gives 845. The cutoff is 210, so 02:15
        // (135) moves to the next day while 03:31 (211) does not.
        int time = (persianCalendar.get(Calendar.HOUR_OF_DAY) * 60) + persianCalendar.get(Calendar.MINUTE);
        // up to 03:30 the following day is used
        if (time <= (3 * 60 + 30)){
            persianCalendar.setPersianDate(persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay()+1);
        }
        return persianCalendar.getPersianShortDate().replace("/","-");
    }
    public static String getCurrentPersianDateTime() {
        PersianCalendar persianCalendar = new PersianCalendar();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
        persianCalendar.setTimeInMillis(calendar.getTimeInMillis());
        persianCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        int time = (persianCalendar.get(Calendar.HOUR_OF_DAY) * 60) + persianCalendar.get(Calendar.MINUTE);
        // up to 03:30 the following day is used
        if (time <= (3 * 60 + 30)){
            persianCalendar.setPersianDate(persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay()+1);
        }
        // Hour and minute are zero-padded, so 9:05 prints as "09:05" after the date.
        return String.format("%s %02d:%02d", persianCalendar.getPersianShortDate().replace("/","-"),persianCalendar.get(Calendar.HOUR_OF_DAY),persianCalendar.get(Calendar.MINUTE));
    }

    /**
     * Compares year, then month, then day as integers, so "05" equals "5". A start of
     * {"1402","5","10"} against a date of {"1402","05","10"} is equal on year and month and passes
     * on 10 >= 10. A null start means no lower bound. Each array needs three numeric entries, or
     * parsing throws.
     */
    public static boolean isOnOrAfter(String[] startDate, String[] date) {
        if (startDate == null){
            return true;
        } else {
            return Integer.parseInt(date[0]) > Integer.parseInt(startDate[0]) ||
                    (Integer.parseInt(date[0]) == Integer.parseInt(startDate[0]) && Integer.parseInt(date[1]) > Integer.parseInt(startDate[1])) ||
                    (Integer.parseInt(date[0]) == Integer.parseInt(startDate[0]) && Integer.parseInt(date[1]) == Integer.parseInt(startDate[1]) && Integer.parseInt(date[2]) >= Integer.parseInt(startDate[2]));
        }
    }

    /**
     * Mirrors isOnOrAfter with the comparisons reversed. A null end means no upper bound, and
     * equal dates count as on or before.
     */
    public static boolean isOnOrBefore(String[] endDate, String[] date) {
        if (endDate == null){
            return true;
        } else {
            return Integer.parseInt(date[0]) < Integer.parseInt(endDate[0]) ||
                    (Integer.parseInt(date[0]) == Integer.parseInt(endDate[0]) && Integer.parseInt(date[1]) < Integer.parseInt(endDate[1])) ||
                    (Integer.parseInt(date[0]) == Integer.parseInt(endDate[0]) && Integer.parseInt(date[1]) == Integer.parseInt(endDate[1]) && Integer.parseInt(date[2]) <= Integer.parseInt(endDate[2]));
        }
    }

    /**
     * Expects "year-month-day" with the Persian month starting at 1, and formats the resulting
     * instant in UTC. "SS" prints milliseconds with at least two digits, so 5 ms becomes "05".
     */
    public static String toGregorianDate(String persianDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        PersianCalendar persianCalendar = new PersianCalendar();
        persianCalendar.setPersianDate(
                Integer.parseInt(persianDate.split("-")[0]),
                Integer.parseInt(persianDate.split("-")[1]) - 1, // months are zero based
                Integer.parseInt(persianDate.split("-")[2])
        );
        return sdf.format(persianCalendar.getTime());
    }

    /**
     * Parses only the UTC pattern without fractional seconds, so text like toGregorianDate's
     * output, which has them, fails to parse and is returned unchanged. A parsed 08:00 UTC shows
     * as 11:30 when Tehran's offset is +03:30.
     */
    public static String toPersianDateTime(String miladiDate){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = sdf.parse(miladiDate);
            PersianCalendar persianCalendar = new PersianCalendar();
            persianCalendar.setTimeInMillis(date.getTime());
            persianCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
            return String.format("%s %02d:%02d", persianCalendar.getPersianShortDate().replace("/","-"),persianCalendar.get(Calendar.HOUR_OF_DAY),persianCalendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return miladiDate;
    }
}
