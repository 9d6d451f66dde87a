/*
 * Pins the ciphertext of one input, so any change to key, IV, mode or charset fails the test. It
 * also checks that the EUC-KR and UTF-8 decoders give different text, and that unreadable input
 * decrypts to an empty string.
 */
package com.dallatia.gcu_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class KisaTest {

    private final kisa cipher = new kisa();

    @Test
    public void protocolCipherKeepsItsKeyAndCharsets() throws Exception {
        String sealed = cipher.sencrypt("{\"duser_id\":\"김하늘\"}");
        assertEquals("pRFfoOGnQsBqui8j/IzglOQowudKEWgnNgoVBlhGa7o=", sealed);
        assertEquals("{\"duser_id\":\"김하늘\"}", cipher.sdecrypt(sealed));
        // EUC-KR bytes read as UTF-8 must not give back the Korean text.
        assertNotEquals("{\"duser_id\":\"김하늘\"}", cipher.sdecryptutf(sealed));
        assertEquals("", cipher.sdecrypt("<html>error</html>"));
        assertEquals("", cipher.sdecryptutf("AAAAAAAAAAAAAAAAAAAAAA=="));
    }
}
