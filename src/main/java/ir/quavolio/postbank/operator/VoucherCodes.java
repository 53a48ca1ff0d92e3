/*
 * Turns an operator and a voucher amount into a short charge-code string. It picks a lookup table
 * by the operator's phone prefix and then matches the amount exactly. Any prefix or amount that is
 * not listed yields an empty string.
 */
package ir.quavolio.postbank.operator;

import ir.quavolio.postbank.models.Operator;

public class VoucherCodes {
    public static String chargeCode(Operator operator, String voucher) {
        // Grouping commas are removed so the display strings match the table keys; for example
        // "50,000" becomes "50000".
        voucher = voucher.replace(",", "");
        // The prefix "0990" uses the same table as "091".
        if (operator.getStartPhoneChar().equals("091") ||
                operator.getStartPhoneChar().equals("0990"))
            return hamrahAvalCode(voucher);
        else if (operator.getStartPhoneChar().equals("093"))
            return irancelCode(voucher);
        else if (operator.getStartPhoneChar().equals("092"))
            return rightelCode(voucher);
        else return "";
    }

    /**
     * Any amount outside the five listed ones yields "", so "10000" gives an empty code for this
     * operator.
     */
    private static String rightelCode(String voucher) {

        if (voucher.equals("20000"))
            return "20";
        else if (voucher.equals("50000"))
            return "21";
        else if (voucher.equals("100000"))
            return "27";
        else if (voucher.equals("200000"))
            return "28";
        else if (voucher.equals("500000"))
            return "29";
        else return "";
    }

    private static String irancelCode(String voucher) {

        if (voucher.equals("10000"))
            return "10";
        else if (voucher.equals("20000"))
            return "11";
        else if (voucher.equals("50000"))
            return "12";
        else if (voucher.equals("100000"))
            return "13";
        else if (voucher.equals("200000"))
            return "30";
        else return "";
    }

    /**
     * This table also has an entry for "10000", so that amount gets a code here as well.
     */
    private static String hamrahAvalCode(String voucher) {

        if (voucher.equals("10000"))
            return "14";
        else if (voucher.equals("20000"))
            return "15";
        else if (voucher.equals("50000"))
            return "16";
        else if (voucher.equals("100000"))
            return "17";
        else if (voucher.equals("200000"))
            return "31";
        else return "";
    }
}
