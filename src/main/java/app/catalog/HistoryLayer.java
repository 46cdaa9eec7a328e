package app.catalog;

import android.graphics.PointF;

import com.alrezo.back3d.CutoutMode;

import org.opencv.core.Mat;

import java.util.ArrayList;

/**
 * One entry of the marker history of the cut step. It is one of three kinds:
 * a stroke (its points, marker type and width), a snapshot of the masks after a cut pass (two
 * pairs of matrices, mask and overlay), or the group at index 0 that collects the strokes folded
 * in by a commit, one list per marker mode.
 */
public class HistoryLayer {
    public ArrayList<PointF> points;
    public CutoutMode markerType;
    public float strokeWidth;
    /** The stroke was drawn while the marker mode was outline. */
    public boolean isOutline;
    public boolean isMarker;
    /** Not yet folded into a later snapshot. */
    public boolean isActive = true;
    public boolean isHidden;
    /** A semantic stroke whose sides were swapped (foreground and background traded places). */
    public boolean isInverted;
    public boolean isRemoved;

    public boolean hasMats;
    /** Selects which pair a snapshot is drawn from: matC and matD instead of matOne and matTwo. */
    public boolean useAltMats;
    // The matrices live in this process's native memory: the saved project (ProjectState's JSON)
    // keeps none of their addresses, which a loaded copy would free a second time.
    public transient Mat matOne;
    public transient Mat matTwo;
    public transient Mat matC;
    public transient Mat matD;

    public boolean isGroup;
    /** Foreground and background strokes; in a snapshot, the strokes it took in. */
    public ArrayList<HistoryLayer> markerLayers = new ArrayList<>();
    public ArrayList<HistoryLayer> outlineLayers = new ArrayList<>();
    public ArrayList<HistoryLayer> semanticLayers = new ArrayList<>();

    /** A stroke of the given marker type, drawn with the given brush width. */
    public HistoryLayer(ArrayList<PointF> points, CutoutMode markerType, float strokeWidth) {
        // The list is kept by reference, so the caller must not reuse it for the next stroke.
        this.points = points;
        this.markerType = markerType;
        this.strokeWidth = strokeWidth;
    }

    /** The group entry that starts the history (isGroup true) or an empty entry. */
    public HistoryLayer(boolean isGroup) {
        // Groups and empty entries have null points, so code reading points must check isGroup or
        // hasMats first.
        this.isGroup = isGroup;
    }

    /**
     * A snapshot of the masks after a cut pass (mask and overlay, then the source and its mask),
     * with the strokes it took in.
     */
    public HistoryLayer(boolean isActive, Mat matOne, Mat matTwo, Mat matC, Mat matD, ArrayList<HistoryLayer> markerLayers) {
        // hasMats marks this entry as a snapshot; the stroke and group constructors leave it
        // false.
        this.hasMats = true;
        this.isActive = isActive;
        this.matOne = matOne;
        this.matTwo = matTwo;
        this.matC = matC;
        this.matD = matD;
        // The list is kept, not copied, so later changes to the caller's list show up here.
        this.markerLayers = markerLayers;
    }
}
