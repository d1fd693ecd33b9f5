package com.selratec.tibetnet.utils

import android.text.Editable
import android.text.Html
import android.text.style.BulletSpan
import android.text.style.LeadingMarginSpan

import org.xml.sax.XMLReader

/**
 * Handles list and table tags that Html does not lay out itself, tracking open list and row tags
 * so closing item tags know their context.
 */
class MyTagHandler : Html.TagHandler {

    private var index = 0
    private var parents = arrayListOf<String>()

    override fun handleTag(
        isOpening: Boolean,
        tag: String?,
        output: Editable?,
        xmlReader: XMLReader?
    ) = tag?.let {
        when(it) {
            "ul", "ol", "tr" -> {
                if(isOpening) parents.add(it) else parents.remove(it)
                // Numbering starts again at 1 whenever a list or row tag opens or closes.
                index = 0
            }
            "li", "td" -> if (!isOpening) {
                output!!.handleListTag()
            }
            else -> {}
        }
    } ?: Unit

    private fun Editable.handleListTag() {
        // A closing li or td expects an open ul, ol or tr.
        when (parents[parents.size - 1]) {
            "ul" -> {
                append("\n")
                val splitedList = toString().split("\n");
                val lastIndex = splitedList.size - 1
                // After the ul newline the last piece is empty, so "a\nb" plus "\n" gives length 4
                // and firstIndex 3.
                val firstIndex = length - splitedList[lastIndex].length - 1
                // The indent grows 15 per open parent tag, so depth 2 gives 30.
                setSpan(BulletSpan(parents.size*15), firstIndex, length, 0)
            }
            "ol" -> {
                index++
                val splitedList = toString().split("\n");
                val lastIndex = splitedList.size - 1
                val firstIndex = length - splitedList[lastIndex].length - 1
                insert(firstIndex, "$index. ")
                setSpan(LeadingMarginSpan.Standard(parents.size*15), firstIndex, length, 0)
            }
            "tr" -> {
                append("  ")
            }
        }
    }
}
