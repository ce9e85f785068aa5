/*
 * Orders user devices by username with a locale-specific collator, using the Chinese locale by
 * default. Names therefore sort by that locale's collation rules rather than by raw character
 * codes.
 */
package com.fr.fs.cache;

import com.fr.fs.device.UserDevice;

import java.io.Serializable;
import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

public class AlphabetUserDeviceComparator implements Comparator<UserDevice>, Serializable {

    private RuleBasedCollator collator = null;

    public AlphabetUserDeviceComparator() {
        collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
    }

    public AlphabetUserDeviceComparator(Locale loc) {
        collator = (RuleBasedCollator) Collator.getInstance(loc);
    }

    public int compare(UserDevice o1, UserDevice o2) {
        CollationKey key1 = collator.getCollationKey(o1.getUsername());
        CollationKey key2 = collator.getCollationKey(o2.getUsername());
        // Returns a negative, zero or positive value as the collator ranks the first username
        // before, equal to, or after the second.
        return collator.compare(key1.getSourceString(), key2.getSourceString());
    }

}
