package com.britedor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * What the backend stand-in holds, for tests to check what the app posted, and to add data: it
 * reaches the running stand-in through the hooks that backend.BackendServer.start publishes.
 */
public final class StandIn {

    private StandIn() {
    }

    /** The stand-in's records of a kind ("customers", "notify_requests", ...), as they are now. */
    @SuppressWarnings("unchecked")
    public static JsonArray records(String kind) {
        Screens.backend();
        String json = ((Function<String, String>) System.getProperties().get("backend.records")).apply(kind);
        return JsonParser.parseString(json).getAsJsonArray();
    }

    /** The first record of a kind whose key holds value, or null. */
    public static JsonObject record(String kind, String key, String value) {
        for (JsonElement e : records(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** Adds seed data (a JSON object of lists and objects) to the stand-in; objects replace. */
    @SuppressWarnings("unchecked")
    public static void seed(String json) {
        Screens.backend();
        ((Consumer<String>) System.getProperties().get("backend.seed")).accept(json);
    }
}
