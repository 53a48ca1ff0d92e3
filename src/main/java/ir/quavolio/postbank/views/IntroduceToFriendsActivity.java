/*
 * Shows the invitation code stored in preferences and shares it inside the invite message as plain
 * text through the system chooser.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.widgets.TitleBar;
import ir.quavolio.postbank.session.PreferenceStore;

/**
 * Invite friends: shows the user's invitation code and shares it with an invitation text.
 */
public class IntroduceToFriendsActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, IntroduceToFriendsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        TitleBar.setup(this, getString(R.string.main_menu_introduce_app), null);
        // Read once when the screen is built; final so the click listener below shares the same
        // value.
        final String invitationCode = PreferenceStore.getInstance().getString("invitationCode");
        ((TextView) findViewById(R.id.txt_invitation_code)).setText(invitationCode);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The code fills the invite text's placeholder, and the chooser lets the user pick
                // any app that accepts plain text.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text, invitationCode));
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the application's current activity whenever it comes to the front.
        PostbankApplication.getInstance().setCurrentActivity(this);
    }
}
