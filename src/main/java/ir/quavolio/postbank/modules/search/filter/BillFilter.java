/*
 * Narrows a list of bill payment requests in place by exact bill id or pay id, on top of the date
 * filtering in FilterableList. Each method replaces the held items and returns this, so calls can
 * be chained and each one narrows the result of the previous one.
 */
package ir.quavolio.postbank.modules.search.filter;

import ir.quavolio.postbank.modules.billing.model.PayBillRequest;

import java.util.ArrayList;
import java.util.List;

public class BillFilter extends FilterableList<PayBillRequest> {
    public BillFilter(List<PayBillRequest> items) {
        super(items);
    }

    /**
     * An empty query leaves the items unchanged. Otherwise only items whose bill id equals the
     * query exactly are kept.
     */
    public BillFilter filterByBillId(String query) {
        List<PayBillRequest> result = new ArrayList<>();
        if(query.length() > 0) {
            for (PayBillRequest item :items) {
                if(item.getBillId().equals(query)) {
                    result.add(item);
                }
            }
            this.setItems(result);
       }
        return this;
    }

    /**
     * Matches the pay id exactly. Items with a null pay id are skipped.
     */
    public BillFilter filterByPayId(String payId) {
        if (payId.length() > 0) {
            List<PayBillRequest> result = new ArrayList<>();
            for (PayBillRequest billRequest : items) {
                // If reading an item throws, the stack trace is printed and that item is left out
                // instead of aborting the whole filter.
                try {
                    if (billRequest.getPayId() != null && billRequest.getPayId().equals(payId)) {
                        result.add(billRequest);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            this.setItems(result);
        }
        return this;
    }
}
