/*
 * Declares the Java side of native calls that work on OpenCV images, and holds image data shared
 * across the app in static fields. The native methods take Mats as long native addresses, plus ROI
 * rectangles, sizes and tuning values. They return strings, point arrays, ints or flags.
 * getInstance supplies one lazily created object to call them on. Calling any of them before the
 * native library that implements them is loaded into the process throws UnsatisfiedLinkError.
 */
package com.alrezo.back3d;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;

/**
 * JNI binds the native implementations by name, so renaming the package, this class or a native
 * method, or changing a parameter list, must be matched on the native side.
 */
public class JniBridge {
    /**
     * Each long addr parameter is the native address of an OpenCV Mat, as returned by
     * Mat.getNativeObjAddr(); that Mat must not be released while a call using it runs.
     */
    public native void setPNGBG(long addrBackgroundMatIn, int backgroundMat1Width, int backgroundMat1Height);

    public native int getContourCount();
    public native void setContourMats(long[] addrBackgroundMatIn);

    public native void releaseUnusedMat(int inx, int is_original);
    public native void setMergeMethodValue(int val);
    /**
     * All fifteen arguments are primitives, so their order must match the native signature
     * exactly; swapping two ints still compiles and runs, but with the wrong values.
     */
    public native void resetMergeParams(float A, float B, int img1w, int img1h, double C, int rotate_degree, int roi_x,int roi_y, int roi_w, int roi_h,  int width2, int height2, int from_type, int target_type, int obj_cnt);

    public native String[] makeImg2Accessories(long addrBackgroundMatIn);
    /**
     * ProcessParams arrives as a Java object, so the native code can reach its values only through
     * JNI field lookups by name and type; its field names and types are therefore part of this
     * interface. The eight Mat addresses and the ROI rectangle follow in fixed order.
     */
    public native String[] process(ProcessParams params, int roi_mode, long addrSrcMat, long addrBgMat, long addrThirdMat, long addrFourthMat, long addrFifthMat, long addrSixthMat, long addrTagMat, long addrSeventhMat, int roi_x, int roi_y, int roi_w, int roi_h, float Fltparam2, int Iparam1, int Iparam2, boolean isMergeEnabled, int mergeMethod, float alphaDouExp, float blendDouExp, boolean isBackEnabled, int prevResultType, boolean isObject, boolean isObjAroundBlur, boolean isCurve, float[] radiusRatio, boolean isFourth, int[] baseAianddAiirst, boolean isFifth, int dispOffset, int scrSz);
    /**
     * Points cross the boundary as plain float or int arrays, so callers must use the layout the
     * native side expects.
     */
    public native float[] calc4pointsForFace(float[] addrBackgroundMatIn, float w_ratio, float h_ratio, float[] default4points);
    public native float[] fourPointsOfPerspectiveTrans(int w, int h, int brush_pg_width, int brush_pg_height, float[] default4pointsSrc, int brush_pg_width_2, int brush_pg_height_2, boolean isCurve, float render_type);
    public native float[] getDefaulPersPastePoints();
    public native int[] doubleExFirst4Points(int w, int h);
    public native boolean hasValuableAlphaChannelAndRemoveAlpha(long addrBackgroundMatIn);
    public native int isNonZeroMat(long addrBackgroundMatIn);
    public native void makeSticker(long addrBackgroundMatSrc, long addrBackgroundMatObj, long addrBackgroundMatIn);

    public native String[] getPNGobject(long addrBackgroundMat2, long addrBackgroundMat4, long addrBackgroundMatIn, long addrBackgroundMatIn2);

    public native String[] changeObjPNGboundary(long addrBackgroundMat3, long addrBackgroundMat3png, long addrBackgroundMat3pngShadow,double paintBrushFirst);
    public native void changeObjPNG2aroundCurve(long addrBackgroundMat3, double curveValue, int ShadowRadius, int boundarysize, int alpha);
    public native void changeObjPNG3shadow(long addrBackgroundMat3pngShadow, int x, int y, int ShadowRadius, int shadow_boundary_pay_width, int outside_inside, int alpha);
    public native void changeImg1(long addrBackgroundMatIn);
    public native String[] changeObjPNGsmoothing(long addrBackgroundMat3, int curveValue, int ShadowRadius);
      public native void setGlowVal(int max_shadow_bln, int min_shadow_block, float blend_with_outside, int in_shadow_brightness, int out_shadow_mid_brightness, int out_shadow_brightness);
      public native void setHighlightVal(int old_w, int strong);
      public native void setShineBG(long addrBackgroundMatShine);
      public native String[] changeGlowOutputSmoothingJustRGB(long addrBackgroundMatIn, int y, int ShadowRadius, int x_weight_ratio, int y_weight_ratio, int x_folding_ratio);
      public native String[] changeGlowOutputSmoothingJustAlpha(long addrBackgroundMatIn, int y, int ShadowRadius);
      public native String[] changeHighlightOutputJustAlpha(long addrBackgroundMatIn, int ShadowRadius, int x);
      public native String[] changeGlowOutputDarkness(long addrBackgroundMatIn, float shadow_darkness);

