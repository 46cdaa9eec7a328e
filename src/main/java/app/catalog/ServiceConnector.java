package app.catalog;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * A connection to a bound service: the context that binds it, the connection, the service while
 * it is held, and the listeners told when it is unbound. Tasks reach the fields through the static
 * accessors.
 */
public class ServiceConnector {
    public Context context;
    public ServiceConnection connection;
    public IInterface service;
    public boolean bound;
    public Logger logger = Logger.getLogger("ServiceConnector");
    /**
     * Nothing here removes listeners; notifyUnbound runs each one in the order it was added.
     */
    public final List<Runnable> unbindListeners = new ArrayList<>();

    /**
     * One shared connector for the app, made on first getInstance.
     */
    public static ServiceConnector instance;

    public static ServiceConnector getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceConnector();
            // The application context is kept, not the caller's, so the static field never holds
            // an activity.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Takes connection as the one told about the service. The editor names no service of its
     * own, so nothing is bound and the connection's callbacks are not called.
     */
    public void bind(ServiceConnection connection) {
        this.connection = connection;
        bound = true;
    }

    /** Lets the connection go; a service it holds is unbound first. */
    public void unbind(ServiceConnection connection) {
        // Only the connection last bound is released; any other connection is ignored.
        if (this.connection == connection) {
            // Runs while bound and connection still hold their old values.
            new ServiceUnbinder(this).unbind();
            bound = false;
            this.connection = null;
        }
    }

    public static IInterface getService(ServiceConnector connector) {
        return connector.service;
    }

    public static void setService(ServiceConnector connector, IInterface service) {
        connector.service = service;
    }

    public static Logger getLogger(ServiceConnector connector) {
        return connector.logger;
    }

    public static Context getContext(ServiceConnector connector) {
        return connector.context;
    }

    public static ServiceConnection getConnection(ServiceConnector connector) {
        return connector.connection;
    }

    public static void markUnbound(ServiceConnector connector) {
        connector.bound = false;
    }

    public static void notifyUnbound(ServiceConnector connector) {
        for (Runnable listener : connector.unbindListeners) {
            listener.run();
        }
    }
}
