package com.fr.web.core;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.data.TableDataSource;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.web.SessionProvider;
import com.fr.web.utils.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The session of an opened template: its id, start time and parameters. */
public abstract class TemplateSessionIDInfo implements SessionProvider {
    private final String sessionID;
    private final long startTime = System.currentTimeMillis();
    protected final Map<String, Object> parameterMap = new HashMap<String, Object>();
    private final Map<String, DataModel> dataModels = new ConcurrentHashMap<String, DataModel>();

    protected TemplateSessionIDInfo(String sessionID, Map<?, ?> parameterMap) {
        this.sessionID = sessionID;
        if (parameterMap != null) {
            for (Map.Entry<?, ?> entry : parameterMap.entrySet()) {
                this.parameterMap.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
    }

    @Override
    public String getSessionID() {
        return sessionID;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    /** Adds the request's parameters to the session's. */
    public void applySessionIDInforParameters(HttpServletRequest req) {
        parameterMap.putAll(WebUtils.parameters4SessionIDInfor(req));
    }

    public Map<String, Object> getParameterMap4Execute() {
        return new HashMap<String, Object>(parameterMap);
    }

    /** The data sets of the session's template; none by default. */
    public TableDataSource getTableDataSource() {
        return null;
    }

    /** A calculator holding the session's parameters and data sets. */
    public Calculator createSessionCalculator(HttpServletRequest req, HttpServletResponse res) {
        Calculator calculator = Calculator.createCalculator();
        Map<String, Object> parameters = getParameterMap4Execute();
        ParameterProvider[] providers = new ParameterProvider[parameters.size()];
        int i = 0;
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            providers[i++] = new Parameter(entry.getKey(), entry.getValue());
        }
        calculator.pushNameSpace(ParameterMapNameSpace.create(providers));
        calculator.setAttribute(TableDataSource.KEY, getTableDataSource());
        return calculator;
    }

    /** The value of the cell a chart id names (the part before "__"); the template's cells are the report engine's, so none here. */
    public Object initCellElementValue(HttpServletRequest req, String cellKey) {
        return null;
    }

    /** Keeps a chart's data model in the session under the key, for the chart's later requests. */
    public void putDataModelToCache(String key, DataModel dataModel) {
        dataModels.put(key, dataModel);
    }
}
