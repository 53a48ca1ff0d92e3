/*
 * Drives the deposit-number lookup screen. loadItems reads stored deposit-number entries from the
 * repository and hands them to the view. search checks attachment and connectivity, shows loading,
 * and posts the number with credentials from PreferenceStore to IbanService. The asynchronous
 * IbanCallback hides loading, then either saves the number and shows the IBAN, or sends an error
 * through DialogHelper with a ServerErrorHandler that forwards it to the view. Every callback
 * rechecks isViewAttached because the view may detach while a request is pending.
 */
package ir.quavolio.postbank.modules.autocomplete.presenter;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.modules.autocomplete.AutoCompleteContract;
import ir.quavolio.postbank.modules.iban.IbanResponse;
import ir.quavolio.postbank.modules.iban.IbanService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoCompletePresenterImpl extends MvpBasePresenter<AutoCompleteContract.AutoCompleteView>
        implements AutoCompleteContract.AutoCompletePresenter {
    DataSource.DataService repository;
    IbanService ibanService;
    Activity activity;

    public AutoCompletePresenterImpl(Activity activity, IbanService ibanService,
                                     DataSource.DataService repository) {
        this.activity = activity;
        this.ibanService = ibanService;
        this.repository = repository;
    }

    private boolean isValid(String text) {
        return true;
    }

    /**
     * Stores the number as a deposit-number entry so later loadItems calls offer it; the presenter
     * passes no callback and so does not react to the save result.
     */
    private void saveRecentItem(String text) {
        repository.saveItem(new AutoCompeteItem(text, AutoCompeteItem.TYPE_DEPOSIT_NUMBER), null);
    }

    /**
     * When offline this shows the connection error on the view as a side effect, so callers must
     * make sure a view is attached before calling it.
     */
    private boolean checkInternetConnection() {
        if (NetworkUtils.isConnected()) {
            return true;
        } else {
            getView().showError(activity.getString(R.string.error_check_internet_connection));
            return false;
        }
    }

    @Override
    public void loadItems() {
        repository.loadByType(AutoCompeteItem.TYPE_DEPOSIT_NUMBER, new DataSource.ResultCallback<List<? extends AutoCompeteItem>>() {
            @Override
            public void onSuccess(List<? extends AutoCompeteItem> items) {
                if (isViewAttached()) {
                    // The raw cast lets a wildcard list of AutoCompeteItem subtypes pass where the
                    // view expects List<AutoCompeteItem>.
                    getView().showItems((List) items);
                }
            }

            @Override
            public void onError(Exception cause) {

            }
        });
    }

    @Override
    public void search(String text) {
        // isViewAttached comes first so checkInternetConnection, which calls getView(), runs only
        // with a view present; the && short-circuits, so being offline stops the search before
        // validation.
        if (isViewAttached() && checkInternetConnection() && isValid(text)) {
            getView().showLoading();
            // The request runs asynchronously; the callback keeps the typed number so the saved
            // entry and the shown result use the exact text that was sent.
            ibanService.requestDepositIban(PreferenceStore.getInstance().getString("username"),
                    PreferenceStore.getInstance().getString("jetToken"),
                    PreferenceStore.getInstance().getString("deviceId"),
                    "YOUR_APP_KEY",
                    text)
                    .enqueue(new IbanCallback(text));
        }
    }

    public class ServerErrorHandler extends ErrorHandler {

        public ServerErrorHandler(Activity activity) {
            // Each handler gets its own data service from the application rather than reusing the
            // presenter's repository.
            super(activity, PostbankApplication.getInstance().createDataService());
        }

        @Override
        protected void onError(String message) {
            if (isViewAttached()) {
                getView().showError(message);
            }
        }
    }

    private class IbanCallback implements Callback<IbanResponse> {
        String depositNumber;

        public IbanCallback(String depositNumber) {
            this.depositNumber = depositNumber;
        }

        @Override
        public void onFailure(Call<IbanResponse> call, Throwable t) {
            if (isViewAttached()) {
                getView().hideLoading();
                DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new ServerErrorHandler(activity));
            }
        }

        @Override
        public void onResponse(Call<IbanResponse> call, Response<IbanResponse> response) {
            if (isViewAttached()) {
                getView().hideLoading();
                // A missing body and a body without an IBAN both count as failure: the first uses
                // the generic server error with code -1, the second passes the server's own code
                // and message.
                if (response != null && response.body() != null) {
                    if (response.body().getIbanNumber() == null) {
                        DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(), new ServerErrorHandler(activity));
                    } else {
                        saveRecentItem(depositNumber);
                        getView().showResult(depositNumber, response.body().getIbanNumber());
                    }
                } else {
                    DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new ServerErrorHandler(activity));
                }
            }
        }
    }
}
