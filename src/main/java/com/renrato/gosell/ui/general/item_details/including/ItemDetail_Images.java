/*
 * Shows the product's images as pages of a view pager, each a centre-cropped ImageView that Glide
 * loads from the image's full URL. initAdapter must run before bindView, since bindView notifies
 * the adapter that initAdapter installs. bindView then refills the backing list and refreshes the
 * pages.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

/** The item's image gallery, one page per image. */
public class ItemDetail_Images extends ViewPager {

    /**
     * The adapter reads this list by position, so bindView fills it in place instead of replacing
     * it.
     */
    private final List<ImageModel> images = new ArrayList<>();

    public ItemDetail_Images(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initAdapter(ItemDetailsActivity activity) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Using the activity as context with Glide ties each image load to that activity's
                // lifecycle.
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(activity).load(images.get(position).getFullUrl()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void bindView(GSProductModel product) {
        images.clear();
        if (product.getImages() != null) images.addAll(product.getImages());
        // A product with null or no images leaves zero pages.
        getAdapter().notifyDataSetChanged();
    }

    public void displayImage(int position) {
        // The position is not checked here; ViewPager clamps it to the page range.
        setCurrentItem(position);
    }
}
