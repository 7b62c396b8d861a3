/*
 * Builds a component from the container by forwarding to one of four static factories, chosen by
 * the kind fixed at construction: 0 goes to TransportRegistrar.a, 1 to DefaultHeartBeatInfo.e and
 * 2 to FirebaseInstallationsRegistrar.a.
 */
package app.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class ComponentFactoryRouter implements ComponentFactory {
    public final int kind;

    public ComponentFactoryRouter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer container) {
        switch (this.kind) {
            case 0:
                return TransportRegistrar.a(container);
            case 1:
                return DefaultHeartBeatInfo.e(container);
            case 2:
                return FirebaseInstallationsRegistrar.a(container);
            // Any kind outside 0 to 2, including negatives, builds through
            // DefaultUserAgentPublisher.a instead of failing.
            default:
                return DefaultUserAgentPublisher.a(container);
        }
    }
}
