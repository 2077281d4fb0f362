// Stand-in for the app's backend: the notification inbox (rest/NotificationApiInterface.java),
// ten a page, newest first, with each customer's read marks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class NotificationRoutes {
    static final int PAGE = 10;

    NotificationRoutes(BackendServer server, Store store) {
        List<JsonObject> reads = store.table("notification_reads");
        server.get(BackendServer.SHOPLINE, "/v1/notification/customer/getNotificationsAndCoupons", (q, b) -> {
            List<JsonObject> inbox = new ArrayList<>();
            for (JsonObject n : store.table("notifications")) {
                if (n.get("city").getAsString().equalsIgnoreCase(q.get("city"))) inbox.add(n);
            }
            inbox.sort((x, y) -> Long.compare(y.get("received_time_milli_sec").getAsLong(), x.get("received_time_milli_sec").getAsLong()));
            int page = Integer.parseInt(q.get("next_token"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, inbox.size()); i++) {
                JsonObject n = inbox.get(i).deepCopy();
                n.addProperty("is_read", isRead(reads, q.get("customer_id"), n.get("notification_id").getAsString()));
                list.add(n);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("next_token", page + 1);
            answer.add("notification_list", list);
            return answer;
        });
        server.post(BackendServer.SHOPLINE, "/v1/notification/customer/markNotificationAsRead", (q, b) -> {
            String customerId = BackendServer.str(b, "customer_id", "");
            String id = BackendServer.str(b, "notification_id", "");
            if (store.find("notifications", "notification_id", id) == null) return BackendServer.result(false);
            if (!isRead(reads, customerId, id)) reads.add(Store.pick(b, "customer_id", "notification_id"));
            return BackendServer.result(true);
        });
    }

    private static boolean isRead(List<JsonObject> reads, String customerId, String notificationId) {
        for (JsonObject r : reads) {
            if (r.get("customer_id").getAsString().equals(customerId) && r.get("notification_id").getAsString().equals(notificationId)) return true;
        }
        return false;
    }
}
