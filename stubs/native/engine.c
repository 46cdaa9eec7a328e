/**
 * Stand-in for the app's native image engine (libengine.so), the compiled library behind
 * com.alrezo.back3d.JniBridge's native methods, which no registry serves.
 *
 * The calls that BACKGROUND3D's jobs reach work for real on the Mats they are handed, whose
 * pixels pass through org.opencv.core.Mat's own static natives (nGetB, nPutB, n_create):
 * - makeImg2Accessories keeps a copy of the picture; hasValuableAlphaChannelAndRemoveAlpha
 *   drops a picture's alpha channel and tells whether any pixel was less than opaque;
 *   isNonZeroMat tells whether a one-channel mask has any non-zero element (a picture of three or
 *   four channels is no mask and answers 0).
 * - process (the cut) takes the segmentation result it is handed, where it is the picture's
 *   size, as the mask (the person where its first channel is above 0), zero outside the crop
 *   quad when one is handed.
 * - getPNGobject makes the cut-out (the picture's colours with the mask as alpha, RGBA), its
 *   outline and its shadow; the blend calls keep their settings (resetMergeParams hands the
 *   starting ones) and remake the one they change: changeObjPNGboundary feathers the edge,
 *   changeObjPNGsmoothing smooths it, changeObjPNG2aroundCurve draws the outline ring inside the
 *   mask's edge and changeObjPNG3shadow the shadow's band inside or outside it, grown and
 *   softened by its sizes. Sizes are in the picture's pixels; the Mats keep their size.
 * - makeSticker draws the sticker mark over the composite's bottom-right corner.
 * The calls that only other feature types reach stay plain: the per-effect setters and in-place
 * edits leave the Mats as they are, the String[] results (only joined into the debug text by the
 * callers) are empty, and the point helpers return the corners the callers read.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

// Background size from setPNGBG; the default paste quad covers it.
static jint bgWidth = 0;
static jint bgHeight = 0;

// The picture (RGB) that makeImg2Accessories keeps, and the mask (255 = the person) of its cut.
static unsigned char *picture = NULL;
static unsigned char *mask = NULL;
static jint rows = 0;
static jint cols = 0;

// The blend settings: edge size and smoothing, the outline and the shadow (colours R, G, B).
static double edgeSize = 0;
static jint smoothSize = 0, smoothStep = 1;
static jint outlineThickness = 0, outlineColor[3] = {0, 0, 0};
static jint shadowSoftness = 0, shadowGrowth = 0, shadowSide = 1, shadowColor[3] = {0, 0, 0};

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

// One of org.opencv.core.Mat's (long) -> int natives: n_rows, n_cols or n_channels.
static jint matInt(JNIEnv *env, const char *name, jlong mat) {
    jclass matClass = (*env)->FindClass(env, "org/opencv/core/Mat");
    jmethodID method = (*env)->GetStaticMethodID(env, matClass, name, "(J)I");
    return (*env)->CallStaticIntMethod(env, matClass, method, mat);
}

// The 8-bit pixels of the Mat at mat, row by row, in a buffer the caller frees.
static unsigned char *readMat(JNIEnv *env, jlong mat, jint *matRows, jint *matCols, jint *channels) {
    jclass matClass = (*env)->FindClass(env, "org/opencv/core/Mat");
    jmethodID get = (*env)->GetStaticMethodID(env, matClass, "nGetB", "(JIII[B)I");
    *matRows = matInt(env, "n_rows", mat);
    *matCols = matInt(env, "n_cols", mat);
    *channels = matInt(env, "n_channels", mat);
    jint count = *matRows * *matCols * *channels;
    unsigned char *pixels = malloc(count > 0 ? count : 1);
    if (count > 0) {
        jbyteArray bytes = (*env)->NewByteArray(env, count);
        (*env)->CallStaticIntMethod(env, matClass, get, mat, 0, 0, count, bytes);
        (*env)->GetByteArrayRegion(env, bytes, 0, count, (jbyte *) pixels);
        (*env)->DeleteLocalRef(env, bytes);
    }
    return pixels;
}

// Makes the Mat at mat an 8-bit Mat of the given size and channels holding pixels.
static void writeMat(JNIEnv *env, jlong mat, jint matRows, jint matCols, jint channels, const unsigned char *pixels) {
    jclass matClass = (*env)->FindClass(env, "org/opencv/core/Mat");
    jmethodID create = (*env)->GetStaticMethodID(env, matClass, "n_create", "(JIII)V");
    jmethodID put = (*env)->GetStaticMethodID(env, matClass, "nPutB", "(JIII[B)I");
    // CV_8UC(n) is (n - 1) << 3
    (*env)->CallStaticVoidMethod(env, matClass, create, mat, matRows, matCols, (channels - 1) << 3);
    jint count = matRows * matCols * channels;
    if (count > 0) {
        jbyteArray bytes = (*env)->NewByteArray(env, count);
        (*env)->SetByteArrayRegion(env, bytes, 0, count, (const jbyte *) pixels);
        (*env)->CallStaticIntMethod(env, matClass, put, mat, 0, 0, count, bytes);
        (*env)->DeleteLocalRef(env, bytes);
    }
}

/**
 * A box blur of radius r over a rows x cols plane, in one direction (step 1 along rows, cols
 * across them); what lies outside the picture counts as 0, so a mask fades at its border.
 */
