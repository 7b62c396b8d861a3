/*
 * Feeds an auto image slider with StoryImage items, one slide per item. Each slide inflates the
 * product_slider layout, and Glide loads the item's image name as the source for the slide's
 * ImageView.
 */
package com.torvavo.justori.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvavo.justori.R;
import com.torvavo.justori.models.profile.StoryImage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {

    private Context context;
    private ArrayList<StoryImage> mSliderItems;

    public SliderAdapter(Context context, ArrayList<StoryImage> mSliderItems) {
        this.context = context;
        this.mSliderItems = mSliderItems;
    }

    @Override
    public void onBindViewHolder(SliderAdapter.SliderAdapterVH viewHolder, final int position) {
        // Any failure, such as an index past the end of the list, is printed, and the slide keeps
        // whatever it showed before.
        try {
            final StoryImage mSliderItem = mSliderItems.get(position);

            // Tying Glide to the item view cancels the request if the view goes away. No
            // transformation and no animation mean the image is shown as loaded, without a fade.
            Glide.with(viewHolder.itemView)
                    .load(mSliderItem.getImageName())
                    .apply(RequestOptions.noTransformation().dontAnimate())
                    .into(viewHolder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // With a null parent, the root layout parameters declared in product_slider are not
        // applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_slider, null);
        return new SliderAdapterVH(itemView);
    }

    @Override
    public int getCount() {
        // The slide count equals the list size, so an empty list produces no slides.
        return mSliderItems.size();
    }

    public class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        public final ImageView imageView;


        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            RelativeLayout mainRelLay = itemView.findViewById(R.id.rlMainLay);
        }
    }

}
