/*
 * Looks up localized text by key through the locale provider.
 */
package com.fr.general;

import com.fr.locale.InterProviderFactory;

/** Localized text. */
public class Inter {
    public static String getLocText(String key) {
        return InterProviderFactory.getProvider().getLocText(key);
    }
}
