/*
 * Builds a LocalPackService rooted in the app's external files directory, or in a subfolder of it
 * when a local testing directory name is supplied. Each get call takes fresh dependencies from the
 * providers, except the executor, which is wrapped lazily.
 */
package app.catalog;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

public final class StorageFactory implements Provider {
    public final Provider<String> localTestingDirProvider;
    public final Provider<PackStateTracker> stateTrackerProvider;
    public final Provider<PackSessionStore> sessionStoreProvider;
    public final Provider<Context> contextProvider;
    public final Provider<PackFileManager> fileManagerProvider;
    public final Provider<Executor> executorProvider;

    public StorageFactory(Provider<String> localTestingDirProvider, Provider<PackStateTracker> stateTrackerProvider, Provider<PackSessionStore> sessionStoreProvider, Provider<Context> contextProvider, Provider<PackFileManager> fileManagerProvider, Provider<Executor> executorProvider) {
        this.localTestingDirProvider = localTestingDirProvider;
        this.stateTrackerProvider = stateTrackerProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.contextProvider = contextProvider;
        this.fileManagerProvider = fileManagerProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        String localTestingDir = this.localTestingDirProvider.get();
        PackStateTracker stateTracker = this.stateTrackerProvider.get();
        PackSessionStore sessionStore = this.sessionStoreProvider.get();
        // The context provider is cast to ContextProvider, so any other provider type fails here
        // with ClassCastException.
        Context context = ((ContextProvider) this.contextProvider).get();
        PackFileManager fileManager = this.fileManagerProvider.get();
        Lazy executor = DoubleCheck.lazy(this.executorProvider);
        Object lock = LocalPackService.lock;
        File file;
        // For example, a testing name "tests" gives the subfolder "tests" under the external files
        // directory; with a null name, that directory itself is the root.
        if (localTestingDir != null) {
            File externalFilesDir = context.getExternalFilesDir(null);
            file = new File(externalFilesDir, localTestingDir);
        } else {
            file = context.getExternalFilesDir(null);
        }
        return new LocalPackService(file, stateTracker, sessionStore, context, fileManager, executor);
    }
}
