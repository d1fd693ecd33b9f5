/*
 * Hosts the app's main screen. On creation it starts App Center analytics and crash reporting,
 * starts an asynchronous Firebase token check and reads the saved language code. It then wires the
 * toolbar, a navigation-component host and a drawer whose expandable menu is built for that
 * language. A drawer click is resolved first by group position, then by language code ("en", "zh"
 * or "bo"), then by child position; the result is an analytics event followed by a NavController
 * navigation that carries a Bundle argument. Confirming a different choice in the toolbar's
 * language dialog saves it through GeneralHelper, shows a wait dialog and relaunches HomeActivity
 * after three seconds.
 */
package com.selratec.tibetnet.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ExpandableListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.model.DrawerMenu
import com.selratec.tibetnet.ui.adapter.NavigationDrawerAdapter
import com.selratec.tibetnet.utils.GeneralHelper

/**
 * Single activity whose screens are fragments swapped through navController. The group and child
 * positions handled in the listeners below refer to drawerMenuArrayList as NavigationDrawerAdapter
 * presents it. Adding, removing or reordering a drawer entry for any language therefore means
 * renumbering the matching branches here, or taps will open the wrong page.
 */
class HomeActivity : AppCompatActivity() {

    /**
     * Set in onCreate from the my_nav_host_fragment container after setContentView. Both drawer
     * listeners and onSupportNavigateUp navigate through it, so it is assigned before either
     * listener is registered.
     */
    lateinit var navController: NavController
    /**
     * Holds the top-level destination set together with the drawer layout.
     * setupActionBarWithNavController and onSupportNavigateUp share this one object, so both agree
     * on which screens show the drawer icon and which show an up arrow.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Installed as the support action bar in onCreate, so the navigation component can write
     * destination titles and the navigation icon into it.
     */
    lateinit var toolbar: Toolbar
    /**
     * Menu model returned by GeneralHelper.populateDrawerMenu for currentLanguage. Its contents
     * differ per language, which is why every child branch below checks currentLanguage before
     * childPosition.
     */
    lateinit var drawerMenuArrayList: ArrayList<DrawerMenu>
    /**
     * Assigned only inside createAlertDialogWithRadioButtonGroup. The cancel and confirm listeners
     * read it at click time, after builder.create() has set it. Reading it before the first dialog
     * is ever built would throw UninitializedPropertyAccessException.
     */
    lateinit var alertDialog: AlertDialog
    /**
     * Language code that drives the menu contents, the click mapping and the dialog preselection.
     * The child handler recognises only "en", "zh" and "bo"; with any other value a drawer child
     * click navigates nowhere and only closes the drawer. The "en" default is replaced at the
     * start of onCreate.
     */
    var currentLanguage = "en"


