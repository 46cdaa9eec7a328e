package app.catalog;

/**
 * A task run on a bound-service connection.
 */
public abstract class ServiceTask {
    /**
     * Subclasses release what the task bound.
     */
    public abstract void unbind();
}
