package com.fr.base.chart.chartdata;

import com.fr.general.data.DataModel;

import java.util.List;

/** A chart's data taken from table data: the models it has read. */
public interface BaseTableDefinition extends TopDefinitionProvider {
    List<DataModel> getDataModelList();
}
