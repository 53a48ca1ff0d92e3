/*
 * Starts the app and shows the home screen once a version check with the gateway has finished.
 * onCreate only starts checkUpdate, which builds an AppComponent and, when online, posts this
 * build's version code; a reply with code 0 goes through storeUpdate before anything else happens.
 * onUpdateChecked then runs showHome, which either redirects and finishes or builds the drawer and
 * the menu grid, and then may show an update dialog and one stored message. updateCall is shared
 * with onDestroy, which cancels a pending check so its failure callback does not go on to build
 * the screen.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.api.UpdateResponse;
import ir.quavolio.postbank.injection.component.AppComponent;
import ir.quavolio.postbank.injection.component.DaggerAppComponent;
import ir.quavolio.postbank.injection.module.RepositoryModule;
import ir.quavolio.postbank.models.Message;
import ir.quavolio.postbank.modules.message.data.MessageRepository;
import ir.quavolio.postbank.modules.menu.adapter.MenuAdapter;
import ir.quavolio.postbank.modules.menu.model.MenuItem;
import ir.quavolio.postbank.session.DeviceInfo;
import ir.quavolio.postbank.session.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher and home screen: the service menu and the drawer. Without a session it sends the user
 * to sign-up; a new account that has not given its inviter's code goes to that step first.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only when showHome reaches the home layout, so closeDrawer works only after that.
     */
    DrawerLayout drawerLayout;
    /**
     * The same list backs the adapter and onClick, which indexes it with the clicked view's tag,
     * so list order is the contract between them.
     */
    List<MenuItem> menuItems;
    /**
     * Stays null when the device is offline, because then no request is made.
     */
    Call<UpdateResponse> updateCall;

    /**
     * NEW_TASK together with CLEAR_TASK drops every screen in the current task, so home becomes
     * the only screen. After a sign-in, for example, the login screen is not left under it.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here: the screen stays empty until the update check ends, which may be
        // a network round trip later.
        checkUpdate(savedInstanceState);
    }

    /**
     * The two checks run in order: no token goes to sign-up, then a pending inviter step goes to
     * SendCallerCodeActivity. Both finish this activity and return before setContentView, and
     * onUpdateChecked detects that through isFinishing.
     */
    private void showHome(Bundle savedInstanceState) {
        PreferenceStore preferences = PreferenceStore.getInstance();
        // An empty token means there is no session; logging out and an expired session both leave
        // it as "".
        if (preferences.getString("jetToken").isEmpty()) {
            startActivity(LoginOrRegisterActivity.newIntent(this));
            finish();
            return;
        }
        if (preferences.getBoolean("showCallerPage")) {
            startActivity(SendCallerCodeActivity.createIntent(this, preferences.getString("username")));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        findViewById(R.id.img_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // On recreation the fragment manager restores the DrawerFragment by itself, so it is added
        // only on a first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.drawer_content, new DrawerFragment()).commit();
        }
        menuItems = createMenuItems();
        RecyclerView menuList = (RecyclerView) findViewById(R.id.rcl_list);
        // Three columns lay out the nine items from createMenuItems as three rows of three.
        menuList.setLayoutManager(new GridLayoutManager(this, 3));
        menuList.setAdapter(new MenuAdapter(menuItems, this));
    }

    /**
     * Each item's title string id also serves as its key in onClick's switch, and its list
     * position is the index a click arrives with. Reordering these lines moves a button without
     * breaking its action.
     */
    private List<MenuItem> createMenuItems() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.string.title_bill_pay, R.drawable.ico_bill_services, R.color.menu_bill));
        items.add(new MenuItem(R.string.mobile_bill, R.drawable.ico_mobile_bill, R.color.menu_bill));
        items.add(new MenuItem(R.string.lable_buy_charge, R.drawable.ic_menu_charge, R.color.menu_charge));
        items.add(new MenuItem(R.string.title_cash_transfer, R.drawable.ic_menu_transfer, R.color.menu_card));
        items.add(new MenuItem(R.string.balance, R.drawable.ic_menu_balance, R.color.menu_card));
        items.add(new MenuItem(R.string.lable_report, R.drawable.ic_menu_statement, R.color.menu_card));
        items.add(new MenuItem(R.string.iban, R.drawable.ic_menu_iban, R.color.menu_card));
        items.add(new MenuItem(R.string.loan_pay, R.drawable.ic_menu_loan, R.color.menu_loan));
        items.add(new MenuItem(R.string.title_charity, R.drawable.ic_menu_charity, R.color.menu_charge));
        return items;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering as the current activity lets code such as MessageDialogs place a snackbar on
        // this screen.
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onClick(View view) {
        MenuItem item = menuItems.get((int) view.getTag());
        if (item == null) return;
        // Matches on the title resource id; a title with no case does nothing.
        switch (item.getTitle()) {
            case R.string.title_bill_pay:
                // Both bill entries open BillActivity with the same help text. They differ only in
                // the second argument: true here, false for the mobile bill below.
                startActivity(BillActivity.createIntent(this, true, getString(R.string.help_bill_payment), false));
                break;
            case R.string.mobile_bill:
                startActivity(BillActivity.createIntent(this, false, getString(R.string.help_bill_payment), false));
                break;
            case R.string.lable_buy_charge:
                startActivity(SelectChargeActivity.createIntent(this));
                break;
            case R.string.title_cash_transfer:
                startActivity(CardToCardActivity.createIntent(this));
                break;
            case R.string.balance:
                startActivity(BalanceActivity.createIntent(this));
                break;
            case R.string.lable_report:
                startActivity(CardTransactionActivity.createIntent(this));
                break;
            case R.string.iban:
                startActivity(IbanActivity.createIntent(this));
                break;
            case R.string.loan_pay:
                startActivity(LoanActivity.createIntent(this));
                break;
            case R.string.title_charity:
                startActivity(SelectCharityActivity.createIntent(this));
                break;
        }
    }

    /**
     * Asks the gateway for the newest version first: its reply carries the keys of the secure
     * preferences, so the session is read only after it. Offline or on failure the screen goes on
     * with what it has.
     */
    private void checkUpdate(final Bundle savedInstanceState) {
        // One component is built per check and passed on to storeUpdate and onUpdateChecked, so
        // the stored advertisement and the unshown-message lookup use the same repository.
        final AppComponent component = DaggerAppComponent.builder()
                .setRepositoryModule(new RepositoryModule(PostbankApplication.getInstance())).build();
        // Offline, the screen continues with the values stored by earlier runs; a hasUpdate saved
        // as true earlier, for example, still brings up the update dialog.
        if (!NetworkUtils.isConnected()) {
            onUpdateChecked(component, savedInstanceState);
            return;
        }
        updateCall = component.getApi().postUpdate("android", "YOUR_APP_KEY", DeviceInfo.getVersionCode());
        updateCall.enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                // The reply is stored only if the HTTP call succeeded, a body is present and its
                // code is 0. Any other reply still goes on to the home screen and keeps the old
                // stored values.
                if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0) {
                    storeUpdate(component, response.body());
                }
                onUpdateChecked(component, savedInstanceState);
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                // A call cancelled in onDestroy ends here without building a screen for an
                // activity that is already destroyed.
                if (!call.isCanceled()) {
                    onUpdateChecked(component, savedInstanceState);
                }
            }
        });
    }

    /**
     * Order matters: the passcode check runs before the keys are installed, the keys are set
     * before the data migration that needs them, and the lock follows the migration.
     */
    private void storeUpdate(AppComponent component, UpdateResponse update) {
        PreferenceStore preferences = PreferenceStore.getInstance();
        PostbankApplication application = PostbankApplication.getInstance();
        // a passcode readable before the keys came was already asked for when the app came up
        boolean lockAsked = preferences.getString("passcode").length() > 0;
        preferences.putBoolean("hasUpdate", update.shouldShowLink());
        preferences.putBoolean("isUpdate", update.isUpdate());
        preferences.putString("appDownloadLink", update.getLink());
        // The reply's iv and vrl fields become the application's API secret and encryption key for
        // all later reads of the secure preferences.
        application.setApiSecret(update.getIv());
        application.setEncryptionKey(update.getVrl());
        // Migration and card re-encryption run only while updateEncryptedData reads false, and
        // only after the keys above are in place.
        if (!preferences.getBoolean("updateEncryptedData")) {
            preferences.migrateEncryptedData();
            application.createDataService().reencryptCards(null);
        }
        if (!lockAsked) {
            application.onForeground();
        }
        // The advertisement is saved as a message with no callback. onUpdateChecked, which runs
        // right after, may then offer it as the unshown message.
        if (update.getAdvertise() != null) {
            component.getRepository().addMessage(update.getAdvertise(), null);
        }
    }

    /**
     * showHome always runs first. If it redirected and the activity is finishing, no dialogs are
     * shown on it.
     */
    private void onUpdateChecked(final AppComponent component, Bundle savedInstanceState) {
        showHome(savedInstanceState);
        if (isFinishing()) return;
        // hasUpdate may come from this reply or from an earlier run.
        if (PreferenceStore.getInstance().getBoolean("hasUpdate")) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.update_app)
                    .setMessage(R.string.new_version_download)
                    .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(DownloaderActivity.newIntent(MainActivity.this));
                        }
                    })
                    .setNegativeButton(R.string.later, null)
                    .show();
        }
        // The repository answers asynchronously; a null message means there is nothing to show.
        component.getRepository().getUnshownMessage(new MessageRepository.Callback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (message == null) return;
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(message.getTitle())
                        .setMessage(message.getMessage())
                        .setPositiveButton(R.string.got_it, null)
                        .show();
                // Called with true right after the dialog appears.
                component.getRepository().updateShowStatus(true);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the callback's onFailure see isCanceled, so nothing runs after
        // destruction.
        if (updateCall != null) {
            updateCall.cancel();
        }
        super.onDestroy();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }
}
