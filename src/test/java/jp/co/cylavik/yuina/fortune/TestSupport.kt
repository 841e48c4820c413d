package jp.co.cylavik.yuina.fortune

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import jp.co.cylavik.yuina.fortune.activity.TopActivity
import jp.co.cylavik.yuina.fortune.model.RealmManager
import jp.co.cylavik.yuina.fortune.model.SharedPreferencesManager
import jp.co.cylavik.yuina.fortune.model.realm.ProfileParams
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.FortuneServerStandIn

// Starts the server stand-in and points the app at it.
fun startServer(authPassword: String = Prefix.resultApiAuthPassword()): FortuneServerStandIn {
    val server = FortuneServerStandIn(Prefix.resultApiAuthId(), authPassword)
    System.setProperty("fortune.server", server.start())
    return server
}

// Runs the main looper until the condition holds (requests answer from other threads).
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

fun storeProfile(fullName: String = "山田花子", birthday: String = "19900512", targetFullName: String = "") {
    RealmManager(RuntimeEnvironment.getApplication()).saveProfile(ProfileParams().apply {
        this.fullName = fullName
        this.birthday = birthday
        gender = "女性"
        this.targetFullName = targetFullName
        if (targetFullName != "") {
            targetBirthday = "19880301"
            targetGender = "男性"
        }
    })
}

// TopActivity as the launcher starts it, once the menu from the server stand-in is shown.
fun launchTop(): TopActivity {
    val top = Robolectric.buildActivity(TopActivity::class.java).setup().get()
    waitUntil { top.categoryTitleViewTags.size == Prefix.menuCategories.size }
    return top
}

fun <T : Activity> launch(intent: Intent?, type: Class<T>): T {
    return Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()
}

fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

// The class name of the screen that the activity opened last, if any.
fun nextScreen(activity: Activity): String? = nextStarted(activity)?.component?.shortClassName?.substringAfterLast(".")

fun latestDialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

fun dialogTitle(): String = shadowOf(latestDialog()).title.toString()

fun clickDialogButton(which: Int) {
    latestDialog()!!.getButton(which).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun idleFor(millis: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

// Lets the screen run for a while, drawing it as a device does at each frame (scrolls settle while drawing).
fun drawFrames(activity: Activity) {
    repeat(5) {
        idleFor(100)
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }
}

// A contract made that many days ago, written as InductionActivity writes it.
fun contractDaysAgo(days: Int) {
    val date = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"), Locale.JAPAN)
    date.add(Calendar.DAY_OF_MONTH, -days)
    SharedPreferencesManager(RuntimeEnvironment.getApplication()).contractDate =
        String.format(Locale.US, "%04d-%02d-%02d 12:00:00.000+09:00", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH))
}

// The first TextView under root whose text starts with the given text.
fun findText(root: View, text: String): TextView? {
    if (root is TextView && root.text.startsWith(text)) return root
    if (root is ViewGroup) (0 until root.childCount).forEach { i -> findText(root.getChildAt(i), text)?.let { return it } }
    return null
}
