/*
 * Describes one page of a result: the index of the first row, the number of rows, and whether the
 * total count may be skipped.
 */
package com.hp.systinet.sc.datasource;

/**
 * A page of a result.
 */
public class Paginator {

    private final int first;
    private final int count;
    /**
     * When true, the event data source skips its count query and reports a total of -1.
     */
    private final boolean totalCountOptional;

    public Paginator(int first, int count, boolean totalCountOptional) {
        this.first = first;
        this.count = count;
        this.totalCountOptional = totalCountOptional;
    }

    public int getFirst() {
        return first;
    }

    public int getCount() {
        return count;
    }

    public boolean isTotalCountOptional() {
        return totalCountOptional;
    }
}
