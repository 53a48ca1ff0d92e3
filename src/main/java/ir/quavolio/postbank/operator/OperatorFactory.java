/*
 * Builds the Operator record for each of three mobile operators, each holding its localized name,
 * its phone prefix, its logo and its voucher amounts as comma-grouped strings. VoucherCodes
 * matches on these same prefix and amount strings, so a value changed here must also be changed
 * there.
 */
package ir.quavolio.postbank.operator;

import android.content.Context;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.Operator;

public class OperatorFactory {
    public static Operator createIrancel(Context context) {
        String[] vouchers = {"10,000", "20,000", "50,000", "100,000", "200,000"};
        return new Operator(context.getString(R.string.irancel),
                "093", R.drawable.irancel, vouchers);
    }

    public static Operator createHamrahAval(Context context) {
        String[] vouchers = {"20,000", "50,000", "100,000", "200,000"};
        return new Operator(context.getString(R.string.hamrah_aval),
                "091", R.drawable.hamrah_aval, vouchers);
    }

    public static Operator createRightel(Context context) {
        String[] vouchers = {"20,000", "50,000", "100,000", "200,000", "500,000"};
        return new Operator(context.getString(R.string.ritel),
                "092", R.drawable.rightel, vouchers);
    }

}
