// Stand-in for the app's backend: the customer's own records: delivery addresses
// (rest/ApiInterface.java) and coupons (rest/NotificationApiInterface.java).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class ProfileRoutes {
    ProfileRoutes(BackendServer server, Store store) {
        List<JsonObject> addresses = store.table("addresses");
        server.get(BackendServer.SHOPAPP, "/v1/customer/address/get", (q, b) -> {
            JsonArray found = new JsonArray();
            for (JsonObject a : addresses) if (a.get("customer_id").getAsString().equals(q.get("customer_id"))) found.add(a);
            return found;
        });
        server.post(BackendServer.SHOPAPP, "/v1/customer/address/save", (q, b) -> {
            if (store.customerById(BackendServer.str(b, "customer_id", null)) == null || !b.has("address")) return BackendServer.result(false);
            JsonObject address = b.getAsJsonObject("address").deepCopy();
            address.addProperty("address_id", "A" + (addresses.size() + 1) + "-" + System.nanoTime() % 100000);
            address.add("customer_id", b.get("customer_id"));
            addresses.add(address);
            return BackendServer.result(true);
        });
        server.post(BackendServer.SHOPAPP, "/v1/customer/address/edit", (q, b) -> {
            JsonObject address = owned(addresses, b, BackendServer.str(b.getAsJsonObject("address"), "address_id", null));
            if (address == null) return BackendServer.result(false);
            for (String key : b.getAsJsonObject("address").keySet()) address.add(key, b.getAsJsonObject("address").get(key));
            return BackendServer.result(true);
        });
        server.post(BackendServer.SHOPAPP, "/v1/customer/address/delete", (q, b) ->
                BackendServer.result(addresses.remove(owned(addresses, b, BackendServer.str(b, "address_id", null)))));

        // A coupon is active while it has been redeemed fewer times than its limit, else redeemed.
        server.get(BackendServer.SHOPLINE, "/v1/notification/customer/getCoupons", (q, b) -> coupons(store, q.get("customer_id"), false));
        server.get(BackendServer.SHOPLINE, "/v1/notification/customer/getRedeemedCoupons", (q, b) -> coupons(store, q.get("customer_id"), true));
    }

    /** CustomerCouponsResponse: the customer's coupons by business, and the businesses' names. */
    private static JsonObject coupons(Store store, String customerId, boolean redeemed) {
        JsonObject byBusiness = new JsonObject();
        JsonObject names = new JsonObject();
        for (JsonObject c : store.table("coupons")) {
            if (!c.get("customer_id").getAsString().equals(customerId)
                    || (c.get("redeem_count").getAsInt() >= c.get("coupon_usage_limit").getAsInt()) != redeemed) continue;
            String businessId = c.get("business_id").getAsString();
            if (!byBusiness.has(businessId)) byBusiness.add(businessId, new JsonArray());
            byBusiness.getAsJsonArray(businessId).add(c);
            names.add(businessId, c.get("business_name"));
        }
        JsonObject answer = new JsonObject();
        answer.add("customer_coupons", byBusiness);
        answer.add("business_id_name_mapping", names);
        return answer;
    }

    /** The customer's address with that id, or null. */
    private static JsonObject owned(List<JsonObject> addresses, JsonObject request, String addressId) {
        for (JsonObject a : addresses) {
            if (a.get("address_id").getAsString().equals(addressId) && a.get("customer_id").equals(request.get("customer_id"))) return a;
        }
        return null;
    }
}
