// Local stand-in for the app's backend, which can't be had here: the wallet's endpoints (balances, coin
// recharge and VIP orders with their payment notices, VIP settings, income rank, exchange, recharge for others).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each user's account (coins, money in fen, ...), VIP (level, expiry) and VIP switches, the orders
 * made for coin or VIP purchases, and the recharges made for other users, seeded from wallet.json.
 * An order is paid only when its payment notice comes in (the payment service's call to the
 * notify address that the order carries); then the coins or the VIP are given, once, and a coin
 * recharge goes on the floating banner.
 * Money and prices are in fen; one yuan buys 10 diamonds (coins), so a diamond costs 10 fen.
 */
final class WalletEndpoints {

    private static final String ALI_NOTIFY = "/pay/aliApp/notify";
    private static final int FEN_PER_COIN = 10;

    private final LocalServer server;
    private final JsonObject seed;
    /** uid -> type -> switch value. */
    private final Map<Integer, Map<String, Integer>> switches = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    /** Recharges for others, oldest first. */
    private final List<JsonObject> otherRecharges = new ArrayList<>();

    /** A coin or VIP purchase waiting for its payment. */
    private static final class Order {
        final int uid;
        final JsonObject item;
        final boolean vip;
        final int level;
        boolean paid;

        Order(int uid, JsonObject item, boolean vip, int level) {
            this.uid = uid;
            this.item = item;
            this.vip = vip;
            this.level = level;
        }
    }

