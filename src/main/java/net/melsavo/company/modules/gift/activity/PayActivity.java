package net.melsavo.company.modules.gift.activity;

import net.melsavo.company.modules.shop.model.NewOrder;

/**
 * A pay screen: the order it pays is kept in newOrder and handed to startPay.
 */
public abstract class PayActivity extends PayBaseActivity {
    /** The order being paid. */
    protected NewOrder newOrder;
}
