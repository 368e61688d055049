/*
 * Holds fixed strings and returns the plain API key by decrypting encryptedApiKey with AESCrypt,
 * using the key held in CryptoKeys.
 */
package unnamed;

import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

public class EncryptedConfig {

    public static String decryptApiKey() {
        try {
            return AESCrypt.decrypt(CryptoKeys.key, encryptedApiKey);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encodedLabel = "com.enzBa4PuJlgU3LlL55OgGhzw===iamp3Ext==";

    public static String encryptedApiKey = "0HwbUqRijnjXuuZW6C/vKcgNVWlySLVBJOkeAkPoTFl=";
}
