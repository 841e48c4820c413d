package jp.co.cylavik.yuina.fortune

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import jp.co.cylavik.yuina.fortune.activity.TopActivity
import jp.co.cylavik.yuina.fortune.model.RealmManager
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

fun latestDialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

fun dialogTitle(dialog: AlertDialog?): String = dialog?.findViewById<TextView>(android.R.id.title)?.text?.toString()
    ?: shadowOf(dialog).title.toString()
