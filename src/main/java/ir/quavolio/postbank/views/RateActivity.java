/*
 * Shows the user's points as a list fetched through the presenter, which answers through
 * showLoading, hideLoading, showPoints and showError. The spinner, the retry row and the list
 * share the screen. An error hides the spinner and shows the retry row with a toast, and tapping
 * the row requests the points again. The first request is made at the end of onCreate, once the
 * views and listeners are ready.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.hannesdorfmann.mosby.mvp.MvpActivity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.points.PointsContract;
import ir.quavolio.postbank.modules.points.adapter.PointsAdapter;
import ir.quavolio.postbank.modules.points.data.PointItem;
import ir.quavolio.postbank.modules.points.data.injection.component.DaggerPointsComponent;
import ir.quavolio.postbank.modules.points.presenter.PointsPresenterImpl;

import java.util.List;

public class RateActivity extends MvpActivity<PointsContract.PointsView, PointsContract.PointsPresenter> implements PointsContract.PointsView {

    ImageView helpImage;

    ImageView closeImage;

    LinearLayout retryLayout;

    ProgressBar progressBar;

    RecyclerView ratesList;

    public static Intent createIntent(Context context) {
        return new Intent(context, RateActivity.class);
    }

    private void bindViews() {
        helpImage = (ImageView) findViewById(R.id.img_help);
        closeImage = (ImageView) findViewById(R.id.img_close);
        retryLayout = (LinearLayout) findViewById(R.id.lin_retry);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        ratesList = (RecyclerView) findViewById(R.id.rcl_list);
    }

    private void setupRetry() {
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showError shows the retry row; showLoading hides it again.
                getPresenter().loadPoints();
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

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        // Hides the spinner here too, so the retry row appears alone whether or not hideLoading is
        // also called.
        progressBar.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPoints(List<PointItem> pointItems) {
        progressBar.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        // Each call installs a new layout manager and adapter, so a later load replaces the list
        // instead of adding to it.
        ratesList.setLayoutManager(new LinearLayoutManager(this));
        ratesList.setAdapter(new PointsAdapter(this,pointItems));
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_2);
        bindViews();
        setupRetry();
        setupCloseButton();
        // Help is not offered on this screen.
        helpImage.setVisibility(View.GONE);
        // Runs after bindViews and setupRetry, so the callbacks find their views and a failure can
        // be retried.
        getPresenter().loadPoints();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public PointsContract.PointsPresenter createPresenter() {
        // The presenter gets this view and the points service from a newly built component.
        return new PointsPresenterImpl(this, DaggerPointsComponent.builder()
                .build().pointsService());
    }
}
