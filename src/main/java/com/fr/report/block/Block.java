package com.fr.report.block;

import com.fr.stable.unit.UnitRectangle;
import com.fr.stable.xml.XMLable;

/** A named rectangle of a poly sheet: cells or a chart. */
public interface Block extends XMLable {
    String getBlockName();

    void setBlockName(String name);

    UnitRectangle getBounds();

    void setBounds(UnitRectangle bounds);

    boolean isCells();
}
