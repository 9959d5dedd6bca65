package com.renrato.gosell.rest.services;

import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Account calls. The refresh path must contain "/api/authenticate/refresh" (TokenAuthenticator tells it apart by that). */
public interface SocialService {

    /** Body {"refreshToken": ..., "forceGosellStore": false}; answers the user with new access and refresh tokens. */
    @POST("socialservices/api/authenticate/refresh")
    Call<GoSellUser> refreshToken(@Body RequestBody body);
}
