/*
 * Gathers helpers that the app's screens call for connectivity, fonts, dates, persisted settings,
 * story conversion, drawer menus, department contacts and download paths and sizes. Settings live
 * in one private SharedPreferences file named "tibetNet", under the keys "language", "token",
 * "first_launch" and "chinese_font"; setters write with commit, and getters supply a default when
 * a key is absent. The stored language code steers several paths: getFontTypeface picks a font,
 * getDateByLanguage sends "bo" dates through getTibetanDate, which builds its text with
 * getTibetanYear and getTibetanNumber, and chineseLangaugeFont converts "zh" text.
 * populateDrawerMenu takes the language as an argument instead, so the caller decides which value
 * to pass.
 */
package com.selratec.tibetnet.utils

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Environment
import android.text.format.DateFormat
import androidx.core.content.ContextCompat
import com.selratec.tibetnet.R
import com.selratec.tibetnet.application.TibetNetUtil
import com.selratec.tibetnet.model.Address
import com.selratec.tibetnet.model.Contact
import com.selratec.tibetnet.model.DrawerMenu
import com.selratec.tibetnet.model.Images
import com.selratec.tibetnet.model.News
import com.selratec.tibetnet.model.SavedStory
import com.zqc.opencc.android.lib.ChineseConverter
import com.zqc.opencc.android.lib.ConversionType
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Declares no fields, so instances carry no state and any instance behaves the same; all persisted
 * state lives in the "tibetNet" preferences.
 */
class GeneralHelper {

    /**
     * Returns true only when the connectivity service reports an active network that is connected;
     * with no active network activeNetworkInfo is null and the result is false.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Reads the stored language, "en" by default, on every call. For "en", the TibetNetUtil
     * constant in fontType picks one of five Roboto weights, and any other value gets Regular.
     * "bo" ignores fontType and returns the single Tibetan font. Every other language, "zh"
     * included, gets Roboto Regular. Each call loads a new Typeface from assets, so repeated calls
     * reload the file.
     */
    fun getFontTypeface(context: Context, fontType: Int): Typeface {
        val sharedPreferences = context.getSharedPreferences("tibetNet", Context.MODE_PRIVATE)
        return when (sharedPreferences.getString("language", "en")) {
            "en" -> when (fontType) {
                TibetNetUtil.TITLE_TEXT -> Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
                TibetNetUtil.BOLD_TITLE_TEXT -> Typeface.createFromAsset(context.assets, "fonts/Roboto-Bold.ttf")
                TibetNetUtil.SUB_TITLE_TEXT -> Typeface.createFromAsset(context.assets, "fonts/Roboto-Medium.ttf")
                TibetNetUtil.LIGHT_TEXT -> Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")
                TibetNetUtil.THIN_TEXT -> Typeface.createFromAsset(context.assets, "fonts/Roboto-Thin.ttf")
                else -> Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
            }
            "bo" -> Typeface.createFromAsset(context.assets, "fonts/DDC_Uchen.ttf")
            else -> Typeface.createFromAsset(context.assets, "fonts/Roboto-Regular.ttf")
        }
    }

    /**
     * Passes each News field to the SavedStory constructor by position, so the argument order must
     * match SavedStory's parameter order. A field added to both classes must be added here and in
     * savedStoryToNews, or it is lost when a story is saved and reopened.
     */
    fun newsToSavedStory(selectedNews: News): SavedStory {
        return SavedStory(selectedNews.id, selectedNews.date, selectedNews.modifiedDate,
                selectedNews.language, selectedNews.link, selectedNews.author, selectedNews.title,
                selectedNews.content, selectedNews.videoId, selectedNews.featuredImage,
                selectedNews.thumbnail, selectedNews.medium, selectedNews.large, selectedNews.categories,
                selectedNews.gallery)
    }

    /**
     * Reverses newsToSavedStory with the same positional argument order, so a saved story can be
     * reopened as a News.
     */
    fun savedStoryToNews(savedStory: SavedStory): News {
        return News(savedStory.id, savedStory.date, savedStory.modifiedDate,
                savedStory.language, savedStory.link, savedStory.author, savedStory.title,
                savedStory.content, savedStory.videoId, savedStory.featuredImage,
                savedStory.thumbnail, savedStory.medium, savedStory.large, savedStory.categories,
                savedStory.gallery)
    }

