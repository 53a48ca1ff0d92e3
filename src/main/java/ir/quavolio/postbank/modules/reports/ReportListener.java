package ir.quavolio.postbank.modules.reports;

/**
 * Callback that hands a report page the date range to show.
 */
public interface ReportListener {

    void onResult(String startDate, String endDate);
}
