/*
 * Checks that loading ChartPainetrUtils fails in its static initialiser with a RuntimeException
 * when no licence or native library is present. Any later use must then throw NoClassDefFoundError
 * naming the class, because the JVM keeps a class whose initialiser failed unusable.
 */
package com.fr.web.core.utils;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ChartPainetrUtilsTest {
    @Test
    public void withoutLicenceAndNativeLibraryTheClassRefusesToLoadAndStaysRefused() throws Exception {
        try {
            Class.forName("com.fr.web.core.utils.ChartPainetrUtils");
            fail("the licence guard let the class load");
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof RuntimeException);
        } catch (NoClassDefFoundError e) {
            // another test of this JVM met the guard first
        }
        try {
            ChartPainetrUtils.getChartPainter("Cells__a__b__c", 10, 10, "session", null, null);
            fail("the refused class answered");
        } catch (NoClassDefFoundError e) {
            // The JVM's message for a class that failed to initialise names that class.
            assertTrue(e.getMessage().contains("ChartPainetrUtils"));
        }
    }
}
