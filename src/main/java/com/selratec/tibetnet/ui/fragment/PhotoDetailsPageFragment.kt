/*
 * Shows one news item's photo gallery as a snapping horizontal carousel, keeps the host activity's
 * toolbar title as a "position of total" counter, and offers save, unsave and share menu actions.
 * onCreateView reads the navigation arguments into selectedNews, styles the toolbar and wires the
 * carousel, whose scroll-end callback updates selectedPosition and then rewrites the title. The
 * menu reference is captured in onCreateOptionsMenu, which runs before onPrepareOptionsMenu. The
 * coroutines in isPhotoSaved and in the save and delete branches rely on that reference to show
 * exactly one of the save or saved items, matching the database.
 */
package com.selratec.tibetnet.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.microsoft.appcenter.analytics.Analytics
import com.selratec.tibetnet.R
import com.selratec.tibetnet.database.SavedDao
import com.selratec.tibetnet.database.TibetRoomDatabase
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.model.SavedStory
import com.selratec.tibetnet.ui.adapter.GalleryImageAdapter
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

import kotlinx.android.synthetic.main.fragment_photo_details_page.view.*
import kotlinx.coroutines.launch

class PhotoDetailsPageFragment : Fragment() {

    /**
     * Assigned once in onCreateView from the navigation arguments, and read by every other method,
     * so they all depend on onCreateView having run first.
     */
    private lateinit var selectedNews: News
    /**
     * Zero-based adapter position of the centred photo, while the title shows it plus one:
     * position 2 in a gallery of 5 gives "3 of 5".
     */
    var selectedPosition = 0
    /**
     * Written by onCreateOptionsMenu, and later read by the coroutines that toggle the save and
     * saved item visibility.
     */
    private lateinit var photoDetailsMenu: Menu

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_photo_details_page, container, false)

        Analytics.trackEvent("Photo Detail Page")

        // selectedPhotoNews is asserted non-null, so opening this screen without it throws here.
        val arg = PhotoDetailsPageFragmentArgs.fromBundle(requireArguments())
        selectedNews = arg.selectedPhotoNews!!

        // Without this call the options-menu callbacks below would never run for this fragment.
        setHasOptionsMenu(true)
        // Called after selectedNews is set, because the title needs the gallery size;
        // selectedPosition is still 0 here, so the first title reads "1 of N".
        setPhotoDetailsToolbar(context!!)


        val photoImageAdapter = GalleryImageAdapter(selectedNews.gallery!!, context!!)

        view.photoGalleryRecycleView.adapter = photoImageAdapter
        // Starts on the first photo so the carousel agrees with selectedPosition 0 and the initial
        // title.
        view.photoGalleryRecycleView.scrollToPosition(0)

        // Snap transitions take 150 ms, and the transformer shrinks off-centre photos to 80% of
        // their size.
        view.photoGalleryRecycleView.setItemTransitionTimeMillis(150)
        view.photoGalleryRecycleView.setItemTransformer(
            ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build()
        )

        view.photoGalleryRecycleView.addScrollStateChangeListener(object : DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>{
            override fun onScrollEnd(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
                // Only onScrollEnd updates the counter, so the title changes once the carousel
                // settles, not during a drag.
                selectedPosition = adapterPosition
                changeToolbar()
            }

            override fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: RecyclerView.ViewHolder?, newCurrent: RecyclerView.ViewHolder?) {
            }

            override fun onScrollStart(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
            }

        })



        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        photoDetailsMenu = menu
        inflater.inflate(R.menu.photo_detail_menu, menu)
    }


    override fun onPrepareOptionsMenu(menu: Menu) {
        // The database is queried every time the menu is prepared, so the icon follows the stored
        // state rather than any earlier toggle.
        isPhotoSaved(selectedNews.id)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Copies the fields of selectedNews into a SavedStory and stores it. The icons switch
            // inside the same coroutine after save returns, so "saved" appears only once the write
            // has finished.
            R.id.action_photo_save -> {
                val properties = HashMap<String, String>()
                properties["Type"] = "Photos"
                properties["lang"] = selectedNews.language!!
                Analytics.trackEvent("Saved", properties)

                val db: TibetRoomDatabase = TibetRoomDatabase.getDatabase(context!!)
                val savedStoryDao: SavedDao = db.savedDao()
                val story = SavedStory(
                    selectedNews.id,
                    selectedNews.date,
                    selectedNews.modifiedDate,
                    selectedNews.language,
                    selectedNews.link,
                    selectedNews.author,
                    selectedNews.title,
                    selectedNews.content,
                    selectedNews.videoId,
                    selectedNews.featuredImage,
                    selectedNews.thumbnail,
                    selectedNews.medium,
                    selectedNews.large,
                    selectedNews.categories,
                    selectedNews.gallery
                )
                lifecycleScope.launch {
                    savedStoryDao.save(story)
                    (photoDetailsMenu.findItem(R.id.action_photo_save)).isVisible = false
                    (photoDetailsMenu.findItem(R.id.action_photo_saved)).isVisible = true
                }

            }
            // Builds the same SavedStory as the save branch and deletes it, then swaps the icons
            // back in the reverse direction.
            R.id.action_photo_saved -> {

                val db: TibetRoomDatabase = TibetRoomDatabase.getDatabase(context!!)
                val savedStoryDao: SavedDao = db.savedDao()
                val story = SavedStory(
                    selectedNews.id,
                    selectedNews.date,
                    selectedNews.modifiedDate,
                    selectedNews.language,
                    selectedNews.link,
                    selectedNews.author,
                    selectedNews.title,
                    selectedNews.content,
                    selectedNews.videoId,
                    selectedNews.featuredImage,
                    selectedNews.thumbnail,
                    selectedNews.medium,
                    selectedNews.large,
                    selectedNews.categories,
                    selectedNews.gallery
                )
                lifecycleScope.launch {
                    savedStoryDao.delete(story)
                    (photoDetailsMenu.findItem(R.id.action_photo_save)).isVisible = true
                    (photoDetailsMenu.findItem(R.id.action_photo_saved)).isVisible = false
                }

            }
            // Shares the link as plain text with a fixed suffix appended, through a system chooser
            // titled with the share string.
            R.id.action_photo_share -> {
                val properties = HashMap<String, String>()
                properties["Type"] = "Photos"
                properties["lang"] = selectedNews.language!!
                Analytics.trackEvent("Share", properties)

                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, selectedNews.link + "\n from Tibet.net App")
                intent.type = "text/plain"
                startActivity(
                    Intent.createChooser(
                        intent,
                        context!!.resources.getString(R.string.share)
                    )
                )
            }
        }
        // Returns false even for the items handled above, so no selection is reported as consumed.
        return false
    }

    /**
     * A count above zero means the post is already stored, which shows "saved" and hides "save";
     * otherwise the reverse is shown.
     */
    private fun isPhotoSaved(postId : Int){
        val db: TibetRoomDatabase = TibetRoomDatabase.getDatabase(context!!)
        val savedStoryDao: SavedDao = db.savedDao()
        lifecycleScope.launch {
            if(savedStoryDao.isSaved(postId) > 0){
                (photoDetailsMenu.findItem(R.id.action_photo_save)).isVisible = false
                (photoDetailsMenu.findItem(R.id.action_photo_saved)).isVisible = true
            }else {
                (photoDetailsMenu.findItem(R.id.action_photo_save)).isVisible = true
                (photoDetailsMenu.findItem(R.id.action_photo_saved)).isVisible = false
            }
        }
    }

    private fun setPhotoDetailsToolbar(context : Context)
    {
        // Assumes the host is an AppCompatActivity, because the toolbar belongs to the activity
        // layout rather than to this fragment.
        val activity = context as AppCompatActivity
        val toolbar = activity.findViewById<Toolbar>(R.id.homePageToolbar)

        val title = toolbar.findViewById(R.id.toolbar_title) as TextView
        val logo = toolbar.findViewById(R.id.toolBarImageView) as ImageView
        // The logo is hidden here, and nothing in this fragment makes it visible again.
        logo.visibility = View.GONE

        // Builds the counter as selectedPosition plus one, then " of ", then the gallery size.
        title.text = (selectedPosition+1).toString()+" of " +selectedNews.gallery!!.size.toString()
        title.typeface = Typeface.createFromAsset(activity.assets, "fonts/Roboto-Regular.ttf")
        title.textSize = 18F
    }

    /**
     * Rewrites only the text, keeping the font, size and hidden logo set earlier by
     * setPhotoDetailsToolbar.
     */
    private fun changeToolbar(){
        val activity = context as AppCompatActivity
        val toolbar = activity.findViewById<Toolbar>(R.id.homePageToolbar)

        val title = toolbar.findViewById(R.id.toolbar_title) as TextView

        title.text = (selectedPosition+1).toString()+" of " +selectedNews.gallery!!.size.toString()
    }

}
