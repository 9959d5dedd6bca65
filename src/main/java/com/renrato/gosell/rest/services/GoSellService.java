/*
 * Declares the Retrofit HTTP endpoints for bookings, orders, product and service carts, coupons,
 * items, collections, menus, store configuration, memberships, notifications and themes. Every
 * method returns Single<Response<T>>, so the call runs when the Single is subscribed and emits the
 * whole Response even for non-2xx codes. Callers therefore check isSuccessful and the body
 * themselves, and only transport or conversion failures arrive as errors. Paths that start with a
 * slash resolve from the host root, while paths without one are appended to the base URL path.
 * @Path values fill the braces and @Query values are added to any query string already written in
 * the annotation.
 */
package com.renrato.gosell.rest.services;

import com.google.gson.JsonObject;
import com.renrato.gosell.ui.general.model.PageContentModel;
import com.renrato.gosell.ui.general.model.TermModel;
import com.renrato.gosell.ui.modules.barcode.model.CustomerProfileModel;
import com.renrato.gosell.ui.modules.booking.model.EditServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.booking.model.RequestServiceConfirmPayment;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCheckoutRequestModel;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCompleteResponseModel;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingListModel;
import com.renrato.gosell.ui.modules.messenger.model.MembershipInformation;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.UpdateDeliveryInfoResponseModel;
import com.renrato.gosell.ui.modules.tabs.home.model.BannerFlatModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.model.CollectionDetail;
import com.renrato.gosell.ui.modules.tabs.home.model.GATrackingCodeModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSHomeFeaturedLevel1Category;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductCollectionModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GsProductWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.MenuModel;
import com.renrato.gosell.ui.modules.tabs.home.model.Order;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderDetailModel;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;
import com.renrato.gosell.ui.modules.tabs.home.model.SellerMenuModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholeSaleUser;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;
import com.renrato.gosell.ui.modules.tabs.home.model.notification.ItemNotificationModel;

