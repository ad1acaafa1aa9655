/*
 * Every request is logged whether paid or not. The payNext flag is cleared by the very next pay()
 * call. payments() returns a copy, so callers cannot change the log.
 */
package billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the payment channels (the Alipay and WeChat Pay SDKs and the pay server behind them), which can't be
 * had here. It keeps every payment asked for in memory and answers each one unpaid, as a payer who closes the pay
 * sheet; only a test's own call to {@link #payNext()} makes the next payment go through.
 */
public final class Billing {
    /** One payment asked for: the order, its type (3 laundry, 5 haircut), the channel and whether it went through. */
    public static final class Payment {
        public final String orderId;
        public final String orderNumber;
        public final int orderType;
        public final String channel;
        public final boolean paid;

        Payment(String orderId, String orderNumber, int orderType, String channel, boolean paid) {
            this.orderId = orderId;
            this.orderNumber = orderNumber;
            this.orderType = orderType;
            this.channel = channel;
            this.paid = paid;
        }
    }

    private static final List<Payment> payments = new ArrayList<>();
    private static boolean payNext;

    private Billing() {
    }

    /** For tests: the next payment asked for is answered paid (once). */
    public static synchronized void payNext() {
        payNext = true;
    }

    /** Asks the channel to pay the order; answers whether the payer paid. */
    public static synchronized boolean pay(String orderId, String orderNumber, int orderType, String channel) {
        boolean paid = payNext;
        payNext = false;
        payments.add(new Payment(orderId, orderNumber, orderType, channel, paid));
        return paid;
    }

    /** The payments asked for so far, oldest first. */
    public static synchronized List<Payment> payments() {
        return new ArrayList<>(payments);
    }
}
