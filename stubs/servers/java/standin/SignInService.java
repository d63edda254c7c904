/*
 * Stand-in (not the real service) for the helpdesk service's sign-in part: password login with
 * two-step verification and its resend, the SSO token and the SSO token login, the forgot-password
 * link, the account's user type, and the pages the sign-in screens open (public-IP lookup, the
 * identity provider's page, the web captcha). It keeps its accounts in accounts.json and answers
 * from what it is sent: the user name and password arrive AES-encrypted under the SHA-256 of the
 * device id the app sends with them, and are decrypted here to be compared with the data file.
 * What it hands out is left in StandIns.kept: "token" (access token), "proxy_topic" and "email" of
 * the account signed in last. The broker address it hands out is the relay's, or kept "broker_server"
 * when set.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;

public final class SignInService {

    private SignInService() {
    }

    static void register(StandIns s) {
        s.routes.put("POST helpdesk-api/api/login/validateLogin", call -> login(s, call, false));
        s.routes.put("POST helpdesk-api/api/login/v1/twofa", call -> login(s, call, true));
        s.routes.put("GET helpdesk-api/api/sso/token", call -> {
            JsonObject account = account(decrypt(call.param("email"), call.param("id")));
            if (empty(call.param("captcha_token"))) {
                return StandIns.error(400, "Captcha verification failed");
            }
            if (account == null) {
                return StandIns.error(401, "Invalid username");
            }
            if (!flag(account, "sso")) {
                return StandIns.error(403, "NON_SSO_USER access");
            }
            String ssoToken = UUID.randomUUID().toString().replace("-", "");
            s.kept.put("sso:" + ssoToken, text(account, "email"));
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("email", text(account, "email"));
            message.put("ssoToken", ssoToken);
            return StandIns.ok(message);
        });
        s.routes.put("POST helpdesk-api/api/sso/token/", call -> {
            String ssoToken = call.path.substring(call.path.lastIndexOf('/') + 1);
            Object email = s.kept.get("sso:" + ssoToken);
            String sent = decrypt(call.param("username"), call.param("id"));
            if (email == null || !email.equals(sent)) {
                return StandIns.error(401, "Invalid access");
            }
            JsonObject account = account(sent);
            if (account.has("twofa")) {
                Map<String, Object> message = twoStep(account);
                message.put("username", sent);
                message.put("app_password", "app-" + ssoToken);
                s.kept.put("app:" + sent, "app-" + ssoToken);
                return StandIns.ok(message);
            }
            return StandIns.ok(signedIn(s, account));
        });
        s.routes.put("GET helpdesk-api/user/sso/token/", call -> new MockResponse()
                .setHeader("Content-Type", "text/html")
                .setBody("<html><body><p>Identity provider: signed in. You may close this page.</p></body></html>"));
        s.routes.put("POST helpdesk-api/api/ForgotPasswordSendLink", call -> {
            JsonObject account = account(call.param("userName"));
            if (empty(call.param("captcha_token"))) {
                return StandIns.error(400, "Captcha verification failed");
            }
            String reply = account == null ? "NOT_EXISTS" : flag(account, "sso") ? "SSO_ENABLED" : "Reset link sent";
            return new MockResponse().setHeader("Content-Type", "text/plain").setBody(reply);
        });
        s.routes.put("POST helpdesk-api/api/v1/userType", call -> {
            Object email = s.kept.get("token:" + call.param("token"));
            JsonObject account = email == null ? null : account((String) email);
            if (account == null || !text(account, "proxy_topic").equals(call.param("proxy_topic"))) {
                return StandIns.error(401, "Invalid access");
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("account_Status", text(account, "account_status"));
            message.put("subscription_info", account.get("subscription"));
            message.put("ecomFlag", "N");
            message.put("topic", text(account, "proxy_topic"));
            message.put("first_name", text(account, "first_name"));
            message.put("last_name", text(account, "last_name"));
            message.put("userType", text(account, "userType"));
            message.put("country", text(account, "country"));
            return StandIns.ok(message);
        });
        StandIns.Route remoteIp = call -> StandIns.json("{\"remoteIp\":\"127.0.0.1\"}");
        s.routes.put("GET new/getRemoteIP", remoteIp);
        s.routes.put("GET v2/getRemoteIP", remoteIp);
        s.routes.put("GET hd-app/chromebook/captcha/verify", call -> call.param("captcha_token") != null
                ? new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body>Verified</body></html>")
                : new MockResponse().setResponseCode(302).setHeader("Location",
                        "/hd-app/chromebook/captcha/verify?captcha_token=" + UUID.randomUUID()));
    }

    /**
     * validateLogin and v1/twofa: verify_2fa 0 signs in (or asks for the second step), 1 checks the
     * passcode (an account marked ip_blocked is refused there), 2 sends a new one.
     */
    private static MockResponse login(StandIns s, StandIns.Call call, boolean sso) throws Exception {
        String email = decrypt(call.param("username"), call.param("id"));
        JsonObject account = account(email);
        if (empty(call.param("captcha_token"))) {
            return StandIns.error(400, "Captcha verification failed");
        }
        boolean known;
        if (sso) {
            known = account != null && String.valueOf(s.kept.get("app:" + email)).equals(call.param("app_password"));
        } else {
            known = account != null && account.has("password")
                    && text(account, "password").equals(decrypt(call.param("password"), call.param("id")));
        }
        if (account != null && !sso && flag(account, "sso")) {
            return StandIns.error(401, "SSO_USER");
        }
        if (!known) {
            return StandIns.error(401, "Invalid username or password");
        }
        if (flag(account, "cancelled")) {
            return StandIns.error(403, "Error: cancelled User");
        }
        String step = String.valueOf(call.param("verify_2fa"));
        if (step.equals("2")) {
            if (!account.has("twofa")) {
                return StandIns.error(400, "2FA not enabled for this account");
            }
            s.kept.merge("resent:" + email, 1, (a, b) -> (Integer) a + (Integer) b);
            return StandIns.ok("Passcode resent");
        }
        if (step.equals("1")) {
            if (!account.has("twofa")) {
                return StandIns.error(400, "2FA not enabled for this account");
            }
            if (flag(account, "ip_blocked")) {
                return StandIns.error(403, "IP blocked");
            }
            if (!text(account, "passcode").equals(call.param("passcode"))) {
                return StandIns.error(401, "Invalid Passcode");
            }
            return StandIns.ok(signedIn(s, account));
        }
        if (account.has("twofa")) {
            return StandIns.ok(twoStep(account));
        }
        return StandIns.ok(signedIn(s, account));
    }

    /** The login message of a signed-in account; its token and topic are kept for the other stand-ins. */
    private static Map<String, Object> signedIn(StandIns s, JsonObject account) {
        String token = UUID.randomUUID().toString();
        s.kept.put("token", token);
        s.kept.put("proxy_topic", text(account, "proxy_topic"));
        s.kept.put("email", text(account, "email"));
        s.kept.put("token:" + token, text(account, "email"));
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("access_token", token);
        message.put("proxy_topic", text(account, "proxy_topic"));
        message.put("userType", text(account, "userType"));
        message.put("broker_server", s.kept.getOrDefault("broker_server", s.relayAddress()));
        message.put("account_status", text(account, "account_status"));
        message.put("first_name", text(account, "first_name"));
        message.put("last_name", text(account, "last_name"));
        message.put("username", text(account, "email"));
        return message;
    }

    /** The answer that asks for the second step, with where the code went, masked. */
    private static Map<String, Object> twoStep(JsonObject account) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("desc", text(account, "twofa"));
        String email = text(account, "email");
        message.put("maskEmail", email.charAt(0) + "***" + email.substring(email.indexOf('@')));
        String phone = text(account, "phone");
        if (!phone.isEmpty()) {
            message.put("maskPhoneNum", "******" + phone.substring(phone.length() - 3));
        }
        return message;
    }

    static JsonObject account(String email) {
        if (email == null) {
            return null;
        }
        for (JsonElement each : StandIns.data("accounts.json").getAsJsonObject().getAsJsonArray("accounts")) {
            if (email.trim().equalsIgnoreCase(text(each.getAsJsonObject(), "email"))) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** The app's field encryption undone: Base64 of IV + AES/CBC/PKCS5 under SHA-256(device id). */
    static String decrypt(String sent, String deviceId) {
        if (empty(sent) || deviceId == null) {
            return null;
        }
        try {
            byte[] all = Base64.getDecoder().decode(sent);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(deviceId.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOf(all, 16)));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(JsonObject account, String name) {
        return account.has(name) ? account.get(name).getAsString() : "";
    }

    private static boolean flag(JsonObject account, String name) {
        return account.has(name) && account.get(name).getAsBoolean();
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
