package com.hp.systinet.sc.notification;

import com.hp.systinet.sc.userevent.cache.UserEventNotificationCache;
import com.hp.systinet.sc.userevent.notification.NotificationTokenApi;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.spring.BeanFactoryHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet checking new events for users. Returns valid XML.
 *
 * Parameters:
 *
 * time1 - time of last check for new events. It has to be
 * in Unix time format (milliseconds since 1970)
 *
 * time2 - time of last event read by user. It has to be
 * in Unix time format (milliseconds since 1970)
 *
 * token - notification API token used to identify the user
 *
 * Response: true if the event cache reports newer events, false otherwise
 */
public class NewEventCheckerServlet extends HttpServlet {

    public static final String TIME1_PARAM = "time1";
    public static final String TIME2_PARAM = "time2";
    public static final String TOKEN_PARAM = "token";

    private UserEventNotificationCache eventCache;
    private NotificationTokenApi notificationTokenApi;

    public void init(ServletConfig servletConfig) throws ServletException {
        super.init(servletConfig);
        eventCache = (UserEventNotificationCache) BeanFactoryHelper.getBean(UserEventNotificationCache.class);
        notificationTokenApi = (NotificationTokenApi) BeanFactoryHelper.getBean(NotificationTokenApi.class);
    }

    protected void doGet(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        String token = httpServletRequest.getParameter(TOKEN_PARAM);
        if (token != null) {
            final SecurityContext context = notificationTokenApi.getContext(token);
            if (context != null) {
                String lastNewEventCheckStr = httpServletRequest.getParameter(TIME1_PARAM);
                String lastEventReadTimeStr = httpServletRequest.getParameter(TIME2_PARAM);
                if (lastNewEventCheckStr != null && lastEventReadTimeStr != null) {
                    try {
                        final Long lastNewEventCheck = Long.valueOf(lastNewEventCheckStr);
                        final Long lastEventReadTime = Long.valueOf(lastEventReadTimeStr);

                        Boolean result = SecurityContext.doAs(context, new Callable<Boolean>() {

                            public Boolean call() {
                                return eventCache.hasNewerEvents(new Date(lastNewEventCheck), new Date(lastEventReadTime));
                            }
                        });

                        if (Boolean.TRUE.equals(result)) {
                            sendResult(httpServletResponse, "<true/>");
                            return;
                        }
                    } catch (Exception ignore) {
                        // don't bother
                    }
                }
            }
        }

        sendResult(httpServletResponse, "<false/>");
    }

    private void sendResult(HttpServletResponse httpServletResponse, String result) {
        try {
            httpServletResponse.setContentType("text/xml");
            PrintWriter writer = httpServletResponse.getWriter();
            writer.print("<?xml version=\"1.0\"?>\n");
            writer.print(result);
            writer.close();
        } catch (IOException e) {
            // silent
        }
    }
}
