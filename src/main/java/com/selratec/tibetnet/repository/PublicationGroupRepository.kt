/*
 * Returns the periodical group list and the publication group list, each fetched from one media
 * service created for the language given at construction. The two calls are independent and may
 * run in any order.
 */
package com.selratec.tibetnet.repository

import com.selratec.tibetnet.api.MediaService
import com.selratec.tibetnet.api.RetrofitClient
import com.selratec.tibetnet.model.PressBookGroup

class PublicationGroupRepository(private val selectedLanguage: String) {
    private val mediaService: MediaService = RetrofitClient().getMediaServiceInstance(
        selectedLanguage)

    suspend fun getPeriodicalGroup(): List<PressBookGroup> {
        return mediaService.getPeriodicalGroup()
    }

    suspend fun getPublicationGroup(): List<PressBookGroup> {
        return mediaService.getPublicationGroup()
    }
}
