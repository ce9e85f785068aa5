package com.fr.main;

/** A template workbook. */
public interface TemplateWorkBook extends Cloneable {
}
