/*
 * Realm model for one menu entry, filled field by field from the JSON in
 * RealmManager.saveContentsInfos. openedAt is its only nullable field.
 */
package jp.co.cylavik.yuina.fortune.model.realm

import io.realm.RealmObject

/**
 * メニュー情報（contents_info の1項目）。personは "2" で二人用、flagsは "standard"・"osusume" などを含む
 */
open class ContentsInfoParams : RealmObject() {
    var appCode: String = ""
    var itemcd: String = ""
    var name: String = ""
    var person: String = ""
    var flags: String = ""
    var openedAt: String? = null
    var category: String = ""
}
