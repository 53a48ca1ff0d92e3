/*
 * Gson-mapped reply to a holder lookup, carrying the holder's first and last name.
 * CardHolderPresenter sets the card number after a successful reply, using the number the user
 * entered.
 */
package ir.quavolio.postbank.modules.cards.model;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class CardHolderResponse  extends ApiResponse{
    public String getFirstName() {
        return firstName;
    }

    @SerializedName("first_name")
    String firstName;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }


    public String getLastName() {
        return lastName;
    }

    String cardNumber;

    @SerializedName("last_name")
    String lastName;
}
