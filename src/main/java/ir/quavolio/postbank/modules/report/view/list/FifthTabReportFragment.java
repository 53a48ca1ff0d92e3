/*
 * Supplies the shared report tab with a loan presenter, a loan adapter and a loan filter sheet,
 * and narrows the loaded instalments by loan number as well as by date. The loan number is held
 * here and is read by filterItems each time the base refilters, so a new filter event takes effect
 * through onResult.
 */
package ir.quavolio.postbank.modules.report.view.list;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ir.quavolio.postbank.modules.billing.di.BillingComponent;
import ir.quavolio.postbank.modules.billing.model.LoanRequest;
import ir.quavolio.postbank.modules.billing.ui.LoanPresenter;
import ir.quavolio.postbank.modules.filter.LoanFilterFragment;
import ir.quavolio.postbank.modules.report.adapter.LoanReportAdapter;
import ir.quavolio.postbank.modules.report.list.ReportTabFragment;
import ir.quavolio.postbank.modules.reports.LoanContract;
import ir.quavolio.postbank.modules.search.filter.ChequeFilter;
import ir.quavolio.postbank.views.ReportActivity;

import java.util.List;

/**
 * Report tab of paid loan instalments, filtered by dates and loan number.
 */
public class FifthTabReportFragment extends ReportTabFragment<LoanRequest> implements LoanContract.LoanView {

    /**
     * Starts empty and is replaced by each LoanFilterEvent; it is also passed to the sheet so the
     * sheet reopens with it.
     */
    String loanNumber = "";

    public static Fragment newInstance() {
        return new FifthTabReportFragment();
    }

    @Override
    public LoanContract.LoanPresenter createPresenter() {
        // Builds a fresh billing service from its component for this presenter.
        return new LoanPresenter(getActivity(), BillingComponent.builder().build().getBillingService());
    }

    @Override
    protected void loadItems() {
        ((LoanContract.LoanPresenter) getPresenter()).loadItems();
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<LoanRequest> shownItems) {
        return new LoanReportAdapter(getActivity(), shownItems);
    }

    @Override
    protected List<LoanRequest> filterItems(List<LoanRequest> items, String startDate, String endDate) {
        // Loan items pass through ChequeFilter: the loan-number filter runs first, then the date
        // range on what remains.
        return new ChequeFilter(items).filterByLoanNumber(loanNumber).filter(startDate, endDate).getItems();
    }

    @Override
    protected void showFilterSheet() {
        // The sheet gets the current dates and loan number as its starting values.
        LoanFilterFragment.newInstance(startDate, endDate, loanNumber).show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Reacts to the fifth tab's filter icon event posted by ReportActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterTab(ReportActivity.FilterTab4Event event) {
        onFilterTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilter(LoanFilterFragment.LoanFilterEvent event) {
        // The loan number has to be set before onResult, because onResult calls filterItems, which
        // reads it.
        loanNumber = event.getLoanNumber();
        onResult(event.getStartDate(), event.getEndDate());
    }
}
