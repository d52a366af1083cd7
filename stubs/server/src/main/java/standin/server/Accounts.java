// Stand-in for the maker's backend (accounts, log-in tokens) and for its SMS/mail service: a
// verification code is printed on the server's output instead of being texted or mailed.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import standin.server.StandInServer.ApiError;
import standin.server.StandInServer.Req;

/** Accounts (owners and dealers), their tokens and the verification codes sent to them. */
final class Accounts {
    static final int TOKEN_INVALID = 40401;
    static final long CODE_LIFE = 5 * 60_000L;
    static final long UNBIND_LIFE = 10 * 60_000L;
    // Purposes of a verification code (codeType)
    static final String REGISTER = "1", UNBIND_CHECK = "2", RESET = "3", CHANGE_CONTACT = "4";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class User {
        String id, username, realName, email = "", countryCode, phone, avatar = "", companyName = "";
        String orgId = "", orgName = "", createDate, lastDate = "";
        int roleId, state;
        byte[] salt, hash;

        void setPassword(String password) {
            salt = new byte[16];
            RANDOM.nextBytes(salt);
            hash = hash(password, salt);
        }

        boolean checkPassword(String password) {
            return hash != null && MessageDigest.isEqual(hash, hash(password, salt));
        }
    }

    private static final class Code {
        final String value;
        final long expires;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>(); // by id
    final Map<String, String> lastCodes = new HashMap<>(); // phone or email -> last code sent
    private final Map<String, String> tokens = new HashMap<>(); // token -> user id
    private final Map<String, Code> codes = new HashMap<>(); // purpose|address -> code
    private final Map<String, Long> unbindChecked = new HashMap<>(); // userId|type -> valid until
    private final Map<String, String> organisations = new HashMap<>(); // dealer organisation code -> name
    private final StandInServer server;
    private int nextId = 10001;
    boolean approveDealers;

    Accounts(StandInServer server) {
        this.server = server;
        for (JsonElement e : StandInServer.readData(server.dataDir, "organisations.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            organisations.put(o.get("orgId").getAsString(), o.get("orgName").getAsString());
        }
    }

    // ---- Requests --------------------------------------------------------------------------------

    Object sendCode(Req r) {
        int type = r.i("type", 1);
        String purpose = String.valueOf(r.i("codeType", 1));
        String account = r.s("account");
        String cc = countryCode(r.s("countryCode"));
        User me = userOrNull(r);
        if (account.isEmpty() && me != null) { // a code for the caller's own phone or email
            account = type == 2 ? me.email : me.phone;
            cc = me.countryCode;
        }
        checkAddress(type, account);
        User holder = find(type, cc, account);
        if ((REGISTER.equals(purpose) || CHANGE_CONTACT.equals(purpose)) && holder != null) throw taken(type);
        if (RESET.equals(purpose) && holder == null) throw new ApiError(40020, "This account is not registered");
        if (UNBIND_CHECK.equals(purpose) && (me == null || holder != me)) {
            throw new ApiError(TOKEN_INVALID, "Your login has expired, please log in again");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(codeKey(purpose, type, cc, account), new Code(code, System.currentTimeMillis() + CODE_LIFE));
        lastCodes.put(account.toLowerCase(), code);
        System.out.println((type == 2 ? "[mail to " + account : "[SMS to " + cc + " " + account)
                + "] Your verification code is " + code + " (" + purposeName(purpose) + ", valid for 5 minutes)");
        return null;
    }

    Object register(Req r) {
        String username = r.s("username"), phone = r.s("account"), cc = countryCode(r.s("countryCode"));
        String email = r.s("email").toLowerCase(), password = r.s("password"), orgId = r.s("orgId");
        int role = r.i("roleId", -1);
        if (username.isEmpty()) throw new ApiError(40001, "Please enter a user name");
        checkAddress(1, phone);
        if (!email.isEmpty()) checkAddress(2, email);
        if (role != 2 && role != 3) throw new ApiError(40001, "Please choose whether you sign up as an owner or a dealer");
        if (password.length() < 6) throw new ApiError(40001, "The password needs at least 6 characters");
        if (!password.equals(r.s("confirmPassword"))) throw new ApiError(40021, "The two passwords do not match");
        if (role == 2 && email.isEmpty()) throw new ApiError(40001, "Please enter your email address");
        if (role == 2 && !organisations.containsKey(orgId)) {
            throw new ApiError(-400, "The organisation code is not known, so the dealer account cannot be made");
        }
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(username)) throw new ApiError(40011, "This user name is already taken");
        }
        if (find(1, cc, phone) != null) throw taken(1);
        if (!email.isEmpty() && find(2, "", email) != null) throw taken(2);
        checkCode(REGISTER, 1, cc, phone, r.s("code"));
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.username = username;
        u.realName = r.s("realName").isEmpty() ? username : r.s("realName");
        u.phone = phone;
        u.countryCode = cc;
        u.email = email;
        u.roleId = role;
        u.companyName = r.s("companyName");
        if (role == 2) {
            u.orgId = orgId;
            u.orgName = organisations.get(orgId);
        }
        u.state = role == 2 && !approveDealers ? 0 : 1;
        u.createDate = now();
        u.setPassword(password);
        users.put(u.id, u);
        System.out.println("[stand-in] new " + (role == 2 ? "dealer" : "owner") + " account " + username + " ("
                + cc + " " + phone + ")" + (u.state == 0 ? ", waiting for review" : ""));
        return null;
    }

