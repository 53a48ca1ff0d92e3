/*
 * Narrows a list of loan requests in place by exact loan number, extending the date filtering in
 * FilterableList.
 */
package ir.quavolio.postbank.modules.search.filter;

import ir.quavolio.postbank.modules.billing.model.LoanRequest;

import java.util.ArrayList;
import java.util.List;

public class ChequeFilter extends FilterableList<LoanRequest> {
    public ChequeFilter(List<LoanRequest> items) {
        super(items);
    }

    /**
     * An empty query leaves the items unchanged. Otherwise only exact loan number matches are
     * kept, and this is returned for chaining.
     */
    public ChequeFilter filterByLoanNumber(String query) {
        List<LoanRequest> result = new ArrayList<>();
        if(query.length() > 0) {
            for (LoanRequest item : items) {
                if (item.getLoanNumber().equals(query)) {
                    result.add(item);
                }
            }
            this.setItems(result);
        }
        return this;
    }
}
