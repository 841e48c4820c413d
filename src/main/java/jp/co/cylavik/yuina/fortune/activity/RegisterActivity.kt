/*
 * Drives a registration form for the user's profile and an optional second person's profile (the
 * target): names, kana readings, birth date and time, prefecture, blood type and gender. onCreate
 * collapses rows that Prefix.useProfiles does not list, wires the date and time pickers and
 * spinners, resets everything with profileAllClear and then, if realmManager already holds
 * profiles, refills the form from realmManager.lastProfile. With no stored profile it instead
 * plays an intro image animation and removes the back button. The pYear to tMin string fields are
 * shared state: the pickers, the loader and profileAllClear write them, and saveProfile reads
 * them. Submit calls validateProfile, which returns "success" or the first error message; on
 * success saveProfile builds a ProfileParams for realmManager and the screen moves to
 * ResultActivity or finishes.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.model.realm.ProfileParams

/**
 * Uses realmManager, initialize and presentNextActivity without declaring them here. Apart from
 * the date and time strings, all form state lives in the views and is read back with findViewById
 * each time.
 */
class RegisterActivity : CustomActivity() {

    // 入力バリデーション系
    val validateHiragana = Regex("^[\\u3040-\\u309F\\\u30fc]+$")
    val validateKanji = Regex("^[\\u4E00-\\u9FFF]+$")
    val validateKatakana = Regex("^[\\u30A0-\\u30FF]+$")
    /**
     * alllanguage joins the ranges of validateHiragana (hiragana plus the long-vowel mark U+30FC),
     * validateKanji and validateKatakana into one class. Regex.matches must cover the whole string
     * and + needs at least one character, so an empty string never matches; validateProfile tests
     * for empty text before this regex, or skips it for empty optional fields.
     */
    val alllanguage = Regex("^[\\u3040-\\u309F\\\u30fc\\u4E00-\\u9FFF\\u30A0-\\u30FF]+$")
    val validateSimbol = Regex("[-_@+*;:#$%&\\w]+")

    /**
     * Date and time parts are kept as zero-padded strings and parsed with toInt when a picker
     * opens. The defaults 1970-01-01 and 12:00 are the values profileAllClear resets them to.
     */
    var pYear = "1970"
    var pMonth = "01"
    var pDay = "01"
    var tYear = "1970"
    var tMonth = "01"
    var tDay = "01"
    var pHour = "12"
    var pMin = "00"
    var tHour = "12"
    var tMin = "00"


    /**
     * Deny list for isContainsAlphabet: ASCII letters, their full-width forms, the ASCII space and
     * the full-width ideographic space. A name typed with a space between words therefore counts
     * as non-Japanese.
     */
    val alphabets = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "ａｂｃｄｅｆｇｈｉｊｋｌｍｎｏｐｑｒｓｔｕｖｗｘｙｚＡＢＣＤＥＦＧＨＩＪＫＬＭＮＯＰＱＲＳＴＵＶＷＸＹＺ" +
            " " +
            "　"
    /**
     * ASCII and full-width digits, read by isContainsNumber.
     */
    val numbers = "1234567890１２３４５６７８９０"

    /**
     * Punctuation and symbol characters read by isContainsSimbols; the last entry is U+FFFD, the
     * Unicode replacement character. Only the exact characters listed here are caught.
     */
    val simbols = "、。，．・：；¥＼" +
            "~＋-=＝（）\$＄!！？！゛゜´｀¨＾￣＿" +
            "ヽヾゝゞ〃仝〆〇―‐／＼～∥｜…‥‘’“”（）〔〕［］｛｝〈〉《》「」『』【】＋－±×÷＝≠＜＞≦≧∞∴♂♀°′″℃￥＄￠￡％＃＆＊＠§☆★○●◎◇:◆□■△▲▽▼※〒→←↑↓〓" +
            "\uFFFD"

    /**
     * Scans text one character at a time and returns true at the first character found in
     * alphabets. An empty text returns false.
     */
    fun isContainsAlphabet(text : String) : Boolean {
        for (t in text) {
            if (alphabets.contains(t)) {
                return true
            }
        }
        return false
    }

    /**
     * Same scan as isContainsAlphabet, run against simbols.
     */
    fun isContainsSimbols(text : String) : Boolean {
        for (t in text) {
            if (simbols.contains(t)) {
                return true
            }
        }
        return false
    }

    /**
     * Same scan, run against numbers: "山田1" returns true at its third character.
     */
    fun isContainsNumber(text : String) : Boolean {
        for (t in text) {
            if (numbers.contains(t)) {
                return true
            }
        }
        return false
    }

    /**
     * Deny-list test that is true when any character is a listed letter, space, digit or symbol.
     * Characters outside the three lists pass, so Hangul or Cyrillic text returns false here. An
     * empty string also returns false, which is why validateProfile checks for emptiness first.
     */
    fun isNotJapaneseInput(text : String) : Boolean {
        return (isContainsAlphabet(text) || isContainsNumber(text) || isContainsSimbols(text))
    }

