/*
 * Robolectric tests of the registration screen. They cover first-start navigation from
 * TopActivity, which rows are shown, the date and time pickers, submit validation messages and
 * their order, what a valid submit stores in Realm, restoring the last profile on reopen, the
 * clear button, and hiding the keyboard on touch. Helpers open the screen, read a field, press
 * submit and read the newest dialog's message, and drive a picker dialog to a chosen value.
 */
package jp.co.cylavik.yuina.fortune

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import jp.co.cylavik.yuina.fortune.activity.RegisterActivity
import jp.co.cylavik.yuina.fortune.activity.RegisterScrollView
import jp.co.cylavik.yuina.fortune.activity.RegisterSpinner
import jp.co.cylavik.yuina.fortune.activity.TopActivity
import jp.co.cylavik.yuina.fortune.model.realm.ProfileParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    /**
     * Opens a fresh RegisterActivity with no intent.
     */
    private fun open(): RegisterActivity = launch(null, RegisterActivity::class.java)

    private fun text(activity: RegisterActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Returns the message of the newest dialog after the click, so each rejected submit must raise
     * a dialog for the check to see its own message.
     */
    private fun submitMessage(activity: RegisterActivity): String {
        activity.findViewById<ImageButton>(R.id.submitButton).performClick()
        return shadowOf(latestDialog()).message.toString()
    }

    private fun pick(activity: RegisterActivity, id: Int, set: (Dialog) -> Unit) {
        activity.findViewById<TextView>(id).performClick()
        // The picker opened by the click is the latest dialog; set adjusts it before its positive
        // button confirms the value.
        val dialog = ShadowDialog.getLatestDialog()
        set(dialog)
        (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // idleFor(0) runs tasks already posted to the main looper, so the field shows the picked
        // value before the caller reads it.
        idleFor(0)
    }

    @Test
    fun firstStartOpensRegistrationWithIntroAndNoBackButton() {
        // With an empty store, TopActivity's onCreate starts RegisterActivity. The test relaunches
        // that intent to check the first-start layout: no back button, and the intro images
        // present.
        val top = Robolectric.buildActivity(TopActivity::class.java).setup().get()
        val intent = nextStarted(top)!!
        assertEquals(RegisterActivity::class.java.name, intent.component!!.className)
        val register = launch(intent, RegisterActivity::class.java)
        assertNull(register.findViewById<Button>(R.id.backButton))
        assertNotNull(register.findViewById(R.id.registerImageView1))
        assertNotNull(register.findViewById(R.id.registerImageView4))
    }

    @Test
    fun onlyListedRowsShow() {
        val register = open()
        // Hidden rows have a layout height of 0, and shown rows a non-zero height.
        assertEquals(0, register.findViewById<RelativeLayout>(R.id.lastNameRelative).layoutParams.height)
        assertEquals(0, register.findViewById<RelativeLayout>(R.id.targetBloodRelative).layoutParams.height)
        assertNotEquals(0, register.findViewById<RelativeLayout>(R.id.fullNameRelative).layoutParams.height)
        assertNotEquals(0, register.findViewById<RelativeLayout>(R.id.targetGenderRelative).layoutParams.height)
    }

    @Test
    fun pickersShowPickedDateAndTime() {
        val register = open()
        // DatePickerDialog months are zero-based, so month 5 appears as 06. Hours and minutes are
        // padded to two digits, so 7:05 reads 07時05分.
        pick(register, R.id.birthday) { (it as DatePickerDialog).updateDate(1985, 5, 12) }
        assertEquals("1985年06月12日", text(register, R.id.birthday))
        pick(register, R.id.birthtime) { (it as TimePickerDialog).updateTime(7, 5) }
        assertEquals("07時05分", text(register, R.id.birthtime))
    }

    @Test
    fun submitRejectsMissingForeignAndLongNames() {
        val register = open()
        // Messages follow the checks in order: empty name, non-Japanese text, then length, where
        // nine kana exceed the eight-character limit. The partner name is checked only after the
        // user's own name passes.
        assertEquals("あなたの「名前」を入力してください。", submitMessage(register))
        register.findViewById<EditText>(R.id.fullName).setText("Hanako")
        assertEquals("あなたの「名前」に日本語以外が入力されています。", submitMessage(register))
        register.findViewById<EditText>(R.id.fullName).setText("あいうえおかきくけ")
        assertEquals("あなたの「名前」は８文字以内で入力してください。", submitMessage(register))
        register.findViewById<EditText>(R.id.fullName).setText("花子")
        register.findViewById<EditText>(R.id.targetFullName).setText("Taro")
        assertEquals("あの人の「名前」に日本語以外が入力されています。", submitMessage(register))
        // A rejected submit keeps the screen open.
        assertFalse(register.isFinishing)
    }

    @Test
    fun goodSubmitStoresProfileAndCloses() {
        val register = open()
        register.findViewById<EditText>(R.id.fullName).setText("花子")
        pick(register, R.id.birthday) { (it as DatePickerDialog).updateDate(1985, 5, 12) }
        pick(register, R.id.birthtime) { (it as TimePickerDialog).updateTime(7, 30) }
        register.findViewById<RadioGroup>(R.id.genderButton).check(R.id.genderM)
        register.findViewById<EditText>(R.id.targetFullName).setText("太郎")
        pick(register, R.id.targetBirthday) { (it as DatePickerDialog).updateDate(1983, 0, 2) }
        // A valid submit finishes the screen without starting another one.
        register.findViewById<ImageButton>(R.id.submitButton).performClick()

        assertTrue(register.isFinishing)
        assertNull(nextStarted(register))
        val profile = register.realmManager.lastProfile
        // Dates are stored as yyyyMMdd and times as HHmm. The partner gender is expected as 女性
        // although the test never picks it.
        assertEquals(listOf("花子", "19850612", "0730", "男性", "太郎", "19830102", "女性"),
            listOf(profile.fullName, profile.birthday, profile.birthtime, profile.gender, profile.targetFullName, profile.targetBirthday, profile.targetGender))
        assertFalse(profile.birthtimeUnknown)
        // Only the user's time was picked, so the user's unknown flag turns false while the
        // partner's stays true.
        assertTrue(profile.targetBirthtimeUnknown)
    }

    @Test
    fun partnerIsStoredOnlyWithAUsableName() {
        val register = open()
        register.findViewById<EditText>(R.id.fullName).setText("花子")
        register.findViewById<EditText>(R.id.targetLastName).setText("佐藤")
        pick(register, R.id.targetBirthday) { (it as DatePickerDialog).updateDate(1983, 0, 2) }
        register.findViewById<ImageButton>(R.id.submitButton).performClick()
        val profile = register.realmManager.lastProfile
        // A partner given only a last name is dropped: name, birthday and gender are all stored
        // empty. With no time picked, the user's time stays unknown.
        assertEquals(listOf("", "", ""), listOf(profile.targetLastName, profile.targetBirthday, profile.targetGender))
        assertTrue(profile.birthtimeUnknown)

        val again = open()
        again.findViewById<EditText>(R.id.targetLastName).setText("佐藤")
        again.findViewById<EditText>(R.id.targetFirstName).setText("太郎")
        again.findViewById<ImageButton>(R.id.submitButton).performClick()
        // With both a last and a first name, the partner is kept, and the two parts are stored
        // separately.
        assertEquals("佐藤太郎", again.realmManager.lastProfile.run { targetLastName + targetFirstName })
    }

    @Test
    fun reopenedScreenFillsLastProfileAndBackCloses() {
        // Two profiles are stored, and the screen must fill from the second, last one. The target
        // birthday and gender checks expect what storeProfile writes for the arguments it is not
        // given.
        storeProfile(targetFullName = "佐藤太郎")
        storeProfile(fullName = "鈴木一郎", birthday = "19820704", targetFullName = "佐藤二郎")
        val register = open()
        assertEquals("鈴木一郎", text(register, R.id.fullName))
        assertEquals("1982年07月04日", text(register, R.id.birthday))
        assertEquals("佐藤二郎", text(register, R.id.targetFullName))
        assertEquals("1988年03月01日", text(register, R.id.targetBirthday))
        assertTrue(register.findViewById<RadioButton>(R.id.genderF).isChecked)
        assertTrue(register.findViewById<RadioButton>(R.id.targetGenderM).isChecked)
        // Once a profile exists, the intro image is absent and a back button that closes the
        // screen is present.
        assertNull(register.findViewById(R.id.registerImageView1))
        register.findViewById<Button>(R.id.backButton).performClick()
        assertTrue(register.isFinishing)
    }

    @Test
    fun storedTimeAndChoicesRestoreButPartnerWithOnlyALastNameDoesNot() {
        val register = open()
        // The profile is saved through the first screen's RealmManager, and the reopened screen
        // reads it from the same default Realm.
        register.realmManager.saveProfile(ProfileParams().apply {
            fullName = "花子"
            birthday = "19900512"
            gender = "男性"
            birthtimeUnknown = false
            birthtime = "0730"
            fromPref = "東京都"
            blood = "O型"
            targetLastName = "佐藤"
        })
        val reopened = open()
        // The stored 0730 reads as 07時30分, and the spinners select the stored strings.
        assertEquals("07時30分", text(reopened, R.id.birthtime))
        assertEquals("東京都", reopened.findViewById<Spinner>(R.id.fromPref).selectedItem)
        assertEquals("O型", reopened.findViewById<Spinner>(R.id.blood).selectedItem)
        assertTrue(reopened.findViewById<RadioButton>(R.id.genderM).isChecked)
        // A partner with only a last name is not restored into the fields.
        assertEquals("", text(reopened, R.id.targetLastName))
    }

    @Test
    fun clearButtonEmptiesFieldsAndResetsDates() {
        storeProfile(targetFullName = "佐藤太郎")
        val register = open()
        // Clearing empties the names, including the restored partner, and resets both date fields
        // to 1970年01月01日.
        register.findViewById<ImageButton>(R.id.clearButton).performClick()
        assertEquals("", text(register, R.id.fullName))
        assertEquals("", text(register, R.id.targetFullName))
        assertEquals("1970年01月01日", text(register, R.id.birthday))
        assertEquals("1970年01月01日", text(register, R.id.targetBirthday))
    }

    @Test
    fun touchOnScrollViewOrSpinnerHidesKeyboard() {
        val register = open()
        // The shadow input method manager reports whether the soft keyboard is currently visible.
        val keyboard = shadowOf(register.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        val name = register.findViewById<EditText>(R.id.fullName)
        name.requestFocus()
        // Robolectric reports the focus to the activity only through its shadow
        shadowOf(register).setCurrentFocus(name)
        // One ACTION_DOWN event is reused for both views.
        val touch = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0)

        (register.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(name, 0)
        assertTrue(keyboard.isSoftInputVisible)
        // Passing requires the screen to have linked itself through setTargetActivity, since the
        // view does nothing more than scroll while its activity is null.
        register.findViewById<RegisterScrollView>(R.id.scrollView).onTouchEvent(touch)
        assertFalse(keyboard.isSoftInputVisible)

        (register.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(name, 0)
        // Same check for the spinner, which the screen links through setTargetSpinnerActivity.
        register.findViewById<RegisterSpinner>(R.id.blood).onTouchEvent(touch)
        assertFalse(keyboard.isSoftInputVisible)
        // The touch hides the keyboard but leaves the spinner on its first entry, A型.
        assertEquals("A型", register.findViewById<Spinner>(R.id.blood).selectedItem)
    }
}
