package com.alrezo.back3d;

/**
 * Which merge parameter the user changed last (the editor's backgroundMode): the editor re-tunes
 * only the output that this parameter feeds. None means nothing changed. The constant names make
 * the analytics event names ("merge_bar_" + name), so renaming one changes its event.
 */
public enum ProcessMode {
    /**
     * None triggers no re-tuning, and it still gets an event name if one is sent for it:
     * merge_bar_None.
     */
    None,
    /**
     * Names go into events exactly as written, with case and underscores, e.g.
     * merge_bar_AroundCurve_Thickness.
     */
    ExtraPixelCount, ExtraPixelType, RoundBorder,
    AroundCurve_Thickness, AroundCurve_Color,
    SmoothF, SmoothType,
    ShadowColor, ShadowDilationSize, ShadowSmoothingMethod, ShadowSmoothingSize,
    Cartoon, Focus, FocusMethod,
    ColorupMode, ColorupPicewise, ColorupPixelCC, ColorupPixelPiecewisePicesSize,
    DoubleExposureAlpha1, DoubleExposureAlpha2, DoubleExposureBGMode, DoubleExposureScalarColor,
    DoubleExposureSmoothingDilation, DoubleExposureSmoothingFilterSize,
    GlowDarkness, GlowScalarColor, GlowSmoothingD, GlowSmoothingF,
    HighlightOutputSmoothingD, HighlightOutputSmoothingF,
    MosaicH, MosaicMode, MosaicResizeCoeff, MosaicS, MosaicV,
    SketchBlurForEdgeExtraction, SketchEdgeThr1, SketchEdgeThr2Coeff, SketchLineColor,
    SketchLineSmoothingSize, SketchLineThickness, SketchLineThicknessForNeon1,
    SketchLineThicknessForNeon2, SketchLineType, SketchObj1Mode, SketchObj1ModeColor
}
