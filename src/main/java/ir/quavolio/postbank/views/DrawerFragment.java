/*
 * Builds the navigation drawer shown inside MainActivity: a profile header filled from
 * PreferenceStore and a list of entries that each open another screen and then close the drawer.
 * refreshProfile reads the rate, the name parts, the role and the code from the store. It runs
 * both when the view is created and on every resume, so changes made in the profile screen appear
 * on return. Each click handler casts the host activity to MainActivity to call closeDrawer, so
 * the fragment must be hosted there. The exit entry asks for confirmation before it resets stored
 * preferences, clears the database and returns to the login screen.
 */
package ir.quavolio.postbank.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.modules.settings.SettingActivity;

public class DrawerFragment extends Fragment {
    TextView usernameView;
    TextView nameView;
    TextView aboutUsButton;
    TextView exitButton;
    TextView introduceButton;
    TextView creditCardButton;
    TextView friendsCardButton;
    TextView reportButton;
    TextView loanButton;
    LinearLayout profileLayout;
    TextView editProfileButton;
    TextView codeView;
    TextView rateView;
    TextView messageListButton;
    TextView settingButton;
    LinearLayout codeLayout;
    LinearLayout rootLayout;

    /**
     * An empty "useRate" value is shown as 0 rather than as a blank field.
     */
    private void refreshProfile() {
        if (PreferenceStore.getInstance().getString("useRate").isEmpty()) {
            rateView.setText("0");
        } else {
            rateView.setText(PreferenceStore.getInstance().getString("useRate"));
        }

        // A name part is skipped when it is null or holds the text null in any letter case. With
        // only a last name, the text begins with a space; with neither part, the name row is
        // hidden.
        StringBuilder sb = new StringBuilder();

        if (PreferenceStore.getInstance().getString("firstName") != null &&
                !PreferenceStore.getInstance().getString("firstName").toLowerCase().equals("null")) {
            sb.append(PreferenceStore.getInstance().getString("firstName"));
        }

        if (PreferenceStore.getInstance().getString("lastName") != null &&
                !PreferenceStore.getInstance().getString("lastName").toLowerCase().equals("null")) {
            sb.append(" " + PreferenceStore.getInstance().getString("lastName"));
        }

        if (sb.toString().length() > 0) {
            nameView.setText(sb.toString());
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }

        // The code row appears only for the role "bajedar", compared ignoring case, and shows the
        // stored "code" value.
        if (PreferenceStore.getInstance().getString("role").toLowerCase().equals("bajedar")) {
            codeLayout.setVisibility(View.VISIBLE);
            codeView.setText(PreferenceStore.getInstance().getString("code"));
        } else {
            codeLayout.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view) {
        usernameView = (TextView) view.findViewById(R.id.txt_username);
        nameView = (TextView) view.findViewById(R.id.txt_name);
        codeView = (TextView) view.findViewById(R.id.txt_code);
        codeLayout = (LinearLayout) view.findViewById(R.id.linCode);
        rateView = (TextView) view.findViewById(R.id.txt_rate);
        rootLayout = (LinearLayout) view.findViewById(R.id.linRoot);
        aboutUsButton = (TextView) view.findViewById(R.id.txt_about_us);
        exitButton = (TextView) view.findViewById(R.id.txt_exit);
        introduceButton = (TextView) view.findViewById(R.id.txt_introduce_app);
        creditCardButton = (TextView) view.findViewById(R.id.txt_user_credit_card);
        friendsCardButton = (TextView) view.findViewById(R.id.txt_friends_credit_card);
        reportButton = (TextView) view.findViewById(R.id.txt_report);
        loanButton = (TextView) view.findViewById(R.id.txt_loan);
        profileLayout = (LinearLayout) view.findViewById(R.id.lin_profile);
        editProfileButton = (TextView) view.findViewById(R.id.txt_edit_profile);
        messageListButton = (TextView) view.findViewById(R.id.txt_message_list);
        settingButton = (TextView) view.findViewById(R.id.txt_setting);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent returns the layout unattached, and the fragment manager
        // adds the returned view to the drawer container.
        return inflater.inflate(R.layout.fragment_drawer, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // The username is set only once here, while the fields in refreshProfile are reloaded on
        // every resume.
        usernameView.setText(PreferenceStore.getInstance().getString("username"));

        refreshProfile();

        messageListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MessageListActivity.newIntent(getActivity()));
                ((MainActivity) getActivity()).closeDrawer();
            }
        });

        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                ((MainActivity) getActivity()).closeDrawer();
            }
        });

        // swallows taps so they don't reach views behind the drawer
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The whole profile header opens ProfileActivity, the same screen as the edit-profile
        // entry.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ProfileActivity.class));
                ((MainActivity) getActivity()).closeDrawer();
            }
        });

        aboutUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                ((MainActivity) getActivity()).closeDrawer();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog can't be dismissed by back or an outside tap, so the user must pick
                // no or ok, and no does nothing. The drawer closes as soon as the dialog opens,
                // not after the answer.
                new android.support.v7.app.AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.exit))
                        .setMessage(getString(R.string.sure_for_exit))
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.no), null)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirmation, preferences are reset through
                                // resetPreservingIntro, the login screen starts, the database is
                                // wiped and the host finishes, so back does not lead to the drawer
                                // again.
                                PreferenceStore.getInstance().resetPreservingIntro();

                                startActivity(LoginOrRegisterActivity.newIntent(getActivity()));
                                new DatabaseHelper(getActivity()).clearAll();
                                getActivity().finish();
                            }
                        }).show();

                ((MainActivity) getActivity()).closeDrawer();
            }
        });

        introduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(IntroduceToFriendsActivity.newIntent(getActivity()));
                ((MainActivity) getActivity()).closeDrawer();
            }
        });

        // The two card entries open the same activity; the boolean picks the user's own cards
        // (false) or friends' cards (true).
        creditCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CreditCardListActivity.newIntent(getActivity(), false));
                ((MainActivity) getActivity()).closeDrawer();
            }
        });

        friendsCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CreditCardListActivity.newIntent(getActivity(), true));
                ((MainActivity) getActivity()).closeDrawer();
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ReportActivity.createIntent(getActivity()));
                ((MainActivity) getActivity()).closeDrawer();
            }
        });

        loanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(LoanNumberListActivity.newIntent(getActivity()));
                ((MainActivity) getActivity()).closeDrawer();
            }
        });

        // The settings entry is made visible in code, whatever visibility the layout declares for
        // it.
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SettingActivity.newIntent(getActivity()));
                ((MainActivity) getActivity()).closeDrawer();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Rereads the profile so values changed while another screen was open appear on return;
        // the first resume after onViewCreated fills the same fields a second time.
        refreshProfile();
    }
}
