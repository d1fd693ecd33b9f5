/*
 * Fetches news related to a post, either by category number or by statement name, and fetches one
 * post by its id, all through a single news service built for the given language.
 */
package com.selratec.tibetnet.repository

import com.selratec.tibetnet.api.NewsService
import com.selratec.tibetnet.api.RetrofitClient
import com.selratec.tibetnet.model.News

/**
 * With no argument the service is built for "en".
 */
class RelatedListRepository(private val langauge: String = "en") {
    private val newsService: NewsService = RetrofitClient().getNewsServiceInstance(langauge)

    suspend fun getRelatedNews(categoryNumber: Int, postId: Int): List<News>{
        return newsService.getRelatedNews(categoryNumber, postId)
    }

    suspend fun getRelatedStatement(statementName: String, postId: Int): List<News>{
        return newsService.getRelatedStatementsList(statementName, postId)
    }

    suspend fun getSelectedNews(postId: Int): News {
        return newsService.getCuurentNews(postId)
    }
}
