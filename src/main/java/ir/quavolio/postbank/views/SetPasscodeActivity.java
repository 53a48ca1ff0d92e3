/*
 * Collects a four-digit passcode twice. When both entries match, it stores the passcode in
 * PreferenceStore under "passcode" and finishes with RESULT_OK. The state lives in firstPasscode
 * and secondPasscode: once the first reaches four characters, later input goes to the second. A
 * mismatch clears both and restarts from the first entry.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.widgets.PassCodeView;

public class SetPasscodeActivity extends AppCompatActivity {

	PassCodeView passcodeView;
	TextView instructionText;
	TextView titleText;

	/**
	 * Holds the first entry until it reaches four characters, after which the listener treats new
	 * text as confirmation.
	 */
	String firstPasscode = "";
	String secondPasscode = "";

	public static Intent createIntent(Context context) {
		return new Intent(context, SetPasscodeActivity.class);
	}

	private void applyFonts() {
		instructionText = (TextView) findViewById(R.id.instruction);
		instructionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf"));
		titleText = (TextView) findViewById(R.id.title);
		titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf"));
	}

	private void initPlaceholder() {
	}

	private void setupPasscodeView() {
		passcodeView = (PassCodeView) findViewById(R.id.passcode_view);
		passcodeView.setOnTextChangeListener(new PassCodeView.OnTextChangeListener() {
			@Override
			public void onTextChanged(String text) {
				// The first four digits are the passcode, the next four must confirm it
				if (firstPasscode.length() < 4) {
					firstPasscode = text;
					if (firstPasscode.length() == 4) {
						instructionText.setText(R.string.enter_passcode_again);
						// Clears the view so the confirmation is typed from empty.
						passcodeView.reset();
					}
				} else {
					secondPasscode = text;
					if (secondPasscode.length() == 4) {
						// For example, "1234" then "1234" saves and finishes. "1234" then "1243"
						// shows the mismatch toast and restores the first prompt.
						if (secondPasscode.equals(firstPasscode)) {
							PreferenceStore.getInstance().putString("passcode", secondPasscode);
							setResult(RESULT_OK);
							finish();
						} else {
							instructionText.setText(R.string.enter_passcode);
							Toast.makeText(SetPasscodeActivity.this, R.string.passcode_not_equal, Toast.LENGTH_LONG).show();
							// Clearing both entries sends the next input back to the first entry
							// branch.
							firstPasscode = "";
							secondPasscode = "";
							passcodeView.setError(true);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_passcode);
		setupPasscodeView();
		initPlaceholder();
		// applyFonts also binds instructionText, which the listener reads only when text changes,
		// after onCreate has finished.
		applyFonts();
	}
	@Override
	protected void onResume() {
		super.onResume();
		PostbankApplication.getInstance().setCurrentActivity(this);
	}
}
