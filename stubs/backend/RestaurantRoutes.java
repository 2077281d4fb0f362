// Stand-in for the app's backend: the restaurant endpoints (menus, customisation, the cart and
// orders of restaurants, table self-order) and the pages of restaurants and stores around you
// (rest/ApiInterface.java, HomeDeliveryApiInterface.java, SearchAndHomeApiInterface.java).
// Records: "businesses" (the business page and listing keys, plus level1/2/3_categories and
// cuisines), "products" (menu items: category_level3, tags, variants, addon_groups),
// "delivery_profiles", "frequent_categories", "cart_items", "self_orders", "orders", "order_coupons",
// "category_pages" (a city's level-1 category page, its level-2 and level-3 categories); store
// products carry "category_levels".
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
        server.get(api, "/v1/customerService/getBusinessProfile", (q, b) -> {
            JsonObject business = business(q.get("business_id"));
            if (business == null) return null;
            JsonObject page = business.deepCopy();
            for (String key : new String[]{"level1_categories", "level2_categories", "level3_categories", "cuisines"}) page.remove(key);
            page.addProperty("is_subscribed", subscribed(q.get("customer_id"), business));
            return page;
        });
        server.post(BackendServer.SHOPAPP, "/v1/searchByCategory/browse", (q, b) -> browse(b));
        server.get(api, "/v1/customerService/getRestaurantFrequentCategories", (q, b) -> frequent("restaurant", q.get("city")));
        server.get(api, "/v1/customerService/getStoreFrequentCategories", (q, b) -> frequent("store", q.get("city")));
        server.get(api, "/v1/customerService/getStoreFrequentCategoriesBgColors", (q, b) -> {
            JsonArray colors = new JsonArray();
            for (JsonElement c : frequent("store", q.get("city"))) colors.add(Store.pick(c.getAsJsonObject(), "name", "color"));
            return colors;
        });
        server.post(api, "/v1/customerService/enquiry/deal/getBusinessDeal", (q, b) -> {
            boolean known = business(BackendServer.str(b, "business_id", null)) != null && store.customerById(BackendServer.str(b, "customer_id", null)) != null;
            if (known) store.table("deal_enquiries").add(b);
            return BackendServer.result(known);
        });
        server.post(api, "/v1/customerService/saveLastVisitedBusiness", (q, b) -> {
            JsonObject c = store.customerById(BackendServer.str(b, "customer_id", null));
            if (c != null) c.add("last_visited_business", b.get("business_id"));
            return BackendServer.result(c != null);
        });
        server.post(api, "/v1/customerService/incrementClicksForBusiness", (q, b) -> click(b, "clicks"));
        server.post(api, "/v1/customerService/incrementClicksForPremiumBusiness", (q, b) -> click(b, "premium_clicks"));
        server.post(api, "/v1/customerService/subscribeBusiness", (q, b) -> {
            JsonObject business = business(BackendServer.str(b, "business_id", null));
            JsonObject c = store.customerById(BackendServer.str(b, "customer_id", null));
            if (business == null || c == null) return BackendServer.result(false);
            if (!c.has("subscribed_businesses")) c.add("subscribed_businesses", new JsonArray());
            if (!subscribed(c.get("customer_id").getAsString(), business)) {
                c.getAsJsonArray("subscribed_businesses").add(business.get("business_id"));
                business.addProperty("number_of_subscribers", Integer.parseInt(BackendServer.str(business, "number_of_subscribers", "0")) + 1);
            }
            return BackendServer.result(true);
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
        server.get(hd, "/v1/customer/cart/getBusinessDeliveryProfile", (q, b) -> {
            JsonObject profile = store.find("delivery_profiles", "business_id", q.get("business_id"));
            return profile == null ? null : profile.deepCopy();
        });
        server.get(hd, "/v1/customer/cart/getDeliveryType", (q, b) -> {
            JsonObject type = deliveryType(q.get("customer_id"), q.get("business_id"));
            return type == null ? null : type.get("delivery_type").getAsString();
        });
        server.get(hd, "/v1/customer/cart/updateDeliveryType", (q, b) -> {
            if (store.customerById(q.get("customer_id")) == null || business(q.get("business_id")) == null) return BackendServer.result(false);
            JsonObject type = deliveryType(q.get("customer_id"), q.get("business_id"));
            if (type == null) {
                type = new JsonObject();
                type.addProperty("customer_id", q.get("customer_id"));
                type.addProperty("business_id", q.get("business_id"));
                store.table("delivery_types").add(type);
            }
            type.addProperty("delivery_type", q.get("delivery_type"));
            return BackendServer.result(true);
        });
        server.get(hd, "/v1/customer/cart/getBusinessCartCount", (q, b) -> count(lines(q.get("customer_id"), q.get("business_id"), null)));
        server.get(hd, "/v1/customer/selfOrder/getBusinessCartCount", (q, b) -> count(lines(q.get("customer_id"), q.get("business_id"), q.get("table_no"))));
        server.post(hd, "/v1/customer/cart/updateProductQuantity", (q, b) -> updateQuantity(b));
        server.post(hd, "/v1/customer/cart/isVariationPropertiesAvailable", (q, b) -> {
            for (JsonObject line : productLines(b)) {
                if (!BackendServer.str(line, "property_identifier", "").isEmpty() || line.has("additional_property_list")) return true;
            }
            return false;
        });
        server.post(hd, "/v1/customer/cart/getRecentlyAddedProperties", (q, b) -> {
            List<JsonObject> lines = productLines(b);
            if (lines.isEmpty()) return null;
            JsonObject answer = Store.pick(lines.get(lines.size() - 1), "actual_discount", "actual_price_double", "offer_price_double",
                    "property_identifier", "variable_product_id", "additional_property_list", "chosen_properties");
            answer.addProperty("variation_properties_available", answer.has("chosen_properties"));
            return answer;
        });

        // An item's customisation: its variants (one property, each value with its price) and add-on groups.
        server.post(hd, "/v1/customer/cart/getProductProperties", (q, b) -> {
            JsonObject variants = variants(b);
            JsonArray answer = new JsonArray();
            if (variants == null) return answer;
            JsonObject property = new JsonObject();
            property.add("title", variants.get("title"));
            property.addProperty("type", "button");
            JsonArray values = new JsonArray();
            for (JsonElement v : variants.getAsJsonArray("values")) {
                JsonObject value = Store.pick(v.getAsJsonObject(), "value", "image_url");
                value.addProperty("is_available", true);
                values.add(value);
            }
            property.add("property_values", values);
            answer.add(property);
            return answer;
        });
        server.post(hd, "/v1/customer/cart/getProductPriceRange", (q, b) -> {
            JsonObject variants = variants(b);
            List<Double> prices = new ArrayList<>();
            if (variants != null) for (JsonElement v : variants.getAsJsonArray("values")) prices.add(price(v.getAsJsonObject()));
            prices.sort(null);
            return prices.isEmpty() ? prices : List.of(prices.get(0), prices.get(prices.size() - 1));
        });
        server.post(hd, "/v1/customer/cart/getVariableProductPrice", (q, b) -> {
            JsonObject variants = variants(b);
            if (variants == null || !b.has("properties") || b.getAsJsonArray("properties").size() != 1) return null;
            String chosen = b.getAsJsonArray("properties").get(0).getAsString();
            for (JsonElement v : variants.getAsJsonArray("values")) {
                JsonObject value = v.getAsJsonObject();
                if (!value.get("value").getAsString().equals(chosen)) continue;
                JsonObject answer = Store.pick(value, "actual_price", "offer_price");
                double actual = value.get("actual_price").getAsDouble(), offer = value.get("offer_price").getAsDouble();
                answer.addProperty("actual_discount", offer == 0 ? 0 : (int) Math.round((actual - offer) * 100 / actual));
                answer.addProperty("variable_product_id", BackendServer.str(b, "product_id", "") + "-" + chosen);
                return answer;
            }
            return null;
        });
        server.post(hd, "/v1/customer/cart/getProductAdditionalProperties", (q, b) -> {
            JsonObject product = store.find("products", "product_id", BackendServer.str(b, "product_id", ""));
            return product == null || !product.has("addon_groups") ? new JsonArray() : product.get("addon_groups").deepCopy();
        });

        // A restaurant's cart, its bill with a coupon, and the order handed to payment.
        server.get(api, "/v1/customerService/getShortBusinessDetails", (q, b) -> {
            JsonObject business = business(q.get("business_id"));
            return business == null ? null : Store.pick(business, "britedor_home_delivery", "self_pick_up_enabled", "is_self_order_enabled",
                    "level1_categories", "business_address", "latitude", "longitude");
        });
        server.post(hd, "/v1/customer/cart/getBusinessCartProducts", (q, b) -> cartProducts(lines(BackendServer.str(b, "customer_id", null), BackendServer.str(b, "business_id", null), null)));
        server.post(hd, "/v1/customer/cart/getBusinessCartSubTotal", (q, b) -> subTotal(lines(BackendServer.str(b, "customer_id", null), BackendServer.str(b, "business_id", null), null)));
        server.post(hd, "/v1/customer/cart/deleteCartProduct", (q, b) -> {
            List<JsonObject> lines = lines(BackendServer.str(b, "customer_id", null), BackendServer.str(b, "business_id", null), null);
            for (JsonObject line : lines) {
                if (line.get("product_id").getAsString().equals(BackendServer.str(b, "product_id", null))
                        && line.get("created_time_milli_sec").getAsLong() == b.get("created_time_milli_sec").getAsLong()) {
                    store.table("cart_items").remove(line);
                    return BackendServer.result(true);
                }
            }
            return BackendServer.result(false);
        });
        server.post(hd, "/v1/customer/cart/checkoutPerBusiness", (q, b) -> {
            JsonArray outOfStock = new JsonArray();
            for (JsonObject line : lines(BackendServer.str(b, "customer_id", null), BackendServer.str(b, "business_id", null), null)) {
                JsonObject product = store.find("products", "product_id", line.get("product_id").getAsString());
                if (product != null && product.has("is_out_of_stock") && product.get("is_out_of_stock").getAsBoolean()) {
                    outOfStock.add(Store.pick(line, "product_id", "property_identifier"));
                }
            }
            return outOfStock;
        });
        server.post(hd, "/v1/customer/cart/getCustomerCoupons", (q, b) -> {
            JsonArray coupons = new JsonArray();
            for (JsonObject c : store.table("order_coupons")) {
                if (c.get("business_id").getAsString().equals(BackendServer.str(b, "business_id", null))) {
                    coupons.add(Store.pick(c, "description", "coupon_code", "coupon_id", "title", "coupon_amount_type", "coupon_value",
                            "online_redemption_minimum_amount", "end_date", "terms_and_conditions", "is_no_expiry"));
                }
            }
            return coupons;
        });
        server.post(hd, "/v1/customer/cart/getCheckoutResponse", (q, b) -> checkout(b));
        server.post(hd, "/v1/customer/cart/placeOrder", (q, b) -> {
            JsonObject bill = checkout(b);
            JsonObject answer = new JsonObject();
            if (bill == null || bill.get("total_items").getAsInt() == 0) {
                answer.addProperty("success", false);
                return answer;
            }
            JsonObject order = b.deepCopy();
            String orderId = "R12O" + (1 + store.table("orders").size());
            order.addProperty("order_id", orderId);
            order.addProperty("status", "placed");
            for (String key : new String[]{"business_products_cart_response", "sub_total", "delivery_charge", "discount", "total", "total_items"}) {
                order.add(key, bill.get(key));
            }
            store.table("orders").add(order);
            store.table("cart_items").removeAll(lines(BackendServer.str(b, "customer_id", null), BackendServer.str(b, "business_id", null), null));
            answer.addProperty("success", true);
            answer.addProperty("order_id", orderId);
            return answer;
        });

        // Table self-order: the table's current lines, placing them into the table's open order, its
        // bill, and finishing it.
        server.post(hd, "/v1/customer/selfOrder/getBusinessCartProducts", (q, b) -> cartProducts(tableLines(b)));
        server.post(hd, "/v1/customer/selfOrder/getBusinessCartSubTotal", (q, b) -> subTotal(tableLines(b)));
        server.post(hd, "/v1/customer/selfOrder/deleteCartProduct", (q, b) -> {
            for (JsonObject line : tableLines(b)) {
                if (line.get("product_id").getAsString().equals(BackendServer.str(b, "product_id", null))
                        && line.get("created_time_milli_sec").getAsLong() == b.get("created_time_milli_sec").getAsLong()) {
                    store.table("cart_items").remove(line);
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
            store.table("cart_items").removeAll(lines);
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
        server.post(api, "/v1/customerService/getProductsByAllCategoryLevels", (q, b) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : store.table("products")) {
                if (BackendServer.str(p, "business_city", "").equalsIgnoreCase(BackendServer.str(b, "business_city", ""))
                        && has(p, "category_levels", BackendServer.str(b, "category", null))) found.add(p);
            }
            int page = b.has("next_token") ? Math.max(1, b.get("next_token").getAsInt()) : 1;
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) list.add(item(found.get(i), null, null));
            JsonObject answer = new JsonObject();
            answer.add("product_list", list);
            answer.addProperty("next_token", page + 1);
            answer.addProperty("query", found.size());
            return answer;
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
     * CheckoutResponse: the bill of the customer's cart at a business: sub-total, delivery charge
     * (none for pick-up or above the free-delivery amount), the coupon's discount, total.
     */
    private JsonObject checkout(JsonObject b) {
        String businessId = BackendServer.str(b, "business_id", null);
        JsonObject business = business(businessId);
        if (business == null) return null;
        JsonObject profile = store.find("delivery_profiles", "business_id", businessId);
        List<JsonObject> lines = lines(BackendServer.str(b, "customer_id", null), businessId, null);
        double subTotal = subTotal(lines);
        boolean pickUp = b.has("self_pick_up_enabled") && b.get("self_pick_up_enabled").getAsBoolean();
        double delivery = 0;
        if (!pickUp && profile != null && subTotal < profile.get("free_delivery_minimum_amount").getAsDouble()) {
            delivery = profile.get("delivery_charges").getAsDouble();
        }
        double discount = 0;
        String code = BackendServer.str(b, "coupon_code", null);
        for (JsonObject c : store.table("order_coupons")) {
            if (!businessId.equals(BackendServer.str(c, "business_id", null)) || !c.get("coupon_code").getAsString().equals(code)) continue;
            if (subTotal < c.get("online_redemption_minimum_amount").getAsDouble()) continue;
            double value = c.get("coupon_value").getAsDouble();
            discount = "percentage".equals(BackendServer.str(c, "coupon_amount_type", "")) ? subTotal * value / 100 : value;
        }
        JsonArray items = new JsonArray();
        int count = 0;
        for (JsonObject line : lines) {
            JsonObject item = Store.pick(line, "product_id", "name", "actual_price_double", "offer_price_double", "additional_property_list", "chosen_properties");
            item.add("quantity", line.get("quantity"));
            items.add(item);
            count += line.get("quantity").getAsInt();
        }
        JsonObject bill = new JsonObject();
        bill.add("business_products_cart_response", items);
        bill.addProperty("total_items", count);
        bill.addProperty("sub_total", subTotal);
        bill.addProperty("delivery_charge", delivery);
        bill.addProperty("discount", discount);
        bill.addProperty("total", subTotal + delivery - discount);
        for (String key : new String[]{"phone_number", "alternate_phone_number", "partner_city", "partner_profile_id"}) {
            if (business.has(key)) bill.add(key, business.get(key));
        }
        if (profile != null) {
            for (String key : new String[]{"delivery_kms_range", "approx_delivery_time", "bill_offer_details_list", "free_delivery_offer_details_list",
                    "online_payment_modes", "online_payment_mode_enabled", "cash_on_del_enabled"}) {
                if (profile.has(key)) bill.add(key, profile.get(key));
            }
        }
        return bill;
    }

    private JsonObject variants(JsonObject b) {
        JsonObject product = store.find("products", "product_id", BackendServer.str(b, "product_id", ""));
        return product == null || !product.has("variants") ? null : product.getAsJsonObject("variants");
    }

    private static double price(JsonObject priced) {
        double offer = priced.has("offer_price") ? priced.get("offer_price").getAsDouble() : 0;
        return offer != 0 ? offer : priced.get("actual_price").getAsDouble();
    }

    private JsonObject deliveryType(String customerId, String businessId) {
        for (JsonObject t : store.table("delivery_types")) {
            if (t.get("customer_id").getAsString().equals(customerId) && t.get("business_id").getAsString().equals(businessId)) return t;
        }
        return null;
    }

    /**
     * Cart lines at a business: the customer's delivery ones when tableNo is null, else the lines of
     * that table (shared by everyone at it) not yet placed.
     */
    List<JsonObject> lines(String customerId, String businessId, String tableNo) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject line : store.table("cart_items")) {
            if (!line.get("business_id").getAsString().equals(businessId)) continue;
            boolean self = line.get("self_order").getAsBoolean();
            if (tableNo == null ? !self && line.get("customer_id").getAsString().equals(customerId)
                    : self && tableNo.equals(BackendServer.str(line, "table_no", null))) found.add(line);
        }
        return found;
    }

    private List<JsonObject> productLines(JsonObject b) {
        String table = "self_order".equals(BackendServer.str(b, "type", null)) ? BackendServer.str(b, "table_no", null) : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject line : lines(BackendServer.str(b, "customer_id", null), BackendServer.str(b, "business_id", null), table)) {
            if (line.get("product_id").getAsString().equals(BackendServer.str(b, "product_id", null))) found.add(line);
        }
        return found;
    }

    static int count(List<JsonObject> lines) {
        int n = 0;
        for (JsonObject line : lines) n += line.get("quantity").getAsInt();
        return n;
    }

    /** A line's key: its variant and its add-ons. */
    private static String lineKey(JsonObject o) {
        StringBuilder key = new StringBuilder(BackendServer.str(o, "property_identifier", ""));
        if (o.has("additional_property_list") && o.get("additional_property_list").isJsonArray()) {
            for (JsonElement a : o.getAsJsonArray("additional_property_list")) key.append('+').append(BackendServer.str(a.getAsJsonObject(), "name", ""));
        }
        return key.toString();
    }

    /**
     * UpdateProductQuantityResponse. The line changes by quantity - old_quantity (delivery sends 1/0 to
     * add one and 0/1 to take one away; table orders send the new and the old count, and are refused
     * when the stored count is not the old one).
     */
    private JsonObject updateQuantity(JsonObject b) {
        String customerId = BackendServer.str(b, "customer_id", null), businessId = BackendServer.str(b, "business_id", null);
        boolean self = b.has("self_order") && b.get("self_order").getAsBoolean();
        String table = self ? BackendServer.str(b, "table_no", null) : null;
        JsonObject answer = new JsonObject();
        JsonObject product = store.find("products", "product_id", BackendServer.str(b, "product_id", ""));
        if (store.customerById(customerId) == null || business(businessId) == null || product == null || (self && table == null)) {
            answer.addProperty("success", false);
            answer.addProperty("message", "Unknown customer, business or item");
            return answer;
        }
        List<JsonObject> productLines = new ArrayList<>();
        for (JsonObject line : lines(customerId, businessId, table)) if (line.get("product_id").equals(product.get("product_id"))) productLines.add(line);
        int delta = b.get("quantity").getAsInt() - b.get("old_quantity").getAsInt();
        JsonObject line = null;
        for (JsonObject l : productLines) if (lineKey(l).equals(lineKey(b))) line = l;
        int stored = line != null ? line.get("quantity").getAsInt() : count(productLines);
        if (self && stored != b.get("old_quantity").getAsInt()) {
            answer.addProperty("success", false);
            answer.addProperty("self_order_quantity", stored);
            answer.addProperty("message", "The quantity was changed at your table");
            return answer;
        }
        if (line == null && delta < 0 && !productLines.isEmpty()) line = productLines.get(productLines.size() - 1);
        if (line == null && delta > 0) {
            line = Store.pick(b, "business_id", "business_city", "business_name", "customer_id", "customer_city", "customer_name", "product_id",
                    "name", "brand_name", "description", "category", "image_url", "actual_price_double", "offer_price_double", "actual_discount",
                    "britedor_home_delivery", "is_main_properties_available", "additional_properties_available", "property_identifier",
                    "variable_product_id", "chosen_properties", "additional_property_list", "table_no");
            line.addProperty("self_order", self);
            line.addProperty("quantity", 0);
            line.addProperty("created_time_milli_sec", System.currentTimeMillis() + store.table("cart_items").size());
            store.table("cart_items").add(line);
        }
        if (line != null) {
            line.addProperty("quantity", Math.max(0, line.get("quantity").getAsInt() + delta));
            if (line.get("quantity").getAsInt() == 0) store.table("cart_items").remove(line);
        }
        productLines.clear();
        for (JsonObject l : lines(customerId, businessId, table)) if (l.get("product_id").equals(product.get("product_id"))) productLines.add(l);
        answer.addProperty("success", true);
        answer.addProperty(self ? "self_order_quantity" : "quantity", count(productLines));
        return answer;
    }

    JsonObject business(String id) {
        return id == null ? null : store.find("businesses", "business_id", id);
    }

    private boolean subscribed(String customerId, JsonObject business) {
        JsonObject c = store.customerById(customerId);
        if (c == null || !c.has("subscribed_businesses")) return false;
        return c.getAsJsonArray("subscribed_businesses").contains(business.get("business_id"));
    }

    private JsonObject click(JsonObject b, String key) {
        JsonObject business = business(BackendServer.str(b, "business_id", null));
        if (business != null) business.addProperty(key, (business.has(key) ? business.get(key).getAsInt() : 0) + 1);
        return null;
    }

    private static boolean has(JsonObject o, String listKey, String value) {
        return value != null && o.has(listKey) && o.getAsJsonArray(listKey).contains(new JsonPrimitive(value));
    }

    /** BusinessListingResponse: the businesses of a city in a category, 10 a page from next_token 1. */
    private JsonObject browse(JsonObject b) {
        String city = BackendServer.str(b, "business_city", "");
        String category = BackendServer.str(b, "category", null);
        String level = BackendServer.str(b, "category_level", null);
        String keyword = BackendServer.str(b, "keyword", null);
        JsonObject filters = b.has("filterKeys") && b.get("filterKeys").isJsonObject() ? b.getAsJsonObject("filterKeys") : new JsonObject();
        boolean delivery = b.has("britedor_home_delivery") && b.get("britedor_home_delivery").getAsBoolean();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : store.table("businesses")) {
            if (!city.equalsIgnoreCase(BackendServer.str(o, "business_city", ""))) continue;
            if (category != null) {
                boolean in = level != null ? has(o, level.toLowerCase() + "_categories", category)
                        : has(o, "level1_categories", category) || has(o, "level2_categories", category) || has(o, "level3_categories", category);
                if (!in) continue;
            }
            if (keyword != null && !Store.contains(BackendServer.str(o, "business_name", ""), keyword)) continue;
            if (delivery && !(o.has("britedor_home_delivery") && o.get("britedor_home_delivery").getAsBoolean())) continue;
            if (filters.has("cuisines_category")) {
                boolean any = false;
                for (JsonElement c : filters.getAsJsonArray("cuisines_category")) any |= has(o, "cuisines", c.getAsString());
                if (!any) continue;
            }
            found.add(o);
        }
        int page = b.has("next_token") ? Math.max(1, b.get("next_token").getAsInt()) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            list.add(Store.pick(found.get(i), "approx_delivery_time", "business_area", "business_city", "business_id", "business_name",
                    "primary_image_url", "home_delivery", "is_new_business", "is_offline", "is_self_order_enabled", "is_verified", "latitude",
                    "longitude", "number_of_feedbacks", "number_of_offers", "number_of_products", "number_of_subscribers",
                    "britedor_home_delivery", "share_link", "business_timings", "total_ratings", "business_or_adv", "food_types",
                    "level1_categories"));
        }
        JsonObject answer = new JsonObject();
        answer.add("business_list", list);
        answer.addProperty("next_token", page + 1);
        answer.addProperty("query", found.size());
        return answer;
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
            if (businessId == null || !businessId.equals(BackendServer.str(p, "business_id", null)) || !p.has("category_level3")) continue;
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
        for (JsonObject line : store.table("cart_items")) {
            if (!line.get("product_id").equals(p.get("product_id"))) continue;
            if (line.get("self_order").getAsBoolean()) {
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
