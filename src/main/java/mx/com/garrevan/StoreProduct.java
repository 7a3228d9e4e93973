/*
 * Immutable holder for one store item's title, description, price text, image resource id and
 * purchased flag, all fixed in the constructor.
 */
package mx.com.garrevan;

public class StoreProduct {

    private final String productTitle,productDescription, productPrice;
    private final int productImageRes;
    private final boolean isPurchased;

    /**
     * The image resource id comes before the price in the argument order.
     */
    public StoreProduct(String productTitle, String productDescription, int productImageRes, String productPrice, boolean isPurchased) {
        this.productTitle = productTitle;
        this.productDescription = productDescription;
        this.productImageRes = productImageRes;
        this.productPrice = productPrice;
        this.isPurchased = isPurchased;
    }
    public String getProductTitle() {
        return productTitle;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public int getProductImageRes() {
        return productImageRes;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public boolean isPurchased() {
        return isPurchased;
    }
}
