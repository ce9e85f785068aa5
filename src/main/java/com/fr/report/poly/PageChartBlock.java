package com.fr.report.poly;

/** The computed chart block of a paged poly sheet. */
public class PageChartBlock extends ResultChartBlock {
}
