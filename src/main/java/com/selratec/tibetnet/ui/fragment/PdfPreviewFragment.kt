/*
 * Shows a press book's PDF in a WebView by loading it through the Google Docs viewer, with a
 * spinner until the page finishes. onCreateView reads the selected press book from the navigation
 * arguments, turns on zoom, builds the viewer URL and loads it. It then installs a client that
 * keeps every navigation on that URL and hides the progress bar when loading ends.
 */
package com.selratec.tibetnet.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.microsoft.appcenter.analytics.Analytics
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.Pressbook

class PdfPreviewFragment : Fragment() {

    private lateinit var selectedPressBook: Pressbook


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val mView = inflater.inflate(R.layout.fragment_pdf_preview, container, false)

        Analytics.trackEvent("Pdf Preview")

        // The double-bang throws if the arguments carry no selected PDF, so this fragment must
        // always be opened with one.
        selectedPressBook = PdfPreviewFragmentArgs.fromBundle(requireArguments()).selectedPdf!!

        //show loading
        val progressBar = mView.findViewById<ProgressBar>(R.id.pdfPreviewProgressBar)
        progressBar.isIndeterminate = true

        //set zoom controls
        mView.findViewById<WebView>(R.id.pdfPreviewWebView).settings.builtInZoomControls = true
        mView.findViewById<WebView>(R.id.pdfPreviewWebView).settings.setSupportZoom(true)

        //create preview link
        val previewUrl =  "https://docs.google.com/viewerng/viewer?url=" + Uri.encode(selectedPressBook.pdfUrl) + "&hl=en_US"

        mView.findViewById<WebView>(R.id.pdfPreviewWebView).loadUrl(previewUrl)

        mView.findViewById<WebView>(R.id.pdfPreviewWebView).webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Any link the page tries to follow reloads the preview instead, so the user stays
                // on this document; returning true tells the WebView the load was handled here.
                view?.loadUrl(previewUrl)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Runs after every finished load, including reloads from the override above;
                // hiding an already gone bar changes nothing.
                mView.findViewById<ProgressBar>(R.id.pdfPreviewProgressBar).visibility = View.GONE
            }
        }


        return mView
    }


}
