/*
 * Fetches the grid entries with one GET that takes no parameters.
 */
package net.melsavo.company.modules.shop.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.melsavo.company.bases.ApiClient;
import net.melsavo.company.modules.shop.model.ServiceConfig;

/**
 * Loads the service grid's entries from the server's "shop/service-configs" endpoint.
 */
public class ServiceConfigLoaderImpl implements ServiceConfigLoader {

    @Override
    public List<ServiceConfig> load() {
        // The reply is read as a plain List rather than a DataSet, so no paging wraps it;
        // TypeToken keeps the element type.
        return ApiClient.get("shop/service-configs", new TypeToken<List<ServiceConfig>>() {
        }.getType());
    }
}
