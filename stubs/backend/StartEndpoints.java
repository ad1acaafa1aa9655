package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's endpoints for the app's start (see BackendServer): the banners of a screen
 * and the shop tab's service grid, from the "start" section of the seed.
 */
final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(final BackendServer server) {
        // The banners whose position is the one asked for (1 the shop, 6 the laundry), in order.
        server.register("banners", req -> {
            int position = Integer.parseInt(req.require("position"));
            JsonArray banners = new JsonArray();
            for (JsonElement e : server.section("start").getAsJsonArray("banners")) {
                if (e.getAsJsonObject().get("position").getAsInt() == position) banners.add(e);
            }
            return banners;
        });
        // Every service config, enabled or not (the app drops the disabled ones). A url given
        // relative to the server is answered in full.
        server.register("shop/service-configs", req -> {
            JsonArray configs = new JsonArray();
            for (JsonElement e : server.section("start").getAsJsonArray("serviceConfigs")) {
                JsonObject config = e.getAsJsonObject().deepCopy();
                String url = BackendServer.str(config, "url");
                if (url != null && url.startsWith("/")) config.addProperty("url", server.getBaseUrl() + url);
                configs.add(config);
            }
            return configs;
        });
    }
}
