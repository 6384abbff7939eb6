/*
 * Stand-in for the payment (billing) service, which is not rebuilt here: it answers unpaid. Only a
 * test's own call to setPaidForTest may make it answer paid.
 */
package billing;

public final class BillingService {
    private static boolean paid;

    private BillingService() {
    }

    /** Asks for the payment of an order; true when it was paid. */
    public static boolean pay(String orderSn, double amount) {
        return paid;
    }

    public static void setPaidForTest(boolean paid) {
        BillingService.paid = paid;
    }
}
