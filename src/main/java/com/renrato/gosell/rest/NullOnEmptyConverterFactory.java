package com.renrato.gosell.rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** An empty response body becomes null; any other body goes to the next converter (scalars, then Gson). */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return body -> {
            // Chunked answers report no length, so the body is read to see whether it is empty.
            byte[] bytes = body.bytes();
            return bytes.length == 0 ? null : delegate.convert(ResponseBody.create(body.contentType(), bytes));
        };
    }
}
