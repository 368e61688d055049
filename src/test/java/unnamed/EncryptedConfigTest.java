/*
 * Tests EncryptedConfig.decryptApiKey by swapping in a key and a ciphertext made with AESCrypt,
 * then a wrong key, and restores both static fields in finally so later tests see the shipped
 * values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.scottyab.aescrypt.AESCrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptedConfigTest {

    @Test
    public void decryptsWithItsKeyAndGivesNullForAnyOther() throws Exception {
        assertNull(EncryptedConfig.decryptApiKey());
        String shippedKey = CryptoKeys.key;
        String shippedCipher = EncryptedConfig.encryptedApiKey;
        try {
            CryptoKeys.key = "test password";
            EncryptedConfig.encryptedApiKey = AESCrypt.encrypt("test password", "test api key");
            assertEquals("test api key", EncryptedConfig.decryptApiKey());
            // The same ciphertext under another key must give null rather than throw.
            CryptoKeys.key = "wrong password";
            assertNull(EncryptedConfig.decryptApiKey());
        } finally {
            CryptoKeys.key = shippedKey;
            EncryptedConfig.encryptedApiKey = shippedCipher;
        }
    }
}
