// Stand-in for the licence service: the empty licence that is held when none is registered.
package com.fr.regist;

public class License {
    /** Without a paid licence the server runs as a trial. */
    public boolean isOnTrial() {
        return true;
    }

    /** An empty licence carries no signature. */
    public long signature() {
        return 0L;
    }
}
