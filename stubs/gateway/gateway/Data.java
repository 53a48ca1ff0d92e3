/*
 * Stand-in for the bank's gateway, used by tests and local runs: the editable data file
 * (cards, deposits, loans, charities and the newest app version) the gateway starts from.
 */
package gateway;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/** JSON keys are the field names in snake case; balances and amounts are in rial. */
final class Data {
    List<Card> cards;
    /** Deposit number to IBAN. */
    Map<String, String> deposits;
    List<Loan> loans;
    List<Charity> charities;
    Version version;

    static final class Card {
        String pan;
        String firstName;
        String lastName;
        String pin;
        String cvv2;
        /** YYMM, solar hijri. */
        String expiry;
        long balance;
    }

    static final class Loan {
        String loanNumber;
        String firstName;
        String lastName;
        String customerNumber;
        long amountDue;
    }

    static final class Charity {
        String id;
        String title;
    }

    static final class Version {
        int versionCode;
        /** Apps older than this must update. */
        int minVersionCode;
        /** The file served as the download, relative to the working directory. */
        String apk = "target/resources.ap_";
        Advert advertise;
    }

    static final class Advert {
        String id;
        String title;
        String message;
    }

    /** Reads the file named by system property gateway.data, else stubs/gateway/data.json. */
    static Data load() throws IOException {
        try (Reader in = Files.newBufferedReader(
                Paths.get(System.getProperty("gateway.data", "stubs/gateway/data.json")), StandardCharsets.UTF_8)) {
            return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .fromJson(in, Data.class);
        }
    }
}
