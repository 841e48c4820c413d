/*
 * Spinner that, once setTargetSpinnerActivity has given it the registration screen, asks that
 * screen to hide the soft keyboard on every touch.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Spinner

/**
 * 登録画面のスピナー：タッチするとキーボードを閉じる
 */
class RegisterSpinner(context: Context, attrs: AttributeSet) : Spinner(context, attrs) {
    private var activity: RegisterActivity? = null

    fun setTargetSpinnerActivity(activity: RegisterActivity) {
        this.activity = activity
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        activity?.hideInputBoard()
        // Super's result is returned unchanged, so the spinner still opens its list as usual.
        // While no activity is set, nothing else happens.
        return super.onTouchEvent(event)
    }
}