static void blurLine(const unsigned char *in, unsigned char *out, jint r, int horizontal) {
    jint lines = horizontal ? rows : cols, length = horizontal ? cols : rows;
    jint step = horizontal ? 1 : cols, next = horizontal ? cols : 1;
    for (jint line = 0; line < lines; line++) {
        const unsigned char *src = in + line * next;
        unsigned char *dst = out + line * next;
        long sum = 0;
        for (jint i = 0; i < r && i < length; i++) {
            sum += src[i * step];
        }
        for (jint i = 0; i < length; i++) {
            if (i + r < length) sum += src[(i + r) * step];
            if (i - r - 1 >= 0) sum -= src[(i - r - 1) * step];
            dst[i * step] = (unsigned char) (sum / (2 * r + 1));
        }
    }
}

static void blur(const unsigned char *in, unsigned char *out, jint r) {
    if (r <= 0) {
        memcpy(out, in, rows * cols);
        return;
    }
    unsigned char *across = malloc(rows * cols);
    blurLine(in, across, r, 1);
    blurLine(across, out, r, 0);
    free(across);
}

// Grows (largest) or shrinks (smallest) a plane by a square of radius r; outside counts as 0.
static void morph(const unsigned char *in, unsigned char *out, jint r, int grow) {
    unsigned char *across = malloc(rows * cols);
    const unsigned char *src = in;
    unsigned char *dst = across;
    for (int pass = 0; pass < 2; pass++) {
        for (jint y = 0; y < rows; y++) {
            for (jint x = 0; x < cols; x++) {
                int value = src[y * cols + x];
                for (jint d = -r; d <= r; d++) {
                    jint px = pass == 0 ? x + d : x, py = pass == 0 ? y : y + d;
                    int v = px < 0 || py < 0 || px >= cols || py >= rows ? 0 : src[py * cols + px];
                    if (grow ? v > value : v < value) value = v;
                }
                dst[y * cols + x] = (unsigned char) value;
            }
        }
        src = across;
        dst = out;
    }
    free(across);
}

// The cut-out's alpha: the mask smoothed (its corners rounded) and its edge feathered.
static void cutAlpha(unsigned char *alpha) {
    unsigned char *soft = malloc(rows * cols);
    blur(mask, alpha, smoothSize);
    if (smoothSize > 0 && smoothStep == 1) {
        for (jint i = 0; i < rows * cols; i++) alpha[i] = alpha[i] >= 128 ? 255 : 0;
    }
    blur(alpha, soft, (jint) edgeSize);
    for (jint i = 0; i < rows * cols; i++) {
        if (soft[i] < alpha[i]) alpha[i] = soft[i];
    }
    free(soft);
}

