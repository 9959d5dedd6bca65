package com.renrato.gosell.ui.general.cache;

public class GoSellCacheHelper {
    private static final PreferenceCache GOSELL_CACHE = new PreferenceCache("gosell_cache");
    private static final PreferenceCache SOCIAL_CACHE = new PreferenceCache("gosell_social_cache");

    /** App flags, e.g. "IS_WHOLE_SALE", "ALREADY_OPEN_GUEST_CHECKOUT_DIALOG". */
    public static PreferenceCache getGoSellCache() {
        return GOSELL_CACHE;
    }

    /** The signed-in user and push-command state. */
    public static PreferenceCache getSocialCache() {
        return SOCIAL_CACHE;
    }
}
