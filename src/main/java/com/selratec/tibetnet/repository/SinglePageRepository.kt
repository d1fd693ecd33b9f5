/*
 * Loads the content of one page by number, through the plain page call, as a list of Pages from a
 * pages service built once for the selected language.
 */
package com.selratec.tibetnet.repository

import com.selratec.tibetnet.api.PagesService
import com.selratec.tibetnet.api.RetrofitClient
import com.selratec.tibetnet.model.Pages

class SinglePageRepository(private val selectedLanguage: String) {
    private val pagesService: PagesService = RetrofitClient().getPageServiceInstance(selectedLanguage)

    suspend fun getPageWithContent(pageNumber: Int): List<Pages>{
        return pagesService.getPage(pageNumber)
    }
}
