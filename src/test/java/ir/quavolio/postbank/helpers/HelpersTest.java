/*
 * Tests the helper classes: card number encryption with the keys held by the application,
 * conversion between Persian and Gregorian dates, and bank names chosen from the card prefix. The
 * keys are set again before each test because the encryption test replaces the key partway
 * through.
 */
package ir.quavolio.postbank.helpers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.quavolio.postbank.PostbankApplication;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Before
    public void setKeys() {
        PostbankApplication.getInstance().setApiSecret("0123456789abcdef");
        PostbankApplication.getInstance().setEncryptionKey("fedcba9876543210");
    }

    @Test
    public void cardNumberEncryptionRoundTripsAndIsDeterministic() throws Exception {
        String encrypted = CardNumberFormatter.encrypt("6277601234567897");
        assertNotEquals("6277601234567897", encrypted);
        // Encrypting the same number twice must give the same text, so equal plain numbers always
        // match once encrypted.
        assertEquals(encrypted, CardNumberFormatter.encrypt("6277601234567897"));
        assertEquals("6277601234567897", CardNumberFormatter.decrypt(encrypted));
        // The default-key pair of methods must round-trip on its own, apart from the application
        // key.
        assertEquals("6277601234567897", CardNumberFormatter.decryptWithDefaults(
                CardNumberFormatter.encryptWithDefaults("6277601234567897")));

        // After the key is swapped, the old ciphertext must no longer decrypt to the number;
        // throwing is the other accepted outcome.
        PostbankApplication.getInstance().setEncryptionKey("0000000000000000");
        try {
            assertNotEquals("6277601234567897", CardNumberFormatter.decrypt(encrypted));
        } catch (Exception expected) {
            // a wrong key may also fail the padding check
        }
    }

    @Test
    public void persianDatesConvertBothWays() {
        // 1 Farvardin 1403 is 20 March 2024; Tehran is UTC+3:30.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertTrue(DateUtils.toGregorianDate("1403-01-01").startsWith("2024-03-20T"));
        // The day before, 29 Esfand 1402, must fall on 19 March.
        assertTrue(DateUtils.toGregorianDate("1402-12-29").startsWith("2024-03-19T"));
        // 12:00 UTC plus 3:30 gives 15:30, which is still 1 Farvardin.
        assertEquals("1403-01-01 15:30", DateUtils.toPersianDateTime("2024-03-20T12:00:00Z"));
        // 19:30 UTC plus 3:30 gives 23:00 on 19 March, which is still 1402-12-29.
        assertEquals("1402-12-29 23:00", DateUtils.toPersianDateTime("2024-03-19T19:30:00Z"));
        // Only the shape of today's date is checked: a year in the 1400s, then month and day.
        assertTrue(DateUtils.getCurrentPersianDate().matches("14\\d\\d-\\d\\d-\\d\\d"));
        assertTrue(DateUtils.isOnOrAfter(new String[]{"1403", "01", "01"}, new String[]{"1403", "01", "01"}));
        // The second date is compared with the first: 1403-01-30 is not on or after 1403-02-01, so
        // this is false.
        assertFalse(DateUtils.isOnOrAfter(new String[]{"1403", "02", "01"}, new String[]{"1403", "01", "30"}));
        assertTrue(DateUtils.isOnOrBefore(new String[]{"1403", "02", "01"}, new String[]{"1403", "01", "30"}));
        // A null first date counts as satisfied.
        assertTrue(DateUtils.isOnOrBefore(null, new String[]{"1403", "01", "30"}));
    }

    @Test
    public void bankNameFollowsTheCardPrefix() {
        // Dashes in the number must not stop the prefix match.
        assertEquals("پست بانک", BankNameResolver.getBankName("6277-6012-3456-7897"));
        assertEquals("بانک ملی", BankNameResolver.getBankName("6037991234567893"));
        // An unknown prefix gives an empty name, not null.
        assertEquals("", BankNameResolver.getBankName("1111222233334444"));
    }
}
