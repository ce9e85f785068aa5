/*
 * Stores the cell-count restriction settings under its own namespace: whether control is on
 * (default true), the maximum cell count (default 300000) and the over-limit message (default
 * empty). The instance is looked up from ConfigContext on first use and then kept in a static
 * field.
 */
package com.fr.report.restriction.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.license.function.VT4FR;

public class CustomRestrictionConfig extends Configuration {

    @Identifier("openCellControl")
    private Conf<Boolean> openCellControl = Holders.simple(true);

    @Identifier("maxDSCellCount")
    private Conf<Integer> maxDSCellCount = Holders.simple(300000);

    @Identifier("cellOverMsg")
    private Conf<String> cellOverMsg = Holders.simple("");

    private static volatile CustomRestrictionConfig config = null;

    @Override
    public String getNameSpace() {
        return "CustomRestrictionConfig";
    }

    public static CustomRestrictionConfig getInstance() {
        // The lookup happens only while the field is null; every later call returns the cached
        // instance.
        if (config == null) {
            config = (CustomRestrictionConfig) ConfigContext.getConfigInstance(CustomRestrictionConfig.class);
        }
        return config;
    }

    public boolean isOpenCellControl() {
        // The stored flag alone does not enable control: the edition must also support
        // AIOperation, so the default true still reads as false where that function is
        // unsupported.
        return VT4FR.AIOperation.isSupport() && openCellControl.get();
    }

    public void setOpenCellControl(boolean openCellControl) {
        this.openCellControl.set(openCellControl);
    }


    public int getMaxDSCellCount() {
        return maxDSCellCount.get();
    }

    public void setMaxDSCellCount(int maxDSCellCount) {
        this.maxDSCellCount.set(maxDSCellCount);
    }

    public String getCellOverMsg() {
        return cellOverMsg.get();
    }

    public void setCellOverMsg(String cellOverMsg) {
        this.cellOverMsg.set(cellOverMsg);
    }

}
