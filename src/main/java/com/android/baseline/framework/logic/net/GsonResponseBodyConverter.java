/*
 * Reads the whole response body into one string and parses it with the supplied TypeAdapter; the
 * finally block closes the body whether parsing succeeds or throws.
 */
package com.android.baseline.framework.logic.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String jsonString = value.string();
            return adapter.fromJson(jsonString);
        } finally {
            value.close();
        }
    }
}
