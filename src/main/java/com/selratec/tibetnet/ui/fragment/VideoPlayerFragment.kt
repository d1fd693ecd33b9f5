/*
 * Plays one video, passed in as a navigation argument, in a YouTube player view, shows its title
 * and date, and lists related videos under it. onCreateView reads the argument and starts playback
 * when the player is ready. It fills in the text and builds the related-item click listener before
 * loadRelatedVideos, which attaches that listener. Saved state lives in Room through SavedDao.
 * onPrepareOptionsMenu queries it and toggles the save and saved menu items, and the save and
 * unsave actions make the same toggle after their DAO call finishes in lifecycleScope. Tapping a
 * related video navigates to this same destination with the new video.
 */
package com.selratec.tibetnet.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.microsoft.appcenter.analytics.Analytics
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.database.SavedDao
import com.selratec.tibetnet.database.TibetRoomDatabase
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.model.SavedStory
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.RelatedVideoAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.RelatedVideoViewModel

import kotlinx.coroutines.launch

class VideoPlayerFragment : Fragment() {
    /**
     * Set in onCreateView; the menu callbacks read it, so they depend on onCreateView having run
     * first.
     */
    lateinit var selectedVideo : News
    /**
     * Backs the related-videos adapter; click positions index into this list, so it is cleared and
     * refilled on each emission.
     */
    private var relatedVideoArrayList = ArrayList<News>()
    /**
     * Captured in onCreateOptionsMenu; the coroutines below change its item visibility later.
     */
    private lateinit var videoDetailsMenu: Menu
    private lateinit var onRelatedItemClickListener: OnRelatedItemClickListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_video_player, container, false)

        // Logged each time the view is created, including on navigation to a related video.
        Analytics.trackEvent("Video Player")

        //Related Video
        val linearManager = LinearLayoutManager(context)
        val videoRV: RecyclerView = rootView.findViewById(R.id.relatedVideoRecycleView)
        videoRV.layoutManager = linearManager

        // Selected video passed in through the navigation arguments
        val args = VideoPlayerFragmentArgs.fromBundle(requireArguments())
        // Throws if the navigation argument is missing.
        selectedVideo = args.selectedVideo!!
        setHasOptionsMenu(true)

        // Registers the player view for this fragment's lifecycle events.
        lifecycle.addObserver(rootView.findViewById<YouTubePlayerView>(R.id.youtube_player_view))

        rootView.findViewById<YouTubePlayerView>(R.id.youtube_player_view).addYouTubePlayerListener(object : AbstractYouTubePlayerListener(){
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // Loads the video only when videoId is non-null, starting at 0 seconds; otherwise
                // the player stays idle.
                if (selectedVideo.videoId != null)
                {
                    val videoId = selectedVideo.videoId
                    youTubePlayer.loadVideo(videoId!!,0f)
                }
            }
        })

        setVideoDetailsToolbar(context!!)


        // The title may contain HTML. API 24 and later use the overload that takes a mode flag,
        // and older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            rootView.findViewById<TextView>(R.id.videoTitleTextView).text =
                Html.fromHtml(selectedVideo.title, Html.FROM_HTML_MODE_LEGACY)
        else rootView.findViewById<TextView>(R.id.videoTitleTextView).text =
            Html.fromHtml(selectedVideo.title)

        val robotoBoldStoryTitleTF = GeneralHelper().getFontTypeface(context!!, TibetNetUtil.BOLD_TITLE_TEXT)
        rootView.findViewById<TextView>(R.id.videoTitleTextView).typeface = robotoBoldStoryTitleTF

        val robotoMediumVideoDateTF = GeneralHelper().getFontTypeface(context!!, TibetNetUtil.SUB_TITLE_TEXT)
        rootView.findViewById<TextView>(R.id.videoDateTextView).typeface = robotoMediumVideoDateTF
        // The date must be non-null, or the !! throws.
        rootView.findViewById<TextView>(R.id.videoDateTextView).text =
            GeneralHelper().getDateByLanguage(context!!, selectedVideo.date!!)

        //Related Video Click listener
        onRelatedItemClickListener = object :OnRelatedItemClickListener {
            // position indexes relatedVideoArrayList. The bundle key "selectedVideo" matches the
            // argument read by fromBundle, so the same fragment opens with the tapped video.
            override fun onItemClicked(position: Int, view: View) {
                val selectedVideo : News = relatedVideoArrayList[position]
                view.findNavController().navigate(
                        R.id.videoPlayerFragment,
                        bundleOf("selectedVideo" to selectedVideo)
                )
            }
        }

        // Load Related Videos
        loadRelatedVideos(rootView)


        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Stored before inflation so later coroutines can reach the save and saved items.
        videoDetailsMenu = menu
        inflater.inflate(R.menu.video_detail_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // isVideoSaved is asynchronous, so the two items get their correct visibility only after
        // the query returns.
        isVideoSaved(selectedVideo.id)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Copies every field of selectedVideo into a SavedStory. language must be non-null for
            // the analytics map.
            R.id.action_video_save -> {
                val map: MutableMap<String, String> = HashMap()
                map["Type"] = "Video"
                map["lang"] = selectedVideo.language!!
                Analytics.trackEvent("Saved", map)
                val db: TibetRoomDatabase = TibetRoomDatabase.getDatabase(context!!)
                val dao: SavedDao = db.savedDao()
                val newsToSave = SavedStory(
                    selectedVideo.id, selectedVideo.date, selectedVideo.modifiedDate,
                    selectedVideo.language, selectedVideo.link, selectedVideo.author, selectedVideo.title,
                    selectedVideo.content, selectedVideo.videoId, selectedVideo.featuredImage, selectedVideo.thumbnail,
                    selectedVideo.medium, selectedVideo.large, selectedVideo.categories, selectedVideo.gallery)
                // The menu is toggled only after dao.save returns inside the coroutine, which
                // lifecycleScope cancels when the fragment is destroyed.
                lifecycleScope.launch {
                    dao.save(newsToSave)
                    videoDetailsMenu.findItem(R.id.action_video_save).isVisible = false
                    videoDetailsMenu.findItem(R.id.action_video_saved).isVisible = true
                }
            }
            R.id.action_video_saved -> {
                val db: TibetRoomDatabase = TibetRoomDatabase.getDatabase(context!!)
                val dao: SavedDao = db.savedDao()
                // Builds the same SavedStory as the save branch and passes it to dao.delete.
                val newsToSave = SavedStory(
                    selectedVideo.id, selectedVideo.date, selectedVideo.modifiedDate,
                    selectedVideo.language, selectedVideo.link, selectedVideo.author, selectedVideo.title,
                    selectedVideo.content, selectedVideo.videoId, selectedVideo.featuredImage, selectedVideo.thumbnail,
                    selectedVideo.medium, selectedVideo.large, selectedVideo.categories, selectedVideo.gallery)
                lifecycleScope.launch {
                    dao.delete(newsToSave)
                    videoDetailsMenu.findItem(R.id.action_video_save).isVisible = true
                    videoDetailsMenu.findItem(R.id.action_video_saved).isVisible = false
                }
            }
            R.id.action_video_share -> {
                val map: MutableMap<String, String> = HashMap()
                map["Type"] = "video"
                map["lang"] = selectedVideo.language!!
                Analytics.trackEvent("Share", map)
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                // Shares only the link plus a fixed suffix, as plain text through a chooser titled
                // with R.string.share.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, selectedVideo.link + "\n from Tibet.net App")
                sharingIntent.type = "text/plain"
                startActivity(Intent.createChooser(sharingIntent, context!!.resources.getString(R.string.share)))
            }
        }
        // Returns false for every item, handled ones included.
        return false
    }
    private fun isVideoSaved(articleId: Int)  {
        val db: TibetRoomDatabase = TibetRoomDatabase.getDatabase(context!!)
        val dao: SavedDao = db.savedDao()

        lifecycleScope.launch{
            val isSaved = dao.isSaved(articleId)
            // Any count above zero counts as saved. Example: 1 shows the saved item, and 0 shows
            // the save item.
            if (isSaved > 0) {
                videoDetailsMenu.findItem(R.id.action_video_save).isVisible = false
                videoDetailsMenu.findItem(R.id.action_video_saved).isVisible = true
            } else {
                videoDetailsMenu.findItem(R.id.action_video_save).isVisible = true
                videoDetailsMenu.findItem(R.id.action_video_saved).isVisible = false
            }

        }

    }

    private fun setVideoDetailsToolbar(context: Context)
    {
        // An IllegalStateException while reaching the toolbar is logged and tracked, not rethrown.
        try {
            (context as AppCompatActivity).apply {
                val toolbar =
                    findViewById<Toolbar>(R.id.homePageToolbar)
                val toolbarImage =
                    toolbar.findViewById<ImageView>(R.id.toolBarImageView)
                toolbarImage.visibility = View.GONE

                val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
                toolbarTitle.text = "Videos"
                toolbar.findViewById<TextView>(R.id.toolbar_title)
                    .setTypeface(
                        Typeface.createFromAsset(
                            context.getAssets(),
                            "fonts/Roboto-Regular.ttf"
                        )
                    )
                toolbar.findViewById<TextView>(R.id.toolbar_title).textSize = 18f
                // The activity toolbar's menu is replaced with dummy_menu so that items a previous
                // screen put there do not stay; this fragment's own items come from
                // onCreateOptionsMenu.
                toolbar.menu.clear()
                toolbar.inflateMenu(R.menu.dummy_menu)
            }

        }catch (l: IllegalStateException){
            Log.e("Issue", "Toolbar issue")
            Analytics.trackEvent("Toolbar issue")
        }
    }
    private fun loadRelatedVideos(fragmentView: View)
    {
        if (GeneralHelper().isOnline(context!!)) {
            // Some video categories take their related videos from another category
            val archiveNews: Int = when (selectedVideo.categories!!.toInt()) {
                10 -> TibetNetUtil.videoChinese
                105 -> TibetNetUtil.videoTibetan
                1131 -> TibetNetUtil.videoEnglish
                else -> {
                    selectedVideo.categories!!.toInt()
                }
            }
            val lang = (activity as HomeActivity).currentLanguage
            // The factory receives the language, the resolved category and the selected video's
            // id.
            val newsViewModelFactory = CustomVideoViewModelFactory(lang, archiveNews, selectedVideo.id)
            // The ViewModel is scoped to this fragment, so each video gets its own related list.
            val newsViewModel = ViewModelProvider(
                this,
                newsViewModelFactory
            )[RelatedVideoViewModel::class.java]
            // A refresh is requested before observing, and the observer then receives the
            // resulting list.
            newsViewModel.refreshVideo()
            newsViewModel.relatedVideoListLiveData.observe(viewLifecycleOwner, {
                    newsList ->
                newsList?.let {
                    relatedVideoArrayList.clear()
                    relatedVideoArrayList.addAll(it)
                    // A new adapter is built over the refilled list on each emission.
                    val newsAdapter = RelatedVideoAdapter(relatedVideoArrayList, context!!)
                    val newsListRV: RecyclerView = fragmentView.findViewById(R.id.relatedVideoRecycleView)
                    newsListRV.adapter = newsAdapter
                    newsListRV.addOnItemClickListener(onRelatedItemClickListener)
                }
            })
        } else {
            // Offline, only a toast is shown, and no related list is loaded or retried.
            Toast.makeText(context, "Not Connected to Internet", Toast.LENGTH_SHORT).show()
        }
    }

}

/**
 * Gives each child a click listener when it is attached and removes it on detach, so only attached
 * rows respond. The position passed on is adapterPosition, which is RecyclerView.NO_POSITION while
 * the adapter has pending changes.
 */
fun RecyclerView.addOnItemClickListener(onClickListener: OnRelatedItemClickListener) {
    this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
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
