// Stand-in for the platform's message delivery (mail, SMS and platform messages to the managers):
// it logs the monitor's memory warning and keeps it in an outbox instead of delivering it.
package com.fr.fs.sys.monitor;

import com.fr.base.TemplateUtils;
import com.fr.general.Inter;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageSendManager {
    private static final MessageSendManager INSTANCE = new MessageSendManager();
    private final List<String> outbox = new CopyOnWriteArrayList<String>();

    public static MessageSendManager getInstance() {
        return INSTANCE;
    }

    /** Sends the warning that memory use has stayed above the configured percent. */
    public void sendMessage() {
        OperationConfigManager config = OperationConfigManager.getInstance();
        String text = TemplateUtils.render(Inter.getLocText("Performance-Monitor_Memory_Alert_Message"),
                new String[]{"warning", "minutes", "percent"},
                new Object[]{config.getWarningPercent() + "%", config.getContinueTime(),
                        Math.round(EstimateMonitor.getInstance().getPercent() * 1000) / 10.0 + "%"});
        outbox.add(text);
        FineLoggerFactory.getLogger().warn(text);
    }

    /** The messages sent so far, oldest first. */
    public List<String> getOutbox() {
        return outbox;
    }
}
