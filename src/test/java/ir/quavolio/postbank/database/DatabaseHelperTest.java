/*
 * Checks that saved cards come back from the database split into own cards and friend cards, that
 * the stored card number is encrypted, and that a deleted card no longer loads. The load helper
 * collects results through the data source callback and returns its list straight after the call,
 * so it sees data only if the helper calls back before returning. A callback error becomes an
 * assertion failure. The application keys are set before the helper is built, because the saved
 * numbers are encrypted with them.
 */
package ir.quavolio.postbank.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.helpers.CardNumberFormatter;
import ir.quavolio.postbank.models.CreditCard;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * Returns the list the callback filled, with an unchecked cast to T. The boolean picks between
     * the friend query and the non-friend query, and both use the same callback.
     */
    static <T> List<T> load(final boolean friends, DatabaseHelper database) {
        final List<T> result = new ArrayList<>();
        DataSource.ResultCallback<List<CreditCard>> callback = new DataSource.ResultCallback<List<CreditCard>>() {
            @Override
            public void onSuccess(List<CreditCard> data) {
                result.addAll((List<T>) data);
            }

            @Override
            public void onError(Exception e) {
                // Rethrown as an assertion error so a failed load fails the test, instead of
                // leaving an empty list that would be mistaken for no cards.
                throw new AssertionError(e);
            }
        };
        if (friends) database.loadFriendCards(callback);
        else database.loadNonFriendCards(callback);
        return result;
    }

    private CreditCard card(String number, boolean friend, String owner) {
        CreditCard card = new CreditCard();
        card.cardNumber = number;
        card.isFriendCard = friend;
        card.ownerName = owner;
        return card;
    }

    @Test
    public void savedCardsAreEncryptedAndLoadedByKind() throws Exception {
        PostbankApplication.getInstance().setApiSecret("0123456789abcdef");
        PostbankApplication.getInstance().setEncryptionKey("fedcba9876543210");
        DatabaseHelper database = new DatabaseHelper(PostbankApplication.getInstance());
        database.saveCard(card("6277601234567897", false, null), null);
        // The same own card is saved twice, but only one is expected back below, so a second save
        // of a number must not add a row.
        database.saveCard(card("6277601234567897", false, null), null);
        database.saveCard(card("6037991234567893", true, "علی رضایی"), null);
        // A friend card with an empty owner name is also saved, yet the friend list below must
        // hold exactly one card.
        database.saveCard(card("6104331234567890", true, ""), null);

        List<CreditCard> own = load(false, database);
        assertEquals(1, own.size());
        // The loaded number differs from the plain one while decrypting it restores it, so the
        // database hands back the encrypted form.
        assertNotEquals("6277601234567897", own.get(0).cardNumber);
        assertEquals("6277601234567897", CardNumberFormatter.decrypt(own.get(0).cardNumber));
        List<CreditCard> friends = load(true, database);
        assertEquals(1, friends.size());
        assertEquals("علی رضایی", friends.get(0).ownerName);

        database.deleteCard(own.get(0), null);
        assertEquals(0, load(false, database).size());
    }
}
