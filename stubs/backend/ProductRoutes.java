// Stand-in for the app's backend: the product endpoints (rest/ApiInterface.java: product lists,
// details, a store's products, trending, wish lists (pins), favourite stores and subscriptions;
// rest/HomeDeliveryApiInterface.java: the product page's variants, add-ons, delivery type and cart
// stepper; rest/SearchAndHomeApiInterface.java: trending by category; AutoComplete: in-store
// product suggestions). Products ("products"), in every area's seed file, are one shape: they name
// their store by business_id (with its business_city and business_name) and their categories as
// category_level1/2/3 objects ({name, display_name}), of the levels it is filed under (a
// restaurant's menu item: level 3 only); a category is matched by name at any level. The store's
// fields ("businesses") are added to each answer. Pages hold PAGE items; next_token is the page number.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Registers request handlers on the server in its constructor, each a lambda over the query map q
 * and the JSON body b, which reads and changes the shared tables held by store. Product lists
 * follow one path: a Predicate picks products, passes applies the request's filter object, sort
 * orders them, view turns each into a copy carrying its business's fields, the customer's cart
 * quantity and pin flag, and page cuts the list by token. Writes change the records that later
 * reads use: click raises a product's clicks for the POPULARITY sort, updateQuantity edits carts
 * entries that view and cartCount add up, and pin, subscription and delivery-type rows are looked
 * up by customer and business id before one is added.
 */
final class ProductRoutes {
    static final int PAGE = 10;
    /** The trending category of the customer's subscribed categories. */
    static final String SUBSCRIBED = "subscribed_categories";
    private final Store store;

    ProductRoutes(BackendServer server, Store store) {
        this.store = store;
        String A = BackendServer.SHOPAPP;
        String HD = BackendServer.APPSERVICE;

        // Product lists in the city: search, category, ads first.
        server.post(A, "/v1/customerService/searchProductsInCity", (q, b) -> listing(b, cityProducts(b, "business_city")
                .and(p -> keyword(p, str(b, "keyword")) && inCategory(p, str(b, "category"))), "productFilters"));
        server.post(A, "/v1/customerService/getProductsByAllCategoryLevels", (q, b) -> listing(b, cityProducts(b, "business_city")
                .and(p -> inCategory(p, str(b, "category"))), "productFilters"));
        server.post(A, "/v1/customerService/searchPremiumProductsInCity", (q, b) -> ads(b, cityProducts(b, "business_city")
                .and(p -> inCategory(p, str(b, "category")))));
        server.post(A, "/v1/customerService/searchPremiumProductsByCategoryInCity", (q, b) -> ads(b, cityProducts(b, "business_city")
                .and(p -> inCategory(p, str(b, "category")))));
        server.get(A, "/v1/customerService/getBrandsByProductsCategory", (q, b) -> distinct(inCity(q.get("business_city"), q.get("category")), "brand_name"));
        server.get(A, "/v1/customerService/getLocationsByProductsCategory", (q, b) -> {
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject p : inCity(q.get("business_city"), q.get("category"))) stores.add(business(p.get("business_id").getAsString()));
            return distinct(stores, "business_area");
        });

