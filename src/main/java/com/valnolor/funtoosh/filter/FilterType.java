/*
 * Pairs each preview filter with the FFmpeg graph used when the video is written, so the posted
 * clip keeps the look chosen in the preview. The list shows the constants in declaration order.
 * createFilter picks the GPUImage class by a case number looked up per ordinal, so adding or
 * moving a constant needs the lookup table and the cases to agree. Strings with comma-joined steps
 * or bracketed labels are complete filter graphs passed as one argument.
 */
package com.valnolor.funtoosh.filter;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWeakPixelInclusionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter;

/**
 * The filters offered on the preview screen, in list order. displayName is the row label in
 * FilterAdapter; createFilter gives the GPUImage filter the preview applies. ffmpegFilter is the
 * FFmpeg video filter (-vf) that writes the same look, at createFilter's default strengths, into
 * the posted video; it is null where that look leaves the picture as it is (DEFAULT, and e.g.
 * Brightness 0, Opacity 1, Pixelation of 1 pixel, the identity Tone Curve), so the video is posted
 * as it is.
 */
public enum FilterType {
    DEFAULT("Default", null),
    BILATERAL_BLUR("Bilateral Blur", "bilateral=sigmaS=4:sigmaR=0.1"),
    BOX_BLUR("Box Blur", "boxblur=2"),
    BRIGHTNESS("Brightness", null),
    /**
     * The first stored value is the distance from the centre as a share of the width. The second
     * is a sampling scale, (0.5+2d)^2 inside a radius of 0.25 and 1 outside. At d=0 the scale is
     * 0.25, which magnifies the centre. At d=0.25 it is (0.5+0.5)^2=1, so the bulge meets the
     * untouched edge without a seam.
     */
    BULGE_DISTORTION("Bulge Distortion", "geq='st(0,hypot(X-W/2,Y-H/2)/W);st(1,if(lt(ld(0),0.25),pow(0.5+2*ld(0),2),1));"
            + "p(W/2+(X-W/2)*ld(1),H/2+(Y-H/2)*ld(1))'"),
    /**
     * The picture is blocked into 2x2 cells and turned to gray, and the gray value then falls into
     * four bands split at 64, 128 and 192. For example, val 100 lies in the second band and gives
     * r 255, g 85 and b 255. Any val below 64 gives black.
     */
    CGA_COLORSPACE("CGA Colorspace", "pixelize=w=2:h=2,colorchannelmixer=.299:.587:.114:0:.299:.587:.114:0:.299:.587:.114:0,"
            + "lutrgb=r='if(lt(val,64),0,if(lt(val,128),255,if(lt(val,192),85,255)))'"
            + ":g='if(lt(val,64),0,if(lt(val,128),85,255))':b='255*gte(val,64)'"),
    CONTRAST("Contrast", "eq=contrast=1.2"),
    /**
     * The hatch lines are spaced W*0.03 apart, which is 30 pixels at W=1000. The first diagonal
     * set is drawn on every pixel. The other three sets are added only where luma is below 191,
     * 128 and 77, so darker areas get denser hatching.
     */
    CROSSHATCH("Crosshatch", "format=gray,geq=lum='255-255*min(1,lt(mod(X+Y,W*0.03),1)"
            + "+lt(lum(X,Y),191)*lt(mod(X-Y+W,W*0.03),1)+lt(lum(X,Y),128)*lt(mod(X+Y+W*0.015,W*0.03),1)"
            + "+lt(lum(X,Y),77)*lt(mod(X-Y+W*1.015,W*0.03),1))'"),
    /**
     * Setting the input white point to 0.5 stretches half brightness to full, so every channel is
     * roughly doubled and clipped at the top.
     */
    EXPOSURE("Exposure", "colorlevels=rimax=0.5:gimax=0.5:bimax=0.5"),
    /**
     * These are the same two steps, in the same order, as the contrast-then-grayscale group that
     * createFilter builds for the group sample.
     */
    FILTER_GROUP_SAMPLE("Filter Group", "eq=contrast=1.2,hue=s=0"),
    GAMMA("Gamma", "lutrgb=r=gammaval(1.2):g=gammaval(1.2):b=gammaval(1.2)"),
    GAUSSIAN_FILTER("Gaussian", "gblur=sigma=2"),
    /**
     * Saturation 0 drops all colour, which is why Luminance below uses the identical string.
     */
    GRAY_SCALE("Gray Scale", "hue=s=0"),
    /**
     * Cells are W/100 wide, about 10.8 pixels at W=1080, and each draws a dot around its centre.
     * The dot radius is (cell/2)*(1-lum/255). A black centre gives the full 5.4-pixel dot, and lum
     * 255 gives no dot, so the cell stays white.
     */
    HALFTONE("Halftone", "format=gray,geq=lum='st(0,W/100);st(1,X-mod(X,ld(0))+ld(0)/2);st(2,Y-mod(Y,ld(0))+ld(0)/2);"
            + "255*gt(hypot(X-ld(1),Y-ld(2)),ld(0)/2*(1-lum(ld(1),ld(2))/255))'"),
    HAZE("Haze", "colorlevels=rimin=0.2:gimin=0.2:bimin=0.2"),
    HIGHLIGHT_SHADOW("Highlight Shadow", null),
    HUE("Hue", "hue=h=90"),
    INVERT("Invert", "negate"),
    LUMINANCE("Luminance", "hue=s=0"),
    /**
     * Luma at or above 126 becomes 255 and anything lower becomes 0. u and v are pinned to 128, so
     * no colour is left and the result is pure black and white.
     */
    LUMINANCE_THRESHOLD("Luminance Threshold", "lutyuv=y='255*gte(val,126)':u=128:v=128"),
    /**
     * The gray value is bent differently per channel to tint it. val 100 gives r 120, g 90 and b
     * 60. val 200 gives r 211, g 194.5 and b 178.
     */
    MONOCHROME("Monochrome", "hue=s=0,lutrgb=r='if(lt(val,128),1.2*val,255-0.8*(255-val))'"
            + ":g='if(lt(val,128),0.9*val,255-1.1*(255-val))':b='if(lt(val,128),0.6*val,255-1.4*(255-val))'"),
    OPACITY("Opacity", null),
    PIXELATION("Pixelation", null),
    /**
     * Each channel is rounded to the nearest multiple of 25.5, which leaves 11 levels from 0 to
     * 255. For example, val 40 gives 40/25.5+0.5=2.07, floored to 2, which is 51.
     */
    POSTERIZE("Posterize", "lutrgb=r='floor(val/25.5+0.5)*25.5':g='floor(val/25.5+0.5)*25.5':b='floor(val/25.5+0.5)*25.5'"),
    RGB("RGB", null),
    SATURATION("Saturation", null),
    SEPIA("Sepia", "colorchannelmixer=.3588:.7044:.1368:0:.299:.587:.114:0:.2392:.4696:.0912"),
    SHARP("Sharp", null),
    /**
     * The frame is split three ways: one copy unchanged, one negated, and one turned into a gray
     * mask that is 255 where luma is at most 127. maskedmerge takes the negated copy where the
     * mask is full, so only the darker half is inverted.
     */
    SOLARIZE("Solarize", "format=gbrp,split=3[a][b][c];[b]negate[n];"
            + "[c]colorchannelmixer=.299:.587:.114:0:.299:.587:.114:0:.299:.587:.114:0,"
            + "lutrgb=r='255*lte(val,127)':g='255*lte(val,127)':b='255*lte(val,127)'[m];[a][n][m]maskedmerge"),
    /**
     * The sphere's radius is a quarter of the width, and 0.5041 is 0.71 squared. Outside the
     * sphere, SW separates the full-width luma plane (filled with 16) from the subsampled chroma
     * planes (filled with 128), which gives black. That test only works because format=yuv420p
     * comes first.
     */
    SPHERE_REFRACTION("Sphere Refraction", "format=yuv420p,geq='st(0,(X-W/2)/W);st(1,(Y-H/2)/W);st(2,hypot(ld(0),ld(1))/0.25);"
            + "st(3,sqrt(1-0.5041*ld(2)*ld(2))-0.71*sqrt(max(0,1-ld(2)*ld(2))));"
            + "if(lte(ld(2),1),p(W*(0.5-2*ld(3)*ld(0)),H*(0.5-2*ld(3)*ld(1))),if(eq(SW,1),16,128))'"),
    /**
     * The turn angle in radians is (1-2r)^2, where r is the distance from the centre in frame
     * units. It is 1 at the centre, falls to 0 at r=0.5, and stays 0 beyond, so the corners keep
     * their place.
     */
    SWIRL("Swirl", "geq='st(0,X/W-0.5);st(1,Y/H-0.5);st(2,pow(max(0,1-2*hypot(ld(0),ld(1))),2));"
            + "p((ld(0)*cos(ld(2))+ld(1)*sin(ld(2))+0.5)*W,(ld(1)*cos(ld(2))-ld(0)*sin(ld(2))+0.5)*H)'"),
    TONE_CURVE_SAMPLE("Tone Curve", null),
    /**
     * One copy is posterized to 11 levels. The other becomes inverted edges, dark lines on white.
     * Multiplying the two draws those outlines over the flat colour areas.
     */
    TONE("Tone", "split[a][b];[a]lutrgb=r='floor(val/25.5+0.5)*25.5':g='floor(val/25.5+0.5)*25.5'"
            + ":b='floor(val/25.5+0.5)*25.5',format=gbrp[p];[b]edgedetect=low=0.1:high=0.2,negate,format=gbrp[e];"
            + "[p][e]blend=all_mode=multiply"),
    VIBRANCE("Vibrance", null),
    VIGNETTE("Vignette", "vignette=PI/4"),
    WEAK_PIXEL("Weak Pixel", "colorchannelmixer=1:0:0:0:1:0:0:0:1:0:0:0,boxblur=1,"
            + "lutrgb=r='255*gte(val,43)':g='255*gte(val,43)':b='255*gte(val,43)'"),
    /**
     * Crops of 96% and 98% are scaled back to the input size with scale2ref and averaged with the
     * original. The weights are original 2, 98% crop 2 and 96% crop 1, which smears detail outward
     * from the centre.
     */
    ZOOM_BLUR("Zoom Blur", "split=3[a][b][c];[b]crop=iw*0.96:ih*0.96[b1];[c]crop=iw*0.98:ih*0.98[c1];"
            + "[b1][a]scale2ref[b2][a1];[c1][a1]scale2ref[c2][a2];[a2][c2][b2]mix=inputs=3:weights=2 2 1");

