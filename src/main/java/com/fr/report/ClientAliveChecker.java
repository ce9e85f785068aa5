/*
 * Once start() runs, a single scheduler thread scans the locked-file table every 60 seconds, with
 * a first run after 60 seconds, and logs out each client whose entry is older than 90 seconds.
 * Entries that cannot be read as LockedFile are treated as dirty and their client is logged out
 * too. stop() drops the table reference and shuts the scheduler down; the scheduler exists only
 * after start(), so stop() relies on start() having run. The single instance comes from a lazily
 * loaded holder class.
 */
package com.fr.report;

import com.fr.log.FineLoggerFactory;
import com.fr.report.util.RemoteDesignHelper;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;

import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 周期检测远程Client的函数存活情况
 */
public class ClientAliveChecker {

    /**
     * 检测间隔基数(毫秒)
     */
    private static final int INTERVAL = 30000;

    /**
     * Set in start() and cleared in stop(); each scan copies it to a local before use.
     */
    private StateHubService lockedTable;

    private ScheduledExecutorService scheduler;

    public static ClientAliveChecker getInstance() {
        return Holder.INSTANCE;
    }

    private ClientAliveChecker() {
    }

    public void start() {
        lockedTable = StateHubManager.applyForService(RemoteDesignConstants.LOCKED_FILE_TABLE);
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Period and first delay are both INTERVAL * 2, i.e. 60000 ms.
        scheduler.scheduleAtFixedRate(new Runnable() {
                                          @Override
                                          public void run() {
                                              // The table is read once, so a stop() during the check lets it finish.
                                              StateHubService table = lockedTable;
                                              try {
                                                  Set<String> keys = table.keysOfSameAlias(RemoteDesignConstants.LOCKED_FILE_TABLE_ALIAS);
                                                  for (String clientId : keys) {
                                                      try {
                                                          // The generic get casts to LockedFile at this call,
                                                          // so a value of another type raises
                                                          // ClassCastException here and lands in the
                                                          // dirty-data branch.
                                                          if (isOverdue(table.<LockedFile<String>>get(clientId))) {
                                                              kill(clientId);
                                                          }
                                                      } catch (ClassCastException c) {
                                                          kill(clientId);
                                                          FineLoggerFactory.getLogger().info("Clean dirty data of client(id={}).", clientId);
                                                      } catch (Exception e) {
                                                          // Failures for one client are logged and the loop
                                                          // moves on to the next key.
                                                          FineLoggerFactory.getLogger().error(e.getMessage(), e);
                                                      }
                                                  }
                                              } catch (Exception e) {
                                                  // An error reading the key set ends this run only;
                                                  // the next scheduled run still happens.
                                                  FineLoggerFactory.getLogger().error(e.getMessage(), e);
                                              }
                                          }

                                          private boolean isOverdue(LockedFile<String> lockedFile) {
                                              // Limit is INTERVAL * 3 = 90000 ms: an entry born
                                              // 100000 ms ago is overdue, one born 80000 ms ago is
                                              // not.
                                              return System.currentTimeMillis() - lockedFile.getBirth() > INTERVAL * 3;
                                          }
                                      }
                , INTERVAL * 2, INTERVAL * 2, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        lockedTable = null;
        scheduler.shutdown();
    }

    private void kill(String clientId) {
        RemoteDesignHelper.userOut(clientId);
        FineLoggerFactory.getLogger().debug("Kill life of client {}", clientId);
    }

    /**
     * Class initialization creates INSTANCE on the first getInstance call, once, even when several
     * threads call it at the same time.
     */
    private static class Holder {
        private static final ClientAliveChecker INSTANCE = new ClientAliveChecker();
    }
}
