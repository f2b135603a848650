package com.hp.systinet.sc.userevent.datasource;

import org.hibernate.criterion.DetachedCriteria;

/**
 * Query of a data source; a query known to match nothing is not run.
 */
public class CriteriaWrapper {

    private final DetachedCriteria criteria;
    private boolean matchesNothing;

    public CriteriaWrapper(DetachedCriteria criteria) {
        this.criteria = criteria;
    }

    public DetachedCriteria getCriteria() {
        return criteria;
    }

    public boolean isMatchesNothing() {
        return matchesNothing;
    }

    public void setMatchesNothing(boolean matchesNothing) {
        this.matchesNothing = matchesNothing;
    }
}
