/*
 * Asks ApiClient for the "banners" endpoint with the position as a named parameter, and gets back
 * a typed list.
 */
package net.melsavo.company.modules.banner;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.melsavo.company.bases.ApiClient;

/**
 * Loads banners from the server's "banners" endpoint.
 */
public class BannerRepositoryImpl implements BannerLoader {

    @Override
    public List<Banner> getBanners(int position) {
        // The anonymous TypeToken subclass keeps the generic List<Banner> type, which erasure
        // would otherwise lose when the reply is parsed.
        return ApiClient.get("banners", new TypeToken<List<Banner>>() {
        }.getType(), "position", position);
    }
}
