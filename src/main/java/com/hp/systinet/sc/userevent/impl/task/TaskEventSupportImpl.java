/*
 * Records a task's progress as user events. The start event is saved marked in progress and
 * remembered for the current thread. When the end event arrives, the remembered start event is
 * deleted before the finished event is saved. Start and end must be called on the same thread for
 * the start event to be replaced.
 */
package com.hp.systinet.sc.userevent.impl.task;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.task.TaskEvent;
import com.hp.systinet.sc.userevent.task.TaskEventSupport;
import com.hp.systinet.userevent.UserEventService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Required;

public class TaskEventSupportImpl implements TaskEventSupport {
    private static final Log log = LogFactory.getLog(TaskEventSupportImpl.class);
    private UserEventService userEventService;

    @Required
    public void setUserEventService(final UserEventService userEventService) {
        this.userEventService = userEventService;
    }

    /**
     * One slot per thread, holding the start event until createEndTaskEvent clears it.
     */
    private final ThreadLocal<TaskEvent> runningTaskEvent = new ThreadLocal<TaskEvent>();

    public void createStartTaskEvent(@NotNull final TaskEvent event) {
        event.setInProgress(true);
        userEventService.createEvent(event);
        runningTaskEvent.set(event);
    }

    public void createEndTaskEvent(@NotNull final TaskEvent event) {
        event.setInProgress(false);
        TaskEvent startEvent = runningTaskEvent.get();
        if (startEvent != null) {
            // If no start event was recorded on this thread, only the end event is created.
            userEventService.deleteEvent(startEvent.getId());
        }
        // Clearing the slot keeps a later end call on this thread from deleting the same start
        // event again.
        runningTaskEvent.set(null);
        userEventService.createEvent(event);
    }
}