    /**
     * Order matters in this method. App Center must be running before any trackEvent call.
     * currentLanguage must be read before the drawer menu is populated and before the listeners
     * compare against it. The layout must be set before the nav controller and views are looked
     * up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts App Center with the Analytics and Crashes services on the Application object.
        // languageChangeEvent, userNewsEvent and userPageEvent all send through Analytics, so this
        // has to run before the drawer or the language dialog can be used.
        AppCenter.start(
            application,
            "<APP_CENTER_APP_SECRET>",
            Analytics::class.java,
            Crashes::class.java
        )

        // Lets the App Center SDK write its own messages to Logcat down to the VERBOSE level.
        AppCenter.setLogLevel(Log.VERBOSE)
        // The token check touches no view, so it can run before setContentView. Its listeners fire
        // later, when the Firebase task completes.
        initializeNotification()

        // Falls back to "en" when GeneralHelper returns null. This read happens on every fresh
        // onCreate, which is how a choice saved by the language dialog takes effect after
        // languageChangeProcess restarts the activity.
        currentLanguage = GeneralHelper().getCurrentLanguage(baseContext) ?: "en"

        // Must come before findNavController and every findViewById below. The nav host fragment,
        // toolbar, NavigationView, drawer and ExpandableListView all come from this layout.
        setContentView(R.layout.activity_home)

        // Looks up the NavController owned by the NavHostFragment inside my_nav_host_fragment. It
        // only succeeds once activity_home is inflated, which is why it follows setContentView.
        navController = Navigation.findNavController(this, R.id.my_nav_host_fragment)

        //1. getting app configuration details
        appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.newsListingFragment, R.id.homePageFragment,
                R.id.publicationGroupFragment, R.id.pageWithTabFragment,
                R.id.singlePageFragment, R.id.statementListingFragment,
                R.id.pageWithStaticTabFragment2, R.id.savedStoriesFragment,
                R.id.contactsFragment, R.id.singlePageWithVideoFragment
            ),
            findViewById(R.id.drawer_layout)
        )

        // The toolbar has to become the support action bar before setupActionBarWithNavController
        // runs, because that call writes titles and the drawer or up icon into the current action
        // bar.
        toolbar = findViewById(R.id.homePageToolbar)
        setSupportActionBar(toolbar)

        //setting up action bar
        setupActionBarWithNavController(navController, appBarConfiguration)

        //binding navigation view with navigation component
        findViewById<NavigationView>(R.id.nav_view)
            .setupWithNavController(navController)


        //setting up side navigation drawer
        drawerMenuArrayList = GeneralHelper().populateDrawerMenu(baseContext, currentLanguage)
        // The adapter receives the same list populateDrawerMenu returned for currentLanguage. The
        // positions the listeners receive therefore index into that language's menu, not into a
        // shared one.
        val drawerMenuAdapter =
            NavigationDrawerAdapter(
                drawerMenuArrayList,
                baseContext
            )
        // Every group click reaches the group listener further down, which acts only on positions
        // 0, 1, 8 and 10. Clicks on children inside expanded groups reach the child listener that
        // follows. Both listeners resolve navigationMenu again by id from the same inflated
        // layout.
        findViewById<ExpandableListView>(R.id.navigationMenu).setAdapter(drawerMenuAdapter)

        //clicking on the nested items of different group
        findViewById<ExpandableListView>(R.id.navigationMenu)
            .setOnChildClickListener { _, _, groupPosition, childPosition, _ ->

                when (groupPosition) {

                    // Group position 2 means different things per language. In English it holds
                    // five About Tibet pages; in Chinese and Tibetan it holds news category lists.
                    // Example: with "en", child 1 logs a page event and opens singlePageFragment
                    // with selectedPageNumber set to TibetNetUtil.historyOfTibetEnglish.
                    2 -> {
                        // Language is checked before childPosition because populateDrawerMenu
                        // builds a different child list per language. A language with no branch
                        // here falls through with no navigation, but the drawer still closes after
                        // the outer when.
                        when (currentLanguage) {

                            "en" -> {
                                // English children 0 to 3 open singlePageFragment and child 4
                                // opens singlePageWithVideoFragment. All five pass their
                                // TibetNetUtil page constant under the "selectedPageNumber" key.
                                when (childPosition) {
                                    0 -> {
                                        // The analytics event is sent before the navigate call, so
                                        // the tap is recorded even if navigation then fails.
                                        userPageEvent(
                                            "About Tibet",
                                            "His Holiness the Dalai Lama",
                                            currentLanguage
                                        )
                                        // navigate(resId, Bundle) pushes the destination onto the
                                        // back stack with the Bundle as its arguments. Back from
                                        // the page returns to whatever screen was showing when the
                                        // drawer was opened.
                                        navController.navigate(R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.hisHolinessEnglish))
                                    }
                                    1 -> {
                                        userPageEvent(
                                            "About Tibet", "Glimpses on History of Tibet", currentLanguage)
                                        navController.navigate(R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.historyOfTibetEnglish))
                                    }
                                    2 -> {
                                        userPageEvent("About Tibet", "Tibet at a Glance", currentLanguage)
                                        navController.navigate(R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.tibetAtGlanceEnglish))
                                    }
                                    3 -> {
                                        userPageEvent("About Tibet", "National Flag", currentLanguage)
                                        navController.navigate(R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.nationalFlagEnglish))
                                    }
                                    // The anthem entry uses singlePageWithVideoFragment instead of
                                    // singlePageFragment. The same split appears for the Tibetan
                                    // anthem in group 4 and the Chinese one in group 6.
                                    4 -> {
                                        userPageEvent("About Tibet", "National Anthem", currentLanguage)
                                        navController.navigate(
                                            R.id.singlePageWithVideoFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.nationalAnthemEnglish)
                                        )
                                    }
                                }
                            }

                            "zh" -> {
                                // Chinese children 0 to 2 open newsListingFragment filtered by the
                                // category constant passed under "categoryNumber". They are
                                // tracked with userNewsEvent rather than userPageEvent, so they
                                // count under "News Categories".
                                when (childPosition) {
                                    0 -> {
                                        userNewsEvent(
                                            "News",
                                            "News flash",
                                            currentLanguage
                                        )
                                        // The list screen receives only the category constant.
                                        // Changing which category a drawer entry shows means
                                        // changing only this TibetNetUtil reference.
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.newsFlashChinese)
                                        )
                                    }

                                    1 -> {
                                        userNewsEvent(
                                            "News",
                                            "Comments on Tibet",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.commentOnTibet)
                                        )
                                    }

                                    2 -> {
                                        userNewsEvent(
                                            "News",
                                            "Self immolation",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.immolationNewsChinese)
                                        )
                                    }
                                }
                            }

                            "bo" -> {
                                // Tibetan children 0 to 5 each open newsListingFragment with one
                                // TibetNetUtil category. The Tibetan text passed to userNewsEvent
                                // is only an analytics label and does not affect which list opens.
                                when (childPosition) {
                                    0 -> {
                                        userNewsEvent(
                                            "News",
                                            "གསར་གནས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.newsFlashTibetan)
                                        )
                                    }
                                    1 -> {
                                        userNewsEvent(
                                            "News",
                                            " ྤྱི་ཡོངས་གསལ་བསྒྲགས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.announcementTibetan)
                                        )
                                    }
                                    2 -> {
                                        userNewsEvent(
                                            "News",
                                            "བརྒྱུད་ལམ་གཞན་གྱི་གསར་གནས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.fromOtherSitesTibetan)
                                        )
                                    }
                                    3 -> {
                                        userNewsEvent(
                                            "News",
                                            "གཞུང་འབྲེལ་གསར་འགྱུར།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.ctaReportTibetan)
                                        )
                                    }
                                    4 -> {
                                        userNewsEvent(
                                            "News",
                                                    "བོད་ནང་གི་ཛ་དྲག་གནས་ཚུལ།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.situationInTibetTibetan)
                                        )
                                    }
                                    // Child 5 is the last Tibetan entry in this group. A
                                    // childPosition of 6 or more matches nothing and only closes
                                    // the drawer.
                                    5 -> {
                                        userNewsEvent(
                                            "News",
                                            "གསར་འགོད་གསལ་བསྒྲགས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.pressReleaseTibetan)
                                        )
                                    }

                                }
                            }
                        }
                    }

                    // Group position 3 holds eight About CTA entries in English. In Chinese and
                    // Tibetan it holds four media and publication entries, whose children 2 and 3
                    // open publicationGroupFragment.
                    3 -> {
                        when (currentLanguage) {
                            "en" -> {
                                // English children 0 and 1 open singlePageFragment; children 2 to
                                // 7 open pageWithTabFragment. Each child carries its own
                                // destination, so moving a page between the single and tabbed
                                // layouts means changing its navigate target here as well as its
                                // constant.
                                when (childPosition) {

                                    0 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "Constitution",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.constitutionEnglish)
                                        )
                                    }
                                    1 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "Tibet in Exile",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.tibetInExileEnglish)
                                        )
                                    }
                                    2 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "Judiciary",
                                            currentLanguage
                                        )
                                        // From this child on, the English About CTA entries use
                                        // the tabbed page destination while still passing their
                                        // constant under "selectedPageNumber".
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.judiciaryEnglish)
                                        )
                                    }
                                    3 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "Legislature",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.legislatureEnglish)
                                        )
                                    }
                                    4 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "Executive",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.executiveEnglish)
                                        )
                                    }
                                    5 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "Election",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.electionEnglish)
                                        )
                                    }
                                    6 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "Public Service",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.publicServiceEnglish)
                                        )
                                    }
                                    // Child 7 is the last English entry here. The same page sits
                                    // at child 8 in the Tibetan About CTA group (group 5), so
                                    // positions cannot be shared between languages.
                                    7 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "Auditor General",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.auditGeneralEnglish)
                                        )
                                    }
                                }
                            }
                            "zh" -> {
                                // Chinese children 0 and 1 open newsListingFragment with video and
                                // photo categories. Children 2 and 3 open publicationGroupFragment
                                // with only the Boolean "isPeriodicals" argument.
                                when (childPosition) {
                                    0 -> {
                                        userNewsEvent(
                                            "News",
                                            "Video",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.videoChinese))
                                    }
                                    1 -> {
                                        userNewsEvent(
                                            "News",
                                            "Photos",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.photoChinese))
                                    }
                                    2 -> {
                                        userNewsEvent(
                                            "Periodicals",
                                            "Periodicals",
                                            currentLanguage
                                        )
                                        // publicationGroupFragment receives no page or category
                                        // number here. Example: child 2 passes isPeriodicals =
                                        // true, and child 3 passes false to the same destination.
                                        navController.navigate(R.id.publicationGroupFragment,
                                            bundleOf("isPeriodicals" to true))
                                    }
                                    3 -> {
                                        userNewsEvent(
                                            "Publications",
                                            "Publication",
                                            currentLanguage
                                        )

                                        navController.navigate(R.id.publicationGroupFragment,
                                            bundleOf("isPeriodicals" to false))
                                    }
                                }
                            }
                            "bo" -> {
                                // Same structure as the Chinese branch above: children 0 and 1 are
                                // category lists and 2 and 3 toggle isPeriodicals. Only the
                                // analytics labels and the Tibetan category constants differ.
                                when (childPosition) {
                                    0 -> {
                                        userNewsEvent(
                                            "News",
                                            "གློག་བརྙན།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.videoTibetan)
                                        )
                                    }
                                    1 -> {
                                        userNewsEvent(
                                            "News",
                                            "ྐུ་དཔར་གནས་ཚུལ།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.photosTibetan)
                                        )
                                    }
                                    2 -> {
                                        userNewsEvent(
                                            "Periodicals",
                                            "དུས་དེབ་ཚགས་ཤོག",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.publicationGroupFragment,
                                            bundleOf("isPeriodicals" to true))
                                    }
                                    3 -> {
                                        userNewsEvent(
                                            "Publications",
                                            "དཔེ་དེབ་རིགས།",
                                            currentLanguage
                                        )

                                        navController.navigate(R.id.publicationGroupFragment,
                                            bundleOf("isPeriodicals" to false))
                                    }
                                }
                            }
                        }
                    }

                    // Group position 4 holds English news categories plus one statement list, and
                    // Tibetan About Tibet pages. In Chinese it holds a mixed set of pages and
                    // lists that are tracked mostly as page events.
                    4 -> {
                        when (currentLanguage) {
                            "en" -> {
                                // English children 0 to 6 all open newsListingFragment with a
                                // category constant, except child 5, which opens
                                // statementListingFragment with a literal slug.
                                when (childPosition) {
                                    0 -> {
                                        userNewsEvent(
                                            "News",
                                            "News Flash",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.newsFlashEnglish)
                                        )
                                    }

                                    1 -> {
                                        userNewsEvent(
                                            "News",
                                            "Announcement",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.announcementEnglish)
                                        )
                                    }

                                    2 -> {
                                        userNewsEvent(
                                            "News",
                                            "News from other site",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.fromOtherSitesEnglish)
                                        )
                                    }

                                    3 -> {
                                        userNewsEvent(
                                            "News",
                                            "Situation in Tibet",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.situationInTibetEnglish)
                                        )
                                    }

                                    4 -> {
                                        userNewsEvent(
                                            "News",
                                            "Report from CTA offices",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.ctaReportEnglish)
                                        )

                                    }

                                    // statementListingFragment takes a String under
                                    // "statementSlugName" instead of a TibetNetUtil constant. The
                                    // literal is passed unchanged as the whole argument.
                                    5 -> {
                                        userNewsEvent(
                                            "News",
                                            "International Support",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.statementListingFragment,
                                            bundleOf("statementSlugName" to "cta-resolutions"))

                                    }

                                    6 -> {
                                        userNewsEvent(
                                            "News",
                                            "Press release",
                                            currentLanguage
                                        )

                                        // Child 6 is the last English entry in this group. Any
                                        // higher position falls through to the drawer close below.
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.pressReleaseEnglish)
                                        )
                                    }
                                }
                            }

                            "zh" -> {
                                // Chinese children 0 to 6 use three destinations: child 0 is a
                                // statement list by slug, children 1 and 3 are news lists, and
                                // children 2, 4, 5 and 6 are single pages.
                                when (childPosition) {
                                    0 -> {
                                        userPageEvent(
                                            "About Dalai Lama",
                                            "10 march statement",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.statementListingFragment,
                                            bundleOf("statementSlugName" to "his-holiness-the-dalai-lama")
                                        )
                                    }

                                    1 -> {
                                        userPageEvent(
                                            "About Dalai Lama",
                                            "",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.talkByHhdlChinese)
                                        )

                                    }

                                    2 -> {
                                        userPageEvent(
                                            "About Dalai Lama",
                                            "View on Buddhism",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.viewOnBuddhism)
                                        )
                                    }

                                    // Child 3 is sent with userNewsEvent, so it is counted under
                                    // "News Categories" while its siblings in this branch are
                                    // counted under "Page Events".
                                    3 -> {
                                        userNewsEvent(
                                            "About Dalai Lama",
                                            "Interview",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.interviewWithHhdlChinese)
                                        )
                                    }

                                    4 -> {

                                        userPageEvent(
                                            "About Dalai Lama",
                                            "Awards",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.awardsDalaiLama)
                                        )

                                    }


                                    5 -> {
                                        userPageEvent(
                                            "About Dalai Lama",
                                            "books",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.booksByDalaiLama)
                                        )
                                    }

                                    6 -> {
                                        userPageEvent(
                                            "About Dalai Lama",
                                            "business week",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.businessWeekOnHHDL)
                                        )

                                    }


                                }
                            }
                            "bo" -> {
                                // Tibetan children 0 to 2 are two single pages followed by the
                                // anthem, which again uses the video page destination.
                                when (childPosition) {

                                    0 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "བོད་ཀྱི་སྐོར།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.historyOfTibetTibetan)
                                        )
                                    }

                                    1 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "བོད་ཀྱི་རྒྱལ་དར།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.nationalFlagTibetan)
                                        )
                                    }

                                    2 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            " བོད་རྒྱལ་ཁབ་ཆེན་པོའི་རྒྱལ་གླུ།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageWithVideoFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.nationalAnthemTibetan)
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Group position 5 holds English media and publications (the counterpart of
                    // Chinese and Tibetan group 3), three Chinese pages and nine Tibetan About CTA
                    // pages.
                    5 -> {
                        when (currentLanguage) {
                            "en" -> {
                                // English children 0 and 1 are video and photo category lists.
                                // Children 2 and 3 open publicationGroupFragment with
                                // isPeriodicals true and false respectively.
                                when (childPosition) {
                                    0 -> {
                                        userNewsEvent(
                                            "News",
                                            "Videos",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.videoEnglish))
                                    }

                                    1 -> {
                                        userNewsEvent(
                                            "News",
                                            "Photos",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.photosEnglish))
                                    }


                                    2 -> {
                                        userNewsEvent(
                                            "Periodicals",
                                            "Periodicals",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.publicationGroupFragment,
                                            bundleOf("isPeriodicals" to true))
                                    }
                                    3 -> {
                                        userNewsEvent(
                                            "Publications",
                                            "Publications",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.publicationGroupFragment,
                                            bundleOf("isPeriodicals" to false)
                                        )
                                    }
                                }
                            }
                            "zh" -> {
                                // Chinese children 0 and 1 open pageWithTabFragment and child 2
                                // opens singlePageFragment. All three are logged as page events
                                // with English labels.
                                when (childPosition) {
                                    0 -> {
                                        userPageEvent(
                                            "About Compassion",
                                            "World peace",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.worldPeaceChinese))
                                    }
                                    1 -> {
                                        userPageEvent(
                                            "About Compassion",
                                            "Q & A with Buddhism",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.buddhismQuestionChinese))
                                    }
                                    2 -> {
                                        userPageEvent(
                                            "About Compassion",
                                            "Life and death book",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.lifeBookChinese))
                                    }
                                }
                            }
                            "bo" -> {
                                // Tibetan children 0 to 8 all open singlePageFragment, unlike
                                // English group 3, where the later About CTA entries use the
                                // tabbed destination. The list has nine entries against English's
                                // eight because child 2 is a page English lacks, which shifts
                                // every later Tibetan position by one.
                                when (childPosition) {

                                    0 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "བཙན་བྱོལ་བོད་མིའི་བཅའ་ཁྲིམས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.constitutionTibetan)
                                        )
                                    }

                                    1 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "བོད་མིའི་སྤྱི་ཚོགས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.tibetInExileTibetan)
                                        )
                                    }

                                    2 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "གནད་ཡོད་མི་སྣ་ཁག",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.leadershipTibetan)
                                        )
                                    }

                                    3 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "བཙན་བྱོལ་བོད་མིའི་ཁྲིམས་ལུགས་དབང་འཛིན།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.judiciaryTibetan)
                                        )
                                    }


                                    4 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "སྤྱི་འཐུས་ལྷན་ཚོགས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.legislatureTibetan)
                                        )
                                    }

                                    5 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "བཀའ་ཤག་",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.executiveTibetan))
                                    }
                                    6 -> {
                                        userPageEvent(
                                            "About CTA",
                                                "འོས་བསྡུ་ལས་ཁང་།",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.electionTibetan))
                                    }
                                    7 -> {
                                        userPageEvent(
                                            "About CTA",
                                                    " ལས་བྱེད་འདེམས་ལྷན།",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.publicServiceTibetan))
                                    }
                                    // Example of that shift: the auditor page is child 8 here but
                                    // child 7 in English group 3.
                                    8 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "སྤྱི་ཁྱབ་རྩིས་ཞིབ་ལས་ཁང་།",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.auditGeneralTibetan))
                                    }
                                }
                            }
                        }
                    }

                    // Group position 6 holds two English Key Issue pages on the tabbed layout and
                    // sixteen Chinese About Tibet pages. In Tibetan it holds seven department
                    // pages that use pageWithStaticTabFragment2.
                    6 -> {
                        when (currentLanguage) {
                            "en" -> {
                                when (childPosition) {
                                    0 -> {
                                        userPageEvent(
                                            "Key Issue",
                                            "Issue Facing Tibet",
                                            currentLanguage
                                        )
                                        // Both English children here use pageWithTabFragment;
                                        // child 1 is the last, so any higher position does nothing
                                        // beyond closing the drawer.
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.issueFacingTibetEnglish)
                                        )
                                    }
                                    1 -> {
                                        userPageEvent(
                                            "Key Issue",
                                            "Environment & Development",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.environNdevelopmentEnglish))
                                    }
                                }
                            }
                            "zh" -> {
                                // Chinese children 0 to 15 each log a page event with an English
                                // label and open one TibetNetUtil page on singlePageFragment. The
                                // exception is child 2, which uses singlePageWithVideoFragment.
                                when (childPosition) {
                                    0 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "History of Tibet",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.nationalHistory)
                                        )
                                    }
                                    1 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "National Flag",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.nationalFlagOfTibet))
                                    }

                                    2 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "National Anthem",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageWithVideoFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.nationalAnthemOfTibet))
                                    }

                                    3 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "Administation",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.adminOfTibet))
                                    }

                                    4 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "Mountains",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.mountainOfTibet))
                                    }

                                    5 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "Rivers",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.riverOfTibet))
                                    }
                                    6 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "Lakes",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.lakesOfTibet))
                                    }

                                    7 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "Climate",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.climateOfTibet))
                                    }

                                    8 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "Resources",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.resourseOfTibet))
                                    }
                                    9 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "Wild Life",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.wildLifeOfTibet))
                                    }
                                    10 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "Forest",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.forestOfTibet))
                                    }

                                    11 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "Names In Tibet",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.nameOfTibet))
                                    }
                                    12 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "Eating Habit",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.eatingOfTibet))
                                    }

                                    13 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "House",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.houseOfTibet))
                                    }

                                    14 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "marriage",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.marriageOfTibet))
                                    }

                                    15 -> {
                                        userPageEvent(
                                            "About Tibet",
                                            "Funeral",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.funeralOfTibet))
                                    }
                                }
                            }
                            "bo" -> {
                                // Tibetan department pages go to pageWithStaticTabFragment2, while
                                // the English department pages in group 7 go to
                                // pageWithTabFragment. Both receive their constant under
                                // "selectedPageNumber".
                                when (childPosition) {

                                    0 -> {

                                        userPageEvent(
                                            "Department",
                                                    "ཆོས་རིག་ལས་ཁུངས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithStaticTabFragment2,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfReligionTibetan)
                                        )
                                    }
                                    1 -> {

                                        userPageEvent(
                                            "Department",
                                            "ནང་སྲིད་ལས་ཁུངས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithStaticTabFragment2,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfHomeTibetan)
                                        )
                                    }
                                    2 -> {

                                        userPageEvent(
                                            "Department",
                                            "དཔལ་འབྱོར་ལས་ཁུངས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithStaticTabFragment2,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfFinanceTibetan)
                                        )
                                    }
                                    3 -> {

                                        userPageEvent(
                                            "Department",
                                            "ཤེས་རིག་ལས་ཁུངས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithStaticTabFragment2,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfEducationTibetan)
                                        )
                                    }
                                    4 -> {

                                        userPageEvent(
                                            "Department",
                                                "བདེ་སྲུང་ལས་ཁུངས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithStaticTabFragment2,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfSecurityTibetan)
                                        )
                                    }
                                    5 -> {

                                        userPageEvent(
                                            "Department",
                                                    "ཕྱི་དྲིལ་ལས་ཁུངས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithStaticTabFragment2,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfInformationTibetan)
                                        )
                                    }

                                    6 -> {

                                        userPageEvent(
                                            "Department",
                                            "འཕྲོད་བསྟེན་ལས་ཁུངས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithStaticTabFragment2,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfHealthTibetan)
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Group position 7 holds seven English department pages on the tabbed layout
                    // and nine Chinese About CTA entries spread across three destinations. In
                    // Tibetan it holds three statement lists selected by slug.
                    7 -> {
                        when (currentLanguage) {
                            "en" -> {
                                // English children 0 to 6 differ only in label and department
                                // constant. All of them open pageWithTabFragment and are logged
                                // under the "Department" type.
                                when (childPosition) {
                                    0 -> {
                                        userPageEvent(
                                            "Department",
                                            "Department of Religion",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfReligionEnglish))
                                    }
                                    1 -> {
                                        userPageEvent(
                                            "Department",
                                            "Department of Home",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfHomeEnglish))
                                    }
                                    2 -> {
                                        userPageEvent(
                                            "Department",
                                            "Department of Finance",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfFinanceEnglish))
                                    }
                                    3 -> {
                                        userPageEvent(
                                            "Department",
                                            "Department of Education",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfEducationEnglish))
                                    }
                                    4 -> {
                                        userPageEvent(
                                            "Department",
                                            "Department of Security",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfSecurityEnglish))
                                    }
                                    5 -> {
                                        userPageEvent(
                                            "Department",
                                            "Department of Information",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfInformationEnglish))
                                    }
                                    6 -> {
                                        userPageEvent(
                                            "Department",
                                            "Department of Health",
                                            currentLanguage
                                        )
                                        navController.navigate(R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.deptOfHealthEnglish))
                                    }
                                }
                            }
                            "zh" -> {
                                // In Chinese, child 5 is the only newsListingFragment entry and
                                // passes TibetNetUtil.documentList under "categoryNumber".
                                // Children 1 and 8 are single pages and the remaining six are
                                // tabbed pages.
                                when (childPosition) {

                                   0 -> {
                                       userPageEvent(
                                           "About CTA",
                                           "Cabinat",
                                           currentLanguage
                                       )
                                       navController.navigate(
                                           R.id.pageWithTabFragment,
                                           bundleOf("selectedPageNumber" to TibetNetUtil.cabinetChinese)
                                       )
                                   }
                                    1 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "Supreme court",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.supremeCourtChinese)
                                        )
                                    }
                                    2 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "charter of tibet",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.charterChinese)
                                        )
                                    }
                                    3 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "Assembly",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.assemblyChinese)
                                        )
                                    }
                                    4 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "school",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.schoolChinese)
                                        )
                                    }
                                    5 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "document list",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.newsListingFragment,
                                            bundleOf("categoryNumber" to TibetNetUtil.documentList)
                                        )
                                    }
                                    6 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "chronology",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.chronologyChinese)
                                        )
                                    }
                                    7 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "review of tibet",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.reviewChinese)
                                        )
                                    }
                                    8 -> {
                                        userPageEvent(
                                            "About CTA",
                                            "About CTA",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.CTAChinese)
                                        )
                                    }
                                }
                            }
                            "bo" -> {
                                // Tibetan children 0 to 2 open statementListingFragment with the
                                // same three slugs that English group 8 uses. The slug literals
                                // are therefore shared across languages at different group
                                // positions.
                                when (childPosition) {

                                    0 -> {

                                        userNewsEvent(
                                            "Statements",
                                            "༸གོང་ས་མཆོག།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.statementListingFragment,
                                            bundleOf("statementSlugName" to "his-holiness-the-dalai-lama")
                                        )
                                    }
                                    1 -> {

                                        userNewsEvent(
                                            "Statements",
                                            "བཀའ་ཤག།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.statementListingFragment,
                                            bundleOf("statementSlugName" to "kashag")
                                        )
                                    }
                                    2 -> {

                                        userNewsEvent(
                                            "Statements",
                                                    " སྤྱི་འཐུས་ལྷན་ཚོགས།",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.statementListingFragment,
                                            bundleOf("statementSlugName" to "tibetan-parliament-in-exile")
                                        )
                                    }

                                }
                            }
                        }
                    }

                    // Group position 8 holds English statement lists by slug and eleven Chinese
                    // human-rights pages. There is no Tibetan branch; for "bo" the group listener
                    // below treats this position as the contacts entry.
                    8 -> {
                        when (currentLanguage) {

                            "en" -> {
                                // English children 0 to 2 pass the slugs
                                // "his-holiness-the-dalai-lama", "kashag" and
                                // "tibetan-parliament-in-exile" in that order, and are logged as
                                // "Statements" news events.
                                when (childPosition) {
                                    0 -> {

                                        userNewsEvent(
                                            "Statements",
                                                    "By His Holiness Dalai Lama",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.statementListingFragment,
                                            bundleOf("statementSlugName" to "his-holiness-the-dalai-lama")
                                        )
                                    }
                                    1 -> {

                                        userNewsEvent(
                                            "Statements",
                                                    "By Kashag",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.statementListingFragment,
                                            bundleOf("statementSlugName" to "kashag")
                                        )
                                    }
                                    2 -> {

                                        userNewsEvent(
                                            "Statements",
                                                    "By TPIE",
                                            currentLanguage
                                        )
                                        navController.navigate(
                                            R.id.statementListingFragment,
                                            bundleOf("statementSlugName" to "tibetan-parliament-in-exile")
                                        )
                                    }
                                }
                            }
                            "zh" -> {
                                // The event is logged once, before the inner when, with a fixed
                                // "Pages" label. It therefore fires for any child position,
                                // including one that matches no page, and does not record which
                                // child was chosen.
                                userPageEvent("Human Rights","Pages",currentLanguage)
                                // Children 0 to 10 map one to one, in order, onto the TibetNetUtil
                                // humanRight constants. Example: child 3 opens humanRight2000 and
                                // child 10 opens humanRight2008.
                                when(childPosition){
                                    0 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.humanRight1994))
                                    1 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.humanRight1997))
                                    2 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.humanRight1999))
                                    3 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.humanRight2000))
                                    4 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.humanRight2002))
                                    5 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.humanRight2003))
                                    6 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.humanRight2004))
                                    7 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.humanRight2005))
                                    8 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.humanRight2006))
                                    9 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.humanRight2007))
                                    10 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.humanRight2008))

                                }
                            }
                        }
                    }

                    // Group position 9 holds two English support pages and twelve Chinese single
                    // pages. There is no Tibetan branch, so a "bo" child click at this position
                    // only closes the drawer.
                    9 -> {
                        when (currentLanguage) {

                            "en" -> {
                                // Logged before the child switch, so the Support event is sent
                                // even when childPosition matches neither entry.
                                userPageEvent("Support","Pages",currentLanguage)
                                // Child 0 opens the tabbed destination and child 1 the single-page
                                // one, each with its own English page constant.
                                when (childPosition) {
                                    0 -> {
                                        navController.navigate(R.id.pageWithTabFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.blueBookEnglish))
                                    }
                                    1 -> {
                                        navController.navigate(R.id.singlePageFragment,
                                            bundleOf("selectedPageNumber" to TibetNetUtil.greenBookEnglish))
                                    }
                                }
                            }

                            "zh" -> {
                                // Chinese children 0 to 11 all open singlePageFragment and differ
                                // only in their TibetNetUtil constant. Because the single event
                                // above carries the same label for all of them, analytics cannot
                                // tell these children apart.
                                userPageEvent("Tibet and World","Pages",currentLanguage)
                                when(childPosition){
                                    0 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.tibetAndWorld))

                                    1 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.universalHumanRight))

                                    2 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.concernByInternational))

                                    3 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.international1959))

                                    4-> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.international1961))

                                    5 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.international1965))

                                    6 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.international1991))

                                    7 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.international1997))

                                    8 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.international2002))
                                    9 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.international2003))
                                    10 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.international2004))
                                    11 -> navController.navigate(R.id.singlePageFragment,
                                        bundleOf("selectedPageNumber" to TibetNetUtil.international2005))
                                }
                            }
                        }
                    }
                }

                //closing the drawer layout after choosing a particular option
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                // The drawer is closed for every child click, matched or not, just before this.
                // Returning false reports the click to ExpandableListView as not consumed.
                return@setOnChildClickListener false
            }

        //clicking on the group not having children
        findViewById<ExpandableListView>(R.id.navigationMenu).setOnGroupClickListener { _, _, groupPosition, _ ->
            when (groupPosition) {
                // Group 0 goes home. popUpTo(homePageFragment, inclusive = true) clears the
                // existing home entry and everything above it before pushing a new one, so
                // repeated taps do not stack home screens.
                0 -> {
                    userNewsEvent("News", "Home Page", currentLanguage)
                    navController.navigate(R.id.homePageFragment, null,
                        NavOptions.Builder()
                            .setPopUpTo(R.id.homePageFragment, true)
                            .build()
                    )
                    //closing the drawer layout after choosing a particular option
                    findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }

                //saved stories
                1 -> {
                    // Saved stories is pushed on top of the current stack with no pop options, so
                    // Back returns to the screen that was showing before.
                    userPageEvent("Saved Stories","Pages",currentLanguage)
                    navController.navigate(R.id.savedStoriesFragment)
                    //closing the drawer layout after choosing a particular option
                    findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }


                // Position 8 is treated as contacts only for Tibetan. In English and Chinese this
                // position is a group whose children the child listener handles, so a tap here in
                // those languages does nothing in this listener.
                8 -> {
                    // This comparison ignores case, unlike the exact "bo" matches used in the
                    // child listener.
                    if(currentLanguage.equals("bo",true)){
                        userPageEvent("Contacts","Pages",currentLanguage)
                        navController.navigate(R.id.contactsFragment)
                        //closing the drawer layout after choosing a particular option
                        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)

                    }

                }

                // Position 10 opens contacts whatever the language. Only branches that navigate
                // close the drawer, so a tap on any other group position leaves it open.
                10 -> {
                    userPageEvent("Contacts","Pages",currentLanguage)
                    navController.navigate(R.id.contactsFragment)
                    //closing the drawer layout after choosing a particular option
                    findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
                }
            }
            // Returning false lets ExpandableListView apply its default group handling, expanding
            // or collapsing a group that has children.
            return@setOnGroupClickListener false

        }
    }


    /**
     * Because the drawer layout is part of appBarConfiguration, navigateUp opens the drawer on
     * top-level destinations and pops the back stack elsewhere. super is consulted only when the
     * controller reports it did nothing.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    //Creating a alert dialog
    private fun createAlertDialogWithRadioButtonGroup() {
        // The dialog is built fresh on each open and stored in alertDialog. The radio preselection
        // reflects currentLanguage and the Chinese font read just below, both captured at build
        // time rather than when the user confirms.
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)

        //getting the font
        val chineseFont = GeneralHelper().getChineseFont(baseContext)
        // Inflated with a null parent because the dialog supplies its own container. All radio
        // buttons, the radio group and both text buttons are looked up from this view, not from
        // the activity.
        val dialogView =  layoutInflater.inflate(R.layout.alert_layout, null)

        builder.setView(dialogView)

        // Preselects the active choice, so confirming without touching anything takes the
        // noLanguageChange toast path.
        when(currentLanguage){
            "en" -> {
                dialogView.findViewById<RadioButton>(R.id.englishRadioButton).isChecked = true
            }

            "zh" -> {
                // Font code 1 checks the traditional button and 2 the simplified one; any other
                // stored value falls back to traditional. Example: a saved font of 0 checks
                // traditionalRadioButton.
                if(chineseFont == 1)
                {
                    dialogView.findViewById<RadioButton>(R.id.traditionalRadioButton).isChecked = true
                }

                else if(chineseFont == 2){
                    dialogView.findViewById<RadioButton>(R.id.simplifiedRadioButton).isChecked = true
                }

                else{
                    dialogView.findViewById<RadioButton>(R.id.traditionalRadioButton).isChecked = true

                }

            }

            "bo" -> {
                // If currentLanguage matches none of the three codes, no button is preselected,
                // and confirming without a choice only dismisses the dialog.
                dialogView.findViewById<RadioButton>(R.id.tibetanRadioButton).isChecked = true
            }
        }

        // Cancel only dismisses. Because the dialog is not cancelable, this button and confirm are
        // the user's only ways to close it.
        dialogView.findViewById<TextView>(R.id.cancelButton).setOnClickListener(object  :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (alertDialog.isShowing) {
                    alertDialog.dismiss()
                }
            }
        })

        dialogView.findViewById<TextView>(R.id.confirmButton).setOnClickListener(object  :
            View.OnClickListener {
            override fun onClick(view: View?) {

                // checkedRadioButtonId is -1 when no button is checked. No branch matches that
                // value, so confirm then just dismisses.
                val selectedId : Int = dialogView.findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId

                // Each branch compares the choice with the active state: an unchanged choice shows
                // a toast, and a changed one logs the switch, saves it and starts the restart.
                // Example: with currentLanguage "zh" and font 1, choosing simplified fails the
                // font == 2 test, so it saves "zh" with font 2 and restarts.
                when(selectedId) {
                    R.id.englishRadioButton -> {
                        if (currentLanguage == "en")
                            Toast.makeText(
                                this@HomeActivity,
                                baseContext.resources.getString(R.string.noLanguageChange),
                                Toast.LENGTH_SHORT
                            ).show()
                        else {

                            // Records the switch from the in-memory currentLanguage to "en". The
                            // field keeps its old value; the new code takes effect only when
                            // onCreate reads the saved value again.
                            languageChangeEvent(currentLanguage, "en")
                            GeneralHelper().setCurrentLanguage(baseContext, "en")
                            languageChangeProcess()
                        }
                        //Set English
                    }

                    R.id.tibetanRadioButton -> {
                        if (currentLanguage == "bo")
                            Toast.makeText(
                                this@HomeActivity,
                                baseContext.resources.getString(R.string.noLanguageChange),
                                Toast.LENGTH_SHORT
                            ).show()
                        //Set Tibetan
                        else {
                            languageChangeEvent(currentLanguage,"bo")

                            // Only the language code is written for Tibetan; no font value is
                            // saved in this branch.
                            GeneralHelper().setCurrentLanguage(baseContext, "bo")
                            languageChangeProcess()
                        }

                    }
                    R.id.traditionalRadioButton -> {
                        // Traditional counts as unchanged only when the language is "zh" and the
                        // font captured at build time is 1. Switching between the two Chinese
                        // scripts therefore logs a "zh" to "zh" event and still restarts.
                        if (currentLanguage == "zh" && chineseFont == 1)
                            Toast.makeText(
                                this@HomeActivity,
                                baseContext.resources.getString(R.string.noLanguageChange),
                                Toast.LENGTH_SHORT
                            ).show()
                        else {
                            languageChangeEvent(currentLanguage,"zh")

                            GeneralHelper().setCurrentLanguage(baseContext, "zh")
                            // Language and font are written before languageChangeProcess starts
                            // the delayed restart, so both are in place before the activity is
                            // recreated.
                            GeneralHelper().setChineseFont(baseContext, 1)
                            languageChangeProcess()
                        }
                    }

                    R.id.simplifiedRadioButton -> {
                        if (currentLanguage == "zh" && chineseFont == 2)
                            Toast.makeText(
                                this@HomeActivity,
                                baseContext.resources.getString(R.string.noLanguageChange),
                                Toast.LENGTH_SHORT
                            ).show()
                        else {
                            languageChangeEvent(currentLanguage,"zh")

                            GeneralHelper().setCurrentLanguage(baseContext, "zh")
                            GeneralHelper().setChineseFont(baseContext, 2)
                            languageChangeProcess()
                        }
                    }

                }
                // Dismisses on every outcome, including the toast path and an empty selection. The
                // wait dialog from languageChangeProcess is a separate dialog and stays up.
                alertDialog.dismiss()
            }
        })

        // Not cancelable, so Back and taps outside the dialog do not close it.
        builder.setCancelable(false)

        // create() assigns the field before show(), so alertDialog is initialized by the time
        // either button listener can run.
        alertDialog = builder.create()

        // Show the dialog
        alertDialog.show()
    }

    /**
     * Sends a "Language Change" event whose "From" and "To" properties are the previous and new
     * language codes. A Chinese script switch sends "zh" for both.
     */
    private fun languageChangeEvent(from : String, to : String){
        val analyticsEventMap = mutableMapOf<String, String>()
        analyticsEventMap["From"] = from
        analyticsEventMap["To"] = to
        Analytics.trackEvent("Language Change",analyticsEventMap)
    }

