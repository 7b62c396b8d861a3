/*
 * Feeds an auto image slider with StoryImageModel items, one slide per item. Glide loads each
 * item's getImage_name() value into the ImageView of an inflated product_slider layout.
 */
package com.torvavo.justori.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvavo.justori.R;
import com.torvavo.justori.model.StoryImageModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class SliderAdapterSingleStory extends SliderViewAdapter<SliderAdapterSingleStory.SliderAdapterVH> {

    private Context context;
    private ArrayList<StoryImageModel> mSliderItems;

    public SliderAdapterSingleStory(Context context, ArrayList<StoryImageModel> mSliderItems) {
        this.context = context;
        this.mSliderItems = mSliderItems;
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // An exception while reading the item or starting the load is only printed, and the slide
        // is left showing its previous content.
        try {
            final StoryImageModel mSliderItem = mSliderItems.get(position);

            // Loading through the item view binds the request to that view's lifetime.
            // noTransformation and dontAnimate show the picture unaltered and without a fade-in.
            Glide.with(viewHolder.itemView)
                    .load(mSliderItem.getImage_name())
                    .apply(RequestOptions.noTransformation().dontAnimate())
                    .into(viewHolder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflating without a parent means the layout's root attributes are not applied here.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_slider, null);
        return new SliderAdapterVH(itemView);
    }

    @Override
    public int getCount() {
        // Returns the number of images, which is zero for an empty list.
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
