/*
 * Holds the memory warning settings as a per-workspace singleton loaded lazily from
 * operationconfig.xml. readXML and writeXML share the OperationConfig element and its two
 * attribute names.
 */
package com.fr.fs.sys.monitor;

import com.fr.file.XMLFileManager;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * The memory warning's settings, kept in operationconfig.xml of the workspace as the attributes of one
 * OperationConfig element: the warning percent (0-100) and how many minutes it must last.
 */
public class OperationConfigManager extends XMLFileManager {
    private static final String XML_TAG = "OperationConfig";
    private static volatile OperationConfigManager instance;

    static {
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                // Only drops the instance, so the next getInstance reads the new workspace's file.
                // Unlike the memory config, no monitor listener is told.
                instance = null;
            }
        });
    }

    /**
     * A 0-100 percent, so 90 means 90%, unlike the 0-1 fractions of MemoryConfigManager.
     */
    private double warningPercent = 90;
    /**
     * In minutes: with 5, the warning percent must hold for five minutes.
     */
    private int continueTime = 5;

    /**
     * Synchronized lazy load; instance is set only once readXMLFile has run.
     */
    public static synchronized OperationConfigManager getInstance() {
        if (instance == null) {
            OperationConfigManager config = new OperationConfigManager();
            config.readXMLFile();
            instance = config;
        }
        return instance;
    }

    public String fileName() {
        return "operationconfig.xml";
    }

    public double getWarningPercent() {
        return warningPercent;
    }

    public int getContinueTime() {
        return continueTime;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr() && XML_TAG.equals(reader.getTagName())) {
            // The current values are passed as fallbacks, so the defaults 90 and 5 stand in for a
            // missing attribute.
            warningPercent = reader.getAttrAsDouble("warningPercent", warningPercent);
            continueTime = reader.getAttrAsInt("continueTime", continueTime);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG).attr("warningPercent", warningPercent).attr("continueTime", continueTime).end();
    }
}
