/*
 * Fetches the home page News list from a news service that is set up once, for the language passed
 * in, when the repository is created.
 */
package com.selratec.tibetnet.repository

import com.selratec.tibetnet.api.NewsService
import com.selratec.tibetnet.api.RetrofitClient
import com.selratec.tibetnet.model.News

class HomeRepository(private val selectedLanguage: String) {
    private val newsService: NewsService = RetrofitClient().getNewsServiceInstance(selectedLanguage)

    suspend fun getHomeNewsList(): List<News>{
        return newsService.getHomePageNews()
    }
}
