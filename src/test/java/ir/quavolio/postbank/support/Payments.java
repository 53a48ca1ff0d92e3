package ir.quavolio.postbank.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.quavolio.postbank.R;

/**
 * What the payment jobs share: typing a card, a started screen's intent as the system hands it
 * over, and reading a receipt row (with frames paused, AppTest.pauseFrames).
 */
public final class Payments {

    private Payments() {
    }

    /** The screen, once laid out. */
    public static <T extends Activity> T laidOut(T screen) {
        AppTest.frame();
        return screen;
    }

    /** Types a card as a user does: number, PIN, CVV2 and expiry (YYMM). */
    public static void typeCard(Activity screen, String pan, String pin, String cvv2, String expiry) {
        // The number is typed key by key so the field's formatting watchers run. The other fields
        // are set directly.
        AppTest.typeKeys(screen, R.id.edt_card_no, pan);
        ((EditText) screen.findViewById(R.id.edt_second_pass)).setText(pin);
        ((EditText) screen.findViewById(R.id.edt_cvv2)).setText(cvv2);
        ((EditText) screen.findViewById(R.id.edt_exp_date_month)).setText(expiry.substring(2));
        ((EditText) screen.findViewById(R.id.edt_exp_date_year)).setText(expiry.substring(0, 2));
    }

    /** The intent written to a parcel and read back, as it crosses to the started screen. */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewound so reading starts where writing began.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Extras holding the app's Parcelable types need its class loader to be read back.
        copy.setExtrasClassLoader(Payments.class.getClassLoader());
        return copy;
    }

    /** The value view of the receipt row with that title, or null. */
    public static TextView receiptRow(Activity receipt, String title) {
        // Only rows laid out as children are searched; a row off the list's area gives null.
        AppTest.frame();
        RecyclerView list = (RecyclerView) receipt.findViewById(R.id.rcl_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.txt_title)).getText().toString())) {
                return (TextView) row.findViewById(R.id.txt_value);
            }
        }
        return null;
    }
}
