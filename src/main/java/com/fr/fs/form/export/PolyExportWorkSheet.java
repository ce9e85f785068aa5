package com.fr.fs.form.export;

import com.fr.report.poly.PolyWorkSheet;

/** The poly sheet a form is exported as. */
public class PolyExportWorkSheet extends PolyWorkSheet {
}
