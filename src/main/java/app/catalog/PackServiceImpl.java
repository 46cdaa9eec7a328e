/*
 * Bundles the asset-pack service's eight parts: each is passed in once through the constructor and
 * kept in a public final field that callers read directly, while none of the parts is used here.
 */
package app.catalog;

import dagger.Lazy;

/**
 * The asset-pack service, made of its parts. The service binding comes lazily, so it is made only
 * when first used.
 */
public final class PackServiceImpl {
    public final PackStorage storage;
    /**
     * Each later get() yields the same instance that the first call made, as dagger.Lazy promises.
     */
    public final Lazy<PackServiceBinding> serviceBinding;
    public final PackStateRegistry stateRegistry;
    public final PackExtractor extractor;
    public final PackSessionManager sessionManager;
    public final DownloadNotifier notifier;
    public final PackListenerRegistry listenerRegistry;
    public final ExtractionScheduler scheduler;

    /**
     * Stores each argument as given, with no null checks, so a null part stays null until a caller
     * reads it.
     */
    public PackServiceImpl(PackStorage storage, Lazy<PackServiceBinding> serviceBinding, PackStateRegistry stateRegistry, PackExtractor extractor, PackSessionManager sessionManager, DownloadNotifier notifier, PackListenerRegistry listenerRegistry, ExtractionScheduler scheduler) {
        this.storage = storage;
        this.serviceBinding = serviceBinding;
        this.stateRegistry = stateRegistry;
        this.extractor = extractor;
        this.sessionManager = sessionManager;
        this.notifier = notifier;
        this.listenerRegistry = listenerRegistry;
        this.scheduler = scheduler;
    }
}