    /**
     * Setup order matters here. Rows are hidden and listeners attached first, then profileAllClear
     * writes defaults into every field, and only after that is a stored profile copied in, so the
     * reset does not overwrite loaded values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        val bar = findViewById<ProgressBar>(R.id.progressBar)
        initialize(bar)

        // selectedData is read once here. Its beforeViewName, captured by the submit listener,
        // decides whether a successful submit opens ResultActivity or just finishes.
        val params = realmManager.selectedData

        val beforeViewName = params.beforeViewName

        // 使わない項目の表示をしない
        val registerProfiles = arrayListOf("fullName", "fullNameKana", "lastName", "firstName", "lastNameKana", "firstNameKana","birthday","birthtime","fromPref", "blood", "gender","targetFullName", "targetFullNameKana","targetLastName", "targetFirstName", "targetLastNameKana","targetFirstNameKana","targetBirthday","targetBirthtime","targetFromPref", "targetBlood", "targetGender")
        // registerProfiles and registerProfileRelatives are paired by index, with 22 entries each
        // (11 user, 11 target), so entry i of one names the row at entry i of the other. Adding a
        // field means adding it to both lists at the same position; a shorter row list throws
        // IndexOutOfBoundsException in the loop below.
        val registerProfileRelatives = arrayListOf<RelativeLayout>(findViewById(R.id.fullNameRelative), findViewById(R.id.fullNameKanaRelative), findViewById(R.id.lastNameRelative), findViewById(R.id.firstNameRelative), findViewById(R.id.lastNameKanaRelative), findViewById(R.id.firstNameKanaRelative), findViewById(R.id.birthdayRelative), findViewById(R.id.birthtimeRelative),findViewById(R.id.fromPrefRelative), findViewById(R.id.bloodRelative), findViewById(R.id.genderRelative), findViewById(R.id.targetFullNameRelative), findViewById(R.id.targetFullNameKanaRelative), findViewById(R.id.targetLastNameRelative), findViewById(R.id.targetFirstNameRelative), findViewById(R.id.targetLastNameKanaRelative), findViewById(R.id.targetFirstNameKanaRelative), findViewById(R.id.targetBirthdayRelative), findViewById(R.id.targetBirthtimeRelative), findViewById(R.id.targetFromPrefRelative), findViewById(R.id.targetBloodRelative), findViewById(R.id.targetGenderRelative))
        // Assigning flags replaces every paint flag on these labels with the underline flag alone,
        // rather than adding underline to the existing flags.
        findViewById<TextView>(R.id.birthday).paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.targetBirthday).paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.birthtime).paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.targetBirthtime).paint?.flags = Paint.UNDERLINE_TEXT_FLAG

        registerProfiles.forEachIndexed { i, registerProfile ->
            val registerProfileRelative = registerProfileRelatives[i]
            if (!Prefix.useProfiles.contains(registerProfile)) {
                // A row whose key is missing from Prefix.useProfiles gets height 0 instead of
                // being removed, so findViewById still finds its views for profileAllClear,
                // saveProfile and validateProfile. The height changes before the first layout
                // pass, so no separate requestLayout is made.
                registerProfileRelative.layoutParams.height = 0
            }
        }

        // 戻るボタンのリスナ
        val backButton = findViewById<Button>(R.id.backButton)
        backButton.setOnClickListener {
            // finish returns to whichever activity started this one; on first run this button is
            // removed further down.
            finish()
        }




        val birthYearList = ArrayList<String>()
        run {
            // Builds 200 zero-padded year strings, "1900" to "2099". The month and day lists below
            // use two digits, "01" to "12" and "01" to "31".
            for (i in 1900..2099) {
                val index = String.format("%04d", i)
                birthYearList.add(index)
            }
        }
        val birthMonthList = ArrayList<String>()
        run {
            for (i in 1..12) {
                val index = String.format("%02d", i)
                birthMonthList.add(index)
            }
        }
        val birthDayList = ArrayList<String>()
        run {
            for (i in 1..31) {
                val index = String.format("%02d", i)
                birthDayList.add(index)
            }
        }

        val birthHourList = ArrayList<String>()
        run {
            // Index 0 is "不明", so hour h sits at index h + 1: 25 entries, with "00" at index 1 and
            // "23" at index 24. The minute list follows the same rule with 61 entries.
            birthHourList.add("不明")
            for (i in 0..23) {
                val index = String.format("%02d", i)
                birthHourList.add(index)
            }
        }
        val birthMinuteList = ArrayList<String>()
        run {
            birthMinuteList.add("不明")
            for (i in 0..59) {
                val index = String.format("%02d", i)
                birthMinuteList.add(index)
            }
        }

        // Index 0 is "不明" and index 1 is "海外", followed by the prefectures. profileAllClear's
        // setSelection(0) therefore picks "不明", and saveProfile stores the selected text itself,
        // not the index.
        val fromPrefList = arrayListOf("不明","海外","北海道", "青森県", "岩手県", "宮城県", "秋田県", "山形県", "福島県", "茨城県", "栃木県", "群馬県", "埼玉県", "千葉県","東京都", "神奈川県", "新潟県", "富山県", "石川県", "福井県", "山梨県", "長野県", "岐阜県", "静岡県", "愛知県", "三重県", "滋賀県", "京都府", "大阪府", "兵庫県", "奈良県", "和歌山県", "鳥取県", "島根県", "岡山県", "広島県", "山口県", "徳島県", "香川県","愛媛県", "高知県", "福岡県", "佐賀県", "長崎県", "熊本県", "大分県", "宮崎県", "鹿児島県", "沖縄県")
        // This list has no unknown entry: index 0, "A型", is what profileAllClear selects.
        val bloodList = arrayListOf("A型", "B型", "O型", "AB型")


        val fromPrefAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fromPrefList)
        val bloodAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bloodList)
        fromPrefAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        bloodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Each adapter is shared by the user and target spinner of the same kind, so both spinners
        // show one list, and one getPosition call serves either spinner when a profile is loaded.
        findViewById<RegisterSpinner>(R.id.fromPref).adapter = fromPrefAdapter
        findViewById<RegisterSpinner>(R.id.blood).adapter = bloodAdapter
        findViewById<RegisterSpinner>(R.id.targetFromPref).adapter = fromPrefAdapter
        findViewById<RegisterSpinner>(R.id.targetBlood).adapter = bloodAdapter

        // 生年月日入力関数
        fun setBirthday() {
            // DatePickerDialog months run 0 to 11, so the picker opens at pMonth - 1 and the
            // result is stored as month + 1. Picking 5 March 1985 gives month 2, which yields
            // pYear "1985", pMonth "03", pDay "05" and the label "1985年03月05日". The dialog opens
            // on whatever the strings hold, which is 1970-01-01 after a reset.
            DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                pYear = String.format("%04d", year)
                pMonth = String.format("%02d", month + 1)
                pDay = String.format("%02d", dayOfMonth)
                findViewById<TextView>(R.id.birthday).setText(pYear + "年" + pMonth + "月" + pDay + "日")
            }, pYear.toInt(), pMonth.toInt() - 1, pDay.toInt()).show()
        }

        fun setTargetBirthday() {
            // Same flow as setBirthday, writing tYear, tMonth, tDay and the target's label.
            DatePickerDialog(this, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                tYear = String.format("%04d", year)
                tMonth = String.format("%02d", month + 1)
                tDay = String.format("%02d", dayOfMonth)
                findViewById<TextView>(R.id.targetBirthday).setText(tYear + "年" + tMonth + "月" + tDay + "日")
            }, tYear.toInt(), tMonth.toInt() - 1, tDay.toInt()).show()
        }

        // 出生時間入力関数
        fun setBirthtime() {
            // Opens a 24-hour picker at pHour:pMin. After a reset the label shows "不明" while pHour
            // and pMin hold "12" and "00", so the picker starts at 12:00. Choosing a time replaces
            // the label with text such as "07時05分", which saveProfile then treats as a known time.
            TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                pHour = String.format("%02d", hourOfDay)
                pMin = String.format("%02d", minute)
                findViewById<TextView>(R.id.birthtime).setText(pHour + "時" + pMin + "分")
            }, pHour.toInt(), pMin.toInt(), true).show()
        }

        fun setTargetBirthtime() {
            // Same flow for the target's time, through tHour, tMin and the targetBirthtime label.
            TimePickerDialog(this, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                tHour = String.format("%02d", hourOfDay)
                tMin = String.format("%02d", minute)
                findViewById<TextView>(R.id.targetBirthtime).setText(tHour + "時" + tMin + "分")
            }, tHour.toInt(), tMin.toInt(), true).show()
        }

        fun hideInputWindow() {
            hideInputBoard()
        }

        // ユーザの生年月日
        val pBirthday = findViewById<TextView>(R.id.birthday)
        pBirthday.setOnClickListener {
            // Closes the soft keyboard, which may still be open from a name field, before the
            // picker dialog appears; the other three labels do the same.
            hideInputWindow()
            setBirthday()
        }

        // ターゲットの生年月日
        val tBirthday = findViewById<TextView>(R.id.targetBirthday)
        tBirthday.setOnClickListener {
            hideInputWindow()
            setTargetBirthday()
        }

        // ユーザの生まれた時間
        val pBirthtime = findViewById<TextView>(R.id.birthtime)
        pBirthtime.setOnClickListener {
            hideInputWindow()
            setBirthtime()
        }

        // ターゲットの生まれた時間
        val tBirthtime = findViewById<TextView>(R.id.targetBirthtime)
        tBirthtime.setOnClickListener {
            hideInputWindow()
            setTargetBirthtime()
        }

        // 全ての欄をリセットする
        profileAllClear()

        // データが一度もないとき
        if (realmManager.profile.size == 0) {
            findViewById<RelativeLayout>(R.id.topBar).removeView(findViewById(R.id.backButton))
            findViewById<RelativeLayout>(R.id.topBar).removeView(findViewById(R.id.topBarBackground))

            // アニメーション
            val handler3 = Handler()
            // Handler() binds to the main thread's looper because onCreate runs there. Image 3
            // starts fading out at 4200 ms and takes 4000 ms, ending at 8200 ms, which is when
            // image 4's fade-in is posted. setFillAfter(true) keeps each view at its final alpha
            // afterwards.
            handler3.postDelayed({
                val f1 = AlphaAnimation(1.0f, 0.0f)
                f1.setDuration(4000)
                f1.setFillAfter(true)
                findViewById<ImageView>(R.id.registerImageView3).startAnimation(f1)
            }, 4200)

            // Image 4 is hidden up front so it does not show before its fade-in.
            findViewById<ImageView>(R.id.registerImageView4).visibility = View.INVISIBLE
            val handler4 = Handler()
            handler4.postDelayed({
                val f = AlphaAnimation(0.0f, 1.0f)
                f.setDuration(4000)
                f.setFillAfter(true)
                findViewById<ImageView>(R.id.registerImageView4).startAnimation(f)
            }, 8200)
        } else {
            // 画像を削除する
            findViewById<RelativeLayout>(R.id.registerFirstImg).removeView(findViewById(R.id.registerImageView1))
            // With a stored profile, intro images 1, 3 and 4 are removed from registerFirstImg,
            // and the top bar keeps its back button.
            findViewById<RelativeLayout>(R.id.registerFirstImg).removeView(findViewById(R.id.registerImageView3))
            findViewById<RelativeLayout>(R.id.registerFirstImg).removeView(findViewById(R.id.registerImageView4))
        }

        // データが既に存在する場合プロフィールを書き込む
        if (realmManager.profile.size > 0) {
            // Runs after profileAllClear, so these values replace the defaults. Fields not set
            // here, such as the target section when isTargetProfileFound is false, keep the reset
            // values.
            val lastProfile = realmManager.lastProfile

            findViewById<EditText>(R.id.fullName).setText(lastProfile.fullName)
            findViewById<EditText>(R.id.fullNameKana).setText(lastProfile.fullNameKana)
            findViewById<EditText>(R.id.lastName).setText(lastProfile.lastName)
            findViewById<EditText>(R.id.firstName).setText(lastProfile.firstName)
            findViewById<EditText>(R.id.lastNameKana).setText(lastProfile.lastNameKana)
            findViewById<EditText>(R.id.firstNameKana).setText(lastProfile.firstNameKana)
            // birthday is stored as eight digits (year, month, day): "19850305" splits into
            // "1985", "03", "05". A shorter stored string makes substring throw
            // StringIndexOutOfBoundsException, so saveProfile's pYear + pMonth + pDay format must
            // stay in step with these offsets.
            pYear = lastProfile.birthday.substring(0, 4)
            pMonth = lastProfile.birthday.substring(4, 6)
            pDay = lastProfile.birthday.substring(6, 8)
            findViewById<TextView>(R.id.birthday).setText(pYear + "年" + pMonth + "月" + pDay +"日")

            // An unknown time shows "不明" and leaves pHour and pMin at the reset's 12:00. A known
            // time is four digits, so "0705" gives 07 and 05.
            if (lastProfile.birthtimeUnknown) {
                findViewById<TextView>(R.id.birthtime).setText("不明")
            } else {
                pHour = lastProfile.birthtime.substring(0, 2)
                pMin = lastProfile.birthtime.substring(2, 4)
                findViewById<TextView>(R.id.birthtime).setText(pHour + "時" + pMin + "分")
            }

            // getPosition matches the stored text exactly against the list entries, so stored
            // prefecture and blood values must use the same strings as fromPrefList and
            // bloodList.
            findViewById<RegisterSpinner>(R.id.fromPref).setSelection(fromPrefAdapter.getPosition(lastProfile.fromPref))
            findViewById<RegisterSpinner>(R.id.blood).setSelection(bloodAdapter.getPosition(lastProfile.blood))
            // Any stored gender other than "男性", including an empty string, checks the female
            // button.
            findViewById<RadioGroup>(R.id.genderButton).check(
                    if (lastProfile.gender == "男性") {
                        findViewById<RadioButton>(R.id.genderM).id
                    } else {
                        findViewById<RadioButton>(R.id.genderF).id
                    }
            )

            // Target widgets are filled only when isTargetProfileFound reports a usable target
            // name in the stored profile; otherwise they stay cleared.
            if (isTargetProfileFound(lastProfile)) {
                findViewById<EditText>(R.id.targetFullName).setText(lastProfile.targetFullName)
                findViewById<EditText>(R.id.targetFullNameKana).setText(lastProfile.targetFullNameKana)
                findViewById<EditText>(R.id.targetLastName).setText(lastProfile.targetLastName)
                findViewById<EditText>(R.id.targetFirstName).setText(lastProfile.targetFirstName)
                findViewById<EditText>(R.id.targetLastNameKana).setText(lastProfile.targetLastNameKana)
                findViewById<EditText>(R.id.targetFirstNameKana).setText(lastProfile.targetFirstNameKana)
                // Uses the same eight-digit and four-digit formats as the user's birthday and
                // birth time above.
                tYear = lastProfile.targetBirthday.substring(0, 4)
                tMonth = lastProfile.targetBirthday.substring(4, 6)
                tDay = lastProfile.targetBirthday.substring(6, 8)
                findViewById<TextView>(R.id.targetBirthday).setText(tYear + "年" + tMonth + "月" + tDay +"日")

                if (lastProfile.targetBirthtimeUnknown) {
                    findViewById<TextView>(R.id.targetBirthtime).setText("不明")
                } else {
                    tHour = lastProfile.targetBirthtime.substring(0, 2)
                    tMin = lastProfile.targetBirthtime.substring(2, 4)
                    findViewById<TextView>(R.id.targetBirthtime).setText(tHour + "時" + tMin + "分")
                }

                findViewById<RegisterSpinner>(R.id.targetFromPref).setSelection(fromPrefAdapter.getPosition(lastProfile.targetFromPref))
                findViewById<RegisterSpinner>(R.id.targetBlood).setSelection(bloodAdapter.getPosition(lastProfile.targetBlood))
                findViewById<RadioGroup>(R.id.targetGenderButton).check(
                        if (lastProfile.targetGender == "男性") {
                            findViewById<RadioButton>(R.id.targetGenderM).id
                        } else {
                            findViewById<RadioButton>(R.id.targetGenderF).id
                        }
                )
            }
        }


        // クリアボタンのリスナ
        val clearButton = findViewById<ImageButton>(R.id.clearButton)
        // Resets both sections and the date and time strings in the form only; nothing stored
        // through realmManager changes.
        clearButton.setOnClickListener {
            profileAllClear()
        }

        // プロフィール登録ボタンのリスナ
        val submitButton = findViewById<ImageButton>(R.id.submitButton)
        // validateProfile signals success with the literal string "success", so no error message
        // may ever equal it. Failures open a dialog; success saves the profile.
        submitButton.setOnClickListener {
            // validateProfile reads the current widgets, and saveProfile runs only after it
            // returns "success", so nothing is stored while a message is pending.
            val message = validateProfile()
            if (message != "success") {
                AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", null).show()
            } else {
                saveProfile()
                // 結果表示の途中で開かれた場合は結果画面へ
                if (beforeViewName != "") {
                    // beforeViewName was read when the screen was created. A non-empty value
                    // starts ResultActivity next, while an empty one finishes back to the caller.
                    presentNextActivity(this, Intent(this, ResultActivity::class.java), true, "right")
                } else {
                    finish()
                }
            }
        }

        // 特殊タッチイベントクラスを登録する
        val registerScrollView = findViewById<RegisterScrollView>(R.id.scrollView)
        // The custom scroll view and the four spinners each receive this activity through their
        // setTarget methods.
        registerScrollView.setTargetActivity(this)
        findViewById<RegisterSpinner>(R.id.fromPref).setTargetSpinnerActivity(this)
        findViewById<RegisterSpinner>(R.id.blood).setTargetSpinnerActivity(this)
        findViewById<RegisterSpinner>(R.id.targetFromPref).setTargetSpinnerActivity(this)
        findViewById<RegisterSpinner>(R.id.targetBlood).setTargetSpinnerActivity(this)

    }

    /**
     * Puts every field, user and target, back to its default: empty names, birthday 1970年01月01日
     * with matching strings, birth time "不明", the first spinner entry and the female button. Each
     * label and its backing strings are set together, because saveProfile reads the strings for
     * the date but the label for whether the time is known.
     */
    fun profileAllClear() {
        findViewById<EditText>(R.id.fullName).setText("")
        findViewById<EditText>(R.id.fullNameKana).setText("")
        findViewById<EditText>(R.id.lastName).setText("")
        findViewById<EditText>(R.id.lastNameKana).setText("")
        findViewById<EditText>(R.id.firstName).setText("")
        findViewById<EditText>(R.id.firstNameKana).setText("")
        findViewById<TextView>(R.id.birthday).setText("1970年01月01日")
        pYear = "1970"
        pMonth = "01"
        pDay = "01"
        // The label says unknown, yet pHour and pMin become 12 and 00, so the next time picker
        // opens at noon and toInt never receives "不明".
        findViewById<TextView>(R.id.birthtime).setText("不明")
        pHour = "12"
        pMin = "00"
        findViewById<RegisterSpinner>(R.id.fromPref).setSelection(0)
        findViewById<RegisterSpinner>(R.id.blood).setSelection(0)
        findViewById<RadioGroup>(R.id.genderButton).check(R.id.genderF)
        findViewById<EditText>(R.id.targetFullName).setText("")
        findViewById<EditText>(R.id.targetFullNameKana).setText("")
        findViewById<EditText>(R.id.targetLastName).setText("")
        findViewById<EditText>(R.id.targetLastNameKana).setText("")
        findViewById<EditText>(R.id.targetFirstName).setText("")
        findViewById<EditText>(R.id.targetFirstNameKana).setText("")
        findViewById<TextView>(R.id.targetBirthday).setText("1970年01月01日")
        tYear = "1970"
        tMonth = "01"
        tDay = "01"
        findViewById<TextView>(R.id.targetBirthtime).setText("不明")
        tHour = "12"
        tMin = "00"
        findViewById<RegisterSpinner>(R.id.targetFromPref).setSelection(0)
        findViewById<RegisterSpinner>(R.id.targetBlood).setSelection(0)
        findViewById<RadioGroup>(R.id.targetGenderButton).check(R.id.targetGenderF)
    }

