/*
 * Describes a mobile operator by its name, the phone-number prefix it answers to, a drawable
 * resource id for its icon and the charge products it offers.
 */
package ir.quavolio.postbank.models;

import java.io.Serializable;

public class Operator implements Serializable {

    private String[] chargeProduct;
    private String name;
    private int icon;
    private String startPhoneChar;

    /**
     * startNumber is stored as startPhoneChar, and drawableResId is returned later by getIcon.
     */
    public Operator(String name, String startNumber, int drawableResId, String[] chargeProduct) {
        this.name = name;
        this.startPhoneChar = startNumber;
        this.icon = drawableResId;
        this.chargeProduct = chargeProduct;
    }

    /**
     * Returns the array itself, so any change a caller makes to it is seen by this operator; no
     * setter exists for it.
     */
    public String[] getChargeProduct() {
        return chargeProduct;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getStartPhoneChar() {
        return startPhoneChar;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartPhoneChar(String startPhoneChar) {
        this.startPhoneChar = startPhoneChar;
    }

    /**
     * Returns the name, so a view that renders items through toString shows the operator's name.
     */
    @Override
    public String toString() {
        return this.name;
    }


}
