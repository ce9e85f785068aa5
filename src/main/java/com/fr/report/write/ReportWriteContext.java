package com.fr.report.write;

import com.fr.stable.db.DBProvider;
import com.fr.stable.db.context.ContextOption;

/** The write module's data context: the stash store on the database the module was started with. */
public class ReportWriteContext {
    private static volatile ReportWriteContext instance;
    private WriteStashStore stashStore;

    public static ReportWriteContext getInstance() {
        if (instance == null) {
            synchronized (ReportWriteContext.class) {
                if (instance == null) {
                    instance = new ReportWriteContext();
                }
            }
        }
        return instance;
    }

    public void init(ContextOption option) throws Exception {
        DBProvider provider = option.getDBProvider();
        if (provider == null) {
            throw new IllegalStateException("The write module has no database.");
        }
        stashStore = new WriteStashStore(provider);
    }

    /** Drops the context; a later getInstance gives one not yet initialised. */
    public static void reset() {
        instance = null;
    }

    /** The stash store; null until init. */
    public WriteStashStore getStashStore() {
        return stashStore;
    }
}
