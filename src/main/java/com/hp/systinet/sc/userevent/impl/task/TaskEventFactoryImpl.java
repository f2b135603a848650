/*
 * Builds a fully populated TaskEvent for a task run, stamping the current time, the task source,
 * the event type, the acting user, the report link, the result and a localized message. newEvent
 * validates its three inputs and fills the event's fields. It adds the working domain taken from
 * the current SecurityContext, then derives the message through createMessage. createMessage
 * composes a resource key from the enum constant names and resolves it through
 * ScUserEventImplL10n.
 */
package com.hp.systinet.sc.userevent.impl.task;

import com.hp.systinet.annotation.NotNull;
import com.hp.systinet.platform.userevent.EventSource;
import com.hp.systinet.platform.userevent.task.TaskEvent;
import com.hp.systinet.platform.userevent.task.TaskEventType;
import com.hp.systinet.sc.userevent.factory.EventFactoryBaseImpl;
import com.hp.systinet.sc.userevent.impl.l10n.ScUserEventImplL10n;
import com.hp.systinet.sc.userevent.task.TaskEventFactory;
import com.hp.systinet.sc.userevent.task.TaskResult;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.userevent.Actor;
import com.hp.systinet.userevent.PrincipalType;
import com.hp.systinet.userevent.Recipient;

import java.util.Date;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskEventFactoryImpl extends EventFactoryBaseImpl implements TaskEventFactory {
    private static final Log log = LogFactory.getLog(TaskEventFactory.class);

    @Override
    @NotNull
    public TaskEvent newEvent(@NotNull final TaskEventType eventType, @NotNull final String reportUuid,
            @NotNull final TaskResult taskResult) {
        // Validate.notNull throws IllegalArgumentException on a null argument, so no partly built
        // event is returned.
        Validate.notNull(eventType);
        Validate.notNull(reportUuid);
        Validate.notNull(taskResult);
        TaskEvent event = new TaskEvent();
        event.setEventDate(new Date());
        event.setSourceId(EventSource.TASK.getId());
        event.setSourceName(EventSource.TASK.getLabel());
        event.setEventTypeCode(eventType.getCode());
        event.setEventTypeName(eventType.getLabel());
        Actor actor = createActor();
        event.setActor(actor);
        // The actor who triggered the task is also added as a recipient, as a USER principal under
        // the top-level domain.
        event.getRecipients().add(new Recipient(actor.getId(), PrincipalType.USER, "topLevelDomain"));
        event.setReportArtifactUuid(reportUuid);
        // Link parameter 1 repeats the report UUID set on the line above.
        event.setLinkParam1(event.getReportArtifactUuid());
        event.setResultName(taskResult.getLabel());
        event.setResultValue(taskResult.getValue());
        String workingDomainId = SecurityContext.current().getWorkingDomainId();
        // The domain is added only when a working domain is set; otherwise domainIds is left as it
        // is.
        if (workingDomainId != null) {
            event.getDomainIds().add(workingDomainId);
        }
        event.setMessage(createMessage(eventType, taskResult));
        return event;
    }

    @NotNull
    static String createMessage(@NotNull final TaskEventType eventType, final TaskResult taskResult) {
        // With eventType constant X and result Y, the key is eventMessage.task.X.Y; enum name() is
        // used, not the label, so renaming a constant changes the key that must exist in the
        // bundle.
        String messageKey = "eventMessage.task." + eventType.name() + '.' + taskResult.name();
        return new ScUserEventImplL10n(messageKey).getString();
    }

}
