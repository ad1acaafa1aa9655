/*
 * Hosts the shop fragment in main_container. It adds the fragment on a fresh start, and again when
 * a new intent carries the shop flag.
 */
package net.melsavo.company.modules.main;

import android.content.Intent;
import android.os.Bundle;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * The launcher screen. Its one tab is the shop (NewShopFragment). An intent with
 * "jump_shop_intent_key" set, as OrderActivity sends after an order, opens it on the shop tab.
 */
public class MainActivity extends BaseActivity {

    public static final String JUMP_SHOP_INTENT_KEY = "jump_shop_intent_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the shop fragment by itself. Adding it only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            showShop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls see this intent rather than the one that first started the
        // activity.
        setIntent(intent);
        if (intent.getBooleanExtra(JUMP_SHOP_INTENT_KEY, false)) {
            showShop();
        }
    }

    /**
     * Shows the shop tab, made the first time it is asked for.
     */
    private void showShop() {
        // The "shop" tag lookup keeps a single shop fragment. A repeat request while it is present
        // does nothing.
        if (getSupportFragmentManager().findFragmentByTag("shop") == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, new NewShopFragment(), "shop")
                    .commit();
        }
    }
}
