/*
 * Wraps the private "data" SharedPreferences file with typed getters and setters, and stores a
 * fixed set of sensitive keys in encrypted form. For those keys, both the name and the value pass
 * through CardNumberFormatter.encrypt on write. Reads encrypt the requested name to find the
 * entry, then decrypt the value. migrateEncryptedData moves entries written with the
 * default-parameter encryption, or under plain names, into the current scheme and then sets the
 * updateEncryptedData flag. Writes use commit, so each change is saved synchronously.
 */
package ir.quavolio.postbank.session;

import android.content.Context;
import android.content.SharedPreferences;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.helpers.CardNumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class PreferenceStore {

    private SharedPreferences prefs;
    static PreferenceStore instance;
    private static List<String> secureKeys;

    private PreferenceStore(Context context) {
        initSecureKeys();
        this.prefs = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /**
     * Returns the static instance when it is set; otherwise it builds a new store over the
     * application context, which also rebuilds the shared key list.
     */
    public static PreferenceStore getInstance() {
        if (instance != null)
            return instance;
        else
            return new PreferenceStore(PostbankApplication.getInstance());
    }

    private void putEncryptedString(String key, String val ) {
        try {
            this.prefs.edit().putString(CardNumberFormatter.encrypt(key), CardNumberFormatter.encrypt(val)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lookup only finds the entry if encrypt gives the same output for the same key on every
     * call. Any exception during lookup or decryption is printed and an empty string is returned.
     */
    private String getEncryptedString(String key) {
        String encStr = "";
        try {
            encStr = CardNumberFormatter.decrypt(this.prefs.getString(CardNumberFormatter.encrypt(key), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encStr;
    }

    /**
     * Reassigned on every construction; these five names are the only keys that getString,
     * putString and the migration route through encryption.
     */
    private static void initSecureKeys() {
        secureKeys = new ArrayList<>();
        secureKeys.add("deviceId");
        secureKeys.add("jetToken");
        secureKeys.add("username");
        secureKeys.add("invitationCode");
        secureKeys.add("passcode");
    }

    public String getString(String key) {

        if (secureKeys.contains(key))  return getEncryptedString(key);
        else return this.prefs.getString(key, "");

    }

    /**
     * key must be non-null because its length is read; keys outside the secure list are stored as
     * given.
     */
    public void putString(String key, String val) {

        if (key.length() > 0 && secureKeys.contains(key)) putEncryptedString(key, val);
        else this.prefs.edit().putString(key, val).commit();


    }

    public void putBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).commit();
    }

    public void migrateEncryptedData() {

        for (String key : secureKeys) {
            try {
                // First attempt: value stored under CardNumberFormatter.encryptWithDefaults(key)
                String value = CardNumberFormatter.decryptWithDefaults(
                    this.prefs.getString(CardNumberFormatter.encryptWithDefaults(key), ""));

                if (value.length() > 0) {
                    // Remove the legacy entry and store it under the current encryption
                    this.prefs.edit().remove(CardNumberFormatter.encryptWithDefaults(key)).commit();
                    this.prefs.edit().putString(CardNumberFormatter.encrypt(key),
                        CardNumberFormatter.encrypt(value)).commit();
                } else if (this.prefs.contains(key)) {
                    // Second attempt: value stored under the plain key
                    String second = CardNumberFormatter.decryptWithDefaults(this.prefs.getString(key, ""));
                    this.prefs.edit().remove(key).commit();
                    this.prefs.edit().putString(CardNumberFormatter.encrypt(key),
                        CardNumberFormatter.encrypt(second)).commit();
                }
            } catch (Exception e) {
                // Decryption failed — the value may be stored as plain text.
                // Re-encrypt it as-is under the current encryption.
                try {
                    // Reached when either decrypt attempt throws. If no plain-named entry exists,
                    // the empty default is encrypted and stored under the encrypted name.
                    String raw = this.prefs.getString(key, "");
                    this.prefs.edit().remove(key).commit();
                    this.prefs.edit().putString(CardNumberFormatter.encrypt(key),
                        CardNumberFormatter.encrypt(raw)).commit();
                } catch (Exception ignored) {
                }
            }
        }
        putBoolean("updateEncryptedData", true);
    }

    public boolean getBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    public void resetPreservingIntro() {
        // Keep the introduction flag across the reset.
        Boolean userSeenIntro = getBoolean("userSeeIntroductionPage");
        // clear removes every entry, including the encrypted ones and the updateEncryptedData
        // flag, so only the introduction flag survives.
        this.prefs.edit().clear().commit();
        putBoolean("userSeeIntroductionPage", userSeenIntro);
    }
}
