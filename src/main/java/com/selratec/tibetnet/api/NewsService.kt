/*
 * Declares Retrofit endpoints for news and statements: a homepage list, paged lists by category
 * number or slug, related items for a post, one post by id, and a search.
 */
package com.selratec.tibetnet.api

import com.selratec.tibetnet.model.News
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface NewsService {


    @GET("app/v1/news/homepage")
    suspend fun getHomePageNews() : List<News>

    @GET("app/v1/statements/{slugName}/{offset}")
    suspend fun getStatementsList(@Path("slugName")slugName: String,@Path("offset") offset: Int) : Response<List<News>>

    @GET("app/v1/statements/{slugName}/related/{postId}")
    suspend fun getRelatedStatementsList(@Path("slugName")slugName: String, @Path("postId")postId: Int) : List<News>

    /**
     * Response exposes status and body on failure; the plain-typed calls throw HttpException on
     * non-2xx replies.
     */
    @GET("app/v1/news/{categoryNumber}/{offset}")
    suspend fun getLatestNews(@Path("categoryNumber")categoryNumber : Int,@Path("offset") offset: Int) : Response<List<News>>

    @GET("app/v1/news/{categoryNumber}/related/{postId}")
    suspend fun getRelatedNews(@Path("categoryNumber")categoryNumber : Int, @Path("postId")offset : Int) : List<News>

    @GET("app/v1/news/{postId}")
    suspend fun getCuurentNews(@Path("postId") postId: Int) : News

    /**
     * The query is a path segment, so Retrofit percent-encodes it, including any slash.
     */
    @GET("app/v1/search/{searchQuery}")
    suspend fun getSearchList(@Path("searchQuery")searchQuery : String) : List<News>
}