     public native void setFocusBarVal(int real_start_x, int real_start_y);
     public native String[] changeFocusOutput(long addrBackgroundMatIn, int real_start_x, int real_start_y);

     public native void setMosaicVal(int mosaic_cell_size, int r_type,int shadow_boundary_w, int shadow_boundary_h,int shadow_boundary_pay_width);
     public native String[] changeMosaicOutput(long addrBackgroundMatIn, int y, int ShadowRadius,int x_weight_ratio, int y_weight_ratio, int x_folding_ratio);
     public native String[] changeMosaicOutputMosaicSize(long addrBackgroundMatIn, int x_weight_ratio);


     public native void setSketchVal(int thresh_val, int max_shadow_bln, int shadow_block, int shadow_ddepth, int baseAianddA, int oo_a, int oi_a, int oo_b, int oi_b, int ia_lalb_inx, int is_blur, int saturation_val, int int_sat_val,  int outside_inside, int alpha);
     public native String[] changeSketchOutputPNG1(long addrBackgroundMatIn, int y, int ShadowRadius, int x_weight_ratio, int y_weight_ratio);
     public native String[] changeSketchOutputPNG2EdgeExt(long addrBackgroundMatIn, int y, int ShadowRadius, int x_weight_ratio, int y_weight_ratio, int x_folding_ratio, int ooe_x, int ooe_y, int oie_x, int oie_y, int iae_x, int iae_y, int ibe_x);
     public native String[] changeSketchOutputPNG2LineTune(long addrBackgroundMatIn, int y, int ShadowRadius, int x_weight_ratio, int y_weight_ratio, int x_folding_ratio, int is_value_key, int is_blur, int maskSize_is_blur);

     public native void setCartoonBarVal(int toonVal);
     public native String[] changeCartoonOutput(long addrBackgroundMatIn, int real_start_x);

     public native void setDoubleExposureVal(float roof_ratio, float margin_ratio_h, int x_weight_ratio, int y_weight_ratio, int x_folding_ratio, int y_const_min_inx, int y_const_max_inx, int y_const_mix_inx, int blue_red_val, boolean firstResetOnce);
     public native String[] changeDoubleExposureOutputJustRGB(long addrBackgroundMatIn, int real_start_x, int real_start_y,int x_weight_ratio, int y_weight_ratio, int x_folding_ratio, int y_folding_ratio, boolean y);
     public native String[] changeDoubleExposureOutputJustAlpha(long addrBackgroundMatIn, float ShadowRadius, float x_weight_ratio, int y_weight_ratio, int x_folding_ratio);

     public native void setColorupVal(int hue, int s, int b, int con);
     public native String[] changeColorUpOutput(long addrBackgroundMatIn, int real_start_x, int real_start_y, int real_start_w, int real_start_h);

    /**
     * The singleton and the fields below are static, so every caller in the process shares them.
     * The Mats start as null, and readers must handle null until one is assigned.
     */
    public static JniBridge instance = null;
    public static Mat backgroundMat_Other = null;
    public static Mat pngObjMat = null;
    public static Mat pngObjMat_2 = null;
    public static Mat pngObjMat_3 = null;

    public static int pngObjectTLx = 0;
    public static int pngObjectTLy = 0;

    public static boolean badQ = false;

    /**
     * An array of OpenCV contours, each a MatOfPoint; null until set.
     */
    public static MatOfPoint[] cropContours=  null;


    /**
     * Created on the first call; later calls return the same object as long as the public instance
     * field is not reassigned.
     */
    public static JniBridge getInstance() {
        if (instance == null) {
            instance = new JniBridge();
        }
        return instance;
    }


}
