package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.widgets.PassCodeView;

/**
 * Lock screen shown when the app comes to the foreground with a passcode set: the right passcode
 * lets the user back into the app, a wrong one clears the entry.
 */
public class CheckPasscodeActivity extends AppCompatActivity {

    PassCodeView passcodeView;
    TextView instructionText;

    /**
     * @param cancelable whether back returns to the screen underneath instead of leaving the app
     * @param unlockApp  whether the right passcode unlocks the app until it next goes to the background
     */
    public static Intent createIntent(Context context, boolean cancelable, boolean unlockApp) {
        Intent intent = new Intent(context, CheckPasscodeActivity.class);
        // NEW_TASK lets this start from a non-activity context, such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cancelable", cancelable);
        intent.putExtra("unlockApp", unlockApp);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the set-passcode layout, with the instruction text swapped for the enter prompt.
        setContentView(R.layout.activity_set_passcode);
        instructionText = (TextView) findViewById(R.id.instruction);
        instructionText.setText(R.string.enter_passcode);
        passcodeView = (PassCodeView) findViewById(R.id.passcode_view);
        passcodeView.setOnTextChangeListener(new PassCodeView.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // Nothing is compared until four characters have been typed.
                if (text.length() < 4) return;
                if (text.equals(PreferenceStore.getInstance().getString("passcode"))) {
                    // A missing extra means unlock. Only callers that pass false can check the
                    // passcode without marking the app unlocked.
                    if (getIntent().getBooleanExtra("unlockApp", true)) {
                        PostbankApplication.getInstance().setPasscodeChecked(true);
                    }
                    finish();
                } else {
                    instructionText.setText(R.string.passcode_wrong);
                    // On a mismatch the view is flagged as in error and the screen stays open for
                    // another try.
                    passcodeView.setError(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("cancelable", false)) {
            super.onBackPressed();
        } else {
            // When not cancelable, back sends the whole task to the background, so the lock cannot
            // be dismissed to reveal the screen underneath.
            moveTaskToBack(true);
        }
    }
}
