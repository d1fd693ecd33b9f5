package com.selratec.tibetnet.ui.fragment

import android.app.Dialog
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
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.microsoft.appcenter.analytics.Analytics
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.database.TibetRoomDatabase
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.model.SavedStory
import com.selratec.tibetnet.ui.activity.HomeActivity
import com.selratec.tibetnet.ui.adapter.RelatedNewsAdapter
import com.selratec.tibetnet.utils.GeneralHelper
import com.selratec.tibetnet.viewModel.RelatedNewsViewModel

import kotlinx.coroutines.launch

class NewsDetailsFragment : Fragment() {
    private var relatedNewsArrayList = ArrayList<News>()
    private lateinit var selectedNews:News
    lateinit var rootView: View
    private lateinit var onRelatedNewsItemClickListener: OnRelatedNewsItemClickListener
    lateinit var toolbar: Toolbar
    lateinit var relatedNewsViewModel: RelatedNewsViewModel
    lateinit var fontDialog: Dialog
    private lateinit var detailsMenu: Menu

    override fun onCreateView(
        inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_news_details, container, false)

        Analytics.trackEvent("News Details Events")

        // The story comes from the navigation arguments and must not be null.
        val args: NewsDetailsFragmentArgs = NewsDetailsFragmentArgs.fromBundle(requireArguments())
        selectedNews = args.selectedNewsInfo!!

