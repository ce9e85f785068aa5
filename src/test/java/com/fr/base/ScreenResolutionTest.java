/*
 * Checks ScreenResolution in headless mode: with the fr.screenScale property set to false it
 * reports 100, and with the property cleared it reports 96.
 */
package com.fr.base;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ScreenResolutionTest {
    @Test
    public void fixedWithoutScalingElseTheFirstReadingOr96Headless() {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("fr.screenScale", "false");
        try {
            assertEquals(100, ScreenResolution.getScreenResolution());
        } finally {
            System.clearProperty("fr.screenScale");
        }
        assertEquals(96, ScreenResolution.getScreenResolution());
        // Setting the property again gives 100 once more, so the property is read on each call and
        // not held from the earlier reading.
        System.setProperty("fr.screenScale", "false");
        try {
            assertEquals(100, ScreenResolution.getScreenResolution());
        } finally {
            System.clearProperty("fr.screenScale");
        }
    }
}
