/*
 * Connects Gson to Retrofit: each time Retrofit asks for a converter, the shared Gson supplies a
 * type adapter for the full declared type, and that adapter goes to the response or request
 * converter. Annotations are never consulted, so a converter is returned for any type asked. A
 * request value is written by its adapter through a UTF-8 writer into an okio Buffer, and the
 * finished bytes become the body. The only state is the Gson given at creation, which both
 * converters use.
 */
package com.rennevia.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converters for Retrofit. Responses go through MyGsonResponseBodyConverter, which falls
 * back to a ResultList when the typed parse fails; request bodies are written as UTF-8 JSON.
 */
public final class MyGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    /**
     * Uses a default Gson instance.
     */
    public static MyGsonConverterFactory create() {
        // Each call builds its own Gson with default settings.
        return create(new Gson());
    }

    public static MyGsonConverterFactory create(Gson gson) {
        // A null Gson is rejected here rather than failing later, when Retrofit first asks for a
        // converter.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new MyGsonConverterFactory(gson);
    }

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // TypeToken.get keeps generic arguments, so a type such as List<Foo> gets an adapter for
        // Foo elements, not for raw maps.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new MyGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    /**
     * Serialises the value with its type adapter into an "application/json; charset=UTF-8" body.
     */
    static final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            // The writer turns the JSON characters into UTF-8 bytes, matching the charset declared
            // in MEDIA_TYPE.
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter also closes and flushes the OutputStreamWriter, which holds
            // characters back; without it the buffer could lack the end of the JSON.
            jsonWriter.close();
            // readByteString drains the buffer into an immutable byte string, so the body can be
            // written more than once.
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }
}
