package com.hp.systinet.sc.userevent.task;

import com.hp.systinet.sc.userevent.UserEventDataSource;

public interface TaskEventDataSource extends UserEventDataSource {
}
