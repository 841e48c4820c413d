/*
 * Robolectric tests of two information screens. Each test launches a screen, checks what it shows
 * and checks that its back button finishes it. The app-navigation test also checks the page its
 * WebView was asked to load and the mail intent that the inquiry button starts.
 */
package jp.co.cylavik.yuina.fortune

import android.content.Intent
import android.os.Build
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import jp.co.cylavik.yuina.fortune.activity.FortuneAppNaviActivity
import jp.co.cylavik.yuina.fortune.activity.FortuneTellerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {

    @Test
    fun fortuneTellerShowsBothTextsAndBackCloses() {
        val activity = launch(null, FortuneTellerActivity::class.java)
        // Only the opening text of each view is compared, so the rest of the wording can change
        // without failing the test.
        assertTrue(activity.findViewById<TextView>(R.id.fortuneTellerText1).text.startsWith("池袋占いセレーネ所属。"))
        assertTrue(activity.findViewById<TextView>(R.id.fortuneTellerText2).text.startsWith("ご先祖様や守護霊様"))
        activity.findViewById<Button>(R.id.backButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun appNaviLoadsPageMailsInquiryAndBackCloses() {
        val activity = launch(null, FortuneAppNaviActivity::class.java)
        // shadowOf reports the last URL the WebView was asked to load; Robolectric does not fetch
        // or render the page.
        assertEquals("https://app.vendor.example/osusume/osusumes", shadowOf(activity.findViewById<WebView>(R.id.appNaviContent)).lastLoadedUrl)

        activity.findViewById<Button>(R.id.inquiryButton).performClick()
        // The intent is checked for the SENDTO action, the recipient, the subject, and a body line
        // built from the device name and Android release of the test environment.
        val mail = nextStarted(activity)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:info@vendor.example", mail.dataString)
        assertEquals("問い合わせ：YuinaFortune", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("◆端末情報： 【" + Build.DEVICE + "】　Android " + Build.VERSION.RELEASE + "\n"))

        activity.findViewById<Button>(R.id.backButton).performClick()
        assertTrue(activity.isFinishing)
    }
}
