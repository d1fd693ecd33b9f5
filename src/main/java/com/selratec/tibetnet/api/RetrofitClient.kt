/*
 * Each getter builds a new OkHttpClient and a Gson-backed Retrofit for the given language's site,
 * creates one service interface from it, stores it in the matching property and returns it. The
 * four getters differ only in the interface created and in the notification getter using the bare
 * site root rather than wp-json. No getter reuses an earlier build for a matched code, so each
 * such call yields a separate service object.
 */
package com.selratec.tibetnet.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds one Retrofit service per language, each pointed at that language's site. Only "en", "bo"
 * and "zh" are matched, and the result of each build is kept in the lateinit properties below.
 */
class RetrofitClient {

    /**
     * The setting tibetnet.site (a system property such as http://127.0.0.1:8080/) points every
     * language's site at <setting><lang>/, e.g. a replacement of the API. Unset, the URL stays as given.
     */
    private fun siteUrl(url: String): String = System.getProperty("tibetnet.site")
        ?.let { url.replace(Regex("https://portal-(\\w+)\\.example/?"), "$it$1/") } ?: url

    /**
     * Each holds the service from the most recent getter call for its type and is overwritten by
     * every matched call; reading one before any matched call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var newsService: NewsService
    lateinit var pagesService: PagesService
    lateinit var mediaService: MediaService
    lateinit var notificationService: NotificationService

    /**
     * For an unmatched language such as fr, no branch runs and the return reads newsService as
     * left by an earlier call, or throws if none ran.
     */
    fun getNewsServiceInstance(currentLanguage : String) : NewsService
    {

        // A new client per call means connection pools are not shared between the services built
        // here.
        val client = OkHttpClient.Builder()
            .build()

        when(currentLanguage)
        {
            "en" -> {
                // Retrofit requires the base to end in a slash; relative paths such as
                // app/v1/news/homepage are appended after wp-json/.
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-en.example/wp-json/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                newsService= retrofit.create(NewsService::class.java)
            }
            "bo"-> {
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-bo.example/wp-json/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                newsService= retrofit.create(NewsService::class.java)
            }
            "zh"->{
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-zh.example/wp-json/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                newsService= retrofit.create(NewsService::class.java)
            }
        }
        // Returns the property rather than a local, which is why the unmatched case falls back to
        // the earlier value.
        return newsService
    }

    /**
     * Same steps as getNewsServiceInstance, building MediaService against the same wp-json bases.
     */
    fun getMediaServiceInstance(currentLanguage: String): MediaService {
        val client = OkHttpClient.Builder()
            .build()

        // Same three codes as the news getter; an unmatched code leaves mediaService untouched.
        when (currentLanguage) {
            "en" -> {
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-en.example/wp-json/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                mediaService = retrofit.create(MediaService::class.java)
            }
            "bo" -> {
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-bo.example/wp-json/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                mediaService = retrofit.create(MediaService::class.java)
            }
            "zh" -> {
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-zh.example/wp-json/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                mediaService = retrofit.create(MediaService::class.java)
            }
        }

        return mediaService
    }

    /**
     * Unlike the other getters, the base is the bare site root, so pnfw/register and
     * pnfw/unregister resolve at the root instead of under wp-json.
     */
    fun getNotificationServiceInstance(currentLanguage: String): NotificationService {
        val client = OkHttpClient.Builder()
            .build()

        when (currentLanguage) {
            "en" -> {
                // A bare host has the path slash, which satisfies Retrofit's trailing-slash rule;
                // with tibetnet.site set, the optional slash in siteUrl's pattern still turns it
                // into the setting plus the language and a slash.
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-en.example"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                notificationService = retrofit.create(NotificationService::class.java)
            }
            "bo" -> {
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-bo.example"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                notificationService = retrofit.create(NotificationService::class.java)
            }
            "zh" -> {
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-zh.example"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                notificationService = retrofit.create(NotificationService::class.java)
            }
        }

        return notificationService
    }


    /**
     * Same steps again for PagesService; like the others, the last matched build wins in
     * pagesService.
     */
    fun getPageServiceInstance(currentLanguage : String) : PagesService
    {
        val client = OkHttpClient.Builder()
            .build()
        when(currentLanguage)
        {
            "en" -> {
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-en.example/wp-json/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                pagesService = retrofit.create(PagesService::class.java)
            }
            "bo"-> {
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-bo.example/wp-json/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                pagesService = retrofit.create(PagesService::class.java)
            }
            "zh"->{
                val retrofit = Retrofit.Builder()
                    .baseUrl(siteUrl("https://portal-zh.example/wp-json/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                pagesService = retrofit.create(PagesService::class.java)
            }
        }
        return pagesService
    }
}
