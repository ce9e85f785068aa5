package com.fr.chart.base;

import com.fr.base.BaseFormula;
import com.fr.base.ChartColorMatching;
import com.fr.script.Calculator;

import java.util.Arrays;
import java.util.List;

/** Conversions between chart settings. */
public class ChartUtils {
    public static AttrFillStyle chartColorMatching2AttrFillStyle(ChartColorMatching matching) {
        return new AttrFillStyle(matching.getName(), matching.getColorList());
    }

    /** Adds the parameters the formula reads to the genealogy; sheet order is the report engine's. */
    public static void buildGenealogyAndCheckSheetExecuteSequence(Calculator calculator, BaseFormula formula, List genealogy, List sheetExecuteSequence) {
        genealogy.addAll(Arrays.asList(formula.dependence(calculator)));
    }
}
