/*
 * Declares two Retrofit calls that fetch pages by number, one from the plain pages path and one
 * from the tabs path.
 */
package com.selratec.tibetnet.api

import com.selratec.tibetnet.model.Pages
import retrofit2.http.GET
import retrofit2.http.Path

interface PagesService {

    @GET("app/v1/pages/{pageNumber}")
    suspend fun getPage(@Path("pageNumber") pageNumber: Int) : List<Pages>

    @GET("app/v1/pages/tabs/{pageNumber}")
    suspend fun getPageWithTab(@Path("pageNumber") pageNumber: Int) : List<Pages>
}
