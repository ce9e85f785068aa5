package com.fr.report.mobile;

/** How an element case shows on a mobile device. */
public class ElementCaseMobileAttr {
}
