package com.hp.systinet.sc.datasource;

import java.util.List;

/**
 * Rows of one page and the total count of rows (-1 when it was not counted).
 */
public class ResultSet {

    private final List<ResultRow> data;
    private final int totalCount;

    public ResultSet(List<ResultRow> data, int totalCount) {
        this.data = data;
        this.totalCount = totalCount;
    }

    public List<ResultRow> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
