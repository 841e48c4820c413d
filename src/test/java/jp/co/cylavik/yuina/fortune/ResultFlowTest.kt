/*
 * Exercises the path from a TopActivity tap to a result under Robolectric, using a local
 * FortuneServerStandIn server and BillingStandIn. Each test stores a profile or leaves it out,
 * then launches TopActivity and taps an item. It then checks one of three things: which screen the
 * tap opens, which dialog title appears, or what ResultActivity shows. Robolectric only records
 * the intents that TopActivity starts, so the tests launch ResultActivity, RegisterActivity or
 * InductionActivity themselves. Before reading any view, they wait for the progress bar to leave
 * VISIBLE. BillingStandIn keeps global state, so the @After hook stops the server and resets
 * answersPaid between tests.
 */
package jp.co.cylavik.yuina.fortune

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.cylavik.yuina.fortune.activity.InductionActivity
import jp.co.cylavik.yuina.fortune.activity.RegisterActivity
import jp.co.cylavik.yuina.fortune.activity.ResultActivity
import jp.co.cylavik.yuina.fortune.activity.TopActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.BillingStandIn
import standin.FortuneServerStandIn

@RunWith(RobolectricTestRunner::class)
class ResultFlowTest {
    private var server: FortuneServerStandIn? = null

    @After
    fun stopServerStandIn() {
        server?.stop()
        // answersPaid is global on BillingStandIn, so a test that sets it true would otherwise
        // pass a paid answer on to later tests.
        BillingStandIn.answersPaid = false
    }

    private fun launchTopWithServer(): TopActivity {
        server = startServer()
        return launchTop()
    }

    // Taps an item and returns the screen it opens (null when none).
    private fun screenAfter(top: TopActivity, tap: () -> Unit): String? {
        tap()
        // Once the progress bar stops being VISIBLE, the item request has answered. nextScreen
        // then consumes the recorded intent, so each call sees only the newest screen.
        waitUntil { top.findViewById<ProgressBar>(R.id.progressBar).visibility != View.VISIBLE }
        return nextScreen(top)
    }

    private fun tapMenuItem(top: TopActivity, name: String) {
        // findText matches by text prefix anywhere under the menu column, and the !! fails the
        // test if no such item is shown.
        findText(top.findViewById(R.id.topCategoryMenuBackgroundCenter), name)!!.performClick()
    }

    private fun showResult(intent: Intent): ResultActivity {
        val result = launch(intent, ResultActivity::class.java)
        // ResultActivity fetches its reading in the background, so its texts are only meaningful
        // once the progress bar is hidden.
        waitUntil { result.findViewById<ProgressBar>(R.id.progressBar).visibility != View.VISIBLE }
        return result
    }

    @Test
    fun freeItemShowsReadingComputedFromTheProfile() {
        storeProfile()
        val top = launchTopWithServer()
        top.findViewById<Button>(R.id.topFree002Button).performClick()
        // TopActivity starts ResultActivity only after its request answers, so the test polls for
        // the intent instead of checking right after the click.
        waitUntil { nextStarted(top)?.component?.className == ResultActivity::class.java.name }
        // A bare Intent is enough here, because the test relies on the selection and profile
        // stored by the earlier steps.
        val result = showResult(Intent(top, ResultActivity::class.java))
        assertEquals("守護霊が告げる\nあなたの本質", result.findViewById<TextView>(R.id.resultTitle).text.toString())
        val reading = result.findViewById<TextView>(R.id.resultText).text.toString()
        assertTrue(reading.startsWith("山田花子さんの運命数は"))

        // Reopening the result after replacing the stored profile shows that the reading is
        // recomputed. The name prefix changes and the text after the name differs.
        storeProfile(fullName = "鈴木一郎", birthday = "19820704")
        val other = showResult(Intent(top, ResultActivity::class.java)).findViewById<TextView>(R.id.resultText).text.toString()
        assertTrue(other.startsWith("鈴木一郎さんの運命数は"))
        assertNotEquals(reading.substringAfter("さん"), other.substringAfter("さん"))

        result.findViewById<Button>(R.id.backButton).performClick()
        assertTrue(result.isFinishing)
    }

    @Test
    fun wrongAuthShowsConnectionErrorOnResultScreen() {
        storeProfile()
        // The server is given a different password from the one the app sends, so the request is
        // refused and the connection error dialog shows.
        server = startServer(authPassword = "another password")
        val top = launchTop()
        top.findViewById<Button>(R.id.topFree003Button).performClick()
        waitUntil { nextStarted(top) != null }
        val result = showResult(Intent(top, ResultActivity::class.java))
        assertEquals(Prefix.connectionErrorMainMessage, dialogTitle())
        // A failed request leaves the reading empty.
        assertEquals("", result.findViewById<TextView>(R.id.resultText).text.toString())
    }

