/*
 * Runs a poly report sheet: its workbook lives in the superclass's book slot, and execute hands
 * this sheet and the parameters to a BlockSequenceExecutor. Before that, execute rejects an actor
 * that cannot run poly reports, and rejects an edition without poly support.
 */
package com.fr.report.poly;

import com.fr.license.exception.RegistEditionException;
import com.fr.license.function.VT4FR;
import com.fr.main.TemplateWorkBook;
import com.fr.report.core.block.BlockSequenceExecutor;
import com.fr.report.report.ResultReport;
import com.fr.report.report.TemplateReport;
import com.fr.report.stable.fun.Actor;

import java.util.Map;

/**
 * 聚合报表Sheet
 */
public class PolyWorkSheet extends AbstractPolyReport implements TemplateReport {

    /**
     * Read once, when the class is initialized; execute checks this cached value and does not
     * query VT4FR again.
     */
    private static boolean supportPoly = VT4FR.Poly.isSupport();

    public TemplateWorkBook getTemplateWorkBook() {
        return (TemplateWorkBook)super.getBook();
    }

    public void setTemplateWorkBook(TemplateWorkBook polyWorkBook) {
        super.setBook(polyWorkBook);
    }

    @Override
    public ResultReport execute(Map<String, Object> parameters, Actor actor) {
        // The actor is checked before the edition, so an unsupported actor fails with its own
        // description even where poly is also unsupported.
        if (!actor.supportPolyExecute()) {
            throw new PolyAcessUnsupportedException(actor.description());
        }

        if (!supportPoly) {
            throw new RegistEditionException(VT4FR.Poly);
        }

        return new BlockSequenceExecutor(this, parameters).execute(actor);
    }
}
