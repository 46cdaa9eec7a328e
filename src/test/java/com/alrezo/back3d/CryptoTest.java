package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Crypto stores purchase records as Base64 text of AES bytes; a stored value must read back.
 */
@RunWith(RobolectricTestRunner.class)
// The manifest's ExtendedApp is not in the build yet, so a plain Application hosts the test.
@Config(application = android.app.Application.class)
public class CryptoTest {
    @Test
    public void encryptedTextDecryptsToTheOriginal() {
        String stored = Crypto.encrypt("feature_firstcat_coin");
        assertNotEquals("feature_firstcat_coin", stored);
        assertEquals(stored.trim(), stored);
        assertEquals("feature_firstcat_coin", Crypto.decrypt(stored));
    }
}
