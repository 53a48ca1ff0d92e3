/*
 * Supplies the shared report tab with a PIN presenter, adapter and date-only filter sheet. It does
 * not override filterItems, so the base filters by the two dates alone. Filter results come back
 * as a FilterResult event and are passed straight to onResult.
 */
package ir.quavolio.postbank.modules.report.view.list;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ir.quavolio.postbank.modules.billing.di.BillingComponent;
import ir.quavolio.postbank.modules.billing.model.PinRequest;
import ir.quavolio.postbank.modules.billing.ui.PinPresenter;
import ir.quavolio.postbank.modules.report.adapter.PinReportAdapter;
import ir.quavolio.postbank.modules.report.list.ReportTabFragment;
import ir.quavolio.postbank.modules.report.view.ReportFilterDialogFragment;
import ir.quavolio.postbank.modules.reports.PinContract;
import ir.quavolio.postbank.views.ReportActivity;

import java.util.List;

/**
 * Report tab of bought PIN charges, filtered by dates.
 */
public class FourthTabReportFragment extends ReportTabFragment<PinRequest> implements PinContract.PinView {

    public static Fragment newInstance() {
        return new FourthTabReportFragment();
    }

    @Override
    public PinContract.PinPresenter createPresenter() {
        // A fresh billing service is built from its component for this presenter.
        return new PinPresenter(getActivity(), BillingComponent.builder().build().getBillingService());
    }

    @Override
    protected void loadItems() {
        ((PinContract.PinPresenter) getPresenter()).loadItems();
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<PinRequest> shownItems) {
        return new PinReportAdapter(getActivity(), shownItems);
    }

    @Override
    protected void showFilterSheet() {
        // The sheet starts from the dates currently applied.
        ReportFilterDialogFragment.newInstance(startDate, endDate).show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Answers FilterTab3Event only; none of the other tabs shown here subscribes to this event
     * type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterTab(ReportActivity.FilterTab3Event event) {
        onFilterTab();
    }

    /**
     * FilterResult is subscribed to by no other tab shown here, so this sheet's dates reach only
     * this tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilter(ReportFilterDialogFragment.FilterResult event) {
        onResult(event.getStartDate(), event.getEndDate());
    }
}
