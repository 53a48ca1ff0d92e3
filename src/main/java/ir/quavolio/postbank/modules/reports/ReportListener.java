package ir.quavolio.postbank.modules.reports;

/**
 * Callback that hands back a key together with its sign value.
 */
public interface ReportListener {

    void onResult(String key, String sign);
}
