// Stand-in for the maker's backend: its factory registry of devices, the QR labels' crypto and the
// devices that accounts have bound (owner, dealer or bound user, shared managers).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.server.Accounts.User;
import standin.server.StandInServer.ApiError;
import standin.server.StandInServer.Req;

/** The factory registry and the bound devices. */
final class Devices {
    static final int MAX_MANAGERS = 10;

    /** A device as the factory made it. */
    static final class Entry {
        String sn, secret, iccid, pvTotalPower;
        int capacity;
        boolean online; // a unit that reports its readings
    }

    /** A manager the device is shared with: an account, or a phone number not yet signed up. */
    static final class Share {
        String userId, countryCode, phone;
    }

    /** A device bound to an account. */
    static final class Device {
        Entry entry;
        String deviceId, name, cover = "", address = "", country = "", city = "", locationId = "", zone = "UTC+0";
        String tempUnit = "celsius", monetaryUnit = "", income = "", qrCode = "", dateTime;
        double latitude, longitude;
        int capacity;
        String ownerId, bindUserId; // bindUserId: the dealer of an owner's device, or the owner of a dealer's
        List<Share> shares = new ArrayList<>();
        final List<Telemetry.Reading> readings = new ArrayList<>();
    }

    final Map<String, Entry> registry = new LinkedHashMap<>(); // by serial number
    final Map<String, Device> bound = new LinkedHashMap<>(); // by deviceId
    private final StandInServer server;
    private final byte[] qrKey;
    private int nextId = 100001;

    Devices(StandInServer server, File dataDir) {
        this.server = server;
        JsonObject data = StandInServer.readData(dataDir, "devices.json").getAsJsonObject();
        qrKey = hexBytes(data.get("qrKey").getAsString());
        for (JsonElement e : data.getAsJsonArray("devices")) {
            JsonObject o = e.getAsJsonObject();
            Entry en = new Entry();
            en.sn = o.get("sn").getAsString();
            en.secret = o.get("secret").getAsString();
            en.iccid = o.get("iccid").getAsString();
            en.pvTotalPower = o.get("pvTotalPower").getAsString();
            en.capacity = o.get("capacity").getAsInt();
            en.online = o.get("online").getAsBoolean();
            registry.put(en.sn, en);
        }
    }

    // ---- QR labels -----------------------------------------------------------------------------

