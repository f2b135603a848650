package com.hp.systinet.sc.userevent.task;

import com.hp.systinet.platform.userevent.task.TaskEvent;

/**
 * Stores the events of a running task: the end event replaces the start event.
 */
public interface TaskEventSupport {

    void createStartTaskEvent(TaskEvent event);

    void createEndTaskEvent(TaskEvent event);
}
