/*
 * Sends the item code at position gifNumber of Prefix.gifMenuItemcd, together with the given
 * profile data, to the activity's sendPreResult. Invoking the object does the same.
 */
package jp.co.cylavik.yuina.fortune.activity

import io.realm.RealmResults

import jp.co.cylavik.yuina.fortune.Prefix

/**
 * GIFメニューをタッチした際の動作
 */
internal class TouchGifMenu (
    private val activity: TopActivity,
    private val gifNumber: Int,
    private val profileDatas: RealmResults<*>
) : () -> Any {
    override fun invoke(): Any {
        return sendMenu()
    }

    fun sendMenu() {
        activity.sendPreResult(Prefix.gifMenuItemcd[gifNumber], profileDatas)
    }
}