    /**
     * Parses the input with the pattern "yyyy-MM-dd HH:mm:ss"; text in any other shape makes parse
     * throw ParseException. The year, month and day are formatted back out as strings, turned into
     * Int, and rendered with getTibetanYear and getTibetanNumber between fixed label strings. The
     * time of day is parsed but dropped. Example: "2019-03-07 10:15:00" gives year 2019, month 3
     * and day 7, so the month uses table index 2 and the day uses index 6.
     */
    private fun getTibetanDate(dateInString: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = sdf.parse(dateInString)
        val getYear = DateFormat.format("yyyy", date).toString()
        val getMonth = DateFormat.format("MM", date).toString()
        val getDay = DateFormat.format("dd", date).toString()
        return "\u0f55\u0fb1\u0f72\u0f0b\u0f63\u0f7c\u0f0b " + getTibetanYear(getYear.toInt()) + " \u0f5f\u0fb3\u0f0b " + getTibetanNumber(getMonth.toInt()) + " \u0f5a\u0f7a\u0f66\u0f0b " + getTibetanNumber(getDay.toInt())
    }

    /**
     * Only "bo" changes the text. "en", "zh", any other code and a null stored language all return
     * selectedDate unchanged. Callers must therefore pass the pattern that getTibetanDate parses
     * whenever the stored language may be "bo".
     */
    fun getDateByLanguage(context: Context, selectedDate: String): String {
        var date = selectedDate
        when (getCurrentLanguage(context)) {
            "en" -> {
            }
            "bo" -> date = getTibetanDate(selectedDate)
        }
        return date
    }

    /**
     * Years 2000 through 2030 each map to a fixed four-character string. Any other year, such as
     * 1999 or 2031, falls back to its plain decimal text from toString.
     */
    private fun getTibetanYear(yearInInt: Int): String {
        return when (yearInInt) {
            2000 -> "༢༠༠༠"
            2001 -> "༢༠༠༡"
            2002 -> "༢༠༠༢"
            2003 -> "༢༠༠༣"
            2004 -> "༢༠༠༤"
            2005 -> "༢༠༠༥"
            2006 -> "༢༠༠༦"
            2007 -> "༢༠༠༧"
            2008 -> "༢༠༠༨"
            2009 -> "༢༠༠༩"
            2010 -> "༢༠༡༠"
            2011 -> "༢༠༡༡"
            2012 -> "༢༠༡༢"
            2013 -> "༢༠༡༣"
            2014 -> "༢༠༡༤"
            2015 -> "༢༠༡༥"
            2016 -> "༢༠༡༦"
            2017 -> "༢༠༡༧"
            2018 -> "༢༠༡༨"
            2019 -> "༢༠༡༩"
            2020 -> "༢༠༢༠"
            2021 -> "༢༠༢༡"
            2022 -> "༢༠༢༢"
            2023 -> "༢༠༢༣"
            2024 -> "༢༠༢༤"
            2025 -> "༢༠༢༥"
            2026 -> "༢༠༢༦"
            2027 -> "༢༠༢༧"
            2028 -> "༢༠༢༨"
            2029 -> "༢༠༢༩"
            2030 -> "༢༠༣༠"
            else -> yearInInt.toString()
        }
    }

    /**
     * Maps 1 to 60 onto the 60-entry table at index number - 1, so 1 gives the first entry and 60
     * the last. Zero is special-cased to index 0 and so returns the same entry as 1. Values above
     * 60 or below 0 fall outside the list and throw IndexOutOfBoundsException. Months 1 to 12 and
     * days 1 to 31 from getTibetanDate always stay in range.
     */
    private fun getTibetanNumber(number: Int): String {
        val tibetanNumberArray = arrayListOf("༠༡", "༠༢", "༠༣", "༠༤", "༠༥", "༠༦", "༠༧", "༠༨", "༠༩",
                "༡༠", "༡༡", "༡༢", "༡༣", "༡༤", "༡༥", "༡༦", "༡༧", "༡༨", "༡༩", "༢༠",
                "༢༡", "༢༢", "༢༣", "༢༤", "༢༥", "༢༦", "༢༧", "༢༨", "༢༩", "༣༠", "༣༡",
                "༣༢", "༣༣", "༣༤", "༣༥", "༣༦", "༣༧", "༣༨", "༣༩", "༤༠", "༤༡",
                "༤༢", "༤༣", "༤༤", "༤༥", "༤༦", "༤༧", "༤༨", "༤༩", "༥༠",
                "༥༡", "༥༢", "༥༣", "༥༤", "༥༥", "༥༦", "༥༧", "༥༨", "༥༩",
                "༦༠")

        return if (number == 0) {
            tibetanNumberArray[number]
        } else {
            tibetanNumberArray[number - 1]
        }
    }

