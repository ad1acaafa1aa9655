package net.melsavo.company.modules.shop.service;

import java.util.List;

import net.melsavo.company.modules.shop.model.ServiceConfig;

/**
 * Loads the entries of the shop tab's service grid.
 */
public interface ServiceConfigLoader {

    /**
     * All the configured entries, enabled or not, in the server's order.
     */
    List<ServiceConfig> load();
}
