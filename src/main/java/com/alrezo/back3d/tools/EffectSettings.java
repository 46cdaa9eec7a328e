/*
 * Holds one mutable bundle of effect configuration values. EffectType names the effect kinds.
 * EffectParameter maps fixed integer codes to named parameters and back. Nested holder classes
 * each carry an enabled flag plus starting values, and this class keeps one instance of each next
 * to six base values (filterMode, intensity, offset, scale, angle, inverted). isEffectApplied
 * reads only the base values and its argument; it never consults the holders. All fields are
 * public, and the three static arrays are shared by reference with the holders that start from
 * them.
 */
package com.alrezo.back3d.tools;

import java.util.HashMap;
import java.util.Map;

public class EffectSettings {
    /**
     * Three components. The array is final only as a reference: its elements can still be written.
     * Every CrosshatchSettings starts with this exact array, so an element write shows up in all
     * of them and in the constant itself.
     */
    public static final float DEFAULT_NORMAL[] = {0, 0, 0.5f};
    /**
     * Each component divides an 8-bit channel value by 255.f, so the division is done in float:
     * 255 / 255.f = 1.0 and 0 / 255.f = 0.0, giving {1, 0, 0}. With an int divisor a middle value
     * would truncate, for example 128 / 255 = 0 instead of about 0.502.
     */
    public static final float DEFAULT_COLOR[] = {255 / 255.f, 0 / 255.f, 0 / 255.f};
    /**
     * Four components, the last being 1. KuwaharaSettings.colors is assigned this same array
     * rather than a copy, so writes through any Kuwahara holder change this constant for every
     * instance.
     */
    public static final float SEPIA_TINT[] = {0.6f, 0.45f, 0.3f, 1};

    /**
     * Constants are matched by identity in isEffectApplied. NONE is the only constant handled
     * apart there, and every other constant makes it return true. ordinal() follows declaration
     * position, so inserting a constant shifts the ordinal of every constant after it.
     */
    public enum EffectType {
        NONE,
        SEPIA,
        KUWAHARA,
        FALSE_COLOR,
        TOON,
        CROSSHATCH,
        MONOCHROME,
        INVERT,
        RGB,
        GRAYSCALE,
        GAUSSIAN_BLUR,
        BOX_BLUR,
        /**
         * The 34 numbered style-transfer constants each have a StyleTransferNNSettings holder
         * class and a styleTransferNNSettings field below. Adding a number means adding the enum
         * constant, the class and the field.
         */
        STYLE_TRANSFER_01,
        STYLE_TRANSFER_02,
        STYLE_TRANSFER_03,
        STYLE_TRANSFER_04,
        STYLE_TRANSFER_05,
        STYLE_TRANSFER_06,
        STYLE_TRANSFER_07,
        STYLE_TRANSFER_08,
        STYLE_TRANSFER_09,
        STYLE_TRANSFER_10,
        STYLE_TRANSFER_11,
        STYLE_TRANSFER_12,
        STYLE_TRANSFER_13,
        STYLE_TRANSFER_14,
        STYLE_TRANSFER_15,
        STYLE_TRANSFER_16,
        STYLE_TRANSFER_17,
        STYLE_TRANSFER_18,
        STYLE_TRANSFER_19,
        STYLE_TRANSFER_20,
        STYLE_TRANSFER_21,
        STYLE_TRANSFER_22,
        STYLE_TRANSFER_23,
        STYLE_TRANSFER_24,
        STYLE_TRANSFER_25,
        STYLE_TRANSFER_26,
        STYLE_TRANSFER_27,
        STYLE_TRANSFER_28,
        STYLE_TRANSFER_29,
        STYLE_TRANSFER_30,
        STYLE_TRANSFER_31,
        STYLE_TRANSFER_32,
        STYLE_TRANSFER_33,
        STYLE_TRANSFER_34,
    }
    
