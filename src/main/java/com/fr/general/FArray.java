package com.fr.general;

import java.util.ArrayList;

/** An ordered array value of the formulas. */
public class FArray extends ArrayList<Object> {
}
