/**
 * Stand-in for the app's native image engine (libengine.so), the compiled library behind
 * com.alrezo.back3d.JniBridge's native methods, which no registry serves.
 *
 * Each function does the plainest thing that lets the Java side go on: the per-effect setters
 * and in-place edits leave the Mats as they are, the String[] results (only joined into the
 * debug text by the callers) are empty, and the point helpers return the corners the callers
 * read. Mats arrive as native cv::Mat addresses; they are never dereferenced here, since
 * OpenCV's C++ API is not linked. Where the Java side sizes its result from an output Mat, the
 * input is copied into it through OpenCV's own Mat.n_copyTo.
 */
#include <jni.h>

// Background size from setPNGBG; the default paste quad covers it.
static jint bgWidth = 0;
static jint bgHeight = 0;

static jobjectArray emptyStrings(JNIEnv *env) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    return (*env)->NewObjectArray(env, 0, stringClass, NULL);
}

static jfloatArray newFloats(JNIEnv *env, const jfloat *values, jsize count) {
    jfloatArray result = (*env)->NewFloatArray(env, count);
    (*env)->SetFloatArrayRegion(env, result, 0, count, values);
    return result;
}

static jfloatArray copyFloats(JNIEnv *env, jfloatArray source) {
    jsize count = (*env)->GetArrayLength(env, source);
    jfloat *values = (*env)->GetFloatArrayElements(env, source, NULL);
    jfloatArray result = newFloats(env, values, count);
    (*env)->ReleaseFloatArrayElements(env, source, values, JNI_ABORT);
    return result;
}

/**
 * Copies the Mat at src into the Mat at dst (dst takes src's size and type), through the
 * static native that org.opencv.core.Mat itself uses, so no Java Mat is made or freed here.
 */
static void copyMat(JNIEnv *env, jlong src, jlong dst) {
    jclass matClass = (*env)->FindClass(env, "org/opencv/core/Mat");
    jmethodID copyTo = (*env)->GetStaticMethodID(env, matClass, "n_copyTo", "(JJ)V");
    (*env)->CallStaticVoidMethod(env, matClass, copyTo, src, dst);
}

