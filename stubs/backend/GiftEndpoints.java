package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's endpoints for the gift shop (gifts, categories, gift coupons, cart, addresses, checkout,
 * logistics) and the garden shops (the 8号门, joined shops, their users, joining and leaving). Data: the "gift"
 * section of seed.json; amounts are in hundredths except a gift's price, which is in yuan.
 */
final class GiftEndpoints {
    private GiftEndpoints() {
    }

    static void register(final BackendServer server) {
        server.register("gift/gifts", req -> {
            JsonObject section = server.section("gift");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : BackendServer.list(section.getAsJsonArray("gifts"))) {
                if (req.get("categoryId") != null && !req.get("categoryId").equals(BackendServer.str(g, "categoryId"))) continue;
                if (req.get("topicId") != null && !contains(g.getAsJsonArray("topicIds"), req.get("topicId"))) continue;
                if (req.get("themeId") != null && !contains(g.getAsJsonArray("themeIds"), req.get("themeId"))) continue;
                if (req.get("keyword") != null && !BackendServer.str(g, "name").contains(req.get("keyword"))) continue;
                found.add(g);
            }
            int sort = req.getInt("sortType", 0);
            if (sort == 1) {
                found.sort(Comparator.comparingDouble(g -> g.get("price").getAsDouble()));
            } else if (sort == 2) {
                found.sort(Comparator.comparingInt((JsonObject g) -> g.get("sales").getAsInt()).reversed());
            } else {
                found.sort(Comparator.comparingInt(g -> g.get("rank").getAsInt()));
            }
            return BackendServer.page(found, req);
        });

        server.register("shop/categories", req -> {
            String parentId = req.get("parentId");
            int type = req.getInt("type", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : BackendServer.list(server.section("gift").getAsJsonArray("categories"))) {
                String parent = BackendServer.str(c, "parentId");
                if (parentId == null ? parent != null : !parentId.equals(parent)) continue;
                if (type != 0 && c.get("type").getAsInt() != type) continue;
                found.add(c);
            }
            return BackendServer.page(found, req);
        });

        server.register("gift/coupons", req -> {
            String memberId = memberId(req);
            JsonArray answer = new JsonArray();
            for (JsonObject c : BackendServer.list(server.section("gift").getAsJsonArray("coupons"))) {
                JsonObject coupon = c.deepCopy();
                coupon.remove("receivedBy");
                coupon.addProperty("received", contains(c.getAsJsonArray("receivedBy"), memberId));
                answer.add(coupon);
            }
            return answer;
        });

        server.register("gift/coupon/receive", req -> {
            String memberId = memberId(req);
            JsonObject coupon = BackendServer.find(server.section("gift").getAsJsonArray("coupons"), "id", req.require("couponId"));
            if (coupon == null) throw new BackendServer.Failure(404, "没有这张优惠券");
            if (contains(coupon.getAsJsonArray("receivedBy"), memberId)) throw new BackendServer.Failure("您已经领取过了");
            coupon.getAsJsonArray("receivedBy").add(memberId);
            return null;
        });

