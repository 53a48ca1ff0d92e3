/*
 * Narrows a list of transfer requests in place by exact card number or destination, on top of the
 * date filtering in FilterableList. Each method replaces the held items and returns this, so
 * chained calls narrow the list step by step.
 */
package ir.quavolio.postbank.modules.search.filter;

import ir.quavolio.postbank.modules.billing.model.TransferRequest;

import java.util.ArrayList;
import java.util.List;

public class PayFilter extends FilterableList<TransferRequest> {
    public PayFilter(List<TransferRequest> items) {
        super(items);
    }

    /**
     * An empty query keeps all items. Otherwise only items whose pan equals the query exactly
     * remain.
     */
    public PayFilter filterByPan(String query) {
        List<TransferRequest> result = new ArrayList<>();
        if(query.length() >0) {
            for (TransferRequest item : items) {
                if (item.getPan().equals(query)) {
                    result.add(item);
                }
            }
            this.setItems(result);
        }
        return this;
    }

    /**
     * Matches the destination field exactly. An empty destination keeps all items.
     */
    public PayFilter filterByDestination(String destination) {
        // The result list is built from the current items, so it also respects any earlier
        // filterByPan or date filter.
        List<TransferRequest> result = new ArrayList<>();
        if(destination.length() > 0) {
            for (TransferRequest item : items){
                if(item.getDestination().equals(destination)){
                    result.add(item);
                }
            }
            this.setItems(result);
        }
        return this;
    }
}
