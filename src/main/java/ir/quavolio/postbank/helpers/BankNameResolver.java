/*
 * Maps a card number to a localized bank name by matching its first six digits against a fixed
 * list of prefixes. The name text comes from string resources read through the application
 * singleton, so the application instance must exist before the lookup runs.
 */
package ir.quavolio.postbank.helpers;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;

public class BankNameResolver {
    /**
     * Tests the prefixes from top to bottom and returns on the first match, so their order decides
     * the result when two branches share a prefix. A null cardNumber throws NullPointerException
     * at the replace call. A normalized number shorter than six characters matches no prefix and
     * gets the empty result.
     */
    public static String getBankName(String cardNumber) {
        // Dashes are removed so formatted input still matches: "6219-8612-3456-7890" becomes
        // "6219861234567890", which starts with "621986" and returns the bank_saman string. Spaces
        // and other separators are left in place and would stop a match.
        String cardNumberNormalized = cardNumber.replace("-", "");
        // Only the start of the string is checked, so any number of digits after the first six is
        // accepted. When no prefix matches, the final branch returns an empty string rather than
        // null.
        if (cardNumberNormalized.startsWith("603799"))
            return PostbankApplication.getInstance().getString(R.string.bank_melli);
        else if (cardNumberNormalized.startsWith("589210"))
            return PostbankApplication.getInstance().getString(R.string.bank_sepah);
        else if (cardNumberNormalized.startsWith("589210"))
            return PostbankApplication.getInstance().getString(R.string.bank_tose_saderat);
        else if (cardNumberNormalized.startsWith("627961"))
            return PostbankApplication.getInstance().getString(R.string.bank_sanat_madan);
        else if (cardNumberNormalized.startsWith("603770"))
            return PostbankApplication.getInstance().getString(R.string.bank_keshavarzi);
        else if (cardNumberNormalized.startsWith("628023"))
            return PostbankApplication.getInstance().getString(R.string.bank_maskan);
        else if (cardNumberNormalized.startsWith("627760"))
            return PostbankApplication.getInstance().getString(R.string.bank_post_bank);
        else if (cardNumberNormalized.startsWith("502908"))
            return PostbankApplication.getInstance().getString(R.string.bank_tose_taavon);
        else if (cardNumberNormalized.startsWith("627412"))
            return PostbankApplication.getInstance().getString(R.string.bank_eghtesad_novin);
        else if (cardNumberNormalized.startsWith("622106"))
            return PostbankApplication.getInstance().getString(R.string.bank_parsian);
        else if (cardNumberNormalized.startsWith("502229"))
            return PostbankApplication.getInstance().getString(R.string.bank_passargad);
        else if (cardNumberNormalized.startsWith("627488"))
            return PostbankApplication.getInstance().getString(R.string.bank_kar_afarin);
        else if (cardNumberNormalized.startsWith("621986"))
            return PostbankApplication.getInstance().getString(R.string.bank_saman);
        else if (cardNumberNormalized.startsWith("639346"))
            return PostbankApplication.getInstance().getString(R.string.bank_sina);
        else if (cardNumberNormalized.startsWith("639607"))
            return PostbankApplication.getInstance().getString(R.string.bank_sarmaye);
        else if (cardNumberNormalized.startsWith("636214"))
            return PostbankApplication.getInstance().getString(R.string.bank_tat);
        else if (cardNumberNormalized.startsWith("502806"))
            return PostbankApplication.getInstance().getString(R.string.bank_shahr);
        else if (cardNumberNormalized.startsWith("502938"))
            return PostbankApplication.getInstance().getString(R.string.bank_dey);
        else if (cardNumberNormalized.startsWith("603769"))
            return PostbankApplication.getInstance().getString(R.string.bank_saderat);
        else if (cardNumberNormalized.startsWith("610433"))
            return PostbankApplication.getInstance().getString(R.string.bank_mellat);
        else if (cardNumberNormalized.startsWith("627353"))
            return PostbankApplication.getInstance().getString(R.string.bank_tejarat);
        else if (cardNumberNormalized.startsWith("589463"))
            return PostbankApplication.getInstance().getString(R.string.bank_refah);
        else if (cardNumberNormalized.startsWith("627381"))
            return PostbankApplication.getInstance().getString(R.string.ansar);
        else if (cardNumberNormalized.startsWith("639370"))
            return PostbankApplication.getInstance().getString(R.string.mehre_eghtesad);
        else
            return "";
    }
}
