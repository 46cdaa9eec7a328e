package app.catalog;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

import dagger.Lazy;

/**
 * The asset-pack service for local testing: packs are taken from packDir instead of being
 * downloaded. The executor comes lazily, so it is made only when first used.
 */
public final class LocalPackService {
    /** One lock for all instances, since they share the pack files. */
    public static final Object lock = new Object();

    public final File packDir;
    public final PackStateTracker stateTracker;
    public final PackSessionStore sessionStore;
    public final Context context;
    public final PackFileManager fileManager;
    public final Lazy<Executor> executor;

    /**
     * Every argument is stored as given. Nothing is checked or started here, and the executor is
     * made only on its first get.
     */
    public LocalPackService(File packDir, PackStateTracker stateTracker, PackSessionStore sessionStore, Context context, PackFileManager fileManager, Lazy<Executor> executor) {
        this.packDir = packDir;
        this.stateTracker = stateTracker;
        this.sessionStore = sessionStore;
        this.context = context;
        this.fileManager = fileManager;
        this.executor = executor;
    }
}
