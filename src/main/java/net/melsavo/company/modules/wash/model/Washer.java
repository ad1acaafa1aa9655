package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

/**
 * The washer of an order's detail.
 */
public class Washer extends Pojo {
}
