/*
 * Runs when a contents item is chosen and decides whether to ask once for a review before handing
 * off to activity.sendPreResult with the item code and profiles.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.content.Intent
import android.net.Uri
import io.realm.RealmResults
import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.commons.showAlertDialog
import jp.co.cylavik.yuina.fortune.model.realm.ContentsInfoParams

/**
 * For "standard" contents, asks once for a review. Either button sets isReviewd, so the prompt
 * does not return after that, and then sends the pre-result.
 */
internal class ReviewPromptAction(
    private val activity: TopActivity,
    private val contentsInfoParams: ContentsInfoParams,
    private val profileDatas: RealmResults<*>
) : () -> Unit {
    override fun invoke() {
        // The prompt can only appear for contents whose flags contain "standard".
        if (contentsInfoParams.flags.contains("standard")) {

            if (activity.spm.isReviewd == false)

                // sendPreResult is called inside each button callback rather than after
                // showAlertDialog, so the next step waits until the user answers; the positive
                // button launches the store page with ACTION_VIEW first and still sends the
                // pre-result.
                showAlertDialog(
                    activity,
                    Prefix.isReviewdMainMessage,//"Name"
                    "いつもご利用いただき誠にありがとうございます。\nよろしければレビューにご協力いただけないでしょうか。\n先生の励みになりますので是非よろしくお願いいたします。",//"Message"
                    "レビューする",//"Positive"
                    "後にする",//"Negative"
                    onClickPositive = {
                        activity.spm.isReviewd = true
                        // PlayStoreのURLに遷移する
                        val uri =
                            Uri.parse("market://details?id=com.example.readingapp")

                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        activity.startActivity(intent)
                        activity.sendPreResult(contentsInfoParams.itemcd, profileDatas)
                    },
                    onClickCancel = {
                        activity.spm.isReviewd = true
                        activity.sendPreResult(contentsInfoParams.itemcd, profileDatas)
                    })
            else {
                // Already asked before, so no dialog appears and the pre-result goes out at once.
                activity.sendPreResult(contentsInfoParams.itemcd, profileDatas)
            }
        } else {
            // Contents without the "standard" flag never see the prompt and never change
            // isReviewd.
            activity.sendPreResult(contentsInfoParams.itemcd, profileDatas)
        }
    }
}
