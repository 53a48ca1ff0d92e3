/*
 * Holds a list of requests and narrows it in place; each filter call replaces the contents of the
 * same list object. filter() keeps only items whose date falls on or between the given bounds. The
 * comparison works on year, month and day parts through DateUtils.
 */
package ir.quavolio.postbank.modules.search.filter;

import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.modules.billing.model.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class FilterableList<T extends BaseRequest> {
    /**
     * This is always the list filled in the constructor. setItems clears and refills it, so a list
     * obtained earlier from getItems reflects later filtering.
     */
    List<T> items = new ArrayList<>();

    public FilterableList(List<T> items) {
        this.items.addAll(items);
    }

    /**
     * The result is collected separately and copied in after the loop, because list is the items
     * field itself and must not change while it is being iterated.
     */
    private void applyFilter(List<T> list, String[] startDate, String[] endDate) {
        List<T> result = new ArrayList<>();
        for(T item : list) {
            String[] singleTerms = splitTerms(item.getDate());
            if(DateUtils.isOnOrAfter(startDate, singleTerms) && DateUtils.isOnOrBefore(endDate, singleTerms)) {
                result.add(item);
            }
        }
        setItems(result);
    }

    // Takes the date part before the first space and splits it at '-'
    private String[] splitTerms(String s) {
        // For example, "1398-01-05 12:30" becomes ["1398", "01", "05"]. A null or empty string
        // gives null instead of an array.
        return (s != null && s.length() > 0) ? s.split(" ")[0].split("-") : null;
    }

    /**
     * The raw return type means a call to a subclass method after filter() needs a cast.
     */
    public FilterableList filter(String startDate, String endDate) {
        String[] startDateTerms = splitTerms(startDate);
        String[] endDateTerms = splitTerms(endDate);
        applyFilter(items, startDateTerms, endDateTerms);
        return this;
    }

    public List<T> getItems() {
        return this.items;
    }

    protected void setItems(List<T> result) {
        this.items.clear();
        this.items.addAll(result);
    }
}
