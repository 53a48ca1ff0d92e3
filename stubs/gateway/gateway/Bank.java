/*
 * Stand-in for the bank's gateway, used by tests and local runs: the in-memory accounts, cards,
 * loans, bills and recorded operations, with one method per endpoint the app calls.
 */
package gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps accounts, cards, loans, charities, paid bills and a list of operations in memory, and
 * answers each request path through a table of handlers built in the constructor. The synchronized
 * call looks up a path's handler and turns any thrown Fail into a JSON object with the error's
 * code and message. Sign-in takes two steps: auth without a code creates the account and stores a
 * pending code, then auth with that code issues the token that user checks on the other endpoints.
 * Payments debit a card through pay, which appends an Operation; points, transactions and reports
 * are all computed by scanning that list.
 */
final class Bank {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final DateTimeFormatter UTC_STAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).withZone(ZoneOffset.UTC);
    private static final int POINTS_PER_INVITE = 10;

    /** Business errors, answered with HTTP 200 and this code and message in the body. */
    enum Err {
        BAD_TOKEN(200001, "نشست شما منقضی شده است؛ لطفاً دوباره وارد شوید"),
        ACCOUNT_EXISTS(200002, "این شماره قبلاً ثبت شده است؛ کد ورود برایتان پیامک شد"),
        BAD_REQUEST(100001, "اطلاعات درخواست ناقص یا نادرست است"),
        BAD_AMOUNT(100002, "مبلغ واردشده معتبر نیست"),
        BAD_PHONE(100003, "شماره تلفن همراه معتبر نیست"),
        NO_ACCOUNT(100004, "حسابی با این شماره ثبت نشده است"),
        WRONG_CODE(100005, "کد فعال‌سازی نادرست است"),
        BAD_INVITATION(100006, "کد معرف معتبر نیست"),
        ALREADY_INVITED(100007, "کد معرف شما قبلاً ثبت شده است"),
        BAD_NATIONAL_CODE(100008, "کد ملی باید ۱۰ رقم باشد"),
        NO_CARD(100101, "کارت در سامانه یافت نشد"),
        WRONG_EXPIRY(100102, "تاریخ انقضای کارت نادرست است"),
        CARD_EXPIRED(100103, "کارت منقضی شده است"),
        WRONG_CVV2(100104, "کد CVV2 نادرست است"),
        WRONG_PIN(100105, "رمز کارت نادرست است"),
        LOW_BALANCE(100106, "موجودی کارت کافی نیست"),
        NO_DESTINATION(100107, "کارت مقصد یافت نشد"),
        SAME_CARD(100108, "کارت مبدأ و مقصد یکسان است"),
        BAD_DATES(100109, "بازه تاریخ معتبر نیست"),
        NO_DEPOSIT(100201, "شماره سپرده یافت نشد"),
        NO_LOAN(100301, "شماره وام یافت نشد"),
        LOAN_OVERPAID(100302, "مبلغ از بدهی وام بیشتر است"),
        BAD_BILL_ID(100401, "شناسه قبض معتبر نیست"),
        BAD_PAY_ID(100402, "شناسه پرداخت معتبر نیست"),
        BILL_PAID(100403, "این قبض قبلاً پرداخت شده است"),
        UNKNOWN_SERVICE(100501, "خدمت انتخاب‌شده معتبر نیست");

        final int code;
        final String message;

        Err(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    static final class Fail extends Exception {
        final int code;

        Fail(Err err) {
            super(err.message);
            code = err.code;
        }

        JsonObject toJson() {
            return json("code", code, "message", getMessage());
        }
    }

    /** Kinds of recorded operation; the lower-case name is the report path. */
    enum Kind {
        CARD("انتقال کارت به کارت", 2), BILL("پرداخت قبض", 3), TOPUP("خرید شارژ مستقیم", 1),
        PIN("خرید شارژ کارتی", 1), LOAN("پرداخت قسط وام", 3), CHARITY("کمک به خیریه", 5);

        final String title;
        final int points;

        Kind(String title, int points) {
            this.title = title;
            this.points = points;
        }
    }

    /** A request's fields: form fields, or the top-level values of a JSON body. */
    static final class Req {
        private final Map<String, String> fields = new HashMap<>();
        private final JsonObject body;

        Req(Map<String, String> form) {
            fields.putAll(form);
            body = new JsonObject();
        }

        Req(JsonObject json) {
            body = json == null ? new JsonObject() : json;
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    fields.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }

        /** The trimmed field, "" when absent. */
        String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value.trim();
        }
    }

    private static final class Account {
        final String phone;
        final String invitationCode;
        Account parent;
        String pendingCode;
        String lastSms;
        String token;
        String firstName = "";
        String lastName = "";
        String nationalCode = "";
        String birthday = "";

        Account(String phone, String invitationCode) {
            this.phone = phone;
            this.invitationCode = invitationCode;
        }
    }

    private static final class Operation {
        final Kind kind;
        final Account user;
        final String pan;
        final long amount;
        final long time = System.currentTimeMillis();
        final String reference = Rules.digits(12);
        final String trace = Rules.digits(6);
        String destinationPan;
        String destinationDeposit;
        /** The kind's own report fields. */
        final JsonObject details = new JsonObject();

        Operation(Kind kind, Account user, String pan, long amount) {
            this.kind = kind;
            this.user = user;
            this.pan = pan;
            this.amount = amount;
        }
    }

    private interface Endpoint {
        JsonElement call(Req request) throws Fail;
    }

    private final Data data;
    private final String downloadUrl;
    /** The app's AES IV and key for its stored data: one pair for the server, sent at sign-in and on every update check. */
    private final String iv = Rules.alphanumeric(16);
    private final String vrl = Rules.alphanumeric(16);
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Data.Card> cards = new HashMap<>();
    private final Map<String, Data.Loan> loans = new HashMap<>();
    private final Map<String, String> charities = new LinkedHashMap<>();
    /** Paid bills by bill id + "/" + pay id, to the time they were paid. */
    private final Map<String, Long> paidBills = new HashMap<>();
    private final List<Operation> operations = new ArrayList<>();

    Bank(Data data, String downloadUrl) {
        this.data = data;
        this.downloadUrl = downloadUrl;
        data.cards.forEach(card -> cards.put(card.pan, card));
        data.loans.forEach(loan -> loans.put(loan.loanNumber, loan));
        data.charities.forEach(charity -> charities.put(charity.id, charity.title));

        routes.put("jet/post/update", this::update);
        routes.put("jet/post/auth", this::auth);
        routes.put("jet/post/activate", this::activate);
        routes.put("jet/post/invitation", this::invitation);
        routes.put("jet/post/profile/get", this::profile);
        routes.put("jet/post/profile/edit", this::editProfile);
        routes.put("jet/post/points/2", r -> points(user(r)));
        routes.put("jet/post/cards/holder", this::holder);
        routes.put("jet/post/cards/transfer", this::transfer);
        routes.put("jet/post/cards/balance", this::balance);
        routes.put("jet/post/cards/transactions", this::transactions);
        routes.put("jet/post/deposits/iban", this::iban);
        routes.put("jet/post/loans/owner", this::loanOwner);
        routes.put("jet/post/loans/payment", this::payLoan);
        routes.put("jet/post/bills/payments", this::bill);
        routes.put("jet/post/bills/payments/card", this::payBills);
        routes.put("jet/post/topup", this::topup);
        routes.put("jet/post/charge/pin", this::chargePin);
        routes.put("jet/post/charity", this::donate);
        routes.put("jet/post/charge/payments", this::charityList);
        for (Kind kind : Kind.values()) {
            routes.put("jet/post/report/" + kind.name().toLowerCase(Locale.ROOT), r -> report(user(r), kind));
        }
    }

    boolean serves(String path) {
        return routes.containsKey(path);
    }

    synchronized JsonElement call(String path, Req request) {
        try {
            return routes.get(path).call(request);
        } catch (Fail fail) {
            return fail.toJson();
        }
    }

    synchronized String smsCode(String phone) {
        Account account = accounts.get(phone);
        return account == null ? null : account.lastSms;
    }

    // ---- app version

    private JsonElement update(Req r) {
        String version = r.get("version");
        int current = version.matches("\\d{1,9}") ? Integer.parseInt(version) : 0;
        return json("update", current < data.version.minVersionCode,
                "link", current < data.version.versionCode ? downloadUrl : "",
                "advertise", data.version.advertise, "iv", iv, "vrl", vrl);
    }

    // ---- accounts

    private JsonElement auth(Req r) throws Fail {
        String phone = r.get("username");
        check(Rules.isMobile(phone), Err.BAD_PHONE);
        Account account = accounts.get(phone);
        String code = r.get("activation_code");
        if (code.isEmpty()) {
            if (account != null) {
                // not a failure: the app goes on to ask for the code it was sent
                sendCode(account);
                throw new Fail(Err.ACCOUNT_EXISTS);
            }
            String inviter = r.get("invitation_code");
            account = new Account(phone, newInvitationCode());
            account.parent = inviter.isEmpty() ? null : inviter(inviter, account);
            accounts.put(phone, account);
            sendCode(account);
            return json("create_account", "true");
        }
        check(account != null, Err.NO_ACCOUNT);
        check(code.equals(account.pendingCode), Err.WRONG_CODE);
        account.pendingCode = null;
        account.token = Rules.alphanumeric(32);
        return json("token", account.token, "iv", iv, "vrl", vrl,
                "invitation_code", account.invitationCode, "first_name", account.firstName,
                "last_name", account.lastName, "role", "user", "parent", parentCode(account),
                "is_invited", account.parent != null);
    }

    /** The code itself goes only by "SMS"; the answer just confirms it was sent. */
    private JsonElement activate(Req r) throws Fail {
        Account account = found(accounts.get(r.get("username")), Err.NO_ACCOUNT);
        sendCode(account);
        return json("activation_code", "sent");
    }

    private void sendCode(Account account) {
        account.pendingCode = Rules.activationCode();
        account.lastSms = account.pendingCode;
        System.out.println("SMS to " + account.phone + ": code " + account.pendingCode);
    }

    private String newInvitationCode() {
        while (true) {
            String code = Rules.invitationCode();
            if (accounts.values().stream().noneMatch(a -> a.invitationCode.equals(code))) {
                return code;
            }
        }
    }

    /** The owner of an invitation code, who must not be the account itself. */
    private Account inviter(String invitationCode, Account account) throws Fail {
        for (Account owner : accounts.values()) {
            if (owner != account && owner.invitationCode.equalsIgnoreCase(invitationCode)) {
                return owner;
            }
        }
        throw new Fail(Err.BAD_INVITATION);
    }

    private static String parentCode(Account account) {
        return account.parent == null ? "" : account.parent.invitationCode;
    }

    private Account user(Req r) throws Fail {
        Account account = accounts.get(r.get("username"));
        check(account != null && account.token != null && account.token.equals(r.get("token")), Err.BAD_TOKEN);
        return account;
    }

    private JsonElement invitation(Req r) throws Fail {
        Account account = user(r);
        check(account.parent == null, Err.ALREADY_INVITED);
        account.parent = inviter(r.get("invitation_code"), account);
        return json("invitation_code", account.parent.invitationCode);
    }

    private JsonElement profile(Req r) {
        Account account;
        try {
            account = user(r);
        } catch (Fail fail) {
            // the app reads invitation_code before looking at the error code
            JsonObject answer = fail.toJson();
            answer.addProperty("invitation_code", "");
            return answer;
        }
        JsonArray points = points(account);
        return json("first_name", account.firstName, "last_name", account.lastName,
                "national_code", account.nationalCode, "birthday", account.birthday,
                "parent", parentCode(account), "invitation_code", account.invitationCode,
                "rate", json("total", points.get(points.size() - 1).getAsJsonObject().get("value").getAsString()));
    }

    /** An empty parent keeps the current one; a parent can be set once. */
    private JsonElement editProfile(Req r) throws Fail {
        Account account = user(r);
        String nationalCode = r.get("national_code");
        check(nationalCode.isEmpty() || nationalCode.matches("\\d{10}"), Err.BAD_NATIONAL_CODE);
        String parent = r.get("parent");
        if (!parent.isEmpty() && !parent.equalsIgnoreCase(parentCode(account))) {
            check(account.parent == null, Err.ALREADY_INVITED);
            account.parent = inviter(parent, account);
        }
        account.firstName = r.get("first_name");
        account.lastName = r.get("last_name");
        account.nationalCode = nationalCode;
        // the app sends the birth date as epoch milliseconds ("0": none) and reads it back as a
        // Persian "yyyy-MM-dd"
        String birthday = r.get("birthday");
        account.birthday = birthday.matches("-?[1-9]\\d{0,15}")
                ? Rules.persianDateTime(Long.parseLong(birthday)).substring(0, 10) : "";
        return json("profile_edited", "true");
    }

    /** Points per kind of operation and for invited friends; the last row is the total. */
    private JsonArray points(Account account) {
        JsonArray rows = new JsonArray();
        int total = 0;
        for (Kind kind : Kind.values()) {
            int points = kind.points
                    * (int) operations.stream().filter(op -> op.user == account && op.kind == kind).count();
            rows.add(json("title", kind.title, "value", String.valueOf(points)));
            total += points;
        }
        int invited = POINTS_PER_INVITE * (int) accounts.values().stream().filter(a -> a.parent == account).count();
        rows.add(json("title", "دعوت از دوستان", "value", String.valueOf(invited)));
        rows.add(json("title", "مجموع امتیاز", "value", String.valueOf(total + invited)));
        return rows;
    }

    // ---- cards

    /** The card named by pan, once its expiry, CVV2 and PIN check out. */
    private Data.Card card(Req r) throws Fail {
        Data.Card card = found(cards.get(r.get("pan")), Err.NO_CARD);
        check(card.expiry.equals(r.get("exp_date")), Err.WRONG_EXPIRY);
        check(!Rules.expired(card.expiry), Err.CARD_EXPIRED);
        check(card.cvv2.equals(r.get("cvv2")), Err.WRONG_CVV2);
        check(card.pin.equals(r.get("pin")), Err.WRONG_PIN);
        return card;
    }

    private static long amount(Req r) throws Fail {
        String amount = r.get("amount");
        check(amount.matches("\\d{1,15}") && Long.parseLong(amount) > 0, Err.BAD_AMOUNT);
        return Long.parseLong(amount);
    }

    /** Takes the money from the card and records the operation. */
    private Operation pay(Kind kind, Account user, Data.Card card, long amount) throws Fail {
        check(card.balance >= amount, Err.LOW_BALANCE);
        card.balance -= amount;
        Operation op = new Operation(kind, user, card.pan, amount);
        operations.add(op);
        return op;
    }

    private Data.Card destination(Req r) throws Fail {
        return found(cards.get(r.get("destination")), Err.NO_DESTINATION);
    }

    private JsonElement holder(Req r) throws Fail {
        user(r);
        Data.Card card = destination(r);
        return json("first_name", card.firstName, "last_name", card.lastName);
    }

    private JsonElement transfer(Req r) throws Fail {
        Account user = user(r);
        Data.Card card = card(r);
        Data.Card destination = destination(r);
        check(destination != card, Err.SAME_CARD);
        Operation op = pay(Kind.CARD, user, card, amount(r));
        destination.balance += op.amount;
        op.destinationPan = destination.pan;
        op.details.addProperty("destination", destination.pan);
        return json("available_balance", String.valueOf(card.balance), "switch_response_rrn", op.reference);
    }

    private JsonElement balance(Req r) throws Fail {
        user(r);
        return json("available_balance", String.valueOf(card(r).balance));
    }

    /** Operations on the card, newest first, from the start of from_date's day to the end of to_date's, in Tehran. */
    private JsonElement transactions(Req r) throws Fail {
        user(r);
        Data.Card card = card(r);
        long from;
        long to;
        try {
            from = Instant.parse(r.get("from_date")).atZone(Rules.TEHRAN).toLocalDate()
                    .atStartOfDay(Rules.TEHRAN).toInstant().toEpochMilli();
            to = Instant.parse(r.get("to_date")).atZone(Rules.TEHRAN).toLocalDate().plusDays(1)
                    .atStartOfDay(Rules.TEHRAN).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            throw new Fail(Err.BAD_DATES);
        }
        JsonArray transactions = new JsonArray();
        for (int i = operations.size() - 1; i >= 0; i--) {
            Operation op = operations.get(i);
            boolean debit = op.pan.equals(card.pan);
            if ((debit || card.pan.equals(op.destinationPan)) && op.time >= from && op.time < to) {
                transactions.add(json("transaction_type", debit ? "DEBIT" : "CREDIT",
                        "transaction_date", UTC_STAMP.format(Instant.ofEpochMilli(op.time)),
                        "issuer", op.kind.title, "destination_pan", op.destinationPan,
                        "destination_deposit_number", op.destinationDeposit,
                        "reference_number", op.reference, "trace_number", op.trace, "amount", op.amount));
            }
        }
        return json("transactions", transactions);
    }

    private JsonElement iban(Req r) throws Fail {
        user(r);
        return json("iban_number", found(data.deposits.get(r.get("deposit_number")), Err.NO_DEPOSIT));
    }

    // ---- loans

    private Data.Loan loan(Req r) throws Fail {
        return found(loans.get(r.get("loan_number")), Err.NO_LOAN);
    }

    private JsonElement loanOwner(Req r) throws Fail {
        user(r);
        Data.Loan loan = loan(r);
        return json("first_name", loan.firstName, "last_name", loan.lastName, "customer_number", loan.customerNumber);
    }

    private JsonElement payLoan(Req r) throws Fail {
        Account user = user(r);
        Data.Loan loan = loan(r);
        long amount = amount(r);
        check(amount <= loan.amountDue, Err.LOAN_OVERPAID);
        Operation op = pay(Kind.LOAN, user, card(r), amount);
        loan.amountDue -= amount;
        op.destinationDeposit = loan.loanNumber;
        String name = r.get("name");
        op.details.addProperty("loan_number", loan.loanNumber);
        op.details.addProperty("name", name.isEmpty() ? loan.firstName + " " + loan.lastName : name);
        return json("tracking_number", op.reference);
    }

    // ---- bills

    private static List<JsonObject> bills(Req r) throws Fail {
        List<JsonObject> bills = new ArrayList<>();
        JsonElement list = r.body.get("bill_payments");
        if (list != null && list.isJsonArray()) {
            for (JsonElement bill : list.getAsJsonArray()) {
                if (bill.isJsonObject()) {
                    bills.add(bill.getAsJsonObject());
                }
            }
        }
        check(!bills.isEmpty(), Err.BAD_REQUEST);
        return bills;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString().trim();
    }

    /** The bill's amount in rial, once its bill id and pay id check out. */
    private static long billAmount(String billId, String payId) throws Fail {
        check(Rules.billType(billId) != 0, Err.BAD_BILL_ID);
        long amount = Rules.billAmount(billId, payId);
        check(amount != 0, Err.BAD_PAY_ID);
        return amount;
    }

    /** Looks up the first listed bill. */
    private JsonElement bill(Req r) throws Fail {
        user(r);
        JsonObject bill = bills(r).get(0);
        String billId = text(bill, "bill_id");
        String payId = text(bill, "pay_id");
        long amount = billAmount(billId, payId);
        int type = Rules.billType(billId);
        Long paidAt = paidBills.get(billId + "/" + payId);
        return json("type", Rules.billTypeName(type), "amount", String.valueOf(amount), "title", Rules.billTitle(type),
                "paid", paidAt != null, "pay_date", paidAt == null ? null : UTC_STAMP.format(Instant.ofEpochMilli(paidAt)));
    }

    /** One result per listed bill; a failed one, card errors included, has an empty referral number. */
    private JsonElement payBills(Req r) throws Fail {
        Account user = user(r);
        Data.Card card = null;
        Fail cardError = null;
        try {
            card = card(r);
        } catch (Fail fail) {
            cardError = fail;
        }
        JsonArray results = new JsonArray();
        for (JsonObject bill : bills(r)) {
            String billId = text(bill, "bill_id");
            String payId = text(bill, "pay_id");
            try {
                if (cardError != null) {
                    throw cardError;
                }
                long amount = billAmount(billId, payId);
                check(!paidBills.containsKey(billId + "/" + payId), Err.BILL_PAID);
                int type = Rules.billType(billId);
                Operation op = pay(Kind.BILL, user, card, amount);
                paidBills.put(billId + "/" + payId, op.time);
                op.details.addProperty("bill_id", billId);
                op.details.addProperty("pay_id", payId);
                op.details.addProperty("bill_type", Rules.billTypeName(type));
                op.details.addProperty("amount", String.valueOf(amount));
                results.add(json("referral_number", op.reference, "amount", amount, "bill_id", billId,
                        "pay_id", payId, "bill_title", Rules.billTitle(type)));
            } catch (Fail fail) {
                JsonObject result = fail.toJson();
                result.addProperty("referral_number", "");
                result.addProperty("bill_id", billId);
                result.addProperty("pay_id", payId);
                results.add(result);
            }
        }
        return results;
    }

    // ---- top-up, PIN charge and charity

    private JsonElement topup(Req r) throws Fail {
        Account user = user(r);
        String mobile = r.get("mobile_number");
        String operator = r.get("operator");
        check(Rules.isMobile(mobile), Err.BAD_PHONE);
        check(!operator.isEmpty(), Err.UNKNOWN_SERVICE);
        long amount = amount(r);
        Operation op = pay(Kind.TOPUP, user, card(r), amount);
        op.details.addProperty("mobile_number", mobile);
        op.details.addProperty("operator", operator);
        return json("amount", amount, "operator_title", operator, "refrence_number", op.reference);
    }

    private JsonElement chargePin(Req r) throws Fail {
        Account user = user(r);
        String service = r.get("payment_service_id");
        check(!service.isEmpty(), Err.UNKNOWN_SERVICE);
        long amount = amount(r);
        Operation op = pay(Kind.PIN, user, card(r), amount);
        String pin = Rules.digits(16);
        op.details.addProperty("operator", Rules.pinOperator(service));
        op.details.addProperty("pin", pin);
        JsonArray parameters = new JsonArray();
        parameters.add(json("id", 1, "title", "رمز شارژ", "value", pin));
        parameters.add(json("id", 2, "title", "شماره سریال", "value", Rules.digits(12)));
        return json("payment_parameters", parameters);
    }

    private JsonElement donate(Req r) throws Fail {
        Account user = user(r);
        String charity = found(charities.get(r.get("payment_service_id")), Err.UNKNOWN_SERVICE);
        long amount = amount(r);
        Operation op = pay(Kind.CHARITY, user, card(r), amount);
        op.details.addProperty("operator", charity);
        return json("tracking_number", Long.parseLong(op.reference));
    }

    private JsonElement charityList(Req r) throws Fail {
        user(r);
        JsonArray services = new JsonArray();
        charities.forEach((id, title) -> services.add(json("id", id, "title", title)));
        return json("payment_services", services);
    }

    // ---- reports

    /** The user's operations of one kind, newest first, with Persian dates. */
    private JsonElement report(Account user, Kind kind) {
        JsonArray rows = new JsonArray();
        for (int i = operations.size() - 1; i >= 0; i--) {
            Operation op = operations.get(i);
            if (op.user == user && op.kind == kind) {
                JsonObject row = json("pan", op.pan, "date", Rules.persianDateTime(op.time),
                        "reference_code", op.reference, "amount", op.amount);
                // bill reports carry the amount as text, so details may replace it
                op.details.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                rows.add(row);
            }
        }
        return rows;
    }

    private static void check(boolean ok, Err err) throws Fail {
        if (!ok) {
            throw new Fail(err);
        }
    }

    /** The value, unless it is null. */
    private static <T> T found(T value, Err err) throws Fail {
        check(value != null, err);
        return value;
    }

    /** A JSON object from name, value pairs; null values are left out. */
    static JsonObject json(Object... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                object.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
            }
        }
        return object;
    }
}