    // 入力内容をプロフィールとして保存する（相手の情報は入力されたときだけ）
    fun saveProfile() {
        // Builds a fresh ProfileParams from the current widgets and the date and time strings,
        // then hands it to realmManager.saveProfile. It does no validation itself; the submit
        // listener calls it only after validateProfile returns "success".
        val profile = ProfileParams()
        profile.fullName = findViewById<EditText>(R.id.fullName).text.toString()
        profile.fullNameKana = findViewById<EditText>(R.id.fullNameKana).text.toString()
        profile.lastName = findViewById<EditText>(R.id.lastName).text.toString()
        profile.firstName = findViewById<EditText>(R.id.firstName).text.toString()
        profile.lastNameKana = findViewById<EditText>(R.id.lastNameKana).text.toString()
        profile.firstNameKana = findViewById<EditText>(R.id.firstNameKana).text.toString()
        // After a reset this gives "19700101". The loader in onCreate splits the same eight digits
        // back at offsets 4, 6 and 8.
        profile.birthday = pYear + pMonth + pDay
        // Whether the time is known comes from the label text, not from pHour and pMin. The stored
        // time is "" whenever the label reads "不明", and otherwise four digits such as "1200".
        profile.birthtimeUnknown = findViewById<TextView>(R.id.birthtime).text.toString() == "不明"
        profile.birthtime = if (profile.birthtimeUnknown) "" else pHour + pMin
        // Stores the selected entry's text, such as "東京都", which onCreate later finds again
        // through getPosition.
        profile.fromPref = findViewById<RegisterSpinner>(R.id.fromPref).selectedItem.toString()
        profile.blood = findViewById<RegisterSpinner>(R.id.blood).selectedItem.toString()
        // With genderM checked the value is "男性"; any other state, including no button checked,
        // stores "女性".
        profile.gender = if (findViewById<RadioGroup>(R.id.genderButton).checkedRadioButtonId == R.id.genderM) "男性" else "女性"
        // Target fields are set only when isInputedTargetProfile is true; otherwise they are left
        // as the new ProfileParams had them.
        if (isInputedTargetProfile()) {
            profile.targetFullName = findViewById<EditText>(R.id.targetFullName).text.toString()
            profile.targetFullNameKana = findViewById<EditText>(R.id.targetFullNameKana).text.toString()
            profile.targetLastName = findViewById<EditText>(R.id.targetLastName).text.toString()
            profile.targetFirstName = findViewById<EditText>(R.id.targetFirstName).text.toString()
            profile.targetLastNameKana = findViewById<EditText>(R.id.targetLastNameKana).text.toString()
            profile.targetFirstNameKana = findViewById<EditText>(R.id.targetFirstNameKana).text.toString()
            profile.targetBirthday = tYear + tMonth + tDay
            profile.targetBirthtimeUnknown = findViewById<TextView>(R.id.targetBirthtime).text.toString() == "不明"
            profile.targetBirthtime = if (profile.targetBirthtimeUnknown) "" else tHour + tMin
            profile.targetFromPref = findViewById<RegisterSpinner>(R.id.targetFromPref).selectedItem.toString()
            profile.targetBlood = findViewById<RegisterSpinner>(R.id.targetBlood).selectedItem.toString()
            profile.targetGender = if (findViewById<RadioGroup>(R.id.targetGenderButton).checkedRadioButtonId == R.id.targetGenderM) "男性" else "女性"
        }
        realmManager.saveProfile(profile)
    }

