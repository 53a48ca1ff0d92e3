package ir.quavolio.postbank.modules.report.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hannesdorfmann.mosby.mvp.MvpFragment;

import org.greenrobot.eventbus.EventBus;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.modules.billing.model.BaseRequest;
import ir.quavolio.postbank.modules.reports.ReportListener;
import ir.quavolio.postbank.modules.search.filter.FilterableList;
import ir.quavolio.postbank.widgets.MessageDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * One report tab, as the bill and charity tabs are built: loads the user's operations of one kind,
 * shows today's first, and narrows them to the dates (and the tab's own fields) of its filter
 * sheet. As in those tabs, the presenter calls showLoading when a request starts and
 * showEmptyState when the list is empty.
 */
public abstract class ReportTabFragment<T extends BaseRequest> extends MvpFragment implements ReportListener {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView emptyView, filterDateText;
    LinearLayout retryLayout;
    RecyclerView.Adapter adapter;
    // items keeps every loaded operation, shownItems the filtered ones the adapter shows
    List<T> items, shownItems = new ArrayList<>();
    /**
     * The last applied range, where null means no bound on that side. Subclasses open their filter
     * sheets with these values.
     */
    protected String startDate, endDate;

    protected abstract void loadItems();

    protected abstract RecyclerView.Adapter createAdapter(List<T> shownItems);

    /** The tab's own filters (card, loan number) over the date filter's result. */
    protected List<T> filterItems(List<T> items, String startDate, String endDate) {
        return new FilterableList<T>(items).filter(startDate, endDate).getItems();
    }

    protected abstract void showFilterSheet();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_report_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcl_list);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        retryLayout = (LinearLayout) view.findViewById(R.id.lin_retry);
        emptyView = (TextView) view.findViewById(R.id.txtEmptyView);
        filterDateText = (TextView) view.findViewById(R.id.txt_filter_date);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Retry loads the same way as the first load; the presenter's showLoading then hides this
        // layout again.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadItems();
            }
        });
        loadItems();
    }

    public void showItems(List<T> requests) {
        // A copy, because the filters read items later and the caller's list may change in the
        // meantime.
        items = new ArrayList<>(requests);
        progressBar.setVisibility(View.GONE);
        // The adapter holds shownItems, which onResult refills in place. The list is still empty
        // here.
        adapter = createAdapter(shownItems);
        recyclerView.setAdapter(adapter);
        // Each load resets the range to today. A tab's own fields, such as cards or loan number,
        // keep their values.
        onResult(DateUtils.getCurrentPersianDate(), DateUtils.getCurrentPersianDate());
    }

    /** Shows the loaded operations between the two dates (either may be null: no bound). */
    @Override
    public void onResult(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        // Before the first load, adapter and items are unset, so only the dates are kept for the
        // sheet to open with.
        if (items == null) return;
        shownItems.clear();
        // Always filters from the full list, so widening the range brings operations back.
        shownItems.addAll(filterItems(items, startDate, endDate));
        emptyView.setVisibility(shownItems.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        String today = DateUtils.getCurrentPersianDate();
        // today goes on the left so that a null bound safely falls through to the range text.
        if (today.equals(startDate) && today.equals(endDate)) {
            filterDateText.setText(String.format("%s %s", getString(R.string.report_list), getString(R.string.today)));
        } else {
            filterDateText.setText(String.format("%s %s %s %s %s", getString(R.string.report_list), getString(R.string.in_to_date),
                    startDate == null ? "-" : startDate, getString(R.string.ta), endDate == null ? "-" : endDate));
        }
    }

    /** The filter icon of this tab: its sheet, once the operations have loaded. */
    protected void onFilterTab() {
        // items is non-null only after showItems. A tab that is still loading or failed shows the
        // connection error instead of the sheet.
        if (items != null) {
            showFilterSheet();
        } else {
            showError(getString(R.string.error_check_internet_connection));
        }
    }

    public void showError(String error) {
        MessageDialogs.show(null, error);
    }

    /** An empty report: shown as an empty list, so its filter still opens as on the bill and charity tabs. */
    public void showEmptyState() {
        // showItems sets items to an empty list. onFilterTab then opens the sheet, and onResult
        // shows emptyView because shownItems is empty.
        showItems(new ArrayList<T>());
    }

    public void showRetry() {
        progressBar.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        // Hides the retry and empty views so only the spinner shows while loading.
        retryLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must stay paired with the unregister in onStop: EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
