// Stand-in for the app's backend: the city-life endpoints (events, movies, city activities,
// function halls, city offers) of rest/ApiInterface.java and rest/DeepLinkInterface.java.
// Lists are paged by the next_token the app sends (1 is the first page of 10); the answer carries
// the token of the page after it. Event dates are kept as yyyy-MM-dd, the form the event list
// reads; an event's details carry them as dd/MM/yyyy, the form the details screen reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class CityRoutes {
    private static final int PAGE = 10;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** The app's filter dialogs write dates as d/M/yyyy (unpadded from the date picker). */
    private static final DateTimeFormatter APP = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter DETAILS = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** The level-1 category of the function halls, which the capacities' request does not name. */
    private static final String HALL_CATEGORY = "venue_banquet_hall_level1";

    private final Store store;

    CityRoutes(BackendServer server, Store store) {
        this.store = store;
        String api = BackendServer.SHOPAPP;

        // Events: the type tabs of a city, its events by type and date filter, details, attendance.
        server.get(api, "/v1/customer/events/getEventCategories", (q, b) ->
                categories("events", "target_audience_city", q.get("target_audience_city"), "event_type", "event"));
        server.post(api, "/v1/customer/events/getEvents", (q, b) -> {
            String type = BackendServer.str(b, "event_type", "ALL");
            JsonObject filters = b.has("event_filters") ? b.getAsJsonObject("event_filters") : new JsonObject();
            return page(store.table("events"), b, "event_list", e ->
                    same(e, "target_audience_city", BackendServer.str(b, "target_audience_city", null))
                            && ("ALL".equalsIgnoreCase(type) || same(e, "event_type", type))
                            && onDates(e, filters));
        });
        server.post(api, "/v1/customer/events/getEventDetails", (q, b) -> details(store.find("events", "event_id", BackendServer.str(b, "event_id", ""))));
        server.post(BackendServer.APPSERVICE, "/dl/getEventDetails", (q, b) -> details(store.find("events", "event_id", BackendServer.str(b, "key", ""))));
        server.get(api, "/v1/customer/events/getEventAttendance", (q, b) -> attendance(q.get("customer_id"), q.get("event_id")) != null);
        server.post(api, "/v1/customer/events/postEventAttendance", (q, b) -> {
            String customerId = BackendServer.str(b, "customer_id", null);
            String eventId = BackendServer.str(b, "event_id", "");
            if (store.customerById(customerId) == null || store.find("events", "event_id", eventId) == null
                    || attendance(customerId, eventId) != null || BackendServer.str(b, "number_of_peoples_count", "0").equals("0")) {
                return BackendServer.result(false);
            }
            store.table("event_attendance").add(Store.pick(b, "customer_id", "customer_city", "customer_name", "customer_phone_number",
                    "event_id", "event_name", "number_of_peoples_count"));
            return BackendServer.result(true);
        });
        // A phone enquiry about an event or a city activity (both screens send the one request).
        server.post(api, "/v1/customerService/enquiry/event/trackEventEnquiry", (q, b) -> {
            String id = BackendServer.str(b, "event_id", "");
            boolean known = store.find("events", "event_id", id) != null || store.find("city_activities", "activity_id", id) != null;
            if (known) store.table("event_enquiries").add(b);
            return BackendServer.result(known);
        });

        // Movies: now showing or coming soon in a city, by language; the theatres showing one.
        server.get(api, "/v1/customerService/movies/getMovieLanguages", (q, b) -> {
            Set<String> languages = new LinkedHashSet<>();
            for (JsonObject m : store.table("movies")) {
                if (same(m, "city", q.get("customer_city")) && m.has("languages")) {
                    for (JsonElement l : m.getAsJsonArray("languages")) languages.add(l.getAsString());
                }
            }
            return languages;
        });
        server.post(api, "/v1/customerService/movies/getMoviesByCity", (q, b) -> {
            JsonObject filter = b.has("movies_filter") ? b.getAsJsonObject("movies_filter") : new JsonObject();
            JsonArray wanted = filter.has("language") ? filter.getAsJsonArray("language") : new JsonArray();
            return page(store.table("movies"), b, "movieResponse", m ->
                    same(m, "city", BackendServer.str(b, "city", null))
                            && same(m, "movie_type", BackendServer.str(b, "movie_type", ""))
                            && (wanted.size() == 0 || anyOf(m.getAsJsonArray("languages"), wanted)));
        });
        server.get(api, "/v1/customerService/movies/getTheatersByMovie", (q, b) -> {
            JsonArray found = new JsonArray();
            for (JsonObject t : store.table("movie_theatres")) {
                if (same(t, "city", q.get("city")) && same(t, "movie_name", q.get("movie_name"))) found.add(t);
            }
            return found;
        });

        // City activities: the category tabs of a city, its activities by category, details.
        server.get(api, "/v1/customer/activities/getActivityCategories", (q, b) ->
                categories("city_activities", "target_audience_city", q.get("city"), "activity_type", "activity"));
        server.post(api, "/v1/customer/activities/getActivities", (q, b) -> {
            String type = BackendServer.str(b, "activity_type", "ALL");
            return page(store.table("city_activities"), b, "activities_list", a ->
                    same(a, "target_audience_city", BackendServer.str(b, "target_audience_city", null))
                            && ("ALL".equalsIgnoreCase(type) || same(a, "activity_type", type)));
        });
        server.get(api, "/v1/customer/activities/getActivityDetails", (q, b) -> store.find("city_activities", "activity_id", q.get("activity_id")));
        server.post(BackendServer.APPSERVICE, "/dl/getActivityDetails", (q, b) -> store.find("city_activities", "activity_id", BackendServer.str(b, "key", "")));

        // Function halls: the halls of a city by capacity, food and hall type, or by keyword.
        server.get(api, "/v1/customer/banquetHalls/getHallCapacity", (q, b) -> {
            List<String> ranges = new ArrayList<>();
            for (JsonObject r : store.table("hall_capacity_ranges")) {
                String range = r.get("range").getAsString();
                for (JsonObject h : halls(q.get("customer_city"), HALL_CATEGORY)) {
                    if (inRange(h.get("hall_capacity").getAsInt(), range)) {
                        ranges.add(range);
                        break;
                    }
                }
            }
            return ranges;
        });
        server.post(api, "/v1/customer/banquetHalls/getHalls", (q, b) -> halls(b, null));
        server.post(api, "/v1/customer/banquetHalls/getBanquetHallsListBySearch", (q, b) -> halls(b, BackendServer.str(b, "keyword", "")));
        server.get(api, "/v1/customer/banquetHalls/getStrings", (q, b) -> {
            JsonArray found = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            int size = Integer.parseInt(q.get("size"));
            for (JsonObject h : halls(q.get("city"), q.get("category"))) {
                for (String tag : new String[]{"business_name", "business_area"}) {
                    String word = BackendServer.str(h, tag, "");
                    if (found.size() < size && Store.contains(word, q.get("keyword")) && seen.add(word)) {
                        JsonObject s = new JsonObject();
                        s.addProperty("keyword", word);
                        s.addProperty("tag", tag.equals("business_name") ? "name" : "locality");
                        found.add(s);
                    }
                }
            }
            return found;
        });

        // City offers: by category and locality, and collecting one (a coupon the customer keeps).
        server.get(api, "/v1/customerService/cityOffers/getCityOfferCategories", (q, b) -> {
            JsonArray found = new JsonArray();
            for (JsonObject o : store.table("city_offers")) {
                if (same(o, "target_audience_city", q.get("target_audience_city")) && o.has("offer_category") && !found.contains(o.get("offer_category"))) {
                    found.add(o.get("offer_category"));
                }
            }
            return found;
        });
        server.post(api, "/v1/customerService/cityOffers/getCityOffers", (q, b) -> {
            JsonObject filters = b.has("city_offer_filters") ? b.getAsJsonObject("city_offer_filters") : new JsonObject();
            Set<String> categories = new LinkedHashSet<>();
            if (filters.has("categories")) {
                for (JsonElement c : filters.getAsJsonArray("categories")) categories.add(BackendServer.str(c.getAsJsonObject(), "offer_category_name", ""));
            }
            JsonArray areas = filters.has("locations") ? filters.getAsJsonArray("locations") : new JsonArray();
            String customerId = BackendServer.str(b, "customer_id", null);
            JsonObject answer = page(store.table("city_offers"), b, "offerResponse", o ->
                    same(o, "target_audience_city", BackendServer.str(b, "target_audience_city", null))
                            && (categories.isEmpty() || o.has("offer_category") && categories.contains(BackendServer.str(o.getAsJsonObject("offer_category"), "offer_category_name", "")))
                            && (areas.size() == 0 || areas.contains(o.get("business_area"))));
            for (JsonElement o : answer.getAsJsonArray("offerResponse")) {
                JsonObject offer = o.getAsJsonObject();
                offer.addProperty("is_offer_collected", coupon(customerId, offer.get("offer_id").getAsString()) != null);
            }
            return answer;
        });
        server.post(api, "/v1/customerService/cityOffers/collectOffer", (q, b) -> {
            String customerId = BackendServer.str(b, "customer_id", null);
            JsonObject offer = store.find("city_offers", "offer_id", BackendServer.str(b, "offer_id", ""));
            if (offer == null || store.customerById(customerId) == null || coupon(customerId, offer.get("offer_id").getAsString()) != null) {
                return BackendServer.result(false);
            }
            JsonObject c = Store.pick(offer, "offer_id", "business_id", "business_city", "business_name", "description", "coupon_code");
            c.addProperty("customer_id", customerId);
            c.add("customer_city", b.get("customer_city"));
            c.add("title", offer.get("offer_title"));
            c.add("terms_and_conditions", offer.get("offer_terms_and_conditions"));
            c.add("validity", offer.get("offer_end_date"));
            c.addProperty("coupon_usage_limit", 1);
            c.addProperty("redeem_count", 0);
            store.table("coupons").add(c);
            return BackendServer.result(true);
        });
    }

    /** "ALL" and each kind of record found in the city, with its icon, in the order first seen. */
    private JsonArray categories(String kind, String cityKey, String city, String typeKey, String icons) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject o : store.table(kind)) if (same(o, cityKey, city)) names.add(o.get(typeKey).getAsString());
        JsonArray found = new JsonArray();
        if (names.isEmpty()) return found;
        names.add("ALL");
        for (String name : names) {
            JsonObject c = new JsonObject();
            c.addProperty("name", name);
            c.addProperty("image_url", "https://img.britedor.example/" + icons + "/" + name.toLowerCase() + ".png");
            found.add(c);
        }
        return found;
    }

    /** The page of the matching records that the request's next_token names, under listKey. */
    private static JsonObject page(List<JsonObject> records, JsonObject request, String listKey, Predicate<JsonObject> match) {
        int token = Math.max(1, request.has("next_token") ? request.get("next_token").getAsInt() : 1);
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonObject o : records) {
            if (!match.test(o)) continue;
            if (index >= (token - 1) * PAGE && index < token * PAGE) list.add(o.deepCopy());
            index++;
        }
        JsonObject answer = new JsonObject();
        answer.add(listKey, list);
        answer.addProperty("next_token", token + 1);
        return answer;
    }

    private static boolean same(JsonObject o, String key, String value) {
        return value != null && value.equalsIgnoreCase(BackendServer.str(o, key, null));
    }

    private static boolean anyOf(JsonArray values, JsonArray wanted) {
        if (values == null) return false;
        for (JsonElement w : wanted) {
            for (JsonElement v : values) if (v.getAsString().equalsIgnoreCase(w.getAsString())) return true;
        }
        return false;
    }

    /**
     * Whether an event runs on the filter's dates: on the one day of a TODAY or TOMORROW filter, on
     * the weekend that a WEEKEND filter's day begins (whatever end date comes along), on or after a
     * start date given alone, or within a start-to-end range; no dates match all.
     */
    private static boolean onDates(JsonObject event, JsonObject filters) {
        String from = BackendServer.str(filters, "start_date", null);
        String to = BackendServer.str(filters, "end_date", null);
        if (from == null) return true;
        LocalDate start = LocalDate.parse(event.get("start_date").getAsString(), ISO);
        LocalDate end = LocalDate.parse(event.get("end_date").getAsString(), ISO);
        LocalDate first = LocalDate.parse(from, APP);
        String type = BackendServer.str(filters, "currentFilterType", "NONE");
        // The type decides first, whatever end date comes along.
        LocalDate last = ("TODAY".equals(type) || "TOMORROW".equals(type)) ? first
                : "WEEKEND".equals(type) ? first.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
                : to != null ? LocalDate.parse(to, APP) : LocalDate.MAX;
        return !end.isBefore(first) && !start.isAfter(last);
    }

    /** An event as its details screen reads it: dates as dd/MM/yyyy. */
    private static JsonObject details(JsonObject event) {
        if (event == null) return null;
        JsonObject answer = event.deepCopy();
        for (String key : new String[]{"start_date", "end_date"}) {
            answer.addProperty(key, LocalDate.parse(event.get(key).getAsString(), ISO).format(DETAILS));
        }
        return answer;
    }

    private JsonObject attendance(String customerId, String eventId) {
        for (JsonObject a : store.table("event_attendance")) {
            if (same(a, "customer_id", customerId) && same(a, "event_id", eventId)) return a;
        }
        return null;
    }

    private JsonObject coupon(String customerId, String offerId) {
        for (JsonObject c : store.table("coupons")) {
            if (same(c, "customer_id", customerId) && same(c, "offer_id", offerId)) return c;
        }
        return null;
    }

    /** The businesses of a city in a category (the function halls'). */
    private List<JsonObject> halls(String city, String category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : store.table("businesses")) {
            if (same(b, "business_city", city) && b.has("categories")
                    && b.getAsJsonArray("categories").contains(new JsonPrimitive(category))) {
                found.add(b);
            }
        }
        return found;
    }

    /** A page of the city's halls that pass the request's hall_filters and hold keyword (null: any). */
    private JsonObject halls(JsonObject request, String keyword) {
        JsonObject filters = request.has("hall_filters") ? request.getAsJsonObject("hall_filters") : new JsonObject();
        JsonArray capacities = filters.has("hall_capacity") ? filters.getAsJsonArray("hall_capacity") : new JsonArray();
        JsonArray foods = filters.has("food_type") ? filters.getAsJsonArray("food_type") : new JsonArray();
        JsonArray types = filters.has("hall_type") ? filters.getAsJsonArray("hall_type") : new JsonArray();
        JsonObject answer = page(halls(BackendServer.str(request, "city", null), BackendServer.str(request, "category", HALL_CATEGORY)), request, "business_list", h -> {
            boolean capacityOk = capacities.size() == 0;
            for (JsonElement c : capacities) capacityOk |= inRange(h.get("hall_capacity").getAsInt(), c.getAsString());
            boolean typeOk = types.size() == 0 || types.contains(new JsonPrimitive(h.get("is_ac_hall").getAsBoolean() ? "ac" : "nonac"));
            return capacityOk && typeOk && (foods.size() == 0 || anyOf(h.getAsJsonArray("food_types"), foods))
                    && (keyword == null || Store.contains(BackendServer.str(h, "business_name", ""), keyword)
                    || Store.contains(BackendServer.str(h, "business_area", ""), keyword));
        });
        // A business keeps its level-1 categories as objects (the business page's form); a list
        // item names them.
        for (JsonElement item : answer.getAsJsonArray("business_list")) {
            JsonArray names = new JsonArray();
            for (JsonElement c : item.getAsJsonObject().getAsJsonArray("level1_categories")) names.add(c.getAsJsonObject().get("name"));
            item.getAsJsonObject().add("level1_categories", names);
        }
        return answer;
    }

    /** Whether capacity lies in a range written "low-high" (low included, high not). */
    private static boolean inRange(int capacity, String range) {
        String[] bounds = range.split("-");
        return capacity >= Integer.parseInt(bounds[0].trim()) && capacity < Integer.parseInt(bounds[1].trim());
    }
}
