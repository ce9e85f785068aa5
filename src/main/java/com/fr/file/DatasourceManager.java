package com.fr.file;

import com.fr.base.TableData;
import com.fr.data.impl.QueryTableData;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's data sets by name, kept in {@code <workspace>/resources/datasource.xml}:
 * {@code <DatasourceManager><TableData name="..">SQL query on the platform database</TableData></DatasourceManager>}.
 */
public class DatasourceManager implements XMLReadable {
    private static final String FILE = "resources/datasource.xml";
    private final Map<String, TableData> tableDatas = new ConcurrentHashMap<String, TableData>();

    /** The data sets of the current workspace, read from its file on first use. */
    public static DatasourceManager getProviderInstance() {
        return XMLFileManager.readOnce(FILE, DatasourceManager.class, DatasourceManager::new);
    }

    /** The data set of the name, or null. */
    public TableData getTableData(String name) {
        return tableDatas.get(name);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "TableData".equals(reader.getTagName())) {
            String query = reader.getElementValue();
            tableDatas.put(reader.getAttrAsString("name", ""), new QueryTableData(query == null ? "" : query.trim()));
        }
    }
}
