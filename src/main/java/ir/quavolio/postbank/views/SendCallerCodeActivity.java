/*
 * Sends the code entered in the invitation field, for the username carried in the launch intent,
 * through the presenter. A CircularProgressButton's progress value doubles as the send state: 0 is
 * idle, 10 is sending, 100 is accepted and -1 is an error. The click handler sends only from idle
 * or error. Acceptance and the skip button both open MainActivity and finish this screen; skipping
 * also stores showCallerPage as false.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.dd.CircularProgressButton;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.contracts2.ActivationContract;
import ir.quavolio.postbank.modules.contracts.api.di.DaggerProfileComponent;
import ir.quavolio.postbank.modules.registration.presenter.CallerCodePresenter;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.widgets.MessageDialogs;

public class SendCallerCodeActivity extends MvpActivity implements ActivationContract.ActivationView {

    EditText codeInput;
    CircularProgressButton sendButton;
    CircularProgressButton goToAppButton;
    View rootView;

    /**
     * NEW_TASK together with CLEAR_TASK starts this screen as the root of a fresh task, removing
     * whatever was in it. The username extra is read back when the code is sent.
     */
    public static Intent createIntent(Context context, String username) {
        Intent intent = new Intent(context, SendCallerCodeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("username", username);
        return intent;
    }

    private void bindViews() {
        codeInput = (EditText) findViewById(R.id.edt_invitation_code);
        sendButton = (CircularProgressButton) findViewById(R.id.btn_send_caller_code);
        goToAppButton = (CircularProgressButton) findViewById(R.id.btn_go_to_app);
        rootView = findViewById(R.id.root);
    }

    @Override
    public void showSending() {
        // A value between idle and complete; with indeterminate mode on, the button shows a
        // spinner, and the click guard blocks resending.
        sendButton.setProgress(10);
    }

    @Override
    public void showSendError(String error) {
        sendButton.setEnabled(true);
        // -1 is the error state, which the click guard accepts, so the user can send again.
        sendButton.setProgress(-1);
        MessageDialogs.show(null, error);
    }

    @Override
    public void onCallerCodeAccepted() {
        sendButton.setProgress(100);
        startActivity(MainActivity.createIntent(SendCallerCodeActivity.this));
        // Finishing removes this screen, so back from MainActivity does not return to it.
        finish();
    }

    @Override
    public void showMessage(String message) {
        MessageDialogs.show(rootView, message);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caller_code);
        bindViews();
        setRetainInstance(true);
        // Makes any in-progress value show as a spinner instead of a partial bar.
        sendButton.setIndeterminateProgressMode(true);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only send while the button is idle or in the error state
                if (sendButton.getProgress() == 0 || sendButton.getProgress() == -1) {
                    ((ActivationContract.ActivationPresenter) getPresenter()).sendCallerCode(getIntent().getExtras().getString("username"), codeInput.getText().toString().trim());
                }
            }
        });
        goToAppButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears the flag under "showCallerPage" before leaving for the main screen.
                PreferenceStore.getInstance().putBoolean("showCallerPage", false);
                startActivity(MainActivity.createIntent(SendCallerCodeActivity.this));
                finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }
    public ActivationContract.ActivationPresenter createPresenter() {
        // Builds the presenter from the Dagger profile component's API, the shared PreferenceStore
        // and this view.
        return new CallerCodePresenter(DaggerProfileComponent.builder().build().getProfileApi(), PreferenceStore.getInstance(), this);
    }
}
