/*
 * Stand-in (not the real service) for the help and feedback pages the settings screens use: the
 * FAQ file (its questions and answer pages in faq.json; answer addresses are handed out on this
 * server's own host) and the notify page that mails a feedback report to support. Notify checks
 * the form fields it is sent and keeps each accepted mail in StandIns.kept under "notify" (a list
 * of field maps).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public final class SettingsService {

    private SettingsService() {
    }

    static void register(StandIns s) {
        s.routes.put("GET helpdesk/android-help/android-faq-viewer.txt", call -> {
            JsonObject faq = StandIns.data("faq.json").getAsJsonObject();
            String host = "http://127.0.0.1:" + s.restPort + "/";
            for (JsonElement item : faq.getAsJsonObject("tree").getAsJsonArray("item")) {
                JsonObject entry = item.getAsJsonObject();
                entry.addProperty("answer", host + entry.get("answer").getAsString());
            }
            faq.remove("pages");
            // The FAQ is a plain text file holding JSON.
            return new MockResponse().setHeader("Content-Type", "text/plain").setBody(faq.toString());
        });
        s.routes.put("GET helpdesk/android-help/answers/", call -> {
            JsonElement page = StandIns.data("faq.json").getAsJsonObject().getAsJsonObject("pages").get(call.path);
            if (page == null) {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setHeader("Content-Type", "text/html")
                    .setBody("<html><body><p>" + page.getAsString() + "</p></body></html>");
        });
        s.routes.put("POST cgi-bin/Notify_unicode", call -> {
            for (String field : new String[] {"to", "subject", "body", "email"}) {
                String value = call.param(field);
                if (value == null || value.trim().isEmpty()) {
                    return new MockResponse().setResponseCode(400).setBody("missing " + field);
                }
            }
            Map<String, String> mail = new LinkedHashMap<>(call.params);
            notifications(s).add(mail);
            return new MockResponse().setHeader("Content-Type", "text/plain").setBody("Mail sent to " + mail.get("to"));
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> notifications(StandIns s) {
        return (List<Map<String, String>>) s.kept.computeIfAbsent("notify", key -> new ArrayList<Map<String, String>>());
    }
}
