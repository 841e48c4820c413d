/*
 * Base class for the app's screens. A subclass calls initialize right after setting its layout:
 * that opens the Realm store and the preferences wrapper and lifts the progress bar above the
 * other views. The subclass then uses the shared helpers for the connection-error dialog and for
 * starting the next screen.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.app.Activity
import android.content.Intent
import android.widget.ProgressBar
import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.commons.showAlertDialog
import jp.co.cylavik.yuina.fortune.model.BillingManager
import jp.co.cylavik.yuina.fortune.model.RealmManager
import jp.co.cylavik.yuina.fortune.model.SharedPreferencesManager

/**
 * 全画面の基底クラス：保存データ・設定値・課金の管理と画面遷移
 */
open class CustomActivity : Activity() {

    /**
     * Set by initialize. Reading one of these lateinit fields before it has been assigned throws.
     */
    lateinit var realmManager: RealmManager
    lateinit var spm: SharedPreferencesManager
    lateinit var billingManager: BillingManager

    /**
     * 初期化処理：レイアウト設定後に呼ぶ。プログレスバーを最前面に置く
     */
    fun initialize(progressBar: ProgressBar) {
        realmManager = RealmManager(this)
        spm = SharedPreferencesManager(this)
        progressBar.bringToFront()
    }

    /**
     * 通信エラーのダイアログを出す
     */
    fun showConnectionError() {
        showAlertDialog(this, Prefix.connectionErrorMainMessage, Prefix.connectionErrorSubMessage, "OK", EmptyAction)
    }

    /**
     * 次の画面を開く。isFinishならactivityを閉じる
     */
    fun presentNextActivity(activity: Activity, intent: Intent, isFinish: Boolean, direction: String) {
        activity.startActivity(intent)
        // With isFinish false, the calling screen stays on the back stack, so it shows again when
        // the next screen closes.
        if (isFinish) {
            activity.finish()
        }
    }
}
