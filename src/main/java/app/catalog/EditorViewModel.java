package app.catalog;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * The editor's view model: the panel the editor shows, kept across configuration changes, and the
 * style transfer run for the editor.
 */
public class EditorViewModel extends AndroidViewModel {
    /**
     * Held by the view model, so the open panel survives rotation, and an observer that subscribes
     * again gets the last value set.
     */
    public final MutableLiveData<Integer> panel = new MutableLiveData<>();

    public EditorViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Integer> getPanel() {
        return panel;
    }

    /**
     * Styles input with the executor; null when there is no executor (its model failed to load)
     * or the run fails, and the editor then fills the layer with its placeholder colour. adHelper
     * is the editor's ad helper, which this build never creates (ads are off).
     */
    public StyleResult applyStyle(Context context, Bitmap input, String styleName, StyleTransferExecutor executor, Object adHelper) {
        // A missing executor means its model failed to load; returning null lets the editor fall
        // back to its placeholder colour.
        if (executor == null) {
            return null;
        }
        return executor.execute(context, input, styleName);
    }
}
