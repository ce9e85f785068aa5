/*
 * Loads the listed bundles once into a single Properties table when the class is first used and
 * serves lookups from a single shared instance. A bundle that is not found is skipped, while a
 * read error stops initialization with IllegalStateException.
 */
package com.fr.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/** Localized text from the bundles under com/fr/locale; a key with no entry comes back as itself. */
public class InterProviderFactory {
    /**
     * Loaded in this order into one table, so a key in a later bundle overrides the same key in an
     * earlier one.
     */
    private static final String[] BUNDLES = {"base", "chart", "chartext", "privilege", "schedule", "platform", "report"};
    private static final InterProviderFactory PROVIDER = new InterProviderFactory();
    private final Properties texts = new Properties();

    private InterProviderFactory() {
        for (String bundle : BUNDLES) {
            // A relative name resolves next to this class, in the com/fr/locale resource folder.
            InputStream in = InterProviderFactory.class.getResourceAsStream(bundle + ".properties");
            if (in == null) {
                continue;
            }
            try {
                // Read as UTF-8 rather than the Latin-1 that Properties uses for raw streams.
                texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                in.close();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static InterProviderFactory getProvider() {
        return PROVIDER;
    }

    public String getLocText(String key) {
        // Falls back to the key itself, so a missing text shows the key rather than null.
        return texts.getProperty(key, key);
    }
}
