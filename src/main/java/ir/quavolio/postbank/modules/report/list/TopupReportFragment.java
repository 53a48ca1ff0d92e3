/*
 * Shows a list of bill payment requests loaded through BillsPresenter, with loading, retry and
 * empty states, and lets the user narrow it by bill id, pay id and date range. onViewCreated binds
 * the views and asks the presenter to load. The BillView methods below then switch between
 * progress bar, retry row, empty text and list. showItems stores the full result, installs a
 * BillsReportAdapter and applies a today-only filter. Later criteria arrive as BillFilterEvent
 * over EventBus, which is registered only between onStart and onStop. The filter field holds the
 * active criteria, feeds the header text and gates opening the filter dialog.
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
import ir.quavolio.postbank.modules.reports.BillContract;
import ir.quavolio.postbank.modules.billing.di.BillingComponent;
import ir.quavolio.postbank.modules.billing.model.PayBillRequest;
import ir.quavolio.postbank.modules.search.filter.BillFilter;
import ir.quavolio.postbank.modules.billing.ui.BillsPresenter;
import ir.quavolio.postbank.modules.filter.BillFilterDialog;
import ir.quavolio.postbank.modules.report.adapter.BillsReportAdapter;
import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.views.ReportActivity;
import ir.quavolio.postbank.widgets.MessageDialogs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopupReportFragment extends com.hannesdorfmann.mosby.mvp.MvpFragment implements BillContract.BillView{

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView emptyView, filterDateText;
    LinearLayout retryLayout;
    BillsReportAdapter adapter;
    /**
     * Active criteria. It is null until showItems or showEmptyState first runs and is replaced by
     * each BillFilterEvent.
     */
    BillFilterDialog.BillFilterEvent filter;
    // items keeps every loaded request, shownItems holds the filtered ones shown by the adapter
    List<PayBillRequest> items, shownItems;

    public static Fragment newInstance() {
        return new TopupReportFragment();
    }

    /**
     * Asks the presenter to load again. It runs on each view creation and on every tap of the
     * retry row.
     */
    private void retry(){
        ((BillContract.BillPresenter) getPresenter()).loadItems();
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
        // The header says today only when the start equals today's Persian date and the end date
        // ends with it. Any other range prints start and end between the range labels. filter must
        // already be set, and both callers assign it just before calling this.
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
        // Views are bound before setupList and setupRetry use them, and before retry, because the
        // view callbacks touch progressBar, the list and the empty view.
        bindViews(view);
        setupList();
        setupRetry();
        retry();
    }

    /**
     * Returns early until showItems has run, because shownItems is null before then. items is never
     * changed here, so each call filters again from the full loaded set.
     */
    public void filter(String startDate, String endDate, String billId, String payId) {
        if (this.shownItems == null || this.items == null)
            return;
        // Clearing first leaves shownItems holding only this call's matches. For example, 10
        // loaded requests with 3 matching leave exactly 3 shown.
        shownItems.clear();
        BillFilter filter = new BillFilter(items);

        // Criteria are applied in the order bill id, pay id, date range, on a BillFilter built
        // over the full loaded list.
        List<PayBillRequest> filtered = filter.filterByBillId(billId).filterByPayId(payId).filter(startDate, endDate).getItems();

        shownItems.addAll(filtered);

        // An empty result goes through showEmptyState, which shows the empty view and seeds a default
        // filter if none exists.
        if (shownItems.size() == 0)
            showEmptyState();
        else
            emptyView.setVisibility(View.GONE);

        // The adapter wraps shownItems directly, so one notify redraws it with the new contents.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showItems(List<PayBillRequest> requests) {
        // items gets its own copy of the results. shownItems is then the presenter's list, and the
        // adapter shows it and filter rewrites it.
        items.clear();
        items.addAll(requests);
        shownItems = requests;
        progressBar.setVisibility(View.GONE);
        adapter = new BillsReportAdapter(getActivity(), shownItems);

        recyclerView.setAdapter(adapter);
        // This runs before the filter field is set. On an empty result, showEmptyState seeds the
        // same today range that the next step assigns anyway.
        filter(DateUtils.getCurrentPersianDate(), DateUtils.getCurrentPersianDate(), "", "");

        // This overwrites any criteria from an earlier event, so each fresh load resets the list
        // to today with no bill or pay id.
        filter = new BillFilterDialog.BillFilterEvent("", "", DateUtils.getCurrentPersianDate(), DateUtils.getCurrentPersianDate());

        updateFilterText();
    }

    @Override
    public void showError(String error) {
        MessageDialogs.show(null, error);
    }

    public BillContract.BillPresenter createPresenter() {
        // A new BillingComponent is built for each presenter, and its billing service is passed
        // along with the activity.
        return new BillsPresenter(getActivity(), BillingComponent.builder().build().getBillingService());
    }

    @Override
    public void showEmptyState() {
        // Seeding a today range here lets the filter dialog open even when the first load came
        // back empty.
        if (filter == null) {
            filter = new BillFilterDialog.BillFilterEvent("", "", DateUtils.getCurrentPersianDate(), DateUtils.getCurrentPersianDate());
        }
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so items, filter and the adapter carry
        // over. onViewCreated still runs for the new view and reloads.
        setRetainInstance(true);
        // shownItems is not created here, so filter() stays a no-op until showItems assigns it.
        items = new ArrayList<>();
    }


    @Override
    public void showRetry() {
        progressBar.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        retryLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception from register, such as EventBus rejecting a subscriber that is already
        // registered, is dropped so onStart continues.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While the fragment is stopped, filter events are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillFilterDialog.BillFilterEvent event) {
        // The event is stored as the new criteria first, so updateFilterText and any later dialog
        // use it.
        filter = event;
        filter(filter.getStartDate(), filter.getEndDate(), filter.getBillId(), filter.getPayId());

        updateFilterText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showFilterDialog(ReportActivity.FilterTab1Event event) {
        // filter is still null until showEmptyState or showItems has run, so the user gets a
        // connection error instead of the dialog.
        if (filter != null) {
            // The dialog opens prefilled with the current dates, bill id and pay id.
            BillFilterDialog dialog = BillFilterDialog.newInstance(filter.getStartDate(), filter.getEndDate(), filter.getBillId(), filter.getPayId());
            dialog.show(getActivity().getSupportFragmentManager(), "");
        } else {
            showError(getString(R.string.error_check_internet_connection));
        }
    }
}
