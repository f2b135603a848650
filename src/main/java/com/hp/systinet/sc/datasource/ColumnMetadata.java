package com.hp.systinet.sc.datasource;

import java.util.List;

public class ColumnMetadata {

    private final String name;
    private final boolean sortable;
    private final List<ColumnValue> possibleValues;

    public ColumnMetadata(String name, boolean sortable, List<ColumnValue> possibleValues) {
        this.name = name;
        this.sortable = sortable;
        this.possibleValues = possibleValues;
    }

    public String getName() {
        return name;
    }

    public boolean isSortable() {
        return sortable;
    }

    /** @return the values a filter of the column may take, or null when any */
    public List<ColumnValue> getPossibleValues() {
        return possibleValues;
    }
}