    Object login(Req r) {
        String account = r.s("account");
        User u = account.contains("@") ? find(2, "", account) : find(1, countryCode(r.s("countryCode")), account);
        if (u == null || !u.checkPassword(r.s("password"))) throw new ApiError(40020, "Wrong account or password");
        if (u.state == 0) return new Reply(userInfo(u, ""), "This dealer account is still being reviewed");
        String token = hex(16);
        tokens.put(token, u.id);
        u.lastDate = now();
        return userInfo(u, token);
    }

    Object logout(Req r) {
        tokens.remove(r.token);
        return null;
    }

    Object info(Req r) {
        return userInfo(user(r), r.token);
    }

    Object changeInfo(Req r) {
        User u = user(r);
        if (r.has("nickname")) u.realName = r.s("nickname");
        if (r.has("avatar")) u.avatar = r.s("avatar");
        if (r.has("companyName")) {
            if (r.s("companyName").isEmpty()) throw new ApiError(40001, "Please enter the company name");
            u.companyName = r.s("companyName");
        }
        return userInfo(u, r.token);
    }

    /** Verifies the caller by a code sent to the phone (type 1) or email (type 2), or by the password. */
    Object unbindCheck(Req r) {
        User u = user(r);
        int type = r.i("type", 1);
        if (!r.s("password").isEmpty()) {
            if (!u.checkPassword(r.s("password"))) throw new ApiError(40020, "The password is wrong");
        } else {
            String account = type == 2 ? u.email : u.phone;
            if (account.isEmpty()) throw new ApiError(40001, "No email address is bound to this account");
            checkCode(UNBIND_CHECK, type, u.countryCode, account, r.s("code"));
        }
        unbindChecked.put(u.id + "|" + type, System.currentTimeMillis() + UNBIND_LIFE);
        return null;
    }

    /** Binds a new phone (type 1) or email (type 2); replacing one needs the unbind check first. */
    Object changeContact(Req r) {
        User u = user(r);
        int type = r.i("type", 1);
        String account = r.s("account"), cc = countryCode(r.s("countryCode"));
        checkAddress(type, account);
        String current = type == 2 ? u.email : u.phone;
        Long until = unbindChecked.get(u.id + "|" + type);
        if (!current.isEmpty() && (until == null || until < System.currentTimeMillis())) {
            throw new ApiError(40022, "Please verify your current " + (type == 2 ? "email address" : "phone number") + " first");
        }
        User holder = find(type, cc, account);
        if (holder != null && holder != u) throw taken(type);
        checkCode(String.valueOf(r.i("codeType", 4)), type, cc, account, r.s("code"));
        if (type == 2) {
            u.email = account.toLowerCase();
        } else {
            u.phone = account;
            u.countryCode = cc;
        }
        unbindChecked.remove(u.id + "|" + type);
        return userInfo(u, r.token);
    }

    /** Type 3: the logged-in user changes the password with the old one; types 1 and 2: by a code. */
    Object resetPassword(Req r) {
        int type = r.i("type", 1);
        String password = r.s("newPassword");
        if (password.length() < 6) throw new ApiError(40001, "The new password needs at least 6 characters");
        if (!password.equals(r.s("confirmPassword"))) throw new ApiError(40021, "The two passwords do not match");
        if (type == 3) {
            User u = user(r);
            if (!u.checkPassword(r.s("password"))) throw new ApiError(40020, "The current password is wrong");
            u.setPassword(password);
            return null;
        }
        String account = r.s("account"), cc = countryCode(r.s("countryCode"));
        User u = find(type, cc, account);
        if (u == null) throw new ApiError(40020, "This account is not registered");
        checkCode(String.valueOf(r.i("codeType", 3)), type, cc, account, r.s("code"));
        u.setPassword(password);
        endTokens(u);
        return null;
    }

