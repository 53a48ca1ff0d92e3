/*
 * Supplies the shared report tab with a transfer presenter, adapter and filter sheet, and adds
 * source and destination card filters to the date filter. The card values live in this fragment
 * and are reapplied by filterItems every time the base's onResult refilters the loaded transfers.
 */
package ir.quavolio.postbank.modules.report.list;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ir.quavolio.postbank.modules.billing.di.BillingComponent;
import ir.quavolio.postbank.modules.billing.model.TransferRequest;
import ir.quavolio.postbank.modules.billing.ui.TransferPresenter;
import ir.quavolio.postbank.modules.filter.CashTransferFilterFragment;
import ir.quavolio.postbank.modules.report.adapter.TransferReportAdapter;
import ir.quavolio.postbank.modules.reports.CardContract;
import ir.quavolio.postbank.modules.search.filter.PayFilter;
import ir.quavolio.postbank.views.ReportActivity;

import java.util.List;

/**
 * Report tab of card-to-card transfers, filtered by dates and by source and destination card.
 */
public class ReportListFragment extends ReportTabFragment<TransferRequest> implements CardContract.CardView {

    /**
     * Both start empty and are replaced by each CashFilterEvent; they are also handed to the sheet
     * so it reopens with the current choices.
     */
    String initCard = "";
    String destCard = "";

    public static Fragment newInstance() {
        return new ReportListFragment();
    }

    @Override
    public CardContract.CardPresenter createPresenter() {
        // A new billing service is built from its component every time a presenter is created.
        return new TransferPresenter(getActivity(), BillingComponent.builder().build().getBillingService());
    }

    @Override
    protected void loadItems() {
        ((CardContract.CardPresenter) getPresenter()).loadItems();
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<TransferRequest> shownItems) {
        return new TransferReportAdapter(getActivity(), shownItems);
    }

    @Override
    protected List<TransferRequest> filterItems(List<TransferRequest> items, String startDate, String endDate) {
        // Narrows by source card, then by destination card, then by the two dates, each step
        // working on the previous step's result.
        return new PayFilter(items).filterByPan(initCard).filterByDestination(destCard).filter(startDate, endDate).getItems();
    }

    @Override
    protected void showFilterSheet() {
        // Passes the current dates and cards so the sheet opens showing the filter that is in
        // force.
        CashTransferFilterFragment.newInstance(startDate, endDate, initCard, destCard).show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * ReportActivity posts a separate event per tab; this tab answers FilterTab0Event, and only
     * while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterTab(ReportActivity.FilterTab0Event event) {
        onFilterTab();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilter(CashTransferFilterFragment.CashFilterEvent event) {
        // The cards must be stored before onResult, since onResult calls filterItems, which reads
        // these fields.
        initCard = event.getInitCard();
        destCard = event.getDestCard();
        onResult(event.getStartDate(), event.getEndDate());
    }
}
