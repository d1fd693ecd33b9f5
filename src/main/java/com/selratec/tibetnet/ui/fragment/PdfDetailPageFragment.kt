/*
 * Shows one Pressbook from the navigation arguments, downloads its PDF with PRDownloader, opens a
 * preview, and lists related publications. The download button works as a toggle: a local
 * downloadId captured by the click listener and the download callbacks lets a second click cancel
 * the running download. The callbacks reset the button, progress bar and text. Related items come
 * from RelatedPeriodicalViewModel, and tapping one navigates to this same destination with that
 * Pressbook. The RecyclerView extension at the end turns child-view clicks into adapter positions
 * for that listener.
 */
package com.selratec.tibetnet.ui.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.downloader.Error
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.downloader.Status
import com.microsoft.appcenter.analytics.Analytics
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.Pressbook
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.RelatedPublicationAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.RelatedPeriodicalViewModel
import kotlinx.android.synthetic.main.fragment_publication_details.view.*

class PdfDetailPageFragment() : Fragment() {
    // Set from the navigation arguments at the start of onCreateView; every later step reads it.
    private lateinit var selectedPressBook: Pressbook
    lateinit var relatedPeriodicalViewModel: RelatedPeriodicalViewModel
    // Shared by the adapter and the item click listener; it is cleared and refilled in place so
    // click positions index the same items the adapter shows.
    private var relatedPressbookArrayList = ArrayList<Pressbook>()
    // Created in onCreateView before loadRelatedPublication, which registers it on the
    // RecyclerView.
    private lateinit var onRelatedPublicationItemClickListener: OnRelatedPublicationItemClickListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_publication_details, container, false)

        // Sends an App Center Analytics event each time the view is created.
        Analytics.trackEvent("Pdf Detail Page")
        // requireArguments throws when the fragment has no arguments, and the !! throws when
        // selectedPressBook is null.
        val args = PdfDetailPageFragmentArgs.fromBundle(requireArguments())
        selectedPressBook = args.selectedPressBook!!

        val layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        fragmentView.relatedPdfRecycleView.layoutManager = layoutManager
        fragmentView.relatedPublicationProgressBar.visibility = View.VISIBLE
        fragmentView.pdfDetailsNameTextView.text = selectedPressBook.title
        // The progress area stays hidden until the download button is first clicked.
        fragmentView.downloadLayout.visibility = View.GONE

        Glide.with(context!!).load(selectedPressBook.featuredImage)
            .centerInside()
            .into(fragmentView.pdfDetailsImageView)


        // Shared by the click listener and all download callbacks as the id of the current
        // download; the cancel listener sets it back to 0.
        var downloadId = 0;
        fragmentView.pdfDownloadButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fragmentView.downloadLayout.visibility = View.VISIBLE
                val rootPath: String = GeneralHelper().getRootDirectoryPath(context!!)
                // downloadId is kept across clicks, so a click while the button reads "Cancel"
                // cancels the running download instead of starting another.
                if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
                    PRDownloader.cancel(downloadId);
                    return
                }

                // The button stays disabled with an indeterminate bar until onStartOrResume
                // reports that the download has begun, so extra clicks during setup are ignored.
                fragmentView.pdfDownloadButton.setEnabled(false)
                fragmentView.downloadProgressBar.setIndeterminate(true)
                fragmentView.downloadProgressBar.getIndeterminateDrawable()
                    .setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN)

                // Resumes a paused download; execution then continues and a new request is still
                // built and started below.
                if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
                    PRDownloader.resume(downloadId)
                }
                // download() returns the id PRDownloader assigns. It is stored in the var that the
                // cancel listener later resets to 0.
                downloadId = PRDownloader.download(
                    selectedPressBook.pdfUrl,
                    rootPath,
                    selectedPressBook.fileName
                )
                    .build()
                    .setOnStartOrResumeListener(object : OnStartOrResumeListener {
                        // Once bytes start flowing, the button is enabled again as a cancel
                        // control, which the running-status check above acts on.
                        override fun onStartOrResume() {
                            fragmentView.downloadProgressBar.setIndeterminate(false)
                            fragmentView.pdfDownloadButton.setEnabled(true)
                            fragmentView.pdfDownloadButton.text = "Cancel"

                        }
                    })
                    .setOnCancelListener(object : OnCancelListener {
                        // Restores the idle Download state, so the next click starts a fresh
                        // request.
                        override fun onCancel() {
                            fragmentView.pdfDownloadButton.text = "Download"
                            fragmentView.pdfDownloadButton.setEnabled(true)
                            fragmentView.downloadProgressBar.progress = 0
                            fragmentView.progressTextView.text = ""
                            downloadId = 0
                            fragmentView.downloadProgressBar.setIndeterminate(false)
                        }

                    })
                    .setOnProgressListener(object : OnProgressListener {
                        override fun onProgress(progress: Progress) {
                            // Long arithmetic multiplies before dividing to keep precision; for
                            // example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25
                            // percent.
                            val progressPercent =
                                progress.currentBytes * 100 / progress.totalBytes
                            fragmentView.downloadProgressBar.progress = progressPercent.toInt()
                            fragmentView.progressTextView.text =
                                GeneralHelper().getProgerssDisplayLine(
                                    progress.currentBytes,
                                    progress.totalBytes
                                )
                            fragmentView.downloadProgressBar.setIndeterminate(false)

                        }
                    })
                    .start(object : OnDownloadListener {
                        // The button stays disabled showing Completed, and the dialog cannot be
                        // dismissed except through OK.
                        override fun onDownloadComplete() {
                            fragmentView.pdfDownloadButton.setEnabled(false)
                            fragmentView.pdfDownloadButton.text = "Completed"
                            val builder = AlertDialog.Builder(context!!)
                            builder.setTitle("Download Complete")
                            builder.setMessage("File is available under Saved Stories")
                            builder.setIcon(R.drawable.app_icon)
                            builder.setPositiveButton("OK",
                                DialogInterface.OnClickListener
                                { dialog, which ->
                                    Toast.makeText(
                                        context, "Completed",
                                        Toast.LENGTH_LONG
                                    ).show();
                                })
                            val alertDialog: AlertDialog = builder.create()
                            alertDialog.setCancelable(false)
                            alertDialog.show()
                        }

                        // Resets the button and progress display the same way as a cancel, but
                        // leaves downloadId unchanged.
                        override fun onError(error: Error?) {
                            fragmentView.pdfDownloadButton.text = "Download"
                            fragmentView.progressTextView.text = ""
                            fragmentView.pdfDownloadButton.setEnabled(true)
                            fragmentView.downloadProgressBar.setProgress(0)
                            fragmentView.downloadProgressBar.setIndeterminate(false)
                        }
                    })

            }
        })

        fragmentView.pdfPreviewButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The Pressbook is passed as the action's argument and again through
                // setSelectedPdf.
                val action =
                    PdfDetailPageFragmentDirections.actionPdfDetailPageFragmentToPdfPreviewFragment(
                        selectedPressBook
                    )
                        .setSelectedPdf(selectedPressBook)
                fragmentView.findNavController().navigate(action)
            }

        })

        onRelatedPublicationItemClickListener = object : OnRelatedPublicationItemClickListener {
            override fun onItemClicked(itemPosition: Int, view: View) {
                // itemPosition comes from the click extension below and indexes the same list the
                // adapter was built from.
                val relatedSelectedPressBook = relatedPressbookArrayList[itemPosition]

                // A related item without an image borrows the current item's image before
                // navigating.
                if (relatedSelectedPressBook.featuredImage == null) {
                    relatedSelectedPressBook.featuredImage = selectedPressBook.featuredImage
                }
                // Navigates to this same destination, pushing a new detail page; the bundle key
                // must match the argument read by PdfDetailPageFragmentArgs.
                val bundle = bundleOf("selectedPressBook" to relatedSelectedPressBook)
                view.findNavController()
                    .navigate(R.id.pdfDetailPageFragment, bundle)

            }

        }

        loadRelatedPublication(fragmentView);
        return fragmentView;
    }


    // Loads related publications when online and fills the horizontal list; when offline, it hides
    // the spinner and shows a toast.
    fun loadRelatedPublication(fragmentView: View) {
        if (GeneralHelper().isOnline(context!!)) {
            val lang = (activity as HomeActivity).currentLanguage
            val slugName = selectedPressBook.slugName
            val id = selectedPressBook.id
            val isPdf = selectedPressBook.isPublication

            relatedPeriodicalViewModel =
                ViewModelProvider(
                    this,
                    PdfRelatedViewModelFactory(lang, slugName, id, isPdf)
                )
                    .get(RelatedPeriodicalViewModel::class.java)

            // The reload runs on every view creation, even when the provider hands back an already
            // stored view model.
            relatedPeriodicalViewModel.reloadRelatedPublication()

            relatedPeriodicalViewModel.relatedPublicationListLiveData.observe(
                viewLifecycleOwner,
                object : Observer<List<Pressbook>?> {
                    // A null list is ignored and the spinner keeps showing.
                    override fun onChanged(relatedPublicationList: List<Pressbook>?) {
                        if (relatedPublicationList != null) {
                            relatedPressbookArrayList.clear()
                            relatedPressbookArrayList.addAll(relatedPublicationList)

                            val relatedPublicationAdapter =
                                RelatedPublicationAdapter(
                                    relatedPressbookArrayList,
                                    selectedPressBook.featuredImage!!,
                                    context!!
                                )
                            fragmentView.relatedPdfRecycleView.adapter = relatedPublicationAdapter;
                            fragmentView.relatedPublicationProgressBar.visibility = View.GONE
                            // Runs on every non-null emission, and each call adds another
                            // attach-state listener to the same RecyclerView.
                            fragmentView.relatedPdfRecycleView.addOnItemClickListener(
                                onRelatedPublicationItemClickListener
                            )
                        }


                    }
                })


        } else {
            // Offline: hides the spinner and leaves the related list empty.
            fragmentView.relatedPublicationProgressBar.visibility = View.GONE;
            Toast.makeText(context, "Not Connected to Internet", Toast.LENGTH_SHORT)
                .show()
        }


    }

}

/**
 * Sets a click listener on each child as it attaches to the window and removes it on detach. The
 * position is read at click time, so a recycled view reports the item it currently shows.
 */
fun RecyclerView.addOnItemClickListener(onClickListener: OnRelatedPublicationItemClickListener) {
    this.addOnChildAttachStateChangeListener(object :
        RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener {
                val holder = getChildViewHolder(view)
                onClickListener.onItemClicked(holder.adapterPosition, view)
            }
        }
    })
}