        setHasOptionsMenu(true)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.relatedNewsRecycleView).layoutManager = linearLayoutManager

        rootView.findViewById<ProgressBar>(R.id.relatedProgressBar).visibility = View.VISIBLE

        setNewsDetailsToolbar(context!!)

        // The related news list is shown in both cases, so its click listener is always needed
        onRelatedNewsItemClickListener =
                object : OnRelatedNewsItemClickListener {
                    override fun onItemClicked(position: Int, view: View) {
                        val news = relatedNewsArrayList[position]

                        val bundle = bundleOf(
                                "selectedNewsInfo" to news
                        )
                        // Navigates to this same destination with the chosen story as its
                        // argument, opening a new details screen.
                        view.findNavController().navigate(R.id.newsDetailsFragment, bundle)
                    }
                }

        // A null content means only the id is known, so the body is fetched later in
        // loadRelatedAndNotificationNews and nothing is drawn here.
        if(selectedNews.content == null ){
            Log.e("Notification", "${selectedNews.id}")
        } else {
            displayNewContent(selectedNews)
        }
        loadRelatedAndNotificationNews()
        return rootView
    }


    /**
     * The query runs in lifecycleScope, so the menu items change after it returns rather than
     * during this call.
     */
    private fun isNewsSaved(postId: Int){
        val savedDao = TibetRoomDatabase.getDatabase(context!!).savedDao()
        lifecycleScope.launch {
            // A count above zero means the story is stored, so only the saved item is shown.
            if(savedDao.isSaved(postId) > 0){
                detailsMenu.findItem(R.id.action_save).isVisible = false
                detailsMenu.findItem(R.id.action_saved).isVisible = true
            } else {
                detailsMenu.findItem(R.id.action_save).isVisible = true
                detailsMenu.findItem(R.id.action_saved).isVisible = false
            }
        }
    }

    private fun setNewsDetailsToolbar(context: Context){
        try {
            // Changes the host activity's toolbar; only IllegalStateException is caught here.
            val homePageToolbar = (context as AppCompatActivity).findViewById<androidx.appcompat.widget.Toolbar>(R.id.homePageToolbar)

            homePageToolbar.findViewById<ImageView>(R.id.toolBarImageView).visibility = View.GONE
            homePageToolbar.findViewById<TextView>(R.id.toolbar_title).text = "News"
            homePageToolbar.findViewById<TextView>(R.id.toolbar_title).typeface = Typeface.createFromAsset(context.getAssets(),  "fonts/Roboto-Regular.ttf");
            homePageToolbar.findViewById<TextView>(R.id.toolbar_title).textSize = 18f
        } catch (e:IllegalStateException){
            Log.e("Toolbar issue", e.message)
        }
    }

    private fun changeFontSize(){
        var userSelection = selectedFontType
        val adb = AlertDialog.Builder(context!!)
        adb.setTitle("Font Sizes")
            .setSingleChoiceItems(R.array.fontSizes,
                selectedFontType
            ) { dialogInterface, i ->
                userSelection = i
            }
            .setPositiveButton("Ok") { dialogInterface, i ->
                if (selectedFontType != userSelection){
                    // Redrawing only happens when the choice differs from the current font type.
                    selectedFontType = userSelection
                    displayNewContent(selectedNews)
                }

            }
            .setNegativeButton("Cancel") { dialogInterface, i ->
                fontDialog.dismiss()
            }

        fontDialog = adb.create()
        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so only Ok or Cancel closes the dialog.
        fontDialog.setCancelable(false)
        fontDialog.show()
    }


    private fun loadRelatedAndNotificationNews(){
        try {
            val generalHelper = GeneralHelper()

            // When offline, neither related news nor a missing body is requested; only a toast is
            // shown and the progress bar stays visible.
            if (generalHelper.isOnline(context!!))
            {
                val relatedNewViewModelFactory = CustomRelatedViewModelFactory(
                        (activity as HomeActivity).currentLanguage,
                        selectedNews.categories ?: "", selectedNews.id
                )

                // Scoped to this fragment, so repeated calls return the same view model instance
                // while the fragment lives.
                relatedNewsViewModel = ViewModelProvider(
                        this@NewsDetailsFragment,
                        relatedNewViewModelFactory
                ).get(RelatedNewsViewModel::class.java)

                relatedNewsViewModel.reloadRelatedNews()

                //Get Related news
                relatedNewsViewModel.relatedNewsListLiveData.observe(
                            viewLifecycleOwner,
                            Observer {

                                    if (it != null) {
                                        // The list is refilled in place because the click listener
                                        // reads it by position, so adapter rows and click indices
                                        // stay aligned.
                                        relatedNewsArrayList.clear()
                                        relatedNewsArrayList.addAll(it)

                                        val relatedNewsAdapter = RelatedNewsAdapter(relatedNewsArrayList, context!!)
                                        rootView.findViewById<RecyclerView>(R.id.relatedNewsRecycleView).adapter = relatedNewsAdapter
                                        rootView.findViewById<ProgressBar>(R.id.relatedProgressBar).visibility = View.GONE
                                        rootView.findViewById<RecyclerView>(R.id.relatedNewsRecycleView).addOnItemClickListener(
                                                onRelatedNewsItemClickListener
                                        )
                                    }

                            })

                //Get new content if notification
                if(selectedNews.content == null){
                    // Only stories without a body ask the view model for the full story; others
                    // keep the content they arrived with.
                    relatedNewsViewModel.reloadSelectedNews()
                    relatedNewsViewModel.selectedNewsLiveData.observe(
                            viewLifecycleOwner,
                            Observer {
                            // The content check stops later emissions from replacing a story that
                            // has already been filled in and drawn.
                            if(selectedNews.content == null && it != null ){
                                selectedNews = it
                                displayNewContent(selectedNews)
                            }
                    }
                    )
                }

            } else {
                Toast.makeText(context, "Not Connected to Internet", Toast.LENGTH_SHORT).show()
            }
        }
        catch (e: NullPointerException){
            Log.e("Error", "Cannot load the related News")
        }
    }

    private fun displayNewContent(selectedNews: News){
        // Types 0, 1 and 2 add 0, 3 and 6 sp; type 2 gives a 26 sp title and 20 sp date and
        // writer. Any other value keeps the previous increment.
        when(selectedFontType) {
            0 -> textSizeToAdd = 0f
            1 -> textSizeToAdd = 3f
            2 -> textSizeToAdd = 6f
        }

        rootView.findViewById<TextView>(R.id.newsDetailsTitleTextView).textSize = titleTextSize + textSizeToAdd
        rootView.findViewById<TextView>(R.id.newsDetailDateTextView).textSize = dateTextSize + textSizeToAdd
        rootView.findViewById<TextView>(R.id.newsDetailsWriterNameTextView).textSize = dateTextSize + textSizeToAdd


        val htmlString = GeneralHelper().chineseLangaugeFont(
            selectedNews.title!!,
            context!!
        )

        // API 24 and above take an explicit mode; older versions only have the single-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rootView.findViewById<TextView>(R.id.newsDetailsTitleTextView).text =
                Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
        } else {
            rootView.findViewById<TextView>(R.id.newsDetailsTitleTextView).text =
                Html.fromHtml(htmlString)
        }

        rootView.findViewById<TextView>(R.id.newsDetailsTitleTextView).typeface = GeneralHelper().getFontTypeface(context!!, TibetNetUtil.BOLD_TITLE_TEXT)
        rootView.findViewById<TextView>(R.id.newsDetailDateTextView).typeface = GeneralHelper().getFontTypeface(context!!, TibetNetUtil.SUB_TITLE_TEXT)
        rootView.findViewById<TextView>(R.id.newsDetailsWriterNameTextView).typeface = GeneralHelper().getFontTypeface(context!!, TibetNetUtil.SUB_TITLE_TEXT)

        rootView.findViewById<TextView>(R.id.newsDetailDateTextView).text = GeneralHelper().getDateByLanguage(context!!, selectedNews.date!!)

        // Languages other than these three leave the writer text unchanged.
        when(selectedNews.language) {
            "en" -> rootView.findViewById<TextView>(R.id.newsDetailsWriterNameTextView).text = "Bureau Reporter"
            "bo" -> rootView.findViewById<TextView>(R.id.newsDetailsWriterNameTextView).text = "\u0f42\u0f66\u0f62\u0f0b\u0f63\u0f66\u0f0b\u0f41\u0f44\u0f0b\u0f42\u0f72\u0f0b\u0f42\u0f66\u0f62\u0f0b\u0f60\u0f42\u0f7c\u0f51\u0f0b\u0f54\u0f66\u0f0d"
            "zh" -> rootView.findViewById<TextView>(R.id.newsDetailsWriterNameTextView).text = selectedNews.author
        }

        // Cleared first because this method runs again after a font change, and setNewsDetails
        // adds views to this layout.
        rootView.findViewById<LinearLayout>(R.id.newsDetailContentLayout).removeAllViews()

        setNewsDetails(selectedNews.content!!, rootView.findViewById(R.id.newsDetailContentLayout), context!!)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Kept so the database callbacks can toggle the save and saved items; it is set here
        // before onPrepareOptionsMenu runs.
        detailsMenu = menu

        inflater.inflate(R.menu.news_detail_menu, menu)

    }

    /**
     * The save state is read from the database each time the menu is prepared, and the items
     * switch once the query finishes.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        isNewsSaved(selectedNews.id)
        super.onPrepareOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean{
        when(item.itemId) {
            R.id.action_share -> {
                val properties = HashMap<String, String>()
                properties["Type"] = "News"
                properties["lang"] = selectedNews.language!!
                Analytics.trackEvent("Share", properties)

                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, selectedNews.link + "\n from Tibet.net App")
                    type = "text/plain"
                }
                startActivity(Intent.createChooser(sendIntent, context!!.resources.getString(R.string.share)))
            }
            R.id.action_font -> {
                Analytics.trackEvent("Font")
                changeFontSize()
            }
            R.id.action_save -> {
                val properties = HashMap<String, String>()
                properties["Type"] = "News"
                properties["lang"] = selectedNews.language!!
                Analytics.trackEvent("Saved", properties)

                val savedDao = TibetRoomDatabase.getDatabase(context!!).savedDao()
                val saveStory = SavedStory(selectedNews.id, selectedNews.date, selectedNews.modifiedDate, selectedNews.language,
                        selectedNews.link, selectedNews.author, selectedNews.title, selectedNews.content,
                        selectedNews.videoId, selectedNews.featuredImage, selectedNews.thumbnail,
                        selectedNews.medium, selectedNews.large, selectedNews.categories, selectedNews.gallery)

                // The items switch only after the insert finishes, so the menu follows the stored
                // state.
                lifecycleScope.launch {
                    savedDao.save(saveStory)
                    detailsMenu.findItem(R.id.action_save).isVisible = false
                    detailsMenu.findItem(R.id.action_saved).isVisible = true
                }
            }
            R.id.action_saved -> {
                val savedDao = TibetRoomDatabase.getDatabase(context!!).savedDao()
                val saveStory = SavedStory(selectedNews.id, selectedNews.date, selectedNews.modifiedDate, selectedNews.language,
                    selectedNews.link, selectedNews.author, selectedNews.title, selectedNews.content,
                    selectedNews.videoId, selectedNews.featuredImage, selectedNews.thumbnail,
                    selectedNews.medium, selectedNews.large, selectedNews.categories, selectedNews.gallery)

                // The items switch only after the delete finishes, so the menu follows the stored
                // state.
                lifecycleScope.launch {
                    savedDao.delete(saveStory)
                    detailsMenu.findItem(R.id.action_save).isVisible = true
                    detailsMenu.findItem(R.id.action_saved).isVisible = false
                }
            }
        }
        // Returns false even for handled items, so the selection is not reported as consumed.
        return false
    }
}
