package com.fr.file;

import com.fr.base.TableData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The server's data sets by name. */
public class DatasourceManager {
    private static final DatasourceManager INSTANCE = new DatasourceManager();
    private final Map<String, TableData> tableDatas = new ConcurrentHashMap<String, TableData>();

    public static DatasourceManager getProviderInstance() {
        return INSTANCE;
    }

    /** The data set of the name, or null. */
    public TableData getTableData(String name) {
        return tableDatas.get(name);
    }

    public void putTableData(String name, TableData tableData) {
        tableDatas.put(name, tableData);
    }
}
