// Stand-in for the app's backend (which can't be had here): its data, held in memory and seeded
// from the plain JSON files seed*.json (one per area; arrays under the same key are joined).
// Records are kept as JSON objects under the keys the API sends, so answers are picked from them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    /** Every seeded or posted record, by kind ("cities", "customers", "businesses", ...). */
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Seeded objects that are not lists, e.g. "client_version". */
    private final Map<String, JsonObject> objects = new HashMap<>();
    final List<JsonObject> cities = table("cities");
    final List<JsonObject> customers = table("customers");
    /** Requests to be told when a city not yet served opens (notifyCustomer). */
    final List<JsonObject> notifyRequests = table("notify_requests");

    /** Which area's seed file each seeded record came from. */
    private final Map<JsonObject, String> areas = new java.util.IdentityHashMap<>();

    /** Adds one seed file's arrays (records) and objects to the store; area names the file. */
    void seed(String area, String json) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement record : e.getValue().getAsJsonArray()) {
                    table(e.getKey()).add(record.getAsJsonObject());
                    areas.put(record.getAsJsonObject(), area);
                }
            } else {
                objects.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
    }

    /** The seed file ("seed-orders.json") of the business or product that a request names, or null. */
    String areaOf(Map<String, String> query, JsonObject body) {
        for (String[] kind : new String[][]{{"businesses", "business_id"}, {"products", "product_id"}}) {
            String id = query.containsKey(kind[1]) ? query.get(kind[1])
                    : body.has(kind[1]) && !body.get(kind[1]).isJsonNull() ? body.get(kind[1]).getAsString() : null;
            JsonObject record = id != null ? find(kind[0], kind[1], id) : null;
            if (record != null) return areas.get(record);
        }
        return null;
    }

    /** The records of a kind; an empty, live list for a kind not seeded yet. */
    List<JsonObject> table(String kind) {
        return tables.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    JsonObject object(String name) {
        return objects.get(name);
    }

    /** The first record of a kind whose key holds value (compared as strings, any case), or null. */
    JsonObject find(String kind, String key, String value) {
        for (JsonObject o : table(kind)) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    JsonObject customerById(String id) {
        for (JsonObject c : customers) if (c.get("customer_id").getAsString().equals(id)) return c;
        return null;
    }

    JsonObject customerByPhone(long phone) {
        for (JsonObject c : customers) if (c.get("phone_number").getAsLong() == phone) return c;
        return null;
    }

    JsonObject city(String name) {
        for (JsonObject c : cities) if (c.get("city_name").getAsString().equalsIgnoreCase(name)) return c;
        return null;
    }

    /** Areas of a city whose names contain keyword (any case; null matches all), at most size. */
    List<String> areas(String cityName, String keyword, int size) {
        List<String> found = new ArrayList<>();
        JsonObject city = city(cityName);
        if (city == null) return found;
        for (JsonElement area : city.getAsJsonArray("areas")) {
            if (found.size() < size && contains(area.getAsString(), keyword)) found.add(area.getAsString());
        }
        return found;
    }

    /** Served cities whose names contain keyword (null matches all), at most size, as CityResponse. */
    JsonArray servedCities(String keyword, int size) {
        JsonArray found = new JsonArray();
        for (JsonObject c : cities) {
            if (found.size() < size && c.get("served").getAsBoolean() && contains(c.get("city_name").getAsString(), keyword)) {
                found.add(pick(c, "city_name", "type", "image_url", "selected_image_url", "is_locations_enabled"));
            }
        }
        return found;
    }

    int referredCount(String referralCode) {
        int n = 0;
        for (JsonObject c : customers) if (c.has("referred_by") && c.get("referred_by").getAsString().equals(referralCode)) n++;
        return n;
    }

    static boolean contains(String name, String keyword) {
        return keyword == null || name.toLowerCase().contains(keyword.toLowerCase());
    }

    /** A new object holding those of the keys that o has. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) if (o.has(key)) picked.add(key, o.get(key).deepCopy());
        return picked;
    }
}
