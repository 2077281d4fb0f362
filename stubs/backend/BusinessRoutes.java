// Stand-in for the app's backend: the business endpoints (lists, ads, the business page and its
// sections, reviews, enquiries, hall booking) of rest/ApiInterface.java and
// rest/SearchAndHomeApiInterface.java. A business is one record of kind "businesses" holding the
// keys of BusinessDetailsPageResponse (level1_categories as names), plus "categories" (more
// category names it is listed under; level2/level3_categories name lists count too), "tags" (search
// words), "adv" (advertised), "premium" (featured), "category_items" (its level-2 categories, each
// with its "level3" ones), "courses" and "available" (ids of professionals/specialists in today). Reviews ("reviews"),
// enquiries, clicks, visits, subscriptions and spam reports are records of their own kinds.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class BusinessRoutes {
    static final int PAGE = 10;
    /** The keys of BusinessListItemResponse (level1_categories is turned into names). */
    private static final String[] LIST_KEYS = {"approx_delivery_time", "business_area", "business_city", "business_id",
            "business_name", "hall_capacity", "holidays", "primary_image_url", "is_ac_hall", "home_delivery",
            "is_new_business", "is_offline", "is_self_order_enabled", "is_verified", "latitude", "longitude",
            "ac_rooms_count", "non_ac_rooms_count", "number_of_offers", "number_of_products", "number_of_services",
            "number_of_subscribers", "britedor_home_delivery", "share_link", "business_timings", "upcoming_holidays",
            "food_types", "serving_timings"};

    private final Store store;

    BusinessRoutes(BackendServer server, Store store) {
        this.store = store;
        String h = BackendServer.SHOPAPP;

        // Lists: ads first (their own pages), then the businesses for a category or a search.
        server.get(h, "/v1/searchByCategory/getAdvBusiness", (q, b) ->
                list(filter(q.get("business_city"), x -> bool(x, "adv") && inCategory(x, q.get("category"))), token(q), "AD"));
        server.get(h, "/v1/searchAll/getAdvBusiness", (q, b) ->
                list(filter(q.get("business_city"), x -> bool(x, "adv") && matches(x, q.get("keyword"), q.get("selected_tag"))), token(q), "AD"));
        server.post(h, "/v1/searchByCategory/browse", (q, b) ->
                browse(b, x -> inCategory(x, BackendServer.str(b, "category", null))));
        server.post(h, "/v1/searchAll/browse", (q, b) ->
                browse(b, x -> matches(x, BackendServer.str(b, "keyword", null), BackendServer.str(b, "selected_tag", null))));
        server.get(h, "/v1/homePage/getRecommendations", (q, b) -> {
            String subscribed = q.get("category_subscriptions");
            List<JsonObject> found = filter(q.get("business_city"), x -> true);
            found.sort(Comparator.comparing((JsonObject x) -> !inCategory(x, subscribed)).thenComparing(x -> -average(x)));
            return list(found, token(q), "BUSINESS");
        });
        server.get(h, "/v1/homePage/getNewBusinesses", (q, b) ->
                list(filter(q.get("business_city"), x -> bool(x, "is_new_business")), token(q), "BUSINESS"));
        // Featured (premium) businesses and deal ads are the home page's (HomeRoutes), from the same
        // "premium" flag.

        // Enquiries from the lists: a deal from one business, a call from the businesses of a category or search.
        server.post(h, "/v1/customerService/enquiry/deal/getBusinessDeal", (q, b) -> record("deal_enquiries", b, business(BackendServer.str(b, "business_id", null)) != null && customer(b)));
        server.post(h, "/v1/customerService/enquiry/call/getCallFromBusiness", (q, b) -> record("call_enquiries", b, customer(b)));

        // One business: short details, name, the page and its sections.
        server.get(h, "/v1/customerService/getShortBusinessDetails", (q, b) -> {
            JsonObject x = business(q.get("business_id"));
            if (x == null) return null;
            JsonObject answer = Store.pick(x, "business_id", "business_city", "business_name", "britedor_home_delivery", "self_pick_up_enabled",
                    "is_self_order_enabled", "business_address", "latitude", "longitude", "phone_number", "primary_image_url", "home_delivery");
            answer.add("level1_categories", names(x));
            return answer;
        });
        server.get(h, "/v1/customerService/getBusinessName", (q, b) -> {
            JsonObject x = business(q.get("business_id"));
            return x == null ? null : x.get("business_name").getAsString();
        });
        server.get(h, "/v1/customerService/getBusinessProfile", (q, b) -> page(business(q.get("business_id")), q.get("customer_id")));
        server.post(BackendServer.APPSERVICE, "/dl/getBusinessDetails", (q, b) -> page(business(BackendServer.str(b, "key", null)), BackendServer.str(b, "customer_id", null)));
        server.get(h, "/v1/customerService/getLevel2Categories", (q, b) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : section(q, "category_items")) {
                JsonObject level2 = e.getAsJsonObject().deepCopy();
                level2.remove("level3");
                out.add(level2);
            }
            return out;
        });
        server.get(h, "/v1/customerService/getProductCategoriesByLevel2AndLevel3", (q, b) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : section(q, "category_items")) {
                JsonObject level2 = e.getAsJsonObject().deepCopy();
                JsonObject group = new JsonObject();
                group.add("level3_categories", level2.has("level3") ? level2.remove("level3") : new JsonArray());
                group.add("level2_categories", level2);
                out.add(group);
            }
            return out;
        });
        server.get(h, "/v1/customerService/getBusinessCourses", (q, b) -> section(q, "courses"));
        server.get(h, "/v1/customerService/getProfessionalAvailabilityByBusiness", (q, b) -> availability(q, "professionals", "professional_id"));
        server.get(h, "/v1/customerService/getSpecialistAvailabilityByBusiness", (q, b) -> availability(q, "specialist", "specialist_id"));
        server.get(h, "/v1/customerService/getTrendingProductsInBusiness", (q, b) -> {
            JsonObject answer = new JsonObject();
            JsonArray items = new JsonArray();
            for (JsonObject p : store.table("products")) {
                if (q.get("business_id") != null && q.get("business_id").equals(BackendServer.str(p, "business_id", null)) && bool(p, "trending")) items.add(p);
            }
            answer.add("product_list", items);
            return answer;
        });

        // Visits, clicks, calls, subscriptions and spam reports are recorded.
        server.post(h, "/v1/customerService/saveLastVisitedBusiness", (q, b) -> record("visited_businesses", b, business(BackendServer.str(b, "business_id", null)) != null));
        server.post(h, "/v1/customerService/incrementClicksForBusiness", (q, b) -> { record("business_clicks", b, true); return null; });
        server.post(h, "/v1/customerService/incrementClicksForPremiumBusiness", (q, b) -> { record("premium_business_clicks", b, true); return null; });
        server.post(h, "/v1/customerService/enquiry/trackBusinessEnquiry", (q, b) -> record("phone_enquiries", b, business(BackendServer.str(b, "business_id", null)) != null));
        server.post(h, "/v1/customerService/subscribeBusiness", (q, b) -> {
            JsonObject x = business(BackendServer.str(b, "business_id", null));
            if (x == null || BackendServer.str(b, "customer_id", null) == null) return BackendServer.result(false);
            if (subscription(x, b.get("customer_id").getAsString()) == null) {
                store.table("business_subscriptions").add(Store.pick(b, "business_id", "business_city", "customer_id", "customer_city"));
            }
            return BackendServer.result(true);
        });
        server.get(h, "/v1/customer/spamRequest/alreadyReportedSpamBusiness", (q, b) -> {
            for (JsonObject r : store.table("spam_reports")) {
                if (q.get("business_id").equals(BackendServer.str(r, "business_id", null)) && q.get("customer_id").equals(BackendServer.str(r, "customer_id", null))) return true;
            }
            return false;
        });
        server.post(h, "/v1/customer/spamRequest/reportBusiness", (q, b) -> record("spam_reports", b, business(BackendServer.str(b, "business_id", null)) != null));

        // Reviews.
        server.post(h, "/v1/customer/getAllBusinessReviews", (q, b) -> reviews(b));
        server.post(h, "/v1/customer/review/helpfulReview", (q, b) -> {
            JsonObject r = store.find("reviews", "review_id", BackendServer.str(b, "review_id", ""));
            String customer = BackendServer.str(b, "customer_id", null);
            if (r == null || customer == null) return BackendServer.result(false);
            if (!r.has("helpful_by")) r.add("helpful_by", new JsonArray());
            JsonArray by = r.getAsJsonArray("helpful_by");
            for (JsonElement e : by) if (e.getAsString().equals(customer)) return BackendServer.result(false);
            by.add(customer);
            return BackendServer.result(true);
        });
        server.post(h, "/v1/customer/postReviewForBusiness", (q, b) -> {
            String customer = BackendServer.str(b, "customer_id", null);
            String businessId = BackendServer.str(b, "business_id", null);
            if (business(businessId) == null || customer == null || !b.has("rating")) return BackendServer.result(false);
            JsonObject r = ownReview(businessId, customer);
            if (r == null) {
                r = new JsonObject();
                r.addProperty("review_id", "R" + (store.table("reviews").size() + 1) + "-" + businessId);
                store.table("reviews").add(r);
            }
            for (Map.Entry<String, JsonElement> e : Store.pick(b, "business_id", "business_city", "customer_id", "customer_name", "rating",
                    "title", "description", "anonymous_review", "image_urls").entrySet()) r.add(e.getKey(), e.getValue());
            r.add("customer_city", b.get("city"));
            r.addProperty("review_date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            return BackendServer.result(true);
        });
        server.post(h, "/v1/customer/getPostedReviewForBusiness", (q, b) -> {
            JsonObject r = ownReview(BackendServer.str(b, "business_id", null), BackendServer.str(b, "customer_id", null));
            return r == null ? null : Store.pick(r, "anonymous_review", "description", "image_urls", "rating", "review_id", "title");
        });
        server.post(h, "/v1/customerService/getRatingsForBusiness", (q, b) -> {
            JsonObject r = ownReview(BackendServer.str(b, "business_id", null), BackendServer.str(b, "customer_id", null));
            return r == null ? 0 : r.get("rating").getAsInt();
        });

        // Halls: booked dates of a month, and enquiries.
        server.post(h, "/v1/customer/banquetHalls/getHallBookedDetailsForMonthYear", (q, b) -> {
            JsonArray found = new JsonArray();
            String month = String.format("/%02d/%04d", b.get("month").getAsInt(), b.get("year").getAsInt());
            for (JsonObject d : store.table("hall_bookings")) {
                if (BackendServer.str(b, "business_id", "").equals(BackendServer.str(d, "business_id", null)) && d.get("date").getAsString().endsWith(month)) {
                    found.add(Store.pick(d, "date", "details"));
                }
            }
            return found;
        });
        // The app names the hall by its partner's profile (and its name), not by its business_id.
        server.post(h, "/v1/customer/banquetHalls/postHallEnquiryRequest", (q, b) -> {
            JsonObject hall = business(BackendServer.str(b, "business_id", null));
            if (hall == null) hall = store.find("businesses", "partner_profile_id", BackendServer.str(b, "partner_profile_id", ""));
            return record("hall_enquiries", b, hall != null && customer(b));
        });
    }

    JsonObject business(String id) {
        return id == null ? null : store.find("businesses", "business_id", id);
    }

    /** The businesses of a city (any case) that pass the test, in seed order. */
    private List<JsonObject> filter(String city, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject x : store.table("businesses")) {
            if (city != null && city.equalsIgnoreCase(BackendServer.str(x, "business_city", "")) && test.test(x)) found.add(x);
        }
        return found;
    }

    private static int token(Map<String, String> q) {
        return q.containsKey("next_token") ? Integer.parseInt(q.get("next_token")) : 1;
    }

    /** BusinessListingResponse: page `token` (from 1) of PAGE items; next_token is the page after. */
    private JsonObject list(List<JsonObject> found, int token, String type) {
        token = Math.max(1, token);
        JsonArray items = new JsonArray();
        for (int i = (token - 1) * PAGE; i < Math.min(found.size(), token * PAGE); i++) {
            JsonObject x = found.get(i);
            JsonObject item = Store.pick(x, LIST_KEYS);
            item.add("level1_categories", names(x));
            if (!item.has("business_timings")) item.add("business_timings", new JsonObject());
            item.addProperty("business_or_adv", type);
            item.addProperty("number_of_feedbacks", feedbacks(x));
            item.addProperty("total_ratings", total(x));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("business_list", items);
        answer.addProperty("next_token", token + 1);
        answer.addProperty("query", 0);
        return answer;
    }

    /** Browse: filters (distance, locations, market types, cuisines), then the sort the app asks for. */
    private JsonObject browse(JsonObject b, Predicate<JsonObject> test) {
        double lat = b.has("latitude") ? b.get("latitude").getAsDouble() : 0;
        double lng = b.has("longitude") ? b.get("longitude").getAsDouble() : 0;
        JsonObject f = b.has("filterKeys") ? b.getAsJsonObject("filterKeys") : new JsonObject();
        int distance = f.has("distance") ? f.get("distance").getAsInt() : 0;
        List<String> locations = strings(f.getAsJsonArray("locations"));
        List<String> markets = strings(f.getAsJsonArray("market_type"));
        List<String> cuisines = strings(f.getAsJsonArray("cuisines_category"));
        boolean homeDelivery = b.has("britedor_home_delivery") && b.get("britedor_home_delivery").getAsBoolean();
        List<JsonObject> found = filter(BackendServer.str(b, "business_city", null), x -> test.test(x)
                && (!homeDelivery || bool(x, "britedor_home_delivery"))
                && (distance == 0 || km(x, lat, lng) <= distance)
                && (locations.isEmpty() || locations.contains(BackendServer.str(x, "business_area", "")))
                && (markets.isEmpty() || !java.util.Collections.disjoint(markets, strings(x.getAsJsonArray("market_type"))))
                && (cuisines.isEmpty() || !java.util.Collections.disjoint(cuisines, strings(x.getAsJsonArray("cuisines")))));
        // Without a sort type (the restaurant pages) the businesses keep their order.
        switch (BackendServer.str(b, "sort_type", "")) {
            case "": break;
            case "distance": found.sort(Comparator.comparingDouble(x -> km(x, lat, lng))); break;
            case "rating": found.sort(Comparator.comparingDouble(x -> -average(x))); break;
            default: found.sort(Comparator.comparingInt(x -> -(x.has("number_of_subscribers") ? x.get("number_of_subscribers").getAsInt() : 0)));
        }
        return list(found, b.get("next_token").getAsInt(), "BUSINESS");
    }

    private static boolean inCategory(JsonObject x, String category) {
        if (category == null) return false;
        List<String> in = strings(x.getAsJsonArray("categories"));
        in.addAll(strings(names(x)));
        for (String level : new String[]{"level2_categories", "level3_categories"}) {
            if (x.has(level)) for (JsonElement e : x.getAsJsonArray(level)) if (e.isJsonPrimitive()) in.add(e.getAsString());
        }
        return in.stream().anyMatch(category::equalsIgnoreCase);
    }

    /**
     * A search by a suggestion's kind: a business by its name, a category (its name or display name) by the
     * businesses in it, a specialist or specialisation by the clinics that offer it; any other selected tag among
     * the business's tags or categories; no tag, the keyword in its name or tags.
     */
    private boolean matches(JsonObject x, String keyword, String tag) {
        if ("business".equalsIgnoreCase(tag)) return BackendServer.str(x, "business_name", "").equalsIgnoreCase(keyword);
        if ("category".equalsIgnoreCase(tag)) return keyword != null && (inCategory(x, keyword) || categoryNames(keyword).stream().anyMatch(c -> inCategory(x, c)));
        if ("specialist".equalsIgnoreCase(tag) || "specialization".equalsIgnoreCase(tag)) {
            return strings(x.getAsJsonArray(tag.toLowerCase() + "s")).stream().anyMatch(w -> w.equalsIgnoreCase(keyword));
        }
        List<String> words = strings(x.getAsJsonArray("tags"));
        words.addAll(strings(x.getAsJsonArray("categories")));
        if (tag != null && !tag.isEmpty() && !"null".equals(tag)) return words.stream().anyMatch(tag::equalsIgnoreCase);
        if (keyword == null || keyword.isEmpty()) return false;
        if (Store.contains(BackendServer.str(x, "business_name", ""), keyword)) return true;
        return words.stream().anyMatch(w -> Store.contains(w, keyword));
    }

    /** The names of the store and home-delivery categories shown under a display name. */
    private List<String> categoryNames(String displayName) {
        List<String> out = new ArrayList<>();
        for (String kind : new String[]{"categories", "home_delivery_categories"}) {
            for (JsonObject c : store.table(kind)) if (displayName.equalsIgnoreCase(BackendServer.str(c, "display_name", ""))) out.add(c.get("name").getAsString());
        }
        return out;
    }

    private static boolean bool(JsonObject x, String key) {
        return x.has(key) && x.get(key).getAsBoolean();
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    /** level1_categories as names (lists, short details) from the page's category objects (or names, as other areas' seeds give them). */
    private static JsonArray names(JsonObject x) {
        JsonArray out = new JsonArray();
        if (x.has("level1_categories")) {
            for (JsonElement e : x.getAsJsonArray("level1_categories")) out.add(e.isJsonObject() ? e.getAsJsonObject().get("name") : e);
        }
        return out;
    }

    /** Great-circle distance in km from the customer's position. */
    private static double km(JsonObject x, double lat, double lng) {
        double la = Math.toRadians(x.get("latitude").getAsDouble()), lb = Math.toRadians(lat);
        double dla = la - lb, dlo = Math.toRadians(x.get("longitude").getAsDouble() - lng);
        double a = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la) * Math.cos(lb) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private List<JsonObject> reviewsOf(JsonObject x) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : store.table("reviews")) if (x.get("business_id").getAsString().equals(BackendServer.str(r, "business_id", null))) found.add(r);
        return found;
    }

    /** Ratings come from the business's reviews; a business with none keeps its seeded counts. */
    private int feedbacks(JsonObject x) {
        List<JsonObject> reviews = reviewsOf(x);
        return reviews.isEmpty() && x.has("number_of_feedbacks") ? x.get("number_of_feedbacks").getAsInt() : reviews.size();
    }

    private int total(JsonObject x) {
        List<JsonObject> reviews = reviewsOf(x);
        if (reviews.isEmpty()) return x.has("total_ratings") ? x.get("total_ratings").getAsInt() : 0;
        int sum = 0;
        for (JsonObject r : reviews) sum += r.get("rating").getAsInt();
        return sum;
    }

    private double average(JsonObject x) {
        int n = feedbacks(x);
        return n == 0 ? 0 : (double) total(x) / n;
    }

    private JsonObject subscription(JsonObject x, String customerId) {
        for (JsonObject s : store.table("business_subscriptions")) {
            if (x.get("business_id").getAsString().equals(BackendServer.str(s, "business_id", null)) && customerId.equals(BackendServer.str(s, "customer_id", null))) return s;
        }
        return null;
    }

    /** BusinessDetailsPageResponse: the record without the stand-in's own keys, with the counts and ratings computed. */
    private JsonObject page(JsonObject x, String customerId) {
        if (x == null) return null;
        JsonObject answer = x.deepCopy();
        for (String key : new String[]{"categories", "tags", "adv", "premium", "level2_categories", "level3_categories", "category_items",
                "courses", "available"}) answer.remove(key);
        JsonArray level1 = new JsonArray();
        for (JsonElement name : names(x)) {
            JsonObject category = new JsonObject();
            category.add("name", name);
            level1.add(category);
        }
        answer.add("level1_categories", level1);
        int subscribers = x.has("number_of_subscribers") ? x.get("number_of_subscribers").getAsInt() : 0;
        int mine = 0;
        for (JsonObject s : store.table("business_subscriptions")) if (x.get("business_id").getAsString().equals(BackendServer.str(s, "business_id", null))) mine++;
        answer.addProperty("number_of_subscribers", subscribers + mine);
        answer.addProperty("is_subscribed", customerId != null && subscription(x, customerId) != null);
        if (x.has("offers")) answer.addProperty("number_of_offers", x.getAsJsonArray("offers").size());
        String[] stars = {"one_star_ratings", "two_star_ratings", "three_star_ratings", "four_star_ratings", "five_star_ratings"};
        if (!reviewsOf(x).isEmpty()) {
            int[] counts = new int[5];
            for (JsonObject r : reviewsOf(x)) counts[r.get("rating").getAsInt() - 1]++;
            for (int i = 0; i < 5; i++) answer.addProperty(stars[i], counts[i]);
        }
        answer.addProperty("number_of_feedbacks", feedbacks(x));
        answer.addProperty("total_ratings", total(x));
        return answer;
    }

    /** A list the business page asks for by business_id, kept in the business record under key (the level-2 categories under "category_items"). */
    private JsonArray section(Map<String, String> q, String key) {
        JsonObject x = business(q.get("business_id"));
        return x != null && x.has(key) ? x.getAsJsonArray(key) : new JsonArray();
    }

    /** Today's availability of the business's professionals/specialists: those whose ids are in "available". */
    private JsonArray availability(Map<String, String> q, String key, String idKey) {
        JsonObject x = business(q.get("business_id"));
        JsonArray out = new JsonArray();
        if (x == null || !x.has(key)) return out;
        List<String> available = strings(x.getAsJsonArray("available"));
        for (JsonElement e : x.getAsJsonArray(key)) {
            String id = BackendServer.str(e.getAsJsonObject(), "professionals".equals(key) ? "professional_id" : "id", "");
            JsonObject a = new JsonObject();
            a.addProperty(idKey, id);
            a.addProperty("is_available", available.contains(id));
            out.add(a);
        }
        return out;
    }

    /** The request comes from a known customer. */
    private boolean customer(JsonObject b) {
        return store.customerById(BackendServer.str(b, "customer_id", null)) != null;
    }

    private JsonObject record(String kind, JsonObject b, boolean ok) {
        if (ok) store.table(kind).add(b);
        return BackendServer.result(ok);
    }

    private JsonObject ownReview(String businessId, String customerId) {
        for (JsonObject r : store.table("reviews")) {
            if (businessId != null && businessId.equals(BackendServer.str(r, "business_id", null)) && customerId != null && customerId.equals(BackendServer.str(r, "customer_id", null))) return r;
        }
        return null;
    }

    /** CustomerReviewResponseListing: the business's reviews, star filter, sort, pages of PAGE. */
    private JsonObject reviews(JsonObject b) {
        JsonObject x = business(BackendServer.str(b, "business_id", null));
        List<JsonObject> found = x == null ? new ArrayList<>() : reviewsOf(x);
        JsonObject f = b.has("filters") ? b.getAsJsonObject("filters") : new JsonObject();
        List<String> stars = strings(f.getAsJsonArray("filter_by"));
        if (!stars.isEmpty()) found.removeIf(r -> !stars.contains(r.get("rating").getAsString()));
        // Dates are dd/MM/yyyy; among reviews of one day the later posted is the more recent.
        List<JsonObject> all = store.table("reviews");
        Comparator<JsonObject> recent = Comparator.comparing((JsonObject r) -> {
            String[] d = BackendServer.str(r, "review_date", "01/01/1970").split("/");
            return d[2] + d[1] + d[0];
        }).thenComparing(all::indexOf).reversed();
        switch (BackendServer.str(f, "sort_by", "RECENT").toUpperCase()) {
            case "HIGH_TO_LOW": found.sort(Comparator.comparingInt((JsonObject r) -> -r.get("rating").getAsInt()).thenComparing(recent)); break;
            case "LOW_TO_HIGH": found.sort(Comparator.comparingInt((JsonObject r) -> r.get("rating").getAsInt()).thenComparing(recent)); break;
            default: found.sort(recent);
        }
        int token = Math.max(1, b.has("next_token") ? b.get("next_token").getAsInt() : 1);
        String customer = BackendServer.str(b, "customer_id", "");
        JsonArray items = new JsonArray();
        for (int i = (token - 1) * PAGE; i < Math.min(found.size(), token * PAGE); i++) {
            JsonObject r = found.get(i);
            JsonObject item = Store.pick(r, "business_reply", "review_id", "description", "customer_city", "customer_id", "customer_name",
                    "review_date", "anonymous_review", "verified_purchase", "image_urls", "rating", "title");
            List<String> helpful = strings(r.getAsJsonArray("helpful_by"));
            item.addProperty("helpful_count", helpful.size() + (r.has("helpful_count") ? r.get("helpful_count").getAsInt() : 0));
            item.addProperty("is_helpful_reported", helpful.contains(customer));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("reviews", items);
        answer.addProperty("next_token", token + 1);
        return answer;
    }
}
