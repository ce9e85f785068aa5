// Stand-in for the report engine's poly block execution: turns each chart block into a placed result chart block.
package com.fr.report.core.block;

import com.fr.base.Parameter;
import com.fr.base.ParameterMapNameSpace;
import com.fr.report.block.Block;
import com.fr.report.poly.AbstractPolyReport;
import com.fr.report.poly.PageChartBlock;
import com.fr.report.poly.PolyChartBlock;
import com.fr.report.report.ResultReport;
import com.fr.report.stable.fun.Actor;
import com.fr.script.Calculator;
import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;
import com.fr.stable.unit.UnitRectangle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlockSequenceExecutor {
    private final AbstractPolyReport report;
    private final Map<String, Object> parameters;

    public BlockSequenceExecutor(AbstractPolyReport report, Map<String, Object> parameters) {
        this.report = report;
        this.parameters = parameters;
    }

    public ResultReport execute(Actor actor) {
        Calculator calculator = Calculator.createCalculator();
        List<Parameter> list = new ArrayList<Parameter>();
        if (parameters != null) {
            for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                list.add(new Parameter(entry.getKey(), entry.getValue()));
            }
        }
        calculator.pushNameSpace(ParameterMapNameSpace.create(list.toArray(new Parameter[list.size()])));
        PolyResultWorkSheet result = new PolyResultWorkSheet();
        for (int i = 0; i < report.getBlockCount(); i++) {
            Block block = report.getBlock(i);
            if (block instanceof PolyChartBlock && ((PolyChartBlock) block).getChartCollection() != null) {
                UnitRectangle bounds = block.getBounds();
                PageChartBlock chartBlock = new PageChartBlock();
                chartBlock.setBlockName(block.getBlockName());
                chartBlock.setBounds(bounds);
                chartBlock.setReport(report);
                chartBlock.setChartPainter(((PolyChartBlock) block).getChartCollection()
                        .createChartPainterJustTableDataAndDealFormual(calculator, pix(bounds.width), pix(bounds.height)));
                chartBlock.addElemToSheet(new ArrayList<UNIT>(), new ArrayList<UNIT>(), result);
            }
        }
        return result;
    }

    private static int pix(UNIT unit) {
        return (int) (unit.toFU() * 96 / FU.FU_PER_INCH);
    }
}