    /**
     * Each constant stores an explicit code, running from 0 to 18 without gaps or repeats. Val()
     * and valueOf(int) depend on that code rather than on ordinal(), so reordering the constants
     * does not change what a code means.
     */
    public enum EffectParameter {
        SATURATION(0),
        HUE(1),
        CONTRAST(2),
        BRIGHTNESS(3),
        SHARPNESS(4),
        CROSSHATCH_SPACING(5),
        CROSSHATCH_LINE_WIDTH(6),
        LOOKUP_INTENSITY(7),
        SEPIA_INTENSITY(8),
        KUWAHARA_RADIUS(9),
        TOON_THRESHOLD(10),
        TOON_QUANTIZATION_LEVELS(11),
        RGB_RED_COEFF(12),
        RGB_GREEN_COEFF(13),
        RGB_BLUE_COEFF(14),
        FALSE_COLOR_FIRST_COLOR(15),
        FALSE_COLOR_SECOND_COLOR(16),
        MONOCHROME_INTENSITY(17),
        MONOCHROME_COLOR(18);

        /**
         * Integer code given in the constant's declaration, returned by Val() and used as the key
         * in the reverse map.
         */
        private final int value;
        private EffectParameter(int value){
            this.value = value;
        }

        /**
         * The reverse map is filled in the static block and not in the constructor. Enum constants
         * are built before the enum's static fields are initialized, so the map would still be
         * null inside the constructor. If two constants ever shared a code, the later one would
         * silently replace the earlier entry.
         */
        private static Map<Integer, EffectParameter> map = new HashMap<Integer, EffectParameter>();
        static {
            // values() returns the constants in declaration order, and each one is stored under
            // its code, giving 19 entries.
            for (EffectParameter effect : EffectParameter.values()) {
                map.put(effect.value, effect);
            }
        }
        /**
         * Returns the stored code, not ordinal(). For example HUE.Val() is 1 and
         * MONOCHROME_COLOR.Val() is 18.
         */
        public int Val(){
            return value;
        }
        /**
         * Overloads the built-in valueOf(String) that every enum has. The int is boxed to an
         * Integer key, and HashMap.get returns null for any code without an entry, such as 19 or
         * -1. Callers must therefore handle a null result.
         */
        public static EffectParameter valueOf(int port) {
            return map.get(port);
        }
    }

    /**
     * Holder with an enabled flag and a float factor that starts at 2.
     */
    public static class SharpenSettings {
        public boolean enabled;
        public float factor;

        public SharpenSettings(boolean enabled) {
            this.enabled = enabled;
            this.factor = 2.f;
        }
    }

    /**
     * Holder with an enabled flag and an int levels that starts at 5.
     */
    public static class PosterizeSettings {
        public boolean enabled;
        public int levels;

        public PosterizeSettings(boolean enabled) {
            this.enabled = enabled;
            this.levels = 5;
        }
    }

    /**
     * Holder with two floats: threshold starts at 0.2 and edge starts at 20.
     */
    public static class EdgeSettings {
        public boolean enabled;
        public float threshold;
        public float edge;

        public EdgeSettings(boolean enabled) {
            this.enabled = enabled;
            this.threshold = 0.2f;
            this.edge = 20.f;
        }
    }

    public static class DisabledSettings {
        public DisabledSettings(boolean enabled) {
        }
    }

    /**
     * Holder with two small floats: threshold starts at 0.01 and tolerance at 0.003.
     */
    public static class BlurSettings {
        public boolean enabled;
        public float threshold;
        public float tolerance;

        public BlurSettings(boolean enabled) {
            this.enabled = enabled;
            this.threshold = 0.01f;
            this.tolerance = 0.003f;
        }
    }
    
    /**
     * Holder with the same shape as the monochrome, Gaussian, box-blur and style-transfer holders:
     * an enabled flag plus an int count that starts at 0.
     */
    public static class GrayscaleSettings {
        public boolean enabled;
        public int count;

        public GrayscaleSettings(boolean enabled) {
            this.enabled = enabled;
            this.count = 0;
        }
    }
    
    public static class MonochromeSettings {
        public boolean enabled;
        public int count;

        public MonochromeSettings(boolean enabled) {
            this.enabled = enabled;
            this.count = 0;
        }
    }
    
    public static class GaussianSettings {
        public boolean enabled;
        public int count;

        public GaussianSettings(boolean enabled) {
            this.enabled = enabled;
            this.count = 0;
        }
    }
    
    public static class BoxBlurSettings {
        public boolean enabled;
        public int count;

