/*
 * Builds a static int table, indexed by FilterType ordinal, that gives each listed constant a
 * 1-based case number in the order written here, from DEFAULT as 1 to ZOOM_BLUR as 37. The static
 * initializer fills the table once, when the class is first loaded. A slot left at 0 means no
 * number was assigned. Each store sits in its own try, so a NoSuchFieldError for one constant
 * skips only that entry and the remaining entries still load.
 */
package com.valnolor.funtoosh.filter;

// Ordinal lookup table used by switches over FilterType
abstract class FilterTypeMap {
    /**
     * Length follows FilterType.values(), so any constant not assigned below keeps the default 0,
     * which matches no case number because the numbering starts at 1.
     */
    static final int[] $SwitchMap$com$valnolor$funtoosh$filter$FilterType = new int[FilterType.values().length];

    static {
        try {
            // Numbering starts at 1, which keeps 0 distinct as the value of unassigned slots.
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Lookup example: the slot at FilterType.BILATERAL_BLUR.ordinal() holds 2 whatever
            // that ordinal is, so these numbers do not depend on the enum's declaration order.
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.BILATERAL_BLUR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.BOX_BLUR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.BRIGHTNESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.BULGE_DISTORTION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.CGA_COLORSPACE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.CONTRAST.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.CROSSHATCH.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.EXPOSURE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // FILTER_GROUP_SAMPLE takes 10 here, while FilterAdapter's name switch maps the same
            // name to 3; the two numberings are separate, and neither is derived from the other.
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.FILTER_GROUP_SAMPLE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.GAMMA.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.GAUSSIAN_FILTER.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.GRAY_SCALE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.HALFTONE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.HAZE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.HIGHLIGHT_SHADOW.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.HUE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.INVERT.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.LUMINANCE.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            // Each constant writes to its own slot. A new constant needs its own try block with
            // the next unused number, because reusing a number would send two constants to the
            // same case.
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.LUMINANCE_THRESHOLD.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.MONOCHROME.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.OPACITY.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.PIXELATION.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.POSTERIZE.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.RGB.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.SATURATION.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.SEPIA.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.SHARP.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.SOLARIZE.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.SPHERE_REFRACTION.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.SWIRL.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            // TONE_CURVE_SAMPLE gets 32 and comes before TONE at 33; this table has an entry for
            // it, although FilterAdapter's name switch has none.
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.TONE_CURVE_SAMPLE.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.TONE.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.VIBRANCE.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.VIGNETTE.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.WEAK_PIXEL.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            // ZOOM_BLUR closes the list at 37, so the assigned numbers run from 1 to 37, with a
            // distinct number for each listed constant.
            $SwitchMap$com$valnolor$funtoosh$filter$FilterType[FilterType.ZOOM_BLUR.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
    }
}
