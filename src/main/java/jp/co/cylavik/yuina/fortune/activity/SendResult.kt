/*
 * A chain of callable steps started by TopActivity.sendResult. Each step holds the previous one as
 * outer, so later steps reach the item code and the activity through those links. The progress bar
 * is shown first and hidden again by any step that stops the chain. SendResultContractCheck stores
 * its verdict in isContracted, which SendResultPurchase reads next. A released and contracted item
 * reaches SendResultSaveAndPresent; an uncontracted one opens InductionActivity.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import io.realm.RealmResults
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.commons.showAlertDialog

/**
 * 結果送信の始まり：送る項目を保持し、プログレスバーを出して公開チェックへ進む
 */
internal class SendResult(val outer: TopActivity, val itemcd: String, val beforeViewName: String, val profileDatas: RealmResults<*>) : () -> Unit {
    override fun invoke() {
        outer.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        SendResultReleasedCheck(this)()
    }
}

/**
 * 公開チェック：メニュー情報にあり、公開日時を過ぎていること
 */
internal class SendResultReleasedCheck(val outer: SendResult) : () -> Unit {
    override fun invoke() {
        val contentsInfo = outer.outer.realmManager.getContentsInfo(Prefix.appCode, outer.itemcd)
        // Released means the menu is stored and its openedAt is not later than now; a time exactly
        // equal to now counts as released. openedAt is parsed with an offset such as +09:00 or Z.
        // A menu missing from Realm stops the chain unless the skip flag is set.
        if (Prefix.skipReleasedCheck || (contentsInfo != null && !SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.JAPAN).parse(contentsInfo.openedAt!!)!!.after(Date()))) {
            SendResultContractCheck(this)()
        } else {
            outer.outer.findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            showAlertDialog(outer.outer, "このメニューは公開前です。", "公開までお待ちください。", "OK", EmptyAction)
        }
    }
}

/**
 * 月額契約状態チェック：無料（itemcdがfreeで始まる）か、契約日から1か月以内なら契約中
 */
internal class SendResultContractCheck(val outer: SendResultReleasedCheck) : () -> Unit {
    var isContracted = false

    override fun invoke() {
        val contractDate = outer.outer.outer.spm.contractDate
        // An itemcd starting with "free" passes whatever the contract state. Otherwise the stored
        // contract time plus one calendar month must still lie in the future, and an empty date
        // means no contract. Calendar keeps the day inside the next month, so a contract on the
        // 31st followed by a 30-day month runs until the 30th.
        isContracted = Prefix.skipMonthlyContractStatusCheck || outer.outer.itemcd.startsWith("free") ||
            (contractDate != "" && Calendar.getInstance().apply {
                time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSXXX", Locale.JAPAN).parse(contractDate)!!
                add(Calendar.MONTH, 1)
            }.time.after(Date()))
        SendResultPurchase(this)()
    }
}

/**
 * 購入：契約中でなければ月額契約画面を開き、送信をやめる
 */
internal class SendResultPurchase(val outer: SendResultContractCheck) : () -> Unit {
    override fun invoke() {
        if (Prefix.skipPurchase || outer.isContracted) {
            SendResultStep(this)()
        } else {
            val activity = outer.outer.outer.outer
            activity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            // The bar is hidden and the contract screen opens without finishing TopActivity, so
            // the user comes back to the menu.
            activity.presentNextActivity(activity, Intent(activity, InductionActivity::class.java), false, "right")
        }
    }
}

/**
 * チェックを全て通った：選択を保存して次の画面を開く
 */
internal class SendResultStep(val outer: SendResultPurchase) : () -> Unit {
    override fun invoke() {
        SendResultSaveAndPresent(this)()
    }
}
