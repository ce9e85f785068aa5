// Stand-in for the licence service: it holds no licence.
package com.fr.regist;

public class FRCoreContext {
    private static final License EMPTY = new License();

    public static License getLicense() {
        return EMPTY;
    }
}
