package com.renrato.gosell.rest.response;

import org.json.JSONObject;

import retrofit2.Response;

/** A refused REST call: its HTTP code and the server's message. */
public class RestError {
    private final int code;
    private final String message;

    public RestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** From a non-2xx response whose body is JSON with a "message" (or "title"); else the HTTP reason. */
    public static RestError from(Response<?> response) {
        String message = response.message();
        try {
            JSONObject body = new JSONObject(response.errorBody().string());
            message = body.optString("message", body.optString("title", message));
        } catch (Exception ignored) {
        }
        return new RestError(response.code(), message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