    /** The label payload: the device secret encrypted with the backend's own key (AES-CBC). */
    String qrPayload(String sn) {
        Entry e = registry.get(sn);
        if (e == null) throw new IllegalArgumentException("Not in the registry: " + sn);
        byte[] iv = Arrays.copyOf(sha256("iv:" + sn), 16);
        String key = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, iv, e.secret.getBytes(StandardCharsets.UTF_8)));
        return label(sn, "1", key, Base64.getEncoder().encodeToString(iv));
    }

    Object decrypt(Req r) {
        String sn = r.s("sn"), v = r.s("v"), key = r.s("key"), iv = r.s("iv");
        if (sn.isEmpty() || key.isEmpty() || iv.isEmpty()) throw new ApiError(40030, "This QR code is not a device label");
        if (!"1".equals(v)) throw new ApiError(40030, "This QR code version is not supported");
        Entry e = registry.get(sn);
        if (e == null) throw new ApiError(40030, "This device is not registered");
        String secret;
        try {
            Base64.Decoder b64 = Base64.getDecoder();
            secret = new String(aes(Cipher.DECRYPT_MODE, b64.decode(iv), b64.decode(key)), StandardCharsets.UTF_8);
        } catch (RuntimeException ex) {
            throw new ApiError(40030, "This QR code is not valid");
        }
        if (!secret.equals(e.secret)) throw new ApiError(40030, "This QR code is not valid");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sn", sn);
        m.put("secret", secret);
        m.put("key", key);
        m.put("v", v);
        m.put("iv", iv);
        m.put("qrCode", label(sn, v, key, iv));
        return m;
    }

    private static String label(String sn, String v, String key, String iv) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("sn", sn);
        m.put("v", v);
        m.put("key", key);
        m.put("iv", iv);
        return StandInServer.GSON.toJson(m);
    }

    // ---- Requests --------------------------------------------------------------------------------

    /** Binds a registered, unbound device to the caller. */
    Object save(Req r) {
        User u = server.accounts.user(r);
        String sn = r.s("sn");
        if (sn.isEmpty()) throw new ApiError(40001, "Please scan the QR code of the device");
        Entry e = registry.get(sn);
        if (e == null) throw new ApiError(40030, "This device is not registered");
        if (!e.secret.equals(r.s("deviceSecret"))) throw new ApiError(40030, "The device secret does not match");
        for (Device other : bound.values()) {
            if (other.entry == e) {
                throw new ApiError(40031, other.ownerId.equals(u.id) ? "You have already added this device"
                        : "This device has already been added by another account");
            }
        }
        Device d = new Device();
        d.entry = e;
        d.deviceId = String.valueOf(nextId++);
        d.ownerId = u.id;
        d.dateTime = Accounts.now();
        d.capacity = e.capacity;
        apply(d, r);
        if (r.has("bindUserInfo") && r.body.get("bindUserInfo").isJsonObject()) {
            JsonElement id = r.body.getAsJsonObject("bindUserInfo").get("id");
            User b = id == null || id.isJsonNull() ? null : server.accounts.users.get(id.getAsString());
            if (b != null && b != u) d.bindUserId = b.id;
        }
        bound.put(d.deviceId, d);
        server.telemetry.extend(d, System.currentTimeMillis());
        System.out.println("[stand-in] device " + sn + " bound to " + u.username + " as " + d.deviceId);
        return device(d, u);
    }

    /** Changes a device's own fields (name, place, zone, units...). */
    Object update(Req r) {
        User u = server.accounts.user(r);
        Device d = editable(r.s("deviceId"), u);
        apply(d, r);
        return device(d, u);
    }

    /** The owner's (or bound user's) route: name, cover, the dealer (orgUserId) and the managers (users). */
    Object regularUpdate(Req r) {
        User u = server.accounts.user(r);
        Device d = editable(r.s("deviceId"), u);
        Set<String> before = viewers(d);
        nameAndCover(d, r);
        String org = r.s("orgUserId");
        if (r.has("orgUserId") && d.ownerId.equals(u.id) && !org.equals(d.ownerId)) {
            if (org.isEmpty()) {
                d.bindUserId = null;
            } else {
                User dealer = server.accounts.users.get(org);
                if (dealer == null || dealer.roleId != 2) throw new ApiError(40020, "No dealer with this id");
                d.bindUserId = dealer.id;
            }
        }
        if (r.has("users")) d.shares = shares(d, r.body.get("users"));
        removed(d, before);
        return null;
    }

    /** The dealer's route: name, cover and, on the dealer's own device, the owner by phone. */
    Object dealerUpdate(Req r) {
        User u = server.accounts.user(r);
        if (u.roleId != 2) throw new ApiError(40034, "Only a dealer account can do this");
        Device d = editable(r.s("deviceId"), u);
        Set<String> before = viewers(d);
        nameAndCover(d, r);
        if (r.has("phone") && d.ownerId.equals(u.id)) {
            String phone = r.s("phone");
            if (phone.isEmpty()) {
                d.bindUserId = null;
            } else {
                User owner = server.accounts.find(1, Accounts.countryCode(r.s("countryCode")), phone);
                if (owner == null) throw new ApiError(40020, "No account is registered with this phone number");
                if (owner == u) throw new ApiError(40001, "Please enter the phone number of the device's owner");
                d.bindUserId = owner.id;
                d.shares.removeIf(s -> owner.id.equals(s.userId));
            }
        }
        removed(d, before);
        return null;
    }

    Object exist(Req r) {
        User u = server.accounts.user(r);
        Device d = bound.get(r.q("deviceId"));
        return d != null && canSee(d, u);
    }

    Object detail(Req r) {
        User u = server.accounts.user(r);
        return device(visible(r.q("deviceId"), u), u);
    }

    /** The caller's devices, newest first, paged and filtered by status, keywords and location. */
    Object list(Req r) {
        User u = server.accounts.user(r);
        int pageNo = Math.max(1, r.qi("pageNo") == null ? 1 : r.qi("pageNo"));
        int pageSize = Math.min(100, Math.max(1, r.qi("pageSize") == null ? 20 : r.qi("pageSize")));
        String status = r.q("status"), keywords = r.q("keywords").toLowerCase();
        String[] place = r.q("locationId").split(",");
        String placeId = place[place.length - 1].trim();
        List<Device> all = new ArrayList<>();
        for (Device d : visible(u)) {
            if (!status.isEmpty() && !status.equalsIgnoreCase(udStatus(d))) continue;
            if (!keywords.isEmpty() && !(d.name + " " + d.entry.sn + " " + d.address).toLowerCase().contains(keywords)) continue;
            if (!placeId.isEmpty() && !Arrays.asList(d.locationId.replace(" ", "").split(",")).contains(placeId)) continue;
            all.add(0, d);
        }
        List<Object> page = new ArrayList<>();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) page.add(device(all.get(i), u));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pages", Math.max(1, (all.size() + pageSize - 1) / pageSize));
        m.put("pageNum", pageNo);
        m.put("pageSize", pageSize);
        m.put("total", all.size());
        m.put("list", page);
        return m;
    }

    Object statusCounts(Req r) {
        User u = server.accounts.user(r);
        int online = 0, total = 0;
        for (Device d : visible(u)) {
            total++;
            if (d.entry.online) online++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", total);
        m.put("online", online);
        m.put("offline", total - online);
        m.put("alarmNum", 0); // the stand-in devices report no faults
        return m;
    }

    // ---- For the other parts ---------------------------------------------------------------------

    List<Device> visible(User u) {
        List<Device> out = new ArrayList<>();
        for (Device d : bound.values()) if (canSee(d, u)) out.add(d);
        return out;
    }

    Device visible(String deviceId, User u) {
        Device d = bound.get(deviceId);
        if (d == null || !canSee(d, u)) throw new ApiError(40032, "This device does not exist or has been removed");
        return d;
    }

    boolean canSee(Device d, User u) {
        return viewers(d).contains(u.id);
    }

    /** An account is deleted: its devices go back to the registry, its other links end. */
    void removeUser(User u) {
        for (Device d : new ArrayList<>(bound.values())) {
            Set<String> before = viewers(d);
            if (d.ownerId.equals(u.id)) {
                bound.remove(d.deviceId);
                server.telemetry.closeLive(d.deviceId);
            } else {
                if (u.id.equals(d.bindUserId)) d.bindUserId = null;
                d.shares.removeIf(s -> u.id.equals(s.userId));
            }
            removed(d, before);
        }
    }

    // ---- Helpers -----------------------------------------------------------------------------------

    private Set<String> viewers(Device d) {
        Set<String> ids = new HashSet<>();
        if (!bound.containsKey(d.deviceId)) return ids;
        ids.add(d.ownerId);
        if (d.bindUserId != null) ids.add(d.bindUserId);
        for (Share s : d.shares) {
            User su = shareUser(s);
            if (su != null) ids.add(su.id);
        }
        return ids;
    }

    /** Tells the accounts that lost the device, through the notify socket. */
    private void removed(Device d, Set<String> before) {
        before.removeAll(viewers(d));
        if (!before.isEmpty()) server.telemetry.deviceRemoved(d.deviceId, before);
    }

    private Device editable(String deviceId, User u) {
        Device d = visible(deviceId, u);
        if (!d.ownerId.equals(u.id) && !u.id.equals(d.bindUserId)) {
            throw new ApiError(40034, "Only the device's owner or dealer can change it");
        }
        return d;
    }

    private User shareUser(Share s) {
        if (s.userId != null) return server.accounts.users.get(s.userId);
        User u = server.accounts.find(1, s.countryCode, s.phone); // a phone number that has signed up since
        if (u != null) s.userId = u.id;
        return u;
    }

    private List<Share> shares(Device d, JsonElement users) {
        JsonArray list = users != null && users.isJsonArray() ? users.getAsJsonArray() : new JsonArray();
        List<Share> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            String id = text(o, "id"), cc = Accounts.countryCode(text(o, "countryCode")), phone = text(o, "phone");
            User su = !id.isEmpty() ? server.accounts.users.get(id) : server.accounts.find(1, cc, phone);
            Share s = new Share();
            if (su != null) {
                if (su.id.equals(d.ownerId) || su.id.equals(d.bindUserId)) continue;
                s.userId = su.id;
                s.countryCode = su.countryCode;
                s.phone = su.phone;
            } else if (!phone.isEmpty()) {
                s.countryCode = cc;
                s.phone = phone;
            } else {
                continue;
            }
            if (seen.add(s.countryCode + s.phone)) out.add(s);
        }
        if (out.size() > MAX_MANAGERS) throw new ApiError(40033, "A device can be shared with at most " + MAX_MANAGERS + " managers");
        return out;
    }

    private static void nameAndCover(Device d, Req r) {
        if (!r.s("name").isEmpty()) d.name = r.s("name");
        if (r.has("cover")) d.cover = r.s("cover");
    }

    private static void apply(Device d, Req r) {
        nameAndCover(d, r);
        if (d.name == null) d.name = d.entry.sn;
        if (r.has("address")) d.address = r.s("address");
        if (r.has("country")) d.country = r.s("country");
        if (r.has("city")) d.city = r.s("city");
        if (r.has("locationId")) d.locationId = r.s("locationId");
        if (!r.s("zone").isEmpty()) d.zone = r.s("zone");
        if (!r.s("tempUnit").isEmpty()) d.tempUnit = r.s("tempUnit");
        if (r.has("monetaryUnit")) d.monetaryUnit = r.s("monetaryUnit");
        if (r.has("income")) d.income = r.s("income");
        if (r.has("qrCode")) d.qrCode = r.s("qrCode");
        d.latitude = r.d("latitude", d.latitude);
        d.longitude = r.d("longitude", d.longitude);
        d.capacity = r.i("capacity", d.capacity);
    }

    private String udStatus(Device d) {
        return d.entry.online ? "online" : "offline";
    }

    /** The Device bean as the viewer sees it. */
    Map<String, Object> device(Device d, User viewer) {
        Map<String, User> users = server.accounts.users;
        User owner = users.get(d.ownerId), bindUser = d.bindUserId == null ? null : users.get(d.bindUserId);
        List<Object> shares = new ArrayList<>();
        for (Share s : d.shares) {
            User su = shareUser(s);
            if (su != null) {
                shares.add(Accounts.ownerInfo(su));
            } else {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", "");
                m.put("companyName", "");
                m.put("countryCode", s.countryCode);
                m.put("phone", s.phone);
                m.put("realName", "");
                shares.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceId", d.deviceId);
        m.put("name", d.name);
        m.put("deviceSecret", d.entry.secret);
        m.put("sn", d.entry.sn);
        m.put("iccid", d.entry.iccid);
        m.put("activateStatus", 1);
        m.put("bindStatus", 1);
        m.put("dateTime", d.dateTime);
        m.put("lastDate", server.telemetry.lastDate(d));
        m.put("zone", Telemetry.zoneName(d));
        m.put("tempUnit", d.tempUnit);
        m.put("monetaryUnit", d.monetaryUnit);
        m.put("pvTotalPower", d.entry.pvTotalPower);
        m.put("income", d.income);
        m.put("cover", d.cover);
        m.put("udStatus", udStatus(d));
        m.put("address", d.address);
        m.put("locationId", d.locationId);
        m.put("country", d.country);
        m.put("city", d.city);
        m.put("udAlarmStatus", "normal");
        m.put("status", d.entry.online);
        m.put("isGps", true);
        m.put("capacity", d.capacity);
        m.put("ownerUserRoleId", owner == null ? -1 : owner.roleId);
        m.put("ownerUserInfo", owner == null ? null : Accounts.ownerInfo(owner));
        m.put("bindUserInfo", bindUser == null ? null : Accounts.ownerInfo(bindUser));
        m.put("sharesUserInfos", shares);
        m.put("longitude", d.longitude);
        m.put("latitude", d.latitude);
        m.put("isOwner", d.ownerId.equals(viewer.id));
        m.put("isBindOwner", viewer.id.equals(d.bindUserId));
        return m;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private byte[] aes(int mode, byte[] iv, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(qrKey, "AES"), new IvParameterSpec(iv));
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hexBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
