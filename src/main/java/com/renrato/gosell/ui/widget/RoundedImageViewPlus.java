/*
 * An ImageView that loads a URL with Glide, center-crops it to the view's size and then rounds the
 * corners by 6 dp converted to pixels.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.renrato.gosell.utils.AppUtils;

/** An image loaded from a URL, cropped to fill and drawn with rounded corners. */
public class RoundedImageViewPlus extends AppCompatImageView {

    public RoundedImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        // The order matters: cropping first means the corners are rounded on the final shape,
        // whereas rounding first would let the crop cut them off. At density 2, 6 dp gives a 12 px
        // radius.
        Glide.with(getContext()).load(url)
                .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPixel(6, getContext())))
                .into(this);
    }
}
