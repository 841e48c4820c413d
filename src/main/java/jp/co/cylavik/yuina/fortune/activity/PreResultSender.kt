/*
 * Adapts TopActivity.sendPreResult to a (String) -> Unit by binding the profile results given at
 * construction, so callers pass only an item code.
 */
package jp.co.cylavik.yuina.fortune.activity

import io.realm.RealmResults

import jp.co.cylavik.yuina.fortune.model.realm.ProfileParams

class PreResultSender(private val topActivity: TopActivity, private val profileDatas: RealmResults<ProfileParams>) : (String) -> Unit {
    override fun invoke(itemcd: String) {
        topActivity.sendPreResult(itemcd, profileDatas)
    }
}
