/*
 * Drives the card list screen. It loads own cards and friend cards from the DataService. For a new
 * card number it validates the input, checks connectivity and asks the server for the holder; on
 * success it saves the card as a friend card and shows the holder. Store and network callbacks run
 * later, so each view call inside them first checks isViewAttached. Server and connection errors
 * go through DialogHelper with a HolderErrorHandler, which forwards the message to both
 * showMessage and showError.
 */
package ir.quavolio.postbank.modules.cards.presenter;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.cards.CardHolderContract;
import ir.quavolio.postbank.modules.cards.model.CardHolderResponse;
import ir.quavolio.postbank.modules.cards.network.CardApi;
import ir.quavolio.postbank.modules.cards.network.lookup.CardLookup;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.database.DataSource.ResultCallback;
import ir.quavolio.postbank.database.DataSource.DataService;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardHolderPresenter extends MvpBasePresenter<CardHolderContract.View> implements CardHolderContract.Presenter {

    /**
     * Shared by every loadCards call; results are dropped if the view has detached in the
     * meantime.
     */
    private ResultCallback<List<CreditCard>> cardsCallback = new ResultCallback<List<CreditCard>>() {
        @Override
        public void onSuccess(List<CreditCard> data) {
            if (isViewAttached()) {
                getView().showCards(data);
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };
    /**
     * Same pattern for the friend list, whose results go to showFriendCards.
     */
    private ResultCallback<List<CreditCard>> friendCardsCallback = new ResultCallback<List<CreditCard>>() {
        @Override
        public void onSuccess(List<CreditCard> data) {
            if(isViewAttached())
            getView().showFriendCards(data);
        }

        @Override
        public void onError(Exception e) {

        }
    };
    DataService cardStore;
    CardApi api;
    Activity activity;
    public CardHolderPresenter(Activity activity, CardApi cardApi, DataService cardStore) {
        this.api = cardApi;
        this.cardStore = cardStore;
        this.activity = activity;
    }

    @Override
    public void loadCards() {
        cardStore.loadNonFriendCards(cardsCallback);
    }

    /**
     * Builds a friend CreditCard from the lookup reply. The owner name is the first and last name
     * joined by a space, so first "A" and last "B" give "A B".
     */
    private void saveFriendCard(CardHolderResponse data, String cardNumber) {
        CreditCard card = new CreditCard();
        try {
            card.cardNumber = cardNumber;
        } catch (Exception e) {
            e.printStackTrace();
            card.cardNumber = cardNumber;
        }
        card.isFriendCard = true;
        card.ownerName = data.getFirstName() +" " +data.getLastName();
        saveCard(card);
    }

    /**
     * Stores only numbers that Validators.validateCardNumber accepts; any other card is neither
     * saved nor reported. The store is given no callback.
     */
    public void saveCard(CreditCard card) {
        if (Validators.validateCardNumber(activity, card.cardNumber).isValid())
            cardStore.saveCard(card, null);
    }


    @Override
    public void addCard(String cardNumber) {
        // Returns early when no view is attached, because the validation and internet steps below
        // call getView() without checking.
        if(!isViewAttached()) return;
        if (!validateCardNumber(cardNumber)) { return; }
        if (checkInternet()) {
            requestCardHolder(cardNumber);
        }
    }

    private boolean validateCardNumber(String cardNumber) {
        Validators.ValidationResult validationResult = CardLookup.validateDestinationCard(activity, cardNumber);
        if (!validationResult.isValid()) {
            getView().showError(validationResult.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public void loadFriendCards() {
     cardStore.loadFriendCards(friendCardsCallback);
    }

    /**
     * Removes dashes from the number for the request, so 1111-2222-3333-4444 becomes
     * 1111222233334444. The callback keeps the number as entered, for saving and display.
     */
    private void requestCardHolder(String cardNumber) {
        getView().showProgress();
        api.getCardHolder(PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "APP_KEY_PLACEHOLDER",
                cardNumber.replace("-",""))
                .enqueue(new HolderCallback(cardNumber));
    }

    /**
     * Holds the entered card number so the asynchronous reply can be tied back to it.
     */
    private class HolderCallback implements Callback<CardHolderResponse> {

        String cardNumber;
        public HolderCallback(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        @Override
        public void onFailure(Call<CardHolderResponse> call, Throwable t) {
            if(!isViewAttached()) return;
            DialogHelper.dispatchError(-1,activity.getString(R.string.error_can_not_connect_to_server),new HolderErrorHandler(activity, cardStore));
        }

        @Override
        public void onResponse(Call<CardHolderResponse> call, Response<CardHolderResponse> response) {
            if(!isViewAttached()) return;
            // A missing response or body is reported twice, as a message and as an error, the same
            // way HolderErrorHandler reports errors.
            if (response == null || response.body() == null) {
                getView().showMessage(activity.getString(R.string.error_server_not_response));
                getView().showError(activity.getString(R.string.error_server_not_response));
            } else {
                // An absent or empty message in the reply counts as success. Any message text
                // counts as an error and is dispatched with the reply's code.
                if (response.body().getMessage() == null || response.body().getMessage().length() <= 0) {
                    // The number is set on the reply before showHolder, so the view receives it
                    // together with the name.
                    response.body().setCardNumber(cardNumber);
                    saveFriendCard(response.body(), cardNumber);
                    getView().showHolder(response.body());
                } else {
                    DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(), new HolderErrorHandler(activity, cardStore));
                }
            }
        }
    }
    /**
     * Shows the connection error itself and returns false when offline; callers only go on when it
     * returns true.
     */
    private boolean checkInternet() {
        if (!NetworkUtils.isConnected()) {
            getView().showError(activity.getString(R.string.error_check_internet_connection));
            return false;
        }
        return true;
    }
    private class HolderErrorHandler extends ErrorHandler {

        public HolderErrorHandler(Activity activity, DataService cardStore) {
            super(activity, cardStore);
        }

        @Override
        protected void onError(String message) {
            // The handler can run after the request has returned, so view attachment is checked
            // again here.
            if(!isViewAttached()) return;
            getView().showMessage(message);
            getView().showError(message);
        }
    }
}
