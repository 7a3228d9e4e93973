package mx.com.garrevan

/**
 * Idle-speed control reset (Spark/Beat). Loads the seed/key table (KeysViewModel, collected by collectKeysForReset), then its
 * button runs the K-line security-access sequence that DiagnosticMessageHandler(0) checks
 * step by step (attempts), ending with cmd_daewoo_icr_reset.
 */
class RestablecimientoCtrlVelRalFragment : Hilt_RestablecimientoCtrlVelRalFragment() {

    override val connectionKind get() = 18
    override val titleRes get() = R.string.rcvr_title
    override val clickKind get() = 1
    override val handlerName get() = "RestablecimientoCtrlVelRalFragment"

    override suspend fun collectKeys() = collectKeysForReset()

    override suspend fun retrySeedRequest() = resetAfterDelay()
}
