/*
 * Declares the storage contract for cards and suggestion items, in which every operation reports
 * its outcome through a ResultCallback rather than a return value.
 */
package ir.quavolio.postbank.database;

import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.models.CreditCard;

import java.util.List;

public class DataSource {
    public interface DataService {
        void clearAll();

        void loadByType(int type, ResultCallback<List<? extends AutoCompeteItem>> callback);

        void loadNonFriendCards(ResultCallback<List<CreditCard>> callback);

        void saveItem(AutoCompeteItem item, ResultCallback callback);

        void saveCard(CreditCard creditCard, ResultCallback callback);

        void findCard(String cardNumber, ResultCallback<CreditCard> callback);

        void loadFriendCards(ResultCallback<List<CreditCard>> callback);

        void deleteItem(AutoCompeteItem item, ResultCallback callback);

        void deleteCard(CreditCard creditCard, ResultCallback callback);

        void reencryptCards(ResultCallback callback);

    }

    /**
     * An implementation reports either an exception through onError or a result through onSuccess;
     * several save and delete operations pass null as the result.
     */
    public static interface ResultCallback<T> {
        void onError(Exception e);

        void onSuccess(T data);
    }
}