    /**
     * Returns the stored language code, or "en" when none has been saved. getFontTypeface and
     * chineseLangaugeFont read the same key with the same default directly.
     */
    fun getCurrentLanguage(context: Context): String? {
        val sharedPreferences = context.getSharedPreferences("tibetNet", Context.MODE_PRIVATE)
        return sharedPreferences.getString("language", "en")
    }

    /**
     * Returns the token stored by setSavedDeviceToken, or the empty default when none has been
     * saved.
     */
    fun getSavedDeviceToken(context: Context): String? {
        val sharedPreferences = context.getSharedPreferences("tibetNet", Context.MODE_PRIVATE)
        return sharedPreferences.getString("token", "")
    }

    fun setSavedDeviceToken(context: Context, deviceToken: String) {
        val settings: SharedPreferences = context.getSharedPreferences("tibetNet", Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putString("token", deviceToken)
        // commit writes synchronously on the calling thread, and its Boolean result is ignored;
        // every setter in this class follows the same pattern.
        editor.commit()
    }

    /**
     * Stays true until setFirstLoading stores false, so a fresh install or cleared app data reads
     * as a first launch.
     */
    fun isFirstLoading(context: Context): Boolean {
        val settings: SharedPreferences = context.getSharedPreferences("tibetNet", Context.MODE_PRIVATE)
        return settings.getBoolean("first_launch", true)
    }

    fun setFirstLoading(context: Context, firstLoading: Boolean) {
        val settings: SharedPreferences = context.getSharedPreferences("tibetNet", Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putBoolean("first_launch", firstLoading)
        editor.commit()
    }

    /**
     * Changes what getCurrentLanguage, getFontTypeface, getDateByLanguage and chineseLangaugeFont
     * return on their next call. Menus that populateDrawerMenu built earlier are not rebuilt by
     * this call.
     */
    fun setCurrentLanguage(context: Context, language: String) {
        val settings: SharedPreferences = context.getSharedPreferences("tibetNet", Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putString("language", language)
        editor.commit()
    }

    /**
     * Defaults to 1, which chineseLangaugeFont treats as the setting that converts simplified text
     * to traditional; any other stored value leaves the text as given.
     */
    fun getChineseFont(context: Context): Int {
        val settings: SharedPreferences = context.getSharedPreferences("tibetNet", Context.MODE_PRIVATE)
        return settings.getInt("chinese_font", 1)
    }

    fun setChineseFont(context: Context, selectedFont: Int) {
        val settings: SharedPreferences = context.getSharedPreferences("tibetNet", Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putInt("chinese_font", selectedFont)
        editor.commit()
    }


    /**
     * Reads language and chinese_font straight from the same preferences as getCurrentLanguage and
     * getChineseFont, with the same defaults. A null input comes back as an empty string on every
     * path except "zh" with font 1, where it goes to the converter as is. Example: "zh" with font
     * 1 converts the text, "zh" with font 2 returns it unchanged, and "en" returns it unchanged.
     */
    fun chineseLangaugeFont(contentText: String?, context: Context): String? {
        val settings: SharedPreferences = context.getSharedPreferences("tibetNet", Context.MODE_PRIVATE)
        val language = settings.getString("language", "en")
        val chineseFont: Int = settings.getInt("chinese_font", 1)
        var contentTextFont: String?
        when (language) {
            // Font setting 1 shows the text converted from simplified to traditional characters
            "zh" -> if (chineseFont == 1) {
                contentTextFont = ChineseConverter.convert(contentText, ConversionType.S2T, context)
            } else {
                if (contentText != null) contentTextFont = contentText else contentTextFont = ""
            }
            else -> if (contentText != null) contentTextFont = contentText else contentTextFont = ""
        }
        return contentTextFont
    }

    /**
     * Each call builds a new list holding the same two fixed map images and their captions.
     */
    fun getDefaultImages(): List<Images> {
        return arrayListOf(
                Images("http://www.tibetanreview.net/wp-content/uploads/2015/05/Tibet-Map.jpg", "Tibet Map - 1"),
                Images("http://bod.asia/wp-content/uploads/2010/06/tibet-map-2.jpg", "Tibet Map - 2")
        )
    }

    /**
     * Picks the main menu array from the language argument, not from the stored preference; any
     * code other than "bo" or "zh" gets the English array. Each title becomes a DrawerMenu with an
     * empty submenu list, and the output keeps the order of the resource array.
     */
    fun populateDrawerMenu(context: Context, language: String): ArrayList<DrawerMenu> {
        val drawerMenuArrayList = ArrayList<DrawerMenu>()
        val drawerMainMenuArray: Array<String> = when (language) {
            "en" -> context.resources.getStringArray(R.array.englishDrawerMainMenu)
            "bo" -> context.resources.getStringArray(R.array.tibetanDrawerMainMenu)
            "zh" -> context.resources.getStringArray(R.array.chineseDrawerMainMenu)
            else -> context.resources.getStringArray(R.array.englishDrawerMainMenu)
        }

        for (drawerMainMenu in drawerMainMenuArray) {
            val drawerMainMenuItem = DrawerMenu(drawerMainMenu, ArrayList())

            // Titles equal to one of these literals get the matching sub-option array appended.
            // Matching is exact string equality, so a resource title that differs by even one
            // character gets no submenu and stays a leaf item. Titles not listed here also stay
            // leaves.
            when (drawerMainMenu) {
                "Departments" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.englishDepartmentOption))
                "\u6148\u60b2\u4e0e\u667a\u89c1" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.compassionOption))
                "\u0f42\u0f66\u0f62\u0f0b\u0f42\u0f53\u0f66\u0f0d" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.tibetanNewsOption))
                "Key Issue" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.englishKeyIssuesOption))
                "\u897f\u85cf\u4e0e\u56fd\u9645" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.chineseKeyIssuesOption))
                "\u0f56\u0f7c\u0f51\u0f0b\u0f40\u0fb1\u0f72\u0f0b\u0f66\u0f90\u0f7c\u0f62\u0f0d" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.tibetanAboutTibetOption))
                "\u0f56\u0fb3\u0f7c\u0f53\u0f0b\u0f46\u0f7a\u0f53\u0f0b\u0f63\u0f66\u0f0b\u0f41\u0f74\u0f44\u0f66\u0f0b\u0f41\u0f42\u0f0d" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.tibetanDepartmentOption))
                "Support" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.englishSupportOption))
                "媒体" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.chineseMediaOption))
                "News" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.englishNewsOption))
                "Media" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.englishMediaOption))
                "\u5173\u4e8e\u897f\u85cf" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.chineseAboutTibetOption))
                "About CTA" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.englishAboutCTAOption))
                "\u65b0\u95fb\u8baf\u606f" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.chineseNewsOption))
                "\u0f42\u0f66\u0f62\u0f0b\u0f60\u0f55\u0fb2\u0f72\u0f53\u0f0d" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.tibetanMediaOption))
                "\u884c\u653f\u4e2d\u592e" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.chineseAboutCTAOption))
                "\u897f\u85cf\u4eba\u6743" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.chineseStatementOption))
                "\u8fbe\u8d56\u5587\u561b" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.dalaiLamaOption))
                "About Tibet" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.englishAboutTibetOption))
                "\u0f42\u0f66\u0f74\u0f44\u0f0b\u0f60\u0f55\u0fb2\u0f72\u0f53\u0f0b\u0f41\u0f42\u0f0d" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.tibetanStatementOption))
                "Statements" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.englishStatementOption))
                "\u0f56\u0f7c\u0f51\u0f0b\u0f58\u0f72\u0f60\u0f72\u0f0b\u0f66\u0f92\u0fb2\u0f72\u0f42\u0f0b\u0f60\u0f5b\u0f74\u0f42\u0f66\u0f0d" -> drawerMainMenuItem.drawerSubMenuArrayList.addAll(context.resources.getStringArray(R.array.tibetanAboutCTAOption))
            }

            drawerMenuArrayList.add(drawerMainMenuItem)
        }
        return drawerMenuArrayList
    }

    /**
     * Maps a department page constant from TibetNetUtil to a fixed Contact. Every branch builds
     * the same shape: department name, Address, an empty third argument, two general phone
     * numbers, a direct number and an email.
     */
    fun getDepartmentContact(pageNumber: Int): Contact {
        when (pageNumber) {
            TibetNetUtil.deptOfHomeTibetan -> {
                val friendlyEmail = "home@office.example"
                val directPhone = "+00-0000-000103"
                val phoneArray: List<String> = listOf("+00-0000-000101", "+00-0000-000102")
                val address = Address("Secretary", "Department of Home", "Sample Government Office", "Hilltown", "XX", "000000", "Exampleland")
                val departmentName = "Department of Home"
                val contact = Contact(departmentName, address, "", phoneArray, directPhone, friendlyEmail)

                return contact
            }
            TibetNetUtil.deptOfFinanceTibetan -> {
                val friendlyEmail = "finance@office.example"
                val directPhone = "+00-0000-000203"
                val phoneArray: List<String> = listOf("+00-0000-000201", "+00-0000-000202")
                val address = Address("Secretary", "Department of Finance", "Sample Government Office", "Hilltown", "XX", "000000", "Exampleland")
                val departmentName = "Department of Finance"
                val contact = Contact(departmentName, address, "", phoneArray, directPhone, friendlyEmail)

                return contact
            }
            TibetNetUtil.deptOfEducationTibetan -> {
                val friendlyEmail = "education@office.example"
                val directPhone = "+00-0000-000303"
                val phoneArray: List<String> = listOf("+00-0000-000301", "+00-0000-000302")
                val address = Address("Secretary", "Department of Education", "Sample Government Office", "Hilltown", "XX", "000000", "Exampleland")
                val departmentName = "Department of Education"
                val contact = Contact(departmentName, address, "", phoneArray, directPhone, friendlyEmail)

                return contact
            }
            TibetNetUtil.deptOfSecurityTibetan -> {
                val friendlyEmail = "security@office.example"
                val directPhone = "+00-0000-000403"
                val phoneArray: List<String> = listOf("+00-0000-000401", "+00-0000-000402")
                val address = Address("Secretary", "Department of Security", "Sample Government Office", "Hilltown", "XX", "000000", "Exampleland")
                val departmentName = "Department of Security"
                val contact = Contact(departmentName, address, "", phoneArray, directPhone, friendlyEmail)

                return contact
            }
            TibetNetUtil.deptOfInformationTibetan -> {
                val friendlyEmail = "diir@office.example"
                val directPhone = "+00-0000-000503"
                val phoneArray: List<String> = listOf("+00-0000-000501", "+00-0000-000502")
                val address = Address("Secretary", "Department of Information & International Relations", "Sample Government Office", "Hilltown", "XX", "000000", "Exampleland")
                val departmentName = "Department of Information & International Relations"
                val contact = Contact(departmentName, address, "", phoneArray, directPhone, friendlyEmail)

                return contact
            }
            TibetNetUtil.deptOfHealthTibetan -> {
                val friendlyEmail = "health@office.example"
                val directPhone = "+00-0000-000603"
                val phoneArray: List<String> = listOf("+00-0000-000601", "+00-0000-000602")
                val address = Address("Secretary", "Department of Health", "Sample Government Office", "Hilltown", "XX", "000000", "Exampleland")
                val departmentName = "Department of Health"
                val contact = Contact(departmentName, address, "", phoneArray, directPhone, friendlyEmail)

                return contact
            }
            else -> {
                // This else branch catches every value not matched above, including unknown page
                // numbers, so they all return this department's contact instead of failing.
                val friendlyEmail = "religion@office.example"
                val directPhone = "+00-0000-000703"
                val phoneArray: List<String> = listOf("+00-0000-000701", "+00-0000-000702")
                val address = Address("Secretary", "Department of Religion & Culture", "Sample Government Office", "Hilltown", "XX", "000000", "Exampleland")
                val departmentName = "Department of Religion & Culture"
                val contact = Contact(departmentName, address, "", phoneArray, directPhone, friendlyEmail)

                return contact
            }
        }
    }

    /**
     * When external storage is mounted, returns the first entry of getExternalFilesDirs, the
     * primary external app directory. Otherwise it falls back to the internal files directory of
     * the application context.
     */
    fun getRootDirectoryPath(context: Context): String {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val externalStorage: Array<File> = ContextCompat.getExternalFilesDirs(context.applicationContext, null)
            return externalStorage[0].absolutePath
        } else {
            return context.applicationContext.filesDir.absolutePath
        }
    }

    /**
     * Joins two sizes as "current/total"; for example, 1572864 and 10485760 bytes give
     * "1.50Mb/10.00Mb".
     */
    fun getProgerssDisplayLine(currentBytes: Long, totalBytes: Long): String {
        return getBytesToMBString(currentBytes) + "/" + getBytesToMBString(totalBytes)
    }

    /**
     * Divides by 1,048,576 and rounds to two decimals, so zero shows as "0.00Mb" and 524288 bytes
     * as "0.50Mb". Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale
     * is.
     */
    fun getBytesToMBString(bytes: Long): String {
        return String.format(Locale.ENGLISH, "%.2fMb", bytes.toDouble() / (1024.00 * 1024.00))
    }

}
