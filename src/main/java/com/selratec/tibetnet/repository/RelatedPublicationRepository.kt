/*
 * Fetches publications or periodicals related to a post, looked up by a group name plus the post
 * id, through one media service built for the given language.
 */
package com.selratec.tibetnet.repository

import com.selratec.tibetnet.api.MediaService
import com.selratec.tibetnet.api.RetrofitClient
import com.selratec.tibetnet.model.Pressbook

/**
 * With no argument the language defaults to "en".
 */
class RelatedPublicationRepository(private val langauge: String = "en") {
    private val mediaService: MediaService = RetrofitClient().getMediaServiceInstance(langauge)

    suspend fun getRelatedPublication(publicationName: String, postId: Int): List<Pressbook>{
        return mediaService.getRelatedPublicationList(publicationName, postId)
    }
    suspend fun getRelatedPeriodicals(periodicalName: String, postId: Int): List<Pressbook>{
        return mediaService.getRelatedPeriodicalList(periodicalName, postId)
    }
}
