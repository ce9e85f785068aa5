package com.fr.report.block;

import com.fr.report.core.block.PolyResultWorkSheet;
import com.fr.stable.unit.UNIT;

import java.util.ArrayList;

/** A computed block: puts what it shows into the result sheet. */
public interface ResultBlock extends Block {
    void addElemToSheet(ArrayList<UNIT> xPositions, ArrayList<UNIT> yPositions, PolyResultWorkSheet resultWorkSheet);
}
