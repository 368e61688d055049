/*
 * Keeps one public static string that any code can read or reassign.
 */
package unnamed;

public class CryptoKeys {

    /**
     * The password for EncryptedConfig. This copy holds no working key, so decryptApiKey()
     * returns null until the real one is put here.
     */
    public static String key = "no-working-key";
}
