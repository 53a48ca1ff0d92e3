package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.menu.adapter.MenuAdapter;
import ir.quavolio.postbank.modules.menu.model.MenuItem;
import ir.quavolio.postbank.session.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher and home screen: the service menu and the drawer. Without a session it sends the user
 * to sign-up; a new account that has not given its inviter's code goes to that step first.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    DrawerLayout drawerLayout;
    List<MenuItem> menuItems;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore preferences = PreferenceStore.getInstance();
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
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.drawer_content, new DrawerFragment()).commit();
        }
        menuItems = createMenuItems();
        RecyclerView menuList = (RecyclerView) findViewById(R.id.rcl_list);
        menuList.setLayoutManager(new GridLayoutManager(this, 3));
        menuList.setAdapter(new MenuAdapter(menuItems, this));
    }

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
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onClick(View view) {
        MenuItem item = menuItems.get((int) view.getTag());
        if (item == null) return;
        switch (item.getTitle()) {
            case R.string.title_bill_pay:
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

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }
}
