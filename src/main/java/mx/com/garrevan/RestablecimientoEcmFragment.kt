package mx.com.garrevan

/**
 * ECM reset (Spark/Beat). Loads the seed/key table (KeysViewModel, collected by collectKeysForReset), then its
 * button runs the K-line security-access sequence that DiagnosticMessageHandler(1) checks
 * step by step (attempts), ending with cmd_daewoo_ecm_reset.
 */
class RestablecimientoEcmFragment : Hilt_RestablecimientoEcmFragment() {

    override val connectionKind get() = 19
    override val titleRes get() = R.string.ref_title
    override val clickKind get() = 2
    override val handlerName get() = "RestablecimientoEcmFragment"

    override suspend fun collectKeys() = collectKeysForReset()

    override suspend fun retrySeedRequest() = resetAfterDelay()
}