    public final String displayName;
    public final String ffmpegFilter;

    FilterType(String displayName, String ffmpegFilter) {
        this.displayName = displayName;
        this.ffmpegFilter = ffmpegFilter;
    }

    /**
     * A new GPUImage filter for this type, chosen through FilterTypeMap's case numbers. DEFAULT is
     * the plain pass-through filter.
     */
    public GPUImageFilter createFilter() {
        // The case number comes from FilterTypeMap indexed by ordinal, so the constant a case
        // serves is fixed by that table and not by the order of these cases.
        switch (FilterTypeMap.$SwitchMap$com$valnolor$funtoosh$filter$FilterType[ordinal()]) {
            case 2:
                return new GPUImageBilateralBlurFilter();
            case 3:
                return new GPUImageBoxBlurFilter();
            case 4:
                return new GPUImageBrightnessFilter();
            case 5:
                return new GPUImageBulgeDistortionFilter();
            case 6:
                return new GPUImageCGAColorspaceFilter();
            case 7:
                return new GPUImageContrastFilter();
            case 8:
                return new GPUImageCrosshatchFilter();
            case 9:
                return new GPUImageExposureFilter();
            case 10:
                // GPUImageFilterGroup runs its filters in list order, so contrast is applied
                // before the colour is removed.
                return new GPUImageFilterGroup(Arrays.<GPUImageFilter>asList(new GPUImageContrastFilter(), new GPUImageGrayscaleFilter()));
            case 11:
                return new GPUImageGammaFilter();
            case 12:
                return new GPUImageGaussianBlurFilter();
            case 13:
                return new GPUImageGrayscaleFilter();
            case 14:
                return new GPUImageHalftoneFilter();
            case 15:
                return new GPUImageHazeFilter();
            case 16:
                return new GPUImageHighlightShadowFilter();
            case 17:
                return new GPUImageHueFilter();
            case 18:
                return new GPUImageColorInvertFilter();
            case 19:
                return new GPUImageLuminanceFilter();
            case 20:
                return new GPUImageLuminanceThresholdFilter();
            case 21:
                return new GPUImageMonochromeFilter();
            case 22:
                return new GPUImageOpacityFilter();
            case 23:
                return new GPUImagePixelationFilter();
            case 24:
                return new GPUImagePosterizeFilter();
            case 25:
                return new GPUImageRGBFilter();
            case 26:
                return new GPUImageSaturationFilter();
            case 27:
                return new GPUImageSepiaToneFilter();
            case 28:
                return new GPUImageSharpenFilter();
            case 29:
                return new GPUImageSolarizeFilter();
            case 30:
                return new GPUImageSphereRefractionFilter();
            case 31:
                return new GPUImageSwirlFilter();
            case 32:
                return new GPUImageToneCurveFilter();
            case 33:
                return new GPUImageToonFilter();
            case 34:
                return new GPUImageVibranceFilter();
            case 35:
                return new GPUImageVignetteFilter();
            case 36:
                return new GPUImageWeakPixelInclusionFilter();
            case 37:
                return new GPUImageZoomBlurFilter();
            default:
                // Any number not listed, DEFAULT included, gets the base filter, which passes the
                // picture through unchanged.
                return new GPUImageFilter();
        }
    }
}
