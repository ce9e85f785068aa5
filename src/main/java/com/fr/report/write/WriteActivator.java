/*
 * Module lifecycle hook for the report write feature: prepare registers the stash entity class
 * under the decision database key, start hands the DBContext singleton to ReportWriteContext
 * through a ContextOption, and stop resets that context.
 */
package com.fr.report.write;

import com.fr.base.FRContext;
import com.fr.decision.db.DecisionDBEntityKey;
import com.fr.module.Activator;
import com.fr.module.extension.Prepare;
import com.fr.report.write.entity.WriteStashEntity;
import com.fr.stable.db.DBContext;
import com.fr.stable.db.DBProvider;
import com.fr.stable.db.context.ContextOption;

public class WriteActivator extends Activator implements Prepare {

    @Override
    public void start() {
        this.initReportWriteContext();
    }

    @Override
    public void stop() {
        ReportWriteContext.reset();
    }

    private void initReportWriteContext() {


        final DBContext context = leftFindSingleton(DBContext.class);
        try {
            ReportWriteContext.getInstance().init(new ContextOption() {
                @Override
                public DBProvider getDBProvider() {
                    return context;
                }
            });
        } catch (Exception e) {
            // A failed init is logged and not rethrown, so module start still completes.
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }


    @Override
    public void prepare() {
        addMutable(DecisionDBEntityKey.Key, new Class[]{WriteStashEntity.class});
    }
}
