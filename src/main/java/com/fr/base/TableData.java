package com.fr.base;

import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/** A data set definition, computed into rows. */
public interface TableData {
    DataModel createDataModel(Calculator calculator, String name);
}
