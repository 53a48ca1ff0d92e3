/*
 * Shows operator requests loaded through TopUpPresenter in a list filtered by date range, with
 * loading, retry and empty states. onViewCreated binds the views, sets a linear layout and
 * triggers the first load. The CharityView methods below switch between progress bar, retry row,
 * empty text and list. showItems keeps the full result in items, shows it through a
 * CharityReportAdapter and narrows it to today. New ranges arrive later as DateRangeEvent over
 * EventBus, which the fragment receives only between onStart and onStop. The filter field carries
 * the active range, feeds the header text and must be set before the filter dialog can open.
 */
package ir.quavolio.postbank.modules.report.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.reports.CharityContract;
import ir.quavolio.postbank.modules.billing.di.BillingComponent;
import ir.quavolio.postbank.modules.billing.model.OperatorRequest;
import ir.quavolio.postbank.modules.search.filter.FilterableList;
import ir.quavolio.postbank.modules.billing.ui.TopUpPresenter;
import ir.quavolio.postbank.modules.filter.ReportFilterDialog;
import ir.quavolio.postbank.modules.report.adapter.CharityReportAdapter;
import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.views.ReportActivity;
import ir.quavolio.postbank.widgets.MessageDialogs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists operator requests through CharityReportAdapter, filtered only by date range.
 */
public class TransferReportFragment extends com.hannesdorfmann.mosby.mvp.MvpFragment implements CharityContract.CharityView {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView emptyView, filterDateText;
    LinearLayout retryLayout;
    CharityReportAdapter adapter;
    /**
     * Null until showItems or showEmptyState first runs. Each DateRangeEvent replaces it.
     */
    private ReportFilterDialog.DateRangeEvent filter;
    // shownItems holds the filtered requests shown by the adapter, items keeps every loaded one
    List<OperatorRequest> shownItems, items;

    public static Fragment newInstance() {
        return new TransferReportFragment();
    }

    /**
     * Reloads through the presenter. It is called once per view creation and on each retry tap.
     */
    private void retry(){
        ((CharityContract.CharityPresenter) getPresenter()).loadItems();
    }

    private void setupList(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setupRetry(){
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    private void updateFilterText() {
        // Today is shown when the start equals today's Persian date and the end ends with it.
        // Otherwise the header spells out start and end. filter must already be set, and showItems
        // and onMessageEvent both assign it just before calling this.
        if (filter.getStartDate().equals(DateUtils.getCurrentPersianDate()) && filter.getEndDate().endsWith(DateUtils.getCurrentPersianDate())) {
            filterDateText.setText(String.format("%s %s",
                    getString(R.string.report_list),
                    getString(R.string.today)
            ));
        } else {
            filterDateText.setText(String.format("%s %s %s %s %s",
                    getString(R.string.report_list),
                    getString(R.string.in_to_date),
                    filter.getStartDate(), getString(R.string.ta), filter.getEndDate()
            ));
        }
    }

    private void bindViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.rcl_list);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        retryLayout = (LinearLayout) v.findViewById(R.id.lin_retry);
        emptyView = (TextView) v.findViewById(R.id.txtEmptyView);
        filterDateText = (TextView) v.findViewById(R.id.txt_filter_date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_report_list,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the list and retry row are set up, and both exist before the load
        // is requested.
        bindViews(view);
        setupList();
        setupRetry();
        retry();
    }

    /**
     * A no-op until showItems has assigned shownItems. items is only read here, so each call filters
     * the full loaded set again.
     */
    public void filter(String startDate, String endDate) {
        if (this.shownItems == null || this.items == null)
            return;
        // Clearing first leaves shownItems holding only this call's matches. For example, 10
        // loaded requests with 3 in range leave exactly 3 shown.
        shownItems.clear();
        FilterableList filterableList = new FilterableList(items);

        // FilterableList is rebuilt over the full items on each call, so widening the range brings
        // back entries an earlier, narrower range hid.
        List<OperatorRequest> filtered = filterableList.filter(startDate, endDate).getItems();

        shownItems.addAll(filtered);

        // No matching entries leads to showEmptyState, which shows the empty view.
        if (shownItems.size() == 0)
            showEmptyState();
        else
            emptyView.setVisibility(View.GONE);

        // The adapter wraps shownItems directly, so notifying it is enough to redraw. filter only
        // reaches this step after showItems has set adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showItems(List<OperatorRequest> requests) {
        // items keeps a copy of the results. shownItems becomes the presenter's list, which the
        // adapter shows and filter rewrites.
        items.clear();
        items.addAll(requests);
        shownItems = requests;
        // The adapter is created before filter runs, because filter notifies it at the end.
        adapter = new CharityReportAdapter(getActivity(), shownItems);
        progressBar.setVisibility(View.GONE);

        recyclerView.setAdapter(adapter);
        // The list starts with today only. If nothing falls on today, showEmptyState runs and,
        // with filter still null, seeds the same today range.
        filter(DateUtils.getCurrentPersianDate(), DateUtils.getCurrentPersianDate());

        // Each new load resets the range to today, dropping any range an earlier event set.
        filter = new ReportFilterDialog.DateRangeEvent(DateUtils.getCurrentPersianDate(), DateUtils.getCurrentPersianDate());

        updateFilterText();
    }

    public CharityContract.CharityPresenter createPresenter() {
        // Builds a fresh BillingComponent for each presenter and passes its billing service with
        // the activity.
        return new TopUpPresenter(getActivity(), BillingComponent.builder().build().getBillingService());
    }

    @Override
    public void showEmptyState() {
        // Seeding here lets the filter dialog open even when the first result is empty.
        if (filter == null) {
            filter = new ReportFilterDialog.DateRangeEvent(DateUtils.getCurrentPersianDate(), DateUtils.getCurrentPersianDate());
        }
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not retained across configuration changes. A recreated fragment starts
        // with empty items and a null filter and loads again.
        setHasOptionsMenu(true);
        // shownItems stays null here, so filter() does nothing before the first showItems.
        items = new ArrayList<>();
    }

    @Override
    public void showError(String error) {
        MessageDialogs.show(null, error);
    }

    @Override
    public void showRetry() {
        progressBar.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Any exception from register, such as one for a subscriber already registered, is
            // discarded so onStart carries on.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While the fragment is stopped, range events are not delivered to it.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showLoading() {
        retryLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReportFilterDialog.DateRangeEvent event) {
        // The range is stored first so that updateFilterText reads the new dates.
        filter = event;
        filter(filter.getStartDate(), filter.getEndDate());

        updateFilterText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showFilterDialog(ReportActivity.FilterTab5Event event) {
        // Before the first result or empty state there is no range, so the user sees the
        // connection error instead of the dialog.
        if (filter != null) {
            // The dialog is prefilled with the current start and end dates and shown with an empty
            // tag.
            ReportFilterDialog.newInstance(filter.getStartDate(), filter.getEndDate()).show(getActivity().getSupportFragmentManager(), "");
        } else {
            showError(getString(R.string.error_check_internet_connection));
        }
    }
}
