/*
 * Binds the product cart's rows to a RecyclerView. Quantity and delete taps go to the Listener
 * without changing any row, so a new quantity shows only after the caller calls setItems again.
 * rowTotal is the one price rule, used both for each row's shown price and for getTotal, so the
 * rows and the total agree.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;
import com.renrato.gosell.ui.widget.RoundedImageViewPlus;
import com.renrato.gosell.utils.BCNumberFormat;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/** Product-cart rows: image, name, variation, price after its wholesale discount, quantity down/up, delete. */
public class ProductShoppingCartAdapter extends RecyclerView.Adapter<ProductShoppingCartAdapter.ViewHolder> {

    public interface Listener {
        void onChangeQuantity(ShoppingCartItem item, int quantity);

        void onDeleteItem(ShoppingCartItem item);
    }

    private final Listener listener;
    private List<ShoppingCartItem> items = new ArrayList<>();

    public ProductShoppingCartAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list itself, not a copy. Rows the caller changes in it, as with
     * setWholesaleItem, show after a notify.
     */
    public void setItems(List<ShoppingCartItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns that same list, which the fragment sends to checkout and to the coupon check.
     */
    public List<ShoppingCartItem> getItems() {
        return items;
    }

    /**
     * Computes price times quantity, less the wholesale discount taken as one amount for the whole
     * row, never below 0. For example, 50,000 × 3 = 150,000, less 20,000 = 130,000, while a
     * 200,000 discount gives 0.
     */
    private double rowTotal(ShoppingCartItem item) {
        WholesaleItem wholesale = item.getWholesaleItem();
        double full = item.getPrice() * item.getQuantity();
        return wholesale == null ? full : Math.max(0, full - wholesale.getDiscountAmount());
    }

    /** The rows' sum after their wholesale discounts. */
    public double getTotal() {
        double total = 0;
        for (ShoppingCartItem item : items) {
            total += rowTotal(item);
        }
        return total;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_shopping_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShoppingCartItem item = items.get(position);
        holder.ivImage.loadImage(item.getImage().getFullUrl());
        holder.tvName.setText(item.getName());
        holder.tvVariation.setVisibility(item.getModelName() == null ? View.GONE : View.VISIBLE);
        // Variation parts separated by "|" are joined with a slash, so "Red|XL" reads "Red / XL".
        holder.tvVariation.setText(item.getModelName() == null ? "" : item.getModelName().replace("|", " / "));
        double full = item.getPrice() * item.getQuantity(), total = rowTotal(item);
        holder.tvPrice.setText(BCNumberFormat.formatPrice(total) + item.getCurrency());
        // The struck-through full price shows only when a discount lowered the row.
        holder.tvOriginalPrice.setVisibility(total < full ? View.VISIBLE : View.GONE);
        holder.tvOriginalPrice.setText(BCNumberFormat.formatPrice(full) + item.getCurrency());
        // OR-ing the flag on every bind is harmless on a reused view, since the bit simply stays
        // set.
        holder.tvOriginalPrice.setPaintFlags(holder.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvQuantity.setText(String.valueOf(item.getQuantity()));
        // At quantity 1 the decrease button is disabled and dimmed, so a row can't go below 1
        // here. Removing the row takes the delete button.
        holder.btnDecrease.setEnabled(item.getQuantity() > 1);
        holder.btnDecrease.setAlpha(item.getQuantity() > 1 ? 1f : 0.3f);
        // The new quantity is computed from the row as it was bound. The Listener decides what is
        // done with it.
        holder.btnDecrease.setOnClickListener(v -> listener.onChangeQuantity(item, item.getQuantity() - 1));
        holder.btnIncrease.setOnClickListener(v -> listener.onChangeQuantity(item, item.getQuantity() + 1));
        holder.btnDelete.setOnClickListener(v -> listener.onDeleteItem(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_product_shopping_cart_iv_image)
        RoundedImageViewPlus ivImage;
        @BindView(R.id.item_product_shopping_cart_tv_name)
        TextView tvName;
        @BindView(R.id.item_product_shopping_cart_tv_variation)
        TextView tvVariation;
        @BindView(R.id.item_product_shopping_cart_tv_price)
        TextView tvPrice;
        @BindView(R.id.item_product_shopping_cart_tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.item_product_shopping_cart_btn_decrease)
        TextView btnDecrease;
        @BindView(R.id.item_product_shopping_cart_tv_quantity)
        TextView tvQuantity;
        @BindView(R.id.item_product_shopping_cart_btn_increase)
        TextView btnIncrease;
        @BindView(R.id.item_product_shopping_cart_btn_delete)
        TextView btnDelete;

        ViewHolder(View view) {
            super(view);
            // ButterKnife fills the annotated fields from the inflated row by their ids.
            ButterKnife.bind(this, view);
        }
    }
}
