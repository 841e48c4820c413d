/*
 * Top screen. onCreate builds the drawer, the free menus, the GIF menus and the see-through and
 * tarot sections. It then fetches the menu list, which is stored in Realm and drawn by showMenu,
 * and the new-app info in the background. Menu taps go through sendPreResult, which checks the
 * profile, posts it to the pre-result endpoint and on success calls sendResult to run the
 * SendResult check chain. A visible progress bar serves as a busy flag that blocks a second
 * request while one is in flight.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import io.realm.RealmResults
import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.R
import jp.co.cylavik.yuina.fortune.commons.CommonMethods
import jp.co.cylavik.yuina.fortune.commons.showAlertDialog
import jp.co.cylavik.yuina.fortune.make.classes.convertDpToPixel
import jp.co.cylavik.yuina.fortune.make.classes.makeText
import jp.co.cylavik.yuina.fortune.model.realm.ContentsInfoParams
import jp.co.cylavik.yuina.fortune.model.realm.ProfileParams
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * トップ画面：メニュー一覧、無料占い、お悩み、GIFメニュー、透視、タロットとドロワー
 */
class TopActivity : CustomActivity() {

    // カテゴリタイトルのViewID（Prefix.menuCategoriesの順）
    val categoryTitleViewTags = arrayListOf<Int>()

    /**
     * Full-width layout value, used when adding the category bars.
     */
    val matchParent = LinearLayout.LayoutParams.MATCH_PARENT

    // conditionがtrueならvalue、falseならnull
    fun <T> then(condition: Boolean, value: T): T? {
        // For example, then(true, 5) gives 5 and then(false, 5) gives null.
        return if (condition) value else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top)
        initialize(findViewById(R.id.progressBar))

        // These are live Realm results, so profiles saved later by the registration screen are
        // seen by every listener built below without reloading.
        val profileDatas = realmManager.profile
        // プロフィールがなければ登録画面へ
        if (profileDatas.size == 0) {
            // Setup continues after this call, so TopActivity stays under the registration screen
            // with its listeners ready for when the user comes back.
            presentNextActivity(this, Intent(this, RegisterActivity::class.java), false, "right")
        }

        // ドロワー
        val drawer = findViewById<DrawerLayout>(R.id.drawer)
        findViewById<Button>(R.id.menuButton).setOnClickListener { drawer.openDrawer(Gravity.END) }
        // Each drawer button carries its index in Prefix.menuCategories as its tag, and every
        // button gets its own CategoryMenuClick.
        Prefix.menuCategories.forEachIndexed { index, category ->
            val categoryButton = makeText(this, category, 16f, Color.WHITE)
            categoryButton.tag = index
            categoryButton.setPadding(0, 16, 0, 16)
            categoryButton.setOnClickListener(CategoryMenuClick(this))
            findViewById<LinearLayout>(R.id.drawerCategoryMenu).addView(categoryButton)
        }
        // Each of the three drawer buttons opens a fixed screen without finishing this one.
        mapOf(R.id.drawerRegisterButton to RegisterActivity::class.java,
                R.id.drawerFortuneTellerButton to FortuneTellerActivity::class.java,
                R.id.drawerFortuneAppNaviButton to FortuneAppNaviActivity::class.java).forEach { (id, next) ->
            findViewById<Button>(id).setOnClickListener { presentNextActivity(this, Intent(this, next), false, "right") }
        }

        // 無料占い
        val preResultSender = PreResultSender(this, profileDatas)
        // Both free buttons share the one PreResultSender built with the live profile results.
        findViewById<Button>(R.id.topFree002Button).setOnClickListener(Free002Click(preResultSender))
        findViewById<Button>(R.id.topFree003Button).setOnClickListener(Free003Click(preResultSender))

        // GIFメニュー
        val gifMenus = listOf<LinearLayout>(findViewById(R.id.topGifMenu1), findViewById(R.id.topGifMenu2), findViewById(R.id.topGifMenu3))
        // Each GIF menu takes its two text lines from the same index of the two Prefix lists, so
        // both lists need at least three entries.
        gifMenus.forEachIndexed { i, gifMenu ->
            gifMenu.addView(makeText(this, Prefix.gifMenuFirstText[i], 14f, Color.WHITE))
            gifMenu.addView(makeText(this, Prefix.gifMenuSecondText[i], 12f, Color.WHITE))
        }
        gifMenus[0].setOnClickListener(TouchGifMenuClick1(TouchGifMenu(this, 0, profileDatas)))
        gifMenus[1].setOnClickListener(TouchGifMenuClick2(TouchGifMenu(this, 1, profileDatas)))
        gifMenus[2].setOnClickListener(TouchGifMenuClick3(TouchGifMenu(this, 2, profileDatas)))

        // 透視・タロット
        findViewById<Button>(R.id.seeThroughSelectedMenu).setOnClickListener(SeeThroughMenuClickListener(this))
        // Runs once now, with a new BooleanRef whose element starts as false.
        SeeThroughStartAction(this, Ref.BooleanRef(), profileDatas)()
        findViewById<Button>(R.id.topTarotSelectedMenu).setOnClickListener(TarotMenuClickListener(this))
        TarotCardSetup(this, profileDatas)()

        // メニュー情報
        CommonMethods.request(Prefix.contentsInfoUrl(Prefix.appCode), null, null, { showConnectionError() }) {
            // The reply replaces every stored menu before showMenu reads them back by category. On
            // failure showMenu is never called, so the menu area stays empty.
            realmManager.saveContentsInfos(Prefix.appCode, JSONArray(it))
            showMenu(profileDatas)
        }

