/*
 * An immutable cell address that converts between A1-style names and zero-based column and row
 * numbers. Text that names no cell becomes (-1, -1), which validate rejects.
 */
package com.fr.stable;

import java.io.Serializable;

/** A cell position: a column (0 is A) and a row (0 is row 1); negative when invalid. */
public class ColumnRow implements Serializable, Cloneable {
    public final int column;
    public final int row;

    private ColumnRow(int column, int row) {
        this.column = column;
        this.row = row;
    }

    /** Reads a name like "B3"; text that names no cell gives an invalid position. */
    public static ColumnRow valueOf(String name) {
        int i = 0;
        int column = 0;
        // Trimming and upper-casing let " b3" read the same as "B3".
        String text = name.trim().toUpperCase();
        while (i < text.length() && text.charAt(i) >= 'A' && text.charAt(i) <= 'Z') {
            // Letters are read in bijective base 26, so "AB" gives 1*26+2 = 28, which is stored as
            // column 27.
            column = column * 26 + text.charAt(i++) - 'A' + 1;
        }
        try {
            int row = Integer.parseInt(text.substring(i));
            // A name needs at least one letter and a positive row. "3" and "A0" are invalid, while
            // "B3" gives column 1, row 2.
            return i > 0 && row > 0 ? new ColumnRow(column - 1, row - 1) : new ColumnRow(-1, -1);
        } catch (NumberFormatException e) {
            // Trailing junk such as "B3X", or a missing row such as "B", also ends up here.
            return new ColumnRow(-1, -1);
        }
    }

    public static boolean validate(ColumnRow columnRow) {
        return columnRow != null && columnRow.column >= 0 && columnRow.row >= 0;
    }

    public String toString() {
        StringBuilder name = new StringBuilder();
        // This reverses valueOf. For column 27, c=28 and (28-1)%26=1 gives 'B'. Then c=27/26=1
        // gives 'A', so the name is "AB".
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            name.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return name.append(row + 1).toString();
    }

    public boolean equals(Object obj) {
        return obj instanceof ColumnRow && column == ((ColumnRow) obj).column && row == ((ColumnRow) obj).row;
    }

    public int hashCode() {
        return column * 31 + row;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
