/*
 * Presenter for the phone-number step. loadAutoComplete reads saved mobile-number items from the
 * repository and passes them to the view. submitPayment validates the number for the operator and
 * charge type and, if it passes, tells the view it succeeded. A failed validation goes to the
 * view's showError. The application context, taken from PostbankApplication at construction, is
 * passed to the validator.
 */
package ir.quavolio.postbank.modules.topup.presenter;

import android.content.Context;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.models.Operator;
import ir.quavolio.postbank.modules.topup.AutoCompleteContract;
import ir.quavolio.postbank.session.Validators;

import java.util.List;

public class AutoCompletePresenter extends com.hannesdorfmann.mosby.mvp.MvpBasePresenter<AutoCompleteContract.AutoCompleteView> implements AutoCompleteContract.Presenter {

    DataSource.DataService repository;
    Context context;

    public AutoCompletePresenter(DataSource.DataService repository) {
        this.repository = repository;
        this.context = PostbankApplication.getInstance().getApplicationContext();
    }

    @Override
    public void loadAutoComplete() {
        // TYPE_MOBILE_NO matches the items TopupPresenter saves after a top-up request.
        repository.loadByType(AutoCompeteItem.TYPE_MOBILE_NO, new DataSource.ResultCallback<List<? extends AutoCompeteItem>>() {
            @Override
            public void onSuccess(List<? extends AutoCompeteItem> autoCompeteItems) {
                // The load may finish after the view detached; errors are ignored, so the view
                // just gets no suggestions.
                if (isViewAttached())
                    getView().showSuggestions((List<AutoCompeteItem>) autoCompeteItems);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void submitPayment(boolean isPinCharge, Operator operator, String price, String phoneNumber) {
        // Both later steps may call getView(), so a detached view ends the call here.
        if (!isViewAttached()) return;
        if (!validatePhoneNumber(isPinCharge, operator, phoneNumber))
            return;
        if (isOperatorRejected(isPinCharge, operator))
            return;
        getView().showPaymentSuccess();
    }

    // No operator is rejected.
    private boolean isOperatorRejected(boolean isPinCharge, Operator operator) {
        return false;
    }

    /**
     * Returns true for a valid number; otherwise it shows the validator's message and returns
     * false, which stops submitPayment.
     */
    private boolean validatePhoneNumber(boolean isPinCharge, Operator operator, String phoneNumber) {
        Validators.ValidationResult result = Validators.validatePhone(context, isPinCharge, operator, phoneNumber);
        if (result.isValid()) return true;
        getView().showError(result.getMessage());
        return false;
    }
}
