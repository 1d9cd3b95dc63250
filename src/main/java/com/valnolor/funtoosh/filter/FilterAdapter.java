/*
 * Fills a RecyclerView with one cell per FilterType in the supplied list. Each cell shows the
 * filter's displayName and a GPUImageView preview: a shared placeholder bitmap run through a
 * GPUImage filter. The filter is chosen in two steps: the constant's name() is turned into an
 * integer by the first switch, and that integer picks the filter instance in the second. Binding
 * reads Preview_Video_A.selectedPosition to style the selected cell. Clicks go through a
 * FilterClickListener to the OnFilterClickListener given to the constructor.
 */
package com.valnolor.funtoosh.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Video_Recording.Preview_Video_A;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWeakPixelInclusionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * Callback passed to every cell's click handler at bind time; the adapter forwards clicks to
     * it and handles none itself.
     */
    public OnFilterClickListener listener;

    /**
     * Used to look up drawables and colours during binding and to decode the placeholder in the
     * constructor.
     */
    public Context context;


    /**
     * Decodes the placeholder once here, so every cell shares one Bitmap instead of decoding it on
     * each bind; the filters list is kept by reference.
     */
    public FilterAdapter(Context context, List<FilterType> filters, OnFilterClickListener listener) {
        this.context = context;
        this.filters = filters;


        this.listener = listener;
        this.placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_filter);
    }

    /**
     * Shared preview source for all cells; DEFAULT cells and cells whose name is not matched show
     * it with no filter set by this adapter.
     */
    Bitmap placeholder;

    /**
     * Source of rows: its size is the item count, and an adapter position is an index into it.
     */
    List<FilterType> filters;


    /**
     * Returning the position makes every row its own view type, so RecyclerView does not give a
     * holder created for one position to another.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }

    @Override public int getItemCount() {
        return filters.size();
    }

    /**
     * Binding order is label, selection styling, placeholder image, filter, then click handler;
     * the filter must come after setImage so it applies to the placeholder.
     */
    @Override public void onBindViewHolder(FilterViewHolder vh, int p) {
        // Keeping the holder out of recycling, together with the per-position view type, means
        // each cell's GPUImageView keeps only the filter set for its own row.
        vh.setIsRecyclable(false);
        // name() is the declared constant name, for example HUE gives "HUE"; the string switch
        // below matches these exact names, so renaming a constant sends it to the default branch.
        String s = this.filters.get(p).name();
        vh.title.setText(filters.get(p).displayName);
        // Both branches set the background and the text colour, so a rebind after the selection
        // moves leaves no stale highlight on the old cell.
        if(Preview_Video_A.selectedPosition==p){

            vh.container.setBackground(ContextCompat.getDrawable(context,(R.drawable.button_selected)));
            vh.title.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            vh.container.setBackgroundColor(context.getResources().getColor(R.color.black));
            vh.title.setTextColor(context.getResources().getColor(R.color.white));
        }
        // Every cell starts from the same placeholder; only the filter applied on top of it
        // differs.
        vh.image.setImage(placeholder);

        // map the filter's name to the preview filter index
        int sp = 0;
        // Example: a SEPIA item sets sp to 17, and the second switch turns 17 into a new
        // GPUImageSepiaToneFilter.
        switch(s) {
            case "DEFAULT":
                sp=0 ;
                break;
            case "BRIGHTNESS":
                sp = 1;
                break;
            case "EXPOSURE":
                sp = 2;
                break;
            case "FILTER_GROUP_SAMPLE":
                sp = 3;
                break;
            case "GAMMA":
                sp = 4;
                break;
            case "GRAY_SCALE":
                sp = 5;
                break;
            case "HAZE":
                sp = 6;
                break;
            case "HIGHLIGHT_SHADOW":
                sp = 7;
                break;
            case "HUE":
                sp = 8;
                break;
            case "INVERT":
                sp = 9;
                break;
            case "LUMINANCE":
                sp = 10;
                break;
            case "MONOCHROME":
                sp = 11;
                break;
            case "OPACITY":
                sp = 12;
                break;
            case "PIXELATION":
                sp = 13;
                break;
            case "POSTERIZE":
                sp = 14;
                break;
            case "RGB":
                sp = 15;
                break;
            case "SATURATION":
                sp = 16;
                break;
            case "SEPIA":
                sp = 17;
                break;
            case "SHARP":
                sp = 18;
                break;
            case "BILATERAL_BLUR":
                sp = 19;
                break;
            case "BOX_BLUR":
                sp = 20;
                break;
            case "BULGE_DISTORTION":
                sp = 21;
                break;
            case "CGA_COLORSPACE":
                sp = 22;
                break;
            case "CONTRAST":
                sp = 23;
                break;
            case "CROSSHATCH":
                sp = 24;
                break;
            case "GAUSSIAN_FILTER":
                sp = 25;
                break;
            case "HALFTONE":
                sp = 26;
                break;
            case "LUMINANCE_THRESHOLD":
                sp = 27;
                break;
            case "SOLARIZE":
                sp = 28;
                break;
            case "SPHERE_REFRACTION":
                sp = 29;
                break;
            case "SWIRL":
                sp = 30;
                break;
            case "TONE":
                sp = 31;
                break;
            case "VIBRANCE":
                sp = 32;
                break;
            case "VIGNETTE":
                sp = 33;
                break;
            case "WEAK_PIXEL":
                sp = 34;
                break;
            case "ZOOM_BLUR":
                sp = 35;
                break;
            // A name missing from the cases above, such as TONE_CURVE_SAMPLE, gives -1, which no
            // case of the second switch matches, so that cell keeps the bare placeholder.
            default:
                sp=-1;

        }


    // Each bind creates a fresh filter object; no filter instance is shared between cells.
    switch (sp) {
        // DEFAULT sets the placeholder again and applies no filter.
        case 0:
            vh.image.setImage(placeholder);
            break;
        case 1:
            vh.image.setFilter(new GPUImageBrightnessFilter());
            break;
        case 2:
            vh.image.setFilter(new GPUImageExposureFilter());
            break;
        case 3:
            vh.image.setFilter(new GPUImageVignetteFilter());
            break;
        case 4:
            vh.image.setFilter(new GPUImageGammaFilter());
            break;
        case 5:
            vh.image.setFilter(new GPUImageGrayscaleFilter());
            break;
        case 6:
            vh.image.setFilter(new GPUImageHazeFilter());
            break;
        case 7:
            vh.image.setFilter(new GPUImageHighlightShadowFilter());
            break;
        case 8:
            vh.image.setFilter(new GPUImageHueFilter());
            break;
        case 9:
            vh.image.setFilter(new GPUImageColorInvertFilter());
            break;
        case 10:
            vh.image.setFilter(new GPUImageLuminanceFilter());
            break;
        case 11:
            vh.image.setFilter(new GPUImageMonochromeFilter());
            break;
        case 12:
            vh.image.setFilter(new GPUImageOpacityFilter());
            break;
        case 13:
            vh.image.setFilter(new GPUImagePixelationFilter());
            break;
        case 14:
            vh.image.setFilter(new GPUImagePosterizeFilter());
            break;
        case 15:
            vh.image.setFilter(new GPUImageRGBFilter());
            break;
        case 16:
            vh.image.setFilter(new GPUImageSaturationFilter());
            break;
        case 17:
            vh.image.setFilter(new GPUImageSepiaToneFilter());
            break;
        case 18:
            vh.image.setFilter(new GPUImageSharpenFilter());
            break;
        case 19:
            vh.image.setFilter(new GPUImageBilateralBlurFilter());
            break;
        case 20:
            vh.image.setFilter(new GPUImageBoxBlurFilter());
            break;
        case 21:
            vh.image.setFilter(new GPUImageBulgeDistortionFilter());
            break;
        case 22:
            vh.image.setFilter(new GPUImageCGAColorspaceFilter());
            break;
        case 23:
            vh.image.setFilter(new GPUImageContrastFilter());
            break;
        case 24:
            vh.image.setFilter(new GPUImageCrosshatchFilter());
            break;
        case 25:
            vh.image.setFilter(new GPUImageGaussianBlurFilter());
            break;
        case 26:
            vh.image.setFilter(new GPUImageHalftoneFilter());
            break;
        case 27:
            vh.image.setFilter(new GPUImageLuminanceThresholdFilter());
            break;
        case 28:
            vh.image.setFilter(new GPUImageSolarizeFilter());
            break;
        case 29:
            vh.image.setFilter(new GPUImageSphereRefractionFilter());
            break;
        case 30:
            vh.image.setFilter(new GPUImageSwirlFilter());
            break;
        case 31:
            vh.image.setFilter(new GPUImageToonFilter());
            break;
        case 32:
            vh.image.setFilter(new GPUImageVibranceFilter());
            break;
        case 33:
            vh.image.setFilter(new GPUImageVignetteFilter());
            break;
        case 34:
            vh.image.setFilter(new GPUImageWeakPixelInclusionFilter());
            break;
        case 35:
            vh.image.setFilter(new GPUImageBoxBlurFilter());
            break;
    }

        // Runs last, so the click handler is attached with the same position and FilterType that
        // were used to draw this cell.
        vh.bind(p, this.filters.get(p), this.listener);
    }

    /**
     * vt carries the position, because getItemViewType returns it, but it is ignored here: every
     * cell uses the same layout.
     */
    @Override public FilterViewHolder onCreateViewHolder(ViewGroup vg, int vt) {
        // attachToRoot is false because RecyclerView adds the view itself; passing vg still lets
        // the layout's root parameters be resolved against the parent.
        View view= LayoutInflater.from(vg.getContext()).inflate(R.layout.item_filter_layout,vg, false);
        // Replaces the inflated layout parameters so each cell wraps its content in both
        // directions.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FilterViewHolder(view);
    }

    /**
     * The id is the position, so an id names a slot in the list, not a FilterType; reordering
     * filters changes which filter an id refers to.
     */
    @Override public long getItemId(int p) {
        return p;
    }

    /**
     * Looks up the three child views once when the holder is created, so binding does not search
     * the view tree again.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder {
        private GPUImageView image;

        TextView title;
        ConstraintLayout container;


        /**
         * The ids filter_txt, iv_photo and cl_select must exist in item_filter_layout;
         * findViewById returns null for a missing id, and binding would then fail on that field.
         */
        public FilterViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.filter_txt);
            image = (GPUImageView) itemView.findViewById(R.id.iv_photo);
            container = (ConstraintLayout) itemView.findViewById(R.id.cl_select);

        }


        /**
         * A new click handler is made on each bind, with the position fixed at that moment rather
         * than read when the click happens.
         */
        public void bind(int position, FilterType filterType,
                         OnFilterClickListener listener) {
            itemView.setOnClickListener(new FilterClickListener(this , listener, position, filterType));
        }
    }

    /**
     * Receives the clicked cell view, its adapter position and its FilterType.
     */
    public interface OnFilterClickListener {
        void onFilterClick(View view, int position, FilterType filterType);
    }
}
