/*
 * Handles a tap on one entry of the see-through select menu list. It copies the entry's name into
 * the selected-menu button and stores the entry's position in that button's tag. It then collapses
 * the list. The list's alpha serves as the open flag, so a tap that arrives while the list is
 * hidden changes nothing.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout

import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.model.realm.ContentsInfoParams

internal class SeeThroughItemClickListener(private val menu: SeeThroughMenuClickListener, private val contentsInfoParams: ContentsInfoParams, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The activity is reached through the owning menu listener rather than being held
        // directly.
        val activity = menu.activity

        // 既にCLOSEの場合は何もしない
        if (!(activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).alpha >= 1.0f)) {
            return
        }

        // 選択した項目の名前をセレクトメニューに表示
        activity.findViewById<Button>(R.id.seeThroughSelectedMenu).text = contentsInfoParams.name.replace("<br>", "\n")

        // 選択した項目のインデックスをタグに保持
        activity.findViewById<Button>(R.id.seeThroughSelectedMenu).tag = index

        // 各種表示を閉じた状態に戻す
        activity.findViewById<Button>(R.id.seeThroughSelectedMenu).bringToFront()
        activity.findViewById<RelativeLayout>(R.id.topSeeThroughAnimationArea).bringToFront()
        activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).alpha = 0.0f
        activity.findViewById<LinearLayout>(R.id.topSeeThroughAnimationSelectMenuList).removeAllViews()
    }
}
