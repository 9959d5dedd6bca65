/*
 * Turns a destination type and a payload string into a started screen. The screen may be a web
 * view or custom page inside the general fragment container, a collection list, an item or service
 * detail, or a booking detail. Callers first fetch the shared instance with getInstance, which
 * stores the screen to start from. They then call clickWithDestination or
 * openProductOrServiceDetail, which dispatch to one private opener and drop the stored caller
 * afterwards. Each opener builds its intent from the stored activity when there is one, else from
 * the plain context, and does nothing when neither is set.
 */
package com.renrato.gosell.theme;

import android.content.Context;
import android.content.Intent;

import com.renrato.gosell.ui.general.activity.GeneralFragmentContainerActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.booking.service_detail.ServiceDetailActivity;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_detail.ServiceBookingHistoryDetailActivity;
import com.renrato.gosell.ui.modules.product.MenuCollectionProductActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

/**
 * Opens the screen for a destination type and its payload string. It keeps one shared instance
 * that holds the caller to start screens from until its click has run.
 */
public class GoSellActionRedirectCenter {

    /**
     * These strings are the values clickWithDestination matches on; any other destination opens
     * nothing.
     */
    public static final String DESTINATION_PAGE = "PAGE";
    public static final String DESTINATION_COLLECTION = "COLLECTION";
    public static final String DESTINATION_PRODUCT = "PRODUCT";
    public static final String DESTINATION_SERVICE = "SERVICE";
    public static final String DESTINATION_URL = "URL";
    public static final String DESTINATION_BOOKING = "BOOKING";

    /**
     * The activity to start screens from. When set, it is used before the plain context and gives
     * the animated transition.
     */
    private BaseActivity mBaseActivity;
    private Context context;

    /**
     * Because this is static, the stored activity or context stays referenced from getInstance
     * until the next click clears it.
     */
    private static GoSellActionRedirectCenter instance;

    /**
     * Sets only the activity and leaves any plain context stored earlier in place. The openers
     * still pick the activity first.
     */
    public static GoSellActionRedirectCenter getInstance(BaseActivity mBaseActivity) {

        if (instance == null) {
            instance = new GoSellActionRedirectCenter();
        }

        instance.mBaseActivity = mBaseActivity;

        return instance;
    }

    /**
     * A BaseActivity is stored as the activity, and any other context as the plain context in
     * place of any activity stored before. Every open method prefers the activity. Both are
     * cleared once a click has run, so a screen that has since closed is neither kept nor used.
     */
    public static GoSellActionRedirectCenter getInstance(Context context) {

        if (instance == null) {
            instance = new GoSellActionRedirectCenter();
        }

        if (context instanceof BaseActivity) {
            instance.mBaseActivity = (BaseActivity) context;
        }else {
            instance.mBaseActivity = null;
            instance.context = context;
        }

        return instance;
    }

    /**
     * pDestination must not be null, since a switch on a null string throws. An empty payload
     * returns before the stored caller is cleared. Numeric destinations parse the payload with
     * Long.valueOf, so "PRODUCT" with "42" opens item 42, while "abc" throws
     * NumberFormatException, which is logged and opens nothing. Page and URL payloads pass through
     * as text.
     */
    public void clickWithDestination(String screenTitle, String pDestination, String dataPA) {
        if (StringUtils.isEmpty(dataPA)) return;
        switch (pDestination) {
            case DESTINATION_PAGE:
                openPage(screenTitle, dataPA);
                break;
            case DESTINATION_COLLECTION:
                try {
                    openProductsActivityWithoutMenuCollection(screenTitle, Long.valueOf(dataPA));
                } catch (Exception ex) {
                    LogUtils.e(ex.toString());
                }
                break;
            case DESTINATION_PRODUCT:
                try {
                    openProductDetail(Long.valueOf(dataPA));
                } catch (Exception ex) {
                    LogUtils.e(ex.toString());
                }
                break;
            case DESTINATION_SERVICE:
                try {
                    openServiceDetail(Long.valueOf(dataPA));
                } catch (Exception ex) {
                    LogUtils.e(ex.toString());
                }
                break;
            case DESTINATION_URL:
                openWebPage(screenTitle, dataPA);
                break;
            case DESTINATION_BOOKING:
                try {
                    openBookingDetail(Long.valueOf(dataPA));
                } catch (Exception ex) {
                    LogUtils.e(ex.toString());
                }
                break;
        }
        // Cleared after matched and unmatched destinations alike, so the next click must go
        // through getInstance again to have a screen to start from.
        mBaseActivity = null;
        context = null;
    }

    /**
     * Items typed "SERVICE" open the service detail. Any other type, null included, opens the
     * product detail. Both are titled with the item's name.
     */
    public void openProductOrServiceDetail(GSProductModel product) {
        if (product == null) return;
        String itemType = product.getItemType();
        if ("SERVICE".equals(itemType)) {
            clickWithDestination(product.getName(), DESTINATION_SERVICE, String.valueOf(product.getId()));
        } else {
            clickWithDestination(product.getName(), DESTINATION_PRODUCT, String.valueOf(product.getId()));
        }
    }

