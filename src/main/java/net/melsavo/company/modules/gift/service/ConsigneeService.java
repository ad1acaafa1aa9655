/*
 * Fetches all addresses as a DataSet through ApiClient.get with a TypeToken, and saves one through
 * ApiClient.post, returning the Consignee parsed from the reply.
 */
package net.melsavo.company.modules.gift.service;

import com.google.gson.reflect.TypeToken;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.company.bases.ApiClient;
import net.melsavo.company.modules.gift.Consignee;

/**
 * The member's delivery addresses.
 */
public class ConsigneeService {

    public DataSet<Consignee> getAddresses() {
        return ApiClient.get("gift/addresses", new TypeToken<DataSet<Consignee>>() {
        }.getType());
    }

    public Consignee saveAddress(Consignee consignee) {
        // Only name, phone and detail are sent; the zip code and the area ids are left out.
        return ApiClient.post("gift/address/save", Consignee.class,
                "name", consignee.getName(), "phone", consignee.getPhone(), "detail", consignee.getDetail());
    }
}
