/*
 * Holds the owner lookup reply. Gson fills the first name, last name and customer number from
 * snake_case JSON keys, and the code and message come from ApiResponse.
 */
package ir.quavolio.postbank.modules.loan.response;

import com.google.gson.annotations.SerializedName;

import ir.quavolio.postbank.api.ApiResponse;

public class LoanOwnerResponse extends ApiResponse {

    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("customer_number")
    String customerNumber;

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }


}
