// Stand-in for the app's backend: the restaurant endpoints (menus and menu search, table
// self-order) and the pages of restaurants and stores around you and of categories
// (rest/ApiInterface.java, HomeDeliveryApiInterface.java, NotificationApiInterface.java). The
// business page, browse, the cart, checkout and product customisation are served by the business,
// order and product areas; restaurants are "businesses" records (with "categories": their level-1,
// level-2 and cuisine names; "cuisines": the cuisine names, which the browse's cuisine filter
// matches) and menu items are "products" (category_level3, tags for veg).
// Records of its own: "frequent_categories", "self_orders" (a table's order in progress, holding
// the "carts" entries placed from the table), "category_pages" (a city's level-1 category page,
// its level-2 and level-3 categories), and customer
// "coupons" at a business.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RestaurantRoutes {
    private static final int PAGE = 10;
    private final Store store;

    RestaurantRoutes(BackendServer server, Store store) {
        this.store = store;
        String api = BackendServer.SHOPAPP, hd = BackendServer.APPSERVICE;

        // The business page and listings.
        server.get(api, "/v1/customerService/getRestaurantFrequentCategories", (q, b) -> frequent("restaurant", q.get("city")));
        server.get(api, "/v1/customerService/getStoreFrequentCategories", (q, b) -> frequent("store", q.get("city")));
        server.get(api, "/v1/customerService/getStoreFrequentCategoriesBgColors", (q, b) -> {
            JsonArray colors = new JsonArray();
            for (JsonElement c : frequent("store", q.get("city"))) colors.add(Store.pick(c.getAsJsonObject(), "name", "color"));
            return colors;
        });

        // A business's more-details page: reviews, the customer's rating, coupons, spam reports, calls.
        server.get(BackendServer.SHOPLINE, "/v1/notification/customer/getCouponsPerBusiness", (q, b) -> {
            JsonArray coupons = new JsonArray();
            for (JsonObject c : store.table("coupons")) {
                if (c.get("business_id").getAsString().equals(q.get("business_id")) && c.get("customer_id").getAsString().equals(q.get("customer_id"))) {
                    coupons.add(Store.pick(c, "business_id", "business_city", "description", "coupon_code", "title", "terms_and_conditions",
                            "validity", "coupon_usage_limit", "redeem_count"));
                }
            }
            return coupons;
        });

        // The menu: categories in the order of their first item, items per category.
        server.get(api, "/v1/customerService/getRestaurantMenuCategories", (q, b) -> {
            Map<String, JsonObject> categories = new LinkedHashMap<>();
            for (JsonObject p : menu(q.get("business_id"), q.get("type"), null)) {
                JsonObject c = p.getAsJsonObject("category_level3");
                categories.putIfAbsent(c.get("name").getAsString(), Store.pick(c, "name", "display_name", "image_url"));
            }
            return new ArrayList<>(categories.values());
        });
        server.post(api, "/v1/customerService/getRestaurantProductsInBusinessByCategory", (q, b) -> {
            String category = BackendServer.str(b, "category", null);
            JsonArray items = new JsonArray();
            JsonObject categoryResponse = null;
            for (JsonObject p : menu(BackendServer.str(b, "business_id", null), BackendServer.str(b, "type", null), b.getAsJsonObject("businessProductFilters"))) {
                if (!p.getAsJsonObject("category_level3").get("name").getAsString().equals(category)) continue;
                categoryResponse = p.getAsJsonObject("category_level3");
                items.add(item(p, BackendServer.str(b, "customer_id", null), BackendServer.str(b, "table_no", null)));
            }
            JsonObject answer = new JsonObject();
            answer.add("category_response", categoryResponse);
            answer.add("product_list", items);
            return answer;
        });
        server.post(api, "/v1/customerService/getRestaurantSearchProductsListing", (q, b) -> {
            String keyword = BackendServer.str(b, "keyword", null), table = BackendServer.str(b, "table_no", null);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : menu(BackendServer.str(b, "business_id", null), table != null ? "self_order" : "home_delivery", null)) {
                if (Store.contains(p.get("name").getAsString(), keyword)) found.add(p);
            }
            int page = b.has("next_token") ? Math.max(1, b.get("next_token").getAsInt()) : 1;
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                list.add(item(found.get(i), BackendServer.str(b, "customer_id", null), table));
            }
            JsonObject answer = new JsonObject();
            answer.add("product_list", list);
            answer.addProperty("next_token", page + 1);
            answer.addProperty("query", found.size());
            return answer;
        });

        // The delivery profile, the customer's delivery type per business, and the cart.
        server.get(hd, "/v1/customer/selfOrder/getBusinessCartCount", (q, b) -> count(lines(q.get("customer_id"), q.get("business_id"), q.get("table_no"))));

        // An item's customisation: its variants (one property, each value with its price) and add-on groups.

        // A restaurant's cart, its bill with a coupon, and the order handed to payment.

        // Table self-order: the table's current lines, placing them into the table's open order, its
        // bill, and finishing it.
        server.post(hd, "/v1/customer/selfOrder/getBusinessCartProducts", (q, b) -> cartProducts(tableLines(b)));
        server.post(hd, "/v1/customer/selfOrder/getBusinessCartSubTotal", (q, b) -> subTotal(tableLines(b)));
        server.post(hd, "/v1/customer/selfOrder/deleteCartProduct", (q, b) -> {
            for (JsonObject line : tableLines(b)) {
                if (line.get("product_id").getAsString().equals(BackendServer.str(b, "product_id", null))
                        && line.get("created_time_milli_sec").getAsLong() == b.get("created_time_milli_sec").getAsLong()) {
                    store.table("carts").remove(line);
                    return BackendServer.result(true);
                }
            }
            return BackendServer.result(false);
        });
        server.post(hd, "/v1/customer/selfOrder/getOrderId", (q, b) -> {
            JsonObject order = openOrder(b);
            return order == null ? null : order.get("order_id").getAsString();
        });
        server.post(hd, "/v1/customer/selfOrder/placeOrder", (q, b) -> {
            List<JsonObject> lines = tableLines(b);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", !lines.isEmpty() && business(BackendServer.str(b, "business_id", null)) != null);
            if (!answer.get("success").getAsBoolean()) return answer;
            JsonObject order = openOrder(b);
            if (order == null) {
                order = Store.pick(b, "business_id", "business_city", "table_no", "customer_id", "customer_city", "customer_name",
                        "customer_phone_number", "partner_profile_id", "partner_city", "business_phone_number");
                order.addProperty("order_id", "R12S" + (1 + store.table("self_orders").size()));
                order.addProperty("status", "in_progress");
                order.add("items", new JsonArray());
                store.table("self_orders").add(order);
            }
            for (JsonObject line : lines) order.getAsJsonArray("items").add(line);
            store.table("carts").removeAll(lines);
            answer.add("order_id", order.get("order_id"));
            return answer;
        });
        server.post(hd, "/v1/customer/selfOrder/getPlacedProducts", (q, b) -> {
            JsonObject order = openOrder(b);
            JsonArray items = new JsonArray();
            if (order != null) {
                for (JsonElement e : order.getAsJsonArray("items")) {
                    items.add(Store.pick(e.getAsJsonObject(), "product_id", "name", "quantity", "actual_price_double", "offer_price_double",
                            "additional_property_list", "chosen_properties"));
                }
            }
            return items;
        });
        server.post(hd, "/v1/customer/selfOrder/getBillSummaryDetails", (q, b) -> {
            JsonObject order = openOrder(b);
            if (order == null) return null;
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : order.getAsJsonArray("items")) items.add(e.getAsJsonObject());
            JsonObject bill = new JsonObject();
            bill.addProperty("sub_total", subTotal(items));
            bill.addProperty("total", subTotal(items));
            bill.addProperty("total_quantity", count(items));
            return bill;
        });
        server.post(hd, "/v1/customer/selfOrder/completedOrder", (q, b) -> {
            JsonObject order = openOrder(b);
            boolean open = order != null && order.get("order_id").getAsString().equals(BackendServer.str(b, "order_id", null));
            if (open) order.addProperty("status", "completed");
            return BackendServer.result(open);
        });

        // The category landing pages: a level-1 category's page (banners, colours, its level-2 and
        // level-3 categories), the level-1 categories a home category maps to, and products by category.
        server.get(api, "/v1/customerService/getLevel1CategoryIntermittentPageDetails", (q, b) -> {
            JsonObject page = categoryPage(q.get("city"), q.get("category"));
            if (page == null) return null;
            JsonObject answer = Store.pick(page, "header_image", "header_offer_image", "shop_category_bg_color", "top_stores_bg_color", "offer_images");
            JsonArray colors = new JsonArray();
            for (JsonElement l2 : page.getAsJsonArray("level2")) {
                JsonObject color = new JsonObject();
                color.add("name", l2.getAsJsonObject().getAsJsonObject("category").get("name"));
                color.add("color", l2.getAsJsonObject().get("color"));
                colors.add(color);
            }
            answer.add("level_2_prods_bg_color", colors);
            return answer;
        });
        server.get(api, "/v1/customerService/getLevel2CategoriesByCity", (q, b) -> {
            JsonArray categories = new JsonArray();
            JsonObject page = categoryPage(q.get("city"), q.get("level1_category"));
            if (page != null) for (JsonElement l2 : page.getAsJsonArray("level2")) categories.add(l2.getAsJsonObject().get("category"));
            return categories;
        });
        server.get(api, "/v1/customerService/getLevel2Level3CategoriesByCity", (q, b) -> {
            JsonArray answer = new JsonArray();
            JsonObject page = categoryPage(q.get("city"), q.get("level1_category"));
            if (page == null) return answer;
            for (JsonElement e : page.getAsJsonArray("level2")) {
                JsonObject l23 = new JsonObject();
                l23.add("level2_categories", e.getAsJsonObject().get("category"));
                l23.add("level3_categories", e.getAsJsonObject().get("level3"));
                answer.add(l23);
            }
            return answer;
        });
        server.get(api, "/v1/customerService/getMappingLevel1Categories", (q, b) -> {
            JsonArray categories = new JsonArray();
            for (JsonObject page : mappedPages(q.get("city"), q.get("category"))) categories.add(Store.pick(page, "name", "display_name", "image_url"));
            return categories;
        });
        server.get(api, "/v1/customerService/getLevel1CategoriesTrendingBgColors", (q, b) -> {
            JsonArray colors = new JsonArray();
            for (JsonObject page : mappedPages(q.get("city"), q.get("category"))) colors.add(Store.pick(page, "name", "color"));
            return colors;
        });
    }

    private JsonObject categoryPage(String city, String category) {
        for (JsonObject page : store.table("category_pages")) {
            if (BackendServer.str(page, "city", "").equalsIgnoreCase(city) && page.get("name").getAsString().equals(category)) return page;
        }
        return null;
    }

    /** The level-1 category pages of a city that a home category maps to. */
    private List<JsonObject> mappedPages(String city, String category) {
        List<JsonObject> pages = new ArrayList<>();
        for (JsonObject page : store.table("category_pages")) {
            if (BackendServer.str(page, "city", "").equalsIgnoreCase(city) && category != null && category.equals(BackendServer.str(page, "mapped_from", null))) pages.add(page);
        }
        return pages;
    }

    private List<JsonObject> tableLines(JsonObject b) {
        String table = BackendServer.str(b, "table_no", null);
        return table == null ? new ArrayList<>() : lines(null, BackendServer.str(b, "business_id", null), table);
    }

    /** The table's order in progress, or null. */
    private JsonObject openOrder(JsonObject b) {
        for (JsonObject o : store.table("self_orders")) {
            if (o.get("business_id").getAsString().equals(BackendServer.str(b, "business_id", null))
                    && o.get("table_no").getAsString().equals(BackendServer.str(b, "table_no", null)) && "in_progress".equals(o.get("status").getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** The price of one unit of a cart line: its variant's (offer, else actual) plus its add-ons. */
    private static double unitPrice(JsonObject line) {
        double offer = line.has("offer_price_double") ? line.get("offer_price_double").getAsDouble() : 0;
        double price = offer != 0 ? offer : line.get("actual_price_double").getAsDouble();
        if (line.has("additional_property_list") && line.get("additional_property_list").isJsonArray()) {
            for (JsonElement a : line.getAsJsonArray("additional_property_list")) price += a.getAsJsonObject().get("price").getAsDouble();
        }
        return price;
    }

    static double subTotal(List<JsonObject> lines) {
        double total = 0;
        for (JsonObject line : lines) total += unitPrice(line) * line.get("quantity").getAsInt();
        return total;
    }

    /** BusinessProductCartItemResponse for each line. */
    JsonArray cartProducts(List<JsonObject> lines) {
        JsonArray items = new JsonArray();
        for (JsonObject line : lines) {
            JsonObject item = Store.pick(line, "additional_property_list", "created_time_milli_sec", "property_identifier", "product_id",
                    "chosen_properties", "variable_product_id", "name", "brand_name", "description", "image_url", "quantity",
                    "actual_price_double", "offer_price_double", "actual_discount", "category", "is_main_properties_available",
                    "britedor_home_delivery", "table_no");
            item.addProperty("self_order_quantity", line.get("quantity").getAsInt());
            items.add(item);
        }
        return items;
    }

    /**
     * Cart lines at a business: the customer's delivery ones when tableNo is null, else the lines of
     * that table (shared by everyone at it) not yet placed.
     */
    List<JsonObject> lines(String customerId, String businessId, String tableNo) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject line : store.table("carts")) {
            if (!line.get("business_id").getAsString().equals(businessId)) continue;
            boolean self = line.has("self_order") && line.get("self_order").getAsBoolean();
            if (tableNo == null ? !self && line.get("customer_id").getAsString().equals(customerId)
                    : self && tableNo.equals(BackendServer.str(line, "table_no", null))) found.add(line);
        }
        return found;
    }

    static int count(List<JsonObject> lines) {
        int n = 0;
        for (JsonObject line : lines) n += line.get("quantity").getAsInt();
        return n;
    }

    JsonObject business(String id) {
        return id == null ? null : store.find("businesses", "business_id", id);
    }

    private static boolean has(JsonObject o, String listKey, String value) {
        return value != null && o.has(listKey) && o.getAsJsonArray(listKey).contains(new JsonPrimitive(value));
    }

    /** The frequent (cuisine or store) categories of a city, as CategoryItemResponse with its colour. */
    private JsonArray frequent(String kind, String city) {
        JsonArray found = new JsonArray();
        for (JsonObject c : store.table("frequent_categories")) {
            if (kind.equals(BackendServer.str(c, "kind", "")) && BackendServer.str(c, "city", "").equalsIgnoreCase(city)) {
                found.add(Store.pick(c, "name", "display_name", "image_url", "level", "color"));
            }
        }
        return found;
    }

    /** The items of a restaurant's menu offered in a mode ("self_order" or other), after the veg filter. */
    List<JsonObject> menu(String businessId, String mode, JsonObject filters) {
        boolean vegOnly = false;
        if (filters != null && filters.has("properties")) {
            for (JsonElement f : filters.getAsJsonArray("properties")) vegOnly |= "veg".equals(BackendServer.str(f.getAsJsonObject(), "property_name", ""));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : store.table("products")) {
            if (businessId == null || !businessId.equals(BackendServer.str(p, "business_id", null)) || !p.has("category_level3") || p.has("category_level1")) continue;
            if ("self_order".equals(mode) && !(p.has("is_self_order_enabled") && p.get("is_self_order_enabled").getAsBoolean())) continue;
            if (vegOnly && !has(p, "tags", "veg")) continue;
            items.add(p);
        }
        return items;
    }

    /** A menu item as BusinessProdOrServiceResponse, with the customer's quantities in the cart. */
    JsonObject item(JsonObject p, String customerId, String tableNo) {
        JsonObject item = p.deepCopy();
        item.remove("variants");
        item.remove("addon_groups");
        item.remove("tags");
        JsonArray properties = new JsonArray();
        if (p.has("tags")) {
            for (JsonElement tag : p.getAsJsonArray("tags")) {
                JsonObject property = new JsonObject();
                property.addProperty("property_name", tag.getAsString());
                property.addProperty("property_type", "tag_properties");
                properties.add(property);
            }
        }
        item.add("properties", properties);
        int quantity = 0, selfOrderQuantity = 0;
        for (JsonObject line : store.table("carts")) {
            if (!line.get("product_id").equals(p.get("product_id"))) continue;
            if (line.has("self_order") && line.get("self_order").getAsBoolean()) {
                if (String.valueOf(tableNo).equals(BackendServer.str(line, "table_no", null))) selfOrderQuantity += line.get("quantity").getAsInt();
            } else if (String.valueOf(customerId).equals(BackendServer.str(line, "customer_id", null))) {
                quantity += line.get("quantity").getAsInt();
            }
        }
        item.addProperty("quantity", quantity);
        item.addProperty("self_order_quantity", selfOrderQuantity);
        return item;
    }
}
