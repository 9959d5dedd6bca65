package com.renrato.gosell.ui.modules.booking.service_detail;

import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;

/** A service's details: the item details screen, opened with the service's "Detail_ItemId". */
public class ServiceDetailActivity extends ItemDetailsActivity {
}
