/*
 * Gson model for the PIN-charge reply: a result code, a message and a list of id, title and value
 * entries. TopupPresenter treats a null or empty list as failure and passes code and message to
 * the error dialog; otherwise the whole object goes to the view.
 */
package ir.quavolio.postbank.modules.topup.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentParametersResponse implements Serializable {
    @SerializedName("code")
    int code;
    @SerializedName("message")
    String message;

    @SerializedName("payment_parameters")
    List<PaymentParameter> paymentParameters;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<PaymentParameter> getPaymentParameters() {
        return paymentParameters;
    }

    public static class PaymentParameter implements Serializable {
        @SerializedName("id")
        int id;
        @SerializedName("title")
        String title;
        @SerializedName("value")
        String value;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
