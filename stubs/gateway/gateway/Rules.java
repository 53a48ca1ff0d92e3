/*
 * Stand-in for the bank's gateway, used by tests and local runs: the national bill id and pay id
 * rules, the solar hijri (Persian) calendar and the random codes the gateway hands out.
 */
package gateway;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Locale;

final class Rules {
    static final ZoneId TEHRAN = ZoneId.of("Asia/Tehran");

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /** Capitals and digits without the look-alikes 0/O and 1/I, for codes people type. */
    private static final String READABLE = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    /** Indexed by the bill type digit 1..9. */
    private static final String[] BILL_TYPES = {null, "WATER", "ELECTRICITY", "GAS", "IMMOBILE_PHONE",
            "MOBILE_PHONE", "MUNICIPALITY_DUE", "CUSTOM", "TAX", "MUNICIPALITY_7"};
    private static final String[] BILL_TITLES = {null, "قبض آب", "قبض برق", "قبض گاز", "قبض تلفن ثابت",
            "قبض تلفن همراه", "عوارض شهرداری", "عوارض گمرکی", "مالیات", "جریمه رانندگی"};

    private Rules() {
    }

    /** Weights 2..7 repeating, right to left; r = sum mod 11; check = r < 2 ? 0 : 11 - r. */
    static int checkDigit(String digits) {
        int sum = 0;
        for (int i = digits.length() - 1, weight = 2; i >= 0; i--, weight = weight == 7 ? 2 : weight + 1) {
            sum += (digits.charAt(i) - '0') * weight;
        }
        int r = sum % 11;
        return r < 2 ? 0 : 11 - r;
    }

    /**
     * The type 1..9 of a valid bill id, or 0. A bill id ends with a company code (3 digits), the
     * type digit and a check digit over everything before it.
     */
    static int billType(String billId) {
        int n = billId.length();
        if (!billId.matches("\\d{6,13}") || lastDigit(billId) != checkDigit(billId.substring(0, n - 1))) {
            return 0;
        }
        return billId.charAt(n - 2) - '0';
    }

    /**
     * The amount in rial of a valid pay id of that bill, or 0. A pay id is the amount in thousands
     * of rial, a year digit, two period digits, a check digit over the pay id's preceding digits
     * and a check digit over the bill id followed by the pay id up to there.
     */
    static long billAmount(String billId, String payId) {
        int n = payId.length();
        if (!payId.matches("\\d{6,13}")
                || payId.charAt(n - 2) - '0' != checkDigit(payId.substring(0, n - 2))
                || lastDigit(payId) != checkDigit(billId + payId.substring(0, n - 1))) {
            return 0;
        }
        return Long.parseLong(payId.substring(0, n - 5)) * 1000;
    }

    static String billTypeName(int type) {
        return BILL_TYPES[type];
    }

    static String billTitle(int type) {
        return BILL_TITLES[type];
    }

    private static int lastDigit(String digits) {
        return digits.charAt(digits.length() - 1) - '0';
    }

    static boolean isMobile(String phone) {
        return phone.matches("09\\d{9}");
    }

    /** The operator selling a PIN charge, by the app's voucher codes; other ids name themselves. */
    static String pinOperator(String paymentServiceId) {
        if (Arrays.asList("14", "15", "16", "17", "31").contains(paymentServiceId)) {
            return "همراه اول";
        } else if (Arrays.asList("10", "11", "12", "13", "30").contains(paymentServiceId)) {
            return "ایرانسل";
        } else if (Arrays.asList("20", "21", "27", "28", "29").contains(paymentServiceId)) {
            return "رایتل";
        }
        return paymentServiceId;
    }

    /** Card expiry is YYMM in the solar hijri calendar, as printed on Iranian cards. */
    static boolean expired(String yymm) {
        int[] today = toPersian(LocalDate.now(TEHRAN));
        int year = 1400 + Integer.parseInt(yymm.substring(0, 2));
        int month = Integer.parseInt(yymm.substring(2, 4));
        return year < today[0] || year == today[0] && month < today[1];
    }

    /** The Tehran time of an instant as a Persian "yyyy-MM-dd HH:mm". */
    static String persianDateTime(long millis) {
        ZonedDateTime time = Instant.ofEpochMilli(millis).atZone(TEHRAN);
        int[] date = toPersian(time.toLocalDate());
        return String.format(Locale.ROOT, "%04d-%02d-%02d %02d:%02d",
                date[0], date[1], date[2], time.getHour(), time.getMinute());
    }

    /** Gregorian to solar hijri {year, month, day} by the arithmetic 33-year-cycle algorithm. */
    static int[] toPersian(LocalDate date) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = date.getYear();
        int gy2 = date.getMonthValue() > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + date.getDayOfMonth() + daysBeforeMonth[date.getMonthValue() - 1];
        int year = -1595 + 33 * (days / 12053);
        days %= 12053;
        year += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            year += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        return days < 186
                ? new int[]{year, 1 + days / 31, 1 + days % 31}
                : new int[]{year, 7 + (days - 186) / 30, 1 + (days - 186) % 30};
    }

    /** n random digits, the first never 0. */
    static String digits(int n) {
        StringBuilder out = new StringBuilder().append(1 + RANDOM.nextInt(9));
        while (out.length() < n) {
            out.append(RANDOM.nextInt(10));
        }
        return out.toString();
    }

    static String alphanumeric(int n) {
        return pick(ALPHANUMERIC, n);
    }

    static String invitationCode() {
        return pick(READABLE, 6);
    }

    private static String pick(String alphabet, int n) {
        StringBuilder out = new StringBuilder();
        while (out.length() < n) {
            out.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return out.toString();
    }

    /** An SMS activation code of 4 to 6 digits. */
    static String activationCode() {
        return digits(4 + RANDOM.nextInt(3));
    }
}
