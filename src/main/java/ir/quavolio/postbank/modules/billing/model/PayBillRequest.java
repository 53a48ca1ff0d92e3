/*
 * Bill record parsed from JSON, extending the base fields with payment and bill identifiers,
 * amount and bill type. Unlike the other records, amount is kept as a String, so callers must
 * parse it themselves.
 */
package ir.quavolio.postbank.modules.billing.model;

import com.google.gson.annotations.SerializedName;

public class PayBillRequest extends BaseRequest{

    @SerializedName("pay_id")
    String payId;
    @SerializedName("bill_id")
    String billId;
    @SerializedName("amount")
    String amount;
    @SerializedName("bill_type")
    String billType;

    public String getPayId() {
        return payId;
    }

    public String getBillId() {
        return billId;
    }

    public String getAmount() {
        return amount;
    }

    public String getBillType() {
        return billType;
    }
}