// Sets every element of the Mat at mat to zero, through org.opencv.core.Mat's own n_setTo.
static void clearMat(JNIEnv *env, jlong mat) {
    jclass matClass = (*env)->FindClass(env, "org/opencv/core/Mat");
    jmethodID setTo = (*env)->GetStaticMethodID(env, matClass, "n_setTo", "(JDDDD)J");
    jmethodID delete = (*env)->GetStaticMethodID(env, matClass, "n_delete", "(J)V");
    // n_setTo answers a new header on the same data, which is let go at once.
    jlong header = (*env)->CallStaticLongMethod(env, matClass, setTo, mat, 0.0, 0.0, 0.0, 0.0);
    (*env)->CallStaticVoidMethod(env, matClass, delete, header);
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setPNGBG(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint backgroundMat1Width, jint backgroundMat1Height) {
    bgWidth = backgroundMat1Width;
    bgHeight = backgroundMat1Height;
}

// No contours are found, so the caller makes an empty array.
JNIEXPORT jint JNICALL Java_com_alrezo_back3d_JniBridge_getContourCount(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setContourMats(JNIEnv *env, jobject self, jlongArray addrBackgroundMatIn) {
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_releaseUnusedMat(JNIEnv *env, jobject self, jint inx, jint is_original) {
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setMergeMethodValue(JNIEnv *env, jobject self, jint val) {
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_resetMergeParams(JNIEnv *env, jobject self, jfloat A, jfloat B, jint img1w, jint img1h, jdouble C, jint rotate_degree, jint roi_x, jint roi_y, jint roi_w, jint roi_h, jint width2, jint height2, jint from_type, jint target_type, jint obj_cnt) {
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_makeImg2Accessories(JNIEnv *env, jobject self, jlong addrBackgroundMatIn) {
    return emptyStrings(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_process(JNIEnv *env, jobject self, jobject params, jint roi_mode, jlong addrSrcMat, jlong addrBgMat, jlong addrThirdMat, jlong addrFourthMat, jlong addrFifthMat, jlong addrSixthMat, jlong addrTagMat, jlong addrSeventhMat, jint roi_x, jint roi_y, jint roi_w, jint roi_h, jfloat Fltparam2, jint Iparam1, jint Iparam2, jboolean isMergeEnabled, jint mergeMethod, jfloat alphaDouExp, jfloat blendDouExp, jboolean isBackEnabled, jint prevResultType, jboolean isObject, jboolean isObjAroundBlur, jboolean isCurve, jfloatArray radiusRatio, jboolean isFourth, jintArray baseAianddAiirst, jboolean isFifth, jint dispOffset, jint scrSz) {
    return emptyStrings(env);
}

// The face is placed on the fitted quad the caller passes.
JNIEXPORT jfloatArray JNICALL Java_com_alrezo_back3d_JniBridge_calc4pointsForFace(JNIEnv *env, jobject self, jfloatArray addrBackgroundMatIn, jfloat w_ratio, jfloat h_ratio, jfloatArray default4points) {
    return copyFloats(env, default4points);
}

// The template's own points are taken as the perspective quad.
JNIEXPORT jfloatArray JNICALL Java_com_alrezo_back3d_JniBridge_fourPointsOfPerspectiveTrans(JNIEnv *env, jobject self, jint w, jint h, jint brush_pg_width, jint brush_pg_height, jfloatArray default4pointsSrc, jint brush_pg_width_2, jint brush_pg_height_2, jboolean isCurve, jfloat render_type) {
    return copyFloats(env, default4pointsSrc);
}

/**
 * Eight floats, x,y per corner in the order PerspectiveMaskView draws its path (A, B, C, D =
 * top left, top right, bottom right, bottom left), around the background set by setPNGBG.
 */
JNIEXPORT jfloatArray JNICALL Java_com_alrezo_back3d_JniBridge_getDefaulPersPastePoints(JNIEnv *env, jobject self) {
    jfloat right = bgWidth > 0 ? bgWidth - 1 : 0;
    jfloat bottom = bgHeight > 0 ? bgHeight - 1 : 0;
    jfloat points[8] = {0, 0, right, 0, right, bottom, 0, bottom};
    return newFloats(env, points, 8);
}

// x, y, width and height: the whole image.
JNIEXPORT jintArray JNICALL Java_com_alrezo_back3d_JniBridge_doubleExFirst4Points(JNIEnv *env, jobject self, jint w, jint h) {
    jint rect[4] = {0, 0, w, h};
    jintArray result = (*env)->NewIntArray(env, 4);
    (*env)->SetIntArrayRegion(env, result, 0, 4, rect);
    return result;
}

// No transparency is reported, so the Mat keeps its channels.
JNIEXPORT jboolean JNICALL Java_com_alrezo_back3d_JniBridge_hasValuableAlphaChannelAndRemoveAlpha(JNIEnv *env, jobject self, jlong addrBackgroundMatIn) {
    return JNI_FALSE;
}

// 1 is the non-zero state, with which the callers go on processing.
JNIEXPORT jint JNICALL Java_com_alrezo_back3d_JniBridge_isNonZeroMat(JNIEnv *env, jobject self, jlong addrBackgroundMatIn) {
    return 1;
}

// The caller sizes the sticker bitmap from the output Mat, so it gets the source picture.
JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_makeSticker(JNIEnv *env, jobject self, jlong addrBackgroundMatSrc, jlong addrBackgroundMatObj, jlong addrBackgroundMatIn) {
    copyMat(env, addrBackgroundMatSrc, addrBackgroundMatIn);
}

// No cut is made here: the object Mats, which the caller allocates uninitialised, are cleared.
JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_getPNGobject(JNIEnv *env, jobject self, jlong addrBackgroundMat2, jlong addrBackgroundMat4, jlong addrBackgroundMatIn, jlong addrBackgroundMatIn2) {
    clearMat(env, addrBackgroundMat2);
    clearMat(env, addrBackgroundMat4);
    clearMat(env, addrBackgroundMatIn);
    return emptyStrings(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeObjPNGboundary(JNIEnv *env, jobject self, jlong addrBackgroundMat3, jlong addrBackgroundMat3png, jlong addrBackgroundMat3pngShadow, jdouble paintBrushFirst) {
    return emptyStrings(env);
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_changeObjPNG2aroundCurve(JNIEnv *env, jobject self, jlong addrBackgroundMat3, jdouble curveValue, jint ShadowRadius, jint boundarysize, jint alpha) {
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_changeObjPNG3shadow(JNIEnv *env, jobject self, jlong addrBackgroundMat3pngShadow, jint x, jint y, jint ShadowRadius, jint shadow_boundary_pay_width, jint outside_inside, jint alpha) {
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_changeImg1(JNIEnv *env, jobject self, jlong addrBackgroundMatIn) {
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeObjPNGsmoothing(JNIEnv *env, jobject self, jlong addrBackgroundMat3, jint curveValue, jint ShadowRadius) {
    return emptyStrings(env);
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setGlowVal(JNIEnv *env, jobject self, jint max_shadow_bln, jint min_shadow_block, jfloat blend_with_outside, jint in_shadow_brightness, jint out_shadow_mid_brightness, jint out_shadow_brightness) {
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setHighlightVal(JNIEnv *env, jobject self, jint old_w, jint strong) {
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setShineBG(JNIEnv *env, jobject self, jlong addrBackgroundMatShine) {
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeGlowOutputSmoothingJustRGB(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint y, jint ShadowRadius, jint x_weight_ratio, jint y_weight_ratio, jint x_folding_ratio) {
    return emptyStrings(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeGlowOutputSmoothingJustAlpha(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint y, jint ShadowRadius) {
    return emptyStrings(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeHighlightOutputJustAlpha(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint ShadowRadius, jint x) {
    return emptyStrings(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeGlowOutputDarkness(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jfloat shadow_darkness) {
    return emptyStrings(env);
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setFocusBarVal(JNIEnv *env, jobject self, jint real_start_x, jint real_start_y) {
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeFocusOutput(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint real_start_x, jint real_start_y) {
    return emptyStrings(env);
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setMosaicVal(JNIEnv *env, jobject self, jint mosaic_cell_size, jint r_type, jint shadow_boundary_w, jint shadow_boundary_h, jint shadow_boundary_pay_width) {
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeMosaicOutput(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint y, jint ShadowRadius, jint x_weight_ratio, jint y_weight_ratio, jint x_folding_ratio) {
    return emptyStrings(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeMosaicOutputMosaicSize(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint x_weight_ratio) {
    return emptyStrings(env);
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setSketchVal(JNIEnv *env, jobject self, jint thresh_val, jint max_shadow_bln, jint shadow_block, jint shadow_ddepth, jint baseAianddA, jint oo_a, jint oi_a, jint oo_b, jint oi_b, jint ia_lalb_inx, jint is_blur, jint saturation_val, jint int_sat_val, jint outside_inside, jint alpha) {
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeSketchOutputPNG1(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint y, jint ShadowRadius, jint x_weight_ratio, jint y_weight_ratio) {
    return emptyStrings(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeSketchOutputPNG2EdgeExt(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint y, jint ShadowRadius, jint x_weight_ratio, jint y_weight_ratio, jint x_folding_ratio, jint ooe_x, jint ooe_y, jint oie_x, jint oie_y, jint iae_x, jint iae_y, jint ibe_x) {
    return emptyStrings(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeSketchOutputPNG2LineTune(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint y, jint ShadowRadius, jint x_weight_ratio, jint y_weight_ratio, jint x_folding_ratio, jint is_value_key, jint is_blur, jint maskSize_is_blur) {
    return emptyStrings(env);
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setCartoonBarVal(JNIEnv *env, jobject self, jint toonVal) {
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeCartoonOutput(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint real_start_x) {
    return emptyStrings(env);
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setDoubleExposureVal(JNIEnv *env, jobject self, jfloat roof_ratio, jfloat margin_ratio_h, jint x_weight_ratio, jint y_weight_ratio, jint x_folding_ratio, jint y_const_min_inx, jint y_const_max_inx, jint y_const_mix_inx, jint blue_red_val, jboolean firstResetOnce) {
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeDoubleExposureOutputJustRGB(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint real_start_x, jint real_start_y, jint x_weight_ratio, jint y_weight_ratio, jint x_folding_ratio, jint y_folding_ratio, jboolean y) {
    return emptyStrings(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeDoubleExposureOutputJustAlpha(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jfloat ShadowRadius, jfloat x_weight_ratio, jint y_weight_ratio, jint x_folding_ratio) {
    return emptyStrings(env);
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_setColorupVal(JNIEnv *env, jobject self, jint hue, jint s, jint b, jint con) {
}

JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeColorUpOutput(JNIEnv *env, jobject self, jlong addrBackgroundMatIn, jint real_start_x, jint real_start_y, jint real_start_w, jint real_start_h) {
    return emptyStrings(env);
}
