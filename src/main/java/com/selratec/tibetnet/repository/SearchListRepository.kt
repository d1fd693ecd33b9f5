/*
 * Runs a text search for News through a news service built once for the given language, which
 * defaults to "en".
 */
package com.selratec.tibetnet.repository

import com.selratec.tibetnet.api.NewsService
import com.selratec.tibetnet.api.RetrofitClient
import com.selratec.tibetnet.model.News

class SearchListRepository(private val langauge: String = "en") {
    private val newsService: NewsService = RetrofitClient().getNewsServiceInstance(langauge)

    suspend fun getSearchList(searchQuery: String): List<News>{
        return newsService.getSearchList(searchQuery)
    }
}
