package net.melsavo.company.modules.gift.service;

import com.google.gson.reflect.TypeToken;

import net.melsavo.android.lib.entity.DataSet;
import net.melsavo.company.bases.ApiClient;
import net.melsavo.company.modules.gift.Logistics;

/**
 * The member's shipments.
 */
public class LogisticsService {

    public DataSet<Logistics> getLogisticsList() {
        return ApiClient.get("gift/logistics", new TypeToken<DataSet<Logistics>>() {
        }.getType());
    }
}
