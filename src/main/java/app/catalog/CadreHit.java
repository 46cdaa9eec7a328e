package app.catalog;

import com.alrezo.back3d.CadreType;
import com.alrezo.back3d.LayerId;

/**
 * Where a touch fell on the canvas: which part of a frame (a handle, inside, or outside) and
 * the layer whose frame it is.
 */
public class CadreHit {
    /**
     * Both fields can be replaced after construction; nothing checks them for null.
     */
    public CadreType cadre;
    public LayerId layer;

    public CadreHit(CadreType cadre, LayerId layer) {
        this.cadre = cadre;
        this.layer = layer;
    }
}
