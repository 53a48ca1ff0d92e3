/*
 * Shows the title bar and a version line built from the string resource and the version name
 * DeviceInfo returns.
 */
package ir.quavolio.postbank.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.widgets.TitleBar;
import ir.quavolio.postbank.session.DeviceInfo;

/**
 * About the app: its name and version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TitleBar.setup(this, getString(R.string.main_menu_about_us), null);
        ((TextView) findViewById(R.id.txt_version)).setText(getString(R.string.version, DeviceInfo.getVersionName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the application's current activity whenever it comes to the
        // front.
        PostbankApplication.getInstance().setCurrentActivity(this);
    }
}
