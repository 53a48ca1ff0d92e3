package ir.quavolio.postbank.database;

import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.models.CreditCard;

import java.util.List;

public class DataSource {
    /**
     * Storage operations report their outcome through callbacks instead of return values or thrown
     * exceptions.
     */
    public interface DataService {
        void clearAll();

        void loadByType(int type, Callback2<List<? extends AutoCompeteItem>> callback);

        void loadNonFriendCards(Callback2<List<CreditCard>> callback);

        void saveItem(AutoCompeteItem item, Callback2 callback);

        void saveCard(CreditCard creditCard, Callback2 callback);

        void findCard(String cardNumber, Callback2<CreditCard> callback);

        void loadFriendCards(Callback2<List<CreditCard>> callback);

        void deleteItem(AutoCompeteItem item, Callback2 callback);

        void deleteCard(CreditCard creditCard, Callback2 callback);

        void reencryptCards(Callback2 callback);

    }

    /**
     * onSuccess or onError is invoked once per call. Implementations may skip the call when the
     * callback is null.
     */
    public static interface Callback2<T> {
        void onError(Exception e);

        void onSuccess(T data);
    }
}