    private void openWebPage(String screenTitle, String url) {
        if (url != null && url.length() > 0) {
            if (mBaseActivity == null && context == null) return;

            Intent intent;
            if (mBaseActivity != null) {
                intent = new Intent(mBaseActivity, GeneralFragmentContainerActivity.class);
            } else {
                intent = new Intent(context, GeneralFragmentContainerActivity.class);
            }
            intent.putExtra("data_pa", url);
            intent.putExtra("data_pa_title", screenTitle);
            // 10 opens the web view screen
            intent.putExtra("action_when_open", 10);
            if (mBaseActivity != null) {
                mBaseActivity.openOtherActivityWithAnimation(intent);
            } else {
                // On Android, starting an activity from a context that is not an activity needs
                // FLAG_ACTIVITY_NEW_TASK, and this branch has no activity to animate with.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }

    /**
     * Follows the same steps as openWebPage. Only the action code differs, and the page id travels
     * in the same data_pa extra that the URL uses.
     */
    private void openPage(String screenTitle, String pageId) {
        if (pageId != null && pageId.length() > 0) {
            if (mBaseActivity == null && context == null) return;

            Intent intent;
            if (mBaseActivity != null) {
                intent = new Intent(mBaseActivity, GeneralFragmentContainerActivity.class);
            } else {
                intent = new Intent(context, GeneralFragmentContainerActivity.class);
            }
            intent.putExtra("data_pa", pageId);
            intent.putExtra("data_pa_title", screenTitle);
            // 11 opens the custom page screen
            intent.putExtra("action_when_open", 11);
            if (mBaseActivity != null) {
                mBaseActivity.openOtherActivityWithAnimation(intent);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * The "From" extra is added only when an activity is stored; a start from a plain context
     * omits it.
     */
    private void openProductDetail(long productId) {
        if (mBaseActivity == null && context == null) return;
        Intent intent;
        if (mBaseActivity != null) {
            intent = new Intent(mBaseActivity, ItemDetailsActivity.class);
            // Class.toString yields the name with a "class " prefix, such as "class
            // ...HomeActivity".
            intent.putExtra("From", mBaseActivity.getClass().toString());

        } else {
            intent = new Intent(context, ItemDetailsActivity.class);
        }

        intent.putExtra("Detail_ItemId", productId);

        if (mBaseActivity != null) {
            mBaseActivity.openOtherActivityWithAnimation(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same extras as openProductDetail, including the item id under Detail_ItemId, but
     * targets the service detail screen.
     */
    private void openServiceDetail(long productId) {
        if (mBaseActivity == null && context == null) return;
        Intent intent;
        if (mBaseActivity != null) {
            intent = new Intent(mBaseActivity, ServiceDetailActivity.class);
            intent.putExtra("From", mBaseActivity.getClass().toString());

        } else {
            intent = new Intent(context, ServiceDetailActivity.class);
        }
        intent.putExtra("Detail_ItemId", productId);

        if (mBaseActivity != null) {
            mBaseActivity.openOtherActivityWithAnimation(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Builds a CollapsibleMenuItem on the spot from the collection id and screen title. It passes
     * the item as SELECTED_MENU with HideFilterMenu set to true, so the list screen receives its
     * collection and title directly.
     */
    private void openProductsActivityWithoutMenuCollection(String screenTitle, long collectionId) {
        if (mBaseActivity == null && context == null) return;
        Intent intent;
        if (mBaseActivity != null) {
            intent = new Intent(mBaseActivity, MenuCollectionProductActivity.class);
        } else {
            intent = new Intent(context, MenuCollectionProductActivity.class);
        }

        CollapsibleMenuItem collapsibleMenuItem = new CollapsibleMenuItem();
        collapsibleMenuItem.setCollectionId(collectionId);
        collapsibleMenuItem.setName(screenTitle);

        intent.putExtra("HideFilterMenu", true);
        intent.putExtra("SELECTED_MENU", collapsibleMenuItem);

        if (mBaseActivity != null) {
            mBaseActivity.openOtherActivityWithAnimation(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * bookingId goes under BOOKING_ID as a long, so the receiving screen has to read it back as a
     * long extra.
     */
    private void openBookingDetail(long bookingId) {
        if (mBaseActivity == null && context == null) return;
        Intent intent;
        if (mBaseActivity != null) {
            intent = new Intent(mBaseActivity, ServiceBookingHistoryDetailActivity.class);
        } else {
            intent = new Intent(context, ServiceBookingHistoryDetailActivity.class);
        }

        intent.putExtra("BOOKING_ID", bookingId);
        if (mBaseActivity != null) {
            mBaseActivity.openOtherActivityWithAnimation(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

}