        server.register("gift/cart", req -> {
            JsonObject section = server.section("gift");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject c : mine(section.getAsJsonArray("cart"), memberId(req))) {
                JsonObject g = BackendServer.find(section.getAsJsonArray("gifts"), "id", BackendServer.str(c, "giftId"));
                JsonObject item = new JsonObject();
                item.add("gift", g);
                item.add("num", c.get("num"));
                item.add("couponValue", g.get("couponValue"));
                items.add(item);
            }
            return BackendServer.page(items, req);
        });

        server.register("gift/addresses", req ->
                BackendServer.all(mine(server.section("gift").getAsJsonArray("addresses"), memberId(req))));

        server.register("gift/address/save", req -> {
            JsonArray addresses = server.section("gift").getAsJsonArray("addresses");
            JsonObject address = new JsonObject();
            address.addProperty("id", "a" + (addresses.size() + 1));
            address.addProperty("memberId", memberId(req));
            address.addProperty("name", req.require("name"));
            address.addProperty("phone", req.require("phone"));
            address.addProperty("detail", req.require("detail"));
            addresses.add(address);
            return address;
        });

        server.register("gift/order/refresh", req -> totals(server, req, parseOrder(req)));

        server.register("gift/order/submit", req -> {
            JsonObject section = server.section("gift");
            String memberId = memberId(req);
            JsonObject order = totals(server, req, parseOrder(req));
            JsonObject address = order.has("address") && order.get("address").isJsonObject() ? order.getAsJsonObject("address") : null;
            if (address == null || BackendServer.find(section.getAsJsonArray("addresses"), "id", BackendServer.str(address, "id")) == null) {
                throw new BackendServer.Failure("请选择收货地址");
            }
            String message = BackendServer.str(order, "busiMsg");
            if (message != null && message.length() > 30) throw new BackendServer.Failure("留言不能超过30个字");
            JsonArray orders = section.getAsJsonArray("orders");
            order.addProperty("id", "o" + (orders.size() + 1));
            order.addProperty("orderNumber", String.format("GF%08d", orders.size() + 1));
            order.addProperty("memberId", memberId);
            order.addProperty("status", order.get("payTotalDisp").getAsInt() > 0 ? 0 : 1);
            JsonObject coins = BackendServer.find(section.getAsJsonArray("coins"), "memberId", memberId);
            if (order.get("applyCoin").getAsBoolean() && coins != null) {
                coins.addProperty("num", coins.get("num").getAsInt() - order.get("coinNumTotal").getAsInt());
            }
            JsonArray cart = section.getAsJsonArray("cart");
            for (JsonElement item : order.getAsJsonArray("items")) {
                JsonObject ordered = item.getAsJsonObject().getAsJsonObject("gift");
                for (int i = cart.size() - 1; i >= 0; i--) {
                    JsonObject c = cart.get(i).getAsJsonObject();
                    if (memberId.equals(BackendServer.str(c, "memberId"))
                            && BackendServer.str(ordered, "id").equals(BackendServer.str(c, "giftId"))) cart.remove(i);
                }
            }
            orders.add(order);
            return order;
        });

        server.register("gift/logistics", req ->
                BackendServer.page(mine(server.section("gift").getAsJsonArray("logistics"), memberId(req)), req));

        server.register("shop/eight-gate", req -> {
            JsonObject section = server.section("gift");
            return BackendServer.find(section.getAsJsonArray("shops"), "id", BackendServer.str(section, "eightGateShopId"));
        });

        server.register("shop/joined", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject shop : BackendServer.list(server.section("gift").getAsJsonArray("shops"))) {
                if (req.require("factoryId").equals(BackendServer.str(shop.getAsJsonObject("factory"), "id"))
                        && req.require("gardenId").equals(BackendServer.str(shop.getAsJsonObject("garden"), "id"))) {
                    found.add(shop);
                }
            }
            return BackendServer.page(found, req);
        });

        server.register("shop/users", req -> {
            String shopId = req.require("shopId");
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : BackendServer.list(server.section("gift").getAsJsonArray("shopUsers"))) {
                if (shopId.equals(BackendServer.str(u, "shopId"))) users.add(u.getAsJsonObject("member"));
            }
            return BackendServer.page(users, req);
        });

        server.register("member/garden/join", req -> {
            JsonObject member = req.requireMember();
            if (member.has("joinFactory") && member.get("joinFactory").getAsBoolean()) {
                throw new BackendServer.Failure("您已经加入8号门");
            }
            JsonObject shop = shopOf(server, req.require("gardenId"), req.require("factoryId"));
            if (shop == null) throw new BackendServer.Failure(404, "没有这个8号门");
            member.addProperty("joinFactory", true);
            member.add("garden", shop.getAsJsonObject("garden").deepCopy());
            member.add("factory", shop.getAsJsonObject("factory").deepCopy());
            JsonObject user = new JsonObject();
            user.addProperty("shopId", BackendServer.str(shop, "id"));
            JsonObject summary = new JsonObject();
            for (String key : new String[]{"id", "name", "nickname", "avatar"}) {
                if (member.has(key)) summary.add(key, member.get(key));
            }
            user.add("member", summary);
            server.section("gift").getAsJsonArray("shopUsers").add(user);
            return null;
        });

        server.register("shop/exit", req -> {
            JsonObject member = req.requireMember();
            if (!member.has("joinFactory") || !member.get("joinFactory").getAsBoolean()) {
                throw new BackendServer.Failure("您还没有加入8号门");
            }
            JsonObject shop = shopOf(server, BackendServer.str(member.getAsJsonObject("garden"), "id"),
                    BackendServer.str(member.getAsJsonObject("factory"), "id"));
            JsonArray users = server.section("gift").getAsJsonArray("shopUsers");
            for (int i = users.size() - 1; i >= 0; i--) {
                JsonObject u = users.get(i).getAsJsonObject();
                if (shop != null && BackendServer.str(shop, "id").equals(BackendServer.str(u, "shopId"))
                        && BackendServer.str(member, "id").equals(BackendServer.str(u.getAsJsonObject("member"), "id"))) {
                    users.remove(i);
                }
            }
            return null;
        });
    }

    private static String memberId(BackendServer.Request req) {
        return BackendServer.str(req.requireMember(), "id");
    }

    private static List<JsonObject> mine(JsonArray array, String memberId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : BackendServer.list(array)) {
            if (memberId.equals(BackendServer.str(o, "memberId"))) found.add(o);
        }
        return found;
    }

    private static boolean contains(JsonArray array, String value) {
        if (array == null) return false;
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static JsonObject shopOf(BackendServer server, String gardenId, String factoryId) {
        for (JsonObject shop : BackendServer.list(server.section("gift").getAsJsonArray("shops"))) {
            if (BackendServer.str(shop.getAsJsonObject("garden"), "id").equals(gardenId)
                    && BackendServer.str(shop.getAsJsonObject("factory"), "id").equals(factoryId)) {
                return shop;
            }
        }
        return null;
    }

    private static JsonObject parseOrder(BackendServer.Request req) {
        return JsonParser.parseString(req.require("order")).getAsJsonObject();
    }

    /**
     * The order's totals from the gifts' prices and coupons in the data, the member's coins and the postage rule:
     * price = Σ price × num; coupons take each applied line's coupon value off; coins (if applied) take up to the
     * rest, at "coinValue" hundredths a coin; postage is free from "freePostageOver" on.
     */
    private static JsonObject totals(BackendServer server, BackendServer.Request req, JsonObject order) {
        JsonObject section = server.section("gift");
        String memberId = memberId(req);
        int price = 0;
        int couponOff = 0;
        JsonArray items = order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String giftId = BackendServer.str(item.getAsJsonObject("gift"), "id");
            JsonObject g = BackendServer.find(section.getAsJsonArray("gifts"), "id", giftId);
            if (g == null) throw new BackendServer.Failure(404, "没有这个礼品: " + giftId);
            int num = item.get("num").getAsInt();
            price += (int) Math.round(g.get("price").getAsDouble() * 100) * num;
            item.add("couponValue", g.get("couponValue"));
            if (item.has("applyCoupon") && item.get("applyCoupon").getAsBoolean()) {
                couponOff += g.get("couponValue").getAsInt();
            }
        }
        int afterCoupons = Math.max(0, price - couponOff);
        int coinValue = section.get("coinValue").getAsInt();
        JsonObject coins = BackendServer.find(section.getAsJsonArray("coins"), "memberId", memberId);
        int balance = coins == null ? 0 : coins.get("num").getAsInt();
        int coinNum = Math.min(balance, afterCoupons / coinValue);
        boolean applyCoin = order.has("applyCoin") && order.get("applyCoin").getAsBoolean();
        int coinOff = applyCoin ? coinNum * coinValue : 0;
        int postage = price - couponOff >= section.get("freePostageOver").getAsInt() ? 0 : section.get("postage").getAsInt();
        int pay = afterCoupons - coinOff + postage;
        order.addProperty("coinNumTotal", coinNum);
        order.addProperty("coinPrice", coinNum * coinValue / 100.0);
        order.addProperty("applyCoin", applyCoin);
        order.addProperty("priceTotalDisp", price);
        order.addProperty("priceTotal", price / 100.0);
        order.addProperty("postageDisp", postage);
        order.addProperty("postage", postage / 100.0);
        order.addProperty("payTotalDisp", pay);
        order.addProperty("payTotal", pay / 100.0);
        return order;
    }
}
