/*
 * Loads the content for a page number, through the page-with-tab call, as a list of Pages from a
 * pages service built once for the chosen language.
 */
package com.selratec.tibetnet.repository

import com.selratec.tibetnet.api.PagesService
import com.selratec.tibetnet.api.RetrofitClient
import com.selratec.tibetnet.model.Pages

class PageTabRepository(private val selectedLanguage: String) {
    private val pagesService: PagesService = RetrofitClient().getPageServiceInstance(selectedLanguage)

    suspend fun getPageWithTabContent(pageNumber: Int): List<Pages>{
        return pagesService.getPageWithTab(pageNumber)
    }
}
