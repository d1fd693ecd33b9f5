/*
 * Declares Retrofit endpoints for periodicals and publications: group lists, one group's items
 * paged by slug and offset, and items related to a post. Relative paths resolve under the base URL
 * the service is built with.
 */
package com.selratec.tibetnet.api

import com.selratec.tibetnet.model.PressBookGroup
import com.selratec.tibetnet.model.Pressbook
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface MediaService {

    @GET("app/v1/periodicals")
    suspend fun getPeriodicalGroup() : List<PressBookGroup>

    @GET("app/v1/publications")
    suspend fun getPublicationGroup() : List<PressBookGroup>

    /**
     * Response keeps a failed page's status for the caller, where the plain-list calls throw
     * instead.
     */
    @GET("app/v1/periodicals/{slugName}/{offset}")
    suspend fun getPeriodicalList(@Path("slugName")slugName: String,@Path("offset")offset : Int) : Response<List<Pressbook>>

    @GET("app/v1/publications/{slugName}/{offset}")
    suspend fun getPublicationList(@Path("slugName")slugName: String,@Path("offset")offset : Int) : Response<List<Pressbook>>

    @GET("app/v1/periodicals/{slugName}/related/{postId}")
    suspend fun getRelatedPeriodicalList(@Path("slugName")slugName: String,@Path("postId")postId : Int) : List<Pressbook>

    @GET("app/v1/publications/{slugName}/related/{postId}")
    suspend fun getRelatedPublicationList(@Path("slugName")slugName: String,@Path("postId")offset : Int) : List<Pressbook>
}
