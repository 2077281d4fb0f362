// Stand-in for the app's backend (which can't be had here): its data, held in memory and seeded
// from the plain JSON file seed.json. Records are kept as JSON objects under the keys the API
// sends, so answers are picked from them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class Store {
    final JsonObject clientVersion;
    final List<JsonObject> cities = new ArrayList<>();
    final List<JsonObject> customers = new ArrayList<>();
    /** Requests to be told when a city not yet served opens (notifyCustomer). */
    final List<JsonObject> notifyRequests = new ArrayList<>();

    Store(Reader seed) {
        JsonObject root = JsonParser.parseReader(seed).getAsJsonObject();
        clientVersion = root.getAsJsonObject("client_version");
        for (JsonElement city : root.getAsJsonArray("cities")) cities.add(city.getAsJsonObject());
        for (JsonElement customer : root.getAsJsonArray("customers")) customers.add(customer.getAsJsonObject());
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
