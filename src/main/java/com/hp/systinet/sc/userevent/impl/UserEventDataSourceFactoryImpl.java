/*
 * Builds user event data sources by asking the Spring bean factory for the prototype bean
 * "userEventDataSource" with one map argument. That map holds the caller's params plus the
 * source/actor filter, the working-domain flag and the date cutoff. Spring calls setBeanFactory
 * before use, so createDatasource must not run earlier.
 */
package com.hp.systinet.sc.userevent.impl;

import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.sc.userevent.RelationToActor;
import com.hp.systinet.sc.userevent.UserEventDataSource;
import com.hp.systinet.sc.userevent.UserEventDataSourceFactory;
import com.hp.systinet.sc.userevent.datasource.UserEventDataSourceBaseImpl;

import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

/**
 * Creates the prototype bean "userEventDataSource" with the given arguments in its params.
 */
public class UserEventDataSourceFactoryImpl implements UserEventDataSourceFactory, BeanFactoryAware {

    private BeanFactory beanFactory;

    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    public UserEventDataSource createDatasource(EnumMap<EventSource, EnumSet<RelationToActor>> sourceActorFilter,
                                                boolean workingDomainOnly, Date newerThan, Map<String, Object> params) {
        // Copies params so the caller's map is left unchanged; a null params throws
        // NullPointerException here. The three puts come after the copy, so they replace any
        // entries in params under the same keys.
        Map<String, Object> dataSourceParams = new HashMap<String, Object>(params);
        dataSourceParams.put(UserEventDataSourceBaseImpl.PARAM_SOURCE_ACTOR_FILTER, sourceActorFilter);
        dataSourceParams.put(UserEventDataSourceBaseImpl.PARAM_WORKING_DOMAIN_ONLY, workingDomainOnly);
        dataSourceParams.put(UserEventDataSourceBaseImpl.PARAM_NEWER_THAN, newerThan);
        return (UserEventDataSource) beanFactory.getBean("userEventDataSource", dataSourceParams);
    }
}
