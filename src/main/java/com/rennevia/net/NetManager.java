/*
 * Process-wide holder of the Retrofit setup and the RxJava plumbing for network calls. initConfig
 * must run before getService, which otherwise returns null. initConfig builds an OkHttp client
 * whose application interceptors run in the order header, optional debug, optional body logging,
 * then cache, and keeps a Retrofit builder whose converter uses the lenient numeric Gson. Service
 * proxies are cached by class name until resetUrl or clearService. The static handle methods
 * subscribe on the IO scheduler and deliver on the main thread through the matching subscriber,
 * and a map keyed by method lets callers track and cancel subscriptions.
 */
package com.rennevia.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.rennevia.bean.Result;
import com.rennevia.bean.ResultList;
import com.rennevia.help.ServerUtils;
import com.rennevia.utils.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetManager {
    private static NetManager apiManage;
    /**
     * Extra interceptor, added only when debugging is on at the time initConfig runs.
     */
    private Interceptor mDebugInterceptor;
    /**
     * Subscriptions registered by method key; a second add under the same key replaces the first
     * without unsubscribing it.
     */
    private Map<String, Subscription> mRequestMap = new ArrayMap<>();

    /**
     * Read only inside initConfig, so it must be set before that call to take effect.
     */
    private boolean DebugAble = false;

    private String uploadUrlHead = null;


    public void setDebugAble(boolean debugAble) {
        DebugAble = debugAble;
    }

    public boolean getDebugAble() {
        return DebugAble;
    }

    public void setDebugInterceptor(Interceptor mDebugInterceptor) {
        this.mDebugInterceptor = mDebugInterceptor;
    }

    public void setUploadUrlHead(String uploadUrlHead) {
        this.uploadUrlHead = uploadUrlHead;
    }


    /**
     * Supplies the header map. It is queried inside the interceptor for each request, so header
     * changes apply without rebuilding the client.
     */
    public interface IHeader {
        Map<String, String> getHeader();
    }

    /**
     * Holds the last client built by getClient; the client from initConfig lives only inside the
     * Retrofit builder.
     */
    private OkHttpClient client = null;
    /**
     * Created by the first initConfig and reused by later calls, so repeated resets share one disk
     * cache.
     */
    private Cache httpCache = null;
    private Retrofit.Builder retrofitBuild = null;
    private Gson gson = null;

    /*-----------------  创建单例模式   ---------------------------------*/
    public static NetManager getInstence() {
        // The null check is repeated inside the class lock so two threads racing on the first call
        // do not each create an instance.
        if (apiManage == null) {
            synchronized (NetManager.class) {
                if (apiManage == null) {
                    apiManage = new NetManager();
                }
            }
        }
        return apiManage;
    }

    /*-----------------  初始化api,设置baseUrl   ---------*/
    public void initConfig(final Context context, final IHeader iHeader,String base_url) {
        // Replaces all the request's headers with the map from iHeader, then sets cache to the
        // value the caller put on the request, or false if there was none. With a null map the
        // request passes unchanged.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request newBuilder = null;
                if (iHeader.getHeader() == null) {
                    newBuilder = chain.request();
                } else {
                    newBuilder = chain.request().newBuilder().headers(Headers.of(iHeader.getHeader())).header("cache", TextUtils.isEmpty(chain.request().headers().get("cache")) ? "false" : chain.request().headers().get("cache")).build();
                }

                return chain.proceed(newBuilder);
            }
        };

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(12, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);

        builder.addInterceptor(headerInterceptor);

        if (DebugAble && mDebugInterceptor != null) {
            builder.addInterceptor(mDebugInterceptor);

        }

        if (DebugAble) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    if (message.startsWith("--> GET")) {

                    }
                }
            });

            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }


        // Caching applies only to requests whose cache header is the string true, which the header
        // interceptor preserves from the caller. All other requests pass straight through.
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                L.e("@@@@@@@@@请求的接口@" + chain.request().url());
                if (!"true".equals(chain.request().headers().get("cache"))) {
                    return chain.proceed(chain.request());
                }

                // 28 days, that is 60*60*24*28 = 2,419,200 seconds, used as max-stale when the
                // response is written offline.
                int maxStale = 60 * 60 * 24 * 28; // 4周,单位:秒
                int maxAge = 0;

                CacheControl.Builder builders = new CacheControl.Builder();
                builders.maxAge(maxAge, TimeUnit.SECONDS);
                builders.maxStale(30, TimeUnit.DAYS);
                CacheControl cacheControl = builders.build();
                Request request = chain.request();

                // Offline, the request itself is marked max-age 0 with max-stale 30 days, so
                // OkHttp may answer from the disk cache.
                if (!NetWorkUtils.checkNetwork(context)) {

                    request = request.newBuilder()
                            .cacheControl(cacheControl)
                            .build();

                }
                Response originalResponse = chain.proceed(request);
                // Connectivity is checked again after the call, and the response's Cache-Control
                // is rewritten. Online, the cache stores the response as immediately stale;
                // offline, it is usable only from cache for up to 28 days.
                if (NetWorkUtils.checkNetwork(context)) {
                    return originalResponse.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public ,max-age=" + maxAge)
                            .build();
                } else {
                    return originalResponse.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .build();
                }
            }
        };
        if (httpCache == null) {
            // Disk cache in a cache subfolder of the app cache directory, capped at 10 * 1024 *
            // 1024 = 10,485,760 bytes.
            File httpCacheDirectory = new File(context.getCacheDir(), "cache");
            httpCache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        }
        builder.cache(httpCache).addInterceptor(cacheInterceptor);


        OkHttpClient client = builder.build();
        Log.e("@@@@@请求的路径为==", base_url);

        // Only the builder is kept. getService calls build on it, so each newly requested service
        // class gets a Retrofit built with this base URL and client.
        retrofitBuild = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(MyGsonConverterFactory.create(buildGson()))
                .baseUrl(base_url)
                .client(client);
    }

    /**
     * Clearing the cached services first is needed because each proxy is bound to the Retrofit and
     * base URL it was created with. The disk cache is kept.
     */
    public void resetUrl(final Context context, final IHeader iHeader, String base_url) {

        apiLists.clear();
        initConfig(context, iHeader, base_url);

    }


    /**
     * Builds and stores a fresh plain client on each call, with 30-second read and write timeouts
     * and none of the interceptors or the cache from initConfig.
     */
    public OkHttpClient getClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(12, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);

        client = builder.build();

        return client;
    }

    /**
     * Builds a POST request to an absolute URL; it is not tied to the configured base URL.
     */
    public Request getPostRequest(String url, RequestBody formBody) {
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        return request;
    }

    /*------------------------------- 自定义解析类 -------------------------------------*/
    public Gson buildGson() {
        // Built once on the first call and shared, so later resets reuse the same instance.
        if (gson == null) {
            gson = new GsonBuilder()
                    // 数值类型为空字符串或"null"时解析为0
                    .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                    .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                    .registerTypeAdapter(long.class, new LongDefault0Adapter())
                    .create();
        }
        return gson;
    }

    /*----------逻辑处理方面-------*/

    public ArrayMap<String, Object> apiLists = new ArrayMap<>();


    public <S> S getService(Class<S> clazz) {
        Object s;
        // Proxies are keyed by the interface's fully qualified name, so one instance per interface
        // is shared until it is removed or cleared. Before initConfig the method returns null and
        // caches nothing.
        s = apiLists.get(clazz.getName());
        if (null == s) {
            if (retrofitBuild == null) {
                return null;
            }
            s = retrofitBuild.build().create(clazz);
            apiLists.put(clazz.getName(), s);
        }
        return (S) s;
    }

    public void removeService(Class clazz) {
        if (apiLists == null) return;
        apiLists.remove(clazz.getName());
    }

    public void clearService() {
        apiLists.clear();
    }

    /**
     * Runs the call on the IO scheduler, delivers on the main thread and returns the Subscription,
     * so the caller can cancel it or register it with addSubscription.
     */
    public static <T> Subscription handle(Observable<? extends Result<T>> observable, String method, ResultListener<Result<?>> resultListener) {
        BaseSubscriber<T> subscriber = new BaseSubscriber<>(method, resultListener);
        return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);


    }

    /**
     * 有loading框的接口调用
     *
     * @param observable
     * @param method
     * @param resultListener
     * @return
     */
    public static <T> Subscription handleLoading(Observable<? extends Result<T>> observable, String method, ResultListener<Result<?>> resultListener) {
        // Pairs with handleWithLoading: this subscriber dismisses the indicator, but this method
        // posts none itself.
        BaseLoadSubscriber<T> subscriber = new BaseLoadSubscriber<>(method, resultListener);
        return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * 返回的是List<T>时候调用;
     *
     * @param observable
     * @param <T>解析时候的数据类型
     * @return
     */
    public static <T> Subscription handleList(Observable<? extends ResultList<T>> observable, String method, ResultListener<ResultList<?>> resultListener) {
        // Same threading as handle, with the list handling of BaseListSubscriber.
        BaseListSubscriber<T> subscriber = new BaseListSubscriber<>(method, resultListener);
        return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * 有加载loading动画的方式;
     *
     * @param loadingtitle
     * @param observable
     * @param method
     * @param resultListener
     * @param <T>
     * @return
     */
    public static <T> Subscription handleWithLoading(String loadingtitle, Observable<? extends Result<T>> observable, String method, ResultListener<Result<?>> resultListener) {
        // Posts the loading indicator before subscribing, using the default text when the title is
        // empty. BaseLoadSubscriber dismisses it on completion or error.
        ServerUtils.postLoading(TextUtils.isEmpty(loadingtitle) ? "加载中..." : loadingtitle);
        return handleLoading(observable, method, resultListener);
    }

    public static <T> Subscription handleWithLoading(Observable<? extends Result<T>> observable, String method, ResultListener<Result<?>> resultListener) {
        ServerUtils.postLoading("加载中...");
        return handleLoading(observable, method, resultListener);
    }

    /**
     * 返回的是list（ResultList<?>类型数据进行解析）;
     *
     * @param loadingtitle
     * @param observable
     * @param method
     * @param resultListener
     * @param <T>
     * @return
     */
    public static <T> Subscription handleListWithLoading(String loadingtitle, Observable<? extends ResultList<T>> observable, String method, ResultListener<ResultList<?>> resultListener) {
        TextUtils.isEmpty(loadingtitle);
        return handleList(observable, method, resultListener);
    }

    /**
     * Delegates to handleList; no loading indicator is posted here.
     */
    public static <T> Subscription handleListWithLoading(Observable<? extends ResultList<T>> observable, String method, ResultListener<ResultList<?>> resultListener) {
        return handleList(observable, method, resultListener);
    }

    public void addSubscription(String method, Subscription subscription) {
        mRequestMap.put(method, subscription);
    }

    public Subscription remove(String method) {
        return mRequestMap.remove(method);
    }

    /**
     * Removes the entry and unsubscribes it if it is still active. An unknown method is ignored.
     */
    public void unSubscription(String method) {
        Subscription subscription = remove(method);
        if (null == subscription) {
            return;
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    /*----------------------数值类型的默认值解析-------------*/
    /**
     * Integer类型的序列化策略.
     */
    public class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
        /**
         * Example: "" or "null" yields 0, "42" yields 42, and "abc" fails parsing and is rethrown
         * as JsonSyntaxException. Exceptions from the first check, such as getAsString on an
         * array, are swallowed and the second attempt decides.
         */
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if (json.getAsString().equals("") || json.getAsString().equals("null"))
                    return 0;
            } catch (Exception ignore) {
            }
            try {
                return json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        /**
         * Writes the value back as a plain JSON number.
         */
        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    public class DoubleDefault0Adapter implements JsonSerializer<Double>, JsonDeserializer<Double> {
        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Same rule as the integer adapter: empty or "null" text gives 0.0, and an unparsable
            // number becomes JsonSyntaxException.
            try {
                if (json.getAsString().equals("") || json.getAsString().equals("null"))
                    return 0.00;
            } catch (Exception ignore) {
            }
            try {
                return json.getAsDouble();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    /**
     * Long类型的序列化策略.
     */
    public class LongDefault0Adapter implements JsonSerializer<Long>, JsonDeserializer<Long> {
        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Same rule for long values: empty or "null" text gives 0L, and "7" gives 7.
            try {
                if (json.getAsString().equals("") || json.getAsString().equals("null"))
                    return 0L;
            } catch (Exception ignore) {
            }
            try {
                return json.getAsLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }
}
