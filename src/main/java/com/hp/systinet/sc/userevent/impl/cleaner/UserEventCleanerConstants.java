package com.hp.systinet.sc.userevent.impl.cleaner;

public class UserEventCleanerConstants {

    private UserEventCleanerConstants() {}

    public static final String CONTRACT_TTL = "platform.userevents.contract.ttl";

    /**
     * Default value is 30 days.
     */
    public static final Long CONTRACT_TTL_DEFAULT = 30L;

    public static final String LIFECYCLE_TTL = "platform.userevents.lifecycle.ttl";

    /**
     * Default value is 30 days.
     */
    public static final Long LIFECYCLE_TTL_DEFAULT = 30L;

    public static final String ARTIFACT_TTL = "platform.userevents.artifact.ttl";

    /**
     * Default value is 30 days.
     */
    public static final Long ARTIFACT_TTL_DEFAULT = 30L;

    public static final String TASK_TTL = "platform.userevents.task.ttl";

    /**
     * Default value is 30 days.
     */
    public static final Long TASK_TTL_DEFAULT = 30L;

    public static final String COMMENT_TTL = "platform.userevents.comment.ttl";

    /**
     * Default value is 30 days.
     */
    public static final Long COMMENT_TTL_DEFAULT = 30L;
}
