/*
 * Creates a Retrofit implementation of the given interface with Gson conversion and RxJava call
 * adapters. Its OkHttp client checks the network before each request goes out.
 */
package com.zenraria.servicing.network;

import android.content.Context;

import com.zenraria.servicing.R;
import com.zenraria.servicing.utils.Methods;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Builds the Api against the base_url setting. A request made without a network fails with
     * NoNetworkException before it is sent.
     */
    public static <S> S createService(Class<S> serviceClass, Context context) {
        // The interceptor captures this application context rather than the context passed in, so
        // the client does not keep that context alive.
        Context appContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Throwing here, before chain.proceed, means nothing reaches the network. The
                    // exception ends the call as a failure.
                    if (!Methods.hasInternetConnection(appContext)) throw new NoNetworkException();
                    return chain.proceed(chain.request());
                })
                .build();

        // Each call builds a new client and a new Retrofit instance.
        return new Retrofit.Builder()
                .baseUrl(appContext.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }
}
