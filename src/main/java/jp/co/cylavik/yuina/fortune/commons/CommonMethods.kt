/*
 * Shared helpers: main-thread delays and polling, a background HTTP request that hands its result
 * back to the main thread, a form encoder for profiles, a fade animation that keeps its end state,
 * alert dialogs with one or two buttons, and a colour lookup. request is the only helper that runs
 * work off the main thread, and it delivers both of its callbacks on the main looper.
 */
package jp.co.cylavik.yuina.fortune.commons

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.animation.AlphaAnimation
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import jp.co.cylavik.yuina.fortune.model.realm.ProfileParams
import kotlin.concurrent.thread

object CommonMethods {

    /**
     * millisミリ秒後にメインスレッドでactionを実行する
     */
    fun delayProcess(millis: Long, action: () -> Unit) {
        // The Handler is bound to the main looper, so action runs on the UI thread whichever
        // thread calls this. A delay of 0 still posts, so action runs after the current task.
        Handler(Looper.getMainLooper()).postDelayed({ action() }, millis)
    }

    /**
     * conditionがtrueの間は少し後に確認し直し、falseになったらメインスレッドでactionを実行する
     */
    fun wait(condition: () -> Boolean, action: () -> Unit) {
        // Polls every 100 ms for as long as condition stays true. If condition is already false on
        // the first check, action runs at once on the calling thread.
        if (condition()) {
            delayProcess(100) { wait(condition, action) }
        } else {
            action()
        }
    }

    /**
     * urlを別スレッドで取得し（profileがあればPOSTで送り、credentialsがあればBasic認証を付ける）、
     * 結果をメインスレッドで返す。JVMのシステムプロパティ fortune.server があれば、URLのスキームとホストを
     * その値に置き換える。
     */
    fun request(url: String, profile: ProfileParams?, credentials: String?, onFailure: () -> Unit, onSuccess: (String) -> Unit) {
        thread {
            val body = try {
                val server = System.getProperty("fortune.server")
                // The regex matches the scheme and host, including any port, at the start of the
                // URL; the path and query stay. For example, a URL whose path is /api/list keeps
                // that path under the server given in the property.
                val target = if (server == null) url else url.replaceFirst(Regex("^https?://[^/]+"), server)
                val connection = URL(target).openConnection() as HttpURLConnection
                credentials?.let {
                    // NO_WRAP keeps the Base64 text on one line, as a header value requires.
                    connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP))
                }
                profile?.let {
                    // Writing a body turns the request into a POST with the profile as a form;
                    // without a profile the connection makes a plain GET.
                    connection.doOutput = true
                    connection.outputStream.use { out -> out.write(profileForm(it).toByteArray()) }
                }
                // Any status other than 200 gives null, which the callback step treats like a
                // network error. A 200 reply is read in full as text.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.inputStream.bufferedReader().use { it.readText() } else null
            } catch (e: IOException) {
                null
            }
            // The zero-delay post moves the result onto the main thread, where exactly one of the
            // two callbacks runs for each request.
            delayProcess(0) { if (body == null) onFailure() else onSuccess(body) }
        }
    }

    /**
     * Sends eight fields in mapOf insertion order. Keys are written as they are and values are
     * URL-encoded as UTF-8, so "A B" becomes "A+B" and an empty value gives "key=".
     */
    private fun profileForm(profile: ProfileParams): String {
        return mapOf(
            "fullName" to profile.fullName, "birthday" to profile.birthday, "birthtime" to profile.birthtime, "gender" to profile.gender,
            "targetFullName" to profile.targetFullName, "targetBirthday" to profile.targetBirthday, "targetBirthtime" to profile.targetBirthtime, "targetGender" to profile.targetGender
        ).entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
    }
}

/**
 * offsetミリ秒後にfromからtoへdurationミリ秒かけて透明度を変え、終わった状態を保つ
 */
fun setAlphaAnimation(view: View, from: Float, to: Float, duration: Long, offset: Long = 0) {
    view.setAlphaAnimation(from, to, duration, offset)
}

/**
 * The JVM name keeps this extension apart from the top-level setAlphaAnimation, whose compiled
 * static signature would otherwise be identical.
 */
@JvmName("setViewAlphaAnimation")
fun View.setAlphaAnimation(from: Float, to: Float, duration: Long, offset: Long) {
    val animation = AlphaAnimation(from, to)
    animation.duration = duration
    animation.startOffset = offset
    // fillAfter keeps the view at alpha "to" after the animation instead of snapping back to full
    // opacity.
    animation.fillAfter = true
    startAnimation(animation)
}

/**
 * The dialog is shown immediately. Its positive button runs onClickPositive, and the dialog closes
 * on the click.
 */
fun showAlertDialog(context: Context, title: String, message: String, positive: String, onClickPositive: () -> Unit) {
    AlertDialog.Builder(context).setTitle(title).setMessage(message)
        .setPositiveButton(positive) { _, _ -> onClickPositive() }
        .show()
}

/**
 * Same as the one-button form, plus a negative button that runs onClickCancel.
 */
fun showAlertDialog(context: Context, title: String, message: String, positive: String, negative: String, onClickPositive: () -> Unit, onClickCancel: () -> Unit) {
    AlertDialog.Builder(context).setTitle(title).setMessage(message)
        .setPositiveButton(positive) { _, _ -> onClickPositive() }
        .setNegativeButton(negative) { _, _ -> onClickCancel() }
        .show()
}

fun getColor(context: Context, id: Int): Int {
    return context.getColor(id)
}
