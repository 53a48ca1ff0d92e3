/*
 * Loads the user's profile through the presenter and fills an editable form: name, family name,
 * national code, birth date and parent invite code. It also shows the phone, invitation code and
 * rate, which are read-only. Loading runs through showLoading, then showProfile or showRetry, and
 * hideLoading; the retry row calls loadProfile again. The birth date is split into
 * Persian-calendar day, month and year fields. isBirthDateValid checks it and getBirthDateMillis
 * turns it into a millisecond string before editProfile is called. The parent code can be edited
 * only while the profile has none.
 */
package ir.quavolio.postbank.views;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.hannesdorfmann.mosby.mvp.MvpActivity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.contracts2.AuthContract;
import ir.quavolio.postbank.modules.contracts.api.di.DaggerProfileComponent;
import ir.quavolio.postbank.modules.contracts.api.model.ProfileResponse;
import ir.quavolio.postbank.modules.registration.presenter.ProfilePresenter;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.input.NextFieldWatcher;

import java.util.Calendar;

public class ProfileActivity extends MvpActivity<AuthContract.AuthView, AuthContract.AuthPresenter> implements AuthContract.AuthView {


    TextView phoneText;
    TextView invitationCodeText;
    TextView parentInviteCodeText;
    EditText nameEdit;
    EditText familyEdit;
    EditText nationalCodeEdit;
    EditText birthYearEdit;
    EditText birthMonthEdit;
    EditText birthDayEdit;
    EditText parentInviteCodeEdit;
    TextView rateText;
    FloatingActionButton editButton;
    FABProgressCircle editProgress;
    ProgressBar progressBar;
    LinearLayout retryLayout;
    FrameLayout contentFrame;
    LinearLayout contentLayout;
    TextInputLayout parentInviteInputLayout;
    ImageView helpImage;
    TextView rateDetailsText;
    RelativeLayout rateLayout;
    ImageView closeImage;
    TextView titleText;

    private void bindViews() {
        phoneText = (TextView) findViewById(R.id.txt_phone);
        invitationCodeText = (TextView) findViewById(R.id.txt_invitation_code);
        parentInviteCodeText = (TextView) findViewById(R.id.txt_parent_invite_code);
        nameEdit = (EditText) findViewById(R.id.edt_name);
        familyEdit = (EditText) findViewById(R.id.edt_family);
        nationalCodeEdit = (EditText) findViewById(R.id.edt_national_code);
        birthYearEdit = (EditText) findViewById(R.id.edt_birth_day_year);
        birthMonthEdit = (EditText) findViewById(R.id.edt_birth_month);
        birthDayEdit = (EditText) findViewById(R.id.edt_birth_day);
        parentInviteCodeEdit = (EditText) findViewById(R.id.edt_parent_invitation_code);
        rateText = (TextView) findViewById(R.id.txt_rate);
        editButton = (FloatingActionButton) findViewById(R.id.fab_edit_profile);
        editProgress = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        retryLayout = (LinearLayout) findViewById(R.id.lin_retry);
        contentFrame = (FrameLayout) findViewById(R.id.fram_content);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        parentInviteInputLayout = (TextInputLayout) findViewById(R.id.text_input_parent_invitation_code);
        helpImage = (ImageView) findViewById(R.id.img_help);
        rateDetailsText = (TextView) findViewById(R.id.txt_rate_details);
        rateLayout = (RelativeLayout) findViewById(R.id.rel_rate);
        closeImage = (ImageView) findViewById(R.id.img_close);
        titleText = (TextView) findViewById(R.id.txt_app_title);
    }

