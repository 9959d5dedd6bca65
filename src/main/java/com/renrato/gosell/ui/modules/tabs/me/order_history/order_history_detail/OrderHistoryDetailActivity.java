/*
 * Loads one order by the id in its Intent and shows it through OrderHistoryAdapter as a
 * single-order list, header first. Tapping a product that is delivered and reviewable opens a
 * dialog with a five-star bar and a text field. Sending posts a ProductReviewModel; on success it
 * shows a toast and reloads the order.
 */
package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.general.viewholder.order_history.ProductOrderHistoryViewHolder;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.me.MeScreenActivity;
import com.renrato.gosell.ui.modules.tabs.me.order_history.OrderHistoryAdapter;
import com.renrato.gosell.ui.widget.GoSellToast;

import java.util.Collections;

/** One order ({@link #ORDER_ID}): its header and every product; a delivered product can be reviewed. */
public class OrderHistoryDetailActivity extends MeScreenActivity implements ProductOrderHistoryViewHolder.OnItemClickListener {
    public static final String ORDER_ID = "ORDER_ID";

    private final OrderHistoryAdapter adapter = new OrderHistoryAdapter(this, this);

    @Override
    protected void initView() {
        super.initView();
        showRows(adapter);
    }

    @Override
    public void loadMainData() {
        super.loadMainData();
        // An Intent without ORDER_ID asks for order 0.
        load(GoSellApi.getGoSellService().getMyOrder(getIntent().getLongExtra(ORDER_ID, 0)),
                order -> adapter.setOrders(Collections.singletonList(order)));
    }

    /** Tapping a product that can be reviewed is the same as its "write review". */
    @Override
    public void onItemClickLister(ProdOrderHistoryModel data) {
        // Both conditions must hold; any other tap does nothing.
        if ("DELIVERED".equals(data.getOrderStatus()) && data.canReview()) {
            onWriteReviewClick(data);
        }
    }

    @Override
    public void onWriteReviewClick(ProdOrderHistoryModel data) {
        RatingBar rating = new RatingBar(this);
        rating.setNumStars(5);
        // Whole stars only, starting at five, so the int cast below loses nothing.
        rating.setStepSize(1);
        rating.setRating(5);
        EditText content = new EditText(this);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(rating, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        form.addView(content);
        // The dialog is titled with the product name. The review goes to the product's item id
        // with the bar's rating and the typed text, which may be empty.
        new AlertDialog.Builder(this).setTitle(data.getName()).setView(form)
                .setPositiveButton(R.string.me_write_review, (dialog, which) -> load(GoSellApi.getGoSellService().submitReview(
                        new ProductReviewModel(data.getItemId(), (int) rating.getRating(), content.getText().toString())), review -> {
                    GoSellToast.shortMessage(R.string.me_review_sent);
                    // Fetches the order again once the review is accepted.
                    loadMainData();
                })).show();
    }
}
