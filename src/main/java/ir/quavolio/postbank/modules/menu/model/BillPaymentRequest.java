package ir.quavolio.postbank.modules.menu.model;

import com.google.a.a.c_2;

import ir.quavolio.postbank.modules.bill.model.BillPayment;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a bill payment call; the annotation names fix the JSON keys.
 */
public class BillPaymentRequest {
    @c_2(a = "username")
    String username;
    @c_2(a = "token")
    String token;
    @c_2(a = "device")
    String device;
    @c_2(a = "app_key")
    String appKey;
    @c_2(a = "bill_payments")
    List<BillPayment> billPayments;

    public BillPaymentRequest(String username, String token, String device, String appKey, BillPayment billPayment) {
        this.username = username;
        this.token = token;
        this.device = device;
        this.appKey = appKey;
        // The request always holds exactly one payment, wrapped in a list to fit the bill_payments
        // key.
        this.billPayments = new ArrayList<>();
        this.billPayments.add(billPayment);
    }
}
