/*
 * Drives the loan lookup screen. requestLoanOwner checks the view, the connection and the inputs,
 * stores the loan number and amount in fields, and posts an owner lookup. The shared
 * loanOwnerCallback then saves the loan under the owner's name and shows the owner with the stored
 * amount. loadLoans lists loans saved earlier. The callback reads whatever values the latest
 * request stored.
 */
package ir.quavolio.postbank.modules.loan.presenter;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.models.Loan;
import ir.quavolio.postbank.modules.loan2.LoanListContract.LoanListPresenter;
import ir.quavolio.postbank.modules.loan2.LoanListContract.LoanListView;
import ir.quavolio.postbank.modules.loan.api.LoanApi;
import ir.quavolio.postbank.modules.loan.response.LoanOwnerResponse;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.session.Validators.ValidationResult;
import ir.quavolio.postbank.database.DataSource.ResultCallback;
import ir.quavolio.postbank.database.DataSource.DataService;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanListPresenterImpl extends MvpBasePresenter<LoanListView> implements LoanListPresenter {

    LoanApi api;

    DataService repository;

    /**
     * Set in requestLoanOwner just before the request, and read by saveLoan when the reply
     * arrives.
     */
    String loanNumber;

    /**
     * Not sent to the server; kept only to pass to showLoanOwner.
     */
    String amount;

    Activity activity;

    public LoanListPresenterImpl(LoanApi api, DataService repository, Activity activity) {
        this.api = api;
        this.repository = repository;
        this.activity = activity;
    }

    /**
     * Session values are read from PreferenceStore at send time.
     */
    private void sendLoanOwnerRequest(String loanNumber) {
        getView().showLoading();
        Call<LoanOwnerResponse> call = api.requestLoanOwner(
                PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY",
                loanNumber);

        // One callback object serves every request and holds no per-request state of its own.
        call.enqueue(loanOwnerCallback);
    }

    private Callback<LoanOwnerResponse> loanOwnerCallback = new Callback<LoanOwnerResponse>() {

        @Override
        public void onResponse(Call<LoanOwnerResponse> call, Response<LoanOwnerResponse> response) {
            if (isViewAttached()) {
                // A missing body is treated as no reply from the server, with code -1.
                if (response == null || response.body() == null) {
                    DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new LoanListErrorHandler(activity, repository));
                    return;
                }
                // A missing or empty first name marks a failed lookup, so the body's own code and
                // message are shown instead.
                if (response.body().getFirstName() == null || response.body().getFirstName().isEmpty()) {
                    DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(), new LoanListErrorHandler(activity, repository));
                    return;
                }
                // The loan is saved before the owner is shown, and both happen only while the view
                // is attached.
                saveLoan(response);
                getView().showLoanOwner(response.body(), amount);
            }
        }

        @Override
        public void onFailure(Call<LoanOwnerResponse> call, Throwable t) {
            // There is no view check here; LoanListErrorHandler checks before touching the view.
            DialogHelper.dispatchError(-1, activity.getString(R.string.error_can_not_connect_to_server),
                    new LoanListErrorHandler(activity, repository));
        }
    };

    /**
     * Builds a TYPE_LOAN_CODE loan record from the owner's name and passes it to the repository's
     * saveItem, with no callback.
     */
    private void saveLoan(Response<LoanOwnerResponse> response) {
        Loan loan = new Loan(loanNumber, AutoCompeteItem.TYPE_LOAN_CODE, buildFullName(response));
        repository.saveItem(loan, null);
    }

    /**
     * A first name A and last name B give "A B". A null last name becomes the text null.
     */
    private String buildFullName(Response<LoanOwnerResponse> response) {
        return response.body().getFirstName() + " " + response.body().getLastName();
    }

    /**
     * Shows at most one error. The amount is checked only when the loan number passes.
     */
    private boolean validateInputs(String loanNumber, String amount) {
        boolean isValid = true;

        ValidationResult validationResult = Validators.validateLoanNumber(activity, loanNumber);
        if (!validationResult.isValid()) {
            getView().showError(validationResult.getMessage());
            isValid = false;
        } else {

            validationResult = Validators.validateAmount(activity, amount);
            if (!validationResult.isValid()) {
                getView().showError(validationResult.getMessage());
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Shows the error itself, so the caller only acts on the boolean.
     */
    private boolean checkInternetConnection() {
        if (!NetworkUtils.isConnected()) {
            getView().showError(activity.getString(R.string.error_check_internet_connection));
            return false;
        }
        return true;
    }

    @Override
    public void loadLoans() {
        // TYPE_LOAN_CODE matches the type given to loans built in saveLoan. A failed load is ignored.
        repository.loadByType(AutoCompeteItem.TYPE_LOAN_CODE, new ResultCallback<List<? extends AutoCompeteItem>>() {
            @Override
            public void onSuccess(List<? extends AutoCompeteItem> value) {
                // The list is cast unchecked, so the repository must return Loan items for this type.
                if (isViewAttached()) getView().showLoans((List<Loan>) value);
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    @Override
    public void requestLoanOwner(String loanNumber, String amount) {
        if (!isViewAttached())
            return;
        if (!checkInternetConnection())
            return;
        if (!validateInputs(loanNumber, amount))
            return;
        // The fields are set only after all checks pass, so a rejected request keeps the earlier
        // values for any reply still pending.
        this.loanNumber = loanNumber;
        this.amount = amount;

        sendLoanOwnerRequest(loanNumber);
    }

    /**
     * Hides loading and shows the message, but only while the view is attached.
     */
    private class LoanListErrorHandler extends ErrorHandler {
        public LoanListErrorHandler(Activity activity, DataService dataService) {
            super(activity, dataService);
        }

        @Override
        protected void onError(String errorMessage) {
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showError(errorMessage);
            }
        }
    }
}
