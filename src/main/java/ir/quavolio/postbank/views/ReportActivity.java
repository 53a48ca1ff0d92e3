/*
 * Shows the report pages in a tabbed pager and turns a tap on the filter icon into an EventBus
 * event for the page currently shown. The pager adapter supplies the pages and their tabs; this
 * activity only picks the event type from the current index. The six event classes carry no data,
 * so subscribers tell them apart by type alone.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.HelpDialog;
import ir.quavolio.postbank.modules.report.adapter.ReportPagerAdapter;

public class ReportActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView closeImage;
    TextView titleText;
    ImageView helpImage;
    ImageView filterImage;

    /**
     * Created once in onCreate, from this activity and its support fragment manager.
     */
    ReportPagerAdapter pagerAdapter;

    public static Intent createIntent(Context context) {
        return new Intent(context, ReportActivity.class);
    }

    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        closeImage = (ImageView) findViewById(R.id.img_close);
        helpImage = (ImageView) findViewById(R.id.img_help);
        filterImage = (ImageView) findViewById(R.id.img_filter);
        titleText = (TextView) findViewById(R.id.txt_app_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        bindViews();
        titleText.setText(R.string.main_menu_report);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pagerAdapter = new ReportPagerAdapter(ReportActivity.this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page within five of the current one created, so when starting at index 5,
        // pages 0 to 5 all stay created.
        viewPager.setOffscreenPageLimit(5);
        // Must follow setAdapter, because the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the page at index 5, the last position the filter switch handles.
        viewPager.setCurrentItem(5);
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HelpDialog(ReportActivity.this,getString(R.string.help_report)).show();
            }
        });

        // each tab listens for its own filter event
        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only indexes 0 to 5 post an event, and any other index posts nothing. Events go
                // to the default bus, so a subscriber must be registered there to receive them.
                switch (viewPager.getCurrentItem()){
                    case 0:
                        EventBus.getDefault().post(new FilterTab0Event());
                        break;
                    case 1:
                        EventBus.getDefault().post(new FilterTab1Event());
                        break;
                    case 2:
                        EventBus.getDefault().post(new FilterTab2Event());
                        break;
                    case 3:
                        EventBus.getDefault().post(new FilterTab3Event());
                        break;
                    case 4:
                        EventBus.getDefault().post(new FilterTab4Event());
                        break;
                    case 5:
                        EventBus.getDefault().post(new FilterTab5Event());
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    /**
     * Inner (non-static) classes, so each instance needs an enclosing ReportActivity; only the
     * type matters to a subscriber.
     */
    public class FilterTab0Event {
    }

    public class FilterTab1Event {
    }

    public class FilterTab2Event {
    }

    public class FilterTab3Event {
    }

    public class FilterTab4Event {
    }

    public class FilterTab5Event {
    }
}