    @Test
    fun withoutProfileRegistrationOpensThenThePendingResult() {
        val top = launchTopWithServer()
        // With no stored profile, TopActivity opens RegisterActivity at launch. Consuming that
        // intent here means the later check sees only the intent started from the dialog.
        assertEquals("RegisterActivity", nextScreen(top))
        top.findViewById<Button>(R.id.topFree002Button).performClick()
        assertEquals(Prefix.preResultProfileNothingMainMessage, dialogTitle())
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        val registerIntent = nextStarted(top)!!
        assertEquals(RegisterActivity::class.java.name, registerIntent.component!!.className)

        // Submitting the form finishes RegisterActivity and goes straight to ResultActivity for
        // the item tapped before registration, which selectedData still holds as free002.
        val register = launch(registerIntent, RegisterActivity::class.java)
        register.findViewById<EditText>(R.id.fullName).setText("花子")
        register.findViewById<ImageButton>(R.id.submitButton).performClick()
        assertEquals("ResultActivity", nextScreen(register))
        assertTrue(register.isFinishing)
        assertEquals("free002", register.realmManager.selectedData.itemcd)
    }

    @Test
    fun twoPersonItemWithoutPartnerAsksForProfile() {
        storeProfile()
        val top = launchTopWithServer()
        // This item needs a partner, and the stored profile has none, so a shortage dialog shows
        // instead of a request.
        top.findViewById<LinearLayout>(R.id.topGifMenu3).performClick()
        assertEquals(Prefix.preResultProfileShortageMainMessage, dialogTitle())
        clickDialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals("RegisterActivity", nextScreen(top))
    }

    @Test
    fun unreachableServerShowsConnectionError() {
        storeProfile()
        val top = launchTopWithServer()
        // Stopping the server after the menu has loaded makes only the item request fail. Clearing
        // the field keeps the @After hook from stopping it a second time.
        server!!.stop()
        server = null
        assertNull(screenAfter(top) { top.findViewById<Button>(R.id.topFree002Button).performClick() })
        assertEquals(Prefix.connectionErrorMainMessage, dialogTitle())
    }

    @Test
    fun unreleasedItemShowsMessageAndNoResult() {
        storeProfile()
        val top = launchTopWithServer()
        // The item is found by its menu text. Because it is not yet released, no screen opens and
        // only a message dialog appears.
        assertNull(screenAfter(top) { tapMenuItem(top, "もう一度あの人と結ばれる日") })
        assertEquals("このメニューは公開前です。", dialogTitle())
    }

    @Test
    fun paidItemNeedsContractLessThanAMonthOld() {
        storeProfile()
        val top = launchTopWithServer()
        val item = top.findViewById<LinearLayout>(R.id.topGifMenu1)
        // With no contract stored, the paid item leads to InductionActivity. A contract 40 days
        // old is also refused, while one 20 days old opens the result.
        assertEquals("InductionActivity", screenAfter(top) { item.performClick() })
        contractDaysAgo(40)
        assertEquals("InductionActivity", screenAfter(top) { item.performClick() })
        contractDaysAgo(20)
        assertEquals("ResultActivity", screenAfter(top) { item.performClick() })
    }

    @Test
    fun contractPurchaseIsUnpaidUnlessTheStoreSaysPaid() {
        storeProfile()
        val top = launchTopWithServer()
        // InductionActivity is launched on its own, and TopActivity is kept for the final tap
        // after the purchase.
        val induction = launch(null, InductionActivity::class.java)
        val progressBar = induction.findViewById<ProgressBar>(R.id.progressBar)
        val started = BillingStandIn.startedPurchases.size
        induction.findViewById<ImageView>(R.id.contractButton1).performClick()
        induction.findViewById<ImageView>(R.id.contractButton5).performClick()
        // Two quick taps add only one entry to startedPurchases, and that entry is the monthly
        // contract id.
        assertEquals(started + 1, BillingStandIn.startedPurchases.size)
        assertEquals(Prefix.monthlyContractPurchaseId, BillingStandIn.startedPurchases.last())
        // While BillingStandIn answers unpaid, the purchase ends with the bar INVISIBLE, no
        // contract date stored and the screen still open.
        waitUntil { progressBar.visibility == View.INVISIBLE }
        assertEquals("", induction.spm.contractDate)
        assertTrue(!induction.isFinishing)

        // With answersPaid set, the purchase finishes the screen and stores the date in the same
        // noon +09:00 form that contractDaysAgo writes. TopActivity then lets the paid item
        // through.
        BillingStandIn.answersPaid = true
        induction.findViewById<ImageView>(R.id.contractButton9).performClick()
        waitUntil { induction.isFinishing }
        assertTrue(induction.spm.contractDate.endsWith(" 12:00:00.000+09:00"))
        assertEquals("ResultActivity", screenAfter(top) { top.findViewById<LinearLayout>(R.id.topGifMenu1).performClick() })
    }

    @Test
    fun inductionBackButtonCloses() {
        val induction = launch(null, InductionActivity::class.java)
        induction.findViewById<Button>(R.id.topBarBackButton).performClick()
        assertTrue(induction.isFinishing)
    }
}
