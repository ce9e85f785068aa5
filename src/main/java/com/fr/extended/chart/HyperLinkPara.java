package com.fr.extended.chart;

/** A parameter a chart hands to its hyperlinks: its name and the formula giving its value. */
public class HyperLinkPara {
    private final String name;
    private final String formulaContent;

    public HyperLinkPara(String name, String formulaContent) {
        this.name = name;
        this.formulaContent = formulaContent;
    }

    public String getName() {
        return name;
    }

    public String getFormulaContent() {
        return formulaContent;
    }
}
