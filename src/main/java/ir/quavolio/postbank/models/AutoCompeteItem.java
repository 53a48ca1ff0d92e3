/*
 * Stores a piece of user-entered text, tagged with one of four numeric kinds, as an ORMLite table
 * row keyed by the text itself.
 */
package ir.quavolio.postbank.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class AutoCompeteItem {
    /**
     * Values for the type column; code that filters by kind compares against these.
     */
    public static final int TYPE_LOAN_CODE = 1;
    public static final int TYPE_BILL_ID = 2;
    public static final int TYPE_MOBILE_NO = 3;
    public static final int TYPE_DEPOSIT_NUMBER = 4;

    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_TYPE = "type";

    /**
     * The text is the id column, so the same text cannot be stored as two separate rows, even
     * under different types.
     */
    @DatabaseField(canBeNull = false, id = true)
    String text;

    @DatabaseField
    int type;

    /**
     * ORMLite needs the no-argument constructor to build instances when it reads rows.
     */
    public AutoCompeteItem() {
    }

    public AutoCompeteItem(String text, int type) {
        this.text = text;
        this.type = type;
    }


    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
