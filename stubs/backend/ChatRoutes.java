// Stand-in for the app's backend: the chat endpoints (rest/ChatApiInterface.java): blocking a
// business for a customer, and the last-active times that the chat shows.
package backend;

import com.google.gson.JsonObject;

import java.util.List;

final class ChatRoutes {
    ChatRoutes(BackendServer server, Store store) {
        List<JsonObject> blocked = store.table("blocked_businesses");
        server.post(BackendServer.APPSERVICE, "/v1/chat/blockBusinessForCustomer", (q, b) -> {
            if (store.customerById(BackendServer.str(b, "customer_id", null)) == null) return BackendServer.result(false);
            blocked.add(Store.pick(b, "customer_id", "business_id", "business_city"));
            return BackendServer.result(true);
        });
        server.post(BackendServer.APPSERVICE, "/v1/chat/unBlockBusinessForCustomer", (q, b) -> BackendServer.result(
                blocked.removeIf(o -> o.get("customer_id").equals(b.get("customer_id")) && o.get("business_id").equals(b.get("business_id")))));
        server.post(BackendServer.APPSERVICE, "/v1/chat/lastActive/saveLastActiveTime", (q, b) -> {
            JsonObject record = store.find("last_active", "customer_id", BackendServer.str(b, "customer_id", ""));
            if (record == null) {
                store.table("last_active").add(Store.pick(b, "customer_id", "customer_city", "lastActiveTime"));
            } else {
                record.add("lastActiveTime", b.get("lastActiveTime"));
            }
            return BackendServer.result(true);
        });
        server.get(BackendServer.APPSERVICE, "/v1/chat/lastActive/getLastActiveTime", (q, b) -> {
            JsonObject record = store.find("last_active", "customer_id", String.valueOf(q.get("customer_id")));
            return record != null ? record.get("lastActiveTime").getAsLong() : 0L;
        });
    }
}
