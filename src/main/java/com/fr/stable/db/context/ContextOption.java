package com.fr.stable.db.context;

import com.fr.stable.db.DBProvider;

/** What a data context is opened on. */
public interface ContextOption {
    DBProvider getDBProvider();
}
