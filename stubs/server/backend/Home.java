/*
 * Part of the stand-in backend: the home screen's data (banners, footer banners, daily thoughts),
 * the notifications with their read state per device, the push tokens per device, and the app's
 * releases, which give the store page's version and the update notices.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Home {
    private Home() {
    }

    static void register(StubBackend b) {
        b.endpoints.put("BFBDT", p -> {
            List<Map<String, String>> thoughts = new ArrayList<>(b.table("DailyThought"));
            thoughts.sort(Comparator.comparing((Map<String, String> t) -> t.get("Date")).reversed());
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Status", "Success");
            answer.put("BannerData", b.table("Banner"));
            answer.put("FooterBannerData", b.table("FooterBanner"));
            answer.put("DailyThougtData", thoughts);
            return answer;
        });
        b.endpoints.put("V1_Get_Notification", p -> {
            List<Map<String, String>> newestFirst = new ArrayList<>(b.table("Notification"));
            Collections.reverse(newestFirst);
            int unread = 0;
            for (Map<String, String> n : newestFirst) {
                if (!isRead(b, n.get("Id"), p.get("Deviceid"))) unread++;
            }
            Map<String, Object> answer = StubBackend.success(newestFirst);
            answer.put("Count", String.valueOf(unread));
            return answer;
        });
        // Notificationid "0" marks all of the device's notifications read, another Id only that one.
        b.endpoints.put("V1_Updatenotification", p -> {
            for (Map<String, String> n : b.table("Notification")) {
                String id = n.get("Id");
                if (("0".equals(p.get("Notificationid")) || id.equals(p.get("Notificationid"))) && !isRead(b, id, p.get("DeviceId"))) {
                    Map<String, String> read = new LinkedHashMap<>();
                    read.put("Notification", id);
                    read.put("Device", p.get("DeviceId"));
                    b.table("NotificationRead").add(read);
                }
            }
            return StubBackend.done("Notifications marked as read");
        });
        b.endpoints.put("Tokan_Store", p -> {
            b.table("DeviceToken").removeIf(t -> t.get("DeviceID").equals(p.get("DeviceID")));
            Map<String, String> token = new LinkedHashMap<>();
            token.put("DeviceID", p.get("DeviceID"));
            token.put("Regid", p.get("Regid"));
            token.put("UserID", p.get("UserID"));
            b.table("DeviceToken").add(token);
            return StubBackend.done("Token stored");
        });
        // The notices of the releases newer than the caller's version, newest first; none: [].
        b.endpoints.put("AppUpdateNotifications", p -> {
            List<Map<String, String>> notices = new ArrayList<>();
            for (Map<String, String> r : b.table("AppRelease")) {
                if (compare(r.get("Version"), p.get("apiVersion")) > 0) {
                    Map<String, String> notice = new LinkedHashMap<>();
                    for (String key : new String[] {"Version", "Heading", "SubContents", "Photo", "Flag"}) notice.put(key, r.get(key));
                    notices.add(notice);
                }
            }
            notices.sort((x, y) -> compare(y.get("Version"), x.get("Version")));
            return notices.isEmpty() ? notices : Map.of("Data", notices);
        });
    }

    /** The store's app page: the latest release's version is the own text of the eighth ".hAyfc .htlgb". */
    static String storePage(StubBackend b) {
        String version = "", updated = "";
        synchronized (b) {
            for (Map<String, String> r : b.table("AppRelease")) {
                if (compare(r.get("Version"), version) > 0) {
                    version = r.get("Version");
                    updated = r.get("Date");
                }
            }
        }
        StringBuilder page = new StringBuilder("<html><body><h1>Acharya Kaushik</h1>");
        String[][] rows = {{"Updated", updated}, {"Size", "Varies with device"}, {"Installs", "1,000+"}, {"Current Version", version}};
        for (String[] row : rows) {
            page.append("<div class=\"hAyfc\"><div>").append(row[0]).append("</div><span class=\"htlgb\"><div><span class=\"htlgb\">")
                    .append(row[1]).append("</span></div></span></div>");
        }
        return page.append("</body></html>").toString();
    }

    private static boolean isRead(StubBackend b, String notification, String device) {
        for (Map<String, String> r : b.where("NotificationRead", "Notification", notification)) {
            if (r.get("Device").equals(device)) return true;
        }
        return false;
    }

    /** Dotted versions compared part by part as numbers; "" is older than any version. */
    private static int compare(String x, String y) {
        String[] a = x.isEmpty() ? new String[0] : x.split("\\."), c = y.isEmpty() ? new String[0] : y.split("\\.");
        for (int i = 0; i < Math.max(a.length, c.length); i++) {
            int d = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < c.length ? Integer.parseInt(c[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
