package com.fr.report.util;

import com.fr.report.RemoteDesignConstants;
import com.fr.store.StateHubManager;

/** Remote-design client bookkeeping. */
public class RemoteDesignHelper {
    /** Logs the client out: its entry, and with it the files it locked, leaves the locked-file table. */
    public static void userOut(String clientId) {
        StateHubManager.applyForService(RemoteDesignConstants.LOCKED_FILE_TABLE).delete(clientId);
    }
}
