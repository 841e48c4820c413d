package jp.co.cylavik.yuina.fortune.activity

/**
 * A () -> Unit with the same shape as NewAppInfoAlert; invoking it has no effect.
 */
object NewAppInfoNoOp : () -> Unit {
    override fun invoke() {
        // NO OP
    }
}
