/*
 * Do-nothing () -> Unit for callers that must pass a callback.
 */
package jp.co.cylavik.yuina.fortune.activity

internal object MenuTitleNoop:() -> Unit{
    override fun invoke() {

    }
}
