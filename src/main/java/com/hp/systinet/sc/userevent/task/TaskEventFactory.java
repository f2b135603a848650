package com.hp.systinet.sc.userevent.task;

import com.hp.systinet.platform.userevent.task.TaskEvent;
import com.hp.systinet.platform.userevent.task.TaskEventType;

public interface TaskEventFactory {

    TaskEvent newEvent(TaskEventType eventType, String reportUuid, TaskResult taskResult);
}