    // 問題がなければ "success"、あればエラーメッセージを返す
    public fun validateProfile() : String {

        // fullName

        if(Prefix.useProfiles.contains("fullName")){
            // Checks run top to bottom and the first failure returns its message, so the order
            // below decides which error the user sees. User fields listed in Prefix.useProfiles
            // are required. Target fields are optional, but once partly filled they must be
            // complete.
            if (findViewById<EditText>(R.id.fullName).text.toString() == "") {
                return "あなたの「名前」を入力してください。"
            }else if (findViewById<EditText>(R.id.fullName).text.toString().length > Prefix.inputEditTextLength) {
                return "あなたの「名前」は８文字以内で入力してください。"
            }
        }

        // Runs whenever fullName is in use. An empty name has already returned above, so this
        // regex only sees non-empty text.
        if(!alllanguage.matches(findViewById<EditText>(R.id.fullName).text.toString())&&Prefix.useProfiles.contains("fullName")) {
            return "あなたの「名前」に日本語以外が入力されています。"
        }

        // fullNameKana
        if(Prefix.useProfiles.contains("fullNameKana")) {
            if (findViewById<EditText>(R.id.fullNameKana).text.toString() == "") {
                return "あなたの「名前(かな)」を入力してください。"
            }else if (findViewById<EditText>(R.id.fullNameKana).text.toString().length > Prefix.inputEditTextLength) {
                return "あなたの「名前（かな）」は８文字以内で入力してください。"
            }
        }

        // The reading must be hiragana, with the long-vowel mark allowed; katakana such as "ヤマダ"
        // returns this message.
        if(!validateHiragana.matches(findViewById<EditText>(R.id.fullNameKana).text.toString())&&Prefix.useProfiles.contains("fullNameKana")) {
            return "あなたの「名前(かな)」にひらがな以外が入力されています。"
        }

        // 姓
        if(Prefix.useProfiles.contains("lastName")) {
            // Split names use the isNotJapaneseInput deny list instead of a regex. "山田" passes,
            // while "Yamada" or "山田 " fails on its letters or space, and characters in no list
            // pass.
            if (findViewById<EditText>(R.id.lastName).text.toString() == "") {
                return "あなたの「姓」を入力してください。"
            }else if (findViewById<EditText>(R.id.lastName).text.toString().length > Prefix.inputEditTextLength) {
                return "あなたの「姓」は" + Prefix.inputEditTextLength + "文字以内で入力してください。"
            }else if (isNotJapaneseInput(findViewById<EditText>(R.id.lastName).text.toString())) {
                return "あなたの「姓」に日本語以外が入力されています。"
            }
        }

        // 名
        if(Prefix.useProfiles.contains("firstName")) {
            // 文字の入力チェック
            if (findViewById<EditText>(R.id.firstName).text.toString() == "") {
                return "あなたの「名」を入力してください。"
            } else if (findViewById<EditText>(R.id.firstName).text.toString().length > Prefix.inputEditTextLength) {
                return "あなたの「名」は" + Prefix.inputEditTextLength + "文字以内で入力してください。"
            }else if (isNotJapaneseInput(findViewById<EditText>(R.id.firstName).text.toString())) {
                return "あなたの「名」に日本語以外が入力されています。"
            }
        }

        // セイ
        if(Prefix.useProfiles.contains("lastNameKana")) {
            // 文字の入力チェック
            if (findViewById<EditText>(R.id.lastNameKana).text.toString() == "") {
                return "あなたの「姓(かな)」を入力してください。"
            } else if (findViewById<EditText>(R.id.lastNameKana).text.toString().length > Prefix.inputEditTextLength) {
                return "あなたの「姓(かな)」は８文字以内で入力してください。"
            }
        }

        // メイ
        if(Prefix.useProfiles.contains("firstNameKana")) {
            // 文字の入力チェック
            if (findViewById<EditText>(R.id.firstNameKana).text.toString() == "") {
                return "あなたの「名(かな)」を入力してください。"
            } else if (findViewById<EditText>(R.id.firstNameKana).text.toString().length > Prefix.inputEditTextLength) {
                return "あなたの「名(かな)」は８文字以内で入力してください。"
            }
        }

        // セイ
        if(!validateHiragana.matches(findViewById<EditText>(R.id.lastNameKana).text.toString())&&Prefix.useProfiles.contains("lastNameKana")) {
            // Both kana length checks above run before either hiragana check. With a too-long
            // given-name reading and a katakana surname reading, the 名(かな) length message
            // therefore comes first.
            return "あなたの「姓(かな)」にひらがな以外が入力されています。"
        }

        // メイ
        if(!validateHiragana.matches(findViewById<EditText>(R.id.firstNameKana).text.toString())&&Prefix.useProfiles.contains("firstNameKana")) {
            return "あなたの「名(かな)」にひらがな以外が入力されています。"
        }

        // 相手のプロフィール入力

        // fullName
        if(Prefix.useProfiles.contains("targetFullName")){

            // The target full name has no required check: empty text passes here and in the regex
            // test below.
            if (findViewById<EditText>(R.id.targetFullName).text.toString().length > Prefix.inputEditTextLength) {
                return "あの人の「名前」は８文字以内で入力してください。"
            }

            if(!alllanguage.matches(findViewById<EditText>(R.id.targetFullName).text.toString())&&Prefix.useProfiles.contains("targetFullName")) {
                if(findViewById<EditText>(R.id.targetFullName).text.toString() == "" ){

                }else{
                    return "あの人の「名前」に日本語以外が入力されています。"
                }

            }

            // fullNameKana: needed only when the target full name is given
            if(Prefix.useProfiles.contains("targetFullNameKana")) {
                // Kana becomes required only once the target full name is filled. A name of "花子"
                // with empty kana returns this message, while both empty pass.
                if (findViewById<EditText>(R.id.targetFullNameKana).text.toString() == "" && findViewById<EditText>(R.id.targetFullName).text.toString() != "") {
                    return "あの人の「名前(かな)」を入力してください。"
                }else if (findViewById<EditText>(R.id.targetFullNameKana).text.toString().length > Prefix.inputEditTextLength) {
                    return "あの人の「名前(かな）」は８文字以内で入力してください。"
                }
            }
        }

        if(Prefix.useProfiles.contains("targetFullNameKana")) {
            // This block sits outside the targetFullName check, so the hiragana rule applies
            // whenever targetFullNameKana is in use, even if targetFullName is not. Empty kana is
            // skipped.
            if(findViewById<EditText>(R.id.targetFullNameKana).text.toString() == "" ){
                // do nothing
            }else if(!validateHiragana.matches(findViewById<EditText>(R.id.targetFullNameKana).text.toString())&&Prefix.useProfiles.contains("targetFullNameKana")) {
                return "あの人の「名前(かな)」にひらがな以外が入力されています。"
            }
        }


        // 姓
        if (findViewById<EditText>(R.id.targetLastName).text.toString() == ""
                && findViewById<EditText>(R.id.targetLastNameKana).text.toString() == ""
                && findViewById<EditText>(R.id.targetFirstName).text.toString() == ""
                && findViewById<EditText>(R.id.targetFirstNameKana).text.toString() == "") {

        } else {
            // This branch is entered only when at least one of the four split target fields has
            // text; if all four are empty, the whole section is skipped. From then on each field
            // in use is required, so entering only "山田" as the target surname stops at the 名
            // message.
            if(Prefix.useProfiles.contains("targetLastName")) {
                if (findViewById<EditText>(R.id.targetLastName).text.toString() == "") {
                    return "あの人の「姓」を入力してください。"
                }else if (findViewById<EditText>(R.id.targetLastName).text.toString().length > Prefix.inputEditTextLength) {
                    return "あの人の「姓」は" + Prefix.inputEditTextLength + "文字以内で入力してください。"
                }else if (isNotJapaneseInput(findViewById<EditText>(R.id.targetLastName).text.toString())) {
                    return "あの人の「姓」に日本語以外が入力されています。"
                }
            }

            // 名
            if(Prefix.useProfiles.contains("targetFirstName")) {
                // 文字の入力チェック
                if (findViewById<EditText>(R.id.targetFirstName).text.toString() == "") {
                    return "あの人の「名」を入力してください。"
                } else if (findViewById<EditText>(R.id.targetFirstName).text.toString().length > Prefix.inputEditTextLength) {
                    return "あの人の「名」は" + Prefix.inputEditTextLength + "文字以内で入力してください。"
                }else if (isNotJapaneseInput(findViewById<EditText>(R.id.targetFirstName).text.toString())) {
                    return "あの人の「名」に日本語以外が入力されています。"
                }
            }

            // 姓
            if(Prefix.useProfiles.contains("targetLastNameKana")) {
                // 文字の入力チェック
                if (findViewById<EditText>(R.id.targetLastNameKana).text.toString() == "") {
                    return "あの人の「姓(かな)」を入力してください。"
                } else if (findViewById<EditText>(R.id.targetLastNameKana).text.toString().length > Prefix.inputEditTextLength) {
                    return "あの人の「姓(かな)」は８文字以内で入力してください。"
                }
            }

            // 名
            if(Prefix.useProfiles.contains("targetFirstNameKana")) {
                // 文字の入力チェック
                if (findViewById<EditText>(R.id.targetFirstNameKana).text.toString() == "") {
                    return "あの人の「名(かな)」を入力してください。"
                } else if (findViewById<EditText>(R.id.targetFirstNameKana).text.toString().length > Prefix.inputEditTextLength) {
                    return "あの人の「名(かな)」は８文字以内で入力してください。"
                }
            }

            // セイ
            if(!validateHiragana.matches(findViewById<EditText>(R.id.targetLastNameKana).text.toString())&&Prefix.useProfiles.contains("targetLastNameKana")) {
                return "あの人の「姓(かな)」にひらがな以外が入力されています。"
            }

            // メイ
            if(!validateHiragana.matches(findViewById<EditText>(R.id.targetFirstNameKana).text.toString())&&Prefix.useProfiles.contains("targetFirstNameKana")) {
                return "あの人の「名(かな)」にひらがな以外が入力されています。"
            }
        }


        // Reached only when no check above returned; the submit listener compares against this
        // exact string.
        return "success"
    }


