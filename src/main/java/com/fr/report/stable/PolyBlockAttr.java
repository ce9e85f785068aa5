package com.fr.report.stable;

/** The attributes of a block of a poly sheet. */
public class PolyBlockAttr {
}
