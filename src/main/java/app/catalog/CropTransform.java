package app.catalog;

import android.graphics.PointF;

/**
 * How one picture is cropped for the video frame: the zoom applied to it and the point of the
 * picture (in its own pixels) that goes to the frame's centre. computeCropLayout fills one per
 * picture; computeCropCorners turns it into the corner quad.
 */
public class CropTransform {
    public float scale;
    /**
     * Holds the PointF it was given, so later changes to that point show here.
     */
    public PointF pivot;

    public CropTransform(float scale, PointF pivot) {
        this.scale = scale;
        this.pivot = pivot;
    }
}
