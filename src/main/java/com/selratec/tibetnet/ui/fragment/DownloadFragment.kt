/*
 * Lists the names of the files in the app's external files directory, shows them in a vertical
 * RecyclerView, and opens the PDF viewer for a tapped name. The click path runs through the
 * RecyclerView extension: each row gets a click listener when it attaches, and that listener turns
 * the row's adapter position into an index into the same name list the adapter displays.
 */
package com.selratec.tibetnet.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selratec.tibetnet.R
import com.selratec.tibetnet.ui.adapter.DownloadListAdapter
import kotlinx.android.synthetic.main.fragment_download.view.*

/**
 * A simple [Fragment] subclass.
 */
class DownloadFragment : Fragment() {

    private lateinit var onItemClickListener: OnDownloadItemClickListener

    private var downloadFileNameArrayList = ArrayList<String>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // The field outlives the view, so onCreateView can run again on the same fragment;
        // clearing first keeps names from repeating.
        downloadFileNameArrayList.clear()
        // list() gives bare file names, not paths, so the viewer receives only a name.
        val files = context!!.getExternalFilesDir(null)!!.list()
        downloadFileNameArrayList.addAll(files)
        val view: View = inflater.inflate(R.layout.fragment_download, container, false)
        val layoutManager = LinearLayoutManager(context)
        view.downloadRecycleView.layoutManager = layoutManager
        onItemClickListener = object : OnDownloadItemClickListener {


            override fun onItemClicked(position: Int, view: View) {
                val fileName = downloadFileNameArrayList[position]
                val action = SavedStoriesFragmentDirections.actionSavedStoriesFragmentToPdfViewerFragment(fileName)
                action.selectedFileName = fileName
                view.findNavController().navigate(action)
            }


        }
        // The adapter and the click listener share this one list, so a row's position is also the
        // index used in onItemClicked.
        val myAdapter = DownloadListAdapter(downloadFileNameArrayList, context!!)
        view.downloadRecycleView.adapter = myAdapter
        view.downloadRecycleView.addOnItemClickListener(onItemClickListener)
        return view
    }


}

fun RecyclerView.addOnItemClickListener(onClickListener: OnDownloadItemClickListener) {
    this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        // Dropping the listener on detach means each attached row holds exactly one listener.
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(childView: View) {

            childView.setOnClickListener {
                val holder = this@addOnItemClickListener.getChildViewHolder(childView)
                onClickListener.onItemClicked(holder.adapterPosition, childView)
            }
        }

    })
}