    private WalletEndpoints(LocalServer server) {
        this.server = server;
        this.seed = server.store().seedFile("wallet.json");
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject account = liveAccount(e.getAsJsonObject().get("uid").getAsInt());
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                account.add(field.getKey(), field.getValue());
            }
        }
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("vip_users")) {
            JsonObject o = e.getAsJsonObject();
            setVip(o.get("uid").getAsInt(), o.get("vip").getAsInt(), now + o.get("days").getAsLong() * 86400);
        }
    }

    static void register(LocalServer server) {
        WalletEndpoints w = new WalletEndpoints(server);
        LocalServer s = server;
        s.on("/pay/recharge/get_item", call -> {
            JsonObject data = new JsonObject();
            data.add("des", w.seed.get("recharge_des"));
            data.add("item_list", w.seed.get("recharge_items"));
            call.ok(data);
        });
        s.on("/pay/wechatApp/pay", call -> w.wechatOrder(call, false));
        s.on("/pay/wechatApp/vip", call -> w.wechatOrder(call, true));
        s.on("/pay/aliApp/pay", call -> w.aliOrder(call, false));
        s.on("/pay/aliApp/vip", call -> w.aliOrder(call, true));
        s.on("/pay/sandpay/pay", w::sandPayOrder);
        s.onPublic(ALI_NOTIFY, w::aliNotify);
        s.on("/pay/recharge/vip_Item", w::vipRechargeInfo);
        s.on("/user/vip/settings/list", call -> {
            JsonObject data = new JsonObject();
            data.add("list", w.settings(uid(call)));
            call.ok(data);
        });
        s.on("/user/vip/settings/set", w::setSetting);
        s.on("/star/rank/info", w::anchorRank);
        s.on("/user/account/pointExCoin", w::exchange);
        s.on("/user/account/pointRechargeCoin", w::rechargeOther);
        s.on("/user/account/pointRechargeCoin/record", w::rechargeOtherRecords);
    }

    private static int uid(LocalServer.Call call) {
        return call.user().get("uid").getAsInt();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The live account, kept on the user ("user_account", which every area reads) and filled from
     * the defaults; change it only while holding the store's lock.
     */
    private JsonObject liveAccount(int uid) {
        JsonObject account = server.store().user(uid).getAsJsonObject("user_account");
        for (Map.Entry<String, JsonElement> field : seed.getAsJsonObject("account_defaults").entrySet()) {
            if (!account.has(field.getKey())) {
                account.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        account.addProperty("uid", uid);
        return account;
    }

    private static void add(JsonObject o, String key, int amount) {
        o.addProperty(key, o.get(key).getAsInt() + amount);
    }

    /** Sets the user's VIP and its expiry, and the vip field that the user's profile shows. */
    private void setVip(int uid, int level, long expire) {
        synchronized (server.store()) {
            JsonObject user = server.store().user(uid);
            if (user != null) {
                user.addProperty("vip", level);
                user.addProperty("vip_expire_time", expire);
            }
        }
    }

    /** The user's VIP as UserVipData (status 1 while it lasts), or null if never had. */
    private JsonObject vipInfo(int uid) {
        synchronized (server.store()) {
            JsonObject user = server.store().user(uid);
            if (user == null || !user.has("vip_expire_time")) {
                return null;
            }
            JsonObject info = new JsonObject();
            info.addProperty("vip", user.get("vip").getAsInt());
            info.addProperty("expire_time", user.get("vip_expire_time").getAsLong());
            info.addProperty("status", info.get("expire_time").getAsLong() > now() ? 1 : 0);
            return info;
        }
    }

    /** The VIP level in force (0 when none or expired). */
    private int activeVip(int uid) {
        JsonObject info = vipInfo(uid);
        return info == null || info.get("status").getAsInt() != 1 ? 0 : info.get("vip").getAsInt();
    }

    /** The item with the id among the coin items (vip false) or the VIP and SVIP prices; level in "level". */
    private JsonObject item(boolean vip, int id) {
        String[] lists = vip ? new String[]{"vip_list", "svip_list"} : new String[]{"recharge_items"};
        for (int i = 0; i < lists.length; i++) {
            for (JsonElement e : seed.getAsJsonArray(lists[i])) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("level", i + 1);
                    return item;
                }
            }
        }
        return null;
    }

    /** Makes an unpaid order for the item_id, or answers the error and null. */
    private String newOrder(LocalServer.Call call, boolean vip) throws IOException {
        JsonObject item = item(vip, call.intParam("item_id", 0));
        if (item == null) {
            call.error(400, vip ? "VIP套餐不存在" : "充值项目不存在");
            return null;
        }
        String orderNo = "XB" + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 8);
        synchronized (server.store()) {
            orders.put(orderNo, new Order(uid(call), item, vip, item.get("level").getAsInt()));
        }
        return orderNo;
    }

    private void wechatOrder(LocalServer.Call call, boolean vip) throws IOException {
        String orderNo = newOrder(call, vip);
        if (orderNo == null) {
            return;
        }
        JsonObject payInfo = new JsonObject();
        payInfo.addProperty("appid", "wx_local_app");
        payInfo.addProperty("partnerid", "1900000109");
        payInfo.addProperty("prepayid", "wx" + orderNo);
        payInfo.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        payInfo.addProperty("timestamp", String.valueOf(now()));
        payInfo.addProperty("sign", Integer.toHexString(orderNo.hashCode()));
        JsonObject data = new JsonObject();
        data.addProperty("order_no", orderNo);
        data.add("pay_info", payInfo);
        call.ok(data);
    }

    /** The Alipay order string: the order, what it costs, and where Alipay sends its payment notice. */
    private void aliOrder(LocalServer.Call call, boolean vip) throws IOException {
        String orderNo = newOrder(call, vip);
        if (orderNo == null) {
            return;
        }
        int price;
        synchronized (server.store()) {
            price = orders.get(orderNo).item.get("price").getAsInt();
        }
        String payInfo = "app_id=local_alipay&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                + "&total_amount=" + String.format("%d.%02d", price / 100, price % 100)
                + "&notify_url=" + server.baseUrl() + ALI_NOTIFY + "&sign=" + Integer.toHexString(orderNo.hashCode());
        JsonObject data = new JsonObject();
        data.addProperty("order_no", orderNo);
        data.addProperty("pay_info", payInfo);
        call.ok(data);
    }

    /** A SandPay cashier order for a coin item (pay_type wechat or alipay). */
    private void sandPayOrder(LocalServer.Call call) throws IOException {
        String orderNo = newOrder(call, false);
        if (orderNo == null) {
            return;
        }
        int price;
        synchronized (server.store()) {
            price = orders.get(orderNo).item.get("price").getAsInt();
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        JsonObject order = new JsonObject();
        order.addProperty("version", "10");
        order.addProperty("sign_type", "MD5");
        order.addProperty("mer_no", "local_mer");
        order.addProperty("mer_key", "local_key");
        order.addProperty("mer_order_no", orderNo);
        order.addProperty("create_time", time);
        order.addProperty("expire_time", time);
        order.addProperty("order_amt", String.format("%d.%02d", price / 100, price % 100));
        order.addProperty("notify_url", server.baseUrl() + "/pay/sandpay/notify");
        order.addProperty("return_url", "");
        order.addProperty("create_ip", "127_0_0_1");
        order.addProperty("goods_name", order.get("order_amt").getAsString() + "元充值");
        order.addProperty("store_id", "000000");
        order.addProperty("product_code", "wechat".equals(call.param("pay_type", "")) ? "02010005" : "02020004");
        order.addProperty("clear_cycle", "3");
        order.addProperty("accsplit_flag", "NO");
        order.addProperty("jump_scheme", "");
        order.addProperty("sign", Integer.toHexString(orderNo.hashCode()));
        order.addProperty("pay_extra", "");
        JsonObject data = new JsonObject();
        data.add("data", order);
        data.addProperty("ulinks", "");
        call.ok(data);
    }

    /** Alipay's payment notice: a paid order gives its coins or VIP, once. */
    private void aliNotify(LocalServer.Call call) throws IOException {
        String orderNo = call.param("out_trade_no", "");
        if (!"TRADE_SUCCESS".equals(call.param("trade_status", ""))) {
            call.error(400, "fail");
            return;
        }
        synchronized (server.store()) {
            Order order = orders.get(orderNo);
            if (order == null) {
                call.error(404, "fail");
                return;
            }
            if (!order.paid) {
                order.paid = true;
                pay(order);
            }
        }
        call.ok(new JsonObject());
    }

    private void pay(Order order) {
        int price = order.item.get("price").getAsInt();
        JsonObject account = liveAccount(order.uid);
        add(account, "order_count", 1);
        add(account, "order_money", price);
        if (order.vip) {
            JsonObject current = vipInfo(order.uid);
            long from = now();
            if (current != null && current.get("vip").getAsInt() == order.level) {
                from = Math.max(from, current.get("expire_time").getAsLong());
            }
            setVip(order.uid, order.level, from + order.item.get("days").getAsLong() * 86400);
        } else {
            int coin = order.item.get("coin").getAsInt();
            add(account, "coin", coin);
            add(account, "coin_total", coin);
            add(account, "order_coin", coin);
            // the floating banner of a recharge, put as the gift area puts a gift's
            JsonObject orderInfo = new JsonObject();
            orderInfo.addProperty("price", price);
            JsonObject info = new JsonObject();
            info.addProperty("uid", order.uid);
            info.add("order_info", orderInfo);
            HomeEndpoints.of(server.store()).notice(2001, info);
        }
    }

    /** The VIP screen: the user's VIP, the VIP and SVIP prices (without their days) and privileges. */
    private void vipRechargeInfo(LocalServer.Call call) throws IOException {
        JsonObject data = new JsonObject();
        JsonObject info = vipInfo(uid(call));
        data.add("vip_info", info == null ? JsonNull.INSTANCE : info);
        for (String list : new String[]{"vip_list", "svip_list"}) {
            JsonArray prices = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray(list)) {
                JsonObject price = e.getAsJsonObject().deepCopy();
                price.remove("days");
                prices.add(price);
            }
            data.add(list, prices);
        }
        data.add("vip_func_list", seed.get("vip_func_list"));
        data.add("svip_func_list", seed.get("svip_func_list"));
        data.add("des", seed.get("vip_des"));
        call.ok(data);
    }

    /** The user's switches; a switch is enabled only while the user's VIP level reaches the one it needs. */
    private JsonArray settings(int uid) {
        int vip = activeVip(uid);
        JsonArray list = new JsonArray();
        synchronized (server.store()) {
            Map<String, Integer> values = switches.getOrDefault(uid, new HashMap<>());
            for (JsonElement e : seed.getAsJsonArray("vip_settings")) {
                JsonObject setting = e.getAsJsonObject();
                String type = setting.get("type").getAsString();
                JsonObject data = new JsonObject();
                data.addProperty("type", type);
                data.addProperty("name", setting.get("name").getAsString());
                data.addProperty("switch_value", values.getOrDefault(type, 0));
                data.addProperty("enable", vip >= setting.get("vip").getAsInt());
                list.add(data);
            }
        }
        return list;
    }

    private void setSetting(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        String type = call.param("type", "");
        int value = call.intParam("switch", -1);
        for (JsonElement e : settings(uid)) {
            JsonObject setting = e.getAsJsonObject();
            if (!setting.get("type").getAsString().equals(type)) {
                continue;
            }
            if (!setting.get("enable").getAsBoolean()) {
                call.error(403, "开通VIP后才能使用该特权");
                return;
            }
            if (value != 0 && value != 1) {
                call.error(400, "参数错误");
                return;
            }
            synchronized (server.store()) {
                switches.computeIfAbsent(uid, k -> new HashMap<>()).put(type, value);
            }
            setting.addProperty("switch_value", value);
            call.ok(setting);
            return;
        }
        call.error(400, "设置项不存在");
    }

    /** The anchor's place (1 = most) in this and last week's income, scores in diamonds; 0 when unranked. */
    private void anchorRank(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        if (call.user().get("is_anchor").getAsInt() != 1) {
            call.error(403, "您还不是主播");
            return;
        }
        JsonObject data = new JsonObject();
        JsonObject ranks = seed.getAsJsonObject("week_rank");
        for (String week : new String[]{"this_week", "last_week"}) {
            JsonObject scores = ranks.getAsJsonObject(week);
            int score = scores.has(String.valueOf(uid)) ? scores.get(String.valueOf(uid)).getAsInt() : 0;
            int num = 0;
            if (score > 0) {
                num = 1;
                for (Map.Entry<String, JsonElement> other : scores.entrySet()) {
                    if (other.getValue().getAsInt() > score) {
                        num++;
                    }
                }
            }
            JsonObject rank = new JsonObject();
            rank.addProperty("num", num);
            rank.addProperty("score", score);
            data.add(week, rank);
        }
        JsonObject cashOut = seed.getAsJsonObject("anchor_cash_out_type");
        data.addProperty("cash_out_type", cashOut.has(String.valueOf(uid)) ? cashOut.get(String.valueOf(uid)).getAsInt() : 0);
        call.ok(data);
    }

    /** Moves ex_coin diamonds' worth of money (10 fen each) into the user's coins. */
    private void exchange(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        int coin = call.intParam("ex_coin", 0);
        if (coin <= 0) {
            call.error(400, "请输入正确的兑换金额");
            return;
        }
        synchronized (server.store()) {
            JsonObject account = liveAccount(uid);
            long cost = (long) coin * FEN_PER_COIN;
            if (cost > account.get("money").getAsInt()) {
                call.error(400, "金额不足，无法兑换");
                return;
            }
            add(account, "money", (int) -cost);
            add(account, "money_ex_coin", (int) cost);
            add(account, "coin", coin);
            add(account, "coin_total", coin);
        }
        call.ok(new JsonObject());
    }

    /** Moves recharge_coin diamonds' worth of the user's money into the coins of target_uid, and records it. */
    private void rechargeOther(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        int target = call.intParam("target_uid", 0);
        int coin = call.intParam("recharge_coin", 0);
        if (coin <= 0) {
            call.error(400, "请输入正确的钻石数量");
            return;
        }
        if (target == uid) {
            call.error(400, "不能给自己充值");
            return;
        }
        synchronized (server.store()) {
            if (server.store().user(target) == null) {
                call.error(400, "用户不存在");
                return;
            }
            JsonObject account = liveAccount(uid);
            long cost = (long) coin * FEN_PER_COIN;
            if (cost > account.get("money").getAsInt()) {
                call.error(400, "余额不足");
                return;
            }
            add(account, "money", (int) -cost);
            JsonObject other = liveAccount(target);
            add(other, "coin", coin);
            add(other, "coin_total", coin);
            JsonObject record = new JsonObject();
            record.addProperty("uid", uid);
            record.addProperty("target_uid", target);
            record.addProperty("money", cost);
            record.addProperty("coin", coin);
            record.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            otherRecharges.add(record);
        }
        call.ok(new JsonObject());
    }

    /** The recharges the user made for others or got from others, newest first, a page at a time. */
    private void rechargeOtherRecords(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        int page = Math.max(1, call.intParam("page", 1));
        int count = Math.max(1, call.intParam("count", 20));
        JsonArray rows = new JsonArray();
        int total = 0;
        synchronized (server.store()) {
            for (int i = otherRecharges.size() - 1; i >= 0; i--) {
                JsonObject record = otherRecharges.get(i);
                if (record.get("uid").getAsInt() != uid && record.get("target_uid").getAsInt() != uid) {
                    continue;
                }
                total++;
                if (total > (page - 1) * count && total <= page * count) {
                    JsonObject row = record.deepCopy();
                    row.add("user_info", publicUser(record.get("uid").getAsInt()));
                    row.add("target_user_info", publicUser(record.get("target_uid").getAsInt()));
                    rows.add(row);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.add("data", rows);
        call.ok(data);
    }

    /** The user as others see it (no login token, signature or phone). */
    private JsonElement publicUser(int uid) {
        JsonObject user = server.store().user(uid);
        if (user == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject copy = user.deepCopy();
        copy.remove("login_token");
        copy.remove("tls_usersig");
        copy.remove("phone");
        return copy;
    }
}
