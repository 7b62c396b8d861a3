// Stand-in for CarouselView (com.jama, not served by the registry): a horizontal ViewPager of
// `size` items, each inflated from the `resource` layout and bound by the CarouselViewListener
// when show() is called.
package com.jama.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jama.carouselview.enums.OffsetType;

public class CarouselView extends FrameLayout {

    private final ViewPager pager;
    private int size;
    private int resource;
    private OffsetType carouselOffset = OffsetType.CENTER;
    private CarouselViewListener carouselViewListener;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // A ViewPager always stops on a page; free scrolling isn't offered.
    public void enableSnapping(boolean enable) {
    }

    // No page indicator is drawn.
    public void hideIndicator(boolean hide) {
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public OffsetType getCarouselOffset() {
        return carouselOffset;
    }

    // CENTER, the one the app picks, is where a ViewPager shows its current page.
    public void setCarouselOffset(OffsetType carouselOffset) {
        this.carouselOffset = carouselOffset;
    }

    public void setCarouselViewListener(CarouselViewListener carouselViewListener) {
        this.carouselViewListener = carouselViewListener;
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item, true);
    }

    public void show() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return size;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(getContext()).inflate(resource, container, false);
                if (carouselViewListener != null) carouselViewListener.onBindView(view, position);
                container.addView(view);
                return view;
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
    }
}
