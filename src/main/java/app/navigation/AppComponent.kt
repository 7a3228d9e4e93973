package app.navigation

import android.app.Application
import app.handlers.RestoreJob
import app.purchases.AppBootstrap
import billing.BillingDataSource
import inapp.InAppRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The application's container of long-lived objects, built once in GarrevanApplication.onCreate:
 * the billing connection and the packages repository the menus and the purchases screen share,
 * and the purchase messages (R.string.compra_*) of the packages Play reports bought.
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

    @JvmField
    val bootstrap = AppBootstrap(object : AppBootstrap.PurchaseSource {
        override val purchasedSkus = repository.dataSource.purchaseFlow
    })

    init {
        applicationScope.launch(block = RestoreJob(bootstrap, 6))
    }
}
