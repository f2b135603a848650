package com.hp.systinet.persistence.spring.dao.hibernate;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Stand-in for the server's DAO base: Spring's Hibernate DAO support.
 */
public abstract class BasicHibernateDao extends HibernateDaoSupport {
}
