package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import billing.Billing;

import static backend.BackendServer.Failure;
import static backend.BackendServer.all;
import static backend.BackendServer.find;
import static backend.BackendServer.list;
import static backend.BackendServer.str;

/**
 * The haircut service (快剪): its config, the day's time slots (full when their active orders reach the slot's
 * capacity), barbers, the member's orders (status 0 unpaid, 1 paid, -1 cancelled, 2 done), settling against the
 * member's coupons, and the last booking's contact. A payment the pay server (billing stand-in) took for a haircut
 * order (type 5) marks that order paid.
 */
final class HaircutEndpoints {
    private static final int TYPE_HAIRCUT = 5;
    private static final int TYPE_MONEY_COUPON = 11;
    private static final long CANCEL_CLOSE_MILLIS = 10 * 60 * 1000L;
    /** Order numbers stay unique while the process lives, as the pay server's records do. */
    private static final AtomicInteger SEQ = new AtomicInteger();

    private HaircutEndpoints() {
    }

    static void register(final BackendServer server) {
        server.register("haircut/config", req -> {
            JsonObject haircut = section(server);
            return haircut.get("open").getAsBoolean() ? haircut.getAsJsonObject("config") : null;
        });
        server.register("haircut/times", req -> {
            JsonObject haircut = section(server);
            List<JsonObject> times = new ArrayList<>();
            for (JsonObject slot : list(haircut.getAsJsonArray("times"))) {
                JsonObject time = slot.deepCopy();
                time.addProperty("is_full", isFull(haircut, slot));
                times.add(time);
            }
            return all(times);
        });
        server.register("haircut/barbers", req -> {
            List<JsonObject> barbers = new ArrayList<>();
            for (JsonObject barber : list(section(server).getAsJsonArray("barbers"))) {
                if (barber.get("on_duty").getAsBoolean()) barbers.add(barber);
            }
            return all(barbers);
        });
        server.register("haircut/order/current", req -> currentOrder(section(server), memberId(req)));
        server.register("haircut/order/business", req -> {
            JsonObject order = ownOrder(section(server), memberId(req), "id", req.require("order_id"));
            if (order == null) return null;
            JsonObject business = new JsonObject();
            business.addProperty("enable_cancel",
                    order.get("start").getAsLong() - System.currentTimeMillis() > CANCEL_CLOSE_MILLIS);
            return business;
        });
        server.register("haircut/order/cancel", req -> {
            JsonObject haircut = section(server);
            JsonObject order = ownOrder(haircut, memberId(req), "orderNumber", req.require("order_number"));
            if (order == null) throw new Failure("预约不存在");
            if (order.get("status").getAsInt() != 0) throw new Failure("已支付的预约请联系客服取消");
            order.addProperty("status", -1);
            JsonObject coupon = find(haircut.getAsJsonArray("coupons"), "couponCode", str(order, "coupon_code"));
            if (coupon != null) coupon.addProperty("used", false);
            return null;
        });
        server.register("haircut/coupons", req -> all(usableCoupons(section(server), memberId(req))));
        server.register("haircut/coupons/count", req -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", usableCoupons(section(server), memberId(req)).size());
            return count;
        });
        // The first settlement picks the member's best coupon; a later one uses the coupon chosen (none if absent).
        server.register("haircut/order/settle", req -> settle(section(server), memberId(req), null, true));
        server.register("haircut/order/resettle", req -> settle(section(server), memberId(req), req.get("coupon_code"), false));
        server.register("haircut/order/create", req -> create(section(server), memberId(req), req));
        server.register("haircut/lastinfo", req -> {
            JsonObject last = null;
            for (JsonObject order : list(section(server).getAsJsonArray("orders"))) {
                if (memberId(req).equals(str(order, "member"))) last = order;
            }
            if (last == null) return null;
            JsonObject info = new JsonObject();
            info.add("name", last.get("name"));
            info.add("gender", last.get("gender"));
            info.add("mobile", last.get("mobile"));
            return info;
        });
    }

    private static JsonObject section(BackendServer server) {
        JsonObject haircut = server.section("haircut");
        // Payments the pay server took for unpaid haircut orders make them paid, with their verify code.
        for (Billing.Payment payment : Billing.payments()) {
            if (!payment.paid || payment.orderType != TYPE_HAIRCUT) continue;
            JsonObject order = find(haircut.getAsJsonArray("orders"), "orderNumber", payment.orderNumber);
            if (order != null && order.get("status").getAsInt() == 0) markPaid(order);
        }
        return haircut;
    }

    private static String memberId(BackendServer.Request req) {
        return str(req.requireMember(), "id");
    }

    private static boolean active(JsonObject order) {
        int status = order.get("status").getAsInt();
        return status == 0 || status == 1;
    }

    private static boolean isFull(JsonObject haircut, JsonObject slot) {
        int booked = 0;
        for (JsonObject order : list(haircut.getAsJsonArray("orders"))) {
            if (active(order) && str(slot, "time_code").equals(str(order, "time_code"))) booked++;
        }
        return booked >= slot.get("capacity").getAsInt();
    }

    private static JsonObject currentOrder(JsonObject haircut, String memberId) {
        JsonObject current = null;
        for (JsonObject order : list(haircut.getAsJsonArray("orders"))) {
            if (memberId.equals(str(order, "member")) && active(order)) current = order;
        }
        return current;
    }

    private static JsonObject ownOrder(JsonObject haircut, String memberId, String key, String value) {
        JsonObject order = find(haircut.getAsJsonArray("orders"), key, value);
        return order != null && memberId.equals(str(order, "member")) ? order : null;
    }

    /** The member's unused coupons whose dates include now. */
    private static List<JsonObject> usableCoupons(JsonObject haircut, String memberId) {
        long now = System.currentTimeMillis();
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject coupon : list(haircut.getAsJsonArray("coupons"))) {
            if (memberId.equals(str(coupon, "member")) && !coupon.get("used").getAsBoolean()
                    && coupon.get("beginTime").getAsLong() <= now && now <= coupon.get("endTime").getAsLong()) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    /** A money coupon (type 11) takes its amount off; any other is one free haircut. */
    private static double discount(JsonObject coupon, double price) {
        return coupon.get("couponType").getAsInt() == TYPE_MONEY_COUPON ? coupon.get("amount").getAsDouble() : price;
    }

    private static JsonObject usableCoupon(JsonObject haircut, String memberId, String couponCode) {
        for (JsonObject coupon : usableCoupons(haircut, memberId)) {
            if (couponCode.equals(str(coupon, "couponCode"))) return coupon;
        }
        throw new Failure("快剪券不可用");
    }

    private static JsonObject settle(JsonObject haircut, String memberId, String couponCode, boolean best) {
        double price = haircut.getAsJsonObject("config").get("price").getAsDouble();
        List<JsonObject> coupons = usableCoupons(haircut, memberId);
        JsonObject coupon = null;
        if (best) {
            for (JsonObject c : coupons) {
                if (coupon == null || discount(c, price) > discount(coupon, price)) coupon = c;
            }
        } else if (couponCode != null) {
            coupon = usableCoupon(haircut, memberId, couponCode);
        }
        JsonObject settle = new JsonObject();
        settle.addProperty("payTotal", Math.max(0, price - (coupon == null ? 0 : discount(coupon, price))));
        settle.add("coupon", coupon);
        settle.addProperty("couponCount", coupons.size());
        return settle;
    }

    private static JsonObject create(JsonObject haircut, String memberId, BackendServer.Request req) {
        JsonObject slot = find(haircut.getAsJsonArray("times"), "time_code", req.require("time_code"));
        if (slot == null) throw new Failure("请选择时间段");
        if (isFull(haircut, slot)) throw new Failure("该时间段已约满");
        if (currentOrder(haircut, memberId) != null) throw new Failure("您已有快剪预约");
        String couponCode = req.get("coupon_code");
        double price = haircut.getAsJsonObject("config").get("price").getAsDouble();
        JsonObject coupon = couponCode == null ? null : usableCoupon(haircut, memberId, couponCode);
        int seq = SEQ.incrementAndGet();
        Calendar start = Calendar.getInstance();
        String[] begin = str(slot, "begin_time").split(":");
        start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(begin[0]));
        start.set(Calendar.MINUTE, Integer.parseInt(begin[1]));
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        JsonObject order = new JsonObject();
        order.addProperty("id", "hco" + seq);
        order.addProperty("orderNumber", "HC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", seq));
        order.addProperty("member", memberId);
        order.addProperty("time_code", str(slot, "time_code"));
        order.addProperty("start", start.getTimeInMillis());
        order.addProperty("appointmentTime", new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()) + " "
                + str(slot, "begin_time") + "-" + str(slot, "end_time"));
        order.addProperty("expectedTime", str(slot, "expected_time"));
        order.addProperty("name", req.require("name"));
        order.addProperty("gender", req.getInt("gender", 1));
        order.addProperty("mobile", req.require("mobile"));
        order.addProperty("priceTotal", price);
        order.addProperty("payTotal", Math.max(0, price - (coupon == null ? 0 : discount(coupon, price))));
        order.addProperty("status", 0);
        if (coupon != null) {
            order.addProperty("coupon_code", couponCode);
            coupon.addProperty("used", true);
        }
        // Nothing to pay: the booking stands at once.
        if (order.get("payTotal").getAsDouble() <= 0) markPaid(order);
        haircut.getAsJsonArray("orders").add(order);
        return order;
    }

    private static void markPaid(JsonObject order) {
        order.addProperty("status", 1);
        order.addProperty("verifyCode", String.format("%06d", Math.abs(str(order, "orderNumber").hashCode()) % 1000000));
    }
}
