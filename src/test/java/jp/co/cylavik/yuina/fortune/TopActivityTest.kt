/*
 * Checks TopActivity's menus against a FortuneServerStandIn server that is started before each
 * test. Covered are the category order, drawer scrolling and links, the free buttons, and the
 * recommended, GIF, see-through and tarot pickers. It also covers the review prompt and the
 * new-app alert. Most tests launch TopActivity, tap something, wait until a ResultActivity intent
 * is recorded, and then read the itemcd that TopActivity saved in realmManager.selectedData.
 * Animated pickers need idleFor to advance the main looper clock before their send happens. Tests
 * that send twice clear selectedData in between, so the second read cannot return the value left
 * by the first send.
 */
package jp.co.cylavik.yuina.fortune

import android.app.AlertDialog
import android.content.Intent
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import jp.co.cylavik.yuina.fortune.activity.TopActivity
import jp.co.cylavik.yuina.fortune.model.RealmManager
import jp.co.cylavik.yuina.fortune.model.SharedPreferencesManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.FortuneServerStandIn

@RunWith(RobolectricTestRunner::class)
class TopActivityTest {
    private lateinit var server: FortuneServerStandIn

    @Before
    fun startServerStandIn() {
        server = startServer()
    }

    @After
    fun stopServerStandIn() {
        server.stop()
    }

    // A profile with a partner and a fresh contract, so every item leads to its result.
    private fun launchReadyForEveryItem(): TopActivity {
        // A partner makes two-person items sendable, and a contract dated today passes the
        // paid-item check, so no dialog or InductionActivity gets in the way.
        storeProfile(targetFullName = "佐藤太郎")
        contractDaysAgo(0)
        return launchTop()
    }

    // Runs a tap and returns the itemcd of the result that it opens.
    private fun resultItemcdAfter(top: TopActivity, tap: () -> Unit): String {
        tap()
        // peekNextStartedActivity looks at the intent without consuming it. The following
        // nextStarted call consumes it, so a later call to this helper waits for a new intent.
        waitUntil { shadowOf(top).peekNextStartedActivity()?.component?.className?.endsWith("ResultActivity") == true }
        nextStarted(top)
        // The itemcd comes from the stored selection, which is already written by the time the
        // ResultActivity intent is recorded.
        return top.realmManager.selectedData.itemcd
    }

    @Test
    fun menuShowsEachCategoryInOrderWithItsItems() {
        storeProfile()
        val top = launchTop()
        val menu = top.findViewById<LinearLayout>(R.id.topCategoryMenuBackgroundCenter)
        // Each category title is found by the view id kept in categoryTitleViewTags. The indexes
        // must ascend, and the TextView right after each title holds that category's name in
        // Prefix.menuCategories order.
        val titleIndexes = top.categoryTitleViewTags.map { menu.indexOfChild(top.findViewById<ImageView>(it)) }
        assertEquals(titleIndexes.sorted(), titleIndexes)
        Prefix.menuCategories.forEachIndexed { i, category ->
            assertEquals(category, (menu.getChildAt(titleIndexes[i] + 1) as TextView).text)
        }
        val work = titleIndexes[Prefix.menuCategories.indexOf("仕事")]
        // Two children after the title of the work category comes its first item, which shows name
        // and date separated by line breaks.
        assertEquals("透視 天職と仕事の行方\n2024年2月1日", (menu.getChildAt(work + 2) as TextView).text.toString())
        assertEquals("霊視で見る\nあなたのこれから\n2024年1月1日", findText(menu, "霊視で見る")!!.text.toString())
    }