    /**
     * True when the stored profile has a target worth showing: a full name or full-name kana, or
     * both surname and given name, or both kana parts. For example, only targetLastName "山田" gives
     * false, so onCreate leaves the target section cleared, while adding targetFirstName "花子"
     * gives true.
     */
    fun isTargetProfileFound(profile : ProfileParams) : Boolean {
        return !((profile.targetFullName == ""
            && profile.targetFullNameKana == "")
                && (profile.targetLastName == ""
                || profile.targetFirstName == "")
                && (profile.targetLastNameKana == ""
                || profile.targetFirstNameKana == ""))
    }

    /**
     * Applies the same rule as isTargetProfileFound, written with double negation, to the
     * EditTexts instead of a stored profile. It is true when either full-name field has text, or
     * both surname and given name, or both kana parts. saveProfile uses it to decide whether to
     * copy the target fields.
     */
    fun isInputedTargetProfile() : Boolean {
        return !((findViewById<EditText>(R.id.targetFullName).text.toString() == ""
                        && findViewById<EditText>(R.id.targetFullNameKana).text.toString() == "")
                && !(findViewById<EditText>(R.id.targetLastName).text.toString() != ""
                        && findViewById<EditText>(R.id.targetFirstName).text.toString() != "")
                && !(findViewById<EditText>(R.id.targetLastNameKana).text.toString() != ""
                        && findViewById<EditText>(R.id.targetFirstNameKana).text.toString() != ""))
    }


    /**
     * currentFocus is null when no view has focus, and then nothing happens. Otherwise the
     * keyboard attached to the focused view's window is closed.
     */
    public fun hideInputBoard() {
        val view = this.currentFocus
        view?.let {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Touches that no child view consumes reach the activity. Each one closes the keyboard and is
     * then passed to the default handling, whose result is returned unchanged.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        hideInputBoard()
        return super.onTouchEvent(event)
    }

}