        // 新着アプリ情報
        val versionStoredBefore = realmManager.getNewAppInfoGenerator()?.version ?: ""
        // Failure is passed to NewAppInfoNoOp. versionStoredBefore was read before this save
        // replaces the stored record, so NewAppInfoAlert receives the version stored before this
        // launch.
        CommonMethods.request(Prefix.newAppInfoGeneratorUrl(), null, null, NewAppInfoNoOp) {
            realmManager.saveNewAppInfoGenerator(JSONObject(it))
            NewAppInfoAlert(this, versionStoredBefore)()
        }
    }

    /**
     * カテゴリごとのメニュー一覧とお悩みボタン
     */
    private fun showMenu(profileDatas: RealmResults<ProfileParams>) {
        // For each category, showMenu adds a 4 dp coloured bar, whose generated id is appended to
        // categoryTitleViewTags, then a title, then one row per stored menu of that category. Each
        // row shows the name, with every br marker turned into a line break, followed by the
        // OpenedAtFormatter text.
        val categoryMenu = findViewById<LinearLayout>(R.id.topCategoryMenuBackgroundCenter)
        for (category in Prefix.menuCategories) {
            val categoryTitle = ImageView(this)
            categoryTitle.id = View.generateViewId()
            categoryTitle.setBackgroundColor(getColor(R.color.barColor))
            categoryMenu.addView(categoryTitle, LinearLayout.LayoutParams(matchParent, convertDpToPixel(this, 4f)))
            categoryTitleViewTags.add(categoryTitle.id)
            categoryMenu.addView(makeText(this, category, 18f, getColor(R.color.lightColor)))
            for (contentsInfo in realmManager.getContentsInfos(Prefix.appCode, category)) {
                val item = makeText(this, contentsInfo.name.replace("<br>", "\n") + "\n" + OpenedAtFormatter()(contentsInfo), 15f, Color.WHITE)
                item.setPadding(0, 16, 0, 16)
                // A tap reaches ReviewPromptAction through ShowNextButtonClick, carrying that
                // row's contents info and the live profiles.
                item.setOnClickListener(ShowNextButtonClick(ReviewPromptAction(this, contentsInfo, profileDatas)))
                categoryMenu.addView(item)
            }
        }

        // This ObjectRef is shared: OnayamiReflesh receives it, and the three button listeners
        // below read element only when tapped. So each button uses whatever list the ref holds at
        // that moment.
        val onayamiContentsInfos = Ref.ObjectRef<ArrayList<ContentsInfoParams>>()
        // The recommended list is a live Realm query over menus whose flags contain "osusume".
        val onayamiReflesh = OnayamiReflesh(this, Ref.BooleanRef(), onayamiContentsInfos, realmManager.getOsusumeContentsInfos(Prefix.appCode))
        // Runs once now, before any tap on the refresh button.
        onayamiReflesh()
        findViewById<Button>(R.id.topOnayamiRefleshButton).setOnClickListener(OnayamiRefleshClick(onayamiReflesh))
        // Button i uses entry i of the shared list, so the list must hold at least three entries
        // when a button is tapped.
        listOf(R.id.topOnayamiButton1, R.id.topOnayamiButton2, R.id.topOnayamiButton3).forEachIndexed { i, id ->
            findViewById<Button>(id).setOnClickListener { sendPreResult(onayamiContentsInfos.element[i].itemcd, profileDatas) }
        }
    }

    /**
     * 結果の前処理：プロフィールを確かめて送り、通れば結果送信へ
     */
    fun sendPreResult(itemcd: String, profileDatas: RealmResults<*>) {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // 通信中は何もしない
        if (progressBar.visibility == View.VISIBLE) {
            return
        }
        // プロフィールがなければ、結果送信の途中で登録画面へ
        if (profileDatas.size <= 0) {
            // With no profile, the dialog's OK calls sendResult directly and skips the pre-result
            // request; the SendResult chain then applies its own checks.
            showAlertDialog(this, Prefix.preResultProfileNothingMainMessage, Prefix.preResultProfileNothingSubMessage, "OK") {
                sendResult(itemcd, profileDatas, "TopActivity")
            }
            return
        }
        // Read only after the size check above, so the live results hold at least one profile
        // here.
        val profile = realmManager.lastProfile
        // 二人用メニューで相手がいなければ登録画面へ
        if (realmManager.getContentsInfo(Prefix.appCode, itemcd)?.person == "2" && profile.targetFullName == "") {
            showAlertDialog(this, Prefix.preResultProfileShortageMainMessage, Prefix.preResultProfileShortageSubMessage, "OK") {
                presentNextActivity(this, Intent(this, RegisterActivity::class.java), false, "right")
            }
            return
        }
        // Showing the bar arms the busy guard above until a callback hides it.
        progressBar.visibility = View.VISIBLE
        // The profile is posted as a form without credentials. On success the bar is left visible,
        // because SendResult shows it again and each of its steps decides when to hide it.
        CommonMethods.request(Prefix.preResultUrl(Prefix.appCode, itemcd), profile, null, {
            progressBar.visibility = View.INVISIBLE
            showConnectionError()
        }) {
            sendResult(itemcd, profileDatas, "TopActivity")
        }
    }

    /**
     * Entry point of the SendResult chain, also called from the no-profile dialog above.
     */
    fun sendResult(itemcd: String, profileDatas: RealmResults<*>, beforeViewName: String) {
        SendResult(this, itemcd, beforeViewName, profileDatas)()
    }
}