    @Test
    fun drawerScrollsToCategoryAndOpensOtherScreens() {
        storeProfile()
        val top = launchTop()
        val drawer = top.findViewById<DrawerLayout>(R.id.drawer)
        top.findViewById<Button>(R.id.menuButton).performClick()
        // drawFrames lets the drawer's opening run to its end before the check.
        drawFrames(top)
        assertTrue(drawer.isDrawerOpen(Gravity.END))

        val category = Prefix.menuCategories.indexOf("人生")
        findText(top.findViewById(R.id.drawerCategoryMenu), "人生")!!.performClick()
        drawFrames(top)
        val title = top.findViewById<ImageView>(top.categoryTitleViewTags[category])
        val scrollView = top.findViewById<ScrollView>(R.id.scrollView)
        // The target is the title's y plus the y of its two parent layouts. The ScrollView caps it
        // at content height minus viewport height, so with content 3000 and viewport 1920 a target
        // of 1500 scrolls only to 1080.
        val expected = top.findViewById<LinearLayout>(R.id.topCategoryMenu).y + top.findViewById<LinearLayout>(R.id.topCategoryMenuBackgroundCenter).y + title.y
        assertEquals(minOf(expected.toInt(), scrollView.getChildAt(0).height - scrollView.height), scrollView.scrollY)
        // Choosing a category also closes the drawer.
        assertFalse(drawer.isDrawerOpen(Gravity.END))

        // Each drawer button records its own screen, and nextScreen consumes them one at a time.
        top.findViewById<Button>(R.id.drawerRegisterButton).performClick()
        assertEquals("RegisterActivity", nextScreen(top))
        top.findViewById<Button>(R.id.drawerFortuneTellerButton).performClick()
        assertEquals("FortuneTellerActivity", nextScreen(top))
        top.findViewById<Button>(R.id.drawerFortuneAppNaviButton).performClick()
        assertEquals("FortuneAppNaviActivity", nextScreen(top))
    }

    @Test
    fun freeButtonsSendTheirItems() {
        storeProfile()
        val top = launchTop()
        assertEquals("free002", resultItemcdAfter(top) { top.findViewById<Button>(R.id.topFree002Button).performClick() })
        assertEquals("free003", resultItemcdAfter(top) { top.findViewById<Button>(R.id.topFree003Button).performClick() })
    }

    @Test
    fun onayamiShowsThreeRecommendedItemsRefreshesAndSends() {
        val top = launchReadyForEveryItem()
        val buttons = listOf<Button>(top.findViewById(R.id.topOnayamiButton1), top.findViewById(R.id.topOnayamiButton2), top.findViewById(R.id.topOnayamiButton3))
        // The recommended buttons are filled by an animation, and two seconds of looper time let
        // it run.
        idleFor(2000)
        // Names in realm use <br> where the buttons show line breaks, so the keys are normalised
        // first. A set of size 3 then means three distinct recommended items are shown.
        val recommended = top.realmManager.getOsusumeContentsInfos(Prefix.appCode).associateBy { it.name.replace("<br>", "\n") }
        assertEquals(3, buttons.map { it.text.toString() }.filter { recommended.containsKey(it) }.toSet().size)

        // A refresh puts a new animation object on the first button. A second tap while it runs
        // leaves the same object, which shows the tap was ignored.
        val before = buttons[0].animation
        top.findViewById<Button>(R.id.topOnayamiRefleshButton).performClick()
        val drawn = buttons[0].animation
        assertNotSame(before, drawn)
        // taps while it redraws are ignored
        top.findViewById<Button>(R.id.topOnayamiRefleshButton).performClick()
        assertSame(drawn, buttons[0].animation)
        idleFor(2000)

        // The expected item is looked up from whatever the second button shows after the refresh.
        val shown = recommended.getValue(buttons[1].text.toString()).itemcd
        assertEquals(shown, resultItemcdAfter(top) { buttons[1].performClick() })
    }

    @Test
    fun gifMenusShowTheirTextsAndSendTheirItems() {
        val top = launchReadyForEveryItem()
        listOf(R.id.topGifMenu1, R.id.topGifMenu2, R.id.topGifMenu3).forEachIndexed { i, id ->
            val gifMenu = top.findViewById<LinearLayout>(id)
            // Each GIF menu's two texts and its sent itemcd come from the same index in the Prefix
            // arrays.
            assertEquals(Prefix.gifMenuFirstText[i], (gifMenu.getChildAt(0) as TextView).text)
            assertEquals(Prefix.gifMenuSecondText[i], (gifMenu.getChildAt(1) as TextView).text)
            assertEquals(Prefix.gifMenuItemcd[i], resultItemcdAfter(top) { gifMenu.performClick() })
        }
    }

