/*
 * A function object that takes no arguments and does nothing when invoked.
 */
package jp.co.cylavik.yuina.fortune.activity

// 何もしない処理
object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
