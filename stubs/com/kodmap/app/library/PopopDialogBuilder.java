// Stand-in for the Kodmap image-popup library's PopopDialogBuilder (not served by the registry):
// builds a full-screen Dialog that pages through the list of image URLs (loaded with Glide), with
// a header holding the close button and, if asked, a strip of thumbnails to jump between images.
package com.kodmap.app.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kodmap.app.library.constant.ScaleType;

import java.util.ArrayList;
import java.util.List;

public class PopopDialogBuilder {

    private final Context context;
    private List<String> images = new ArrayList<>();
    private int headerBackgroundColor;
    private int dialogBackgroundColor;
    private int closeDrawable;
    private int loadingView;
    private int dialogStyle;
    private boolean showThumbSlider;
    private boolean zoomable;
    private ScaleType scaleType = ScaleType.CENTER_INSIDE;

    public PopopDialogBuilder(Context context) {
        this.context = context;
    }

    // Shows the first `count` images of the list.
    public PopopDialogBuilder setList(ArrayList<String> list, int count) {
        images = list.subList(0, Math.min(count, list.size()));
        return this;
    }

    public PopopDialogBuilder setHeaderBackgroundColor(int colorRes) {
        headerBackgroundColor = colorRes;
        return this;
    }

    public PopopDialogBuilder setDialogBackgroundColor(int colorRes) {
        dialogBackgroundColor = colorRes;
        return this;
    }

    public PopopDialogBuilder setCloseDrawable(int drawableRes) {
        closeDrawable = drawableRes;
        return this;
    }

    // The layout shown on each page until its image has loaded.
    public PopopDialogBuilder setLoadingView(int layoutRes) {
        loadingView = layoutRes;
        return this;
    }

    public PopopDialogBuilder setDialogStyle(int styleRes) {
        dialogStyle = styleRes;
        return this;
    }

    public PopopDialogBuilder showThumbSlider(boolean show) {
        showThumbSlider = show;
        return this;
    }

    public PopopDialogBuilder setIsZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        return this;
    }

    public PopopDialogBuilder setSliderImageScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(context, dialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (dialogBackgroundColor != 0) root.setBackgroundColor(context.getColor(dialogBackgroundColor));

        LinearLayout header = new LinearLayout(context);
        if (headerBackgroundColor != 0) header.setBackgroundColor(context.getColor(headerBackgroundColor));
        ImageButton close = new ImageButton(context);
        if (closeDrawable != 0) close.setImageResource(closeDrawable);
        close.setBackground(null);
        close.setOnClickListener(v -> dialog.dismiss());
        header.addView(close);
        root.addView(header);

        final ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = page(images.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        if (showThumbSlider) {
            HorizontalScrollView strip = new HorizontalScrollView(context);
            LinearLayout thumbs = new LinearLayout(context);
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < images.size(); i++) {
                final int position = i;
                ImageView thumb = new ImageView(context);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setOnClickListener(v -> pager.setCurrentItem(position, true));
                Glide.with(context).load(images.get(i)).into(thumb);
                thumbs.addView(thumb, new LinearLayout.LayoutParams(size, size));
            }
            strip.addView(thumbs);
            root.addView(strip);
        }

        dialog.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    private View page(String url) {
        FrameLayout page = new FrameLayout(context);
        final View loading = loadingView == 0 ? null
                : LayoutInflater.from(context).inflate(loadingView, page, false);
        if (loading != null) page.addView(loading);
        final ImageView image = new ImageView(context);
        image.setScaleType(scaleType.imageScaleType);
        if (zoomable) {
            final ScaleGestureDetector detector = new ScaleGestureDetector(context,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector d) {
                            float scale = Math.max(1f, Math.min(image.getScaleX() * d.getScaleFactor(), 4f));
                            image.setScaleX(scale);
                            image.setScaleY(scale);
                            return true;
                        }
                    });
            image.setOnTouchListener((v, event) -> {
                detector.onTouchEvent(event);
                return event.getPointerCount() > 1 || image.getScaleX() > 1f;
            });
        }
        page.addView(image, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (loading != null) loading.setVisibility(View.GONE);
                return false;
            }
        }).into(image);
        return page;
    }
}
