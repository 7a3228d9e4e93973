package mx.com.garrevan

import mx.com.garrevan.services.BluetoothService

/**
 * Immobiliser (RIE) reset (Matiz). Loads the seed/key table (KeysViewModel, collected by collectKeysForReset), then its
 * button runs the K-line security-access sequence that DiagnosticMessageHandler(3) checks
 * step by step (attempts), ending with cmd_daewoo_rie4_reset to rie6.
 */
class RestablecimientoRieFragment : Hilt_RestablecimientoRieFragment() {

    override val connectionKind get() = 21
    override val titleRes get() = R.string.rie_title
    override val clickKind get() = 4
    override val handlerName get() = "RestablecimientoRieFragment"

    /** The service as the Matiz screens name it. */
    var bluetoothService: BluetoothService?
        get() = service
        set(value) { service = value }

    /** This screen sets isBound where the Spark/Beat resets set busy. */
    var isBound: Boolean
        get() = busy
        set(value) { busy = value }

    override suspend fun collectKeys() = collectKeysForReset()

    override suspend fun retrySeedRequest() = resetAfterDelay()
}
