/*
 * Checks that one pass of the client liveness check removes stale and malformed entries under the
 * locked-file alias, leaving the fresh one and the entry under another alias.
 */
package com.fr.report;

import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;
import org.junit.Test;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.*;

public class ClientAliveCheckerTest {
    @Test
    public void aCheckLogsOutOverdueClientsAndDirtyEntries() throws Exception {
        StateHubService table = StateHubManager.applyForService(RemoteDesignConstants.LOCKED_FILE_TABLE);
        long now = System.currentTimeMillis();
        // An entry 91 seconds old is expected to go while one 80 seconds old stays, so the cut-off
        // lies between the two; a value under the alias that is not a LockedFile is removed too.
        table.put("late", RemoteDesignConstants.LOCKED_FILE_TABLE_ALIAS, new LockedFile<String>("a.cpt", now - 91000));
        table.put("edge", RemoteDesignConstants.LOCKED_FILE_TABLE_ALIAS, new LockedFile<String>("b.cpt", now - 80000));
        table.put("dirty", RemoteDesignConstants.LOCKED_FILE_TABLE_ALIAS, "not a locked file");
        // Under another alias even a timestamp of 0 is left alone by the check.
        table.put("other", "another_alias", new LockedFile<String>("c.cpt", 0));
        ClientAliveChecker checker = ClientAliveChecker.getInstance();
        checker.start();
        try {
            // the scheduled check first runs after a minute: run the task start() scheduled (its anonymous class) now
            Constructor<?> task = Class.forName(ClientAliveChecker.class.getName() + "$1").getDeclaredConstructor(ClientAliveChecker.class);
            task.setAccessible(true);
            ((Runnable) task.newInstance(checker)).run();
        } finally {
            // stop runs in finally, so the scheduled task is stopped even if the manual run
            // throws.
            checker.stop();
        }
        assertEquals(new HashSet<String>(Collections.singleton("edge")), table.keysOfSameAlias(RemoteDesignConstants.LOCKED_FILE_TABLE_ALIAS));
        assertEquals("c.cpt", table.<LockedFile<String>>get("other").getLocked());
    }
}
