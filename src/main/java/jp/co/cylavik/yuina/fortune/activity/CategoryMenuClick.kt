/*
 * Handles a tap on a category menu entry by scrolling to that category's title and closing the
 * end-side drawer. The progress bar works as a busy flag: it is shown at the start and hidden when
 * the work is done. A tap that arrives while the bar is visible is ignored. The tapped view's tag
 * is used as an index into the activity's categoryTitleViewTags list.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView

import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.commons.CommonMethods

class CategoryMenuClick(private val topActivity: TopActivity) : View.OnClickListener {
    override fun onClick(it: View) {
        val progressBar = topActivity.findViewById<ProgressBar>(R.id.progressBar)
        /** プログレスバーが表示中の場合　何もしない **/
        if (progressBar.visibility != View.VISIBLE) {
            topActivity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            // The tag must be an integer string. Otherwise toInt throws NumberFormatException. For
            // example, a tag of "2" selects categoryTitleViewTags[2].
            val tag = it.tag.toString().toInt()
            // The condition is true while the list has no entry at index tag. For example, tag 2
            // needs a size of at least 3.
            CommonMethods.wait({ topActivity.categoryTitleViewTags.size < (tag + 1) }) {
                val categoryTitle = topActivity.findViewById<ImageView>(topActivity.categoryTitleViewTags[tag])
                val scrollView = topActivity.findViewById<ScrollView>(R.id.scrollView)
                // The title's y is relative to its parent, so the y offsets of the two enclosing
                // layouts are added to get a position inside the scroll view.
                val scrollTo = topActivity.findViewById<LinearLayout>(R.id.topCategoryMenu).y.toInt() + topActivity.findViewById<LinearLayout>(R.id.topCategoryMenuBackgroundCenter).y.toInt() + categoryTitle.y.toInt()
                scrollView.smoothScrollTo(0, scrollTo)
                topActivity.findViewById<DrawerLayout>(R.id.drawer).closeDrawer(Gravity.END)
                // Hiding the bar lets the next tap through the visibility check.
                topActivity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            }
        }
    }
}
