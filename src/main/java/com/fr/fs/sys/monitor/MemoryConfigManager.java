/*
 * Holds the memory guard's settings as a lazily loaded, per-workspace singleton read from
 * memoryconfig.xml. readXML fills the fields from the MemoryConfig element's attributes, and
 * writeXML writes the same nine attribute names back. On a workspace change the static listener
 * drops the instance, reloads it and, if the sampling interval differs, tells the MemoryContext
 * listeners.
 */
package com.fr.fs.sys.monitor;

import com.fr.file.XMLFileManager;
import com.fr.fs.sys.monitor.context.MemoryContext;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * The memory guard's settings, kept in memoryconfig.xml of the workspace as the attributes of one
 * MemoryConfig element. The percents are fractions 0-1; times are in milliseconds.
 */
public class MemoryConfigManager extends XMLFileManager {
    private static final String XML_TAG = "MemoryConfig";
    private static volatile MemoryConfigManager instance;

    static {
        // A new workspace brings its own settings; a changed interval restarts the sampling.
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                // The interval must be read before the instance is dropped, since afterwards
                // getInstance reads the new workspace's file.
                long interval = getInstance().getMemoryValueInterval();
                instance = null;
                // If no instance was loaded before the change, the first getInstance above already
                // reads the new file, so both values match and nothing fires. Example: 1000 before
                // and 2000 after fires INTERVAL_CHANGED once.
                if (getInstance().getMemoryValueInterval() != interval) {
                    MemoryContext.fireMonitorListener(MemoryContext.INTERVAL_CHANGED);
                }
            }
        });
    }

    private boolean debug = false;
    /**
     * A fraction, not a percent: 0.95 is 95% of memory, and the queue threshold below it is 0.9.
     */
    private double interruptMemoryPercent = 0.95;
    private double queueMemoryPercent = 0.9;
    private String message = "";
    private long lifeCycle = 0;
    /**
     * Milliseconds between samples, so 1000 is one sample a second.
     */
    private long memoryValueInterval = 1000;
    private boolean openRowCountCtrl = false;
    private int dsMaxRowCount = 1000000;
    private String rowOverMsg = "";

    /**
     * The instance is assigned only after readXMLFile, and callers wait on the lock, so no caller
     * gets a config whose file isn't read yet.
     */
    public static synchronized MemoryConfigManager getInstance() {
        if (instance == null) {
            MemoryConfigManager config = new MemoryConfigManager();
            config.readXMLFile();
            instance = config;
        }
        return instance;
    }

    public String fileName() {
        return "memoryconfig.xml";
    }

    public boolean isDebug() {
        return debug;
    }

    public double getInterruptMemoryPercent() {
        return interruptMemoryPercent;
    }

    public double getQueueMemoryPercent() {
        return queueMemoryPercent;
    }

    public String getMessage() {
        return message;
    }

    public long getLifeCycle() {
        return lifeCycle;
    }

    public long getMemoryValueInterval() {
        return memoryValueInterval;
    }

    public boolean isOpenRowCountCtrl() {
        return openRowCountCtrl;
    }

    public int getDsMaxRowCount() {
        return dsMaxRowCount;
    }

    public String getRowOverMsg() {
        return rowOverMsg;
    }

    public void readXML(XMLableReader reader) {
        // Only the MemoryConfig element with attributes is read. Each read passes the field's
        // current value, its default, as the fallback.
        if (reader.isAttr() && XML_TAG.equals(reader.getTagName())) {
            debug = reader.getAttrAsBoolean("debug", debug);
            interruptMemoryPercent = reader.getAttrAsDouble("interruptMemoryPercent", interruptMemoryPercent);
            queueMemoryPercent = reader.getAttrAsDouble("queueMemoryPercent", queueMemoryPercent);
            message = reader.getAttrAsString("message", message);
            lifeCycle = reader.getAttrAsLong("lifeCycle", lifeCycle);
            memoryValueInterval = reader.getAttrAsLong("memoryValueInterval", memoryValueInterval);
            openRowCountCtrl = reader.getAttrAsBoolean("openRowCountCtrl", openRowCountCtrl);
            dsMaxRowCount = reader.getAttrAsInt("dsMaxRowCount", dsMaxRowCount);
            rowOverMsg = reader.getAttrAsString("rowOverMsg", rowOverMsg);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // The attribute names must stay the same as those readXML reads, or a saved value is lost
        // on the next load.
        writer.startTAG(XML_TAG).attr("debug", debug).attr("interruptMemoryPercent", interruptMemoryPercent)
                .attr("queueMemoryPercent", queueMemoryPercent).attr("message", message).attr("lifeCycle", lifeCycle)
                .attr("memoryValueInterval", memoryValueInterval).attr("openRowCountCtrl", openRowCountCtrl)
                .attr("dsMaxRowCount", dsMaxRowCount).attr("rowOverMsg", rowOverMsg).end();
    }
}
