package app.catalog;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provides the context that the asset-pack services work in.
 */
public final class ContextProvider implements Provider<Context> {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public Context get() {
        // Always the context given to the constructor; no new one per call.
        return context;
    }
}