// The outline's alpha: a ring of the given thickness inside the mask's edge.
static void outlineAlpha(unsigned char *alpha) {
    morph(mask, alpha, outlineThickness, 0);
    for (jint i = 0; i < rows * cols; i++) alpha[i] = mask[i] - alpha[i];
}

// The shadow's alpha: a band of the growth's width inside (1) or outside the mask's edge, softened.
static void shadowAlpha(unsigned char *alpha) {
    unsigned char *band = malloc(rows * cols);
    morph(mask, band, shadowGrowth, shadowSide != 1);
    for (jint i = 0; i < rows * cols; i++) band[i] = shadowSide == 1 ? mask[i] - band[i] : band[i] - mask[i];
    blur(band, alpha, shadowSoftness);
    free(band);
}

/**
 * Writes an RGBA Mat of the picture's size at mat: with color NULL the picture's colours, else
 * that one colour, with the alpha that makeAlpha computes. The colours are not multiplied by
 * alpha: the editor copies the Mat's bytes into a bitmap it then marks as not premultiplied.
 */
static void writeLayer(JNIEnv *env, jlong mat, void (*makeAlpha)(unsigned char *), const jint *color) {
    unsigned char *alpha = calloc(rows * cols > 0 ? rows * cols : 1, 1);
    unsigned char *rgba = malloc(rows * cols * 4 > 0 ? rows * cols * 4 : 1);
    if (mask != NULL) makeAlpha(alpha);
    for (jint i = 0; i < rows * cols; i++) {
        for (int c = 0; c < 3; c++) {
            int value = color == NULL ? picture[i * 3 + c] : color[c];
            rgba[i * 4 + c] = (unsigned char) value;
        }
        rgba[i * 4 + 3] = alpha[i];
    }
    writeMat(env, mat, rows, cols, 4, rgba);
    free(rgba);
    free(alpha);
}

