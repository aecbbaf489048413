/**
 * Plain stand-in for the payment service behind the purchase page (the maker's billing, not
 * published or reachable here). No payment can be made: every request is answered unpaid.
 */
package billing;

public final class BillingClient {

    public interface Callback {
        void onResult(boolean paid);
    }

    private BillingClient() {
    }

    /** Asks to pay for a product; answers at once, on the caller's thread, that it is unpaid. */
    public static void pay(String productId, Callback callback) {
        callback.onResult(false);
    }
}
