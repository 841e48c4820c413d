/*
 * Saves the chosen item through realmManager, hides the progress bar and then opens registration
 * or results depending on whether any profiles exist.
 */
package jp.co.cylavik.yuina.fortune.activity

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import jp.co.cylavik.yuina.fortune.Prefix
import jp.co.cylavik.yuina.fortune.R

internal class SendResultSaveAndPresent(private val outer : SendResultStep):() -> Unit{
    override fun invoke() {

        // Six outer steps up reach the object that supplies realmManager, findViewById and
        // presentNextActivity, while five steps up supply itemcd, beforeViewName and profileDatas;
        // the save happens before any view change.
        outer.outer.outer.outer.outer.outer.realmManager.saveSelectedData(
            Prefix.appCode,
            outer.outer.outer.outer.outer.itemcd,
            outer.outer.outer.outer.outer.beforeViewName,
            -1
        )

        //Viewを戻す
        outer.outer.outer.outer.outer.outer.findViewById<ProgressBar>(R.id.progressBar)
            .setVisibility(View.INVISIBLE)

                    // A size of 0 sends the user to RegisterActivity, and one or more profiles go
                    // to ResultActivity.
                    if(outer.outer.outer.outer.outer.profileDatas.size <= 0){
                            outer.outer.outer.outer.outer.outer.presentNextActivity(outer.outer.outer.outer.outer.outer, Intent(outer.outer.outer.outer.outer.outer, RegisterActivity::class.java), false,"right")

                    }else{
                        outer.outer.outer.outer.outer.outer.presentNextActivity(outer.outer.outer.outer.outer.outer, Intent(outer.outer.outer.outer.outer.outer, ResultActivity::class.java), false,"right")
                    }

    }

}
