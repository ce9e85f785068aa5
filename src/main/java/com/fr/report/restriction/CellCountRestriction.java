/*
 * Enforces a cell-count limit. When cell control is on, check compares the dimension's metric with
 * the configured maximum and throws MemoryAlarmException if it is exceeded. The message is the
 * configured one, or a localized default. create wraps a raw count in a CellCountDimension for
 * that check.
 */
package com.fr.report.restriction;

import com.fr.locale.InterProviderFactory;
import com.fr.report.restriction.config.CustomRestrictionConfig;
import com.fr.restriction.MemoryAlarmException;
import com.fr.restriction.RestrictionDealer;
import com.fr.restriction.dimension.Dimension;
import com.fr.stable.StringUtils;

public class CellCountRestriction implements RestrictionDealer<Integer> {

    @Override
    public void check(Dimension<Integer> dimension) {
        if (!CustomRestrictionConfig.getInstance().isOpenCellControl()) {
            return;
        }
        int maxDSCellCount = CustomRestrictionConfig.getInstance().getMaxDSCellCount();
        // The comparison is strict: with the default maximum of 300000, a count of 300000 passes
        // and 300001 throws.
        if (dimension.getMetric() > maxDSCellCount) {
            String alertMessage = CustomRestrictionConfig.getInstance().getCellOverMsg();
            // The configured message defaults to an empty string, so the localized text is used
            // unless an administrator sets one.
            if (StringUtils.isEmpty(alertMessage)) {
                alertMessage = InterProviderFactory.getProvider().getLocText("Fine-Engine_CellCount_Over_Message");
            }
            throw new MemoryAlarmException(alertMessage);
        }
    }

    @Override
    public Dimension<Integer> create(Integer metric) {
        return new CellCountDimension(metric);
    }
}