        public BoxBlurSettings(boolean enabled) {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    /**
     * Holder with an enabled flag and a float strength that starts at 1.0. FalseColorSettings
     * below has the same shape and the same starting value.
     */
    public static class RgbSettings{
        public boolean enabled;
        public float strength;
        public RgbSettings(boolean enabled){
            this.enabled = enabled;
            this.strength = 1.0f;
        }
    }

    public static class FalseColorSettings{
        public boolean enabled;
        public float strength;
        public FalseColorSettings(boolean enabled){
            this.enabled = enabled;
            this.strength = 1.0f;
        }
    }

    /**
     * Holder carrying only the enabled flag.
     */
    public static class InvertSettings{
        public boolean enabled;
        public InvertSettings(boolean enabled){
            this.enabled = enabled;
        }
    }

    /**
     * The colors field starts as the shared SEPIA_TINT array itself, not a copy. A write such as
     * colors[0] = 0.5f therefore also changes SEPIA_TINT and every other KuwaharaSettings that has
     * not been given its own array. Assigning a fresh array to colors avoids this.
     */
    public static class KuwaharaSettings{
        public boolean enabled;
        public float[] colors;
        public float strength;
        public KuwaharaSettings(boolean enabled){
            this.enabled = enabled;
            this.colors = SEPIA_TINT;
            this.strength = 1.0f;
        }
    }

    /**
     * Holder carrying only the enabled flag.
     */
    public static class SepiaSettings {
        public boolean enabled;

        public SepiaSettings(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * normal and color start as the shared DEFAULT_NORMAL and DEFAULT_COLOR arrays. Element writes
     * through one instance reach the constants and all other crosshatch holders, while assigning a
     * new array affects only this holder.
     */
    public static class CrosshatchSettings {
        public boolean enabled;
        public float[] normal;
        public float[] color;

        public CrosshatchSettings(boolean enabled) {
            this.enabled = enabled;
            this.normal = DEFAULT_NORMAL;
            this.color = DEFAULT_COLOR;
        }
    }

    /**
     * Holder with three floats starting at minimum 0, maximum 1 and step 1.
     */
    public static class ToonSettings {
        public boolean enabled;
        public float minimum;
        public float maximum;
        public float step;

        public ToonSettings(boolean enabled) {
            this.enabled = enabled;
            this.minimum = 0f;
            this.maximum = 1f;
            this.step = 1f;
        }
    }

    /**
     * The first of 34 style-transfer holders. Every one has the same shape: an enabled flag and an
     * int count starting at 0. The holders share no state, so changing one never affects the
     * others.
     */
    public static class StyleTransfer01Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer01Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer02Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer02Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer03Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer03Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer04Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer04Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer05Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer05Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }
    public static class StyleTransfer06Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer06Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer07Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer07Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer08Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer08Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer09Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer09Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }
    public static class StyleTransfer10Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer10Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer11Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer11Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer12Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer12Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer13Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer13Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }
    public static class StyleTransfer14Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer14Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer15Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer15Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer16Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer16Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer17Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer17Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer18Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer18Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }
    public static class StyleTransfer19Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer19Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer20Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer20Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer21Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer21Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer22Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer22Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer23Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer23Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }
    public static class StyleTransfer24Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer24Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer25Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer25Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer26Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer26Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer27Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer27Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer28Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer28Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }
    public static class StyleTransfer29Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer29Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer30Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer30Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer31Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer31Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer32Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer32Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    public static class StyleTransfer33Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer33Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    /**
     * The last style-transfer holder, matching the STYLE_TRANSFER_34 constant and the
     * styleTransfer34Settings field.
     */
    public static class StyleTransfer34Settings
    {
        public boolean enabled;
        public int count;

        public StyleTransfer34Settings(boolean enabled)
        {
            this.enabled = enabled;
            this.count = 0;
        }
    }

    /**
     * The six base values below start at the exact defaults that isEffectApplied(NONE) compares
     * against. A starting value changed here without the same change in that method would make a
     * freshly built object report an effect as applied.
     */
    public int filterMode = 0;
    public float intensity = 1.0f;
    public float offset = 0.f;
    public float scale = 1.0f;
    public float angle = 0.f;
    public boolean inverted = false;
    /**
     * Every holder is created with false, so a new EffectSettings starts with each holder
     * disabled. Each EffectSettings gets its own holder objects, but the array fields inside the
     * Kuwahara and crosshatch holders point at the static arrays shared by all instances.
     */
    public BlurSettings blurSettings = new BlurSettings(false);
    public SharpenSettings sharpenSettings = new SharpenSettings(false);
    public PosterizeSettings posterizeSettings = new PosterizeSettings(false);
    public EdgeSettings edgeSettings = new EdgeSettings(false);
    public ToonSettings toonSettings = new ToonSettings(false);
    public CrosshatchSettings crosshatchSettings = new CrosshatchSettings(false);
    public SepiaSettings sepiaSettings = new SepiaSettings(false);
    public KuwaharaSettings kuwaharaSettings = new KuwaharaSettings(false);
    public InvertSettings invertSettings = new InvertSettings(false);
    public FalseColorSettings falseColorSettings = new FalseColorSettings(false);
    public RgbSettings rgbSettings = new RgbSettings(false);
    public MonochromeSettings monochromeSettings = new MonochromeSettings(false);
    public GrayscaleSettings grayscaleSettings = new GrayscaleSettings(false);
    public GaussianSettings gaussianSettings = new GaussianSettings(false);
    public BoxBlurSettings boxBlurSettings = new BoxBlurSettings(false);
    /**
     * One field per numbered style-transfer holder, each created disabled with count 0.
     */
    public StyleTransfer01Settings styleTransfer01Settings = new StyleTransfer01Settings(false);
    public StyleTransfer02Settings styleTransfer02Settings = new StyleTransfer02Settings(false);
    public StyleTransfer03Settings styleTransfer03Settings = new StyleTransfer03Settings(false);
    public StyleTransfer04Settings styleTransfer04Settings = new StyleTransfer04Settings(false);
    public StyleTransfer05Settings styleTransfer05Settings = new StyleTransfer05Settings(false);
    public StyleTransfer06Settings styleTransfer06Settings = new StyleTransfer06Settings(false);
    public StyleTransfer07Settings styleTransfer07Settings = new StyleTransfer07Settings(false);
    public StyleTransfer08Settings styleTransfer08Settings = new StyleTransfer08Settings(false);
    public StyleTransfer09Settings styleTransfer09Settings = new StyleTransfer09Settings(false);
    public StyleTransfer10Settings styleTransfer10Settings = new StyleTransfer10Settings(false);
    public StyleTransfer11Settings styleTransfer11Settings = new StyleTransfer11Settings(false);
    public StyleTransfer12Settings styleTransfer12Settings = new StyleTransfer12Settings(false);
    public StyleTransfer13Settings styleTransfer13Settings = new StyleTransfer13Settings(false);
    public StyleTransfer14Settings styleTransfer14Settings = new StyleTransfer14Settings(false);
    public StyleTransfer15Settings styleTransfer15Settings = new StyleTransfer15Settings(false);
    public StyleTransfer16Settings styleTransfer16Settings = new StyleTransfer16Settings(false);
    public StyleTransfer17Settings styleTransfer17Settings = new StyleTransfer17Settings(false);
    public StyleTransfer18Settings styleTransfer18Settings = new StyleTransfer18Settings(false);
    public StyleTransfer19Settings styleTransfer19Settings = new StyleTransfer19Settings(false);
    public StyleTransfer20Settings styleTransfer20Settings = new StyleTransfer20Settings(false);
    public StyleTransfer21Settings styleTransfer21Settings = new StyleTransfer21Settings(false);
    public StyleTransfer22Settings styleTransfer22Settings = new StyleTransfer22Settings(false);
    public StyleTransfer23Settings styleTransfer23Settings = new StyleTransfer23Settings(false);
    public StyleTransfer24Settings styleTransfer24Settings = new StyleTransfer24Settings(false);
    public StyleTransfer25Settings styleTransfer25Settings = new StyleTransfer25Settings(false);
    public StyleTransfer26Settings styleTransfer26Settings = new StyleTransfer26Settings(false);
    public StyleTransfer27Settings styleTransfer27Settings = new StyleTransfer27Settings(false);
    public StyleTransfer28Settings styleTransfer28Settings = new StyleTransfer28Settings(false);
    public StyleTransfer29Settings styleTransfer29Settings = new StyleTransfer29Settings(false);
    public StyleTransfer30Settings styleTransfer30Settings = new StyleTransfer30Settings(false);
    public StyleTransfer31Settings styleTransfer31Settings = new StyleTransfer31Settings(false);
    public StyleTransfer32Settings styleTransfer32Settings = new StyleTransfer32Settings(false);
    public StyleTransfer33Settings styleTransfer33Settings = new StyleTransfer33Settings(false);
    public StyleTransfer34Settings styleTransfer34Settings = new StyleTransfer34Settings(false);

    /**
     * Field initializers, including every holder creation above, run before this constructor body.
     */
    public EffectSettings() {
        new DisabledSettings(false);
    }
    
    /**
     * Reports whether an effect type counts as applied. For NONE it checks the six base values;
     * for every other type it returns true without reading any field.
     */
    public boolean isEffectApplied(EffectType effect) 
    {
        // NONE is the only input whose result depends on state. With all defaults untouched it
        // returns false.
        if(effect==EffectType.NONE)
        {
            // The comparisons use exact float equality, so intensity 0.9999999f already counts as
            // changed. For example, angle = 90f makes this true while the other five values stay
            // at their defaults. inverted ^ false has the same value as inverted.
            return (filterMode !=0 
                    || intensity!= 1.0f 
                    || offset != 0f 
                    || scale != 1f 
                    || angle != 0f 
                    || inverted ^ false);   //True when any base value differs from its default
        }
        else if(effect== EffectType.CROSSHATCH
                || effect== EffectType.SEPIA
                || effect== EffectType.KUWAHARA
                || effect== EffectType.TOON
                || effect== EffectType.RGB
                || effect== EffectType.FALSE_COLOR
                || effect== EffectType.INVERT
                || effect== EffectType.MONOCHROME
                || effect== EffectType.GRAYSCALE
                || effect== EffectType.STYLE_TRANSFER_01
                || effect== EffectType.STYLE_TRANSFER_02
                || effect== EffectType.STYLE_TRANSFER_03
                || effect== EffectType.STYLE_TRANSFER_04
                || effect== EffectType.STYLE_TRANSFER_05
                || effect== EffectType.STYLE_TRANSFER_06
                || effect== EffectType.STYLE_TRANSFER_07
                || effect== EffectType.STYLE_TRANSFER_08
                || effect== EffectType.STYLE_TRANSFER_09
                || effect== EffectType.STYLE_TRANSFER_10
                || effect== EffectType.STYLE_TRANSFER_11
                || effect== EffectType.STYLE_TRANSFER_12
                || effect== EffectType.STYLE_TRANSFER_13
                || effect== EffectType.STYLE_TRANSFER_14
                || effect== EffectType.STYLE_TRANSFER_15
                || effect== EffectType.STYLE_TRANSFER_16
                || effect== EffectType.STYLE_TRANSFER_17
                || effect== EffectType.STYLE_TRANSFER_18
                || effect== EffectType.STYLE_TRANSFER_19
                || effect== EffectType.STYLE_TRANSFER_20
                || effect== EffectType.STYLE_TRANSFER_21
                || effect== EffectType.STYLE_TRANSFER_22
                || effect== EffectType.STYLE_TRANSFER_23
                || effect== EffectType.STYLE_TRANSFER_24
                || effect== EffectType.STYLE_TRANSFER_25
                || effect== EffectType.STYLE_TRANSFER_26
                || effect== EffectType.STYLE_TRANSFER_27
                || effect== EffectType.STYLE_TRANSFER_28
                || effect== EffectType.STYLE_TRANSFER_29
                || effect== EffectType.STYLE_TRANSFER_30
                || effect== EffectType.STYLE_TRANSFER_31
                || effect== EffectType.STYLE_TRANSFER_32
                || effect== EffectType.STYLE_TRANSFER_33
                || effect== EffectType.STYLE_TRANSFER_34
                )
            return true;
        // GAUSSIAN_BLUR and BOX_BLUR are not in the list above and reach this line. A null
        // argument fails every identity check and also reaches here, so it yields true without any
        // exception.
        return true;                            //Every effect other than NONE counts as applied
    }

}
