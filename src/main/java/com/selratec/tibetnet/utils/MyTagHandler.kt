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
    // The numbering of each enclosing list, taken up again when an inner list or row closes.
    private val outerIndexes = arrayListOf<Int>()

    override fun handleTag(
        isOpening: Boolean,
        tag: String?,
        output: Editable?,
        xmlReader: XMLReader?
    ) = tag?.let {
        when(it) {
            "ul", "ol", "tr" -> {
                // Numbering starts again at 1 in a new list or row and goes on in the outer one after
                // it closes; the innermost open tag of that name is the one that closes.
                if (isOpening) {
                    parents.add(it)
                    outerIndexes.add(index)
                    index = 0
                } else if (it in parents) {
                    parents.removeAt(parents.lastIndexOf(it))
                    index = outerIndexes.removeAt(outerIndexes.size - 1)
                }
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
