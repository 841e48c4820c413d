/*
 * A do-nothing () -> Unit for callers that require an action but have none to run.
 */
package jp.co.cylavik.yuina.fortune.activity

object ReleasedItemcdsNoOp : () -> Unit {
    override fun invoke() {
        // NO OP
    }
}
