package com.jalriro.app.di

import android.app.NotificationManager
import android.content.Context
import com.jalriro.app.data.api.EmscApiService
import com.jalriro.app.data.api.FdsnApiService
import com.jalriro.app.data.api.GsinApiService
import com.jalriro.app.data.api.IpGpApiService
import com.jalriro.app.data.api.UasdApiService
import com.jalriro.app.data.api.UsgsApiService
import com.jalriro.app.data.local.JalriRoDatabase
import com.jalriro.app.data.local.dao.EarthquakeDao
import com.jalriro.app.util.Constants
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    private const val UASD_BASE_URL = "https://sismologico.uasd.edu.do/"

    /**
     * With the JVM property jalriro.feedBaseUrl set (e.g. http://127.0.0.1:8099/), every request
     * goes there instead, as <base>/<original host>/<original path and query>, so the services
     * stay apart by path. Unset, requests go to the addresses the code names.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        System.getProperty("jalriro.feedBaseUrl")?.let { base ->
            val target = base.toHttpUrl()
            builder.addInterceptor { chain ->
                val url = chain.request().url
                val redirected = target.newBuilder()
                    .addPathSegment(url.host)
                    .addEncodedPathSegments(url.encodedPath.removePrefix("/"))
                    .encodedQuery(url.encodedQuery)
                    .build()
                chain.proceed(chain.request().newBuilder().url(redirected).build())
            }
        }
        return builder.build()
    }

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().build()

    private fun retrofit(baseUrl: String, client: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    @Provides
    @Singleton
    fun provideUsgsApi(client: OkHttpClient, moshi: Moshi): UsgsApiService =
        retrofit(Constants.USGS_BASE_URL, client, moshi).create(UsgsApiService::class.java)

    @Provides
    @Singleton
    fun provideFdsnApi(client: OkHttpClient, moshi: Moshi): FdsnApiService =
        retrofit(Constants.FDSN_BASE_URL, client, moshi).create(FdsnApiService::class.java)

    @Provides
    @Singleton
    fun provideEmscApi(client: OkHttpClient, moshi: Moshi): EmscApiService =
        retrofit(Constants.EMSC_BASE_URL, client, moshi).create(EmscApiService::class.java)

    @Provides
    @Singleton
    fun provideGsinApi(client: OkHttpClient, moshi: Moshi): GsinApiService =
        retrofit(Constants.GSIN_BASE_URL, client, moshi).create(GsinApiService::class.java)

    @Provides
    @Singleton
    fun provideIpGpApi(client: OkHttpClient, moshi: Moshi): IpGpApiService =
        retrofit(Constants.IPGP_BASE_URL, client, moshi).create(IpGpApiService::class.java)

    @Provides
    @Singleton
    fun provideUasdApi(client: OkHttpClient, moshi: Moshi): UasdApiService =
        retrofit(UASD_BASE_URL, client, moshi).create(UasdApiService::class.java)

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): JalriRoDatabase =
        JalriRoDatabase.getInstance(context)

    @Provides
    fun provideEarthquakeDao(database: JalriRoDatabase): EarthquakeDao = database.earthquakeDao()

    @Provides
    @Singleton
    fun provideNotificationManager(@ApplicationContext context: Context): NotificationManager =
        context.getSystemService(NotificationManager::class.java)!!
}
