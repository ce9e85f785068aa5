package com.fr.data.condition;

/** A condition on one column: the column it reads. */
public class CommonCondition {
    private final String columnName;

    public CommonCondition(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }
}
