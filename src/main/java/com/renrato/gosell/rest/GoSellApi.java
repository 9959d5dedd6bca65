package com.renrato.gosell.rest;

import com.renrato.gosell.rest.services.GeneralService;
import com.renrato.gosell.rest.services.GoSellService;
import com.renrato.gosell.rest.services.SocialService;

/** Each access builds the service again, so it always rides on the client for the current token. */
public class GoSellApi {

    public static GoSellService getGoSellService() {
        return ServiceGenerator.createService(GoSellService.class);
    }

    public static SocialService getSocialService() {
        return ServiceGenerator.createService(SocialService.class);
    }

    public static GeneralService getGeneralService() {
        return ServiceGenerator.createService(GeneralService.class);
    }
}
