/*
 * Inflates the product-detail description layout into this LinearLayout and shows a product's
 * title, current price, struck-through original price, up to two groups of variation tags and an
 * optional deposit section. bindView stores the product, fills title and prices, builds the tag
 * groups from the product's grouped variations, and after a 100 ms delay preselects a variation
 * and reports it to the listener. Each tag tap or deposit toggle updates the shared selection
 * fields (selectedStringVariation1/2, selectedDeposit, isDepositChecked). It then calls
 * getSelectedVariation to find the VariationModel whose original name equals those selections
 * joined with '|', and refreshes price and title from it. A listener set before the delayed task
 * runs receives the initial selection.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.greenfrvr.hashtagview.HashtagView;
import com.greenfrvr.hashtagview.ItemData;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.VariationModel;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.FontHelper;
import com.renrato.gosell.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class ItemDetail_TitleVariation extends LinearLayout {

	/**
	 * Display names longer than this are cut to 17 characters plus "...". For example, a
	 * 25-character name shows its first 17 characters and the ellipsis, 20 characters in all.
	 */
	public static final int VARIATION_NAME_LENGTH_MAX = 20;
	@BindView(R.id.item_market_product_detail_desc_title)
	TextView mTxtTitle;
	@BindView(R.id.item_market_product_detail_desc_promotion_price)
	TextView mTxtPrice;
	@BindView(R.id.item_market_product_detail_desc_original_price)
	TextView txtOriginPrice;
	@BindView(R.id.item_market_product_detail_desc_group_variation)
	View mGroupVariation;
	@BindView(R.id.item_market_product_detail_tv_wholesale_label)
	TextView tvWholesaleLabel;
	@BindView(R.id.item_market_product_detail_desc_tv_variation_1_label)
	TextView tvVariation1Label;
	@BindView(R.id.item_market_product_detail_desc_tv_variation_2_label)
	TextView tvVariation2Label;
	@BindView(R.id.item_market_product_detail_desc_ll_check_deposit)
	LinearLayout llCheckDeposit;
	@BindView(R.id.item_market_product_detail_desc_ll_variation_1_container)
	LinearLayout llVariation1Container;
	@BindView(R.id.item_market_product_detail_desc_ll_variation_2_container)
	LinearLayout llVariation2Container;
	@BindView(R.id.item_market_product_detail_desc_ll_deposit_container)
	LinearLayout llDepositContainer;
	@BindView(R.id.item_market_product_detail_desc_iv_check_deposit)
	ImageView ivCheckDeposit;
	@BindView(R.id.item_market_product_detail_desc_htv_variation_1_list)
	HashtagView htvVariation1List;
	@BindView(R.id.item_market_product_detail_desc_htv_variation_2_list)
	HashtagView htvVariation2List;
	@BindView(R.id.item_market_product_detail_desc_htv_deposit_list)
	HashtagView htvDepositList;
	private boolean alreadyGetVerifiedMerchant = false;
	private GSProductModel productData;
	private VariationModel variationSelected;
	private OnVariationListener listener;
	/**
	 * Group names taken from the label: the first name other than "[d3p0s1t]" goes to slot 1 and
	 * the second to slot 2. Any further name is ignored.
	 */
	private String variation1Label;
	private String variation2Label;
	/**
	 * Current tag text for each group. When a value is empty, handleSingleSelect highlights the
	 * first tag of that group.
	 */
	private String selectedStringVariation1 = "";
	private String selectedStringVariation2 = "";
	private String selectedDeposit = "";
	/**
	 * While false, getSelectedVariation puts "[100P3rc3nt]" in the deposit slot instead of
	 * selectedDeposit.
	 */
	private boolean isDepositChecked = false;
	/**
	 * Set when the deposit options include "[100P3rc3nt]". That entry is then dropped from the
	 * deposit tags, and this flag decides whether the deposit box starts ticked and disabled.
	 */
	private boolean hasDeposit100 = false;
	private BaseActivity activity;
	private int colorSecondaryConfig;
	/**
	 * Latest variation matched to the selections; null when no variation's original name matches
	 * them.
	 */
	private VariationModel selectedVariation;

	public ItemDetail_TitleVariation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ItemDetail_TitleVariation(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View view = mInflater.inflate(R.layout.item_market_product_detail_desciption, this, false);
		ButterKnife.bind(this, view);

		addView(view);
	}

	/**
	 * Must run before any tag tap or deposit toggle, because it sets productData and the group
	 * labels that the lookups read. The theme's secondary colour replaces the resource colour when
	 * theme configs exist.
	 */
	public void bindView(BaseActivity activity, GSProductModel productData) {
		this.activity = activity;
		colorSecondaryConfig = this.getResources().getColor(R.color.colorSecondary);
		if (GoSellApplication.getInstance().getMobileThemeConfigs() != null)
			colorSecondaryConfig = GoSellApplication.getInstance().getMobileThemeConfigs().getColorSecondaryInt();
		if (productData != null) {
			this.productData = productData;
			mTxtTitle.setText(productData.getName());
			// OR-ing the strike-through flag into the existing paint flags keeps the other flags
			// on that text.
			txtOriginPrice.setPaintFlags(txtOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			txtOriginPrice.setVisibility(View.VISIBLE);
			bindingVariation();
			bindingGroupPrice();
		}

		// With web listing enabled, the price, original price, wholesale label and variation group
		// are all hidden. Otherwise the prices show, and the variation group shows only when the
		// product has at least one variation.
		GSStoreInfoModel storeInfoModel = GoSellApplication.getInstance().getStoreInfo();
		if (storeInfoModel != null && storeInfoModel.isEnableProductWebListing()) {
			mTxtPrice.setVisibility(View.GONE);
			tvWholesaleLabel.setVisibility(View.GONE);
			txtOriginPrice.setVisibility(View.GONE);
			mGroupVariation.setVisibility(View.GONE);
		} else {
			mTxtPrice.setVisibility(View.VISIBLE);
			txtOriginPrice.setVisibility(View.VISIBLE);
			if (this.productData.getLstVariations() != null && this.productData.getLstVariations().size() > 0) {
				mGroupVariation.setVisibility(View.VISIBLE);
			} else {
				mGroupVariation.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the wholesale label only when asked to and web listing is off, the same rule bindView
	 * uses for hiding.
	 */
	public void showHideWholesale(boolean showWholesale) {
		if (showWholesale) {
			GSStoreInfoModel storeInfoModel = GoSellApplication.getInstance().getStoreInfo();
			if (storeInfoModel != null && storeInfoModel.isEnableProductWebListing()) {
				tvWholesaleLabel.setVisibility(View.GONE);
			} else {
				tvWholesaleLabel.setVisibility(View.VISIBLE);
			}
		} else {
			tvWholesaleLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the starting price from the product's own formatted strings. A discount of zero or less
	 * clears the original-price text, so no struck-through value appears.
	 */
	private void bindingGroupPrice() {
		mTxtPrice.setText(productData.getTotalDueString());
		if (productData.getDiscount() <= 0) {
			txtOriginPrice.setText("");
		} else {
			txtOriginPrice.setText(productData.getUnitPriceString());
		}
	}

	/**
	 * Builds the tag groups and schedules the default selection. With no variations it hides all
	 * three containers and reports null to the listener straight away.
	 */
	private void bindingVariation() {
		if (productData.getLstVariations() != null && productData.getLstVariations().size() > 0) {
			Map<String, List<String>> groupVariations = productData.getGroupVariations();
			String deposit = null;
			String[] arrLable = null;
			// Names come from the first variation's label split on '|'; "Color|Size" gives Color
			// and Size. Without a label, the keys of the grouped map are used in their iteration
			// order.
			if (!StringUtils.isEmpty(productData.getLstVariations().get(0).getLabel())) {
				arrLable = productData.getLstVariations().get(0).getLabel().split("\\|");
			} else {
				Object[] keys = groupVariations.keySet().toArray();
				if (keys.length > 0) {
					arrLable = new String[keys.length];
					for (int i = 0; i < keys.length; i++) {
						if (keys[i] instanceof String) {
							arrLable[i] = (String) keys[i];
						}
					}
				}
			}

			// The "[d3p0s1t]" name only switches the deposit section on. For
			// "Color|[d3p0s1t]|Size", slot 1 is Color, slot 2 is Size and the deposit section
			// shows.
			for (String label : arrLable) {
				if (!"[d3p0s1t]".equals(label.trim())) {
					if (StringUtils.isEmpty(variation1Label)) {
						variation1Label = label;
					} else {
						if (StringUtils.isEmpty(variation2Label)) {
							variation2Label = label;
						}
					}
				} else {
					deposit = AppUtils.getString(R.string.wholesale_deposit);
				}
			}

			if (!StringUtils.isEmpty(variation1Label)) {
				llVariation1Container.setVisibility(View.VISIBLE);
				// A label containing "[Variation]" is shown as the localized generic variation
				// title instead of its raw text.
				if (variation1Label.contains("[Variation]")) {
					tvVariation1Label.setText(getResources().getString(R.string.title_variation));
				} else {
					tvVariation1Label.setText(variation1Label);
				}
				// The first option becomes the default choice before the tags load, so this slot
				// has a value for getSelectedVariation before any tap.
				if (groupVariations.containsKey(variation1Label)) {
					List<String> lstVariation1 = groupVariations.get(variation1Label);
					if (lstVariation1 != null && lstVariation1.size() > 0) {
						selectedStringVariation1 = lstVariation1.get(0);
						loadVariation1(lstVariation1);
					}
				}
			} else {
				llVariation1Container.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(variation2Label)) {
				llVariation2Container.setVisibility(View.VISIBLE);
				if (variation2Label.contains("[Variation]")) {
					tvVariation2Label.setText(getResources().getString(R.string.title_variation));
				} else {
					tvVariation2Label.setText(variation2Label);
				}
				if (groupVariations.containsKey(variation2Label)) {
					List<String> lstVariation2 = groupVariations.get(variation2Label);
					if (lstVariation2 != null && lstVariation2.size() > 0) {
						selectedStringVariation2 = lstVariation2.get(0);
						loadVariation2(lstVariation2);
					}
				}
			} else {
				llVariation2Container.setVisibility(View.GONE);
			}

			if (!StringUtils.isEmpty(deposit)) {
				llDepositContainer.setVisibility(View.VISIBLE);
				if (groupVariations.containsKey("[d3p0s1t]")) {
					List<String> lsDepositPercent = groupVariations.get("[d3p0s1t]");
					if (lsDepositPercent != null && lsDepositPercent.size() > 0) {
						// The first "[100P3rc3nt]" entry is removed from the list before it is
						// shown, so it never becomes a tag.
						for (int index = 0; index < lsDepositPercent.size(); index++) {
							if ("[100P3rc3nt]".equals(lsDepositPercent.get(index))) {
								hasDeposit100 = true;
								lsDepositPercent.remove(index);
								break;
							}
						}
						// The default deposit is the first remaining entry, if one remains.
						if (lsDepositPercent.size() > 0) {
							selectedDeposit = lsDepositPercent.get(0);
						}
						loadDeposit(lsDepositPercent);
					}
				}
			} else {
				llDepositContainer.setVisibility(View.GONE);
			}

			// Preselect the first active, in-stock variation once the tag views are laid out
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Takes the first variation that is in stock and whose status is not
					// "DEACTIVE". Only when none qualifies does it fall back to matching the
					// default selections.
					VariationModel m = null;
					for (int i = 0; i < productData.getLstVariations().size(); i++) {
						if (!productData.getLstVariations().get(i).isOutOfStock() && !"DEACTIVE".equals(productData.getLstVariations().get(i).getStatus())) {
							m = productData.getLstVariations().get(i);
							break;
						}
					}

					if (m == null) {
						selectedVariation = getSelectedVariation(isDepositChecked);
					} else {
						selectedVariation = m;
					}

					// Splits the chosen variation's original name alongside its label and writes
					// each part back into the matching selection field. For example, label
					// "Color|[d3p0s1t]" with name "Red|D1" sets variation 1 to Red, sets the
					// deposit to D1 and marks a deposit as selected.
					boolean hasSelectedDeposit = false;
					if (selectedVariation != null) {
						String[] arrLabel = selectedVariation.getLabel().split("\\|");
						String[] arrVariation = selectedVariation.getOrgName().split("\\|");
						if (arrVariation.length > 0) {
							if ("[d3p0s1t]".equals(arrLabel[0])) {
								if (!"[100P3rc3nt]".equals(arrVariation[0])) {
									hasSelectedDeposit = true;
									selectedDeposit = arrVariation[0];
								}
							} else {
								selectedStringVariation1 = arrVariation[0];
							}
						}

						if (arrVariation.length > 1) {
							if ("[d3p0s1t]".equals(arrLabel[1])) {
								if (!"[100P3rc3nt]".equals(arrVariation[1])) {
									hasSelectedDeposit = true;
									selectedDeposit = arrVariation[1];
								}
							} else {
								selectedStringVariation2 = arrVariation[1];
							}
						}

						// A third part is taken as a deposit value without checking its label.
						if (arrVariation.length > 2) {
							if (!"[100P3rc3nt]".equals(arrVariation[2])) {
								hasSelectedDeposit = true;
								selectedDeposit = arrVariation[2];
							}
						}
					}

					// An empty selection string highlights the first tag of its group. The deposit
					// tags are hidden here; onDepositClick shows them when the box is ticked.
					handleSingleSelect(htvVariation1List, selectedStringVariation1);
					handleSingleSelect(htvVariation2List, selectedStringVariation2);
					handleSingleSelect(htvDepositList, selectedDeposit);
					htvDepositList.setVisibility(GONE);
					updatePriceAndTitle(selectedVariation);

					if (listener != null) {
						listener.onSelectedVariation(selectedVariation);
					}

					// With no "[100P3rc3nt]" option and at least one deposit tag, onDepositClick
					// ticks the box and the box is then disabled. Otherwise the box is ticked only
					// if the preselected variation carried a deposit. Either call re-resolves the
					// variation from the current selections and notifies the listener a second
					// time.
					if (!hasDeposit100 && htvDepositList.getMyData().size() > 0) {
						isDepositChecked = false;
						onDepositClick();
						llCheckDeposit.setEnabled(false);
					} else if (hasSelectedDeposit) {
						isDepositChecked = false;
						onDepositClick();
					}
				}
			}, 100);
		} else {
			llVariation2Container.setVisibility(View.GONE);
			llVariation1Container.setVisibility(View.GONE);
			llDepositContainer.setVisibility(View.GONE);
			if (listener != null) {
				listener.onSelectedVariation(null);
			}
		}
	}

	/**
	 * Loads the first group's tags with no preselection. A tap highlights the tag, stores its
	 * text, re-resolves the variation with the current deposit state, notifies the listener, then
	 * refreshes price and title.
	 */
	private void loadVariation1(List<String> lstVariation) {
		htvVariation1List.setColorPrimaryFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.05f));
		htvVariation1List.setComposeMode(1);
		htvVariation1List.setData(lstVariation, new HashtagView.DataTransform<String>() {
			@Override
			public CharSequence prepare(String item) {
				if (item != null && item.length() > VARIATION_NAME_LENGTH_MAX) {
					return item.substring(0, VARIATION_NAME_LENGTH_MAX - 3) + "...";
				} else {
					return item;
				}
			}
		}, new HashtagView.DataSelector<String>() {
			@Override
			public boolean preselect(String item) {
				return false;
			}

			@Override
			public boolean preError(String item) {
				return false;
			}
		});
		htvVariation1List.setTypeface(FontHelper.getInstance().getTypeface("regular"));
		htvVariation1List.setItemTextColor(Color.parseColor("#4A4A4A"));
		// Deselection events do nothing; the choice for this group lives only in
		// selectedStringVariation1.
		htvVariation1List.addOnTagSelectListener((itemModel, selected) -> {
			if (selected) {
				handleSingleSelect(htvVariation1List, (String) itemModel);
				selectedStringVariation1 = (String) itemModel;
				selectedVariation = getSelectedVariation(isDepositChecked);
				if (listener != null) {
					listener.onSelectedVariation(selectedVariation);
				}
				updatePriceAndTitle(selectedVariation);
			}
		});
	}

	/**
	 * Same as loadVariation1 for the second group, writing selectedStringVariation2.
	 */
	private void loadVariation2(List<String> lstVariation) {
		htvVariation2List.setColorPrimaryFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.05f));
		htvVariation2List.setComposeMode(1);
		htvVariation2List.setData(lstVariation, new HashtagView.DataTransform<String>() {
			@Override
			public CharSequence prepare(String item) {
				if (item != null && item.length() > VARIATION_NAME_LENGTH_MAX) {
					return item.substring(0, VARIATION_NAME_LENGTH_MAX - 3) + "...";
				} else {
					return item;
				}
			}
		}, new HashtagView.DataSelector<String>() {
			@Override
			public boolean preselect(String item) {
				return false;
			}

			@Override
			public boolean preError(String item) {
				return false;
			}
		});
		htvVariation2List.setTypeface(FontHelper.getInstance().getTypeface("regular"));
		htvVariation2List.setItemTextColor(Color.parseColor("#4A4A4A"));
		htvVariation2List.addOnTagSelectListener((itemModel, selected) -> {
			if (selected) {
				handleSingleSelect(htvVariation2List, (String) itemModel);
				selectedStringVariation2 = (String) itemModel;
				selectedVariation = getSelectedVariation(isDepositChecked);
				if (listener != null) {
					listener.onSelectedVariation(selectedVariation);
				}
				updatePriceAndTitle(selectedVariation);
			}
		});
	}

	/**
	 * Same pattern for the deposit options. A tap updates selectedDeposit, but the lookup uses it
	 * only while isDepositChecked is true.
	 */
	private void loadDeposit(List<String> lsDepositPercent) {
		htvDepositList.setColorPrimaryFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.05f));
		htvDepositList.setComposeMode(1);
		htvDepositList.setData(lsDepositPercent, new HashtagView.DataTransform<String>() {
			@Override
			public CharSequence prepare(String item) {
				if (item != null && item.length() > VARIATION_NAME_LENGTH_MAX) {
					return item.substring(0, VARIATION_NAME_LENGTH_MAX - 3) + "...";
				} else {
					return item;
				}
			}
		}, new HashtagView.DataSelector<String>() {
			@Override
			public boolean preselect(String item) {
				return false;
			}

			@Override
			public boolean preError(String item) {
				return false;
			}
		});
		htvDepositList.setTypeface(FontHelper.getInstance().getTypeface("regular"));
		htvDepositList.setItemTextColor(Color.parseColor("#4A4A4A"));
		htvDepositList.addOnTagSelectListener((itemModel, selected) -> {
			if (selected) {
				handleSingleSelect(htvDepositList, (String) itemModel);
				selectedDeposit = (String) itemModel;
				selectedVariation = ItemDetail_TitleVariation.this.getSelectedVariation(isDepositChecked);
				if (listener != null) {
					listener.onSelectedVariation(selectedVariation);
				}
				updatePriceAndTitle(selectedVariation);
			}
		});
	}

	/**
	 * Keeps one highlighted tag per group by hand. The tag whose data equals the text gets the
	 * border drawable, stroked 1dp in the theme primary colour and filled with a reduced primary.
	 * Every other tag gets the plain variation background. With empty text, the first tag is
	 * marked selected.
	 */
	private void handleSingleSelect(HashtagView hashtagView, String data) {
		if (hashtagView.getMyData() != null && hashtagView.getMyData().size() > 0) {
			List<ItemData> myData = hashtagView.getMyData();
			if (StringUtils.isEmpty(data)) {
				myData.get(0).setSelected(true);
				hashtagView.redecorateItem(myData.get(0));
				myData.get(0).getView().setBackground(getResources().getDrawable(R.drawable.bg_border_link_preview));
				// The cast expects the border drawable to be a GradientDrawable, whose stroke and
				// fill are then recoloured.
				GradientDrawable bgDraw = (GradientDrawable) myData.get(0).getView().getBackground();
				bgDraw.setStroke(AppUtils.dpToPixel(1, getContext()), GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
				bgDraw.setColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.07f));
			} else {
				for (ItemData itemData : myData) {
					if (data.equals(itemData.getData())) {
						itemData.setSelected(true);
						itemData.getView().setSelected(true);
						itemData.getView().setBackground(getResources().getDrawable(R.drawable.bg_border_link_preview));
						GradientDrawable bgDraw = (GradientDrawable) itemData.getView().getBackground();
						bgDraw.setStroke(AppUtils.dpToPixel(1, getContext()), GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
						bgDraw.setColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.07f));
					} else {
						itemData.setSelected(false);
						itemData.getView().setSelected(false);
						itemData.getView().setBackground(getResources().getDrawable(R.drawable.bg_variations));
					}
					hashtagView.redecorateItem(itemData);
				}
			}
		}
	}

	/**
	 * Tests each variation in turn. It fills one slot per name in that variation's own label with
	 * the current choice for that group, joins the slots with '|' and compares the result with the
	 * variation's original name. For example, with Color=Red in slot 1 and Size=M in slot 2, label
	 * "Size|Color" gives "M|Red". The first variation that matches is returned, otherwise null.
	 */
	private VariationModel getSelectedVariation(boolean isDepositCheck) {
		if (productData != null && productData.getLstVariations() != null && productData.getLstVariations().size() > 0) {
			for (VariationModel m : productData.getLstVariations()) {
				String[] arrLable = null;
				if (!StringUtils.isEmpty(m.getLabel())) {
					arrLable = m.getLabel().split("\\|");
				} else {
					Object[] keys = productData.getGroupVariations().keySet().toArray();
					if (keys.length > 0) {
						arrLable = new String[keys.length];
						for (int i = 0; i < keys.length; i++) {
							if (keys[i] instanceof String) {
								arrLable[i] = (String) keys[i];
							}
						}
					}
				}
				// With no label and no grouped keys, the search returns null at once without
				// trying later variations.
				if (arrLable == null)
					return null;
				String[] arrSelectLabel = new String[arrLable.length];
				for (int i = 0; i < arrLable.length; i++) {
					// Names are compared after trimming, so " Color" in a label still maps to the
					// Color group.
					if (!StringUtils.isEmpty(variation1Label) && variation1Label.trim().equals(arrLable[i].trim())) {
						arrSelectLabel[i] = selectedStringVariation1;
					} else if (!StringUtils.isEmpty(variation2Label) && variation2Label.trim().equals(arrLable[i].trim())) {
						arrSelectLabel[i] = selectedStringVariation2;
					} else if ("[d3p0s1t]".equals(arrLable[i].trim())) {
						// The deposit slot holds selectedDeposit only while the box is ticked;
						// otherwise it holds "[100P3rc3nt]".
						if (isDepositCheck) {
							arrSelectLabel[i] = selectedDeposit;
						} else {
							arrSelectLabel[i] = "[100P3rc3nt]";
						}
					}
				}

				// While the joined string is still empty, the next slot replaces it instead of
				// being appended, so an empty first slot leaves no leading '|'.
				String selectedVariationStr = "";
				for (int i = 0; i < arrSelectLabel.length; i++) {
					if (StringUtils.isEmpty(selectedVariationStr)) {
						selectedVariationStr = arrSelectLabel[i];
					} else {
						selectedVariationStr += "|" + arrSelectLabel[i];
					}
				}

				if (!StringUtils.isEmpty(selectedVariationStr) && selectedVariationStr.equals(m.getOrgName())) {
					return m;
				}
			}
		}
		return null;
	}

	/**
	 * Shows the variation's new price with the product currency, its original price only when its
	 * discount is positive, and its version name as the title when it has one. With null, it falls
	 * back to the product's own new price, unit price and name.
	 */
	private void updatePriceAndTitle(VariationModel selectedVariation) {
		if (selectedVariation != null) {
			mTxtPrice.setText(BCNumberFormat.formatPrice(selectedVariation.getNewPrice()) + " " + productData.getCurrency());
			if (selectedVariation.getDiscount() <= 0) {
				txtOriginPrice.setText("");
			} else {
				txtOriginPrice.setText(BCNumberFormat.formatPrice(Double.valueOf(selectedVariation.getOrgPrice())) + " " + productData.getCurrency());
			}

			if (StringUtils.isEmpty(selectedVariation.getVersionName())) {
				mTxtTitle.setText(productData.getName());
			} else {
				mTxtTitle.setText(selectedVariation.getVersionName());
			}
		} else {
			if (productData != null) {
				mTxtPrice.setText(BCNumberFormat.formatPrice(Double.valueOf(productData.getNewPrice())) + " " + productData.getCurrency());
				if (productData.getDiscount() <= 0) {
					txtOriginPrice.setText("");
				} else {
					txtOriginPrice.setText(BCNumberFormat.formatPrice(Double.valueOf(productData.getUnitPrice())) + " " + productData.getCurrency());
				}
				mTxtTitle.setText(productData.getName());
			}
		}
	}

	/**
	 * Toggles the deposit box. Ticking shows the deposit tags, tints the check icon in the theme
	 * primary colour and resolves with selectedDeposit. Unticking hides the tags, restores the
	 * plain box icon and resolves with "[100P3rc3nt]". The delayed preselect task also calls it
	 * after setting isDepositChecked to false, so that call ticks the box.
	 */
	@OnClick(R.id.item_market_product_detail_desc_ll_check_deposit)
	void onDepositClick() {
		if (isDepositChecked) {
			isDepositChecked = false;
			htvDepositList.setVisibility(GONE);
			ivCheckDeposit.clearColorFilter();
			ivCheckDeposit.setImageResource(R.drawable.bg_white_border_black_corner_3dp);
			selectedVariation = getSelectedVariation(isDepositChecked);
		} else {
			isDepositChecked = true;
			htvDepositList.setVisibility(VISIBLE);
			ivCheckDeposit.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);
			ivCheckDeposit.setImageResource(R.mipmap.ic_selected_service_cart_item);
			selectedVariation = getSelectedVariation(isDepositChecked);
		}
		updatePriceAndTitle(selectedVariation);
		if (listener != null) {
			listener.onSelectedVariation(selectedVariation);
		}
	}

	/**
	 * The listener receives every resolved variation, including null when nothing matches.
	 */
	public void setListener(OnVariationListener listener) {
		this.listener = listener;
	}

	/**
	 * Applies the same 20-character truncation rule to a VariationModel's name.
	 */
	private HashtagView.DataTransform<VariationModel> mVariationModelDataTransform = new HashtagView.DataTransform<VariationModel>() {

		@Override
		public CharSequence prepare(VariationModel item) {
			String strVariationName = item.getName();
			if (strVariationName != null && strVariationName.length() > VARIATION_NAME_LENGTH_MAX) {
				strVariationName = strVariationName.substring(0, VARIATION_NAME_LENGTH_MAX - 3) + "...";
			}
			return strVariationName;
		}

	};

	/**
	 * Called on each change of the resolved variation. The argument is null when the product has
	 * no variations or the selections match none.
	 */
	public interface OnVariationListener {
		void onSelectedVariation(VariationModel variation);
	}
}
