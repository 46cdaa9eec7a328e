/*
 * A ServiceTask that disconnects the connector from its bound service, working through the
 * connector's static accessors.
 */
package app.catalog;

public final class ServiceUnbinder extends ServiceTask {
    public final ServiceConnector connector;

    public ServiceUnbinder(ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void unbind() {
        // Acts only while a service is held. Afterwards it marks the connector unbound, clears the
        // service and notifies, so a second call does nothing.
        if (ServiceConnector.getService(this.connector) != null) {
            ServiceConnector.getLogger(this.connector).info("Unbind from service.");
            ServiceConnector.getContext(this.connector).unbindService(ServiceConnector.getConnection(this.connector));
            ServiceConnector.markUnbound(this.connector);
            ServiceConnector.setService(this.connector, null);
            ServiceConnector.notifyUnbound(this.connector);
        }
    }
}
