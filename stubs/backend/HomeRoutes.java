// Stand-in for the app's backend: the home page, categories, search suggestions and help endpoints
// (rest/SearchAndHomeApiInterface, CacheApiInterface, AutoCompleteApiInterface, ApiInterface), and
// the counts behind the main screen's badges (notifications, carts, pending service orders).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class HomeRoutes {
    private static final int PAGE = 10;
    /** How many cards the home page shows of a list that its "see more" screen pages through. */
    private static final int HOME_PAGE = 4;

    private static final String[] BUSINESS_KEYS = {"business_id", "business_name", "business_city", "business_area",
            "primary_image_url", "level1_categories", "britedor_home_delivery", "home_delivery", "total_ratings",
            "number_of_feedbacks", "number_of_offers", "number_of_products", "latitude", "longitude", "is_verified",
            "business_or_adv", "business_timings"};
    private static final String[] PRODUCT_KEYS = {"product_id", "name", "description", "image_url", "business_id",
            "business_name", "business_city", "brand_name", "actual_price", "offer_price", "actual_price_double",
            "offer_price_double", "actual_discount", "minimum_quantity", "britedor_home_delivery", "business_or_adv"};
    private static final String[] CATEGORY_KEYS = {"name", "display_name", "image_url", "level"};

    private final Store store;

    HomeRoutes(BackendServer server, Store store) {
        this.store = store;

        // The home page's sections.
        server.get(BackendServer.SHOPAPP, "/v1/homePage/getBannerAdv", (q, b) -> {
            JsonArray banners = new JsonArray();
            for (JsonObject banner : store.table("home_banners")) {
                if (same(banner, "target_audience_city", q.get("target_audience_city"))) banners.add(banner.deepCopy());
            }
            JsonObject answer = new JsonObject();
            answer.add("banner_list", banners);
            return answer;
        });
        server.post(BackendServer.SHOPAPP, "/v1/customerService/incrementClicksForPremiumBanner", (q, b) -> {
            JsonObject banner = store.find("home_banners", "banner_id", BackendServer.str(b, "banner_id", ""));
            if (banner != null) banner.addProperty("clicks", banner.has("clicks") ? banner.get("clicks").getAsInt() + 1 : 1);
            return null;
        });
        server.get(BackendServer.SHOPAPP, "/v2/homePage/getFeaturesByCity", (q, b) -> {
            JsonArray features = new JsonArray();
            for (JsonObject f : store.table("home_features")) {
                if (inCity(f, q.get("city"))) features.add(Store.pick(f, "name", "display_name", "image_url"));
            }
            return features;
        });
        server.get(BackendServer.SHOPAPP, "/v1/homePage/getHomeFrequentCategories", (q, b) -> {
            JsonArray found = new JsonArray();
            for (JsonObject c : store.table("categories")) {
                if (c.has("home_frequent") && c.get("home_frequent").getAsBoolean() && available(c, q.get("city"))) {
                    JsonObject category = Store.pick(c, CATEGORY_KEYS);
                    category.add("multi_level1_enabled", c.has("multi_level1_enabled") ? c.get("multi_level1_enabled") : new JsonPrimitive(false));
                    found.add(category);
                }
            }
            return found;
        });
        // Featured (premium) businesses and products: the home page's, and the featured and deal ads lists.
        server.post(BackendServer.SHOPAPP, "/v1/homePage/getPremiumBusiness", (q, b) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject business : store.table("businesses")) {
                if (flag(business, "premium") && same(business, "business_city", BackendServer.str(b, "business_city", null))) {
                    JsonObject ad = Store.pick(business, "business_id", "business_city", "business_name", "primary_image_url",
                            "britedor_home_delivery", "adv_tag_line", "adv_description");
                    JsonArray names = new JsonArray();
                    if (business.has("level1_categories")) {
                        for (JsonElement c : business.getAsJsonArray("level1_categories")) names.add(c.isJsonObject() ? c.getAsJsonObject().get("name") : c);
                    }
                    ad.add("level1_categories", names);
                    ad.addProperty("business_or_adv", "AD");
                    found.add(ad);
                }
            }
            return page(found, b, "business_list");
        });
        server.post(BackendServer.SHOPAPP, "/v1/homePage/getPremiumProducts", (q, b) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject product : store.table("products")) {
                if (flag(product, "premium") && same(product, "business_city", BackendServer.str(b, "target_audience_city", null))) {
                    JsonObject ad = Store.pick(product, PRODUCT_KEYS);
                    ad.addProperty("business_or_adv", "AD");
                    found.add(ad);
                }
            }
            return page(found, b, "product_list");
        });
        server.get(BackendServer.SHOPAPP, "/v1/customerService/getRecentlyVisitedBusiness", (q, b) -> {
            JsonArray found = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject visit : recent("business_visits", q.get("customer_id"))) {
                JsonObject business = store.find("businesses", "business_id", visit.get("business_id").getAsString());
                if (business == null || !seen.add(business.get("business_id").getAsString())) continue;
                JsonObject item = Store.pick(business, BUSINESS_KEYS);
                // The list gives the level-1 categories' names (a record may hold them as objects).
                JsonArray names = new JsonArray();
                if (business.has("level1_categories")) {
                    for (JsonElement c : business.getAsJsonArray("level1_categories")) names.add(c.isJsonObject() ? c.getAsJsonObject().get("name") : c);
                }
                item.add("level1_categories", names);
                found.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("business_list", found);
            return answer;
        });
        server.post(BackendServer.SHOPAPP, "/v1/customerService/getLastVisitedProducts", (q, b) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject visit : recent("visited_products", BackendServer.str(b, "customer_id", null))) {
                JsonObject product = store.find("products", "product_id", visit.get("product_id").getAsString());
                if (product != null) found.add(Store.pick(product, PRODUCT_KEYS));
            }
            return page(found, b, "product_list");
        });
        server.get(BackendServer.SHOPAPP, "/v1/customer/events/getCustomerActivityDetails", (q, b) -> {
            JsonArray found = new JsonArray();
            for (JsonObject a : store.table("customer_activities")) {
                if (same(a, "customer_id", q.get("customer_id"))) {
                    found.add(Store.pick(a, "activity_id", "title", "description", "start_date", "end_date",
                            "timing_description", "is_recurring", "recurring_days"));
                }
            }
            return found;
        });
        server.get(BackendServer.SHOPAPP, "/v1/customerService/cityOffers/getCityOffersCount", (q, b) ->
                cityOffers(q.get("target_audience_city")).size());

        // Shop by category: level 1 with its level 2 categories, for stores or services.
        server.get(BackendServer.SHOPAPP, "/v1/cache/categories/getCustomerLevelOneAndTwoByCity", (q, b) -> {
            JsonArray found = new JsonArray();
            for (JsonObject level1 : store.table("categories")) {
                if (!"LEVEL1".equals(BackendServer.str(level1, "level", null)) || !same(level1, "category_type", q.get("category_type"))) continue;
                JsonArray level2 = new JsonArray();
                for (JsonObject c : store.table("categories")) {
                    if (same(c, "parent", level1.get("name").getAsString()) && available(c, q.get("city"))) {
                        JsonObject category = Store.pick(c, CATEGORY_KEYS);
                        category.addProperty("count", businessCount(c.get("name").getAsString(), q.get("city")));
                        level2.add(category);
                    }
                }
                if (level2.size() == 0) continue;
                JsonObject pair = new JsonObject();
                pair.add("level1_category", Store.pick(level1, CATEGORY_KEYS));
                pair.add("level2_category", level2);
                found.add(pair);
            }
            return found;
        });
        server.get(BackendServer.SHOPAPP, "/v1/cache/categories/getFrequentlyUsedCategories", (q, b) -> {
            JsonArray found = new JsonArray();
            JsonObject customer = store.customerById(q.get("customer_id"));
            if (customer == null) return found;
            for (JsonObject c : store.table("categories")) {
                if (has(customer.getAsJsonArray("categories_subscribed"), BackendServer.str(c, "display_name", null))
                        && available(c, q.get("customer_city"))) {
                    found.add(Store.pick(c, CATEGORY_KEYS));
                }
            }
            return found;
        });

        // Search suggestions: business names and categories, product names and brands; nothing
        // typed, nothing suggested.
        server.get(BackendServer.SHOPAPP, "/v1/autoComplete/business/getStrings", (q, b) -> {
            JsonArray found = new JsonArray();
            int size = Integer.parseInt(q.getOrDefault("size", "20"));
            String keyword = q.getOrDefault("keyword", "");
            if (keyword.trim().isEmpty()) return found;
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject c : store.table("categories")) {
                if ("LEVEL2".equals(BackendServer.str(c, "level", null)) && available(c, q.get("city"))
                        && Store.contains(c.get("display_name").getAsString(), keyword)) {
                    suggest(found, seen, size, c.get("name").getAsString(), c.get("display_name").getAsString(), "category", c.get("name").getAsString());
                }
            }
            for (JsonObject business : store.table("businesses")) {
                if (same(business, "business_city", q.get("city")) && Store.contains(business.get("business_name").getAsString(), keyword)) {
                    suggest(found, seen, size, business.get("business_id").getAsString(), business.get("business_name").getAsString(), "business", business.get("business_id").getAsString());
                }
            }
            return found;
        });
        server.get(BackendServer.SHOPAPP, "/v1/autoComplete/product/getStrings", (q, b) -> {
            JsonArray found = new JsonArray();
            int size = Integer.parseInt(q.getOrDefault("size", "20"));
            String keyword = q.getOrDefault("keyword", "");
            if (keyword.trim().isEmpty()) return found;
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject p : store.table("products")) {
                if (!same(p, "business_city", q.get("city"))) continue;
                String name = BackendServer.str(p, "name", "");
                String brand = BackendServer.str(p, "brand_name", "");
                if (found.size() < size && (Store.contains(name, keyword) || Store.contains(brand, keyword)) && seen.add(name.toLowerCase())) {
                    JsonObject s = new JsonObject();
                    s.addProperty("id", p.get("product_id").getAsString());
                    s.addProperty("keyword", name);
                    s.addProperty("category", ProductRoutes.category(p));
                    s.addProperty("brand", brand);
                    s.addProperty("weight", 1);
                    found.add(s);
                }
            }
            return found;
        });

        // Help: the customer-care numbers of the locality (or else of the city), and enquiries.
        server.get(BackendServer.SHOPAPP, "/v1/customer/care/getCustomerCareNumbersByLocation", (q, b) -> {
            List<String> local = new ArrayList<>();
            List<String> citywide = new ArrayList<>();
            for (JsonObject care : store.table("customer_care")) {
                if (!same(care, "city", q.get("city"))) continue;
                List<String> into = !care.has("location") ? citywide : same(care, "location", q.get("location")) ? local : null;
                if (into != null) for (JsonElement n : care.getAsJsonArray("phone_numbers")) into.add(n.getAsString());
            }
            return local.isEmpty() ? citywide : local;
        });
        server.post(BackendServer.SHOPAPP, "/v1/customerService/enquiry/trackCustomerEnquiryFromHelp", (q, b) -> {
            boolean known = store.customerById(BackendServer.str(b, "customer_id", null)) != null;
            if (known) store.table("help_enquiries").add(b);
            return BackendServer.result(known);
        });

        // The main screen's badges.
        server.get(BackendServer.SHOPLINE, "/v1/notification/customer/getCustomerNotificationCountKeys", (q, b) -> {
            JsonObject customer = store.customerById(q.get("customer_id"));
            JsonArray ids = new JsonArray();
            JsonArray times = new JsonArray();
            if (customer != null) {
                JsonArray seen = customer.has("notifications_seen") ? customer.getAsJsonArray("notifications_seen") : new JsonArray();
                for (JsonObject n : store.table("notifications")) {
                    boolean mine = !n.has("customer_id") || same(n, "customer_id", q.get("customer_id"));
                    if (mine && same(n, "city", q.get("city")) && !seen.contains(n.get("notification_id"))) {
                        ids.add(n.get("notification_id"));
                        times.add(n.has("received_time_milli_sec") ? n.get("received_time_milli_sec").getAsLong() : 0L);
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("notification_id", ids);
            answer.add("received_time_milli_sec", times);
            return answer;
        });
        server.post(BackendServer.SHOPLINE, "/v1/notification/customer/updateCustomerNotificationStatus", (q, b) -> {
            JsonObject customer = store.customerById(BackendServer.str(b, "customer_id", null));
            if (customer == null) return BackendServer.result(false);
            if (!customer.has("notifications_seen")) customer.add("notifications_seen", new JsonArray());
            JsonArray seen = customer.getAsJsonArray("notifications_seen");
            if (b.has("notification_id")) for (JsonElement id : b.getAsJsonArray("notification_id")) if (!seen.contains(id)) seen.add(id);
            return BackendServer.result(true);
        });
        server.get(BackendServer.SHOPLINE, "/v1/customer/orders/getPendingServicesCount", (q, b) -> {
            int count = 0;
            for (JsonObject order : store.table("home_service_orders")) {
                if (same(order, "customer_id", q.get("customer_id")) && same(order, "status", "pending")) count++;
            }
            return count;
        });
    }

    /** A page of found under key, by the request's next_token (1 is the first page); the home page gets its first few. */
    private static JsonObject page(List<JsonObject> found, JsonObject request, String key) {
        int token = request.has("next_token") ? Math.max(1, request.get("next_token").getAsInt()) : 1;
        boolean homePage = request.has("is_home_page") && request.get("is_home_page").getAsBoolean();
        int from = homePage ? 0 : (token - 1) * PAGE;
        int to = Math.min(found.size(), homePage ? HOME_PAGE : token * PAGE);
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(found.get(i));
        JsonObject answer = new JsonObject();
        answer.add(key, list);
        answer.addProperty("next_token", token + 1);
        answer.addProperty("query", request.has("query") ? request.get("query").getAsInt() : 0);
        return answer;
    }

    /** The customer's visits of a kind, latest (last recorded) first. */
    private List<JsonObject> recent(String kind, String customerId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject visit : store.table(kind)) if (same(visit, "customer_id", customerId)) found.add(0, visit);
        return found;
    }

    private List<JsonObject> cityOffers(String city) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject offer : store.table("city_offers")) {
            if (same(offer, "target_audience_city", city)) found.add(offer.deepCopy());
        }
        return found;
    }

    /** Whether a category is offered in the city: a level-2 one by its cities, a level-1 one by any of its children. */
    private boolean available(JsonObject category, String city) {
        if (category.has("cities")) return has(category.getAsJsonArray("cities"), city);
        for (JsonObject c : store.table("categories")) {
            if (same(c, "parent", category.get("name").getAsString()) && available(c, city)) return true;
        }
        return false;
    }

    private int businessCount(String category, String city) {
        int n = 0;
        for (JsonObject business : store.table("businesses")) {
            if (same(business, "business_city", city) && business.has("categories")
                    && has(business.getAsJsonArray("categories"), category)) n++;
        }
        return n;
    }

    private static void suggest(JsonArray found, Set<String> seen, int size, String id, String keyword, String type, String attribute) {
        if (found.size() >= size || !seen.add(keyword.toLowerCase())) return;
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("keyword", keyword);
        s.addProperty("category_type", type);
        s.addProperty("attribute1", attribute);
        s.addProperty("weight", 1);
        found.add(s);
    }

    private static boolean inCity(JsonObject o, String city) {
        return o.has("cities") && has(o.getAsJsonArray("cities"), city);
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static boolean same(JsonObject o, String key, String value) {
        return value != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equalsIgnoreCase(value);
    }

    private static boolean has(JsonArray values, String value) {
        if (values == null || value == null) return false;
        for (JsonElement v : values) if (v.getAsString().equalsIgnoreCase(value)) return true;
        return false;
    }
}
