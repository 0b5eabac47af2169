package com.evlarel.sesamefield.network

import com.evlarel.sesamefield.config.Constants
import com.evlarel.sesamefield.service.ApiService
import com.evlarel.sesamefield.utils.SPUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the one ApiService. Each request carries the saved token as "Authorization: Bearer <token>"
 * when one is saved. The base URL comes from the system property sesamefield.base_url, else Constants.BASE_URL.
 */
object RetrofitClient {
    private var apiService: ApiService? = null
    private var baseUrl: String? = null

    @JvmStatic
    fun getInstance(): ApiService {
        val url = System.getProperty("sesamefield.base_url") ?: Constants.BASE_URL
        // Rebuilt when the setting changes, so a new server address takes effect.
        if (apiService == null || url != baseUrl) {
            baseUrl = url
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val token = SPUtils.getInstance().get(Constants.USER_INFO_TOKEN, "").toString()
                    val request = chain.request().newBuilder()
                    if (token != "") request.header("Authorization", "Bearer $token")
                    chain.proceed(request.build())
                }
                .build()
            apiService = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
        return apiService!!
    }
}
