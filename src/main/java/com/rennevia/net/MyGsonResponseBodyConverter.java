/*
 * Retrofit response converter that first tries the configured Gson TypeAdapter and, if that
 * throws, builds a ResultList from the body's code and data fields. The body is read into a string
 * once so both attempts can use it. The ResponseBody is closed on every path.
 */
package com.rennevia.net;

import com.rennevia.bean.ResultList;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

final class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * Joins the reader's lines, ending each with CRLF, so a trailing line break is added even when
     * the source had none. Returns an empty string if reading fails.
     */
    public static String convertReaderToString(Reader reader) {

        try {
            BufferedReader br = new BufferedReader(reader);
            String str = "";
            StringBuilder stringBuilder = new StringBuilder();
            while ((str = br.readLine()) != null) {
                stringBuilder.append(str).append("\r\n");
            }
            String mString = stringBuilder.toString();
            return mString;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        T result = null;
        String bodyString = "";
        // If reading fails, the body is closed here and the exception propagates, because the
        // finally below does not cover this block.
        try {
            bodyString = value.string();  //把字符流转换为字符串，解析失败时还要再用一次
        } catch (IOException e) {
            value.close();
            throw e;
        }
        try {
            StringReader isReader = new StringReader(bodyString);
            JsonReader jsonReader = gson.newJsonReader(isReader);
            result = adapter.read(jsonReader);
        } catch (Exception e0) {
            e0.printStackTrace(); //解析异常时按code和data字符串构造ResultList
            // Fallback example: {"code":3,"data":"x"} yields a ResultList with code 3 and data
            // "x". Missing fields keep 0 and an empty string, and a body that is not a JSON object
            // leaves the result null.
            try {
                JSONObject object = new JSONObject(bodyString);
                int code = 0;
                if (object.has("code")) {
                    code = object.getInt("code");
                }
                String data = "";
                if (object.has("data")) {
                    data = object.getString("data");
                }
                ResultList result_ = new ResultList();
                result_.code = code;
                result_.data = data;
                result = (T) result_;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            value.close();
        }
        return result;
    }
}
