/*
 * Checks that ESProgressPercent's static initialiser fails with the expected message, and that
 * after this failure even a static call throws NoClassDefFoundError.
 */
package com.fr.web.core.utils;

import org.junit.Test;

import static org.junit.Assert.*;

public class ESProgressPercentTest {
    @Test
    public void theClassRefusesToLoadWithoutNativeSignatureAndLicence() {
        // compile-time constants are read without loading the class
        assertEquals(2, ESProgressPercent.SUBMIT_STAGE);
        try {
            new ESProgressPercent();
            fail();
        } catch (ExceptionInInitializerError e) {
            // substring(0, 25) also requires the cause message to be at least 25 characters long.
            assertEquals("Error to load fine assist", e.getCause().getMessage().substring(0, 25));
        }
        try {
            ESProgressPercent.set(null, ESProgressPercent.WEIGHT_STAGE, false, 1);
            fail();
        } catch (NoClassDefFoundError expected) {
        }
    }
}
