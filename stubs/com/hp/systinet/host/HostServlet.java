package com.hp.systinet.host;

import com.hp.systinet.repository.RepositoryService;
import com.hp.systinet.repository.events.EventType;
import com.hp.systinet.repository.events.RepositoryEvent;
import com.hp.systinet.repository.sdm.ArtifactBase;
import com.hp.systinet.repository.sdm.ArtifactRegistry;
import com.hp.systinet.repository.util.PropertiesUtil;
import com.hp.systinet.sc.userevent.impl.afchange.ArtifactChangesListener;
import com.hp.systinet.sc.userevent.notification.NotificationTokenApi;
import com.hp.systinet.security.auth.SecurityContext;
import com.hp.systinet.spring.BeanFactoryHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the server's sign-in and repository as a person meets them:
 * <ul>
 * <li>GET /host/signIn?user=alice&amp;domain=d1 signs the user in and answers a notification token;</li>
 * <li>GET /host/changeArtifact?token=T&amp;name=Orders creates a business service of that name, owned by the
 * token's user in the working domain, and hands the repository's POST event to ArtifactChangesListener;
 * answers the artifact's uuid.</li>
 * </ul>
 */
public class HostServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        NotificationTokenApi tokenApi = BeanFactoryHelper.getBean(NotificationTokenApi.class);
        response.setContentType("text/plain");
        if ("/signIn".equals(request.getPathInfo())) {
            SecurityContext user = new SecurityContext(request.getParameter("user"), request.getParameter("domain"));
            response.getWriter().println(tokenApi.createToken(user));
            return;
        }
        SecurityContext user = tokenApi.getContext(request.getParameter("token"));
        if (user == null || !"/changeArtifact".equals(request.getPathInfo())) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        ArtifactBase artifact = new ArtifactBase(
                BeanFactoryHelper.getBean(ArtifactRegistry.class).getArtifactDescriptor("businessServiceArtifact"),
                PropertiesUtil.newUuid(), request.getParameter("name"), "public", "user:" + user.getName(),
                user.getWorkingDomainId(), 1);
        BeanFactoryHelper.getBean(RepositoryService.class).storeArtifact(artifact);
        try {
            SecurityContext.doAs(user, () -> BeanFactoryHelper.getBean(ArtifactChangesListener.class)
                    .onEvent(new RepositoryEvent(EventType.CREATE, artifact)));
        } catch (Exception e) {
            throw new ServletException(e);
        }
        response.getWriter().println(artifact.get_uuid());
    }
}