    /**
     * Sends a "News Categories" event with three string properties. Callers pass a readable label
     * as the second argument, which is stored under the "categoryNumber" property alongside the
     * type and the language code.
     */
    private fun userNewsEvent(type : String, categoryNumber : String,  selectedLanguage: String){
        val analyticsEventMap = mutableMapOf<String, String>()
        analyticsEventMap["Type"] = type
        analyticsEventMap["categoryNumber"] = categoryNumber
        analyticsEventMap["lang"] = selectedLanguage
        Analytics.trackEvent("News Categories",analyticsEventMap)
    }

    /**
     * Same three properties as userNewsEvent but under the "Page Events" name. The caller's choice
     * of helper decides which event a tap is counted in.
     */
    private fun userPageEvent(type : String, categoryNumber : String, selectedLanguage: String){
        val analyticsEventMap = mutableMapOf<String, String>()
        analyticsEventMap["Type"] = type
        analyticsEventMap["categoryNumber"] = categoryNumber
        analyticsEventMap["lang"] = selectedLanguage
        Analytics.trackEvent("Page Events",analyticsEventMap)
    }

    /**
     * action_language opens the language dialog and action_search only writes a log entry. The
     * return value comes from super for every item, including these two.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // item is nullable in this signature. A null item gives a null itemId that matches neither
        // branch and goes straight to super.
        val itemId= item?.itemId
        when(itemId){
            R.id.action_language -> {
                //creating a alert dialog
                createAlertDialogWithRadioButtonGroup()
            }
            R.id.action_search -> Log.e("Search","Search clicked")
        }
        return super.onOptionsItemSelected(item)
    }


   //Language change Process
    private fun languageChangeProcess()
    {
        //creating a alert dialog
        val changeLayoutView  : View =  layoutInflater.inflate(R.layout.change_language_layout, null)


        // The wait dialog is non-cancelable and stays up until the delayed runnable dismisses it,
        // so the user cannot interact for the three-second delay.
        val languageChangeAlertDialog = AlertDialog.Builder(
            this).setTitle("Language change in Progress...")
            .setMessage("Please Wait...").setView(changeLayoutView)
            .setCancelable(false).create()

        languageChangeAlertDialog.show()

        // Handler() binds to the calling thread's looper, which is the main thread here, so run()
        // executes on the UI thread after 3000 ms.
        val handler = Handler()
        handler.postDelayed(object  : Runnable{
            override fun run() {
                languageChangeAlertDialog.dismiss()
                // Restart sequence: start a new HomeActivity with FLAG_ACTIVITY_NEW_TASK, finish
                // this one, then end the process with exit code 0. The next onCreate reads the
                // saved language and rebuilds the drawer and the click mapping for it.
                val intent = Intent(this@HomeActivity, HomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
                // Ending the process discards all in-memory state, so only what GeneralHelper
                // stored outside this process carries over into the next start.
                Runtime.getRuntime().exit(0)
            }
        }, 3000)
    }

    /**
     * Reads the saved token and then asks Firebase Instance ID for the current one. The request is
     * asynchronous, so onCreate continues without waiting for it.
     */
    private fun initializeNotification(){
        val savedDeviceToken = GeneralHelper().getSavedDeviceToken(this)
        // Two listeners are attached to the same task, and each runs when it completes. The early
        // return in the first does not stop the second, which receives this activity and the saved
        // token read above.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
            object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    // A failed task is logged with its exception, and the token comparison is
                    // skipped.
                    if (!task.isSuccessful) {
                        Log.e("Notification", "getInstanceId failed", task.exception)
                        return
                    }
                    // compare the fetched token with the one saved on the device
                    val deviceToken = task.result?.token
                    // A null token is not treated as a change. A differing token is only logged in
                    // this listener.
                    if (deviceToken != null && deviceToken != savedDeviceToken) {
                        Log.d("Notification", "Device token changed")
                    }
                }
            }
        ).addOnCompleteListener(NotificationTokenListener(this, savedDeviceToken))
    }

    /**
     * Back first closes an open drawer, and only when the drawer is already closed does it fall
     * through to the default back navigation.
     */
    override fun onBackPressed() {
        if(findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        else
            super.onBackPressed()
    }

}
