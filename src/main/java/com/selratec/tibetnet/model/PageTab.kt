package com.selratec.tibetnet.model

/**
 * One tab inside Pages.tabs, holding its title and content text.
 */
class PageTab(
    val title: String,
    val content: String
)
