// Stand-in for the native signature library: no native library is present, so nothing is signed.
package com.fr.jvm.assist;

public class FineAssist {
    public static long signature() {
        return 0L;
    }
}
