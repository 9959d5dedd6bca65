package com.renrato.gosell.rest.services;

import com.renrato.gosell.ui.modules.tabs.home.model.Receiver;

import java.util.List;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GeneralService {

    /** Body {"deviceToken": "ANDROID_<token>", "senderId": <shop id>}; answers the user's receivers. */
    @POST("messageservices/api/devices/register/{userId}")
    Single<Response<List<Receiver>>> registerDeviceToken(@Path("userId") long userId, @Body RequestBody body);
}
