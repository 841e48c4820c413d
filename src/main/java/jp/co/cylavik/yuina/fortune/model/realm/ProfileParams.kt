/*
 * Realm model for one saved profile: the user's fields, followed by the same set prefixed with
 * target for the partner. Both time-unknown flags start as true, so a profile saved without a
 * picked time counts as time unknown. CommonMethods.request posts eight of these fields as a form.
 */
package jp.co.cylavik.yuina.fortune.model.realm

import io.realm.RealmObject

/**
 * プロフィール。birthdayは yyyyMMdd、birthtimeは HHmm、genderは 男性・女性。target…は相手の情報
 */
open class ProfileParams : RealmObject() {
    var fullName: String = ""
    var fullNameKana: String = ""
    var lastName: String = ""
    var firstName: String = ""
    var lastNameKana: String = ""
    var firstNameKana: String = ""
    var birthday: String = ""
    var birthtime: String = ""
    var birthtimeUnknown: Boolean = true
    var fromPref: String = ""
    var blood: String = ""
    var gender: String = ""
    var targetFullName: String = ""
    var targetFullNameKana: String = ""
    var targetLastName: String = ""
    var targetFirstName: String = ""
    var targetLastNameKana: String = ""
    var targetFirstNameKana: String = ""
    var targetBirthday: String = ""
    var targetBirthtime: String = ""
    var targetBirthtimeUnknown: Boolean = true
    var targetFromPref: String = ""
    var targetBlood: String = ""
    var targetGender: String = ""
}
