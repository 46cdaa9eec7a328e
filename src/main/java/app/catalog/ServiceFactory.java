/*
 * Builds a new PackServiceImpl on each get call from eight injected providers.
 */
package app.catalog;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * Implements the raw Provider type, so get returns Object and callers must cast the result.
 */
public final class ServiceFactory implements Provider {

    public final Provider<PackStorage> storageProvider;
    public final Provider<PackServiceBinding> serviceBindingProvider;
    public final Provider<PackStateRegistry> stateRegistryProvider;
    public final Provider<PackExtractor> extractorProvider;
    public final Provider<PackSessionManager> sessionManagerProvider;
    public final Provider<DownloadNotifier> notifierProvider;
    public final Provider<PackListenerRegistry> listenerRegistryProvider;
    public final Provider<ExtractionScheduler> schedulerProvider;

    public ServiceFactory(Provider<PackStorage> storageProvider, Provider<PackServiceBinding> serviceBindingProvider, Provider<PackStateRegistry> stateRegistryProvider, Provider<PackExtractor> extractorProvider, Provider<PackSessionManager> sessionManagerProvider, Provider<DownloadNotifier> notifierProvider, Provider<PackListenerRegistry> listenerRegistryProvider, Provider<ExtractionScheduler> schedulerProvider) {
        this.storageProvider = storageProvider;
        this.serviceBindingProvider = serviceBindingProvider;
        this.stateRegistryProvider = stateRegistryProvider;
        this.extractorProvider = extractorProvider;
        this.sessionManagerProvider = sessionManagerProvider;
        this.notifierProvider = notifierProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public final Object get() {
        // Every dependency is fetched immediately except the service binding. That one is wrapped
        // by DoubleCheck.lazy, so it is created on first use and then reused within that service.
        return new PackServiceImpl(this.storageProvider.get(), DoubleCheck.lazy(this.serviceBindingProvider), this.stateRegistryProvider.get(), this.extractorProvider.get(), this.sessionManagerProvider.get(), this.notifierProvider.get(), this.listenerRegistryProvider.get(), this.schedulerProvider.get());
    }
}
