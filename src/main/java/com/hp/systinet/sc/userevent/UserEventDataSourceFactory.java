package com.hp.systinet.sc.userevent;

import com.hp.systinet.platform.userevent.EventSource;

import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public interface UserEventDataSourceFactory {

    UserEventDataSource createDatasource(EnumMap<EventSource, EnumSet<RelationToActor>> sourceActorFilter,
                                         boolean workingDomainOnly, Date newerThan, Map<String, Object> params);
}
