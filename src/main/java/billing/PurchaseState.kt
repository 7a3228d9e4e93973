package billing

/**
 * Where one product stands for this user, as BillingDataSource keeps it per SKU. Only
 * PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED counts as bought.
 */
enum class PurchaseState {
    PRODUCT_STATE_UNPURCHASED,
    PRODUCT_STATE_PENDING,
    PRODUCT_STATE_PURCHASED,
    PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED
}
