// Stand-in for the data-set engine: it computes the named data set of the calculator's template, with no cache.
package com.fr.data.api;

import com.fr.base.TableData;
import com.fr.data.TableDataSource;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

public class DataModelAssist {
    /** The rows of the data set of that name; null when the template has no such data set. */
    public static DataModel executeLiveDataModel(Calculator calculator, String name) {
        Object source = calculator.getAttribute(TableDataSource.KEY);
        TableData tableData = source instanceof TableDataSource ? ((TableDataSource) source).getTableData(name) : null;
        return tableData == null ? null : tableData.createDataModel(calculator, name);
    }
}
