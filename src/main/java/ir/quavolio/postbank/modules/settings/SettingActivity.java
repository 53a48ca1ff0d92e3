/*
 * Shows the passcode controls according to whether a non-empty passcode is stored, and keeps them
 * current after each change. Setting goes through SetPasscodeActivity and is confirmed only when
 * it returns RESULT_OK; removing writes an empty value directly. Both paths end in refresh, which
 * rereads the stored value.
 */
package ir.quavolio.postbank.modules.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.views.DownloaderActivity;
import ir.quavolio.postbank.views.SetPasscodeActivity;
import ir.quavolio.postbank.widgets.TitleBar;

/**
 * Settings: set or change the passcode that locks the app, or remove it; download the newest
 * version.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Ties the result in onActivityResult to the passcode screen started here.
     */
    private static final int REQUEST_SET_PASSCODE = 1;

    TextView setPasscodeButton;
    TextView removePasscodeButton;

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setPasscodeButton = (TextView) findViewById(R.id.txt_set_passcode);
        removePasscodeButton = (TextView) findViewById(R.id.txt_remove_passcode);
        setPasscodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that a saved passcode can be confirmed and the buttons
                // updated when the user comes back.
                startActivityForResult(SetPasscodeActivity.createIntent(SettingActivity.this), REQUEST_SET_PASSCODE);
            }
        });
        removePasscodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refresh counts a passcode as present only when its length is above zero, so this
                // empty value makes it report no passcode.
                PreferenceStore.getInstance().putString("passcode", "");
                Toast.makeText(SettingActivity.this, R.string.passcode_removed, Toast.LENGTH_LONG).show();
                // Rereads storage, so the set button returns to its "set" label and the remove
                // button is hidden.
                refresh();
            }
        });
        findViewById(R.id.txt_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DownloaderActivity.newIntent(SettingActivity.this));
            }
        });
        TitleBar.setup(this, getString(R.string.main_menu_setting), null);
        // Called after both views are found, since refresh writes to them.
        refresh();
    }

    /**
     * Derives both buttons from storage: with a passcode the set button says "change" and remove
     * is shown; without one, "set" and remove is gone.
     */
    private void refresh() {
        boolean hasPasscode = PreferenceStore.getInstance().getString("passcode").length() > 0;
        setPasscodeButton.setText(hasPasscode ? R.string.change_passcode : R.string.set_passcode);
        removePasscodeButton.setVisibility(hasPasscode ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled passcode screen leaves storage and the buttons as they were, with no
        // message.
        if (requestCode == REQUEST_SET_PASSCODE && resultCode == RESULT_OK) {
            Toast.makeText(this, R.string.passcode_saved, Toast.LENGTH_LONG).show();
            refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the application's current activity each time it comes to the front.
        PostbankApplication.getInstance().setCurrentActivity(this);
    }
}
