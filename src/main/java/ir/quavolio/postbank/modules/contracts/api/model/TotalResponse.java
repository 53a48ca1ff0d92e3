package ir.quavolio.postbank.modules.contracts.api.model;

import com.google.a.a.c_2;

/**
 * Wraps the "total" field of the rate object in a profile response, kept as a string.
 */
public class TotalResponse {

    @c_2(a = "total")
    String total;

    public String getTotal() {
        return total;
    }
}
