/*
 * Implements an Android view for drawing on an image. It paints marker strokes into two offscreen
 * bitmaps: a mask bitmap in visible, semi-transparent brush colours and an overlay bitmap holding
 * small per-brush RGB values. It draws a draggable four-corner frame, either for perspective
 * cropping or for the default paste area. It turns one- and two-finger gestures into canvas pan
 * and zoom or into move, rotate, scale and stretch edits on layer frames. Most decisions read
 * shared tool state on the `lineOnPic.instance` singleton and hand the resulting deltas back to
 * it. `onSizeChanged` must create the bitmaps and canvases before anything is drawn, and
 * `ACTION_DOWN` resets the per-gesture fields that the later move and up events read.
 */
package com.alrezo.back3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.catalog.CadreHit;
import app.catalog.HistoryLayer;
import app.catalog.ProcessingOptions;

import com.alrezo.back3d.tools.ModelType;
import com.alrezo.back3d.tools.TransformMode;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class PerspectiveMaskView extends View {

    /**
     * One-shot request read by `onSizeChanged`: when set, the next size change redraws the crop or
     * paste frame at its default corners and then clears the flag.
     */
    public boolean needsLayout = false;
    /**
     * Set by `refresh` and by a second finger going down. `redrawStrokes` then wipes both
     * canvases, replays the stored layers and clears this flag.
     */
    public boolean redrawPending = false;
    /**
     * Like `redrawPending`, this triggers a full replay in `redrawStrokes`. It also chooses the
     * branch that calls `prepareMats` and, when undoable, `applyEffect` in crop mode.
     */
    public boolean clearPending = false;
    public String debugText = "";

    /**
     * True only from a single-finger down until a second pointer, a lift or any other action.
     * `draw` uses it to outline the mask and to tell `updateTransform` that a one-finger edit is
     * running.
     */
    public boolean touchInProgress = false;
    /**
     * Capacity of the one-finger sample window. `ACTION_DOWN` resets it from `AppConfig`, and
     * `handleMove` lowers it by one per overflowing move until it reaches `AppConfig.glowRadius`.
     */
    public int historyLimit = AppConfig.glowStrength;
    /**
     * Two-finger counterpart of `historyLimit`. It is reset on each down and lowered by one per
     * overflowing pinch move until it reaches `AppConfig.cartoonRadius`.
     */
    public int historyLimitPoints = AppConfig.edgeWidth;
    /**
     * Bounded first-in-first-out window of recent touch positions. Each reset pre-fills it with
     * copies of the start point, so the list already holds `historyLimit` entries before the first
     * real move is appended.
     */
    public List<TouchSample> touchSamples = new ArrayList<>(10);
    /**
     * Position of the previous pan step. Each pan adds the step from here to the new position into
     * the accumulated offset and then moves this point to the new position.
     */
    public float touchSamplesStartX;
    public float touchSamplesStartY;
    /**
     * Running pan offset since the last reset. Because each step adds (new − previous), the sum
     * telescopes to (current − gesture start). For example, a start of 100 and moves to 110 then
     * 125 give 10 and then 25.
     */
    public float accumulatedDx = 0.0f;
    public float accumulatedDy = 0.0f;

    /**
     * Finger positions of the current one-finger stroke, starting with the down point. `ACTION_UP`
     * hands this list to `lineOnPic.addStrokeFromPoints` when marker editing.
     */
    public ArrayList<PointF> strokePoints = new ArrayList<>();

    /**
     * Canvas layout scale captured when the second finger goes down. Zoom results are applied as
     * `totalScale * startScale`.
     */
    public float startScale;
    public float currentSpan;
    /**
     * Finger span at pinch start. It is the denominator for the zoom ratio and the two-finger
     * frame scale factor, and it is rebased when the zoom hits its lower bound.
     */
    public float pinchDistance;
    /**
     * Zoom ratio relative to `startScale`. It is reset to 1 on the second finger down and updated
     * on each pinch move.
     */
    public float totalScale;
    /**
     * Pan correction computed at pinch start from the layout pivot and the finger midpoint. It is
     * applied once on the first zoom step.
     */
    public float pivotOffsetX;
    public float pivotOffsetY;
    /**
     * Marks that the next move is the first of a (sub)gesture. Moves then rebase the
     * `downX`/`downY` origin and pass this flag as the "first" argument of the transform calls.
     */
    public boolean firstTouchPending;
    /**
     * Companion first-move flag for angle, scale and pinch baselines. It is set on down and on
     * every pointer change, and cleared after the first step that consumes it.
     */
    public boolean firstTouchActive;
    /**
     * True from the second finger down until a pointer lifts (kept while marker editing). Moves
     * then go to the pinch path instead of one-finger handling.
     */
    public boolean twoFingerDown = false;
    /**
     * Stays true after `twoFingerDown` is set and is cleared together with it. `ACTION_UP` uses it
     * to tell a finished two-finger frame edit from other gestures.
     */
    public boolean twoFingerStarted = false;

    /**
     * Both fingers landed inside the text frame at pinch start. Two-finger moves then transform
     * the text points.
     */
    public boolean cadreTxtInside = false;
    /**
     * Both fingers landed inside the same kind of simple or drip frame in merge mode, and not both
     * inside the text frame. Two-finger moves then transform the layer frame.
     */
    public boolean cadreInside = false;
    /**
     * Reference distance for scale ratios. For a pinch it is the starting span; for a one-finger
     * scale handle it is the pivot-to-finger distance on the first move.
     */
    public float baseDistance;

    /**
     * Baseline angle in radians. For a pinch it is the angle between the two fingers; for a rotate
     * handle it is the pivot-to-finger angle on the first move.
     */
    public double startAngle;
    public double currentAngle;
    /**
     * Angles measured around the drip layer centre when a drip rotate handle is dragged. Degrees
     * and radians are kept side by side.
     */
    public double dripStartDegrees;
    public double dripCurrentDegrees;
    public double dripStartAngle;
    public double dripCurrentAngle;

    /**
     * Position of the pointer that was just lifted. While `firstTouchPending` is set, a move finds
     * `downX`/`downY` still equal to this and moves the origin to the remaining finger, so the
     * gesture does not jump by the distance between the fingers.
     */
    public float pressX;
    public float pressY;
    public float lastX;
    public float lastY;
    /**
     * Raw screen coordinates of the latest event, passed to `updateTransform` in `draw`.
     */
    public float rawX;
    public float rawY;
    /**
     * Origin for cumulative move deltas. Each move passes (x − `downX`, y − `downY`) rather than a
     * per-event step.
     */
    public float downX;
    public float downY;

    /**
     * Frame region hit by the gesture. It is `CADRE_OUTSIDE` after each down and is updated from
     * `findHitCadre` on down and on the first one-finger move.
     */
    public CadreType activeCadreType;
    /**
     * Pivot for a one-finger scale handle, captured on the first move and passed as the scale
     * centre for BAAL scale calls.
     */
    public PointF scalePivot;
    public PointF dragStartPoint = null;
    /**
     * Centre used for drip rotate angles. It falls back to the finger position when `getCenter`
     * returns null.
     */
    public PointF dripPivotPoint = null;
    /**
     * Midpoint of the two fingers at pinch start. It is used as the zoom pivot and as the origin
     * for two-finger translation deltas.
     */
    public PointF scaleCenter;

    /**
     * Set on a merge-mode down only when `ensurePoints` succeeds. While false, the guard at the
     * top of `onTouchEvent` swallows every later event of the gesture in merge mode.
     */
    public boolean touchDownHandled = false;
    /**
     * Set when the down lands near the logo. The rest of that gesture is then swallowed until the
     * next down.
     */
    public boolean touchDownRejected = false;

    /**
     * Result of the latest frame hit test. It is passed to every `calcNewPoints` and
     * `saveLayerPoints` call so those know which layer is being edited.
     */
    public CadreHit hitCadre;

    /**
     * Alpha for ordinary marker strokes and mask blits; `alphaSemantic` plays the same role in
     * semantic mode.
     */
    public static int alphaMarker = 200;
    public static int alphaSemantic = 200;
    /**
     * RGB triples for the visible brush colours drawn into the mask bitmap, indexed as red, green,
     * blue.
     */
    public static final int[] foregroundColor = {255, 255, 255};
    public static final int[] backgroundColor = {255, 0, 0};
    public static final int[] outlineColor = {255, 255, 0};
    public static final int[] semanticColor = {0, 255, 0};

    /**
     * Null, so every `setMaskFilter(noMaskFilter)` call removes any mask filter, in the semantic
     * paths as elsewhere.
     */
    public static final MaskFilter noMaskFilter = null;
    // The marker panel's names for the stroke colours and the semantic brush's mask filter.
    public static final int[] outlineMarkerRgb = outlineColor;
    public static final int[] backgroundMarkerRgb = backgroundColor;
    public static final int[] foregroundMarkerRgb = foregroundColor;
    public static final int[] semanticMarkerRgb = semanticColor;
    public static final MaskFilter semanticMarkerFilter = noMaskFilter;

    /**
     * RGB written into the overlay bitmap at full alpha for each brush. The foreground and
     * semantic brushes share the same value.
     */
    public static final int[] foregroundOverlayColor = {1, 1, 1};
    public static final int[] backgroundOverlayColor = {2, 2, 2};
    public static final int[] outlineOverlayColor = {3, 3, 3};
    public static final int[] semanticOverlayColor = {1, 1, 1};

    /**
     * Copy of the frame corners taken on a one-finger down. A second finger that lands outside the
     * frames puts these values back into the layer points.
     */
    public float[][] cadrePoints;
    /**
     * Edge endpoints captured on the first move of a stretch drag. `stretchOpposite*` hold the
     * opposite edge for wing layers. They are written back before each step so each delta applies
     * to the original edge.
     */
    public PointF stretchStartA = null;
    public PointF stretchStartB = null;
    public PointF stretchOppositeA = null;
    public PointF stretchOppositeB = null;

    /**
     * Corners of the default paste frame, filled from `JniBridge` when drawn with `isDefault` and
     * moved by `tryDragDefaultCadre`.
     */
    public PointF defaultPointA = null;
    public PointF defaultPointB = null;
    public PointF defaultPointC = null;
    public PointF defaultPointD = null;

    /**
     * Corners of the perspective crop frame, in view pixels. They are filled by `drawPersCadre`
     * and moved by `tryDragPersCadre`.
     */
    public PointF persPointA = null;
    public PointF persPointB = null;
    public PointF persPointC = null;
    public PointF persPointD = null;
    /**
     * Set by `findNearestCorner` when a frame corner lies within 40 px of the touch.
     * `nearestCornerIndex` is then 0 to 3 for corners A to D, and −1 otherwise.
     */
    public boolean cornerNearby = false;
    public int nearestCornerIndex = -1;
    public Paint strokePaint;
    /**
     * Stroke paint with CLEAR transfer mode. Drawing a path with it first erases the pixels that
     * the coloured pass will cover.
     */
    public Paint clearPaint;
    public Paint fillPaint;
    public Path strokePath;
    public Paint maskPaint;
    /**
     * Offscreen mask bitmap and its canvas. They are created in `onSizeChanged` and blitted in
     * `draw` with `maskPaint` alpha.
     */
    public Bitmap maskBitmap;
    public Canvas maskCanvas;
    /**
     * Offscreen overlay bitmap and its canvas. They receive the same strokes as the mask but in
     * `*OverlayColor` values at full alpha.
     */
    public Bitmap overlayBitmap;
    public Canvas overlayCanvas;
    public Paint overlayPaint;
    public Paint overlayFillPaint;

    public PerspectiveMaskView(Context context) {
        super(context);
        strokePaint = createStrokePaint();

        // Gives `clearPaint` the same round caps and joins as the brush, so its erase footprint
        // matches the stroke it precedes.
        clearPaint = createStrokePaint();
        clearPaint.setARGB(0, 0, 0, 0);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        strokePath = new Path();

        maskPaint = new Paint();
        // Initial mask alpha follows the segment mode: `alphaSemantic` in semantic mode and
        // `alphaMarker` otherwise. `applyBrushStyle` sets it again from `semanticModeCode`.
        maskPaint.setARGB((lineOnPic.markerMode == lineOnPic.SegmentMode.semantic ? alphaSemantic : alphaMarker), 255, 255, 255);
        maskPaint.setMaskFilter(lineOnPic.markerMode == lineOnPic.SegmentMode.semantic ? noMaskFilter : null);

        overlayPaint = createStrokePaint();

        overlayFillPaint = new Paint();
        overlayFillPaint.setARGB(255, 255, 255, 255);

        // Sets widths, colours and transfer modes from the current tool. The paints are therefore
        // usable before the first touch, even though `maskCanvas` stays null until
        // `onSizeChanged`.
        applyBrushStyle();
    }

    public final double angleBetween(MotionEvent event) {
        // The vector points from pointer 1 to pointer 0, so `atan2` gives −π..π. For example, p0
        // (0,10) and p1 (0,0) give π/2. The event must carry at least two pointers.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return Math.atan2(dy, dx);
    }

    public void drawPersCadre(boolean isMark, boolean isDefault, int[] cornerPts) {
        // Default corners are fractions of the view size. On a 1000×2000 view, A is (150, 426), B
        // is (780, 626), C is (850, 1626) and D is (350, 1826).
        if (isDefault) {
            int viewWidth = this.getWidth();
            int viewHeight = this.getHeight();
            persPointA = new PointF(viewWidth * 0.15f, viewHeight * 0.213f);
            persPointB = new PointF(viewWidth * 0.78f, viewHeight * 0.313f);
            persPointC = new PointF(viewWidth * 0.85f, viewHeight * 0.813f);
            persPointD = new PointF(viewWidth * 0.35f, viewHeight * 0.913f);
        }

        // Explicit corners replace the current ones only when exactly eight ints arrive as four
        // x,y pairs in A–D order. Any other array leaves the corners unchanged.
        if (isMark) {
            if (cornerPts != null && cornerPts.length == 8) {
                persPointA = new PointF((float) cornerPts[0], (float) cornerPts[1]);
                persPointB = new PointF((float) cornerPts[2], (float) cornerPts[3]);
                persPointC = new PointF((float) cornerPts[4], (float) cornerPts[5]);
                persPointD = new PointF((float) cornerPts[6], (float) cornerPts[7]);
            }
        }

        // With no corners yet, nothing is drawn, so a call before any default layout has no
        // effect.
        if (persPointA == null || persPointB == null || persPointC == null || persPointD == null) {
            return;
        }

        // The whole mask is wiped first, so the frame replaces any strokes on it rather than being
        // drawn over them.
        maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Forces the mask blit to full opacity while the crop frame shows, unlike the alpha that
        // `drawDefaultCadre` uses.
        maskPaint.setARGB(255, 255, 255, 255);
        strokePaint.setStrokeWidth((float) 5);
        // When marking, the outline is drawn in alpha-`alphaMarker` white. Otherwise CLEAR mode
        // erases the frame's pixels from the just-cleared mask.
        if (isMark) {
            strokePaint.setXfermode(null);
            strokePaint.setARGB(alphaMarker, 255, 255, 255);
        } else {
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePath.moveTo(persPointA.x, persPointA.y);
        strokePath.lineTo(persPointB.x, persPointB.y);
        strokePath.lineTo(persPointC.x, persPointC.y);
        strokePath.lineTo(persPointD.x, persPointD.y);
        strokePath.close();
        maskCanvas.drawPath(strokePath, strokePaint);
        // `strokePath` is shared with live marker strokes, so it must be emptied or the frame
        // would become part of the next stroke.
        strokePath.reset();
        // Corner dots use a 5 px radius with a 20 px stroke around it in `FILL_AND_STROKE` style,
        // which gives roughly 15 px discs that are easy to grab.
        strokePaint.setStrokeWidth((float) 20);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maskCanvas.drawCircle(persPointA.x, persPointA.y, 5.0f, strokePaint);
        maskCanvas.drawCircle(persPointB.x, persPointB.y, 5.0f, strokePaint);
        maskCanvas.drawCircle(persPointC.x, persPointC.y, 5.0f, strokePaint);
        maskCanvas.drawCircle(persPointD.x, persPointD.y, 5.0f, strokePaint);
        // Leaves `strokePaint` without a transfer mode, so a later marker stroke does not erase.
        strokePaint.setXfermode(null);

        invalidate();
    }

    public void drawDefaultCadre(boolean isMark, boolean isDefault) {
        // `isDefault` reloads all four corners from `JniBridge`. The array's first eight values
        // are read as four x,y pairs. Without `isDefault`, drawing needs corners loaded earlier.
        if (isDefault) {
            float[] defPoints = JniBridge.getInstance().getDefaulPersPastePoints();
            defaultPointA = new PointF(defPoints[0], defPoints[1]);
            defaultPointB = new PointF(defPoints[2], defPoints[3]);
            defaultPointC = new PointF(defPoints[4], defPoints[5]);
            defaultPointD = new PointF(defPoints[6], defPoints[7]);
        } else {
            if (defaultPointA == null || defaultPointB == null || defaultPointC == null || defaultPointD == null) {
                return;
            }
        }

        maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // The mask blit uses `alphaMarker` here, while the outline stroke is drawn fully opaque
        // white.
        maskPaint.setARGB(alphaMarker, 255, 255, 255);
        strokePaint.setStrokeWidth((float) 5);
        if (isMark) {
            strokePaint.setXfermode(null);
            strokePaint.setARGB(255, 255, 255, 255);
        } else {
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePath.moveTo(defaultPointA.x, defaultPointA.y);
        strokePath.lineTo(defaultPointB.x, defaultPointB.y);
        strokePath.lineTo(defaultPointC.x, defaultPointC.y);
        strokePath.lineTo(defaultPointD.x, defaultPointD.y);
        strokePath.close();
        maskCanvas.drawPath(strokePath, strokePaint);
        strokePath.reset();
        strokePaint.setStrokeWidth((float) 20);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maskCanvas.drawCircle(defaultPointA.x, defaultPointA.y, 5.0f, strokePaint);
        maskCanvas.drawCircle(defaultPointB.x, defaultPointB.y, 5.0f, strokePaint);
        maskCanvas.drawCircle(defaultPointC.x, defaultPointC.y, 5.0f, strokePaint);
        maskCanvas.drawCircle(defaultPointD.x, defaultPointD.y, 5.0f, strokePaint);
        strokePaint.setXfermode(null);

        invalidate();
    }

    /**
     * Euclidean distance. For example, (0,0) to (3,4) gives 5.
     */
    public float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Distance between pointers 0 and 1, which requires a two-pointer event.
     */
    public final float spanDistance(MotionEvent event) {
        return distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    public final String handleMove(float newX, float newY) {
        String res;
        // Marker editing paints. A move with no displacement draws a dot; otherwise the path grows
        // by a quad segment with the previous point as control, and the whole path is redrawn on
        // both canvases.
        if (isMarkerEditing()) {
            float pathDx = Math.abs(newX - lastX);
            float pathDy = Math.abs(newY - lastY);
            if (newX == lastX && newY == lastY) {
                // Clearing first keeps the alpha brush from stacking on pixels it already covered,
                // so repeated redraws of the growing path keep a uniform tint.
                maskCanvas.drawPoint(newX, newY, clearPaint);
                maskCanvas.drawPoint(newX, newY, strokePaint);
                overlayCanvas.drawPoint(newX, newY, clearPaint);
                overlayCanvas.drawPoint(newX, newY, overlayPaint);
            } else {
                strokePath.quadTo(lastX, lastY, newX, newY);
                maskCanvas.drawPath(strokePath, clearPaint);
                maskCanvas.drawPath(strokePath, strokePaint);
                overlayCanvas.drawPath(strokePath, clearPaint);
                overlayCanvas.drawPath(strokePath, overlayPaint);
            }
            lastX = newX;
            lastY = newY;
            res = "";
        } else {
            // Outside marker editing, crop with `currentTool2` `move` skips this block and pans.
            // Other cases come here and either pan (merge with previous tool `PicMove` and no
            // corner drag), move an object (previous tool `objectMove`) or do nothing.
            if (lineOnPic.instance.currentTool != lineOnPic.EditTool.crop || lineOnPic.instance.currentTool2 != lineOnPic.EditTool.move) {
                // tryDragDefaultCadre is evaluated for its side effect in both checks
                if (lineOnPic.instance.currentTool != lineOnPic.EditTool.merge || tryDragDefaultCadre(newX, newY) || lineOnPic.instance.previousTool != lineOnPic.EditTool.PicMove) {
                    if (lineOnPic.instance.currentTool == lineOnPic.EditTool.merge && !tryDragDefaultCadre(newX, newY) && lineOnPic.instance.previousTool == lineOnPic.EditTool.objectMove) {
                        boolean firstMove = firstTouchPending;
                        // After a pointer lift, `downX`/`downY` equal the lifted pointer's
                        // position. The first move then takes the remaining finger as the new
                        // origin, so the delta starts at zero.
                        if (firstMove && downX == pressX && downY == pressY) {
                            downX = newX;
                            downY = newY;
                        }
                        // Deltas are measured from the origin of the gesture, not from the last
                        // event. `calcNewPoints` therefore receives the total move so far together
                        // with the first-move flag.
                        float deltaX = newX - downX;
                        float deltaY = newY - downY;
                        String newPointsRes = lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.OBJECT, TransformMode.MOVE, 1.0f, 0.0f, deltaX, deltaY, firstMove, false, false, false, 0.0f, 0.0f, false, false, false, false, false);

                        res = String.format(" - dx: %1$,.3f, dy: %2$,.3f - %3$s", deltaX, deltaY, newPointsRes);
                        lastX = newX;
                        lastY = newY;

                        firstTouchPending = false;
                        lastX = newX;
                        lastY = newY;
                        return res;
                    }
                    lastX = newX;
                    lastY = newY;
                    return "";
                }
            }
            // Start of canvas panning. The first move after a pointer lift rebases the origin and
            // refills the sample window, so the offset restarts from zero at the remaining finger.
            if (firstTouchPending && downX == pressX && downY == pressY) {
                downX = newX;
                downY = newY;
                touchSamplesStartX = newX;
                touchSamplesStartY = newY;
                accumulatedDy = 0.0f;
                accumulatedDx = 0.0f;
                touchSamples.clear();
                touchSamples = new ArrayList<>(historyLimit);
                for (int i = 0; i < historyLimit; i++) {
                    touchSamples.add(new TouchSample(touchSamplesStartX, touchSamplesStartY, 1, 0));
                }
            }
            touchSamples.add(new TouchSample(newX, newY, 1, 2));
            // With `AppConfig.fillSamplesFirst` set, panning waits until the window holds
            // `historyLimit` samples. Otherwise every move pans.
            if (!AppConfig.fillSamplesFirst || touchSamples.size() >= historyLimit) {
                // Old samples are dropped from the front until the window fits. The limit then
                // shrinks by one per move, not below `AppConfig.glowRadius`.
                if (touchSamples.size() > historyLimit) {
                    while (touchSamples.size() > historyLimit) {
                        touchSamples.remove(0);
                    }
                    if (historyLimit > AppConfig.glowRadius) {
                        historyLimit--;
                    }
                }
                // Adds this step (new − previous) to the running offset, which telescopes to
                // current − start. For example, a start of 100 and moves to 110 and then 125 give
                // offsets 10 and 25.
                float totalDx = accumulatedDx + newX;
                float totalDy = accumulatedDy + newY;
                accumulatedDx = totalDx - touchSamplesStartX;
                accumulatedDy = totalDy - touchSamplesStartY;
                lineOnPic.instance.accumulateOffset(accumulatedDx, accumulatedDy);
                touchSamplesStartX = newX;
                touchSamplesStartY = newY;
                res = String.format(" - dx: %1$,.3f, dy: %2$,.3f, efx: %3$,.3f, efy: %4$,.3f ", accumulatedDx, accumulatedDy, totalDx, totalDy);
            } else {
                res = "";
            }
        }
        lastX = newX;
        lastY = newY;
        return res;
    }

    public String handlePointerScale(MotionEvent event) {
        // Zoom, rotate and scale need two pointers. With one finger left the method returns an
        // empty string and changes nothing.
        if (event.getPointerCount() < 2) {
            return "";
        }
        // On the first pinch step after a pointer change, the pan origin moves to the finger
        // midpoint and the sample window is refilled there.
        if (firstTouchActive) {
            PointF center = midpointOfEvent(event);
            downX = center.x;
            downY = center.y;
            touchSamplesStartX = downX;
            touchSamplesStartY = downY;
            accumulatedDy = 0.0f;
            accumulatedDx = 0.0f;
            touchSamples.clear();
            touchSamples = new ArrayList<>(historyLimit);
            for (int i = 0; i < historyLimit; i++) {
                touchSamples.add(new TouchSample(touchSamplesStartX, touchSamplesStartY, 1, 0));
            }
        }
        touchSamples.add(new TouchSample(event.getX(0), event.getY(0), event.getX(1), event.getY(1), 2, 2));
        // Two-finger samples go into the same window but are capped by `historyLimitPoints`, which
        // shrinks towards `AppConfig.cartoonRadius` the same way.
        if (AppConfig.fillSamplesFirst && touchSamples.size() < historyLimitPoints) {
            return "";
        }
        if (touchSamples.size() > historyLimitPoints) {
            while (touchSamples.size() > historyLimitPoints) {
                touchSamples.remove(0);
            }
            if (historyLimitPoints > AppConfig.cartoonRadius) {
                historyLimitPoints--;
            }
        }

        // Object rotate in merge mode passes the angle change since the second finger went down.
        // The first call is flagged so `calcNewPoints` can capture its baseline.
        if (lineOnPic.instance.currentTool == lineOnPic.EditTool.merge && lineOnPic.instance.secondaryTool == lineOnPic.EditTool.objectRotate) {
            currentAngle = angleBetween(event);
            float angleDiff = (float) (currentAngle - startAngle);
            lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.OBJECT, TransformMode.ROTATE, 1.0f, angleDiff, 0.0f, 0.0f, firstTouchActive, false, false, false, 0.0f, 0.0f, false, false, false, false, false);

            String action = String.format("isFirst2PointTouch: %1$s", firstTouchActive ? "true" : "false");
            firstTouchActive = false;
            return action;
        }
        // Past this point, only crop, or merge with the zoom or object-scale sub-tool, continue.
        // Every other tool returns empty.
        if (lineOnPic.instance.currentTool != lineOnPic.EditTool.crop) {
            if (lineOnPic.instance.currentTool != lineOnPic.EditTool.merge || lineOnPic.instance.secondaryTool != lineOnPic.EditTool.zoom && lineOnPic.instance.secondaryTool != lineOnPic.EditTool.objectScale) {
                return "";
            }
        }
        // `totalScale` is multiplied by the ratio of the current span to `pinchDistance`.
        // `scaledSpan` keeps the pre-division product for the clamp below.
        currentSpan = spanDistance(event);
        float scaledSpan = totalScale * currentSpan;
        totalScale = scaledSpan / pinchDistance;
        // Holds the zoom at or above `alphaValue * baseScale`. For example, with `startScale` 2
        // and a bound of 1, `totalScale` cannot drop below 0.5. `pinchDistance` is then rebased so
        // the clamped value reproduces `scaledSpan`.
        if (totalScale * startScale < lineOnPic.instance.alphaValue * lineOnPic.instance.baseScale) {
            totalScale = lineOnPic.instance.alphaValue * lineOnPic.instance.baseScale / startScale;
            pinchDistance = scaledSpan / totalScale;
        }

        lineOnPic effectView = lineOnPic.instance;
        if (effectView.currentTool == lineOnPic.EditTool.merge && effectView.secondaryTool == lineOnPic.EditTool.objectScale) {
            // Object scale uses the plain span ratio to the start. For example, a span of 300
            // against a base of 200 gives 1.5. Translation is the midpoint's shift from
            // `scaleCenter`, and the angle is the change since pinch start.
            float resScale = currentSpan / baseDistance;
            currentAngle = angleBetween(event);
            float angleDiff = (float) (currentAngle - startAngle);
            PointF center = midpointOfEvent(event);
            if (firstTouchPending && downX == pressX && downY == pressY) {
                downX = center.x;
                downY = center.y;
            }
            float deltaX = center.x - scaleCenter.x;
            float deltaY = center.y - scaleCenter.y;
            firstTouchPending = false;
            String scaleRotateMsg = lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.OBJECT, TransformMode.GENERAL, resScale, angleDiff, deltaX, deltaY, firstTouchActive, false, false, false, 0.0f, 0.0f, false, false, false, false, false);

            String action = String.format("isFirst2PointTouch: %1$s - curLine: %2$,.3f - baseLine: %3$,.3f - resScale: %4$,.3f %5$s ", firstTouchActive ? "true" : "false", currentSpan, baseDistance, resScale, scaleRotateMsg);
            firstTouchActive = false;
            return action;
        }
        // Plain zoom sets the absolute layout scale about the starting midpoint and then pans.
        effectView.setZoomScale(totalScale * startScale, scaleCenter.x, scaleCenter.y);
        // The first zoom step applies the pivot correction computed at pinch start. Later steps
        // pan by the midpoint's telescoped movement, as in `handleMove`.
        if (firstTouchActive) {
            lineOnPic.instance.accumulateOffset(pivotOffsetX, pivotOffsetY);
            firstTouchActive = false;
        } else {
            PointF center = midpointOfEvent(event);
            float totalDx = center.x + accumulatedDx;
            float totalDy = center.y + accumulatedDy;
            accumulatedDx = totalDx - touchSamplesStartX;
            accumulatedDy = totalDy - touchSamplesStartY;
            lineOnPic.instance.accumulateOffset(accumulatedDx, accumulatedDy);
            touchSamplesStartX = center.x;
            touchSamplesStartY = center.y;
        }
        return String.format(" - deltaScale: %1$,.3f, curEFScale: %2$,.3f, curDist: %3$,.3f, preDist: %4$,.3f, pvtX: %5$,.3f, pvtY: %6$,.3f ", totalScale, scaledSpan, currentSpan, pinchDistance, scaleCenter.x, scaleCenter.y);
    }

    public final void beginStroke(float startX, float startY) {
        // Opens the stroke path only for marker editing. `lastX`/`lastY` are always updated
        // because `handleMove` compares against them in every mode.
        if (isMarkerEditing()) {
            strokePath.moveTo(startX, startY);
        }
        lastX = startX;
        lastY = startY;
    }

    public final void endStroke() {
        // Commits the full path once more on both canvases, with the erase pass first.
        if (isMarkerEditing()) {
            maskCanvas.drawPath(strokePath, clearPaint);
            maskCanvas.drawPath(strokePath, strokePaint);
            overlayCanvas.drawPath(strokePath, clearPaint);
            overlayCanvas.drawPath(strokePath, overlayPaint);
        }
        // The path is emptied in every mode, so a pan or frame drag cannot leave points behind for
        // the next stroke.
        strokePath.reset();
    }

    public void applyBrushStyle() {
        overlayFillPaint.setARGB(255, 255, 255, 255);
        // Mask alpha and filter follow `semanticModeCode`, where 1 selects `alphaSemantic`.
        maskPaint.setARGB(lineOnPic.semanticModeCode() == 1 ? alphaSemantic : alphaMarker, 255, 255, 255);

        maskPaint.setMaskFilter(lineOnPic.semanticModeCode() == 1 ? noMaskFilter : null);
        // The live stroke, its erase pass and the overlay stroke all share
        // `AppConfig.displayWidth`, so the erase pass always covers exactly the coloured pass.
        clearPaint.setStrokeWidth((float) AppConfig.displayWidth);

        // Anti-aliasing off keeps stroke edges hard, so mask and overlay pixels carry only the
        // brush value or nothing.
        strokePaint.setAntiAlias(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth((float) AppConfig.displayWidth);
        strokePaint.setXfermode(null);
        overlayPaint.setStyle(Paint.Style.STROKE);
        overlayPaint.setStrokeWidth((float) AppConfig.displayWidth);
        overlayPaint.setXfermode(null);

        // The eraser paints with CLEAR on both canvases. The other brushes use their mask colour
        // at marker or semantic alpha and their overlay value at full alpha. Any other tool keeps
        // the previous colours with a normal transfer mode.
        if (lineOnPic.instance.currentTool2 == lineOnPic.EditTool.eraser) {
            strokePaint.setARGB(0, 0, 0, 0);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            strokePaint.setMaskFilter(null);
            overlayPaint.setARGB(0, 0, 0, 0);
            overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (lineOnPic.instance.currentTool2 == lineOnPic.EditTool.backgroundMarker) {
            strokePaint.setARGB(alphaMarker, backgroundColor[0], backgroundColor[1], backgroundColor[2]);
            strokePaint.setMaskFilter(null);
            overlayPaint.setARGB(255, backgroundOverlayColor[0], backgroundOverlayColor[1], backgroundOverlayColor[2]);
        } else if (lineOnPic.instance.currentTool2 == lineOnPic.EditTool.foregroundMarker) {
            strokePaint.setARGB(alphaMarker, foregroundColor[0], foregroundColor[1], foregroundColor[2]);
            strokePaint.setMaskFilter(null);
            overlayPaint.setARGB(255, foregroundOverlayColor[0], foregroundOverlayColor[1], foregroundOverlayColor[2]);
        } else if (lineOnPic.instance.currentTool2 == lineOnPic.EditTool.outlineMarker) {
            strokePaint.setARGB(alphaMarker, outlineColor[0], outlineColor[1], outlineColor[2]);
            strokePaint.setMaskFilter(null);
            overlayPaint.setARGB(255, outlineOverlayColor[0], outlineOverlayColor[1], outlineOverlayColor[2]);
        } else if (lineOnPic.instance.currentTool2 == lineOnPic.EditTool.semanticMarker) {
            strokePaint.setARGB(alphaSemantic, semanticColor[0], semanticColor[1], semanticColor[2]);
            strokePaint.setMaskFilter(noMaskFilter);
            overlayPaint.setARGB(255, semanticOverlayColor[0], semanticOverlayColor[1], semanticOverlayColor[2]);
        }
    }

    /**
     * Moves `target` in place to (x, y) limited to the view's bounds and returns true in every
     * case. For example, on a 1080 px wide view, x = −5 becomes 0 and x = 1200 becomes 1080.
     */
    public boolean clampPoint(PointF target, float x, float y) {
        float clampedX = x;
        float clampedY = y;
        if (clampedX < 0.0f) {
            clampedX = 0.0f;
        }
        if (clampedY < 0.0f) {
            clampedY = 0.0f;
        }
        if (clampedX > (float) getWidth()) {
            clampedX = (float) getWidth();
        }
        if (clampedY > (float) getHeight()) {
            clampedY = (float) getHeight();
        }
        target.x = clampedX;
        target.y = clampedY;
        return true;
    }

    public boolean isMarkerEditing() {
        // Marker editing means the crop tool, `selectedIndex2` not −1, and one of the four markers
        // or the eraser as the second tool.
        return lineOnPic.instance.currentTool == lineOnPic.EditTool.crop && lineOnPic.selectedIndex2 != -1 && (lineOnPic.instance.currentTool2 == lineOnPic.EditTool.foregroundMarker || lineOnPic.instance.currentTool2 == lineOnPic.EditTool.backgroundMarker || lineOnPic.instance.currentTool2 == lineOnPic.EditTool.outlineMarker || lineOnPic.instance.currentTool2 == lineOnPic.EditTool.semanticMarker || lineOnPic.instance.currentTool2 == lineOnPic.EditTool.eraser);
    }

    public boolean tryDragPersCadre(float x, float y) {
        // Only a corner found near the down point by `findNearestCorner` can be dragged. That
        // corner then follows the finger, clamped to the view, and the frame is redrawn.
        if (!cornerNearby) {
            return false;
        }
        if (!isCropEditing()) {
            return false;
        }
        // Indices 0 to 2 pick A to C; any other value picks D. When `cornerNearby` is true the
        // index is always 0 to 3.
        clampPoint(nearestCornerIndex == 0 ? persPointA : (nearestCornerIndex == 1 ? persPointB : (nearestCornerIndex == 2 ? persPointC : persPointD)), x, y);
        drawPersCadre(true, false, null);
        return true;
    }

    public boolean tryDragDefaultCadre(float x, float y) {
        // Same drag rule as `tryDragPersCadre`, applied to the default paste frame in merge
        // editing.
        if (!cornerNearby) {
            return false;
        }
        if (!isMergeEditing()) {
            return false;
        }
        clampPoint(nearestCornerIndex == 0 ? defaultPointA : (nearestCornerIndex == 1 ? defaultPointB : (nearestCornerIndex == 2 ? defaultPointC : defaultPointD)), x, y);
        drawDefaultCadre(true, false);
        return true;
    }

    /**
     * Difference between the offsets of (px, py) and (qx, qy) from the line through
     * (x1, y1) and (x2, y2); axis-aligned lines are handled directly.
     */
    public final float[] solveStretch(float x1, float x2, float y1, float y2, float px, float py, float qx, float qy) {
        // An edge within 1 px of horizontal uses only the vertical finger shift. For example, py
        // 130 and qy 100 give {0, 30}.
        if (Math.abs(y2 - y1) < 1.0f) {
            return new float[]{ 0.0f, py - qy };
        }
        // An edge within 1 px of vertical uses only the horizontal shift. This also keeps
        // `solveIntersection` from dividing by a zero or tiny `dx`.
        if (Math.abs(x2 - x1) < 1.0f) {
            return new float[]{ px - qx, 0.0f };
        }
        // Each point's offset from the edge line is taken separately. Their difference is the
        // finger movement across the edge, and the movement along the edge cancels out.
        float[] pResult = solveIntersection(px, py, x1, x2, y1, y2);
        float[] qResult = solveIntersection(qx, qy, x1, x2, y1, y2);
        return new float[]{ pResult[0] - qResult[0], pResult[1] - qResult[1] };
    }

    @Override
    public void draw(Canvas canvas) {
        // The view background is drawn first, then the mask bitmap at `maskPaint`'s alpha. Stored
        // layers are replayed into the mask afterwards when a redraw is pending.
        super.draw(canvas);
        canvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);
        redrawStrokes();

        // The active frame is drawn onto the mask on every draw pass, so it follows any corner
        // change.
        if (isCropEditing()) {
            drawPersCadre(true, false, null);
        }

        if (isMergeEditing()) {
            drawDefaultCadre(true, false);
        }

        // While a one-finger marker or merge edit runs, a 2 px black rectangle outline is drawn
        // around the mask bounds. `fillPaint` is created lazily on first use.
        if (touchInProgress && (isMarkerEditing() || isMergeEditing())) {
            if (fillPaint == null) {
                fillPaint = createStrokePaint();
                fillPaint.setStrokeWidth(2.0f);
                fillPaint.setColor(Color.BLACK);
            }
            maskCanvas.drawRect(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight(), fillPaint);
        }
        // Tells the drawing canvas whether a one-finger edit is running, along with the current
        // layout scale and the last local and raw finger positions.
        lineOnPic.instance.drawCanvas.updateTransform(touchInProgress && (isMarkerEditing() || isMergeEditing() || isCropEditing()), lineOnPic.instance.canvasLayout.getScaleX(), lastX, lastY, rawX, rawY);
        // The flag is cleared before the pipeline runs, so a crop applied elsewhere triggers
        // exactly one rebuild of the mats and effect.
        if (lineOnPic.instance.isCropApplied) {
            lineOnPic.instance.isCropApplied = false;
            lineOnPic.instance.prepareMatsForMode(false);
            lineOnPic.instance.prepareMats(false);
            lineOnPic.instance.applyEffect(0, 0, false, 0, false, false);
        }
    }

    public void findNearestCorner(float x, float y) {
        // The index is cleared up front, so a miss or an inactive mode leaves −1.
        nearestCornerIndex = -1;
        boolean useCropPoints = isCropEditing();
        boolean useDefaultPoints = isMergeEditing();
        if (!useCropPoints && !useDefaultPoints) {
            cornerNearby = false;
            return;
        }

        // Crop editing takes precedence and uses the perspective corners; otherwise the default
        // paste corners are used. A touch more than 40 px from every corner selects none.
        float radius = 40.0f;
        PointF pointA = useCropPoints ? persPointA : defaultPointA;
        PointF pointB = useCropPoints ? persPointB : defaultPointB;
        PointF pointC = useCropPoints ? persPointC : defaultPointC;
        PointF pointD = useCropPoints ? persPointD : defaultPointD;

        double distA = distanceToPoint(pointA, x, y);
        double distB = distanceToPoint(pointB, x, y);
        double distC = distanceToPoint(pointC, x, y);
        double distD = distanceToPoint(pointD, x, y);
        double minDistance = Math.min(Math.min(distA, distB), Math.min(distC, distD));
        if (minDistance > radius) {
            cornerNearby = false;
            return;
        }
        cornerNearby = true;
        // Ties go to the earlier corner. For example, distances 30, 30, 50 and 60 pick A (index
        // 0).
        nearestCornerIndex = minDistance == distA ? 0 : (minDistance == distB ? 1 : (minDistance == distC ? 2 : 3));
    }

    public void clearCanvases() {
        // The canvases exist only after `onSizeChanged`, so both are checked before clearing.
        if (maskCanvas != null) {
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        if (overlayCanvas != null) {
            overlayCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    public Paint createStrokePaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        // Round joins and caps hide the seams between the short quad segments, and a single point
        // draws as a round dot.
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    public double distanceToPoint(PointF point, float x, float y) {
        // Plain Euclidean distance from the corner to the touch, in view pixels.
        return Math.sqrt((point.x - x) * (point.x - x) + (point.y - y) * (point.y - y));
    }

    public final void drawStroke(HistoryLayer historyLayer, Paint paint, Paint overlayStrokePaint, Path path) {
        // Replays one stored stroke at its own recorded width. The erase pass uses the same width
        // so it clears exactly what the colour pass covers.
        clearPaint.setStrokeWidth(historyLayer.strokeWidth);
        paint.setStrokeWidth(historyLayer.strokeWidth);
        overlayStrokePaint.setStrokeWidth(historyLayer.strokeWidth);

        // Chooses colour and transfer mode from the layer's marker type, as `applyBrushStyle` does
        // for live strokes. Both transfer modes are set explicitly because the paints are reused
        // across layers.
        if (historyLayer.markerType == CutoutMode.eraser) {
            paint.setARGB(0, 0, 0, 0);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setMaskFilter(null);
            overlayStrokePaint.setARGB(0, 0, 0, 0);
            overlayStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else if (historyLayer.markerType == CutoutMode.foreground) {
            paint.setARGB(alphaMarker, foregroundColor[0], foregroundColor[1], foregroundColor[2]);
            paint.setXfermode(null);
            paint.setMaskFilter(null);
            overlayStrokePaint.setARGB(255, foregroundOverlayColor[0], foregroundOverlayColor[1], foregroundOverlayColor[2]);
            overlayStrokePaint.setXfermode(null);
        } else if (historyLayer.markerType == CutoutMode.background) {
            paint.setARGB(alphaMarker, backgroundColor[0], backgroundColor[1], backgroundColor[2]);
            paint.setXfermode(null);
            paint.setMaskFilter(null);
            overlayStrokePaint.setARGB(255, backgroundOverlayColor[0], backgroundOverlayColor[1], backgroundOverlayColor[2]);
            overlayStrokePaint.setXfermode(null);
        } else if (historyLayer.markerType == CutoutMode.outline) {
            paint.setARGB(alphaMarker, outlineColor[0], outlineColor[1], outlineColor[2]);
            paint.setXfermode(null);
            paint.setMaskFilter(null);
            overlayStrokePaint.setARGB(255, outlineOverlayColor[0], outlineOverlayColor[1], outlineOverlayColor[2]);
            overlayStrokePaint.setXfermode(null);
        } else if (historyLayer.markerType == CutoutMode.semantic) {
            paint.setARGB(alphaSemantic, semanticColor[0], semanticColor[1], semanticColor[2]);
            paint.setMaskFilter(noMaskFilter);
            paint.setXfermode(null);
            overlayStrokePaint.setARGB(255, semanticOverlayColor[0], semanticOverlayColor[1], semanticOverlayColor[2]);
            overlayStrokePaint.setXfermode(null);
        }

        // The layer must hold at least one point. A single point becomes a round dot on both
        // canvases.
        float lastPointX = historyLayer.points.get(0).x;
        float lastPointY = historyLayer.points.get(0).y;
        if (historyLayer.points.size() == 1) {
            maskCanvas.drawPoint(lastPointX, lastPointY, clearPaint);
            maskCanvas.drawPoint(lastPointX, lastPointY, paint);
            overlayCanvas.drawPoint(lastPointX, lastPointY, clearPaint);
            overlayCanvas.drawPoint(lastPointX, lastPointY, overlayStrokePaint);
        } else {
            // Rebuilds the path as live drawing would. For example, points (0,0), (10,0), (10,10)
            // give moveTo(0,0), quadTo(0,0,10,0), quadTo(10,0,10,10) and then lineTo(10,10).
            path.moveTo(lastPointX, lastPointY);
            invalidate();
            for (int i = 1; i < historyLayer.points.size(); i++) {
                float newX = historyLayer.points.get(i).x;
                float newY = historyLayer.points.get(i).y;
                path.quadTo(lastPointX, lastPointY, newX, newY);
                invalidate();
                lastPointX = newX;
                lastPointY = newY;
            }
            path.lineTo(lastPointX, lastPointY);
            maskCanvas.drawPath(path, clearPaint);
            maskCanvas.drawPath(path, paint);
            overlayCanvas.drawPath(path, clearPaint);
            overlayCanvas.drawPath(path, overlayStrokePaint);
            path.reset();
        }
        // `clearPaint` is shared with live strokes, so its width goes back to
        // `AppConfig.displayWidth` after each replay.
        clearPaint.setStrokeWidth((float) AppConfig.displayWidth);
        invalidate();
    }

    /**
     * Rebuilds both canvases from the stored layers on the next draw pass.
     */
    public void refresh() {
        redrawPending = true;
        invalidate();
    }

    public void redrawStrokes() {
        // While the crop frame is being edited, the mask holds only the frame, so pending replays
        // are dropped rather than painted over it.
        if (isCropEditing()) {
            clearPending = false;
            redrawPending = false;
            return;
        }

        // A replay wipes both canvases completely and rebuilds them from the layer list, so the
        // order of the list decides which strokes end up on top.
        if (redrawPending || clearPending) {
            Paint tempPaint = new Paint();
            tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            maskCanvas.drawPaint(tempPaint);
            overlayCanvas.drawPaint(tempPaint);
            Path tempPath = new Path();
            Paint maskStrokePaint = createStrokePaint();
            Paint maskBitmapPaint = new Paint();
            maskBitmapPaint.setAntiAlias(false);
            maskBitmapPaint.setDither(true);
            // Bitmap layers are blitted with the mask alpha of the current segment mode, while the
            // overlay blit stays fully opaque.
            maskBitmapPaint.setARGB((lineOnPic.markerMode == lineOnPic.SegmentMode.semantic ? alphaSemantic : alphaMarker), 255, 255, 255);
            maskBitmapPaint.setMaskFilter(lineOnPic.markerMode == lineOnPic.SegmentMode.semantic ? noMaskFilter : null);
            Paint overlayStrokePaint = createStrokePaint();
            Paint overlayBitmapPaint = new Paint();
            overlayBitmapPaint.setARGB(255, 255, 255, 255);

            // Only `selectedIndex2` 2 has stored layers to replay. Any other selection leaves both
            // canvases empty.
            ArrayList<HistoryLayer> layers = (lineOnPic.selectedIndex2 == 2) ? lineOnPic.layers2 : new ArrayList<>();
            boolean needsRedraw = false;
            for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
                // Layers with no points are skipped unless they carry mats or are groups, because
                // `drawStroke` needs at least one point.
                if ((layers.get(layerIndex).points == null || layers.get(layerIndex).points.size() == 0) && !layers.get(layerIndex).hasMats && !layers.get(layerIndex).isGroup) {
                    continue;
                }
                HistoryLayer historyLayer = layers.get(layerIndex);
                if (historyLayer.isGroup) {
                    // For a group, only one sub-list is replayed. The outline tool, or move and
                    // eraser in outline mode, selects `outlineLayers`. The foreground and
                    // background markers, or move and eraser in foreground/background mode, select
                    // `markerLayers`. Otherwise semantic mode selects `semanticLayers`.
                    if (lineOnPic.instance.currentTool2 == lineOnPic.EditTool.outlineMarker || ((lineOnPic.instance.currentTool2 == lineOnPic.EditTool.move || lineOnPic.instance.currentTool2 == lineOnPic.EditTool.eraser) && lineOnPic.markerMode == lineOnPic.SegmentMode.outline)) {
                        for (int outlineIndex = 0; outlineIndex < historyLayer.outlineLayers.size(); outlineIndex++) {
                            if (historyLayer.outlineLayers.get(outlineIndex).points != null) {
                                drawStroke(historyLayer.outlineLayers.get(outlineIndex), maskStrokePaint, overlayStrokePaint, tempPath);
                                needsRedraw = true;
                            }
                        }
                        invalidate();
                    } else if (lineOnPic.instance.currentTool2 == lineOnPic.EditTool.foregroundMarker || lineOnPic.instance.currentTool2 == lineOnPic.EditTool.backgroundMarker || ((lineOnPic.instance.currentTool2 == lineOnPic.EditTool.move || lineOnPic.instance.currentTool2 == lineOnPic.EditTool.eraser) && lineOnPic.markerMode == lineOnPic.SegmentMode.foregroundBackground)) {
                        for (int markerIndex = 0; markerIndex < historyLayer.markerLayers.size(); markerIndex++) {
                            // Sub-layers with mats are blitted from bitmaps, using the alternate
                            // pair when `useAltMats` is set. Sub-layers without mats are replayed
                            // as strokes.
                            if (!historyLayer.markerLayers.get(markerIndex).hasMats) {
                                drawStroke(historyLayer.markerLayers.get(markerIndex), maskStrokePaint, overlayStrokePaint, tempPath);
                            } else {
                                HistoryLayer markerLayer = historyLayer.markerLayers.get(markerIndex);
                                if (markerLayer.useAltMats) {
                                    drawMatPair(markerLayer.matC, markerLayer.matD, maskBitmapPaint, overlayBitmapPaint, false);
                                } else {
                                    drawMatPair(markerLayer.matOne, markerLayer.matTwo, maskBitmapPaint, overlayBitmapPaint, true);
                                }
                                invalidate();
                            }
                            needsRedraw = true;
                        }
                        invalidate();
                    } else if (lineOnPic.markerMode == lineOnPic.SegmentMode.semantic) {
                        for (int semanticIndex = 0; semanticIndex < historyLayer.semanticLayers.size(); semanticIndex++) {
                            if (!historyLayer.semanticLayers.get(semanticIndex).hasMats) {
                                drawStroke(historyLayer.semanticLayers.get(semanticIndex), maskStrokePaint, overlayStrokePaint, tempPath);
                            } else {
                                HistoryLayer semanticLayer = historyLayer.semanticLayers.get(semanticIndex);
                                if (semanticLayer.useAltMats) {
                                    drawMatPair(semanticLayer.matC, semanticLayer.matD, maskBitmapPaint, overlayBitmapPaint, false);
                                } else {
                                    drawMatPair(semanticLayer.matOne, semanticLayer.matTwo, maskBitmapPaint, overlayBitmapPaint, true);
                                }
                                invalidate();
                            }
                            needsRedraw = true;
                        }
                        invalidate();
                    }
                } else {
                    // A plain layer is blitted from its mats when it has them and replayed from
                    // its points otherwise. Either way it counts as drawn.
                    if (historyLayer.hasMats) {
                        if (historyLayer.useAltMats) {
                            drawMatPair(historyLayer.matC, historyLayer.matD, maskBitmapPaint, overlayBitmapPaint, false);
                        } else {
                            drawMatPair(historyLayer.matOne, historyLayer.matTwo, maskBitmapPaint, overlayBitmapPaint, true);
                        }
                        invalidate();
                    } else {
                        drawStroke(historyLayer, maskStrokePaint, overlayStrokePaint, tempPath);
                    }
                    needsRedraw = true;
                }
            }

            // Only the first matching follow-up runs. A clear in crop mode rebuilds the mats, and
            // reapplies the effect when undoable. A pending redraw of a dirty crop either rebuilds
            // everything or, with nothing drawn, calls `setFlagState(false)`. Otherwise a load of
            // accessories clicks the bottom toolbar once.
            if (clearPending && lineOnPic.instance.currentTool == lineOnPic.EditTool.crop && (lineOnPic.semanticModeCode() == 1 || lineOnPic.instance.isUndoable)) {
                lineOnPic.instance.prepareMats(false);
                if (lineOnPic.instance.isUndoable) {
                    lineOnPic.instance.applyEffect(0, 0, false, 0, false, false);
                }
            } else if (redrawPending && lineOnPic.instance.currentTool == lineOnPic.EditTool.crop && lineOnPic.instance.isDirty) {
                lineOnPic.instance.isDirty = false;
                if (needsRedraw) {
                    lineOnPic.instance.prepareMatsForMode(false);
                    lineOnPic.instance.prepareMats(false);
                    lineOnPic.instance.applyEffect(0, 0, false, 0, false, false);
                } else {
                    lineOnPic.instance.setFlagState(false);
                }
            } else if (redrawPending && lineOnPic.instance.currentTool == lineOnPic.EditTool.crop && lineOnPic.instance.accessoriesLoaded) {
                lineOnPic.instance.accessoriesLoaded = false;
                lineOnPic.instance.bottomToolsBar.performClick();
            }

            // A separate dirty flag rebuilds the mats once regardless of the branch above, and
            // then both request flags are cleared.
            if (lineOnPic.instance.dirty) {
                lineOnPic.instance.prepareMats(false);
                lineOnPic.instance.dirty = false;
            }
            clearPending = false;
            redrawPending = false;
        }
    }

    public void drawMatPair(Mat mat, Mat mat2, Paint maskPaint, Paint overlayPaint, boolean resultFlag) {
        // Each mat becomes a bitmap of its own size drawn at the origin. The first goes onto the
        // mask at mask alpha, with `resultFlag` passed as OpenCV's `premultiplyAlpha` argument.
        // The second goes onto the overlay with the default conversion.
        Bitmap matBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, matBitmap, resultFlag);
        maskCanvas.drawBitmap(matBitmap, 0f, 0f, maskPaint);
        Bitmap matBitmap2 = Bitmap.createBitmap(mat2.cols(), mat2.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat2, matBitmap2);
        overlayCanvas.drawBitmap(matBitmap2, 0f, 0f, overlayPaint);
    }

    public boolean isCropEditing() {
        // Crop editing needs the crop tool, an existing crop area and `selectedIndex2` above 1.
        return lineOnPic.instance.currentTool == lineOnPic.EditTool.crop && lineOnPic.instance.hasCropArea && lineOnPic.selectedIndex2 > 1;
    }

    public boolean isMergeEditing() {
        // Merge editing needs the merge tool with `autoApplyEnabled`.
        return lineOnPic.instance.currentTool == lineOnPic.EditTool.merge && lineOnPic.instance.autoApplyEnabled;
    }

    public final boolean isRotateCadre(CadreType type) {
        // Rotate handles of the simple, drip and text frames.
        return type == CadreType.CADRE_SIMPLE_ROTATE || type == CadreType.CADRE_DRIP_ROTATE || type == CadreType.CADRE_TXT_ROTATE;
    }

    public final boolean isScaleCadre(CadreType type) {
        return type == CadreType.CADRE_SIMPLE_SCALE || type == CadreType.CADRE_DRIP_SCALE || type == CadreType.CADRE_TXT_SCALE;
    }

    /**
     * The four edge handles of a stretchable frame.
     */
    public final boolean isStretchCadre(CadreType type) {
        return type == CadreType.CADRE_STRETCH_LEFT || type == CadreType.CADRE_STRETCH_RIGHT || type == CadreType.CADRE_STRETCH_UP || type == CadreType.CADRE_STRETCH_DOWN;
    }

    /**
     * The four corner handles, in top-left, top-right, bottom-left and bottom-right order.
     */
    public final boolean is4FreeCadre(CadreType type) {
        return type == CadreType.CADRE_4FREE_TL || type == CadreType.CADRE_4FREE_TR || type == CadreType.CADRE_4FREE_BL || type == CadreType.CADRE_4FREE_BR;
    }

    public final boolean isInsideCadre(CadreType type) {
        return type == CadreType.CADRE_SIMPLE_INSIDE || type == CadreType.CADRE_DRIP_INSIDE || type == CadreType.CADRE_TXT_INSIDE;
    }

    public final boolean isDripCadre(CadreType type) {
        // Drip frame regions; the drip group has no close handle.
        return type == CadreType.CADRE_DRIP_ROTATE || type == CadreType.CADRE_DRIP_SCALE || type == CadreType.CADRE_DRIP_INSIDE;
    }

    public final boolean isTxtCadre(CadreType type) {
        // Text frame regions, including the close handle.
        return type == CadreType.CADRE_TXT_ROTATE || type == CadreType.CADRE_TXT_SCALE || type == CadreType.CADRE_TXT_CLOSE || type == CadreType.CADRE_TXT_INSIDE;
    }

    /**
     * Vector from the projection of (px, py) onto the line through (x1, y1) and (x2, y2)
     * to the point itself.
     */
    public final float[] solveIntersection(float px, float py, float x1, float x2, float y1, float y2) {
        // Requires a non-zero `dx`, which `solveStretch` ensures by handling near-vertical edges
        // itself.
        float dx = x2 - x1;
        float dy = y2 - y1;
        float slope = dy / dx;
        // `t` is the x offset from (x1, y1) to the projection of (px, py). For example, for the
        // line (0,0)–(2,2) and point (2,0): slope 1, t = −((−4 + 0) / 4) = 1, projection (1,1),
        // result {1, −1}.
        float t = -(((x1 - px) * dx + (y1 - py) * dy) / (dx + dy * slope));
        return new float[]{px - (x1 + t), py - (slope * t + y1)};
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Every size change allocates blank bitmaps of the new size, so anything painted before is
        // gone until a replay or frame draw.
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlayBitmap);
        // The drawing canvas receives the mask bitmap with alpha `alphaMarker`, or 0 while the
        // crop or merge frame is being edited.
        lineOnPic.instance.drawCanvas.setOverlayBitmap(maskBitmap, !isCropEditing() && !isMergeEditing() ? alphaMarker : 0);

        lineOnPic.instance.onPendingResize();
        // A pending layout request draws the active frame at its default corners once, now that
        // the view's size is known.
        if (needsLayout) {
            needsLayout = false;
            if (isCropEditing()) {
                drawPersCadre(true, true, null);
            }
            if (isMergeEditing()) {
                drawDefaultCadre(true, true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In merge mode, a gesture whose down was not accepted is ignored through its end. A down
        // near the logo is ignored the same way in every mode. Returning true keeps the gesture
        // delivered here.
        if (lineOnPic.instance.isMergeMode() && (event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN && !touchDownHandled) {
            return true;
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN && touchDownRejected) {
            return true;
        } else {
            String debugText = "";
            // Builds a log line with every pointer's position, the action name and a time string;
            // it is logged once per event at the end.
            for (int i = 0; i < event.getPointerCount(); i++) {
                debugText = debugText + String.format("x%1$d: %2$,.3f, y%3$d: %4$,.3f, ", i, event.getX(i), i, event.getY(i));
            }

            boolean handled;
            debugText = debugText + String.format("- %s - %s", MotionEvent.actionToString(event.getAction() & MotionEvent.ACTION_MASK), AppUtils.getTimeString());
            // For pointer down and up events these are the coordinates of the pointer that
            // changed, not necessarily pointer 0.
            int pointerIndex = event.getActionIndex();
            float x = event.getX(pointerIndex);
            float y = event.getY(pointerIndex);
            rawX = event.getRawX();
            rawY = event.getRawY();
            float totalDx;
            float totalDy;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    ProcessingOptions.log("", "-------------------------------------------------------------------");
                    // A touch near the logo rejects the whole gesture before any state changes.
                    touchDownRejected = lineOnPic.instance.isTouchNearLogo(x, y);
                    if (touchDownRejected) {
                        return true;
                    }
                    // Every per-gesture field is reset here, since moves and the final lift read
                    // them and a previous gesture may have ended halfway.
                    touchInProgress = true;
                    downX = x;
                    downY = y;
                    strokePoints = new ArrayList<>();
                    strokePoints.add(new PointF(x, y));
                    twoFingerDown = false;
                    twoFingerStarted = false;
                    cadreTxtInside = false;
                    cadreInside = false;
                    firstTouchPending = false;
                    firstTouchActive = false;
                    historyLimit = AppConfig.glowStrength;
                    historyLimitPoints = AppConfig.edgeWidth;
                    touchSamplesStartX = x;
                    touchSamplesStartY = y;
                    accumulatedDy = 0.0f;
                    accumulatedDx = 0.0f;
                    touchSamples.clear();
                    // Pre-fills the pan window with the down point, as every rebase does.
                    touchSamples = new ArrayList<>(historyLimit);
                    for (int i = 0; i < historyLimit; i++) {
                        touchSamples.add(new TouchSample(touchSamplesStartX, touchSamplesStartY, 1, 0));
                    }
                    // Marker editing starts a fresh stroke buffer on `lineOnPic` for this gesture.
                    if (isMarkerEditing()) {
                        lineOnPic.instance.strokeBuffer = new ArrayList<>();
                    }
                    // Logs an analytics event for a one-finger down while the crop tool is active.
                    if (lineOnPic.instance.currentTool == lineOnPic.EditTool.crop) {
                        Bundle params = new Bundle();
                        String type = lineOnPic.instance.currentTool == lineOnPic.EditTool.crop ? lineOnPic.instance.currentTool2.toString() : (lineOnPic.instance.previousTool == lineOnPic.EditTool.PicMove ? "MovePic" : "MoveObject");
                        String mode = lineOnPic.instance.currentTool == lineOnPic.EditTool.crop ? "crop" : "merge";
                        params.putString("type", type);
                        params.putString("state", mode);
                        ExtendedApp.logEventWithParams("one_finger_marker_down", params);
                    }
                    // Starts the stroke, finds a frame corner within reach and snaps that corner
                    // to the finger right away when one is found.
                    beginStroke(x, y);
                    findNearestCorner(x, y);
                    tryDragPersCadre(x, y);
                    tryDragDefaultCadre(x, y);
                    firstTouchPending = true;
                    firstTouchActive = true;
                    activeCadreType = CadreType.CADRE_OUTSIDE;
                    // With frame corners present, only merge mode with valid points continues.
                    // Otherwise the down ends early, and in merge mode the guard at the top then
                    // drops the rest of the gesture.
                    if (lineOnPic.instance.hasCornerPoints()) {
                        boolean isValidMerge = lineOnPic.instance.isMergeMode() && lineOnPic.instance.ensurePoints();
                        touchDownHandled = isValidMerge;
                        if (!isValidMerge) {
                            return true;
                        }
                        hitCadre = lineOnPic.instance.findHitCadre(x, y);
                        activeCadreType = hitCadre.cadre;
                        // Takes a copy of the corners about to be edited: both wing layers for
                        // WING, one layer for NEON or a simple drip frame (the MASK layer for
                        // DRIP), or the anchor points in merge mode. New arrays are built so later
                        // edits to the layer points do not change the copy.
                        if (AppConfig.effectType == FeatureType.WING) {
                            cadrePoints = new float[2][8];
                            cadrePoints[0] = new float[]{lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][0], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][1], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][2], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][3], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][4], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][5], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][6], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][7]};
                            cadrePoints[1] = new float[]{lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][0], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][1], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][2], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][3], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][4], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][5], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][6], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][7]};
                        } else if (AppConfig.effectType == FeatureType.NEON || (AppConfig.effectType == FeatureType.DRIP && activeCadreType == CadreType.CADRE_SIMPLE_INSIDE)) {
                            cadrePoints = new float[1][8];
                            int layerIndex = AppConfig.effectType == FeatureType.DRIP ? lineOnPic.LayerType.MASK.ordinal() : lineOnPic.instance.getLayerIndex(AppConfig.effectType);
                            cadrePoints[0] = new float[]{lineOnPic.instance.layerPoints2[layerIndex][0], lineOnPic.instance.layerPoints2[layerIndex][1], lineOnPic.instance.layerPoints2[layerIndex][2], lineOnPic.instance.layerPoints2[layerIndex][3], lineOnPic.instance.layerPoints2[layerIndex][4], lineOnPic.instance.layerPoints2[layerIndex][5], lineOnPic.instance.layerPoints2[layerIndex][6], lineOnPic.instance.layerPoints2[layerIndex][7]};
                        } else if (lineOnPic.instance.isMergeMode()) {
                            cadrePoints = new float[1][8];
                            cadrePoints[0] = new float[]{lineOnPic.instance.anchorPoints[0], lineOnPic.instance.anchorPoints[1], lineOnPic.instance.anchorPoints[2], lineOnPic.instance.anchorPoints[3], lineOnPic.instance.anchorPoints[4], lineOnPic.instance.anchorPoints[5], lineOnPic.instance.anchorPoints[6], lineOnPic.instance.anchorPoints[7]};
                        }
                        // Applies the current corner points and renders a preview before any move
                        // arrives.
                        lineOnPic.instance.applyCornerPoints(lineOnPic.instance.cornerPoints, false);
                        lineOnPic.instance.renderPreview(0);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger ends one-finger editing, which also stops the mask outline
                    // in `draw`.
                    touchInProgress = false;
                    if (lineOnPic.instance.currentTool == lineOnPic.EditTool.crop) {
                        Bundle params = new Bundle();
                        params.putString("type", lineOnPic.instance.currentTool != lineOnPic.EditTool.crop && (lineOnPic.instance.previousTool != lineOnPic.EditTool.PicMove || lineOnPic.instance.secondaryTool != lineOnPic.EditTool.zoom) ? "MoveScaleObject" : "MoveScalePic");
                        params.putString("state", lineOnPic.instance.currentTool == lineOnPic.EditTool.crop ? "crop" : "merge");
                        ExtendedApp.logEventWithParams("two_fingers_marker_down", params);
                    }
                    // Only the first extra pointer sets up the pinch baselines; further pointers
                    // keep them.
                    if (!twoFingerDown) {
                        twoFingerDown = true;
                        twoFingerStarted = true;
                        pinchDistance = spanDistance(event);
                        scaleCenter = midpointOfEvent(event);
                        startScale = lineOnPic.instance.canvasLayout.getScaleX();
                        totalScale = 1.0f;
                        firstTouchActive = true;
                        float zoomPivotX = lineOnPic.instance.canvasLayout.getPivotX();
                        float zoomPivotY = lineOnPic.instance.canvasLayout.getPivotY();
                        // The correction is (1 − s) × (pivot − centre) / s. For example, s = 2
                        // with pivot 500 and centre 300 gives −1 × 200 / 2 = −100.
                        // `handlePointerScale` applies it on the first zoom step.
                        float invScale = 1.0f - startScale;
                        pivotOffsetX = invScale * (zoomPivotX - scaleCenter.x) / startScale;
                        pivotOffsetY = invScale * (zoomPivotY - scaleCenter.y) / startScale;
                        midpointOfEvent(event);
                        baseDistance = pinchDistance;
                        debugText = debugText + String.format("preScale: %1$,.3f, preCenterX: %2$,.3f, preCenterY: %3$,.3f, curCenterX: %4$,.3f, curCenterY: %5$,.3f, moveCenterX: %6$,.3f, moveCenterY: %7$,.3f", startScale, zoomPivotX, zoomPivotY, scaleCenter.x, scaleCenter.y, pivotOffsetX, pivotOffsetY);
                        // A stroke already drawn by the first finger is thrown away, and the mask
                        // is rebuilt from the stored layers. Strokes of 10000 points or more are
                        // left in place.
                        if (strokePoints.size() < 10000) {
                            strokePoints.clear();
                            strokePath.reset();
                            redrawPending = true;
                            invalidate();
                        }
                        // Refills the sample window with the two current finger positions, sized
                        // by the two-finger limit.
                        touchSamples = new ArrayList<>(historyLimitPoints);
                        for (int i = 0; i < historyLimitPoints; i++) {
                            touchSamples.add(new TouchSample(event.getX(0), event.getY(0), event.getX(1), event.getY(1), 2, 5));
                        }
                        startAngle = angleBetween(event);
                        currentAngle = startAngle;
                        // Both fingers are hit-tested. Frame editing with two fingers needs both
                        // inside the text frame, or both inside the same kind of simple or drip
                        // frame in merge mode.
                        if (lineOnPic.instance.hasCornerPoints()) {
                            cadreTxtInside = lineOnPic.instance.hitTestTextCadre(event.getX(0), event.getY(0)) == CadreType.CADRE_TXT_INSIDE && lineOnPic.instance.hitTestTextCadre(event.getX(1), event.getY(1)) == CadreType.CADRE_TXT_INSIDE;
                            CadreHit hit0 = lineOnPic.instance.findHitCadre(event.getX(0), event.getY(0));
                            CadreHit hit1 = lineOnPic.instance.findHitCadre(event.getX(1), event.getY(1));
                            CadreType cadre0 = hit0.cadre;
                            CadreType cadre1 = hit1.cadre;
                            cadreInside = !cadreTxtInside
                                    && lineOnPic.instance.isMergeMode()
                                    && ((cadre0 == CadreType.CADRE_SIMPLE_INSIDE && cadre1 == CadreType.CADRE_SIMPLE_INSIDE)
                                    || (cadre0 == CadreType.CADRE_DRIP_INSIDE && cadre1 == CadreType.CADRE_DRIP_INSIDE));
                            if (!isTwoTouchActive()) {
                                // restore the corner points saved on the first touch
                                if (!cadreInside) {
                                    // Which snapshot goes back depends on the effect: both wing
                                    // layers, the anchor points for other effects in merge mode,
                                    // or the single layer for NEON or a simple drip frame. The
                                    // preview is then reset to picture mode.
                                    if (AppConfig.effectType == FeatureType.WING) {
                                        lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()] = new float[]{cadrePoints[0][0], cadrePoints[0][1], cadrePoints[0][2], cadrePoints[0][3], cadrePoints[0][4], cadrePoints[0][5], cadrePoints[0][6], cadrePoints[0][7]};
                                        lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()] = new float[]{cadrePoints[1][0], cadrePoints[1][1], cadrePoints[1][2], cadrePoints[1][3], cadrePoints[1][4], cadrePoints[1][5], cadrePoints[1][6], cadrePoints[1][7]};
                                    } else if (AppConfig.effectType != FeatureType.NEON && AppConfig.effectType != FeatureType.DRIP) {
                                        if (lineOnPic.instance.isMergeMode()) {
                                            lineOnPic.instance.anchorPoints = new float[]{cadrePoints[0][0], cadrePoints[0][1], cadrePoints[0][2], cadrePoints[0][3], cadrePoints[0][4], cadrePoints[0][5], cadrePoints[0][6], cadrePoints[0][7]};
                                        }
                                    } else if (AppConfig.effectType == FeatureType.NEON || (cadre0 == CadreType.CADRE_SIMPLE_INSIDE && cadre1 == CadreType.CADRE_SIMPLE_INSIDE)) {
                                        int layerIndex = AppConfig.effectType == FeatureType.DRIP ? lineOnPic.LayerType.MASK.ordinal() : lineOnPic.instance.getLayerIndex(AppConfig.effectType);
                                        lineOnPic.instance.layerPoints2[layerIndex] = new float[]{cadrePoints[0][0], cadrePoints[0][1], cadrePoints[0][2], cadrePoints[0][3], cadrePoints[0][4], cadrePoints[0][5], cadrePoints[0][6], cadrePoints[0][7]};
                                    }
                                }
                                lineOnPic.instance.resetToPicMode();
                                lineOnPic.instance.renderPreview(3);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchInProgress = false;
                    // Outside marker editing the pinch ends here. While marker editing it stays
                    // active, so the remaining finger reaches `handlePointerScale`, which returns
                    // without effect for one pointer until the finger lifts.
                    if (!isMarkerEditing()) {
                        twoFingerDown = false;
                        twoFingerStarted = false;
                    }
                    // Records the lifted pointer as both press point and origin. The first
                    // following move sees them equal and moves the origin to the remaining finger.
                    pressX = x;
                    pressY = y;
                    // Saves the layer points from a pinch scale and rotate, and ends any text
                    // scale or rotate, each with a final flag of false.
                    lineOnPic.instance.saveLayerPoints(hitCadre, ModelType.OBJECT, TransformMode.SCALE, false, false);
                    lineOnPic.instance.saveLayerPoints(hitCadre, ModelType.OBJECT, TransformMode.ROTATE, false, false);
                    lineOnPic.instance.onTextScaleEnd(false);
                    lineOnPic.instance.onTextRotateEnd(false);
                    firstTouchPending = true;
                    firstTouchActive = true;
                    downX = x;
                    downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a one-finger move counts as an edit in progress for `draw`.
                    touchInProgress = !twoFingerDown;
                    // Two fingers outside a shared frame mean zoom, or object scale or rotate.
                    // This happens only for crop, or merge with one of those sub-tools.
                    if (twoFingerDown && !isTwoTouchActive()) {
                        if (lineOnPic.instance.currentTool == lineOnPic.EditTool.crop || lineOnPic.instance.currentTool == lineOnPic.EditTool.merge && (lineOnPic.instance.secondaryTool == lineOnPic.EditTool.zoom || lineOnPic.instance.secondaryTool == lineOnPic.EditTool.objectScale || lineOnPic.instance.secondaryTool == lineOnPic.EditTool.objectRotate)) {
                            debugText = debugText + handlePointerScale(event);
                        }
                    } else {
                        // Java's precedence groups this as (crop editing and a perspective corner
                        // drag) or a default-frame drag. A corner drag consumes the move and
                        // updates the last position.
                        if (isCropEditing() && tryDragPersCadre(x, y) || tryDragDefaultCadre(x, y)) {
                            lastX = x;
                            lastY = y;
                        } else {
                            if (lineOnPic.instance.hasCornerPoints()) {
                                if (twoFingerStarted && isTwoTouchActive()) {
                                    PointF currentTouch = midpointOfEvent(event);
                                    // Two-finger frame edit: scale is the span over the starting
                                    // span (300 over 200 gives 1.5), rotation is the angle change
                                    // since pinch start, and translation is the midpoint's shift
                                    // from `scaleCenter`.
                                    float scaleFactor = spanDistance(event) / pinchDistance;
                                    float angleDelta = (float) (angleBetween(event) - startAngle);
                                    float pivotDx = currentTouch.x - scaleCenter.x;
                                    float pivotDy = currentTouch.y - scaleCenter.y;
                                    if (cadreTxtInside) {
                                        lineOnPic.instance.transformTextPoints(scaleFactor, angleDelta, pivotDx, pivotDy, firstTouchActive || firstTouchPending, false, firstTouchActive || firstTouchPending, scaleCenter.x, scaleCenter.y);
                                    }

                                    if (cadreInside) {
                                        // Without a WING, NEON or simple-drip effect and without
                                        // paid or allowed effect layers, the object transform
                                        // runs. A drip frame then runs a second BAAL transform
                                        // with its first argument swapped between the two calls.
                                        // Every other case transforms the BAAL model only.
                                        if (AppConfig.effectType != FeatureType.WING && AppConfig.effectType != FeatureType.NEON && (AppConfig.effectType != FeatureType.DRIP || activeCadreType != CadreType.CADRE_SIMPLE_INSIDE) && !lineOnPic.hasPaidFeatures() && !(lineOnPic.isCurrentModeAllowed() && lineOnPic.instance.hasEffectLayers())) {
                                            if (AppConfig.effectType != FeatureType.DRIP || activeCadreType != CadreType.CADRE_DRIP_INSIDE) {
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.OBJECT, TransformMode.GENERAL, scaleFactor, angleDelta, pivotDx, pivotDy, firstTouchActive || firstTouchPending, false, true, firstTouchActive || firstTouchPending, scaleCenter.x, scaleCenter.y, false, false, false, false, false);
                                            } else {
                                                lineOnPic.instance.calcNewPoints(false, hitCadre, ModelType.OBJECT, TransformMode.GENERAL, scaleFactor, angleDelta, pivotDx, pivotDy, firstTouchActive || firstTouchPending, false, true, firstTouchActive || firstTouchPending, scaleCenter.x, scaleCenter.y, false, false, false, false, false);
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.GENERAL, scaleFactor, angleDelta, pivotDx, pivotDy, firstTouchActive || firstTouchPending, false, true, firstTouchActive || firstTouchPending, scaleCenter.x, scaleCenter.y, true, false, false, false, false);
                                            }
                                        } else {
                                            lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.GENERAL, scaleFactor, angleDelta, pivotDx, pivotDy, firstTouchActive || firstTouchPending, false, true, firstTouchActive || firstTouchPending, scaleCenter.x, scaleCenter.y, false, false, false, false, false);
                                        }
                                    }

                                    firstTouchPending = false;
                                    firstTouchActive = false;
                                    handled = true;
                                } else {
                                    // The first one-finger move picks the handle under the finger.
                                    // For an edge handle, it also stores that edge's two corners
                                    // from the layer points, read as four x,y pairs (left uses
                                    // pairs 0 and 2, right 1 and 3, up 0 and 1, down 2 and 3).
                                    if (firstTouchPending && firstTouchActive) {
                                        hitCadre = lineOnPic.instance.findHitCadre(x, y);
                                        activeCadreType = hitCadre.cadre;
                                        if (activeCadreType == CadreType.CADRE_STRETCH_LEFT) {
                                            // Wing layers also store the opposite edge, because
                                            // the stretch restore writes all four corners back.
                                            if (AppConfig.effectType == FeatureType.WING) {
                                                stretchStartA = new PointF(lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][0], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][1]);
                                                stretchStartB = new PointF(lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][4], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][5]);
                                                stretchOppositeA = new PointF(lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][2], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][3]);
                                                stretchOppositeB = new PointF(lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][6], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][7]);
                                            } else {
                                                int layerIndex = AppConfig.effectType == FeatureType.DRIP ? lineOnPic.LayerType.MASK.ordinal() : lineOnPic.instance.getLayerIndex(AppConfig.effectType);
                                                stretchStartA = new PointF(lineOnPic.instance.layerPoints2[layerIndex][0], lineOnPic.instance.layerPoints2[layerIndex][1]);
                                                stretchStartB = new PointF(lineOnPic.instance.layerPoints2[layerIndex][4], lineOnPic.instance.layerPoints2[layerIndex][5]);
                                            }
                                        } else if (activeCadreType == CadreType.CADRE_STRETCH_RIGHT) {
                                            if (AppConfig.effectType == FeatureType.WING) {
                                                stretchStartA = new PointF(lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][2], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][3]);
                                                stretchStartB = new PointF(lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][6], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][7]);
                                                stretchOppositeA = new PointF(lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][0], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][1]);
                                                stretchOppositeB = new PointF(lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][4], lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][5]);
                                            } else {
                                                int layerIndex = AppConfig.effectType == FeatureType.DRIP ? lineOnPic.LayerType.MASK.ordinal() : lineOnPic.instance.getLayerIndex(AppConfig.effectType);
                                                stretchStartA = new PointF(lineOnPic.instance.layerPoints2[layerIndex][2], lineOnPic.instance.layerPoints2[layerIndex][3]);
                                                stretchStartB = new PointF(lineOnPic.instance.layerPoints2[layerIndex][6], lineOnPic.instance.layerPoints2[layerIndex][7]);
                                            }
                                        } else if (activeCadreType == CadreType.CADRE_STRETCH_UP) {
                                            int layerIndex = AppConfig.effectType == FeatureType.DRIP ? lineOnPic.LayerType.MASK.ordinal() : lineOnPic.instance.getLayerIndex(AppConfig.effectType);
                                            stretchStartA = new PointF(lineOnPic.instance.layerPoints2[layerIndex][0], lineOnPic.instance.layerPoints2[layerIndex][1]);
                                            stretchStartB = new PointF(lineOnPic.instance.layerPoints2[layerIndex][2], lineOnPic.instance.layerPoints2[layerIndex][3]);
                                        } else if (activeCadreType == CadreType.CADRE_STRETCH_DOWN) {
                                            int layerIndex = AppConfig.effectType == FeatureType.DRIP ? lineOnPic.LayerType.MASK.ordinal() : lineOnPic.instance.getLayerIndex(AppConfig.effectType);
                                            stretchStartA = new PointF(lineOnPic.instance.layerPoints2[layerIndex][4], lineOnPic.instance.layerPoints2[layerIndex][5]);
                                            stretchStartB = new PointF(lineOnPic.instance.layerPoints2[layerIndex][6], lineOnPic.instance.layerPoints2[layerIndex][7]);
                                        }
                                    }
                                    // A move outside every frame drops back to picture mode and is
                                    // handled like a plain drag, falling through to `handleMove`
                                    // below.
                                    if (activeCadreType == CadreType.CADRE_OUTSIDE) {
                                        if (lineOnPic.instance.isMergeMode()) {
                                            lineOnPic.instance.renderPreview(1);
                                        }
                                        if (lineOnPic.instance.hasOutputPath()) {
                                            lineOnPic.instance.applyCornerPoints(lineOnPic.instance.cornerPoints, false);
                                        }
                                        lineOnPic.instance.resetToPicMode();
                                        handled = false;
                                    } else {
                                        // Text handles put the preview into object mode with a
                                        // pending reset, after first clearing deferred state when
                                        // drip or count data is ready. Drip handles only enter
                                        // object mode.
                                        if (isTxtCadre(activeCadreType)) {
                                            if (lineOnPic.instance.dripReady || lineOnPic.instance.countU) {
                                                lineOnPic.instance.setDeferredState(false, false, LayerId.NONE, LayerId.NONE);
                                                lineOnPic.instance.renderPreview(2);
                                            }
                                            lineOnPic.instance.enterObjectMode();
                                            lineOnPic.instance.setPendingReset(true);
                                        } else if (isDripCadre(activeCadreType)) {
                                            lineOnPic.instance.enterObjectMode();
                                        }

                                        if (is4FreeCadre(activeCadreType)) {
                                            // Corner handles move by the total finger shift since
                                            // the origin, with the lift rebase applied first.
                                            if (firstTouchPending && downX == pressX && downY == pressY) {
                                                downX = x;
                                                downY = y;
                                            }
                                            totalDx = x - downX;
                                            totalDy = y - downY;
                                            boolean isCornerMove = activeCadreType == CadreType.CADRE_4FREE_TL && activeCadreType == CadreType.CADRE_4FREE_TR && activeCadreType == CadreType.CADRE_4FREE_BL && activeCadreType == CadreType.CADRE_4FREE_BR;
                                            if (isCornerMove) {
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.MOVE, 1.0f, 0.0f, totalDx, totalDy, firstTouchPending, false, true, false, 0, 0, false, false, false, false, false);
                                            } else {
                                                // The four trailing flags mark which corner is being
                                                // dragged, in top-left, top-right, bottom-left and
                                                // bottom-right order.
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.STRETCH, 1.0f, 0.0f, totalDx, totalDy, firstTouchPending, false, true, false, 0, 0, false, activeCadreType == CadreType.CADRE_4FREE_TL, activeCadreType == CadreType.CADRE_4FREE_TR, activeCadreType == CadreType.CADRE_4FREE_BL, activeCadreType == CadreType.CADRE_4FREE_BR);
                                            }
                                            firstTouchPending = false;
                                        } else if (isRotateCadre(activeCadreType)) {
                                            // On the first rotate move the pivot is taken from the
                                            // text centre or the layer centre, falling back to the
                                            // finger. The start angle is measured from the finger
                                            // towards that pivot.
                                            if (firstTouchActive) {
                                                dragStartPoint = activeCadreType == CadreType.CADRE_TXT_ROTATE ? lineOnPic.instance.getCenterPoint() : lineOnPic.instance.getCenter(activeCadreType == CadreType.CADRE_SIMPLE_ROTATE, hitCadre.layer);
                                                if (dragStartPoint == null) {
                                                    dragStartPoint = new PointF(x, y);
                                                }
                                                startAngle = angleRadians(dragStartPoint.x, dragStartPoint.y, x, y);
                                                if (AppConfig.effectType == FeatureType.DRIP && activeCadreType == CadreType.CADRE_DRIP_ROTATE) {
                                                    dripPivotPoint = lineOnPic.instance.getCenter(true, hitCadre.layer);
                                                    if (dripPivotPoint == null) {
                                                        dripPivotPoint = new PointF(x, y);
                                                    }
                                                    dripStartDegrees = angleDegrees(dripPivotPoint.x, dripPivotPoint.y, x, y);
                                                    dripStartAngle = angleRadians(dripPivotPoint.x, dripPivotPoint.y, x, y);
                                                }
                                            }
                                            // The rotation is the change in the finger-to-pivot
                                            // angle. For example, with the pivot at (0,0), a
                                            // finger moving from (0,10) to (−10,0) changes atan2
                                            // from −π/2 to 0, a delta of π/2.
                                            currentAngle = angleRadians(dragStartPoint.x, dragStartPoint.y, x, y);
                                            float rotationDelta = (float) (currentAngle - startAngle);
                                            if (activeCadreType == CadreType.CADRE_TXT_ROTATE) {
                                                lineOnPic.instance.rotatePoints(rotationDelta, firstTouchActive, true);
                                            } else if ((AppConfig.effectType == FeatureType.WING || AppConfig.effectType == FeatureType.NEON || (AppConfig.effectType == FeatureType.DRIP && activeCadreType == CadreType.CADRE_SIMPLE_ROTATE) || lineOnPic.hasPaidFeatures() || (lineOnPic.isCurrentModeAllowed() && lineOnPic.instance.hasEffectLayers()))) {
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.ROTATE, 1.0f, rotationDelta, 0.0f, 0.0f, firstTouchActive, false, true, false, 0, 0, false, false, false, false, false);
                                            } else {
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.OBJECT, TransformMode.ROTATE, 1.0f, rotationDelta, 0.0f, 0.0f, firstTouchActive, false, true, false, 0, 0, false, false, false, false, false);
                                                if (AppConfig.effectType == FeatureType.DRIP && activeCadreType == CadreType.CADRE_DRIP_ROTATE) {
                                                    dripCurrentDegrees = angleDegrees(dripPivotPoint.x, dripPivotPoint.y, x, y);
                                                    dripCurrentAngle = angleRadians(dripPivotPoint.x, dripPivotPoint.y, x, y);
                                                    lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.ROTATE, 1.0f, rotationDelta, 0.0f, 0.0f, firstTouchActive, false, true, false, 0, 0, true, false, false, false, false);
                                                }
                                            }
                                            firstTouchActive = false;
                                        } else if (isScaleCadre(activeCadreType)) {
                                            // The pivot is fetched on every move, but the base
                                            // distance and `scalePivot` are fixed on the first.
                                            // For example, with a base of 100 px, a finger 150 px
                                            // from the pivot scales by 1.5.
                                            PointF pivot = activeCadreType == CadreType.CADRE_TXT_SCALE ? lineOnPic.instance.getCenterPoint() : lineOnPic.instance.getCenter(activeCadreType == CadreType.CADRE_SIMPLE_SCALE, hitCadre.layer);
                                            if (firstTouchActive) {
                                                baseDistance = distance(pivot.x, pivot.y, x, y);
                                                scalePivot = pivot;
                                            }
                                            float scaleRatio = distance(pivot.x, pivot.y, x, y) / baseDistance;
                                            if (activeCadreType == CadreType.CADRE_TXT_SCALE) {
                                                lineOnPic.instance.transformTextPoints(scaleRatio, 0.0f, 0.0f, 0.0f, firstTouchActive, true, false, 0, 0);
                                            } else if ((AppConfig.effectType == FeatureType.WING || AppConfig.effectType == FeatureType.NEON || (AppConfig.effectType == FeatureType.DRIP && activeCadreType == CadreType.CADRE_SIMPLE_SCALE) || (lineOnPic.hasPaidFeatures() || (lineOnPic.isCurrentModeAllowed() && lineOnPic.instance.hasEffectLayers())))) {
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.SCALE, scaleRatio, 0.0f, 0.0f, 0.0f, firstTouchActive, false, true, false, scalePivot.x, scalePivot.y, false, false, false, false, false);
                                            } else if (AppConfig.effectType == FeatureType.DRIP && activeCadreType == CadreType.CADRE_DRIP_SCALE) {
                                                lineOnPic.instance.calcNewPoints(false, hitCadre, ModelType.OBJECT, TransformMode.SCALE, scaleRatio, 0.0f, 0.0f, 0.0f, firstTouchActive, false, true, false, 0, 0, false, false, false, false, false);
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.SCALE, scaleRatio, 0.0f, 0.0f, 0.0f, firstTouchActive, false, true, false, scalePivot.x, scalePivot.y, true, false, false, false, false);
                                            } else {
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.OBJECT, TransformMode.SCALE, scaleRatio, 0.0f, 0.0f, 0.0f, firstTouchActive, false, true, false, 0, 0, false, false, false, false, false);
                                            }
                                            firstTouchActive = false;
                                        } else if (activeCadreType == CadreType.CADRE_TXT_CLOSE) {
                                            lineOnPic.instance.showExitDialog();
                                        } else if (isInsideCadre(activeCadreType)) {
                                            // Dragging inside a frame moves it by the total shift
                                            // since the origin. Text, BAAL, drip double-model and
                                            // object targets are chosen as for rotate.
                                            if (firstTouchPending && downX == pressX && downY == pressY) {
                                                downX = x;
                                                downY = y;
                                            }
                                            totalDx = x - downX;
                                            totalDy = y - downY;
                                            if (activeCadreType == CadreType.CADRE_TXT_INSIDE) {
                                                lineOnPic.instance.moveObjectPoints(totalDx, totalDy, firstTouchPending, true);
                                            } else if (AppConfig.effectType == FeatureType.WING || AppConfig.effectType == FeatureType.NEON || (AppConfig.effectType == FeatureType.DRIP && activeCadreType == CadreType.CADRE_SIMPLE_INSIDE) || lineOnPic.hasPaidFeatures() || (lineOnPic.isCurrentModeAllowed() && lineOnPic.instance.hasEffectLayers())) {
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.MOVE, 1.0f, 0.0f, totalDx, totalDy, firstTouchPending, false, true, false, 0, 0, false, false, false, false, false);
                                            } else if (AppConfig.effectType == FeatureType.DRIP && activeCadreType == CadreType.CADRE_DRIP_INSIDE) {
                                                lineOnPic.instance.calcNewPoints(false, hitCadre, ModelType.OBJECT, TransformMode.MOVE, 1.0f, 0.0f, totalDx, totalDy, firstTouchPending, false, true, false, 0, 0, false, false, false, false, false);
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.MOVE, 1.0f, 0.0f, totalDx, totalDy, firstTouchPending, false, true, false, 0, 0, true, false, false, false, false);
                                            } else {
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.OBJECT, TransformMode.MOVE, 1.0f, 0.0f, totalDx, totalDy, firstTouchPending, false, true, false, 0, 0, false, false, false, false, false);
                                            }
                                            firstTouchPending = false;
                                        } else if (isStretchCadre(activeCadreType)) {
                                            // The origin is rebased after a lift, as for the other
                                            // handles.
                                            if (firstTouchPending && downX == pressX && downY == pressY) {
                                                downX = x;
                                                downY = y;
                                            }
                                            PointF stretchLineA = new PointF(stretchStartA.x, stretchStartA.y);
                                            PointF stretchLineB = new PointF(stretchStartB.x, stretchStartB.y);
                                            // Arguments go x1, x2, y1, y2, so both edge endpoints'
                                            // x values precede their y values. The result is the
                                            // finger's movement across the edge.
                                            float[] stretchDelta = solveStretch(stretchLineA.x, stretchLineB.x, stretchLineA.y, stretchLineB.y, x, y, downX, downY);
                                            // The captured edge corners are written back before
                                            // every step, so each cumulative delta applies to the
                                            // original edge rather than compounding on the last
                                            // step.
                                            if (activeCadreType == CadreType.CADRE_STRETCH_LEFT) {
                                                if (AppConfig.effectType == FeatureType.WING) {
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][0] = stretchStartA.x;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][1] = stretchStartA.y;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][4] = stretchStartB.x;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][5] = stretchStartB.y;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][2] = stretchOppositeA.x;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][3] = stretchOppositeA.y;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][6] = stretchOppositeB.x;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_LEFT.ordinal()][7] = stretchOppositeB.y;
                                                } else {
                                                    int layerIndex = AppConfig.effectType == FeatureType.DRIP ? lineOnPic.LayerType.MASK.ordinal() : lineOnPic.instance.getLayerIndex(AppConfig.effectType);
                                                    lineOnPic.instance.layerPoints2[layerIndex][0] = stretchStartA.x;
                                                    lineOnPic.instance.layerPoints2[layerIndex][1] = stretchStartA.y;
                                                    lineOnPic.instance.layerPoints2[layerIndex][4] = stretchStartB.x;
                                                    lineOnPic.instance.layerPoints2[layerIndex][5] = stretchStartB.y;
                                                }
                                            } else if (activeCadreType == CadreType.CADRE_STRETCH_RIGHT) {
                                                if (AppConfig.effectType == FeatureType.WING) {
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][2] = stretchStartA.x;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][3] = stretchStartA.y;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][6] = stretchStartB.x;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][7] = stretchStartB.y;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][0] = stretchOppositeA.x;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][1] = stretchOppositeA.y;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][4] = stretchOppositeB.x;
                                                    lineOnPic.instance.layerPoints2[lineOnPic.WingLayer.WING_LAYER_RIGHT.ordinal()][5] = stretchOppositeB.y;
                                                } else {
                                                    int layerIndex = AppConfig.effectType == FeatureType.DRIP ? lineOnPic.LayerType.MASK.ordinal() : lineOnPic.instance.getLayerIndex(AppConfig.effectType);
                                                    lineOnPic.instance.layerPoints2[layerIndex][2] = stretchStartA.x;
                                                    lineOnPic.instance.layerPoints2[layerIndex][3] = stretchStartA.y;
                                                    lineOnPic.instance.layerPoints2[layerIndex][6] = stretchStartB.x;
                                                    lineOnPic.instance.layerPoints2[layerIndex][7] = stretchStartB.y;
                                                }
                                            } else if (activeCadreType == CadreType.CADRE_STRETCH_UP) {
                                                int layerIndex = AppConfig.effectType == FeatureType.DRIP ? lineOnPic.LayerType.MASK.ordinal() : lineOnPic.instance.getLayerIndex(AppConfig.effectType);
                                                lineOnPic.instance.layerPoints2[layerIndex][0] = stretchStartA.x;
                                                lineOnPic.instance.layerPoints2[layerIndex][1] = stretchStartA.y;
                                                lineOnPic.instance.layerPoints2[layerIndex][2] = stretchStartB.x;
                                                lineOnPic.instance.layerPoints2[layerIndex][3] = stretchStartB.y;
                                            } else if (activeCadreType == CadreType.CADRE_STRETCH_DOWN) {
                                                int layerIndex = AppConfig.effectType == FeatureType.DRIP ? lineOnPic.LayerType.MASK.ordinal() : lineOnPic.instance.getLayerIndex(AppConfig.effectType);
                                                lineOnPic.instance.layerPoints2[layerIndex][4] = stretchStartA.x;
                                                lineOnPic.instance.layerPoints2[layerIndex][5] = stretchStartA.y;
                                                lineOnPic.instance.layerPoints2[layerIndex][6] = stretchStartB.x;
                                                lineOnPic.instance.layerPoints2[layerIndex][7] = stretchStartB.y;
                                            }
                                            boolean isEdgeStretch = activeCadreType == CadreType.CADRE_STRETCH_LEFT || activeCadreType == CadreType.CADRE_STRETCH_UP;
                                            isEdgeStretch = isEdgeStretch && (activeCadreType == CadreType.CADRE_STRETCH_RIGHT || activeCadreType == CadreType.CADRE_STRETCH_UP);
                                            isEdgeStretch = isEdgeStretch && (activeCadreType == CadreType.CADRE_STRETCH_LEFT || activeCadreType == CadreType.CADRE_STRETCH_DOWN);
                                            isEdgeStretch = isEdgeStretch && (activeCadreType == CadreType.CADRE_STRETCH_RIGHT || activeCadreType == CadreType.CADRE_STRETCH_DOWN);
                                            if (isEdgeStretch) {
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.MOVE, 1.0f, 0.0f, stretchDelta[0], stretchDelta[1], firstTouchPending, false, true, false, 0, 0, false, false, false, false, false);
                                            } else {
                                                // The corner flags map each edge to its two corners:
                                                // left sets top-left and bottom-left, up sets
                                                // top-left and top-right, right sets top-right and
                                                // bottom-right, and down sets bottom-left and
                                                // bottom-right.
                                                lineOnPic.instance.calcNewPoints(true, hitCadre, ModelType.BAAL, TransformMode.STRETCH, 1.0f, 0.0f, stretchDelta[0], stretchDelta[1], firstTouchPending, false, true, false, 0, 0, false, activeCadreType == CadreType.CADRE_STRETCH_LEFT || activeCadreType == CadreType.CADRE_STRETCH_UP, activeCadreType == CadreType.CADRE_STRETCH_RIGHT || activeCadreType == CadreType.CADRE_STRETCH_UP, activeCadreType == CadreType.CADRE_STRETCH_LEFT || activeCadreType == CadreType.CADRE_STRETCH_DOWN, activeCadreType == CadreType.CADRE_STRETCH_RIGHT || activeCadreType == CadreType.CADRE_STRETCH_DOWN);
                                            }
                                            firstTouchPending = false;
                                        }
                                        handled = true;
                                    }
                                }
                            } else {
                                handled = false;
                            }
                            // An unhandled move records the point only if the finger moved, then
                            // paints, pans or moves through `handleMove`.
                            if (!handled) {
                                if (x != lastX || y != lastY) {
                                    strokePoints.add(new PointF(x, y));
                                }
                                debugText = debugText + handleMove(x, y);
                            }
                        }
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchInProgress = false;
                    // In merge mode the lift commits the gesture. A plain pinch needs nothing, a
                    // two-finger frame edit saves its points, and a text pinch ends text scaling.
                    // Otherwise the handle under the lift point is saved.
                    if (lineOnPic.instance.currentTool == lineOnPic.EditTool.merge) {
                        if (twoFingerDown && !isTwoTouchActive()) {
                            // a plain pinch needs no finishing step
                        } else if (twoFingerStarted && isTwoTouchActive()) {
                            if (cadreTxtInside) {
                                lineOnPic.instance.onTextScaleEnd(true);
                            }
                            if (cadreInside) {
                                // The save model follows the same rules as the transforms: BAAL
                                // for WING, NEON, simple drip frames or paid and allowed effect
                                // layers, and an object scale save otherwise.
                                if (AppConfig.effectType != FeatureType.WING && AppConfig.effectType != FeatureType.NEON && (AppConfig.effectType != FeatureType.DRIP || activeCadreType != CadreType.CADRE_SIMPLE_INSIDE)) {
                                    if (lineOnPic.hasPaidFeatures() || (lineOnPic.isCurrentModeAllowed() && lineOnPic.instance.hasEffectLayers())) {
                                        lineOnPic.instance.saveLayerPoints(hitCadre, ModelType.BAAL, TransformMode.UNDIFINED, false, true);
                                    } else {
                                        lineOnPic.instance.saveLayerPoints(hitCadre, ModelType.OBJECT, TransformMode.SCALE, false, true);
                                    }
                                } else {
                                    lineOnPic.instance.saveLayerPoints(hitCadre, ModelType.BAAL, TransformMode.UNDIFINED, false, true);
                                }
                            }
                        } else if (twoFingerStarted && cadreTxtInside) {
                            lineOnPic.instance.onTextScaleEnd(true);
                        } else {
                            handled = false;
                            if (lineOnPic.instance.hasCornerPoints()) {
                                // The handle is taken from a fresh hit test at the lift position.
                                // That region picks the save for rotate, scale, move or corner
                                // handles, or the matching text end call.
                                CadreHit upHit = lineOnPic.instance.findHitCadre(x, y);
                                CadreType upCadre = upHit.cadre;
                                if (upCadre != CadreType.CADRE_OUTSIDE) {
                                    handled = true;
                                    if (upCadre == CadreType.CADRE_SIMPLE_ROTATE || upCadre == CadreType.CADRE_DRIP_ROTATE) {
                                        if (AppConfig.effectType == FeatureType.WING || AppConfig.effectType == FeatureType.NEON || (AppConfig.effectType == FeatureType.DRIP && upCadre == CadreType.CADRE_SIMPLE_ROTATE)) {
                                            lineOnPic.instance.saveLayerPoints(upHit, ModelType.BAAL, TransformMode.UNDIFINED, false, true);
                                        } else if (lineOnPic.hasPaidFeatures() || (lineOnPic.isCurrentModeAllowed() && lineOnPic.instance.hasEffectLayers())) {
                                            lineOnPic.instance.saveLayerPoints(upHit, ModelType.BAAL, TransformMode.UNDIFINED, false, true);
                                        } else {
                                            lineOnPic.instance.saveLayerPoints(upHit, ModelType.OBJECT, TransformMode.ROTATE, false, true);
                                            if (AppConfig.effectType == FeatureType.DRIP && activeCadreType == CadreType.CADRE_DRIP_ROTATE) {
                                                lineOnPic.instance.saveLayerPoints(upHit, ModelType.BAAL, TransformMode.UNDIFINED, false, true);
                                            }
                                        }
                                    } else if (upCadre == CadreType.CADRE_SIMPLE_SCALE || upCadre == CadreType.CADRE_DRIP_SCALE) {
                                        if (AppConfig.effectType == FeatureType.WING || AppConfig.effectType == FeatureType.NEON || (AppConfig.effectType == FeatureType.DRIP && upCadre == CadreType.CADRE_SIMPLE_SCALE)) {
                                            lineOnPic.instance.saveLayerPoints(upHit, ModelType.BAAL, TransformMode.UNDIFINED, false, true);
                                        } else if (lineOnPic.hasPaidFeatures() || (lineOnPic.isCurrentModeAllowed() && lineOnPic.instance.hasEffectLayers())) {
                                            lineOnPic.instance.saveLayerPoints(upHit, ModelType.BAAL, TransformMode.UNDIFINED, false, true);
                                        } else {
                                            lineOnPic.instance.saveLayerPoints(upHit, ModelType.OBJECT, TransformMode.SCALE, false, true);
                                            if (AppConfig.effectType == FeatureType.DRIP && activeCadreType == CadreType.CADRE_DRIP_SCALE) {
                                                lineOnPic.instance.saveLayerPoints(upHit, ModelType.BAAL, TransformMode.UNDIFINED, false, true);
                                            }
                                        }
                                    } else if (upCadre == CadreType.CADRE_SIMPLE_INSIDE || upCadre == CadreType.CADRE_DRIP_INSIDE || is4FreeCadre(upCadre)) {
                                        if (AppConfig.effectType == FeatureType.WING || AppConfig.effectType == FeatureType.NEON || (AppConfig.effectType == FeatureType.DRIP && upCadre == CadreType.CADRE_SIMPLE_INSIDE)) {
                                            lineOnPic.instance.saveLayerPoints(upHit, ModelType.BAAL, TransformMode.UNDIFINED, false, true);
                                        } else if (lineOnPic.hasPaidFeatures() || (lineOnPic.isCurrentModeAllowed() && lineOnPic.instance.hasEffectLayers())) {
                                            lineOnPic.instance.saveLayerPoints(upHit, ModelType.BAAL, TransformMode.UNDIFINED, false, true);
                                        } else {
                                            lineOnPic.instance.saveLayerPoints(upHit, ModelType.OBJECT, TransformMode.MOVE, false, true);
                                            if (AppConfig.effectType == FeatureType.DRIP && activeCadreType == CadreType.CADRE_DRIP_INSIDE) {
                                                lineOnPic.instance.saveLayerPoints(upHit, ModelType.BAAL, TransformMode.UNDIFINED, false, true);
                                            }
                                        }
                                    } else if (upCadre == CadreType.CADRE_TXT_ROTATE) {
                                        lineOnPic.instance.onTextRotateEnd(true);
                                    } else if (upCadre == CadreType.CADRE_TXT_SCALE) {
                                        lineOnPic.instance.onTextScaleEnd(true);
                                    } else if (upCadre == CadreType.CADRE_TXT_INSIDE) {
                                        lineOnPic.instance.onTextMoveEnd(true);
                                    }
                                }
                            }
                            // When no handle took the lift and no corner was dragged, an
                            // object-move gesture saves its move and ends the text move without
                            // the final flag.
                            if (!handled && !tryDragDefaultCadre(x, y) && lineOnPic.instance.previousTool == lineOnPic.EditTool.objectMove) {
                                lineOnPic.instance.saveLayerPoints(hitCadre, ModelType.OBJECT, TransformMode.MOVE, false, false);
                                lineOnPic.instance.onTextMoveEnd(false);
                            }
                        }
                    } else if (!twoFingerDown) {
                        if (isCropEditing() && tryDragPersCadre(x, y)) {
                            lastX = x;
                            lastY = y;
                        } else {
                            endStroke();
                        }
                        invalidate();
                        if (x != lastX || y != lastY) {
                            strokePoints.add(new PointF(x, y));
                        }

                        // A marker stroke is stored as a layer only when the perspective frame is
                        // not being edited and the stroke has points.
                        if (isMarkerEditing() && !isCropEditing() && strokePoints.size() > 0) {
                            lineOnPic.addStrokeFromPoints(strokePoints);
                        }

                        // In crop mode outside semantic mode, a finished stroke or frame drag
                        // reruns the effect. The outline argument is true only for outline mode
                        // without crop points.
                        if (lineOnPic.instance.currentTool == lineOnPic.EditTool.crop && lineOnPic.semanticModeCode() != 1 && (isMarkerEditing() || isCropEditing()) && strokePoints.size() > 0) {
                            if (lineOnPic.instance.isBusy()) {
                                lineOnPic.instance.refreshPreview2(true);
                            }
                            lineOnPic.instance.hasCropPoints = isCropEditing();
                            lineOnPic.instance.applyEffect(0, 0, false, 0, lineOnPic.markerMode == lineOnPic.SegmentMode.outline && !lineOnPic.instance.hasCropPoints, false);
                        }
                    }
                    // Both down guards are cleared at the end of every gesture, so the next down
                    // starts unblocked.
                    touchDownHandled = false;
                    touchDownRejected = false;
                    break;
                default:
                    // Cancel and any other action end the one-finger edit state for `draw`.
                    touchInProgress = false;
                    break;
            }
            ProcessingOptions.log("", debugText);
            // Returning true for every action keeps this view the receiver of the whole gesture.
            return true;
        }
    }

    public boolean isTwoTouchActive() {
        // True when both fingers landed together in the text frame or in a shared simple or drip
        // frame at pinch start.
        return cadreInside || cadreTxtInside;
    }

    public final double angleDegrees(float x1, float y1, float x2, float y2) {
        // Angle in degrees of the vector from point 2 to point 1. For example, (0,0) against
        // (10,0) gives 180.
        return Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    public final double angleRadians(float x1, float y1, float x2, float y2) {
        // The same angle as `angleDegrees`, in radians in the range −π to π.
        return Math.atan2(y1 - y2, x1 - x2);
    }

    public final PointF midpoint(float x1, float y1, float x2, float y2) {
        // Midpoint of two points. For example, (0,0) and (10,20) give (5,10).
        return new PointF((x1 + x2) / 2f, (y1 + y2) / 2f);
    }

    /**
     * Midpoint of pointers 0 and 1, which requires a two-pointer event.
     */
    public final PointF midpointOfEvent(MotionEvent event) {
        return midpoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * One entry in the touch sample window. One-finger samples store only the start coordinates
     * and leave `endX`/`endY` at 0; two-finger samples store both pointers.
     */
    public class TouchSample {
        public float startX;
        public float startY;
        public float endX;
        public float endY;

        public TouchSample(float sx, float sy, int pointers, int phase) {
            this.startX = sx;
            this.startY = sy;
        }

        public TouchSample(float sx, float sy, float ex, float ey, int pointers, int phase) {
            this.startX = sx;
            this.startY = sy;
            this.endX = ex;
            this.endY = ey;
            PerspectiveMaskView.this.midpoint(sx, sy, ex, ey);
        }
    }
}
