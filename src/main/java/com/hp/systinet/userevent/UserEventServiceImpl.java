package com.hp.systinet.userevent;

import com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao;

import org.springframework.transaction.annotation.Transactional;

/**
 * Hibernate implementation of the user event service.
 */
@Transactional
public class UserEventServiceImpl extends BasicHibernateDao implements UserEventService {

    public void createEvent(UserEvent event) {
        getHibernateTemplate().save(event);
    }

    public void deleteEvent(Long id) {
        // the value tables are deleted by the database (ON DELETE CASCADE)
        getHibernateTemplate().bulkUpdate("DELETE FROM UserEvent WHERE id = ?", id);
    }
}
