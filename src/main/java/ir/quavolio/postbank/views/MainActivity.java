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
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }
}