        // Trending by category in the city; the first category is the customer's subscribed ones.
        server.get(BackendServer.SHOPAPP, "/v1/homePage/getTrendingProductCategories", (q, b) -> {
            JsonArray answer = new JsonArray();
            JsonObject subscribed = new JsonObject();
            subscribed.addProperty("category", SUBSCRIBED);
            subscribed.addProperty("display_name", "For You");
            answer.add(subscribed);
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject p : inCity(q.get("customer_city"), null)) {
                JsonObject level1 = level(p, "category_level1");
                if (level1 != null && bool(p, "trending") && seen.add(level1.get("name").getAsString())) {
                    JsonObject c = new JsonObject();
                    c.add("category", level1.get("name"));
                    c.add("display_name", level1.get("display_name"));
                    answer.add(c);
                }
            }
            return answer;
        });
        server.post(BackendServer.SHOPAPP, "/v1/homePage/getTrendingProductsByCategoryInCity", (q, b) -> listing(b, cityProducts(b, "business_city")
                .and(p -> bool(p, "trending") && (SUBSCRIBED.equals(str(b, "category")) ? subscribedTo(p, b) : inCategory(p, str(b, "category")))), "productFilters"));

        // A store's products: by category level, by an offer's browse option, trending, search.
        server.get(A, "/v1/customerService/getLevel3Categories", (q, b) -> categories(inStore(q.get("business_id"), p -> inCategory(p, q.get("category"))), "category_level3", "LEVEL3"));
        server.get(A, "/v1/customerService/getLevel1CategoriesByStoreOfferCategory", (q, b) ->
                categories(inStore(q.get("business_id"), p -> has(p, "offer_category", q.get("offer_category_name"))), "category_level1", "LEVEL1"));
        // Without a store (trending in the city), the brands of the city.
        server.get(A, "/v1/customerService/getBrandsByProductsCategoryInBusiness", (q, b) -> distinct(q.get("business_id") == null
                ? inCity(q.get("business_city"), q.get("category")) : inStore(q.get("business_id"),
                p -> inCategory(p, q.get("category")) && (q.get("offer_category") == null || has(p, "offer_category", q.get("offer_category")))), "brand_name"));
        server.post(A, "/v1/customerService/getProductsByLevel2AndLevel3CategoriesInBusiness", (q, b) -> {
            JsonObject f = obj(b, "businessProductFilters");
            return listing(b, storeProducts(b).and(p -> inCategory(p, str(b, "level1_or_level2_category")) && inCategory(p, str(f, "category"))), "businessProductFilters");
        });
        server.post(A, "/v1/customerService/getTrendingProductsPerBusiness", (q, b) -> listing(b, storeProducts(b).and(p -> bool(p, "trending")), "businessProductFilters"));
        server.post(A, "/v1/customerService/searchProductsByBusiness", (q, b) -> listing(b, storeProducts(b)
                .and(p -> keyword(p, str(b, "keyword")) && inCategory(p, str(b, "category"))), "productFilters"));
        server.get(BackendServer.SHOPAPP, "/v1/autoComplete/product/getStringsByBusiness", (q, b) -> {
            JsonArray answer = new JsonArray();
            int size = q.containsKey("size") ? Integer.parseInt(q.get("size")) : PAGE;
            for (JsonObject p : inStore(q.get("business_id"), p -> keyword(p, q.get("keyword")))) {
                if (answer.size() >= size) break;
                JsonObject s = new JsonObject();
                s.add("id", p.get("product_id"));
                s.add("keyword", p.get("name"));
                if (level(p, "category_level3") != null) s.add("product_category", level(p, "category_level3").get("name"));
                s.add("business_id", p.get("business_id"));
                s.add("brand", p.get("brand_name"));
                answer.add(s);
            }
            return answer;
        });

        // The product page.
        server.post(A, "/v1/customerService/getProductDetails", (q, b) -> {
            JsonObject p = store.find("products", "product_id", str(b, "product_id"));
            return p == null ? null : view(p, str(b, "customer_id"));
        });
        server.post(A, "/v1/customerService/incrementClicksForProduct", (q, b) -> click(b));
        server.post(A, "/v1/customerService/incrementClicksForPremiumProduct", (q, b) -> click(b));
        server.post(A, "/v1/customerService/saveLastVisitedProduct", (q, b) -> {
            store.table("visited_products").add(b);
            return null;
        });
        server.post(A, "/v1/customerService/enquiry/deal/getProductDeal", (q, b) -> {
            boolean known = store.customerById(str(b, "customer_id")) != null && store.find("products", "product_id", str(b, "product_id")) != null;
            if (known) store.table("deal_enquiries").add(b);
            return BackendServer.result(known);
        });
        server.post(HD, "/v1/customer/cart/getProductProperties", (q, b) -> properties(b));
        server.post(HD, "/v1/customer/cart/getVariableProductPrice", (q, b) -> variantPrice(b));
        server.post(HD, "/v1/customer/cart/getProductPriceRange", (q, b) -> {
            JsonObject p = store.find("products", "product_id", str(b, "product_id"));
            List<Double> prices = new ArrayList<>();
            if (p != null && p.has("variants")) {
                for (JsonElement v : p.getAsJsonArray("variants")) {
                    double price = price(v.getAsJsonObject());
                    if (!prices.contains(price)) prices.add(price);
                }
            }
            prices.sort(null);
            return prices;
        });
        server.post(HD, "/v1/customer/cart/getProductAdditionalProperties", (q, b) -> {
            JsonObject p = store.find("products", "product_id", str(b, "product_id"));
            return p != null && p.has("addon_groups") ? p.get("addon_groups") : new JsonArray();
        });

        // Wish list (pins).
        server.post(A, "/v1/customerService/isCustomerPinnedThisProduct", (q, b) -> pin(str(b, "customer_id"), str(b, "product_id")) != null);
        server.post(A, "/v1/customerService/productPinRequest", (q, b) -> {
            JsonObject p = store.find("products", "product_id", str(b, "product_id"));
            if (p == null || store.customerById(str(b, "customer_id")) == null) return BackendServer.result(false);
            if (pin(str(b, "customer_id"), str(b, "product_id")) == null) {
                JsonObject pin = Store.pick(b, "product_id", "customer_id", "city", "product_name", "primary_image_url", "product_category");
                pin.add("business_id", p.get("business_id"));
                store.table("pins").add(pin);
            }
            return BackendServer.result(true);
        });
        server.get(A, "/v1/customerService/getPinnedProductsCountByBusiness", (q, b) -> {
            Map<String, JsonObject> byBusiness = new LinkedHashMap<>();
            for (JsonObject pin : store.table("pins")) {
                if (!pin.get("customer_id").getAsString().equals(q.get("customer_id"))) continue;
                JsonObject p = store.find("products", "product_id", pin.get("product_id").getAsString());
                JsonObject biz = business(p.get("business_id").getAsString());
                JsonObject entry = byBusiness.computeIfAbsent(biz.get("business_id").getAsString(), k -> {
                    JsonObject e = Store.pick(biz, "business_id", "primary_image_url", "business_name", "business_city", "level1_categories", "is_self_order_enabled", "britedor_home_delivery");
                    e.addProperty("pinned_count", 0);
                    e.add("product_details", new JsonArray());
                    return e;
                });
                entry.addProperty("pinned_count", entry.get("pinned_count").getAsInt() + 1);
                JsonObject shortDetails = new JsonObject();
                shortDetails.add("primary_image_url", p.get("image_url"));
                shortDetails.add("product_name", p.get("name"));
                entry.getAsJsonArray("product_details").add(shortDetails);
            }
            return page(new ArrayList<>(byBusiness.values()), q.get("next_token"), "pinned_product_count_list");
        });
        server.get(A, "/v1/customerService/getPinnedProductsPerBusiness", (q, b) -> {
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject pin : store.table("pins")) {
                if (pin.get("customer_id").getAsString().equals(q.get("customer_id")) && pin.get("business_id").getAsString().equals(q.get("business_id"))) {
                    products.add(view(store.find("products", "product_id", pin.get("product_id").getAsString()), q.get("customer_id")));
                }
            }
            return page(products, q.get("next_token"), "product_list");
        });
        server.post(A, "/v1/customerService/removePinnedProductByBusiness", (q, b) ->
                BackendServer.result(store.table("pins").removeIf(pin -> pin.get("customer_id").getAsString().equals(str(b, "customer_id"))
                        && pin.get("business_id").getAsString().equals(str(b, "business_id")))));
        server.post(A, "/v1/customerService/removePinnedProductsList", (q, b) -> {
            List<String> ids = new ArrayList<>();
            if (b.has("product_id")) for (JsonElement id : b.getAsJsonArray("product_id")) ids.add(id.getAsString());
            return BackendServer.result(store.table("pins").removeIf(pin -> pin.get("customer_id").getAsString().equals(str(b, "customer_id"))
                    && ids.contains(pin.get("product_id").getAsString())));
        });

        // Favourite stores and subscriptions.
        server.post(A, "/v1/customerService/subscribeBusiness", (q, b) -> {
            if (store.customerById(str(b, "customer_id")) == null || business(str(b, "business_id")) == null) return BackendServer.result(false);
            if (subscription(str(b, "customer_id"), str(b, "business_id")) == null) {
                store.table("business_subscriptions").add(Store.pick(b, "customer_id", "customer_city", "business_id", "business_city"));
            }
            return BackendServer.result(true);
        });
        server.post(A, "/v1/customerService/unSubscribeBusiness", (q, b) -> {
            boolean removed = store.table("business_subscriptions").remove(subscription(str(b, "customer_id"), str(b, "business_id")));
            if (removed) store.table("unsubscribe_feedback").add(Store.pick(b, "customer_id", "business_id", "choice", "additional_comments"));
            return BackendServer.result(removed);
        });
        server.get(A, "/v1/customerService/getSubscribedBusiness", (q, b) -> page(subscribed(q.get("customer_id"), "business_id", "business_name", "business_city",
                "business_area", "primary_image_url", "latitude", "longitude", "britedor_home_delivery", "is_self_order_enabled", "level1_categories", "share_link",
                "number_of_products", "number_of_subscribers", "is_verified", "total_ratings", "business_timings", "holidays"), q.get("next_token"), "business_list"));
        server.get(A, "/v1/customerService/getSubscribedBusinessInShort", (q, b) -> page(subscribed(q.get("customer_id"),
                "business_id", "business_name", "business_city", "primary_image_url"), q.get("next_token"), "business_list"));
        server.post(A, "/v1/customerService/enquiry/deal/getBusinessDeal", (q, b) -> {
            boolean known = store.customerById(str(b, "customer_id")) != null && business(str(b, "business_id")) != null;
            if (known) store.table("deal_enquiries").add(b);
            return BackendServer.result(known);
        });
        server.get(A, "/v1/customerService/getSubscriptionCategories", (q, b) -> {
            JsonArray answer = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonObject p : inCity(q.get("customer_city"), null)) {
                JsonObject level1 = level(p, "category_level1");
                if (level1 != null && seen.add(level1.get("name").getAsString())) answer.add(Store.pick(level1, "name", "display_name", "image_url"));
            }
            return answer;
        });
        server.post(A, "/v1/customerService/subscribeCategory", (q, b) -> categorySubscription(b, true));
        server.post(A, "/v1/customerService/unSubscribeCategory", (q, b) -> categorySubscription(b, false));

        // The store's short details and delivery profile, the delivery type and the cart stepper
        // that the product page and a store's product lists use.
        server.get(A, "/v1/customerService/getShortBusinessDetails", (q, b) -> {
            JsonObject biz = business(q.get("business_id"));
            return biz == null ? null : Store.pick(biz, "britedor_home_delivery", "self_pick_up_enabled", "is_self_order_enabled", "level1_categories", "business_address", "latitude", "longitude");
        });
        server.get(HD, "/v1/customer/cart/getBusinessDeliveryProfile", (q, b) -> {
            JsonObject biz = business(q.get("business_id"));
            return biz == null || !biz.has("delivery_profile") ? null : biz.get("delivery_profile");
        });
        server.get(HD, "/v1/customer/cart/getDeliveryType", (q, b) -> {
            JsonObject chosen = deliveryType(q.get("customer_id"), q.get("business_id"));
            if (chosen != null) return chosen.get("delivery_type").getAsString();
            JsonObject biz = business(q.get("business_id"));
            return biz != null && bool(biz, "britedor_home_delivery") ? "delivery" : "self_pick_up";
        });
        server.get(HD, "/v1/customer/cart/updateDeliveryType", (q, b) -> {
            if (store.customerById(q.get("customer_id")) == null || q.get("delivery_type") == null) return BackendServer.result(false);
            JsonObject chosen = deliveryType(q.get("customer_id"), q.get("business_id"));
            if (chosen == null) {
                chosen = new JsonObject();
                chosen.addProperty("customer_id", q.get("customer_id"));
                chosen.addProperty("business_id", q.get("business_id"));
                store.table("delivery_types").add(chosen);
            }
            chosen.addProperty("delivery_type", q.get("delivery_type"));
            return BackendServer.result(true);
        });
        server.post(HD, "/v1/customer/cart/updateProductQuantity", (q, b) -> updateQuantity(b));
        server.get(HD, "/v1/customer/cart/getBusinessCartCount", (q, b) -> cartCount(q.get("customer_id"), q.get("business_id")));
        server.get(HD, "/v1/customer/cart/getCompleteCartCount", (q, b) -> cartCount(q.get("customer_id"), null));
        server.post(HD, "/v1/customer/cart/isVariationPropertiesAvailable", (q, b) -> {
            JsonObject p = store.find("products", "product_id", str(b, "product_id"));
            return p != null && (bool(p, "is_main_properties_available") || bool(p, "additional_properties_available"));
        });
        server.post(HD, "/v1/customer/cart/getRecentlyAddedProperties", (q, b) -> {
            JsonObject last = null;
            for (JsonObject e : cart(str(b, "customer_id"), null)) if (e.get("product_id").getAsString().equals(str(b, "product_id"))) last = e;
            if (last == null) return null;
            JsonObject answer = Store.pick(last, "actual_discount", "actual_price_double", "offer_price_double", "property_identifier",
                    "variable_product_id", "additional_property_list", "chosen_properties");
            answer.addProperty("variation_properties_available", true);
            return answer;
        });
    }

    // ---- products ----

    private JsonObject business(String id) {
        return id == null ? null : store.find("businesses", "business_id", id);
    }

    /** A product as the app reads it: the record, its store's fields, the customer's cart quantity and pin. */
    private JsonObject view(JsonObject p, String customerId) {
        JsonObject v = p.deepCopy();
        v.remove("variants");
        v.remove("addon_groups");
        JsonObject biz = business(p.get("business_id").getAsString());
        if (biz != null) {
            for (String key : new String[]{"business_name", "business_city", "latitude", "longitude", "britedor_home_delivery", "self_pick_up_enabled", "is_self_order_enabled"}) {
                if (biz.has(key)) v.add(key, biz.get(key));
            }
        }
        int quantity = 0;
        for (JsonObject e : cart(customerId, p.get("business_id").getAsString())) {
            if (e.get("product_id").getAsString().equals(p.get("product_id").getAsString())) quantity += e.get("quantity").getAsInt();
        }
        v.addProperty("quantity", quantity);
        v.addProperty("is_product_wished", customerId != null && pin(customerId, p.get("product_id").getAsString()) != null);
        if (!v.has("business_or_adv")) v.addProperty("business_or_adv", "BUSINESS");
        return v;
    }

    private Predicate<JsonObject> cityProducts(JsonObject b, String cityKey) {
        String city = str(b, cityKey);
        return p -> {
            JsonObject biz = business(p.get("business_id").getAsString());
            return biz != null && biz.get("business_city").getAsString().equalsIgnoreCase(city);
        };
    }

    private Predicate<JsonObject> storeProducts(JsonObject b) {
        String id = str(b, "business_id");
        return p -> p.get("business_id").getAsString().equals(id);
    }

    private List<JsonObject> inCity(String city, String category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store.table("products")) {
            JsonObject biz = business(p.get("business_id").getAsString());
            if (biz != null && biz.get("business_city").getAsString().equalsIgnoreCase(city) && inCategory(p, category)) found.add(p);
        }
        return found;
    }

    private List<JsonObject> inStore(String businessId, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store.table("products")) if (p.get("business_id").getAsString().equals(businessId) && test.test(p)) found.add(p);
        return found;
    }

    /** A category name of any level (e.g. fruits_level2) matches a product in it; null or all_* matches all. */
    static boolean inCategory(JsonObject p, String category) {
        if (category == null || category.isEmpty() || category.startsWith("all_")) return true;
        for (String level : new String[]{"category_level1", "category_level2", "category_level3"}) {
            if (level(p, level) != null && level(p, level).get("name").getAsString().equalsIgnoreCase(category)) return true;
        }
        return has(p, "offer_category", category);
    }

    private static boolean subscribedTo(JsonObject p, JsonObject b) {
        if (!b.has("subscribed_categories") || !b.get("subscribed_categories").isJsonArray()) return false;
        for (JsonElement c : b.getAsJsonArray("subscribed_categories")) if (inCategory(p, c.getAsString())) return true;
        return false;
    }

    static boolean keyword(JsonObject p, String keyword) {
        if (keyword == null || keyword.isEmpty()) return true;
        for (String key : new String[]{"name", "brand_name", "description"}) {
            if (p.has(key) && Store.contains(p.get(key).getAsString(), keyword)) return true;
        }
        JsonObject level3 = level(p, "category_level3");
        return level3 != null && level3.has("display_name") && Store.contains(level3.get("display_name").getAsString(), keyword);
    }

    /** A product's own (deepest) category name, as suggestions and cart items give it, or null. */
    static String category(JsonObject p) {
        for (String key : new String[]{"category_level3", "category_level2", "category_level1"}) {
            JsonObject c = level(p, key);
            if (c != null) return c.get("name").getAsString();
        }
        return null;
    }

    /** A product's category of a level, or null for a product recorded without it. */
    static JsonObject level(JsonObject p, String key) {
        return p.has(key) && p.get(key).isJsonObject() && p.getAsJsonObject(key).has("name") ? p.getAsJsonObject(key) : null;
    }

    /** One page of the products passing test and the request's filters, in the request's sort order. */
    private JsonObject listing(JsonObject b, Predicate<JsonObject> test, String filtersKey) {
        JsonObject filters = obj(b, filtersKey);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store.table("products")) {
            if (test.test(p) && passes(p, filters)) found.add(p);
        }
        sort(found, str(b, "sort_type"), b);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject p : found) views.add(view(p, str(b, "customer_id")));
        JsonObject answer = page(views, str(b, "next_token"), "product_list");
        answer.addProperty("query", b.has("query") ? b.get("query").getAsInt() : 0);
        return answer;
    }

    /** Premium products (ads) passing test, marked as ads. */
    private JsonObject ads(JsonObject b, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : store.table("products")) {
            if (bool(p, "premium") && test.test(p)) {
                JsonObject v = view(p, str(b, "customer_id"));
                v.addProperty("business_or_adv", "AD");
                found.add(v);
            }
        }
        return page(found, str(b, "next_token"), "product_list");
    }

    private boolean passes(JsonObject p, JsonObject f) {
        if (f == null) return true;
        if (f.has("offers") && f.getAsJsonArray("offers").size() > 0) {
            int least = Integer.MAX_VALUE;
            for (JsonElement o : f.getAsJsonArray("offers")) least = Math.min(least, o.getAsInt());
            if (!p.has("actual_discount") || p.get("actual_discount").getAsInt() < least) return false;
        }
        if (!anyOf(f, "brands", p.has("brand_name") ? p.get("brand_name").getAsString() : null)) return false;
        JsonObject biz = business(p.get("business_id").getAsString());
        if (!anyOf(f, "locations", biz == null ? null : BackendServer.str(biz, "business_area", null))) return false;
        if (f.has("categories") && f.getAsJsonArray("categories").size() > 0) {
            boolean in = false;
            for (JsonElement c : f.getAsJsonArray("categories")) in |= inCategory(p, c.getAsString());
            if (!in) return false;
        }
        return true;
    }

    private static boolean anyOf(JsonObject f, String key, String value) {
        if (!f.has(key) || f.get(key).isJsonNull() || f.getAsJsonArray(key).size() == 0) return true;
        for (JsonElement e : f.getAsJsonArray(key)) if (e.getAsString().equalsIgnoreCase(value)) return true;
        return false;
    }

    private void sort(List<JsonObject> products, String sortType, JsonObject b) {
        if (sortType == null) return;
        switch (sortType) {
            case "POPULARITY":
                products.sort(Comparator.comparingInt((JsonObject p) -> p.has("clicks") ? p.get("clicks").getAsInt() : 0).reversed());
                break;
            case "NEWARRIVALS":
                products.sort(Comparator.comparing((JsonObject p) -> BackendServer.str(p, "added_on", "")).reversed());
                break;
            case "PRICELOWER":
                products.sort(Comparator.comparingDouble(ProductRoutes::price));
                break;
            case "PRICEUPPER":
                products.sort(Comparator.comparingDouble(ProductRoutes::price).reversed());
                break;
            case "DISTANCE":
                double lat = b.has("latitude") ? b.get("latitude").getAsDouble() : 0;
                double lng = b.has("longitude") ? b.get("longitude").getAsDouble() : 0;
                products.sort(Comparator.comparingDouble(p -> {
                    JsonObject biz = business(p.get("business_id").getAsString());
                    return biz == null || !biz.has("latitude") ? Double.MAX_VALUE : distance(lat, lng, biz.get("latitude").getAsDouble(), biz.get("longitude").getAsDouble());
                }));
                break;
            default:
                break;
        }
    }

    /** The price a customer pays: the offer price, or the MRP without an offer. */
    static double price(JsonObject p) {
        double offer = p.has("offer_price_double") ? p.get("offer_price_double").getAsDouble() : 0;
        return offer > 0 ? offer : p.has("actual_price_double") ? p.get("actual_price_double").getAsDouble() : 0;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** One page (token 1 is the first) of items under listKey, with the next page's token. */
    static JsonObject page(List<JsonObject> items, String token, String listKey) {
        int pageNo = token == null || token.isEmpty() ? 1 : Math.max(1, Integer.parseInt(token));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * PAGE; i < Math.min(items.size(), pageNo * PAGE); i++) list.add(items.get(i));
        JsonObject answer = new JsonObject();
        answer.addProperty("next_token", pageNo + 1);
        answer.add(listKey, list);
        return answer;
    }

    private static JsonArray distinct(List<JsonObject> products, String key) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonObject p : products) {
            JsonElement v = p.get(key);
            if (v != null) values.add(v.getAsString());
        }
        JsonArray answer = new JsonArray();
        for (String v : values) answer.add(v);
        return answer;
    }

    /** The distinct categories of a level among products, as CategoryItemResponse with counts. */
    private static JsonArray categories(List<JsonObject> products, String levelKey, String level) {
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject p : products) {
            JsonObject c = level(p, levelKey);
            if (c == null) continue;
            JsonObject item = found.computeIfAbsent(c.get("name").getAsString(), k -> {
                JsonObject i = Store.pick(c, "name", "display_name", "image_url");
                i.addProperty("level", level);
                i.addProperty("count", 0);
                return i;
            });
            item.addProperty("count", item.get("count").getAsInt() + 1);
        }
        JsonArray answer = new JsonArray();
        for (JsonObject c : found.values()) answer.add(c);
        return answer;
    }

    private JsonObject click(JsonObject b) {
        JsonObject p = store.find("products", "product_id", str(b, "product_id"));
        if (p != null) p.addProperty("clicks", (p.has("clicks") ? p.get("clicks").getAsInt() : 0) + 1);
        return null;
    }

    // ---- variants ----

    /** The chosen values of a request: VariablePropertyRequest's {name, value} list, or a list of values. */
    private static Map<String, String> chosen(JsonObject b, JsonObject p) {
        Map<String, String> chosen = new LinkedHashMap<>();
        if (!b.has("properties") || b.get("properties").isJsonNull()) return chosen;
        for (JsonElement e : b.getAsJsonArray("properties")) {
            if (e.isJsonObject()) {
                chosen.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject().get("value").getAsString());
            } else {
                for (JsonElement prop : p.getAsJsonArray("variant_properties")) {
                    String title = prop.getAsJsonObject().get("title").getAsString();
                    for (JsonElement v : p.getAsJsonArray("variants")) {
                        if (e.getAsString().equals(BackendServer.str(v.getAsJsonObject().getAsJsonObject("values"), title, null))) chosen.put(title, e.getAsString());
                    }
                }
            }
        }
        return chosen;
    }

    private static boolean matches(JsonObject variant, Map<String, String> chosen, String except) {
        JsonObject values = variant.getAsJsonObject("values");
        for (Map.Entry<String, String> c : chosen.entrySet()) {
            if (!c.getKey().equals(except) && !c.getValue().equals(BackendServer.str(values, c.getKey(), null))) return false;
        }
        return true;
    }

    /** Every property with its values; a value is available when an in-stock variant has it along with the other chosen values. */
    private JsonArray properties(JsonObject b) {
        JsonObject p = store.find("products", "product_id", str(b, "product_id"));
        JsonArray answer = new JsonArray();
        if (p == null || !p.has("variant_properties")) return answer;
        Map<String, String> chosen = chosen(b, p);
        for (JsonElement prop : p.getAsJsonArray("variant_properties")) {
            JsonObject o = prop.getAsJsonObject();
            String title = o.get("title").getAsString();
            Map<String, Boolean> values = new LinkedHashMap<>();
            Map<String, String> images = new LinkedHashMap<>();
            for (JsonElement ve : p.getAsJsonArray("variants")) {
                JsonObject v = ve.getAsJsonObject();
                String value = v.getAsJsonObject("values").get(title).getAsString();
                boolean available = bool(v, "available") && matches(v, chosen, title);
                values.merge(value, available, Boolean::logicalOr);
                if (v.has("image_url")) images.put(value, v.get("image_url").getAsString());
            }
            JsonObject out = Store.pick(o, "title", "type");
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Boolean> v : values.entrySet()) {
                JsonObject value = new JsonObject();
                value.addProperty("value", v.getKey());
                value.addProperty("is_available", v.getValue());
                if (images.containsKey(v.getKey())) value.addProperty("image_url", images.get(v.getKey()));
                list.add(value);
            }
            out.add("property_values", list);
            answer.add(out);
        }
        return answer;
    }

    /** The price of the one variant that the chosen values name; no price (0) until all are chosen. */
    private JsonObject variantPrice(JsonObject b) {
        JsonObject p = store.find("products", "product_id", str(b, "product_id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("actual_price", 0.0);
        if (p == null || !p.has("variants")) return answer;
        Map<String, String> chosen = chosen(b, p);
        if (chosen.size() < p.getAsJsonArray("variant_properties").size()) return answer;
        for (JsonElement ve : p.getAsJsonArray("variants")) {
            JsonObject v = ve.getAsJsonObject();
            if (matches(v, chosen, null) && bool(v, "available")) {
                answer.add("actual_price", v.get("actual_price_double"));
                answer.add("offer_price", v.get("offer_price_double"));
                double mrp = v.get("actual_price_double").getAsDouble();
                answer.addProperty("actual_discount", (int) Math.round(100 * (mrp - price(v)) / mrp));
                answer.add("variable_product_id", v.get("variable_product_id"));
            }
        }
        return answer;
    }

    // ---- carts (the entries the product pages change) ----

    List<JsonObject> cart(String customerId, String businessId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : store.table("carts")) {
            if (e.get("customer_id").getAsString().equals(customerId) && (businessId == null || e.get("business_id").getAsString().equals(businessId))) found.add(e);
        }
        return found;
    }

    private int cartCount(String customerId, String businessId) {
        int count = 0;
        for (JsonObject e : cart(customerId, businessId)) count += e.get("quantity").getAsInt();
        return count;
    }

    /** Adds quantity and takes old_quantity off the entry for this product and choice (property_identifier, add-ons, photo, message). */
    private JsonObject updateQuantity(JsonObject b) {
        JsonObject answer = new JsonObject();
        if (store.customerById(str(b, "customer_id")) == null || store.find("products", "product_id", str(b, "product_id")) == null) {
            answer.addProperty("success", false);
            return answer;
        }
        String identifier = str(b, "property_identifier") == null ? "" : str(b, "property_identifier");
        JsonElement addOns = b.has("additional_property_list") ? b.get("additional_property_list") : new JsonArray();
        JsonObject entry = null;
        for (JsonObject e : cart(str(b, "customer_id"), str(b, "business_id"))) {
            if (e.get("product_id").getAsString().equals(str(b, "product_id")) && identifier.equals(BackendServer.str(e, "property_identifier", ""))
                    && addOns.equals(e.has("additional_property_list") ? e.get("additional_property_list") : new JsonArray())
                    && str(b, "photo_image_url") == null && BackendServer.str(b, "message", "").isEmpty()) {
                entry = e;
            }
        }
        int delta = b.get("quantity").getAsInt() - (b.has("old_quantity") ? b.get("old_quantity").getAsInt() : 0);
        if (entry == null) {
            entry = b.deepCopy();
            entry.addProperty("quantity", 0);
            if (!entry.has("created_time_milli_sec") || entry.get("created_time_milli_sec").getAsLong() == 0) {
                entry.addProperty("created_time_milli_sec", System.currentTimeMillis());
            }
            if (delta > 0) store.table("carts").add(entry);
        }
        int quantity = Math.max(0, entry.get("quantity").getAsInt() + delta);
        entry.addProperty("quantity", quantity);
        if (quantity == 0) store.table("carts").remove(entry);
        answer.addProperty("success", true);
        answer.addProperty("quantity", quantity);
        return answer;
    }

    private JsonObject deliveryType(String customerId, String businessId) {
        for (JsonObject d : store.table("delivery_types")) {
            if (d.get("customer_id").getAsString().equals(customerId) && d.get("business_id").getAsString().equals(businessId)) return d;
        }
        return null;
    }

    // ---- pins and subscriptions ----

    private JsonObject pin(String customerId, String productId) {
        for (JsonObject pin : store.table("pins")) {
            if (pin.get("customer_id").getAsString().equals(customerId) && pin.get("product_id").getAsString().equals(productId)) return pin;
        }
        return null;
    }

    private JsonObject subscription(String customerId, String businessId) {
        for (JsonObject s : store.table("business_subscriptions")) {
            if (s.get("customer_id").getAsString().equals(customerId) && s.get("business_id").getAsString().equals(businessId)) return s;
        }
        return null;
    }

    private List<JsonObject> subscribed(String customerId, String... keys) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : store.table("business_subscriptions")) {
            JsonObject biz = business(s.get("business_id").getAsString());
            if (s.get("customer_id").getAsString().equals(customerId) && biz != null) found.add(Store.pick(biz, keys));
        }
        return found;
    }

    private JsonObject categorySubscription(JsonObject b, boolean subscribe) {
        JsonObject c = store.customerById(str(b, "customer_id"));
        if (c == null || str(b, "category") == null) return BackendServer.result(false);
        if (!c.has("categories_subscribed")) c.add("categories_subscribed", new JsonArray());
        JsonArray categories = c.getAsJsonArray("categories_subscribed");
        JsonPrimitive category = new JsonPrimitive(str(b, "category"));
        if (subscribe && !categories.contains(category)) categories.add(category);
        if (!subscribe) categories.remove(category);
        return BackendServer.result(true);
    }

    // ---- JSON helpers ----

    private static String str(JsonObject o, String key) {
        return o == null ? null : BackendServer.str(o, key, null);
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    static boolean has(JsonObject o, String key, String value) {
        return value != null && o.has(key) && o.get(key).getAsString().equalsIgnoreCase(value);
    }
}
