// Stand-in for the licence service: the refusal a feature check throws.
package com.fr.license.exception;

import com.fr.license.function.VT4FR;

public class RegistEditionException extends RuntimeException {
    public RegistEditionException(VT4FR function) {
        super("The licence does not support " + function);
    }
}
