/*
 * Turns a bill type code into the label shown for it, reading the labels from the given Context's
 * string resources. Matching upper-cases the input first, so "water" and "Water" both map to the
 * water label. A non-null code that matches none of the nine names comes back unchanged, and null
 * yields the "not set" label.
 */
package ir.quavolio.postbank.session;

import android.content.Context;

import ir.quavolio.postbank.R;

public class BillTypes {
    /**
     * billName is reassigned in place, so the parameter itself carries the result to the single
     * return.
     */
    public static String getBillTypeName(Context context, String billName) {
        if (billName != null) {
            if (billName.toUpperCase().equals("WATER"))
                billName = context.getString(R.string.water);
            else if (billName.toUpperCase().equals("ELECTRICITY"))
                billName = context.getString(R.string.electricity);
            else if (billName.toUpperCase().equals("GAS"))
                billName = context.getString(R.string.gas);
            else if (billName.toUpperCase().equals("IMMOBILE_PHONE"))
                billName = context.getString(R.string.immobile);
            else if (billName.toUpperCase().equals("MOBILE_PHONE"))
                billName = context.getString(R.string.mobile);
            else if (billName.toUpperCase().equals("MUNICIPALITY_DUE"))
                billName = context.getString(R.string.municipality_due);
            else if (billName.toUpperCase().equals("CUSTOM"))
                billName = context.getString(R.string.custom);
            else if (billName.toUpperCase().equals("MUNICIPALITY_7"))
                billName = context.getString(R.string.municipality_7);
            else if (billName.toUpperCase().equals("TAX"))
                billName = context.getString(R.string.TAX);

        } else
            billName = context.getString(R.string.bill_type_not_set);


        return billName;
    }
}
