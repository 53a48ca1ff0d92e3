/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and carries the ciphertext as lowercase
 * hex. encrypt and decrypt take their key and IV from the application instance, and the
 * WithDefaults pair takes them from the two string fields. Each call rebuilds the shared static
 * key, IV and cipher through its own init method right before cipher.init.
 */
package ir.quavolio.postbank.helpers;

import ir.quavolio.postbank.PostbankApplication;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CardNumberFormatter {
    private static IvParameterSpec ivSpec;
    private static  SecretKeySpec keySpec;
    private static Cipher cipher;

    /**
     * Their getBytes() lengths must suit AES: 16 bytes for the IV, and 16, 24 or 32 bytes for the
     * key, or cipher.init throws.
     */
    private static String ivSeed = "IV_PLACEHOLDER_0";
    private static String keySeed = "KEY_PLACEHOLDER_24_BYTES";



    /**
     * Null or empty text yields "" without touching the cipher. Any cipher failure is rethrown as
     * a plain Exception whose message starts with "[encrypt] ".
     */
    public static String encrypt(String text) throws Exception{
        if ((text==null) || (text.length()==0)) return "";
        initCipher();
        byte[] encrypted;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            encrypted = cipher.doFinal(text.getBytes());
        } catch (Exception e){
            throw new Exception("[encrypt] " + e.getMessage());
        }
        return toHexString(encrypted);
    }

    /**
     * Masks each byte with 0xff to get 0..255 and writes it as two lowercase hex digits, padding
     * with "0" below 0x10. Byte -1 gives "ff" and byte 10 gives "0a", so the output is always
     * twice the input length.
     */
    public static String toHexString(byte[] buf) {
        StringBuffer strbuf = new StringBuffer(buf.length * 2);
        int i;
        for (i = 0; i < buf.length; i++) {
            if ((buf[i] & 0xff) < 0x10) {
                strbuf.append("0");}
            strbuf.append(Long.toString(buf[i] & 0xff, 16));
        }
        return strbuf.toString();
    }

    public static void initCipher(){
        ivSpec = new IvParameterSpec(PostbankApplication.getInstance().getApiSecret().getBytes());
        keySpec = new SecretKeySpec(PostbankApplication.getInstance().getEncryptionKey().getBytes(), "AES");
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects hex as produced by encrypt under the same key and IV. Both sides convert between
     * text and bytes with the platform default charset.
     */
    public static String decrypt(String text) throws Exception{
        initCipher();

        if ((text==null) || (text.length()==0)) return "";
        byte[] decrypted;
        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            decrypted = cipher.doFinal(hexToBytes(text));
        } catch (Exception e){
            throw new Exception("[decrypt] " + e.getMessage());
        }
        return new String(decrypted);
    }

    public static void initCipherWithDefaults(){
        ivSpec = new IvParameterSpec(ivSeed.getBytes());
        keySpec = new SecretKeySpec(keySeed.getBytes(), "AES");
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads two characters at a time: "0aff" gives {10, -1}, since 255 wraps to -1 when cast to
     * byte. Input shorter than two characters gives null, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hex){
        if ((hex==null) || (hex.length()<2)) return null;
        byte[] buf = new byte[hex.length() / 2];
        int pos=0;
        // a trailing odd character is ignored
        for (int i=0; i + 1<hex.length(); i+=2, pos++){
            String msb = hex.substring(i, i+2);
            buf[pos] = (byte)Integer.parseInt(msb, 16);
        }
        return buf;
    }

    public static String encryptWithDefaults(String text) throws Exception{
        if ((text==null) || (text.length()==0)) return "";
        initCipherWithDefaults();
        byte[] encrypted;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            encrypted = cipher.doFinal(text.getBytes());
        } catch (Exception e){
            throw new Exception("[encrypt] " + e.getMessage());
        }
        return toHexString(encrypted);
    }

    /**
     * Unlike the other three methods, cipher errors here propagate unwrapped, without a tag
     * prefix.
     */
    public static String decryptWithDefaults(String text) throws Exception{
        initCipherWithDefaults();

        if ((text==null) || (text.length()==0)) return "";
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] decrypted = cipher.doFinal(hexToBytes(text));
        return new String(decrypted);
    }
}
