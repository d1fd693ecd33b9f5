/*
 * Shows one category of saved stories in a list and opens the matching detail screen when an item
 * is tapped. onCreateView sets up the RecyclerView and builds the click handler, then
 * loadSavedNews picks one LiveData from a SavedStoryViewModel according to selectedNewType. Each
 * emission refills savedNewsArrayList in place, installs a new adapter over it and rewires item
 * clicks. The click handler indexes the same list the adapter shows, so a tapped position maps
 * straight to its story. The view model is scoped to the parent fragment, so sibling tabs of this
 * class share one instance.
 */
package com.selratec.tibetnet.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selratec.tibetnet.R
import com.selratec.tibetnet.model.SavedStory
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.SavedListAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.SavedStoryViewModel
import kotlinx.android.synthetic.main.fragment_saved_list.view.*

class SavedListFragment() : Fragment() {
    // Shared by the adapter and the click handler; it is cleared and refilled rather than
    // replaced, so both always see the same contents.
    private var savedNewsArrayList: ArrayList<SavedStory> = arrayListOf()
    // Set by the parent before the fragment is attached: 1 observes news, 2 videos, 3 photos. Any
    // other value observes nothing and the list stays empty. Kept in the arguments, so a fragment
    // the system recreates keeps its type.
    var selectedNewType: Int
        get() = arguments?.getInt("selectedNewType") ?: 0
        set(value) { arguments = bundleOf("selectedNewType" to value) }

    // Assigned in onCreateView before loadSavedNews registers the observers that pass it on, so it
    // is set before any click can reach it.
    private lateinit var onItemClickListener:OnSavedItemClickListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        //inflate the layout for the saved list fragment
        val view = inflater.inflate(R.layout.fragment_saved_list, container, false)

        val layoutManager = LinearLayoutManager(context)
        view.savedRecycleView.layoutManager = layoutManager

        onItemClickListener = object : OnSavedItemClickListener{
            override fun onItemClicked(position: Int, view: View) {

                // The position comes from the tapped view holder and indexes this list, which is
                // the same list the current adapter was built from.
                val savedStory = savedNewsArrayList[position]
                val selectedNews = GeneralHelper().savedStoryToNews(savedStory)

                // A story with neither videoId nor gallery counts as text. Otherwise a video wins
                // over a gallery: a story with both opens the video player. The later branches
                // test the converted selectedNews, and if no branch matches the tap does nothing.
                when {
                    savedStory.videoId == null && savedStory.gallery == null -> { //check for text news

                        //_______________________________Navigate To new news details fragment__________________________________________
                        val action = SavedStoriesFragmentDirections.actionSavedStoriesFragmentToNewsDetailsFragment(selectedNews)
                        action.selectedNewsInfo = selectedNews
                        // The tapped child view is used to find the NavController, which is looked
                        // up through its parent hierarchy.
                        view.findNavController().navigate(action)
                    }
                    selectedNews.videoId != null -> { //check for video
                        //_______________________________Navigate To new Video player fragment__________________________________________
                        val action = SavedStoriesFragmentDirections.actionSavedStoriesFragmentToVideoPlayerFragment(selectedNews)
                        action.selectedVideo = selectedNews
                        view.findNavController().navigate(action)
                    }
                    selectedNews.gallery != null -> { //check for photo

                        //_______________________________Navigate To new photo details fragment__________________________________________
                        val action = SavedStoriesFragmentDirections.actionSavedStoriesFragmentToPhotoDetailsPageFragment(
                                selectedNews
                        )
                        action.selectedPhotoNews = selectedNews
                        view.findNavController().navigate(action)

                    }
                }

            }

        }
        // This must run after onItemClickListener is assigned, because the observers hand that
        // listener to the RecyclerView.
        loadSavedNews(view)
        return view
    }


    private fun loadSavedNews(view: View) {
        // The host activity must be a HomeActivity, or this cast throws.
        val language = (activity as HomeActivity).currentLanguage
        // parentFragment!! requires the fragment to be nested inside another fragment. The factory
        // is used only when that parent has no SavedStoryViewModel yet, so later tabs reuse the
        // instance the first one built, language included.
        val mViewModel                  = ViewModelProvider(parentFragment!!, SavedViewModelFactory(language, context!!))
                .get(SavedStoryViewModel::class.java)

        when (selectedNewType) {
            // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed,
            // and a recreated view gets the latest value again.
            1 -> mViewModel.savedNewsLiveData.observe(viewLifecycleOwner, object : Observer<List<SavedStory>?> {
                override fun onChanged(t: List<SavedStory>?) {


                    // A null emission is ignored and the current list is left as it is.
                    t?.let {
                        savedNewsArrayList.clear()
                        savedNewsArrayList.addAll(t)

                        //set Adapter
                        val savedStoryAdapter = SavedListAdapter(savedNewsArrayList, context!!)
                        view.savedRecycleView.adapter = savedStoryAdapter
                        // This removes the listener added by an earlier emission. Without it, each
                        // new emission would stack another attach listener and a tap could
                        // navigate several times.
                        view.savedRecycleView.clearOnChildAttachStateChangeListeners()
                        view.savedRecycleView.addOnItemClickListener(onItemClickListener)

                    }
                }
            })

            // This handles videos in the same way as news above.
            2 -> mViewModel.savedVideoLiveData.observe(viewLifecycleOwner, object : Observer<List<SavedStory>?> {
                override fun onChanged(t: List<SavedStory>?) {
                    t?.let {
                        savedNewsArrayList.clear()
                        savedNewsArrayList.addAll(t)

                        //set Adapter
                        val savedStoryAdapter = SavedListAdapter(savedNewsArrayList, context!!)
                        view.savedRecycleView.adapter = savedStoryAdapter
                        view.savedRecycleView.clearOnChildAttachStateChangeListeners()
                        view.savedRecycleView.addOnItemClickListener(onItemClickListener)

                    }

                }
            })

            // This handles photos in the same way as news above.
            3-> mViewModel.savedPhotoLiveData.observe(viewLifecycleOwner,object : Observer<List<SavedStory>?> {
                override fun onChanged(t: List<SavedStory>?) {
                    t?.let {
                        savedNewsArrayList.clear()
                        savedNewsArrayList.addAll(t)

                        //set Adapter
                        val savedStoryAdapter = SavedListAdapter(savedNewsArrayList, context!!)
                        view.savedRecycleView.adapter = savedStoryAdapter
                        view.savedRecycleView.clearOnChildAttachStateChangeListeners()
                        view.savedRecycleView.addOnItemClickListener(onItemClickListener)

                    }

                }
            })
        }
    }

}


/**
 * Sets a click listener on each child as it attaches and removes it on detach, so recycled views
 * carry no stale handler. The position is read from the view holder at click time, so it reflects
 * the adapter as it is when the tap happens.
 */
fun RecyclerView.addOnItemClickListener(onClickListener: OnSavedItemClickListener) {
    this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(childView: View) {
            childView.setOnClickListener {
                val holder = getChildViewHolder(childView)
                onClickListener.onItemClicked(holder.adapterPosition, childView)
            }
        }

    })
}
