// Local stand-in for the app's backend, which can't be had here: the profile and anchor tools.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The anchor application, the anchor settings (star, weekly income, service prices kept in the
 * user's star_info, which the detail and call screens read), the greeting voice, the anchor's
 * private photos and video, the real-name and Alipay certification, and the city list. Seeded from
 * profile.json. Alipay's face check, a sign-in service that can't be had, is stood in for by the
 * page its certify URL opens: visiting it completes the check.
 */
final class ProfileEndpoints {

    private final LocalServer s;
    private final JsonObject seed;
    /** Anchor applications by uid: wechat, phone, status (0 waiting for review). */
    private final Map<Integer, JsonObject> applications = new HashMap<>();
    private final Map<Integer, JsonObject> greets = new HashMap<>();
    /** The anchors' private photos, cover and video: the people area's, which the profile page shows. */
    private final Map<Integer, JsonObject> privateInfos;
    private final Map<Integer, JsonObject> weekIncomes = new HashMap<>();
    private final Map<Integer, JsonObject> realInfos = new HashMap<>();
    /** Alipay certifications by certify_id: uid and whether the face check was done. */
    private final Map<String, JsonObject> certifies = new LinkedHashMap<>();

    private ProfileEndpoints(LocalServer s) {
        this.s = s;
        this.seed = s.store().seedFile("profile.json");
        this.privateInfos = PeopleEndpoints.of(s).privateInfo;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("week_1v1_income").entrySet()) {
            weekIncomes.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject());
        }
    }

    static void register(LocalServer s) {
        ProfileEndpoints p = new ProfileEndpoints(s);
        s.on("/user/star/apply", p::applyStar);
        s.on("/star/settings", p::anchorSettings);
        s.on("/star/service/price/modify", p::modifyPrice);
        s.on("/star/greet/info", p::greetInfo);
        s.on("/star/greet/update", p::updateGreet);
        s.on("/star/greet/delete", p::deleteGreet);
        s.on("/star/ex/info", p::privateInfo);
        s.on("/star/ex/info/update", p::updatePrivateInfo);
        s.on("/user/realAuth/info", p::realInfo);
        s.on("/user/realAuth/apply", p::realAuth);
        s.on("/alipay/certify", p::certifyUrl);
        s.onPublic("/alipay/certify/page", p::certifyPage);
        s.on("/alipay/certify/query", p::certifyResult);
    }

    private static int uid(LocalServer.Call call) {
        return call.user().get("uid").getAsInt();
    }

    private boolean isAnchor(LocalServer.Call call) {
        synchronized (s.store()) {
            return call.user().get("is_anchor").getAsInt() == 1;
        }
    }

    /** Refuses callers that are no anchor; true when refused. */
    private boolean notAnchor(LocalServer.Call call) throws IOException {
        if (!isAnchor(call)) {
            call.error(403, "您还不是主播");
            return true;
        }
        return false;
    }

    private void applyStar(LocalServer.Call call) throws IOException {
        String wechat = call.param("wechat", "");
        String phone = call.param("phone", "");
        if (isAnchor(call)) {
            call.error(400, "您已经是主播");
            return;
        }
        if (wechat.isEmpty() || phone.isEmpty()) {
            call.error(400, "请填写手机号码和微信号码");
            return;
        }
        synchronized (this) {
            JsonObject old = applications.get(uid(call));
            if (old != null && old.get("status").getAsInt() == 0) {
                call.error(400, "您的申请正在审核中，请耐心等待");
                return;
            }
            JsonObject application = new JsonObject();
            application.addProperty("uid", uid(call));
            application.addProperty("wechat", wechat);
            application.addProperty("phone", phone);
            application.addProperty("status", 0);
            application.addProperty("apply_time", System.currentTimeMillis() / 1000);
            applications.put(uid(call), application);
        }
        call.ok(new JsonObject());
    }

    private void anchorSettings(LocalServer.Call call) throws IOException {
        if (notAnchor(call)) {
            return;
        }
        JsonObject data = new JsonObject();
        JsonArray services = new JsonArray();
        synchronized (s.store()) {
            JsonObject starInfo = call.user().getAsJsonObject("star_info");
            data.addProperty("star", starInfo.get("star").getAsInt());
            for (JsonElement e : seed.getAsJsonArray("services")) {
                services.add(service(e.getAsJsonObject(), starInfo));
            }
        }
        JsonObject income;
        synchronized (this) {
            income = weekIncomes.get(uid(call));
        }
        if (income == null) {
            income = new JsonObject();
            income.addProperty("week", 0);
            income.addProperty("last_week", 0);
        }
        data.add("week_1v1_income", income.deepCopy());
        data.add("service_list", services);
        call.ok(data);
    }

    /** A service as the app shows it, with the anchor's price from star_info. */
    private static JsonObject service(JsonObject template, JsonObject starInfo) {
        JsonObject service = template.deepCopy();
        service.remove("star_field");
        service.addProperty("price", starInfo.get(template.get("star_field").getAsString()).getAsInt());
        return service;
    }

    private void modifyPrice(LocalServer.Call call) throws IOException {
        if (notAnchor(call)) {
            return;
        }
        int id = call.intParam("service_id", -1);
        int price = call.intParam("price", -1);
        for (JsonElement e : seed.getAsJsonArray("services")) {
            JsonObject template = e.getAsJsonObject();
            if (template.get("id").getAsInt() != id) {
                continue;
            }
            int min = template.get("min_price").getAsInt();
            int step = template.get("interval").getAsInt();
            if (price < min || price > template.get("max_price").getAsInt() || (price - min) % step != 0) {
                call.error(400, "价格不在可设置的范围内");
                return;
            }
            JsonObject answer;
            synchronized (s.store()) {
                JsonObject starInfo = call.user().getAsJsonObject("star_info");
                starInfo.addProperty(template.get("star_field").getAsString(), price);
                answer = service(template, starInfo);
            }
            call.ok(answer);
            return;
        }
        call.error(404, "服务不存在");
    }

    private void greetInfo(LocalServer.Call call) throws IOException {
        JsonObject data = new JsonObject();
        synchronized (this) {
            JsonObject greet = greets.get(uid(call));
            data.add("info", greet == null ? null : greet.deepCopy());
        }
        call.ok(data);
    }

    private void updateGreet(LocalServer.Call call) throws IOException {
        if (notAnchor(call)) {
            return;
        }
        String url = call.param("sound_url", "");
        int time = call.intParam("sound_time", 0);
        if (url.isEmpty()) {
            call.error(400, "请先录制语音");
            return;
        }
        if (time < 1 || time > 30) {
            call.error(400, "语音时长需在1至30秒之间");
            return;
        }
        JsonObject greet = new JsonObject();
        greet.addProperty("sound_url", url);
        greet.addProperty("sound_size", call.intParam("sound_size", 0));
        greet.addProperty("sound_time", time);
        greet.addProperty("uid", String.valueOf(uid(call)));
        greet.addProperty("type", call.intParam("type", 1));
        synchronized (this) {
            greets.put(uid(call), greet);
        }
        call.ok(new JsonObject());
    }

    private void deleteGreet(LocalServer.Call call) throws IOException {
        synchronized (this) {
            if (greets.remove(uid(call)) == null) {
                call.error(400, "还没有语音打招呼");
                return;
            }
        }
        call.ok(new JsonObject());
    }

    private void privateInfo(LocalServer.Call call) throws IOException {
        if (notAnchor(call)) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid(call));
        synchronized (this) {
            JsonObject info = privateInfos.get(uid(call));
            for (String key : new String[]{"cover_img", "images", "video", "video_cover"}) {
                data.addProperty(key, info == null ? "" : Store.text(info, key));
            }
        }
        call.ok(data);
    }

    private void updatePrivateInfo(LocalServer.Call call) throws IOException {
        if (notAnchor(call)) {
            return;
        }
        String images = call.p.get("images");
        if (images != null && !images.isEmpty()) {
            try {
                JsonParser.parseString(images).getAsJsonArray();
            } catch (RuntimeException notAList) {
                call.error(400, "照片格式不正确");
                return;
            }
        }
        synchronized (this) {
            JsonObject info = privateInfos.computeIfAbsent(uid(call), k -> new JsonObject());
            for (String key : new String[]{"cover_img", "images", "video", "video_cover"}) {
                if (call.p.containsKey(key)) {
                    info.addProperty(key, call.p.get(key));
                }
            }
        }
        call.ok(new JsonObject());
    }

    /**
     * An anchor's private photos and video as a viewer sees them on the anchor's profile: the
     * content, with enable 1 for VIP viewers (and the anchor), 0 for the others, whose app blurs it.
     */
    private JsonObject realInfoData(int uid) {
        JsonObject data = new JsonObject();
        data.addProperty("alipay_cert", seed.get("alipay_cert").getAsInt());
        synchronized (this) {
            JsonObject info = realInfos.get(uid);
            data.add("real_info", info == null ? null : info.deepCopy());
        }
        return data;
    }

    private void realInfo(LocalServer.Call call) throws IOException {
        call.ok(realInfoData(uid(call)));
    }

    private void realAuth(LocalServer.Call call) throws IOException {
        String name = call.param("real_name", "");
        String idcard = call.param("idcard", "");
        String phone = call.param("phone", "");
        String alipay = call.param("alipay_account", "");
        if (name.isEmpty() || idcard.isEmpty() || phone.isEmpty() || alipay.isEmpty()) {
            call.error(400, "请填写完整的实名信息");
            return;
        }
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            call.error(400, "身份证号格式不正确");
            return;
        }
        if (!s.store().useCode(phone, call.param("code", ""), call.param("code_request_id", ""))) {
            call.error(400, "验证码错误");
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("status", 1);
        info.addProperty("cert_name", name);
        info.addProperty("cert_idcard", idcard);
        info.addProperty("cert_status", 0);
        info.addProperty("cert_photo_status", 0);
        info.addProperty("device_cert", 0);
        info.addProperty("phone", phone);
        info.addProperty("alipay_account", alipay);
        synchronized (this) {
            realInfos.put(uid(call), info);
        }
        certified(uid(call), "real_auth");
        EarningEndpoints.of(s.store()).alipayAccount(uid(call), alipay);
        call.ok(realInfoData(uid(call)));
    }

    /** Keeps a certification's result on the user's account, which the withdrawal checks. */
    private void certified(int uid, String flag) {
        synchronized (s.store()) {
            s.store().user(uid).getAsJsonObject("user_account").addProperty(flag, 1);
        }
    }

    private void certifyUrl(LocalServer.Call call) throws IOException {
        JsonObject info;
        synchronized (this) {
            info = realInfos.get(uid(call));
            info = info == null ? null : info.deepCopy();
        }
        if (info == null || info.get("status").getAsInt() != 1) {
            call.error(400, "请先完成实名认证");
            return;
        }
        if (info.get("cert_status").getAsInt() != 1
                && (!call.param("cert_name", "").equals(Store.text(info, "cert_name"))
                || !call.param("cert_idcard", "").equalsIgnoreCase(Store.text(info, "cert_idcard")))) {
            call.error(400, "姓名或身份证号与实名信息不一致");
            return;
        }
        if (info.get("cert_photo_status").getAsInt() != 1 && call.param("photo", "").isEmpty()) {
            call.error(400, "请上传头像");
            return;
        }
        String certifyId = UUID.randomUUID().toString().replace("-", "");
        JsonObject certify = new JsonObject();
        certify.addProperty("uid", uid(call));
        certify.addProperty("done", false);
        synchronized (this) {
            certifies.put(certifyId, certify);
        }
        String page = s.baseUrl() + "/alipay/certify/page?certify_id=" + certifyId;
        JsonObject data = new JsonObject();
        data.addProperty("certify_id", certifyId);
        data.addProperty("alipays_url", "alipays://platformapi/startapp?appId=20000067&url="
                + URLEncoder.encode(page, StandardCharsets.UTF_8));
        call.ok(data);
    }

    /** Alipay's face check (a service that can't be had): opening the page completes it. */
    private void certifyPage(LocalServer.Call call) throws IOException {
        JsonObject certify;
        synchronized (this) {
            certify = certifies.get(call.param("certify_id", ""));
            if (certify != null) {
                certify.addProperty("done", true);
            }
        }
        String text = certify == null ? "认证请求不存在" : "认证完成，请返回应用";
        call.send(certify == null ? 404 : 200, "text/html; charset=utf-8",
                ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>支付宝认证</title></head>\n<body><p>"
                        + text + "</p></body></html>\n").getBytes(StandardCharsets.UTF_8));
    }

    private void certifyResult(LocalServer.Call call) throws IOException {
        int uid = uid(call);
        boolean pass = false;
        synchronized (this) {
            JsonObject last = null;
            for (JsonObject certify : certifies.values()) {
                if (certify.get("uid").getAsInt() == uid) {
                    last = certify;
                }
            }
            JsonObject info = realInfos.get(uid);
            if (last != null && last.get("done").getAsBoolean() && info != null) {
                info.addProperty("cert_status", 1);
                info.addProperty("cert_photo_status", 1);
                info.addProperty("device_cert", 1);
                pass = true;
            }
        }
        if (pass) {
            certified(uid, "alipay_certify");
            certified(uid, "photo_certify");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pass", pass ? 1 : 0);
        call.ok(data);
    }
}
