/*
 * Supplies the shared report tab with a mobile top-up presenter, adapter and date filter sheet. It
 * keeps the base's date-only filterItems. ReportFilterEvent results are passed straight to
 * onResult, which refilters the loaded top-ups and updates the heading.
 */
package ir.quavolio.postbank.modules.report.view.list;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ir.quavolio.postbank.modules.billing.di.BillingComponent;
import ir.quavolio.postbank.modules.billing.model.MobileTopUpRequest;
import ir.quavolio.postbank.modules.billing.ui.MobileTopUpPresenter;
import ir.quavolio.postbank.modules.filter.ReportFilterFragment;
import ir.quavolio.postbank.modules.report.adapter.TopupReportAdapter;
import ir.quavolio.postbank.modules.report.list.ReportTabFragment;
import ir.quavolio.postbank.modules.reports.TopupContract;
import ir.quavolio.postbank.views.ReportActivity;

import java.util.List;

/**
 * Report tab of direct mobile top-ups, filtered by dates.
 */
public class ThirdTabReportFragment extends ReportTabFragment<MobileTopUpRequest> implements TopupContract.TopupView {

    public static Fragment newInstance() {
        return new ThirdTabReportFragment();
    }

    @Override
    public TopupContract.TopupPresenter createPresenter() {
        // Builds a new billing service from its component for the presenter.
        return new MobileTopUpPresenter(getActivity(), BillingComponent.builder().build().getBillingService());
    }

    @Override
    protected void loadItems() {
        ((TopupContract.TopupPresenter) getPresenter()).loadItems();
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<MobileTopUpRequest> shownItems) {
        return new TopupReportAdapter(getActivity(), shownItems);
    }

    @Override
    protected void showFilterSheet() {
        // Opens the sheet with the dates now in force as its starting values.
        ReportFilterFragment.newInstance(startDate, endDate).show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Answers FilterTab2Event, the third tab's filter icon, while registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterTab(ReportActivity.FilterTab2Event event) {
        onFilterTab();
    }

    /**
     * ReportFilterEvent is handled by no other tab shown here, so results from this sheet update
     * only this tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilter(ReportFilterFragment.ReportFilterEvent event) {
        onResult(event.getStartDate(), event.getEndDate());
    }
}
