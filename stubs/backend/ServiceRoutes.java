// Stand-in for the app's backend: the health care, home service and real estate endpoints
// (rest/HealthCareApiInterface, HomeServiceApiInterface, RealEstateApiInterface, and the calls of
// ApiInterface and CacheApiInterface that those screens make). Bookings join the "orders" table.
// Data: seed-services.json. Lists are paged by the app's next_token (page number, 10 a page).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static backend.BackendServer.APPSERVICE;
import static backend.BackendServer.SHOPAPP;
import static backend.BackendServer.SHOPLINE;
import static backend.BackendServer.str;

final class ServiceRoutes {
    private static final int PAGE = 10;
    private static final String[] VENDOR_KEYS = {"business_id", "business_name", "business_city", "business_description",
            "partner_phone_number", "partner_profile_id", "partner_city", "business_phone_number", "is_call_enabled",
            "service_kms_range", "rating", "orders_served", "basic_charge", "note", "service_start_time", "service_end_time",
            "image_url", "latitude", "longitude", "is_schedule_enabled", "is_offline"};
    private static final String[] FILTER_KEYS = {"property_type", "bedroom_types", "bathroom_types", "property_age",
            "parking_types", "furnish", "tenant_types", "availability", "amenities"};

    private final Store store;

    ServiceRoutes(BackendServer server, Store store) {
        this.store = store;

        // Health care: the landing page's banners, premium businesses and products, tips.
        server.get(APPSERVICE, "/v1/customer/healthCare/getBannerAdv", (q, b) -> list("health_banners", r ->
                same(r, "target_audience_city", q.get("target_audience_city")) && anyOf(r, "categories", q.get("categories"))));
        server.get(APPSERVICE, "/v1/customer/healthCare/getBusinessAdv", (q, b) -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : list("businesses", r -> flag(r, "premium") && same(r, "business_city", q.get("business_city"))
                    && anyOf(r, "level1_categories", q.get("categories")))) {
                JsonObject ad = Store.pick(e.getAsJsonObject(), "business_id", "business_city", "business_name", "business_area",
                        "primary_image_url", "adv_tag_line", "adv_description", "latitude", "longitude", "britedor_home_delivery");
                JsonArray categories = new JsonArray();
                for (String c : strings(e.getAsJsonObject(), "level1_categories")) categories.add(c);
                ad.add("level1_categories", categories);
                ad.addProperty("business_or_adv", "AD");
                found.add(ad);
            }
            return page(found, q.get("next_token"), "business_list", q.get("query"));
        });
        server.get(APPSERVICE, "/v1/customer/healthCare/getProductAdv", (q, b) -> {
            JsonArray found = list("products", r -> flag(r, "premium") && same(r, "business_city", q.get("target_audience_city"))
                    && ProductRoutes.inCategory(r, q.get("category")));
            JsonArray ads = new JsonArray();
            for (JsonElement e : found) {
                JsonObject ad = Store.pick(e.getAsJsonObject(), "product_id", "name", "description", "image_url", "business_id",
                        "business_name", "business_city", "brand_name", "actual_price", "offer_price", "actual_price_double",
                        "offer_price_double", "actual_discount", "minimum_quantity", "britedor_home_delivery", "category_level3");
                ad.addProperty("business_or_adv", "AD");
                ads.add(ad);
            }
            return page(ads, q.get("next_token"), "product_list", q.get("query"));
        });
        server.get(APPSERVICE, "/v1/customer/healthCare/getHealthTips", (q, b) -> list("health_tips",
                r -> same(r, "business_city", q.get("business_city"))));
        // The health search: clinic names, specialists and specialisations of the city's clinics.
        server.get(APPSERVICE, "/v1/customer/healthCare/getBusinessNameStrings", (q, b) -> strings(q, "business_name", "business"));
        server.get(APPSERVICE, "/v1/customer/healthCare/getSpecialistStrings", (q, b) -> strings(q, "specialists", "specialist"));
        server.get(APPSERVICE, "/v1/customer/healthCare/getSpecializationStrings", (q, b) -> strings(q, "specializations", "specialization"));
        // Health camps and events of a city, within the filters' dates when given.
        server.post(SHOPAPP, "/v1/customer/getHealthEvents", (q, b) -> {
            JsonObject filters = b.has("event_filters") && b.get("event_filters").isJsonObject() ? b.getAsJsonObject("event_filters") : new JsonObject();
            String from = str(filters, "start_date", null);
            String to = str(filters, "end_date", null);
            JsonArray found = list("health_events", r -> same(r, "target_audience_city", str(b, "target_audience_city", null))
                    && (from == null || !day(str(r, "end_date", "9999-12-31")).before(day(from)))
                    && (to == null || !day(str(r, "start_date", "0001-01-01")).after(day(to))));
            JsonObject answer = page(found, str(b, "next_token", "1"), "healthResponseList", null);
            answer.remove("query");
            return answer;
        });
        // A banner ad's details (health or home banners); the business's name is BusinessRoutes'.
        server.get(SHOPAPP, "/v1/customerService/getBannerAdv", (q, b) -> {
            JsonObject banner = store.find("health_banners", "banner_id", q.get("banner_id"));
            if (banner == null) banner = store.find("home_banners", "banner_id", q.get("banner_id"));
            return banner == null ? null : Store.pick(banner, "banner_title", "banner_description", "banner_external_link",
                    "banner_terms_and_conditions", "primary_image_url", "business_id", "business_city");
        });
        // The departments: level-2 categories under a level-1 category that the city has.
        server.get(SHOPAPP, "/v1/cache/categories/getCustomerLevel2ByLevel1InCity", (q, b) -> {
            JsonArray found = list("categories", r -> same(r, "parent", q.get("level1_category"))
                    && (!r.has("cities") || anyOf(r, "cities", q.get("city"))));
            JsonArray answer = new JsonArray();
            for (JsonElement e : found) answer.add(Store.pick(e.getAsJsonObject(), "name", "display_name", "image_url", "level"));
            return answer;
        });

        // Home services: the city's services by group, vendors of a service, rate cards, bookings.
        server.get(SHOPLINE, "/v1/customer/orders/getAvailableServiceCategoriesByCity", (q, b) -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonElement e : list("home_services", r -> anyOf(r, "cities", q.get("city")))) {
                JsonObject s = e.getAsJsonObject();
                groups.computeIfAbsent(str(s, "service_group", ""), k -> new JsonArray()).add(Store.pick(s, "name", "display_name", "image_url"));
            }
            JsonArray answer = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("service_title", g.getKey());
                group.add("services_list", g.getValue());
                answer.add(group);
            }
            return answer;
        });
        server.get(SHOPLINE, "/v1/customer/orders/getBusinessesByCategory", (q, b) -> {
            JsonArray vendors = new JsonArray();
            for (JsonElement e : list("businesses", r -> same(r, "business_city", q.get("city")) && anyOf(r, "home_service_categories", q.get("category_name")))) {
                vendors.add(vendor(e.getAsJsonObject(), q.get("category_name")));
            }
            JsonObject answer = page(vendors, q.get("next_token"), "business_response_list", null);
            answer.remove("query");
            return answer;
        });
        server.get(SHOPLINE, "/v1/customer/orders/getBusinessHomeServiceDetails", (q, b) -> {
            JsonObject business = business(q.get("business_id"), q.get("business_city"));
            return business == null || !business.has("home_service_categories") ? null : vendor(business, null);
        });
        server.get(SHOPLINE, "/v1/customer/orders/getServiceDetails", (q, b) -> {
            JsonObject business = business(q.get("business_id"), q.get("business_city"));
            return business != null && business.has("rate_card") ? business.get("rate_card") : new JsonArray();
        });
        server.get(SHOPLINE, "/v1/customer/orders/getRecentlyBookedServices", (q, b) -> recentlyBooked(q.get("customer_id"), q.get("city"), null));
        server.get(SHOPLINE, "/v1/customer/orders/getCategoryRecentlyBookedServices", (q, b) ->
                recentlyBooked(q.get("customer_id"), q.get("city"), q.get("category_name")));
        server.get(SHOPLINE, "/v1/customer/orders/getPendingHomeServicesCount", (q, b) ->
                list("orders", r -> same(r, "customer_id", q.get("customer_id"))
                        && same(r, "order_type", "home_services") && same(r, "order_status", "pending")).size());
        server.get(SHOPLINE, "/v1/customer/orders/getDefaultAddress", (q, b) -> {
            JsonArray addresses = list("addresses", r -> same(r, "customer_id", q.get("customer_id")));
            for (JsonElement a : addresses) if (flag(a.getAsJsonObject(), "is_default")) return a;
            return addresses.size() == 0 ? null : addresses.get(0);
        });
        server.post(SHOPLINE, "/v1/customer/orders/bookAppointment", (q, b) -> {
            if (store.customerById(str(b, "customer_id", null)) == null || business(str(b, "business_id", null), str(b, "business_city", null)) == null
                    || str(b, "service_requested_date", null) == null || str(b, "service_requested_time", null) == null) {
                return BackendServer.result(false);
            }
            // Kept with the other orders (OrderRoutes lists them as the home-service orders).
            List<JsonObject> orders = store.table("orders");
            JsonObject order = b.deepCopy();
            order.addProperty("order_id", "HS14O" + (orders.size() + 1));
            order.addProperty("order_type", "home_services");
            order.addProperty("order_status", "pending");
            order.addProperty("order_creation_date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
            order.add("order_delivery_date", b.get("service_requested_date"));
            order.add("delivery_time", b.get("service_requested_time"));
            order.add("price", b.get("basic_charge"));
            orders.add(order);
            return BackendServer.result(true);
        });

        // Real estate: listings by tab and filters, search, filters on offer, details, sites, reach.
        server.post(SHOPAPP, "/v1/customer/realEstate/getRealEstateList", (q, b) -> listing(b, r ->
                same(r, "global_type", str(b, "global_type", null))));
        server.post(SHOPAPP, "/v1/customer/realEstate/getRealEstateListBySearch", (q, b) -> listing(b, r -> {
            String keyword = str(b, "keyword", "");
            String tag = str(b, "tag", null);
            boolean project = Store.contains(str(r, "property_name", ""), keyword);
            boolean locality = Store.contains(str(r, "locality", ""), keyword);
            return "project".equals(tag) ? project : "locality".equals(tag) ? locality : project || locality;
        }));
        server.get(SHOPAPP, "/v1/customer/realEstate/getStrings", (q, b) -> {
            Set<String> seen = new LinkedHashSet<>();
            JsonArray found = new JsonArray();
            int size = Integer.parseInt(q.getOrDefault("size", "20"));
            for (JsonObject r : store.table("real_estates")) {
                if (!same(r, "city", q.get("city"))) continue;
                for (String[] kind : new String[][]{{"property_name", "project"}, {"locality", "locality"}}) {
                    String text = str(r, kind[0], null);
                    if (text != null && found.size() < size && Store.contains(text, q.get("keyword")) && seen.add(kind[1] + text)) {
                        JsonObject s = new JsonObject();
                        s.addProperty("keyword", text);
                        s.addProperty("tag", kind[1]);
                        found.add(s);
                    }
                }
            }
            return found;
        });
        server.get(SHOPAPP, "/v1/customer/realEstate/getPropertyTypes", (q, b) -> {
            Set<String> types = new LinkedHashSet<>();
            for (JsonObject r : store.table("real_estates")) if (same(r, "city", q.get("city"))) types.addAll(strings(r, "property_type"));
            return types;
        });
        server.get(SHOPAPP, "/v1/customer/realEstate/getRealEstateFiltersByCity", (q, b) -> {
            Map<String, Set<String>> offered = new LinkedHashMap<>();
            for (String key : FILTER_KEYS) offered.put(key, new LinkedHashSet<>());
            for (JsonObject r : store.table("real_estates")) {
                if (!same(r, "city", q.get("city")) || !anyOf(r, "property_type", q.get("property_category"))) continue;
                for (String key : FILTER_KEYS) offered.get(key).addAll(strings(r, key));
            }
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, Set<String>> e : offered.entrySet()) {
                JsonArray values = new JsonArray();
                for (String v : e.getValue()) values.add(v);
                answer.add("tenant_types".equals(e.getKey()) ? "conditions" : e.getKey(), values);
            }
            return answer;
        });
        server.get(SHOPAPP, "/v1/customer/realEstate/getRealEstateDetails", (q, b) -> details(q.get("real_estate_id"), q.get("customer_id")));
        // A shared link (/r/<city>/<id>) opens the property's details through the deep-link service.
        server.post(APPSERVICE, "/dl/getRealEstateDetails", (q, b) -> {
            JsonObject r = store.find("real_estates", "real_estate_id", str(b, "key", ""));
            return r != null && same(r, "city", str(b, "city", null)) ? details(str(b, "key", null), str(b, "customer_id", null)) : null;
        });
        server.get(SHOPAPP, "/v1/customer/realEstate/getRealEstateCustomerReach", (q, b) ->
                list("real_estate_views", v -> same(v, "real_estate_id", q.get("real_estate_id"))).size());
        server.get(SHOPAPP, "/v1/customer/realEstate/getSiteDetails", (q, b) -> {
            JsonObject r = store.find("real_estates", "real_estate_id", q.get("real_estate_id"));
            return r != null && same(r, "city", q.get("city")) && r.has("sites") ? r.get("sites") : new JsonArray();
        });
        server.post(SHOPAPP, "/v1/customerService/enquiry/realEstate/trackRealEstateEnquiry", (q, b) -> {
            boolean known = store.find("real_estates", "real_estate_id", str(b, "real_estate_id", "")) != null;
            if (known) store.table("real_estate_enquiries").add(b);
            return BackendServer.result(known);
        });
    }

    /** A property's details; the customer's view counts towards its reach. */
    private JsonObject details(String realEstateId, String customerId) {
        JsonObject r = store.find("real_estates", "real_estate_id", String.valueOf(realEstateId));
        if (r == null) return null;
        if (customerId != null) {
            JsonObject view = new JsonObject();
            view.addProperty("real_estate_id", realEstateId);
            view.addProperty("customer_id", customerId);
            if (!store.table("real_estate_views").contains(view)) store.table("real_estate_views").add(view);
        }
        JsonObject answer = r.deepCopy();
        answer.remove("sites");
        answer.remove("global_type");
        return answer;
    }

    /** Copies of the records of a kind that match. */
    private JsonArray list(String kind, Predicate<JsonObject> match) {
        JsonArray found = new JsonArray();
        for (JsonObject r : store.table(kind)) if (match.test(r)) found.add(r.deepCopy());
        return found;
    }

    /** One page (PAGE records from page token) as {next_token, query, key: [...]}. */
    private static JsonObject page(JsonArray all, String token, String key, String query) {
        int page = token == null || token.isEmpty() ? 1 : Math.max(1, Integer.parseInt(token));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) items.add(all.get(i));
        JsonObject answer = new JsonObject();
        answer.addProperty("next_token", page + 1);
        answer.addProperty("query", query == null ? 0 : Integer.parseInt(query));
        answer.add(key, items);
        return answer;
    }

    private JsonObject listing(JsonObject b, Predicate<JsonObject> match) {
        JsonObject filters = b.has("real_estate_filter_request") && b.get("real_estate_filter_request").isJsonObject()
                ? b.getAsJsonObject("real_estate_filter_request") : new JsonObject();
        JsonArray found = new JsonArray();
        for (JsonObject r : store.table("real_estates")) {
            if (!same(r, "city", str(b, "city", null)) || !match.test(r)) continue;
            boolean fits = true;
            for (String key : FILTER_KEYS) {
                List<String> wanted = filters.has(key) && filters.get(key).isJsonArray() ? strings(filters, key) : new ArrayList<>();
                if (!wanted.isEmpty() && java.util.Collections.disjoint(wanted, strings(r, key))) fits = false;
            }
            if (fits) found.add(Store.pick(r, "real_estate_id", "property_name", "locality", "area", "start_price", "end_price",
                    "primary_image_url", "property_description"));
        }
        JsonObject answer = page(found, str(b, "next_token", "1"), "real_estate_response", null);
        answer.remove("query");
        answer.add("global_type", b.get("global_type"));
        return answer;
    }

    /** Distinct values of a clinic field (a name or a list) in the city that contain the keyword. */
    private JsonArray strings(Map<String, String> q, String field, String type) {
        Set<String> seen = new LinkedHashSet<>();
        int size = Integer.parseInt(q.getOrDefault("size", "20"));
        for (JsonObject r : store.table("businesses")) {
            if (!same(r, "business_city", q.get("city")) || !anyOf(r, "level1_categories", "health_care_level1")) continue;
            for (String value : strings(r, field)) {
                if (seen.size() < size && Store.contains(value, q.get("keyword"))) seen.add(value);
            }
        }
        JsonArray found = new JsonArray();
        for (String value : seen) {
            JsonObject s = new JsonObject();
            s.addProperty("keyword", value);
            s.addProperty("category_type", type);
            found.add(s);
        }
        return found;
    }

    /** The customer's booked vendors in a city (latest booking first, one per vendor and service). */
    private JsonArray recentlyBooked(String customerId, String city, String category) {
        JsonArray found = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        List<JsonObject> orders = store.table("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i);
            if (!same(o, "customer_id", customerId) || !same(o, "order_type", "home_services") || !same(o, "business_city", city)
                    || (category != null && !same(o, "order_category", category))) continue;
            JsonObject business = business(str(o, "business_id", null), str(o, "business_city", null));
            if (business == null || !seen.add(str(o, "business_id", "") + "/" + str(o, "order_category", ""))) continue;
            JsonObject booked = vendor(business, str(o, "order_category", null));
            booked.add("item_type", o.get("item_type"));
            booked.add("last_service_date", o.get("order_delivery_date"));
            found.add(booked);
        }
        return found;
    }

    /** A vendor as HomeServiceVendorResponse, for a service (its display name from home_services). */
    private JsonObject vendor(JsonObject business, String category) {
        JsonObject v = Store.pick(business, VENDOR_KEYS);
        if (category != null) {
            v.addProperty("order_category", category);
            JsonObject service = store.find("home_services", "name", category);
            if (service != null) v.add("order_category_display_name", service.get("display_name"));
        }
        return v;
    }

    private JsonObject business(String id, String city) {
        JsonObject business = store.find("businesses", "business_id", String.valueOf(id));
        return business != null && same(business, "business_city", city) ? business : null;
    }

    private static boolean same(JsonObject o, String key, String value) {
        return value != null && value.equalsIgnoreCase(str(o, key, null));
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /** Whether the record's list (or single value) under key holds one of the values (a list
     * parameter's values arrive joined by commas), any case. */
    private static boolean anyOf(JsonObject o, String key, String values) {
        if (values == null) return false;
        for (String value : values.split(",")) {
            for (String have : strings(o, key)) if (have.equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    /** The strings under key: a list's elements (objects by their "name"), or a single value. */
    private static List<String> strings(JsonObject o, String key) {
        List<String> values = new ArrayList<>();
        if (!o.has(key) || o.get(key).isJsonNull()) return values;
        if (!o.get(key).isJsonArray()) {
            values.add(o.get(key).getAsString());
            return values;
        }
        for (JsonElement e : o.getAsJsonArray(key)) {
            values.add(e.isJsonObject() ? str(e.getAsJsonObject(), "name", "") : e.getAsString());
        }
        return values;
    }

    private static Date day(String yyyyMmDd) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMmDd);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + yyyyMmDd);
        }
    }
}
