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
 * FilterAdapter; createFilter gives the GPUImage filter the preview applies.
 */
public enum FilterType {
    DEFAULT("Default"),
    BILATERAL_BLUR("Bilateral Blur"),
    BOX_BLUR("Box Blur"),
    BRIGHTNESS("Brightness"),
    BULGE_DISTORTION("Bulge Distortion"),
    CGA_COLORSPACE("CGA Colorspace"),
    CONTRAST("Contrast"),
    CROSSHATCH("Crosshatch"),
    EXPOSURE("Exposure"),
    FILTER_GROUP_SAMPLE("Filter Group"),
    GAMMA("Gamma"),
    GAUSSIAN_FILTER("Gaussian"),
    GRAY_SCALE("Gray Scale"),
    HALFTONE("Halftone"),
    HAZE("Haze"),
    HIGHLIGHT_SHADOW("Highlight Shadow"),
    HUE("Hue"),
    INVERT("Invert"),
    LUMINANCE("Luminance"),
    LUMINANCE_THRESHOLD("Luminance Threshold"),
    MONOCHROME("Monochrome"),
    OPACITY("Opacity"),
    PIXELATION("Pixelation"),
    POSTERIZE("Posterize"),
    RGB("RGB"),
    SATURATION("Saturation"),
    SEPIA("Sepia"),
    SHARP("Sharp"),
    SOLARIZE("Solarize"),
    SPHERE_REFRACTION("Sphere Refraction"),
    SWIRL("Swirl"),
    TONE_CURVE_SAMPLE("Tone Curve"),
    TONE("Tone"),
    VIBRANCE("Vibrance"),
    VIGNETTE("Vignette"),
    WEAK_PIXEL("Weak Pixel"),
    ZOOM_BLUR("Zoom Blur");

    public final String displayName;

    FilterType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * A new GPUImage filter for this type, chosen through FilterTypeMap's case numbers. DEFAULT is
     * the plain pass-through filter.
     */
    public GPUImageFilter createFilter() {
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
                return new GPUImageFilter();
        }
    }
}
