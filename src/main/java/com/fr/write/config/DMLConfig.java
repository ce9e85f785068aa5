package com.fr.write.config;

import com.fr.stable.script.CalculatorKey;

/** Keys of the write (database submit) configuration. */
public class DMLConfig {
    /** Where the submit progress is kept in the calculator. */
    public static final CalculatorKey P_TAG = CalculatorKey.createKey("ES_PROCESS_TAG");
}
