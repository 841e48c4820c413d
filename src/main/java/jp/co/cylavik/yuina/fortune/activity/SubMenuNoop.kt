/*
 * Do-nothing () -> Unit for places that require an action.
 */
package jp.co.cylavik.yuina.fortune.activity

internal object SubMenuNoop:() -> Unit{
    override fun invoke() {

    }

}
