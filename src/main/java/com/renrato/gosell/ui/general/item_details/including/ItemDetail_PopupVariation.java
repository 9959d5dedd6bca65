/*
 * A bottom panel that lists a product's variations as rows, tracks the chosen one and a quantity
 * of at least one, and hands both to a listener when add-to-cart or buy-now is tapped. bindView
 * rebuilds the rows and resets the choice and quantity, while updateSelectedVariation recolours
 * every row. The host calls the wholesale and button methods separately. setListener must be
 * called before any tap, since every click handler calls the listener.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.VariationModel;
import com.renrato.gosell.utils.BCNumberFormat;

import java.util.List;

/** Bottom popup: pick a variation and a quantity, then add to cart or buy now. */
public class ItemDetail_PopupVariation extends LinearLayout {

    private final LinearLayout list;
    private final TextView tvWholesale, tvQuantity, btnAdd, btnBuy;
    private CallBackListener listener;
    /**
     * Null until a row is tapped or a variation is set from outside; the buttons pass it on as is,
     * so the listener may receive null.
     */
    private VariationModel selected;
    private int quantity = 1;

    public ItemDetail_PopupVariation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(32, 16, 32, 16);
        // Being clickable makes taps on the panel's empty space stop here instead of reaching the
        // views behind it.
        setClickable(true);
        inflate(context, R.layout.item_detail_popup_variation, this);
        list = findViewById(R.id.popup_variation_list);
        tvWholesale = findViewById(R.id.popup_variation_wholesale);
        tvQuantity = findViewById(R.id.popup_variation_quantity);
        btnAdd = findViewById(R.id.popup_variation_add);
        btnBuy = findViewById(R.id.popup_variation_buy);
        findViewById(R.id.popup_variation_close).setOnClickListener(v -> listener.onExitClick());
        findViewById(R.id.popup_variation_minus).setOnClickListener(v -> setQuantity(quantity - 1));
        findViewById(R.id.popup_variation_plus).setOnClickListener(v -> setQuantity(quantity + 1));
        btnAdd.setOnClickListener(v -> listener.onAddToCartClick(selected, quantity));
        btnBuy.setOnClickListener(v -> listener.onBuyNowClick(selected, quantity));
    }

    private void setQuantity(int value) {
        // The floor is 1, so pressing minus at 1 leaves 1; no upper bound is applied here.
        quantity = Math.max(1, value);
        tvQuantity.setText(String.valueOf(quantity));
    }

    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }

    /** One row per variation; a deactivated or sold-out one cannot be chosen. */
    public void bindView(GSProductModel product) {
        list.removeAllViews();
        // The selection and quantity are reset before the null check, so a product without
        // variations still clears the popup.
        selected = null;
        setQuantity(1);
        if (product.getLstVariations() == null) return;
        for (VariationModel variation : product.getLstVariations()) {
            TextView row = new TextView(getContext());
            row.setPadding(0, 16, 0, 16);
            row.setText(variation.getName() + "  " + BCNumberFormat.formatPrice(variation.getNewPrice()) + " " + product.getCurrency());
            row.setTag(variation);
            // Example: totalItem 10 and soldItem 10 leave 0 in stock, so the row is disabled and
            // ignores clicks, though updateSelectedVariation can still select it.
            row.setEnabled(!"DEACTIVE".equals(variation.getStatus()) && variation.getTotalItem() - variation.getSoldItem() > 0);
            row.setOnClickListener(v -> updateSelectedVariation((VariationModel) v.getTag()));
            list.addView(row);
        }
    }

    public void updateSelectedVariation(VariationModel variation) {
        selected = variation;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows match by id rather than by reference, so an equal variation from a fresh model
            // still highlights, and null unhighlights every row.
            boolean on = variation != null && ((VariationModel) row.getTag()).getId() == variation.getId();
            // The selected row gets the highlight colours; the others turn dark grey when enabled
            // and light grey when disabled.
            row.setBackgroundColor(on ? Color.parseColor("#FFEBEE") : Color.TRANSPARENT);
            ((TextView) row).setTextColor(on ? Color.parseColor("#C62828") : row.isEnabled() ? Color.DKGRAY : Color.LTGRAY);
        }
    }

    public void showHideWholesale(boolean show, List<GSWholeSale> wholesales) {
        tvWholesale.setVisibility(show ? VISIBLE : GONE);
        // Hiding returns before the text is built, so wholesales is not read when show is false.
        if (!show) return;
        StringBuilder text = new StringBuilder(getContext().getString(R.string.item_details_wholesale));
        for (GSWholeSale w : wholesales) {
            text.append('\n').append(getContext().getString(R.string.item_details_wholesale_row, w.getMinQuantity(), BCNumberFormat.formatPrice(w.getPrice())));
        }
        tvWholesale.setText(text);
    }

    /**
     * Each of the three button methods sets both visibilities, so they can be called in any order.
     */
    public void hideButtonBuyNow() {
        btnAdd.setVisibility(VISIBLE);
        btnBuy.setVisibility(GONE);
    }

    public void hideButtonAddToCart() {
        btnAdd.setVisibility(GONE);
        btnBuy.setVisibility(VISIBLE);
    }

    public void show2Buttons() {
        btnAdd.setVisibility(VISIBLE);
        btnBuy.setVisibility(VISIBLE);
    }

    public interface CallBackListener {
        void onExitClick();

        void onAddToCartClick(VariationModel selectedVariationModel, int quantity);

        void onBuyNowClick(VariationModel selectedVariationModel, int quantity);
    }
}
