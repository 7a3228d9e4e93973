package app.navigation

import android.app.Application
import billing.BillingDataSource
import inapp.InAppRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The application's container of long-lived objects, built once in GarrevanApplication.onCreate:
 * the billing connection and the packages repository the menus and the purchases screen share.
 */
class AppComponent(application: Application) {

    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val repository = InAppRepository(
        BillingDataSource(
            application,
            applicationScope,
            InAppRepository.INAPP_SKUS,
            InAppRepository.AUTO_CONSUME_SKUS
        )
    )
}
