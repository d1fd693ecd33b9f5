/*
 * Collects the app's fixed values in a companion object, so code reads them as TibetNetUtil.NAME
 * without making an instance. The values are per-language API and web roots, SharedPreferences
 * keys, event category and page-type labels, numeric category ids, statement slugs, font asset
 * paths and text-style codes. Each member is a const val, so Kotlin copies the value into every
 * place that uses it. Code built against an old value keeps that value until it is rebuilt.
 */
package com.selratec.tibetnet.application

/**
 * Holds no members of its own; all values live in the companion object below.
 */
class TibetNetUtil {
    companion object {

        //Base url
        const val BASE_URL_ENG = "https://tibet.net/wp-json/"
        /**
         * Each API root ends with a slash, so a relative endpoint path can be appended straight
         * after it.
         */
        const val BASE_URL_TIB = "https://bod.asia/wp-json/"
        const val BASE_URL_CHI = "https://xizang-zhiye.org/wp-json/"

        //Base for web url
        const val BASE_URL_WEB_ENG = "https://tibet.net"
        /**
         * Unlike the API roots, the web roots end without a slash, so any path joined to them
         * needs its own leading slash.
         */
        const val BASE_URL_WEB_TIB = "https://bod.asia"
        const val BASE_URL_WEB_CHI = "http://xizang-zhiye.org"

        //SharedPreferences Key
        const val LANGUAGE = "language"
        /**
         * SharedPreferences entries are found only by these key strings, so changing a string cuts
         * off what earlier runs saved; renaming the constant itself changes nothing that is
         * stored.
         */
        const val FIRST_LAUNCH = "first_launch"
        const val CHINESE_FONTS = "chinese_font"
        const val TOKEN = "token"
        const val NOTIFICATION_NEWS = "notificationNews"
        const val APP_NAME = "tibetNet"

        //Event category
        const val newsDetailsEvent = "News Details Events"
        /**
         * As with the keys, the string is the label itself: editing the text changes the recorded
         * category, while renaming the constant only changes the code.
         */
        const val pageEvent = "Page Events"
        const val newsListEvent = "News Categories"
        const val languageChangeEvent = "Language Change"

        //Type for page event
        const val typeAboutTibet = "About Tibet"
        /**
         * None of the page-event types repeats another, so each string names exactly one kind of
         * page.
         */
        const val typeDalaiLama = "About Dalai Lama"
        const val typeCompassion = "About Compassion"
        const val typeStatements = "Statements"
        const val typeNews = "News"
        const val typePeriodicals = "Periodicals"
        const val typePublication = "Publications"
        const val typeAboutCTA = "About CTA"
        const val typeDepartment = "Department"
        const val typeHumanRights = "Human Rights"
        const val typeKeyIssue = "Key Issue"

        //Template Tibetan
        const val commentOnTibet = 2

        //Category
        const val historyOfTibetTibetan = 2


        //Category
        const val newsFlashEnglish = 1
        /**
         * Ids are per language, as the name suffix shows, and one topic has different numbers in
         * each language: constitution is 105 in English but 6 in Tibetan, and national flag is 83
         * against 24694.
         */
        const val newsFlashChinese = 3
        const val pressReleaseEnglish = 4
        const val immolationNewsChinese = 5
        /**
         * Values are not unique. 5 belongs to both immolationNewsChinese and pressReleaseTibetan,
         * 8 to newsFlashTibetan and tibetInExileTibetan, and 149 to announcementEnglish,
         * internationalSupportEnglish and documentList. A number alone therefore cannot be mapped
         * back to one constant, and a when over these values takes the first branch that matches.
         */
        const val pressReleaseTibetan = 5
        const val announcementTibetan = 7
        const val announcementEnglish = 149
        const val constitutionTibetan = 6
        const val newsFlashTibetan = 8
        const val historyOfTibetEnglish = 85998
        const val issueFacingTibetEnglish = 79
        const val tibetAtGlanceEnglish = 81
        const val nationalFlagEnglish = 83
        const val nationalFlagTibetan = 24694
        const val nationalAnthemEnglish = 86
        const val nationalAnthemTibetan = 24696
        const val constitutionEnglish = 105
        const val tibetInExileTibetan = 8
        const val tibetInExileEnglish = 108
        const val executiveTibetan = 23
        const val executiveEnglish = 120
        const val judiciaryTibetan = 16
        const val judiciaryEnglish = 116
        const val legislatureTibetan = 20
        const val legislatureEnglish = 118
        const val situationInTibetEnglish = 31
        const val situationInTibetTibetan = 64
        const val interviewWithHhdlChinese = 142
        const val talkByHhdlChinese = 141
        const val photosTibetan = 106
        const val photoChinese = 122
        const val photosEnglish = 1129
        const val publicServiceTibetan = 30
        const val publicServiceEnglish = 124
        const val videoTibetan = 107
        const val videoChinese = 161
        const val videoEnglish = 1130
        const val hisHolinessEnglish = 6358

        //Key Issue Chinese
        const val adminOfTibet = 22027
        const val lakesOfTibet = 22043
        const val riverOfTibet = 22035
        const val mountainOfTibet = 22030
        const val wildLifeOfTibet = 22066
        const val resourseOfTibet = 22063
        const val forestOfTibet = 22069
        const val climateOfTibet = 22060
        const val eatingOfTibet = 22075
        const val houseOfTibet = 22078
        const val worldPeaceChinese = 21588
        const val viewOnBuddhism = 21485
        const val buddhismQuestionChinese = 21626
        const val funeralOfTibet = 22084
        const val marriageOfTibet = 22081
        const val nationalFlagOfTibet = 21863
        const val nationalAnthemOfTibet = 21866
        const val nameOfTibet = 22072

        //Statement English
        const val hhdlStatementEnglish = "his-holiness-the-dalai-lama"
        /**
         * Statements are chosen by text slug rather than by number, and the same slug strings
         * appear again for Tibetan and Chinese, so only the constant name tells the languages
         * apart.
         */
        const val kashagStatementEnglish = "kashag"
        const val ctaResolutionEnglish = "cta-resolutions"
        const val TPIEstatementEnglish = "tibetan-parliament-in-exile"

        //Statement Tibetan
        const val hhdlStatementTibetan = "his-holiness-the-dalai-lama"
        const val kashagStatementTibetan = "kashag"
        const val TPIEstatementTibetan = "tibetan-parliament-in-exile"

        //Statement Chinese
        const val hhdlStatementChinese = "his-holiness-the-dalai-lama"

        //About Dalai Lama Chinese
        const val internationalSupportEnglish = 149

        //About Department Tibetan
        const val deptOfHomeEnglish = 140
        /**
         * Departments come in English and Tibetan pairs with unrelated numbers, e.g. home is 140
         * and 45; the 142 of deptOfFinanceEnglish is also the value of interviewWithHhdlChinese.
         */
        const val deptOfHomeTibetan = 45
        const val deptOfReligionEnglish = 138
        const val deptOfReligionTibetan = 43
        const val deptOfEducationEnglish = 144
        const val deptOfEducationTibetan = 47
        const val deptOfFinanceEnglish = 142
        const val deptOfFinanceTibetan = 46
        const val deptOfSecurityEnglish = 6404
        const val deptOfSecurityTibetan = 51
        const val deptOfHealthEnglish = 150
        const val deptOfHealthTibetan = 55
        const val deptOfInformationEnglish = 148
        const val deptOfInformationTibetan = 53

        //children of About CTA in English
        const val globalTibetMovementEnglish = 4622

        //Human right Chinese
        const val humanRight1994 = 22126
        /**
         * Within each year run the ids rise by 3, e.g. humanRight1994 is 22126 and humanRight1997
         * is 22129; the year is only part of the name, and the number is the id.
         */
        const val humanRight1997 = 22129
        const val humanRight1999 = 22132
        const val humanRight2000 = 22135
        const val humanRight2002 = 22138
        const val humanRight2003 = 22141
        const val humanRight2004 = 22144
        const val humanRight2005 = 22147
        const val humanRight2006 = 22150
        const val humanRight2007 = 22153
        const val humanRight2008 = 22156
        const val universalHumanRight = 22163
        const val tibetAndWorld = 22160
        const val concernByInternational = 22166
        const val international1959 = 22169
        const val international1961 = 22172
        const val international1965 = 22175
        const val international1991 = 22178
        const val international1997 = 22181
        const val international2002 = 22184
        const val international2003 = 22187
        const val international2004 = 22190
        const val international2005 = 22193

        //About Tibet and Chinese
        const val charterChinese = 22196
        const val CTAChinese = 22202
        const val chronologyChinese = 22205

        //Tibetan En exile
        const val assemblyChinese = 22104
        const val cabinetChinese = 22089
        const val supremeCourtChinese = 22101
        const val schoolChinese = 22109
        const val reviewChinese = 22212

        //Periodicals English
        const val auditGeneralEnglish = 126
        const val electionEnglish = 122
        const val fromOtherSitesEnglish = 29
        const val leadershipTibetan = 39

        //Periodicals Tibetan
        const val auditGeneralTibetan = 35
        const val electionTibetan = 29
        const val fromOtherSitesTibetan = 97
        const val environNdevelopmentEnglish = 4675

        //Publication
        const val documentList = 149
        const val blueBookEnglish = 6260
        const val greenBookEnglish = 6348
        const val businessWeekOnHHDL = 21577
        const val awardsDalaiLama = 21563
        const val nationalHistory = 21859
        const val booksByDalaiLama = 21566
        const val lifeBookChinese = 21647
        const val sinoTibetanEnglish = 4466
        const val ctaReportEnglish = 607
        const val ctaReportTibetan = 154

        //Fonts Path
        const val robotoRegular = "fonts/Roboto-Regular.ttf"
        /**
         * Paths are relative, with no leading slash, and must match the font file names exactly,
         * including case.
         */
        const val robotoMedium = "fonts/Roboto-Medium.ttf"
        const val robotoBold = "fonts/Roboto-Bold.ttf"
        const val robotoThin = "fonts/Roboto-Thin.ttf"
        const val robotoLight = "fonts/Roboto-Light.ttf"
        const val robotoLightItalic = "fonts/Roboto-LightItalic.ttf"
        const val ddc_UchenFontPath = "fonts/DDC_Uchen.ttf"
        const val trojan = "fonts/TrajanPro-Regular.ttf"

        //Text style
        const val TITLE_TEXT = 1
        /**
         * Text-style codes run from 1 to 5 with no gaps or repeats, so each number picks exactly
         * one style, and 0 is not among them.
         */
        const val BOLD_TITLE_TEXT = 2
        const val SUB_TITLE_TEXT = 3
        const val LIGHT_TEXT = 4
        const val THIN_TEXT = 5


    }


}
