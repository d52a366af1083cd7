// Stand-in for the maker's object storage: device/user/ossAuthorization hands out short-lived
// credentials and a signed POST policy; an upload is the PostObject form (key, policy,
// OSSAccessKeyId, signature, x-oss-security-token, success_action_status, file) sent to the
// endPoint handed out, and every object is read back at OSS_HOST + key.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The bucket: credentials handed out, and the objects uploaded with them. */
final class Storage {
    static final long GRANT_LIFE = 60 * 60_000L;
    static final long MAX_SIZE = 10L * 1024 * 1024;

    private static final class Grant {
        String secret, token;
        long expires;
    }

    private static final class StoredObject {
        final byte[] data;
        final String type;

        StoredObject(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private final Map<String, Grant> grants = new HashMap<>(); // by access key id
    private final Map<String, StoredObject> objects = new HashMap<>(); // by key

    /** The OssConfig bean: temporary credentials and a policy signed with their secret. */
    Map<String, Object> authorize(String base) {
        Grant g = new Grant();
        String keyId = "STS." + Accounts.hex(8);
        g.secret = Accounts.hex(16);
        g.token = Accounts.hex(24);
        g.expires = System.currentTimeMillis() + GRANT_LIFE;
        grants.put(keyId, g);
        String policy = Base64.getEncoder().encodeToString(("{\"expiration\":\"" + Instant.ofEpochMilli(g.expires)
                + "\",\"conditions\":[[\"content-length-range\",0," + MAX_SIZE + "],[\"starts-with\",\"$key\",\"\"]]}")
                .getBytes(StandardCharsets.UTF_8));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accessKeyId", keyId);
        m.put("securityToken", g.token);
        m.put("bucket", "standin");
        m.put("endPoint", base + "/oss");
        m.put("accessKeySecret", g.secret);
        m.put("signature", sign(g.secret, policy));
        m.put("region", "standin");
        m.put("policy", policy);
        return m;
    }

    /** A PostObject form upload; answers as the storage does: 403 for bad credentials, 400 for a bad form. */
    MockResponse upload(RecordedRequest r) {
        MediaType type = MediaType.parse(String.valueOf(r.getHeader("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) return error(400, "InvalidArgument", "The upload must be a multipart form");
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String fileType = null;
        try (MultipartReader reader = new MultipartReader(r.getBody().clone(), boundary)) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                Headers h = part.headers();
                String disposition = String.valueOf(h.get("Content-Disposition"));
                String name = param(disposition, "name");
                if ("file".equals(name)) {
                    file = part.body().readByteArray();
                    fileType = h.get("Content-Type");
                } else if (name != null) {
                    fields.put(name, part.body().readUtf8());
                }
            }
        } catch (IOException e) {
            return error(400, "InvalidArgument", "The form cannot be read: " + e.getMessage());
        }
        Grant g = grants.get(fields.getOrDefault("OSSAccessKeyId", ""));
        if (g == null) return error(403, "InvalidAccessKeyId", "The access key id is not known");
        if (g.expires < System.currentTimeMillis()) return error(403, "SecurityTokenExpired", "The credentials have expired");
        if (!g.token.equals(fields.get("x-oss-security-token"))) return error(403, "InvalidSecurityToken", "The security token is wrong");
        String policy = fields.getOrDefault("policy", "");
        if (!sign(g.secret, policy).equals(fields.get("signature"))) {
            return error(403, "SignatureDoesNotMatch", "The signature does not match the policy");
        }
        String key = fields.getOrDefault("key", "").replaceAll("^/+", "");
        if (key.isEmpty() || file == null) return error(400, "InvalidArgument", "The form needs a key and a file");
        String broken = checkPolicy(policy, key, file.length);
        if (broken != null) return error(403, "AccessDenied", broken);
        if (fileType == null || fileType.isEmpty()) fileType = URLConnection.guessContentTypeFromName(key);
        objects.put(key, new StoredObject(file, fileType == null ? "application/octet-stream" : fileType));
        System.out.println("[storage] stored " + key + " (" + file.length + " bytes)");
        int status = 204;
        try {
            status = Integer.parseInt(fields.getOrDefault("success_action_status", "204"));
        } catch (NumberFormatException ignored) {
            // the storage's default
        }
        return new MockResponse().setResponseCode(status == 200 || status == 201 ? status : 204);
    }

    /** GET /oss/<key>: public read. */
    MockResponse download(String path) {
        StoredObject o = objects.get(path.replaceAll("^/+", "").replaceAll("/{2,}", "/"));
        if (o == null) return error(404, "NoSuchKey", "The object does not exist");
        return new MockResponse().setHeader("Content-Type", o.type).setBody(new Buffer().write(o.data));
    }

    /** Null when the policy allows this upload, else why not. */
    private static String checkPolicy(String policy, String key, long size) {
        try {
            JsonObject p = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
            if (Instant.parse(p.get("expiration").getAsString()).isBefore(Instant.now())) return "The policy has expired";
            // Only content-length-range and a starts-with on $key are checked here; any other
            // condition, such as eq on the bucket or on another form field, is passed over,
            // whereas the real object storage refuses an upload that breaks any condition in its
            // policy.
            for (JsonElement c : p.getAsJsonArray("conditions")) {
                JsonArray a = c.getAsJsonArray();
                String op = a.get(0).getAsString();
                if ("content-length-range".equals(op) && (size < a.get(1).getAsLong() || size > a.get(2).getAsLong())) {
                    return "The file size is outside the policy's range";
                }
                if ("starts-with".equals(op) && "$key".equals(a.get(1).getAsString()) && !key.startsWith(a.get(2).getAsString())) {
                    return "The key is outside the policy's prefix";
                }
            }
            return null;
        } catch (RuntimeException e) {
            return "The policy cannot be read";
        }
    }

    private static String param(String disposition, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(disposition);
        return m.find() ? m.group(1) : null;
    }

    private static MockResponse error(int status, String code, String message) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/xml")
                .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                        + message + "</Message></Error>");
    }

    /** base64(HMAC-SHA1(secret, policy)), as the storage signs a POST policy. */
    private static String sign(String secret, String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