    private void setupRateDetailsClick() {
        rateDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RateActivity.createIntent(ProfileActivity.this));
            }
        });
    }

    private void setupCloseButton() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Day leads to month with bound 31, and month leads to year with bound 12. This is the same
     * watcher the loan screen uses for its expiry fields.
     */
    private void setupBirthDateWatchers() {
        birthDayEdit.addTextChangedListener(
                new NextFieldWatcher(birthDayEdit, birthMonthEdit, 31));
        birthMonthEdit.addTextChangedListener(
                new NextFieldWatcher(birthMonthEdit, birthYearEdit, 12));
    }

    private void setupEditButton() {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a valid birth date reaches the presenter. The other fields are sent
                // untrimmed and unchecked here, and an all-empty birth date is sent as "0".
                if (isBirthDateValid()){
                    getPresenter().editProfile(
                    nameEdit.getText().toString(),
                    familyEdit.getText().toString(),
                    nationalCodeEdit.getText().toString(),
                    getBirthDateMillis(),
                    parentInviteCodeEdit.getText().toString()
                    );
                } else {
                    showError(getString(R.string.birth_day_invalid));
                }
            }
        });
    }

    private void loadProfile() {
        // Hides the retry row first so it does not stay visible during the new request.
        retryLayout.setVisibility(View.GONE);
        getPresenter().loadProfile();
    }

    private void setupRetry() {
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadProfile();
            }
        });
    }

    private void adjustContentMargin() {
        // Same half-button bottom margin as the loan screen, posted on the edit button so its
        // width is measured first; a 56 px button gives 28 px.
        editButton.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                lp.setMargins(0, 0, 0, editButton.getWidth() / 2);
                contentLayout.setLayoutParams(lp);
            }
        });
    }

    @Override
    public void showRetry() {
        // Hides the content and the rate block completely. A tap on the retry row goes through
        // loadProfile, which hides this row again.
        progressBar.setVisibility(View.GONE);
        rateLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
        contentFrame.setVisibility(View.GONE);
    }

    @Override
    public void hideEditProgress() {
        editButton.setEnabled(true);
        editProgress.hide();
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the content's space in the layout while loading. Only showProfile makes
        // it visible again; hideLoading does not.
        contentFrame.setVisibility(View.INVISIBLE);
        rateLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProfile(ProfileResponse profileResponse) {
        contentFrame.setVisibility(View.VISIBLE);
        rateLayout.setVisibility(View.VISIBLE);
        familyEdit.setText(profileResponse.getLastName());
        nameEdit.setText(profileResponse.getFirstName());
        // The parent code goes into both the edit field and the read-only text; the check below
        // decides which of the two is shown.
        parentInviteCodeEdit.setText(profileResponse.getParent());
        invitationCodeText.setText(profileResponse.getInvitationCode());
        parentInviteCodeText.setText(profileResponse.getParent());
        rateText.setText(profileResponse.getRate().getTotal());
        // The phone number comes from the stored "username" preference, not from the response.
        phoneText.setText(PreferenceStore.getInstance().getString("username"));
        nationalCodeEdit.setText(profileResponse.getNationalCode());
        // With no parent, the input is shown so a code can be entered; once a parent is set, only
        // the read-only text shows.
        if(profileResponse.getParent()==null||profileResponse.getParent().length()==0) {
            parentInviteCodeText.setVisibility(View.GONE);
            parentInviteInputLayout.setVisibility(View.VISIBLE);
            parentInviteCodeEdit.setVisibility(View.VISIBLE);
        }else {
            parentInviteCodeText.setVisibility(View.VISIBLE);
            parentInviteInputLayout.setVisibility(View.GONE);
            parentInviteCodeEdit.setVisibility(View.GONE);
        }

        // Reads the birthday as "year-month-day", so "1370-5-9" fills day "09", month "05" and
        // year "1370". A value of "0" or an empty string leaves the fields untouched. A string
        // without two dashes, or with non-numeric parts, throws.
        if(!profileResponse.getBirthday().equals("0")&&profileResponse.getBirthday().length()>0) {
            birthDayEdit.setText(String.format("%02d",Integer.parseInt(profileResponse.getBirthday().split("-")[2])));
            birthYearEdit.setText(String.format("%02d",Integer.parseInt(profileResponse.getBirthday().split("-")[0])));
            birthMonthEdit.setText(String.format("%02d",Integer.parseInt(profileResponse.getBirthday().split("-")[1])));
        }
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showEditProgress() {
        // Disables the button so a second edit cannot be sent while one is running.
        editProgress.show();
        editButton.setEnabled(false);
    }

    @Override
    public void showEditSuccess() {
        Toast.makeText(this, getString(R.string.edit_profile_success),Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews runs first because every later step uses its fields; the help icon is hidden
        // on this screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        bindViews();
        titleText.setText(R.string.main_menu_edit_profile);
        setupBirthDateWatchers();
        setupRetry();
        loadProfile();
        adjustContentMargin();
        setupEditButton();
        setupCloseButton();
        setupRateDetailsClick();
        helpImage.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public AuthContract.AuthPresenter createPresenter() {
        // The profile API comes from a newly built component that takes no application module.
        return new ProfilePresenter(this,
                DaggerProfileComponent.builder().build().getProfileApi()
                );
    }

    /**
     * Returns milliseconds as a string, or "0" unless all three fields are filled. The calendar
     * starts from the current moment, then takes the entered Persian date with a 0-based month, so
     * month 5 is passed as 4. Example: at 02:15 the check gives 2*60+15 = 135, which is at most
     * 210, so 1370/05/09 is set with day 8; at 04:00 the value is 240 and the day stays 9.
     * Non-numeric text throws.
     */
    public String getBirthDateMillis(){
        String milliSeconds="0";
        if ((birthYearEdit.getText().length() != 0) && (birthDayEdit.getText().length() != 0) && (birthMonthEdit.getText().length() != 0)) {
            long millis = Calendar.getInstance().getTimeInMillis();
            PersianCalendar persianCalendar = new PersianCalendar(millis);
            // up to 03:30 the entered day is moved back by one
            if (persianCalendar.get(Calendar.HOUR_OF_DAY)*60+persianCalendar.get(Calendar.MINUTE)<=210) {
                persianCalendar.setPersianDate(Integer.parseInt(birthYearEdit.getText()
                                .toString()),
                       Integer.parseInt(birthMonthEdit.getText().toString()) - 1,
                        Integer.parseInt(birthDayEdit.getText().toString())-1);
            }else {
                persianCalendar.setPersianDate(Integer.parseInt(birthYearEdit.getText()
                                .toString()),
                        Integer.parseInt(birthMonthEdit.getText().toString()) - 1,
                        Integer.parseInt(birthDayEdit.getText().toString()));
            }
            milliSeconds = persianCalendar.getTimeInMillis() +"";
        }
        return milliSeconds;
    }

    /**
     * The year is checked only for its length, not its range. Example: 1370/07/31 fails because
     * months 7 to 12 allow at most 30 days, so the edit button shows birth_day_invalid instead of
     * calling editProfile. Month 0 or 13 fails both branches.
     */
    private boolean isBirthDateValid() {
                    // Valid when all three fields are empty, or when the year has 4 digits, the
                    // day and month are filled, and the day is 1 to 31 for months 1 to 6 or 1 to
                    // 30 for months 7 to 12. Non-numeric text throws.
                    return ((birthYearEdit.getText().length() == 0
                            && birthMonthEdit.getText().length() == 0
                            && birthDayEdit.getText().length() == 0)
                            ||
                            ((birthYearEdit.getText().length() == 4
                                    && birthDayEdit.getText().length() > 0
                                    && birthMonthEdit.getText().length() > 0)
                                    &&
                                    ((Integer.parseInt(birthMonthEdit.getText().toString())>=1 && Integer.parseInt(birthMonthEdit.getText().toString())<=6 && Integer.parseInt(birthDayEdit.getText().toString())<=31)
                                            ||
                                ((Integer.parseInt(birthMonthEdit.getText().toString())>6 && Integer.parseInt(birthMonthEdit.getText().toString())<=12 && Integer.parseInt(birthDayEdit.getText().toString())<=30))
                                    )
                                    && Integer.parseInt(birthDayEdit.getText().toString())>=1
                            ));
    }

}
