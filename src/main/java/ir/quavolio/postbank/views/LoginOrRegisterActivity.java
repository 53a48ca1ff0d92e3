/*
 * Runs sign-up in three steps on one layout, showing one of the intro, phone and code panels at a
 * time. Two presenters are created and attached by hand: the login presenter takes the phone
 * number and optional inviter code, and its showCodeStep callback moves to the code panel; the
 * activation presenter verifies or resends the SMS code with the username and invitation code kept
 * from that callback. Errors and notices share one text view that each request clears first, and a
 * successful verification opens MainActivity and closes this screen.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.contracts.api.ProfileApi;
import ir.quavolio.postbank.modules.contracts.api.di.DaggerProfileComponent;
import ir.quavolio.postbank.modules.contracts2.EditProfileContract;
import ir.quavolio.postbank.modules.contracts2.LoginContract;
import ir.quavolio.postbank.modules.intro.IntroPagerAdapter;
import ir.quavolio.postbank.modules.registration.presenter.ActivationPresenter;
import ir.quavolio.postbank.modules.registration.presenter.UsernamePresenter;
import ir.quavolio.postbank.session.PreferenceStore;

/**
 * Sign-up and sign-in: the introduction pages on the first run, then the phone number (and an
 * optional inviter's code), then the code the server sent by SMS.
 */
public class LoginOrRegisterActivity extends AppCompatActivity implements LoginContract.LoginView,
        EditProfileContract.EditProfileView {

    /**
     * The three step panels; showStep keeps exactly one of them visible.
     */
    View introLayout;
    View phoneLayout;
    View codeLayout;
    EditText phoneInput;
    EditText invitationCodeInput;
    EditText activationCodeInput;
    TextView errorText;
    ProgressBar progressBar;
    /**
     * Attached in onCreate and detached in onDestroy, since this is not an MvpActivity and nothing
     * else manages them.
     */
    LoginContract.LoginPresenter loginPresenter;
    EditProfileContract.EditProfilePresenter activationPresenter;
    /**
     * Kept from showCodeStep for the verify and resend requests; null until that callback runs.
     */
    String username;
    String invitationCode;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LoginOrRegisterActivity.class);
        // Clearing the task makes this the only screen, so back cannot return to screens opened
        // before.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    private void bindViews() {
        introLayout = findViewById(R.id.lin_intro);
        phoneLayout = findViewById(R.id.lin_phone);
        codeLayout = findViewById(R.id.lin_code);
        phoneInput = (EditText) findViewById(R.id.edt_phoneNo);
        invitationCodeInput = (EditText) findViewById(R.id.edt_invitation_code);
        activationCodeInput = (EditText) findViewById(R.id.edt_validation_code);
        errorText = (TextView) findViewById(R.id.txt_error);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        bindViews();

        // Both presenters share one API client, from a component built without the application
        // module.
        ProfileApi profileApi = DaggerProfileComponent.builder().build().getProfileApi();
        loginPresenter = new UsernamePresenter(profileApi, PreferenceStore.getInstance(), this);
        // Attaching lets the presenters call back into this view; onDestroy detaches them.
        loginPresenter.attachView(this);
        activationPresenter = new ActivationPresenter(profileApi, PreferenceStore.getInstance(), this);
        activationPresenter.attachView(this);

        // The flag is set only when the start button is tapped, so the intro returns on every
        // launch until then.
        if (PreferenceStore.getInstance().getBoolean("userSeeIntroductionPage")) {
            showStep(phoneLayout);
        } else {
            ((ViewPager) findViewById(R.id.viewpager)).setAdapter(new IntroPagerAdapter(getSupportFragmentManager()));
            showStep(introLayout);
        }

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance().putBoolean("userSeeIntroductionPage", true);
                showStep(phoneLayout);
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous message so a new result is not mixed with an old one.
                errorText.setText("");
                loginPresenter.register(phoneInput.getText().toString().trim(),
                        invitationCodeInput.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setText("");
                // Uses the phone and invitation code kept from showCodeStep, not what the phone
                // panel holds now.
                activationPresenter.verify(username, activationCodeInput.getText().toString().trim(), invitationCode);
            }
        });
        findViewById(R.id.btn_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setText("");
                activationPresenter.resendCode(username);
            }
        });
    }

    private void showStep(View step) {
        // Any view other than the three panels hides them all.
        introLayout.setVisibility(step == introLayout ? View.VISIBLE : View.GONE);
        phoneLayout.setVisibility(step == phoneLayout ? View.VISIBLE : View.GONE);
        codeLayout.setVisibility(step == codeLayout ? View.VISIBLE : View.GONE);
    }

    private void showMessage(String message) {
        // Every message ends the spinner, including the code-sent notice.
        progressBar.setVisibility(View.GONE);
        errorText.setText(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        loginPresenter.detachView(false);
        // false tells Mosby the presenters are not being kept for a new instance of the view.
        activationPresenter.detachView(false);
        super.onDestroy();
    }

    @Override
    public void showConnectionError(String message) {
        showMessage(message);
    }

    @Override
    public void showError(String message) {
        showMessage(message);
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void askPermissions(String[] permissions) {
        // The answer comes back to onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void showCodeStep(String username, String invitationCode) {
        this.username = username;
        this.invitationCode = invitationCode;
        progressBar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_phone)).setText(username);
        showStep(codeLayout);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVerifyError(String message) {
        showMessage(message);
    }

    @Override
    public void onVerified() {
        progressBar.setVisibility(View.GONE);
        // finish removes this screen, so back from the main screen does not return to sign-up.
        startActivity(MainActivity.createIntent(this));
        finish();
    }

    @Override
    public void showCodeError(String message) {
        showMessage(message);
    }

    @Override
    public void showCodeSent() {
        showMessage(getString(R.string.code_sent));
    }

    @Override
    public void showVerifying() {
        // Verifying and resending share the same spinner.
        showLoading();
    }

    @Override
    public void showResending() {
        showLoading();
    }

    @Override
    public void hideResending() {
        // Hides only the spinner, leaving any message shown.
        progressBar.setVisibility(View.GONE);
    }
}
