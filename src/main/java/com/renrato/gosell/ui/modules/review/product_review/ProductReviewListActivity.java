/*
 * Shows the reviews of one item in a ScrollView whose review block is built in code rather than
 * from a layout. A single request fetches the reviews for the id in the intent, and the block is
 * filled when the answer arrives.
 */
package com.renrato.gosell.ui.modules.review.product_review;

import android.os.Bundle;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Review;
import com.renrato.gosell.ui.widget.GoSellToast;

/** Every review of the item "Detail_ItemId", newest first. */
public class ProductReviewListActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("ResultOfMethodCallIgnored")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ItemDetail_Review reviews = new ItemDetail_Review(this, null);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(reviews);
        setContentView(scroll);
        // Asks for page 0 with size 100, so only the first hundred reviews are shown. A missing
        // extra asks for item 0.
        GoSellApi.getGoSellService().getAllReviews(getIntent().getLongExtra("Detail_ItemId", 0), 0, 100, "createdDate,desc")
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(response -> {
                    // A failed, bodiless or empty answer binds nothing and leaves the block as
                    // built. Only a thrown error shows a toast.
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) reviews.bindView(response.body());
                }, throwable -> GoSellToast.shortMessage(throwable.getMessage()));
    }
}
