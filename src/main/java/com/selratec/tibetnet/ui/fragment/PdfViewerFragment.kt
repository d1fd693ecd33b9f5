package com.selratec.tibetnet.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.microsoft.appcenter.analytics.Analytics
import com.selratec.tibetnet.R
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.IOException

class PdfViewerFragment : Fragment() {

    private lateinit var selectedFileName: String


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val mView = inflater.inflate(R.layout.fragment_pdf_viewer, container, false)

        Analytics.trackEvent("Pdf Viewer")

        // A bare file name from the downloads list, so it is read from the same directory that
        // DownloadFragment lists.
        selectedFileName = PdfViewerFragmentArgs.fromBundle(requireArguments()).selectedFileName
        val pdfFile = File(requireContext().getExternalFilesDir(null), selectedFileName)

        //show loading
        val progressBar = mView.findViewById<ProgressBar>(R.id.pdfViewerProgressBar)
        progressBar.isIndeterminate = true

        val pagesLayout = mView.findViewById<LinearLayout>(R.id.pdfViewerPagesLayout)

        // PDFBox needs its resources loaded once before the first document is opened.
        PDFBoxResourceLoader.init(requireContext().applicationContext)

        // Opening and rendering run on the IO dispatcher; each page is added as soon as it is
        // drawn. The scope ends with this fragment, so no view is touched after it is gone.
        lifecycleScope.launch {
            try {
                val document = withContext(Dispatchers.IO) { PDDocument.load(pdfFile) }
                try {
                    val renderer = PDFRenderer(document)
                    for (pageIndex in 0 until document.numberOfPages) {
                        // Scale 1 is 72 dpi; this one makes a page as wide as the screen.
                        val scale = resources.displayMetrics.widthPixels / document.getPage(pageIndex).mediaBox.width
                        val pageBitmap = withContext(Dispatchers.IO) { renderer.renderImage(pageIndex, scale) }

                        val pageImageView = ImageView(context)
                        pageImageView.adjustViewBounds = true
                        pageImageView.setImageBitmap(pageBitmap)
                        pagesLayout.addView(pageImageView, LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }
                } finally {
                    document.close()
                }
            } catch (e: IOException) {
                // A missing, partial or damaged file shows a message instead of pages.
                Log.e("Exception", e.toString())
                Toast.makeText(context, "Unable to open this file", Toast.LENGTH_SHORT).show()
            }
            progressBar.visibility = View.GONE
        }

        return mView
    }


}
