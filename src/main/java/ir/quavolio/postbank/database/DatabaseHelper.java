/*
 * Implements the storage contract on an ORMLite SQLite database with card, suggestion-item and
 * loan tables. Each call runs its queries on the calling thread and reports to the callback before
 * returning. The three DAOs are fetched on first use and then shared by all methods. Card numbers
 * are encrypted with CardNumberFormatter before they are stored or looked up, so queries compare
 * ciphertext, and card loads drop rows that fail to decrypt. Items of the loan-code type go to the
 * separate Loan table, and reencryptCards rewrites every stored card number under the current key.
 */
package ir.quavolio.postbank.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import ir.quavolio.postbank.database.DataSource.ResultCallback;
import ir.quavolio.postbank.helpers.CardNumberFormatter;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.models.Loan;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper implements DataSource.DataService {

    /**
     * Each DAO stays null until a method first needs it; every method checks it and fetches it
     * before use.
     */
    private Dao<CreditCard, String> cardDao;
    private Dao<AutoCompeteItem, Integer> itemDao;
    private Dao<Loan, Integer> loanDao;

    public DatabaseHelper(Context context) {
        // The file is opened at schema version 2. Because onUpgrade is empty, a version change
        // leaves existing tables as they are.
        super(context, "data.db", null, 2);
        // Opening the database here makes onCreate run during construction instead of on the first
        // query.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A failure to create a table is rethrown unchecked, so the database open fails
            // instead of continuing without that table.
            TableUtils.createTable(connectionSource, CreditCard.class);
            TableUtils.createTable(connectionSource, AutoCompeteItem.class);
            TableUtils.createTable(connectionSource, Loan.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    private void deleteAllCards() throws SQLException {
        if (cardDao == null)
            cardDao = getDao(CreditCard.class);
        // A delete builder with no where clause removes every row of the table.
        cardDao.deleteBuilder().delete();
    }

    private void deleteAllItems() throws SQLException {
        if (itemDao == null)
            itemDao = getDao(AutoCompeteItem.class);
        itemDao.deleteBuilder().delete();
    }

    private void deleteAllLoans() throws SQLException {
        if (loanDao == null)
            loanDao = getDao(Loan.class);
        loanDao.deleteBuilder().delete();
    }

    @Override
    public void clearAll() {
        // The tables are cleared in a fixed order, and the first failure silently stops the rest.
        // For example, if clearing cards throws, the loan and item tables keep all their rows. No
        // result is reported either way.
        try {
            deleteAllCards();
            deleteAllLoans();
            deleteAllItems();
        } catch (Exception ignore) {
        }
    }

    /**
     * A card counts as valid only when its stored number decrypts without an exception; the
     * decrypted value itself is thrown away.
     */
    private boolean isValidCard(CreditCard card) {
        try {
            CardNumberFormatter.decrypt(card.cardNumber);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void loadByType(int type, DataSource.ResultCallback<List<? extends AutoCompeteItem>> callback) {
        try {
            // The loan-code type is read from the Loan table; any other type is read from the item
            // table by its type column.
            if (type == AutoCompeteItem.TYPE_LOAN_CODE) {
                loadLoansByType(type, callback);
            } else {
                if (itemDao == null)
                    itemDao = getDao(AutoCompeteItem.class);
                // With a null callback the query never runs, because it is the argument passed to
                // onSuccess.
                if (callback != null)
                    callback.onSuccess(itemDao.queryForEq("type", type));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError(e);
        }
    }

    /**
     * Returns the Loan rows whose type column equals the given type; loadByType calls it for the
     * loan-code type.
     */
    public void loadLoansByType(int type, DataSource.ResultCallback<List<? extends AutoCompeteItem>> callback) {
        try {
            if (loanDao == null)
                loanDao = getDao(Loan.class);
            if (callback != null)
                callback.onSuccess(loanDao.queryForEq("type", type));

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError(e);
        }

    }

    @Override
    public void loadNonFriendCards(DataSource.ResultCallback<List<CreditCard>> callback) {
        try {
            if (cardDao == null) {
                cardDao = getDao(CreditCard.class);
            }
            // Only own cards are read; each is kept only if it decrypts, so unreadable rows are
            // dropped without any error being reported.
            List<CreditCard> cards = cardDao.queryForEq("isFriendCard", false);
            List<CreditCard> data = new ArrayList<>();

            for (CreditCard card : cards) {
                if (isValidCard(card))
                    data.add(card);
            }

            if (callback != null)
                callback.onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError(e);
        }
    }

    /**
     * Applies the same duplicate rule as saveItem, but against the Loan table.
     */
    private void saveLoan(Loan loan, ResultCallback callback) {
        try {
            // find any object with same value
            if (loanDao == null) {
                loanDao = getDao(Loan.class);
            }
            // Only the first row found with the same text is compared: the new row is created
            // unless that row's type equals the new one.
            List<Loan> existing = loanDao.queryForEq("text", loan.getText());
            if (existing.size() == 0) {
                loanDao.create(loan);
            } else {
                if (existing.get(0).getType() != loan.getType())
                    loanDao.create(loan);
            }
            if (callback != null)
                callback.onSuccess(null);

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError(e);
        }

    }

    @Override
    public void saveItem(AutoCompeteItem item, ResultCallback callback) {
        try {
            if (item.getType() == AutoCompeteItem.TYPE_LOAN_CODE) {
                // An item of the loan-code type must be a Loan instance; any other instance fails
                // the cast, and that failure goes to onError.
                saveLoan((Loan) item, callback);
            } else {
                // find any object with same value
                if (itemDao == null) {
                    itemDao = getDao(AutoCompeteItem.class);
                }
                List<AutoCompeteItem> existing = itemDao.queryForEq("text", item.getText());
                if (existing.size() == 0) {
                    itemDao.create(item);
                } else {
                    if (existing.get(0).getType() != item.getType())
                        itemDao.create(item);
                }
                if (callback != null)
                    callback.onSuccess(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError(e);
        }

    }

    @Override
    public void saveCard(CreditCard creditCard, ResultCallback callback) {
        try {
            if (creditCard.isFriendCard) {
                // A friend card with no owner name is not saved, and the callback gets an error.
                if (creditCard.ownerName == null || creditCard.ownerName.length() == 0) {
                    if (callback != null)
                        callback.onError(new Exception());
                    return;
                }
            }
            if (cardDao == null)
                cardDao = getDao(CreditCard.class);

            // This changes the caller's object, which afterwards holds the ciphertext, so saving
            // the same object again would encrypt the ciphertext a second time.
            creditCard.cardNumber = CardNumberFormatter.encrypt(creditCard.cardNumber);
            // The key is the ciphertext joined with the friend flag; for example ciphertext "X"
            // becomes "Xtrue" for a friend card and "Xfalse" for an own card, so one number can be
            // stored once in each role.
            creditCard.primaryKey = creditCard.cardNumber + creditCard.isFriendCard;
            // A row that already has this key is overwritten rather than duplicated.
            cardDao.createOrUpdate(creditCard);
            if (callback != null)
                callback.onSuccess(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError(e);
        }

    }

    @Override
    public void findCard(String cardNumber, DataSource.ResultCallback<CreditCard> callback) {
        try {
            if (cardDao == null)
                cardDao = getDao(CreditCard.class);
            // The number is encrypted so it can be compared with stored ciphertext; a match
            // depends on encrypt giving the same output for the same number every time.
            cardNumber = CardNumberFormatter.encrypt(cardNumber);
            // If the number is stored both as an own card and as a friend card, only the first row
            // returned is reported.
            List<CreditCard> cards = cardDao.queryForEq("cardNumber", cardNumber);
            if (cards != null && cards.size() > 0) {
                if (callback != null)
                    callback.onSuccess(cards.get(0));
            } else {
                // A card that is not found is reported as an error, with a plain Exception that
                // carries no message.
                if (callback != null)
                    callback.onError(new Exception());
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

    @Override
    public void loadFriendCards(DataSource.ResultCallback<List<CreditCard>> callback) {
        try {
            if (cardDao == null) {
                cardDao = getDao(CreditCard.class);
            }
            // Friend cards are filtered through the same decryption check as own cards.
            List<CreditCard> cards = cardDao.queryForEq("isFriendCard", true);
            List<CreditCard> data = new ArrayList<>();

            for (CreditCard card : cards) {
                if (isValidCard(card))
                    data.add(card);
            }
            callback.onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError(e);
        }
    }

    @Override
    public void deleteItem(AutoCompeteItem item, DataSource.ResultCallback callback) {
        try {
            if (item.getType() == AutoCompeteItem.TYPE_LOAN_CODE) {
                deleteLoan((Loan) item, callback);
            } else {
                if (itemDao == null) {
                    itemDao = getDao(AutoCompeteItem.class);
                }
                // The row is removed by the item's id, and the deleted item itself is passed to
                // onSuccess.
                itemDao.delete(item);
                if (callback != null)
                    callback.onSuccess(item);
            }
        } catch (Exception e) {
            if (callback != null)
                callback.onError(e);
        }

    }

    private void deleteLoan(Loan loan, ResultCallback callback) {
        try {
            if (loanDao == null) {
                loanDao = getDao(Loan.class);
            }
            loanDao.delete(loan);
            if (callback != null)
                callback.onSuccess(loan);
        } catch (Exception e) {
            if (callback != null)
                callback.onError(e);
        }
    }

    @Override
    public void deleteCard(CreditCard creditCard, DataSource.ResultCallback callback) {
        try {
            if (cardDao == null)
                cardDao = getDao(CreditCard.class);
            // The row removed is the one whose id matches this object's stored primary key.
            cardDao.delete(creditCard);
            if (callback != null)
                callback.onSuccess(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onError(e);
        }
    }

    @Override
    public void reencryptCards(ResultCallback callback) {
        reencryptAllCards(callback);
    }

    private void reencryptAllCards(final ResultCallback callback) {
        try {
            if (cardDao == null)
                cardDao = getDao(CreditCard.class);
            // All cards are loaded, both own and friend cards.
            List<CreditCard> cards = cardDao.queryForAll();
            for (CreditCard card : cards) {
                String decrypted;
                try {
                    // If decryption with the previous key fails, a card that reads with the current
                    // key is kept as it is; any other stored value is taken as plaintext and
                    // re-encrypted as it is.
                    decrypted = CardNumberFormatter.decryptWithDefaults(card.cardNumber);
                } catch (Exception e) {
                    // probably was decrypted before
                    if (isValidCard(card))
                        continue;
                    decrypted = card.cardNumber;
                }
                // The primary key is derived from the ciphertext and changes with the key, so the
                // old row is deleted only once the card is stored under its new key; a card that
                // is not saved again keeps its old row.
                String oldKey = card.primaryKey;
                // The card is given its plaintext number so that saveCard encrypts it exactly once
                // under the current key and recomputes primaryKey from the new ciphertext.
                card.cardNumber = decrypted;
                saveCard(card, null);
                if (!oldKey.equals(card.primaryKey) && cardDao.idExists(card.primaryKey))
                    cardDao.deleteById(oldKey);
            }

            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (java.sql.SQLException e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }
}