    @Test
    fun seeThroughListsItemsAndSendsTheChosenOne() {
        storeProfile()
        val top = launchTop()
        val list = top.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList)
        val selectedMenu = top.findViewById<Button>(R.id.seeThroughSelectedMenu)
        selectedMenu.performClick()
        val names = Prefix.seeThroughRecommendItemcd.map { top.realmManager.getContentsInfo("YUN", it).name }
        // Only the even children of the list are item rows, and their names follow the order of
        // Prefix.seeThroughRecommendItemcd.
        assertEquals(names, (0 until list.childCount step 2).map { (list.getChildAt(it) as TextView).text.toString() })

        // Choosing a row copies its name onto the selector button and fades the list out to alpha
        // 0.
        list.getChildAt(0).performClick()
        assertEquals(names[0], selectedMenu.text.toString())
        assertEquals(0f, list.alpha)
        // The send only happens after the see-through animation, so idleFor runs inside the tap.
        // The first listed item sends free8000.
        assertEquals("free8000", resultItemcdAfter(top) {
            top.findViewById<ImageView>(R.id.topSeeThrough).performClick()
            idleFor(3500)
        })
    }

    @Test
    fun seeThroughWithoutChoiceAsksForOneAndClosedListIgnoresTaps() {
        storeProfile()
        val top = launchTop()
        top.findViewById<ImageView>(R.id.topSeeThrough).performClick()
        // Tapping see-through with no item chosen shows only a prompt.
        assertEquals("占う項目を選択してください。", dialogTitle())

        val selectedMenu = top.findViewById<Button>(R.id.seeThroughSelectedMenu)
        // Opening and closing the list again leaves rows that no longer react, so the tap keeps
        // the selector's default text.
        selectedMenu.performClick()
        val item = top.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).getChildAt(0)
        selectedMenu.performClick()
        item.performClick()
        assertEquals("占う項目を選択してください▼", selectedMenu.text.toString())
    }

    @Test
    fun twoPersonChoiceWithoutPartnerAsksForProfile() {
        storeProfile()
        val top = launchTop()
        // see-through free022 and tarot free018 are two-person items
        top.findViewById<Button>(R.id.seeThroughSelectedMenu).performClick()
        top.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).getChildAt(2).performClick()
        top.findViewById<ImageView>(R.id.topSeeThrough).performClick()
        assertEquals(Prefix.preResultProfileShortageMainMessage, dialogTitle())
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("RegisterActivity", nextScreen(top))

        top.findViewById<Button>(R.id.topTarotSelectedMenu).performClick()
        top.findViewById<LinearLayout>(R.id.topTarotAnimationSelectMenuList).getChildAt(2).performClick()
        top.findViewById<RelativeLayout>(R.id.topTarotParentView).getChildAt(0).performClick()
        assertEquals(Prefix.preResultProfileShortageMainMessage, dialogTitle())
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("RegisterActivity", nextScreen(top))
        // Five seconds of idle time start no further screen, so neither blocked send goes out
        // later on.
        idleFor(5000)
        assertNull(nextStarted(top))
    }

    @Test
    fun tarotCardSendsChosenItemAndCardsCanBeDrawnAgain() {
        storeProfile()
        val top = launchTop()
        val cards = top.findViewById<RelativeLayout>(R.id.topTarotParentView)
        // Tapping a card before an item is chosen shows the prompt instead of drawing.
        cards.getChildAt(0).performClick()
        assertEquals("占う項目を選択してください。", dialogTitle())

        top.findViewById<Button>(R.id.topTarotSelectedMenu).performClick()
        val list = top.findViewById<LinearLayout>(R.id.topTarotAnimationSelectMenuList)
        assertEquals(Prefix.tarotRecommendItemcds.map { top.realmManager.getContentsInfo("YUN", it).name },
            (0 until list.childCount step 2).map { (list.getChildAt(it) as TextView).text.toString() })
        // Child 4 is the third item row, which sends free019.
        list.getChildAt(4).performClick()
        assertEquals("free019", resultItemcdAfter(top) {
            cards.getChildAt(0).performClick()
            idleFor(4000)
        })
        // the area is put back and the cards can be drawn again
        assertEquals(0f, cards.getChildAt(0).translationX)
        assertEquals(1f, cards.getChildAt(6).scaleX)
        assertEquals(0f, top.findViewById<ImageView>(R.id.topTarotAnimationLight).alpha)
        // Clearing the stored selection makes the second itemcd read come from the new card tap
        // and not from the first send.
        top.realmManager.saveSelectedData("YUN", "", "", -1)
        assertEquals("free019", resultItemcdAfter(top) {
            // Another card, child 3, still sends the chosen item, so the choice survives the reset
            // of the area.
            cards.getChildAt(3).performClick()
            idleFor(4000)
        })
    }

    @Test
    fun standardItemAsksOnceForReviewThenSends() {
        storeProfile()
        val top = launchTop()
        val daily = findText(top.findViewById(R.id.topCategoryMenuBackgroundCenter), "今日の霊信")!!
        daily.performClick()
        // The review dialog is kept so the test can later confirm it is not rebuilt.
        val review = latestDialog()
        assertEquals("レビューのお願い", dialogTitle())
        // nothing is sent while the prompt shows
        assertNotEquals(View.VISIBLE, top.findViewById<ProgressBar>(R.id.progressBar).visibility)
        // Accepting the review marks it answered, sends the item that was waiting and also opens a
        // view intent. The result intent comes first and is consumed, so nextStarted then returns
        // the view intent.
        assertEquals("free001", resultItemcdAfter(top) { clickDialogButton(AlertDialog.BUTTON_POSITIVE) })
        assertTrue(top.spm.isReviewd)
        assertEquals(Intent.ACTION_VIEW, nextStarted(top)!!.action)

        top.realmManager.saveSelectedData("YUN", "", "", -1)
        assertEquals("free001", resultItemcdAfter(top) { daily.performClick() })
        // The same dialog object is still the latest one, so a second tap shows no new review
        // prompt.
        assertSame(review, latestDialog())
    }

    @Test
    fun laterOnReviewAlsoCountsAsAnsweredAndEachTapSendsOnce() {
        // without a profile, each send asks for one
        val top = launchTop()
        val daily = findText(top.findViewById(R.id.topCategoryMenuBackgroundCenter), "今日の霊信")!!
        daily.performClick()
        // Choosing later also sets isReviewd, and the missing-profile dialog follows.
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(SharedPreferencesManager(top).isReviewd)
        assertEquals(Prefix.preResultProfileNothingMainMessage, dialogTitle())
        val shown = ShadowDialog.getShownDialogs().size
        daily.performClick()
        // A second tap adds exactly one shown dialog.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun changedNewAppInfoShowsAlertThatOpensStore() {
        storeProfile()
        // An earlier record is stored before launch, and its showAlertApps lists this app's
        // package. The fetched record then counts as changed, so the alert shows.
        RealmManager(RuntimeEnvironment.getApplication()).saveNewAppInfoGenerator(
            JSONObject("""{"version":"1","type":"NewApp","name":"星読みの庭","packageName":"jp.example.hoshiyomi","showAlertApps":["jp.co.cylavik.yuina.fortune"]}"""))
        val top = launchTop()
        waitUntil { latestDialog() != null }
        assertEquals("新着アプリ", dialogTitle())
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        // The positive button opens the store page for the packageName in the record given above.
        assertEquals("market://details?id=jp.example.hoshiyomi", nextStarted(top)!!.dataString)
    }

    @Test
    fun firstFetchOfNewAppInfoShowsNoAlert() {
        storeProfile()
        val top = launchTop()
        // With nothing stored beforehand, the first fetched record is only saved and no dialog
        // appears.
        waitUntil { top.realmManager.getNewAppInfoGenerator() != null }
        assertNull(latestDialog())
    }
}
