/*
 * Adds the loan owner's name to the stored text-and-type item, so a saved loan code can be shown
 * together with whose loan it is.
 */
package ir.quavolio.postbank.models;

import com.j256.ormlite.field.DatabaseField;

public class Loan extends AutoCompeteItem {

    @DatabaseField
    String loanOwnerName;

    /**
     * Empty constructor for ORMLite to instantiate rows.
     */
    public Loan() {
    }

    public Loan(String text, int type, String loanOwnerName) {
        super(text, type);
        this.loanOwnerName = loanOwnerName;
    }

    public String getLoanOwnerName() {
        return loanOwnerName;
    }
}
