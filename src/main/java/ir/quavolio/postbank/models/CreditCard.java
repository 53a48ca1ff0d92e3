/*
 * Holds a saved card as an ORMLite row with its number, CVV2, expiry, bank and owner name, and a
 * flag that separates friends' cards from the user's own. toString shows the card number after
 * passing it through CardNumberFormatter.decrypt.
 */
package ir.quavolio.postbank.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ir.quavolio.postbank.helpers.CardNumberFormatter;

@DatabaseTable
public class CreditCard {
    /**
     * Column names for queries by card number and by the friend-card flag.
     */
    public static final String CARD_NO = "cardNumber";
    public static final String COLUMN_IS_FRIEND_CARD = "isFriendCard";

    /**
     * The id is a separate column from cardNumber, so whether cards are unique depends on how
     * callers fill primaryKey.
     */
    @DatabaseField(id = true, canBeNull = false)
    public String primaryKey;
    @DatabaseField
    public String cardNumber;
    @DatabaseField
    public int cardCvv2;
    @DatabaseField
    public int expireDateMonth;
    @DatabaseField
    public int expireDataYear;
    @DatabaseField
    public String bankName;
    @DatabaseField
    public String ownerName;
    @DatabaseField
    public boolean isFriendCard;


    @Override
    public String toString() {
        String result = cardNumber;

        // If decrypt throws, result still holds the stored cardNumber, and that is returned
        // unchanged.
        try {
            result = CardNumberFormatter.decrypt(result);
        } catch (Exception exception) {
            // fall back to the raw card number
        }

        return result;
    }


}
