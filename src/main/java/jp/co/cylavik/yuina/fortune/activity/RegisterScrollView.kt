/*
 * Scroll view that, once setTargetActivity has given it the registration screen, asks that screen
 * to hide the soft keyboard on every touch.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * 登録画面のスクロールビュー：タッチするとキーボードを閉じる
 */
class RegisterScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {
    private var activity: RegisterActivity? = null

    fun setTargetActivity(activity: RegisterActivity) {
        this.activity = activity
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        activity?.hideInputBoard()
        // Super's result is returned unchanged, so scrolling works as in a plain ScrollView. While
        // no activity is set, the touch only scrolls.
        return super.onTouchEvent(event)
    }
}
