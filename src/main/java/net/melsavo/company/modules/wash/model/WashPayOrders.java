/*
 * An empty Pojo subtype with no fields or methods of its own.
 */
package net.melsavo.company.modules.wash.model;

import net.melsavo.android.lib.entity.Pojo;

public class WashPayOrders extends Pojo{ 
	
}