    /** Deletes the caller's account: its devices go back to the factory registry, its shares end. */
    Object cancel(Req r) {
        User u = user(r);
        if (!u.checkPassword(r.s("password"))) throw new ApiError(40020, "The password is wrong");
        server.devices.removeUser(u);
        endTokens(u);
        users.remove(u.id);
        System.out.println("[stand-in] account " + u.username + " deleted");
        return null;
    }

    /** Users by phone: type 2 dealers, type 3 owners, otherwise any role; never the caller. */
    Object search(Req r) {
        User me = user(r);
        Integer type = r.qi("type");
        String phone = r.q("phone"), cc = countryCode(r.q("countryCode"));
        List<Map<String, Object>> out = new ArrayList<>();
        if (phone.isEmpty()) return out;
        for (User u : users.values()) {
            boolean role = type == null || type == 1 || (type == 2 ? u.roleId == 2 : u.roleId == 3 || u.roleId == 4);
            if (u != me && u.state != 0 && role && u.phone.equals(phone) && (cc.isEmpty() || cc.equals(u.countryCode))) {
                out.add(ownerInfo(u));
            }
        }
        return out;
    }

    // ---- For the other parts ---------------------------------------------------------------------

    /** The caller, or error 40401 (which sends the app back to its log-in screen). */
    User user(Req r) {
        User u = userOrNull(r);
        if (u == null) throw new ApiError(TOKEN_INVALID, "Your login has expired, please log in again");
        return u;
    }

    User userOrNull(Req r) {
        return userByToken(r.token);
    }

    User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User find(int type, String cc, String account) {
        for (User u : users.values()) {
            if (type == 2 ? u.email.equalsIgnoreCase(account) : u.phone.equals(account) && u.countryCode.equals(cc)) return u;
        }
        return null;
    }

    void approve(String account) {
        for (User u : users.values()) {
            if (u.phone.equals(account) || u.email.equalsIgnoreCase(account)) u.state = 1;
        }
    }

    static Map<String, Object> ownerInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("companyName", u.companyName);
        m.put("countryCode", u.countryCode);
        m.put("phone", u.phone);
        m.put("realName", u.realName);
        return m;
    }

    Map<String, Object> userInfo(User u, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("token", token);
        m.put("email", u.email);
        m.put("countryCode", u.countryCode);
        m.put("username", u.username);
        m.put("avatar", u.avatar);
        m.put("roleId", u.roleId);
        m.put("roleName", u.roleId == 2 ? "Dealer" : "Owner");
        m.put("realName", u.realName);
        m.put("phone", u.phone);
        m.put("lastDate", u.lastDate);
        m.put("createDate", u.createDate);
        m.put("companyName", u.companyName);
        m.put("orgName", u.orgName);
        m.put("orgId", u.orgId);
        m.put("state", u.state);
        m.put("deviceCount", server.devices.visible(u).size());
        m.put("role", u.roleId);
        return m;
    }

    /** A reply with data and its own message. */
    static final class Reply {
        final Object data;
        final String msg;

        Reply(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }
    }

    // ---- Helpers -----------------------------------------------------------------------------------

    private void checkCode(String purpose, int type, String cc, String account, String code) {
        String key = codeKey(purpose, type, cc, account);
        Code c = codes.get(key);
        if (c == null || c.expires < System.currentTimeMillis() || !c.value.equals(code)) {
            throw new ApiError(40010, "The verification code is wrong or has expired");
        }
        codes.remove(key);
    }

    private void endTokens(User u) {
        for (Iterator<String> it = tokens.values().iterator(); it.hasNext(); ) {
            if (it.next().equals(u.id)) it.remove();
        }
    }

    private static void checkAddress(int type, String account) {
        if (type == 2 && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(40001, account.isEmpty() ? "Please enter the email address" : "This email address is not valid");
        }
        if (type != 2 && !account.matches("\\d{5,15}")) {
            throw new ApiError(40001, account.isEmpty() ? "Please enter the phone number" : "This phone number is not valid");
        }
    }

    private static ApiError taken(int type) {
        return type == 2 ? new ApiError(40013, "This email address is already registered")
                : new ApiError(40012, "This phone number is already registered");
    }

    private static String codeKey(String purpose, int type, String cc, String account) {
        return purpose + "|" + (type == 2 ? account.toLowerCase() : cc + account);
    }

    private static String purposeName(String purpose) {
        switch (purpose) {
            case REGISTER: return "sign-up";
            case UNBIND_CHECK: return "identity check";
            case RESET: return "password reset";
            case CHANGE_CONTACT: return "new phone or email";
            default: return "purpose " + purpose;
        }
    }

    /** "+86", "86" and " +86 " all become "+86". */
    static String countryCode(String cc) {
        String digits = cc.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? "" : "+" + digits;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static byte[] hash(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10_000, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