// Whether (x, y) lies inside the quad A, B, C, D (x, y pairs in order round it, either way).
static int insideQuad(const jint *quad, jint x, jint y) {
    int positive = 0, negative = 0;
    for (int k = 0; k < 4; k++) {
        jint ax = quad[k * 2], ay = quad[k * 2 + 1], bx = quad[(k + 1) % 4 * 2], by = quad[(k + 1) % 4 * 2 + 1];
        long cross = (long) (bx - ax) * (y - ay) - (long) (by - ay) * (x - ax);
        if (cross > 0) positive = 1;
        if (cross < 0) negative = 1;
    }
    return !(positive && negative);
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

// The blend settings' starting values, as AppConfig.applyMergeParams hands them in these slots.
JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_resetMergeParams(JNIEnv *env, jobject self, jfloat A, jfloat B, jint img1w, jint img1h, jdouble C, jint rotate_degree, jint roi_x, jint roi_y, jint roi_w, jint roi_h, jint width2, jint height2, jint from_type, jint target_type, jint obj_cnt) {
    smoothSize = img1w;
    smoothStep = img1h;
    edgeSize = C;
    outlineThickness = rotate_degree;
    outlineColor[0] = roi_x, outlineColor[1] = roi_y, outlineColor[2] = roi_w;
    shadowSoftness = roi_h;
    shadowGrowth = width2;
    shadowSide = height2;
    shadowColor[0] = from_type, shadowColor[1] = target_type, shadowColor[2] = obj_cnt;
}

// Keeps the picture's colours (its first three channels); its mask starts empty.
JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_makeImg2Accessories(JNIEnv *env, jobject self, jlong addrBackgroundMatIn) {
    jint channels;
    unsigned char *pixels = readMat(env, addrBackgroundMatIn, &rows, &cols, &channels);
    free(picture);
    free(mask);
    picture = malloc(rows * cols * 3 > 0 ? rows * cols * 3 : 1);
    mask = calloc(rows * cols > 0 ? rows * cols : 1, 1);
    for (jint i = 0; i < rows * cols; i++) {
        for (int c = 0; c < 3; c++) picture[i * 3 + c] = pixels[i * channels + (channels < 3 ? 0 : c)];
    }
    free(pixels);
    return emptyStrings(env);
}

/**
 * The cut: the source Mat, when it is the picture's size, is the segmentation result: where its
 * first channel is above 0 is the person (the editor marks a found subject with 1); a smaller one (the caller's 1x1 placeholder) leaves the mask as it
 * was. With the crop flag (isFourth) the mask is zero outside the crop quad.
 */
JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_process(JNIEnv *env, jobject self, jobject params, jint roi_mode, jlong addrSrcMat, jlong addrBgMat, jlong addrThirdMat, jlong addrFourthMat, jlong addrFifthMat, jlong addrSixthMat, jlong addrTagMat, jlong addrSeventhMat, jint roi_x, jint roi_y, jint roi_w, jint roi_h, jfloat Fltparam2, jint Iparam1, jint Iparam2, jboolean isMergeEnabled, jint mergeMethod, jfloat alphaDouExp, jfloat blendDouExp, jboolean isBackEnabled, jint prevResultType, jboolean isObject, jboolean isObjAroundBlur, jboolean isCurve, jfloatArray radiusRatio, jboolean isFourth, jintArray baseAianddAiirst, jboolean isFifth, jint dispOffset, jint scrSz) {
    if (mask == NULL) {
        return emptyStrings(env);
    }
    jint srcRows, srcCols, channels;
    unsigned char *source = readMat(env, addrSrcMat, &srcRows, &srcCols, &channels);
    if (srcRows == rows && srcCols == cols) {
        for (jint i = 0; i < rows * cols; i++) mask[i] = source[i * channels] > 0 ? 255 : 0;
    }
    free(source);
    if (isFourth && baseAianddAiirst != NULL) {
        jint quad[8];
        (*env)->GetIntArrayRegion(env, baseAianddAiirst, 0, 8, quad);
        for (jint y = 0; y < rows; y++) {
            for (jint x = 0; x < cols; x++) {
                if (!insideQuad(quad, x, y)) mask[y * cols + x] = 0;
            }
        }
    }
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

// A four-channel Mat becomes its first three channels; true when any pixel was less than opaque.
JNIEXPORT jboolean JNICALL Java_com_alrezo_back3d_JniBridge_hasValuableAlphaChannelAndRemoveAlpha(JNIEnv *env, jobject self, jlong addrBackgroundMatIn) {
    jint matRows, matCols, channels;
    unsigned char *pixels = readMat(env, addrBackgroundMatIn, &matRows, &matCols, &channels);
    jboolean transparent = JNI_FALSE;
    if (channels == 4) {
        for (jint i = 0; i < matRows * matCols; i++) {
            if (pixels[i * 4 + 3] < 255) transparent = JNI_TRUE;
            memmove(pixels + i * 3, pixels + i * 4, 3);
        }
        writeMat(env, addrBackgroundMatIn, matRows, matCols, 3, pixels);
    }
    free(pixels);
    return transparent;
}

// 1 when a one-channel mask has a non-zero element; 0 when it has none, or the Mat is a picture.
JNIEXPORT jint JNICALL Java_com_alrezo_back3d_JniBridge_isNonZeroMat(JNIEnv *env, jobject self, jlong addrBackgroundMatIn) {
    jint matRows, matCols, channels, found = 0;
    unsigned char *pixels = readMat(env, addrBackgroundMatIn, &matRows, &matCols, &channels);
    for (jint i = 0; channels == 1 && i < matRows * matCols; i++) {
        if (pixels[i] != 0) found = 1;
    }
    free(pixels);
    return found;
}

/**
 * The sticker: the composite (premultiplied RGBA) as straight RGBA at its own size, with the
 * sticker mark (straight RGBA) laid over its bottom-right corner at a quarter of its width.
 */
JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_makeSticker(JNIEnv *env, jobject self, jlong addrBackgroundMatSrc, jlong addrBackgroundMatObj, jlong addrBackgroundMatIn) {
    jint srcRows, srcCols, srcChannels, markRows, markCols, markChannels;
    unsigned char *sticker = readMat(env, addrBackgroundMatSrc, &srcRows, &srcCols, &srcChannels);
    unsigned char *mark = readMat(env, addrBackgroundMatObj, &markRows, &markCols, &markChannels);
    for (jint i = 0; i < srcRows * srcCols; i++) {
        unsigned char *p = sticker + i * 4;
        for (int c = 0; c < 3; c++) {
            int straight = p[3] == 0 ? 0 : p[c] * 255 / p[3];
            p[c] = (unsigned char) (straight > 255 ? 255 : straight);
        }
    }
    jint width = srcCols / 4, height = markCols > 0 ? markRows * width / markCols : 0;
    for (jint y = height > srcRows ? height - srcRows : 0; y < height; y++) {
        for (jint x = 0; x < width; x++) {
            unsigned char *m = mark + ((y * markRows / height) * markCols + x * markCols / width) * 4;
            unsigned char *p = sticker + ((srcRows - height + y) * srcCols + srcCols - width + x) * 4;
            for (int c = 0; c < 3; c++) p[c] = (unsigned char) ((m[c] * m[3] + p[c] * (255 - m[3])) / 255);
            p[3] = (unsigned char) (m[3] + p[3] * (255 - m[3]) / 255);
        }
    }
    writeMat(env, addrBackgroundMatIn, srcRows, srcCols, 4, sticker);
    free(mark);
    free(sticker);
}

// The cut-out, its outline and its shadow, each the picture's size, at the blend settings kept.
JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_getPNGobject(JNIEnv *env, jobject self, jlong addrBackgroundMat2, jlong addrBackgroundMat4, jlong addrBackgroundMatIn, jlong addrBackgroundMatIn2) {
    writeLayer(env, addrBackgroundMat2, cutAlpha, NULL);
    writeLayer(env, addrBackgroundMat4, outlineAlpha, outlineColor);
    writeLayer(env, addrBackgroundMatIn, shadowAlpha, shadowColor);
    return emptyStrings(env);
}

// Edge size: the cut-out's edge is feathered inwards over this many pixels.
JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeObjPNGboundary(JNIEnv *env, jobject self, jlong addrBackgroundMat3, jlong addrBackgroundMat3png, jlong addrBackgroundMat3pngShadow, jdouble paintBrushFirst) {
    edgeSize = paintBrushFirst;
    writeLayer(env, addrBackgroundMat3, cutAlpha, NULL);
    return emptyStrings(env);
}

// The outline: its thickness and colour.
JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_changeObjPNG2aroundCurve(JNIEnv *env, jobject self, jlong addrBackgroundMat3, jdouble curveValue, jint ShadowRadius, jint boundarysize, jint alpha) {
    outlineThickness = (jint) curveValue;
    outlineColor[0] = ShadowRadius, outlineColor[1] = boundarysize, outlineColor[2] = alpha;
    writeLayer(env, addrBackgroundMat3, outlineAlpha, outlineColor);
}

// The shadow: its softening and growth, its side (1 inside, else outside) and its colour.
JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_changeObjPNG3shadow(JNIEnv *env, jobject self, jlong addrBackgroundMat3pngShadow, jint x, jint y, jint ShadowRadius, jint shadow_boundary_pay_width, jint outside_inside, jint alpha) {
    shadowSoftness = x;
    shadowGrowth = y;
    shadowSide = ShadowRadius;
    shadowColor[0] = shadow_boundary_pay_width, shadowColor[1] = outside_inside, shadowColor[2] = alpha;
    writeLayer(env, addrBackgroundMat3pngShadow, shadowAlpha, shadowColor);
}

JNIEXPORT void JNICALL Java_com_alrezo_back3d_JniBridge_changeImg1(JNIEnv *env, jobject self, jlong addrBackgroundMatIn) {
}

// Smoothing: the mask is blurred over this size; step 1 cuts it at half again, rounding its corners.
JNIEXPORT jobjectArray JNICALL Java_com_alrezo_back3d_JniBridge_changeObjPNGsmoothing(JNIEnv *env, jobject self, jlong addrBackgroundMat3, jint curveValue, jint ShadowRadius) {
    smoothSize = curveValue;
    smoothStep = ShadowRadius;
    writeLayer(env, addrBackgroundMat3, cutAlpha, NULL);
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
