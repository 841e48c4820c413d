/*
 * Sends the tarot result from TopActivity. It uses the topTarotSelectedMenu button's tag, parsed
 * as an integer, as the index into Prefix.tarotRecommendItemcds, then passes the item code and
 * profiles to sendResult.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.widget.Button
import io.realm.RealmResults
import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.model.realm.ProfileParams

class TarotResultAction(private val activity: TopActivity, private val profileDatas: RealmResults<ProfileParams>) : Function0<Unit> {
    override fun invoke() {
        activity.sendResult(Prefix.tarotRecommendItemcds[activity.findViewById<Button>(R.id.topTarotSelectedMenu).tag.toString().toInt()], profileDatas , "TopActivity")
    }
}