import io.reactivex.Single;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GoSellService {

    /**
     * The leading slash makes this path start at the host root, while the confirm calls below are
     * relative. They hit the same server path only when the base URL has no path of its own.
     */
    @POST("/orderservices2/api/bc-orders/booking")
    Single<Response<UpdateDeliveryInfoResponseModel>> makeServiceBooking(@Body ServiceBookingRequestModel requestModel);

    @POST("orderservices2/api/bc-orders/confirm-online/booking")
    Single<Response<ConfirmOnlineResponse>> serviceBookingConfirmOnline(@Body RequestServiceConfirmPayment requestModel);

    /**
     * The group id is sent as a path segment, and the GET carries no body.
     */
    @GET("orderservices2/api/bc-orders/confirm-online/{bcOrderGroupId}/finish")
    Single<Response<ServiceBookingCompleteResponseModel>> finishServiceBookingConfirmOnline(@Path("bcOrderGroupId") long bcOrderGroupId);

    /**
     * Takes the same body type as the online confirm. Only the payment-method segment of the path
     * differs between the three confirm calls.
     */
    @POST("orderservices2/api/bc-orders/confirm-cash/booking")
    Single<Response<ServiceBookingCompleteResponseModel>> serviceBookingConfirmPaymentCash(@Body RequestServiceConfirmPayment requestModel);

    @POST("orderservices2/api/bc-orders/confirm-bank-transfer/booking")
    Single<Response<ServiceBookingCompleteResponseModel>> serviceBookingConfirmPaymentBankTransfer(@Body RequestServiceConfirmPayment requestModel);

    /**
     * Has the same path shape as cancelOrder below, but it is relative and read as a String. The
     * declared type decides which converter parses the body.
     */
    @POST("orderservices2/api/bc-orders/{bookingId}/cancel")
    Single<Response<String>> cancelServiceBooking(@Path("bookingId") long bookingId);

    /**
     * Cancels a whole order group through the groups segment rather than a single order id.
     */
    @POST("orderservices2/api/bc-orders/groups/{bcOrderGroupId}/cancel")
    Single<Response<String>> cancelCheckoutSession(@Path("bcOrderGroupId") long bcOrderGroupId);

    @POST("/orderservices2/api/bc-orders/{id}/cancel")
    Single<Response<OrderDetailModel>> cancelOrder(@Path("id") long bcOrderGroupId);

    @GET("/orderservices2/api/my/upcoming-bookings/{storeId}")
    Single<Response<List<ServiceBookingListModel>>> getUpcomingBooking(@Path("storeId") long storeId);

    /**
     * Paged list: size and page are appended as query parameters. For example, size 10 and page 2
     * give ?size=10&page=2.
     */
    @GET("orderservices2/api/my/storefront-booking/{storeId}")
    Single<Response<List<ServiceBookingListModel>>> getServiceBookingList(@Path("storeId") long storeId, @Query("size") int size, @Query("page") int page);

    @GET("/orderservices2/api/my/bc-orders/{bookingId}/booking-details-full")
    Single<Response<Order>> getServiceBookingDetail(@Path("bookingId") long bookingId);

    /**
     * lstProduct is sent as a single long query value. For example, 42 gives ?lstProduct=42.
     */
    @GET("orderservices2/api/check-product-wholesale/{storeId}/{userId}")
    Single<Response<List<GsProductWholeSale>>> getProductWholesale(@Path("storeId") long storeId, @Path("userId") long userId, @Query("lstProduct") long lstProduct);

    @GET("orderservices2/api/check-service-wholesale/{storeId}/{userId}")
    Single<Response<List<GsProductWholeSale>>> getServiceWholesale(@Path("storeId") long storeId, @Path("userId") long userId, @Query("lstProduct") long lstProduct);

    /**
     * Both ids are path segments, in the order storeId then userId.
     */
    @GET("orderservices2/api/check-user-has-wholesale/{storeId}/{userId}")
    Single<Response<WholeSaleUser>> checkUserHasWholeSale(@Path("storeId") long storeId, @Path("userId") long userId);

    //product wholesale
    @POST("orderservices2/api/shop-carts/wholesale-of-cart/{storeId}")
    Single<Response<List<WholesaleItem>>> checkWholesaleDiscount(@Path("storeId") long storeId, @Body GetProductWholeSaleRequestModel requestModel);

    //service wholesale
    @POST("orderservices2/api/shop-carts-booking/wholesale-of-cart/{storeId}")
    Single<Response<List<WholesaleItem>>> checkServiceWholesale(@Path("storeId") long storeId, @Body GetProductWholeSaleRequestModel requestModel);

    /**
     * Uses the booking cart path, while the product cart uses shop-carts. Each cart kind has its
     * own set of endpoints below.
     */
    @POST("/orderservices2/api/shop-carts-booking/add-to-cart")
    Single<Response<MyShoppingCartModel>> addServiceToCart(@Body ServiceBookingRequestModel requestModel);

    /**
     * The body is {"itemId", "modelId" (left out for an item without variations), "quantity"}.
     */
    @POST("/orderservices2/api/shop-carts/add-to-cart")
    Single<Response<ShoppingCartInfoModel>> addProductToCart(@Body JsonObject item);

    /**
     * Returns the full booking cart, while getMyBookingShoppingCartInfo below returns only the
     * info model for the same store.
     */
    @GET("orderservices2/api/shop-carts-booking/my-shop-cart-by-store/{storeId}")
    Single<Response<MyShoppingCartModel>> getServiceShoppingCart(@Path("storeId") long storeId);

    @GET("/orderservices2/api/shop-carts-booking/my-shop-cart-info-by-store/{storeId}")
    Single<Response<ShoppingCartInfoModel>> getMyBookingShoppingCartInfo(@Path("storeId") long storeId);

    /**
     * Edits an existing booking cart line through the plain edit path. The switch variant below
     * takes a different request model.
     */
    @POST("orderservices2/api/shop-carts-booking/edit-shop-cart")
    Single<Response<MyShoppingCartModel>> editServiceBookingCartItemWithOnlyChangeQuantity(@Body ServiceBookingRequestModel requestModel);

    @POST("orderservices2/api/shop-carts-booking/edit-shop-cart/switch")
    Single<Response<MyShoppingCartModel>> editServiceBookingCartItem(@Body EditServiceBookingRequestModel resourceRequestModel);

    /**
     * Both ids go into the path, and the DELETE sends no body while still returning the updated
     * cart.
     */
    @DELETE("orderservices2/api/shop-carts-booking/{storeId}/{cartItemId}")
    Single<Response<MyShoppingCartModel>> deleteServiceBookingCartItem(@Path("storeId") long storeId, @Path("cartItemId") long cartItemId);

    /**
     * Checks coupons against the booking cart. checkCouponCode further down does the same for the
     * product cart, under shop-carts.
     */
    @POST("orderservices2/api/shop-carts-booking/coupon/check/gosell")
    Single<Response<CheckCouponResponseModel>> checkServiceCouponCode(@Body CheckCouponVM coupon);

    @POST("orderservices2/api/bc-orders/booking/coupon")
    Single<Response<CheckoutResponseModel>> checkoutServiceBookingWithCoupon(@Body ServiceBookingCheckoutRequestModel requestModel);

    /**
     * pageId is a String path value, so Retrofit percent-encodes it, including any slash.
     */
    @GET("itemservice/api/pages/detail/{sellerId}/{pageId}")
    Single<Response<PageContentModel>> getPageIdContentHTML(@Path("sellerId") long sellerId, @Path("pageId") String pageId);

    /**
     * The page URL travels as an encoded query value, so characters such as / and ? in it do not
     * break the request path.
     */
    @GET("itemservice/api/pages/detail_by_url/{sellerId}")
    Single<Response<PageContentModel>> getPageUrlContentHTML(@Path("sellerId") long sellerId, @Query("url") String url);

    /**
     * Page, size and sort are fixed in the annotation, so this always asks for the first eight
     * items, newest first.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/items/{itemId}/similar-collection?page=0&size=8&sort=createdDate,DESC")
    Single<Response<List<GSProductModel>>> getSimilarItems(@Path("storeId") long storeId, @Path("itemId") long itemId);

    /**
     * Same as getSimilarItems with itemType=SERVICE added to the fixed query.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/items/{itemId}/similar-collection?page=0&size=8&sort=createdDate,DESC&itemType=SERVICE")
    Single<Response<List<GSProductModel>>> getSimilarServiceItems(@Path("storeId") long storeId, @Path("itemId") long itemId);

    /**
     * The caller picks the sort string. A null sort leaves the parameter out, because Retrofit
     * skips null query values.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/items/{itemId}/same-store")
    Single<Response<List<GSProductModel>>> getSameStoreItems(@Path("storeId") long storeId, @Path("itemId") long itemId, @Query("sort") String sort);

    /**
     * All three values are query parameters, and any that is null is left out.
     */
    @GET("/itemservice/api/banners/item-detail")
    Single<Response<BannerFlatModel>> getBannerInDetail(@Query("sectionPosition") String sectionPosition, @Query("platform") String platform, @Query("currency") String currency);

    /**
     * A null status drops the status filter from the URL, while page and size are always sent.
     */
    @GET("/orderservices2/api/my/storefront-orders/{storeId}")
    Single<Response<List<OrderHistoryModel>>> filterOrderList(@Path("storeId") long storeId, @Query("status") String status, @Query("page") int page, @Query("size") int size);

    /**
     * Checkout takes the edited cart items in the body, and coupon handling is part of this same
     * call.
     */
    @POST("/orderservices2/api/bc-orders/checkout/gosell/coupon")
    Single<Response<CheckoutResponseModel>> checkoutWithCouponCode(@Body EditShoppingCartItemsModel editShoppingCartItemsModel);

    /**
     * The path id names an existing order; the response is a new OrderModel.
     */
    @POST("/orderservices2/api/bc-orders/{orderId}/reorder")
    Single<Response<OrderModel>> createOrder(@Path("orderId") long orderId);

    /**
     * Creates an order from a single product id in the path, without a request body.
     */
    @POST("/orderservices2/api/bc-orders/product/{productId}")
    Single<Response<OrderModel>> createProductOrder(@Path("productId") long productId);

    @GET("/orderservices2/api/my/bc-orders/{id}/details")
    Single<Response<OrderDetailModel>> getMyOrder(@Path("id") long bcOrderGroupId);

    @POST("/orderservices2/api/shop-carts/coupon/check/gosell")
    Single<Response<CheckCouponResponseModel>> checkCouponCode(@Body CheckCouponVM checkCouponVM);

    /**
     * The product-cart counterpart of getMyBookingShoppingCartInfo, under shop-carts instead of
     * shop-carts-booking.
     */
    @GET("/orderservices2/api/shop-carts/my-shop-cart-info-by-store/{storeId}")
    Single<Response<ShoppingCartInfoModel>> getMyProductShoppingCartInfo(@Path("storeId") long storeId);

    @GET("/orderservices2/api/shop-carts/my-shop-cart-by-store/{storeId}")
    Single<Response<MyShoppingCartModel>> getMyShopCart(@Path("storeId") long storeId);

    @POST("/orderservices2/api/shop-carts/edit-shop-cart")
    Single<Response<MyShoppingCartModel>> editShoppingCartItem(@Body EditShoppingCartItemModel shoppingCartItem);

    /**
     * The DELETE path takes the store id first and then the order item id.
     */
    @DELETE("/orderservices2/api/shop-carts/{storeId}/{orderItemId}")
    Single<Response<MyShoppingCartModel>> deleteShoppingCartItem(@Path("storeId") long storeId, @Path("orderItemId") long orderItemId);

    /**
     * The query key is bundle_id, filled from the parameter named bundle.
     */
    @GET("/beehiveservices/api/mobile-config")
    Single<Response<GSMobileThemeConfigModel>> getMobileThemeConfigs(@Query("bundle_id") String bundle);

    /**
     * Has no leading slash and no service prefix, so it resolves directly under the base URL path.
     */
    @GET("api/chat-configs/store/{storeId}")
    Single<Response<ChatPageModel>> getChatPage(@Path("storeId") long storeId);

    @GET("storeservice/api/stores/store-ga-code/{storeId}")
    Single<Response<GATrackingCodeModel>> getGATrackingId(@Path("storeId") long storeId);

    @GET("/storeservice/api/shop-infos/stores/{storeId}/clientTypes/MOBILE")
    Single<Response<GSStoreInfoModel>> getStoreInfo(@Path("storeId") long storeId);

    /**
     * The last path segment is a fixed literal after the store and user ids.
     */
    @GET("beehiveservices/api/customer-profiles/{storeId}/{userId}/GOSELL")
    Single<Response<CustomerProfileModel>> getCustomerProfile(@Path("storeId") long storeId, @Path("userId") long userId);

    /**
     * Both ids are query parameters, for example ?sellerId=5&customerId=9.
     */
    @GET("beehiveservices/api/memberships/level")
    Single<Response<MembershipInformation>> getMembershipLevel(@Query("sellerId") long sellerId, @Query("customerId") long customerId);

    /**
     * Paged and sorted by the caller, and returns a list where getMembershipLevel returns a single
     * level.
     */
    @GET("/beehiveservices/api/memberships")
    Single<Response<List<MembershipInformation>>> getMembershipInformation(@Query("sellerId") long sellerId, @Query("page") int page, @Query("size") int size, @Query("sort") String sort);

    /**
     * The query string is written already percent-encoded in the annotation and is sent as
     * written.
     */
    @GET("/catalogservices/api/terms/tree/store-ids/{storeId}?taxonomy=product-catalog&metadata=productCatalogType%3APRODUCT")
    Single<Response<List<TermModel>>> getSearchCategoryFilter(@Path("storeId") long storeId);

    @GET("/itemservice/api/store/{storeId}/categories-second-level/items")
    Single<Response<List<GSHomeFeaturedLevel1Category>>> getHomeFeaturedCategories(@Path("storeId") long storeId);

    @GET("/itemservice/api/store/storefront/{storeId}/items")
    Single<Response<List<GSProductModel>>> getItemsInsideMenuAll(@Path("storeId") long storeId, @Query("sort") String shortType, @Query("page") int page, @Query("size") int size);

    /**
     * isPromotion=true is fixed. collectionId is a boxed Long, so passing null omits it and leaves
     * only the promotion filter.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/items?isPromotion=true")
    Single<Response<List<GSProductModel>>> getHomePromotionItems(@Path("storeId") long storeId,
                                                                 @Query("collectionId") Long collectionId, @Query("sort") String shortType, @Query("page") int page, @Query("size") int size);

    /**
     * isMobile is sent as true or false in the query.
     */
    @GET("/itemservice/api/beehive-items/{itemId}")
    Single<Response<GSProductModel>> getItemDetails(@Path("itemId") long itemId, @Query("isMobile") boolean isMobile);

    /**
     * The parameter is named sellerId but is bound to {storeId}, while collectionId is an optional
     * Long query value.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/products_services")
    Single<Response<List<GSProductModel>>> getItemsInsideCollection(@Path("storeId") long sellerId, @Query("collectionId") Long collectionId,
                                                                    @Query("sort") String shortType,
                                                                    @Query("page") int page, @Query("size") int size);
    @GET("/itemservice/api/collections/{collectionId}")
    Single<Response<CollectionDetail>> getCollectionDetail(@Path("collectionId") long collectionId);

    /**
     * The query key is sellerId, filled from the parameter named storeId.
     */
    @GET("/itemservice/api/menus")
    Single<Response<List<SellerMenuModel>>> getSellerMenus(@Query("sellerId") long storeId);

    /**
     * type=ALL is fixed in the path, and sellerId is appended after it.
     */
    @GET("/itemservice/api/menus/{menuId}/menu-items?type=ALL")
    Single<Response<List<CollapsibleMenuItem>>> getCollapsibleMenuItems(@Path("menuId") long menuId, @Query("sellerId") long sellerId);

    /**
     * itemPerPage fills the size query key and productId fills {itemId}.
     */
    @GET("itemservice/api/item-reviews/item/{itemId}")
    Single<Response<List<ProductReviewModel>>> getAllReviews(@Path("itemId") long productId, @Query("page") int page, @Query("size") int itemPerPage, @Query("sort") String sort);

    /**
     * size=20 is fixed. The raw RequestBody leaves the content type and payload to the caller, and
     * page is appended after size.
     */
    @POST("/itemservice/api/product/searchbystore?size=20")
    Single<Response<List<GSProductModel>>> searchPAD(@Query("storeId") long storeId,
                                                     @Query("page") int page,
                                                     @Body RequestBody requestBody);

    /**
     * Same shape as searchPAD but on the products-services search path, so both item kinds are
     * searched.
     */
    @POST("/itemservice/api/products-services/search-by-store?size=20")
    Single<Response<List<GSProductModel>>> searchPSAD(@Query("storeId") long storeId,
                                                     @Query("page") int page,
                                                     @Body RequestBody requestBody);

    /**
     * The menu, page and sort limits are fixed in the annotation, and only sellerId is added.
     */
    @GET("/itemservice/api/menus/{menuId}/menu-items/collections?menu_size=5&size=4&sort=lastModifiedDate,desc")
    Single<Response<List<MenuModel>>> getAllStoreMenus(@Path("menuId") long menuId, @Query("sellerId") long sellerId);

    /**
     * Always asks for the first page of six items, and only the sort varies.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/items?size=6&page=0")
    Single<Response<List<GSProductModel>>> getTopNewProducts(@Path("storeId") long storeId, @Query("sort") String shortType);

    @GET("/itemservice/api/collections/products/{productId}")
    Single<Response<List<GSProductCollectionModel>>> getProductCollectionName(@Path("productId") long id);

    /**
     * The notification id is a String path segment and is percent-encoded by Retrofit.
     */
    @PUT("/messageservices/api/messages/user/mark-as-read/{id}")
    Single<Response<String>> markOneAsRead(@Path("id") String notificationId);

    /**
     * Takes no arguments and returns the notification list in one response.
     */
    @GET("/messageservices/api/messages/user")
    Single<Response<List<ItemNotificationModel>>> getMyNotifications();

    /**
     * The review model is serialized as the request body, and the saved review is read back into
     * the same type.
     */
    @POST("itemservice/api/item-reviews")
    Single<Response<ProductReviewModel>> submitReview(@Body ProductReviewModel reviewModel);

    /**
     * platform=APP is fixed, and the active theme value is read as a String.
     */
    @GET("/themeservices/api/store/{sellerId}/themes/active/value?platform=APP")
    Single<Response<String>> requestTheme(@Path("sellerId") long storeId);

}
