/*
 * Realm model for the single stored selection. A new object has empty codes and selectedNumber -1.
 */
package jp.co.cylavik.yuina.fortune.model.realm

import io.realm.RealmObject

/**
 * 結果を表示する項目の選択。beforeViewNameは結果へ向かう途中の画面名で、空なら結果待ちではない
 */
open class SelectedDataParams : RealmObject() {
    var appCode: String = ""
    var itemcd: String = ""
    var beforeViewName: String = ""
    var selectedNumber: Int = -1
}
