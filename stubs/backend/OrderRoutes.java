// Stand-in for the app's backend: carts, checkout, the payment gateway's answers, home-delivery
// categories, orders and invoices (rest/HomeDeliveryApiInterface.java, OrderApiInterface.java, the
// invoice calls of ApiInterface.java and DeepLinkInterface.java, HomeServiceApiInterface's cancel).
// A cart entry holds the customer, the business, the product and its quantity; the product's
// details come from the "products" records under what the app posted with the entry. The payment
// gateway is a billing service that can't be had here: its stand-in issues tokens and answers that
// nothing was paid, so only cash on delivery places an order.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class OrderRoutes {
    private static final String[] ITEM_KEYS = {"product_id", "name", "brand_name", "description", "image_url",
            "photo_image_url", "message", "category", "actual_price_double", "offer_price_double", "actual_discount",
            "is_out_of_stock", "britedor_home_delivery", "variable_product_id", "property_identifier", "chosen_properties",
            "additional_property_list", "is_main_properties_available", "created_time_milli_sec", "quantity"};
    private static final int PAGE = 10;

    private final Store store;
    private final List<JsonObject> carts;
    private final List<JsonObject> orders;
    private final List<JsonObject> payments;

    OrderRoutes(BackendServer server, Store store) {
        this.store = store;
        carts = store.table("carts");
        orders = store.table("orders");
        payments = store.table("payments");
        String hd = BackendServer.APPSERVICE;

        // Carts.
        server.get(hd, "/v1/customer/cart/getBusinessCartCount", (q, b) -> quantity(cart(q.get("customer_id"), q.get("business_id"))));
        server.get(hd, "/v1/customer/cart/getCompleteCartCount", (q, b) -> quantity(cart(q.get("customer_id"), null)));
        server.get(hd, "/v1/customer/cart/getBusinessPhoneNumbers", (q, b) -> {
            JsonObject biz = business(q.get("business_id"));
            JsonArray phones = new JsonArray();
            if (biz != null) for (String key : new String[]{"phone_number", "alternate_phone_number"}) if (biz.has(key)) phones.add(biz.get(key));
            return phones;
        });
        server.get(hd, "/v1/customer/cart/getCompleteCart", (q, b) -> {
            JsonArray answer = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject entry : cart(q.get("customer_id"), null)) {
                String id = entry.get("business_id").getAsString();
                if (seen.contains(id)) continue;
                seen.add(id);
                List<JsonObject> items = items(cart(q.get("customer_id"), id));
                JsonObject row = new JsonObject();
                row.addProperty("business_id", id);
                row.addProperty("business_city", businessStr(id, "business_city"));
                row.addProperty("business_name", businessStr(id, "business_name"));
                row.addProperty("sub_total", subTotal(items));
                row.add("business_products_cart_response", array(items));
                answer.add(row);
            }
            return answer;
        });
        server.post(hd, "/v1/customer/cart/getBusinessCartProducts", (q, b) -> array(items(cart(str(b, "customer_id"), str(b, "business_id")))));
        server.post(hd, "/v1/customer/cart/getBusinessCartSubTotal", (q, b) -> subTotal(items(cart(str(b, "customer_id"), str(b, "business_id")))));
        server.post(hd, "/v1/customer/cart/deleteCartProduct", (q, b) -> {
            JsonObject entry = entry(str(b, "customer_id"), str(b, "business_id"), str(b, "product_id"), b.get("created_time_milli_sec").getAsLong());
            return BackendServer.result(entry != null && carts.remove(entry));
        });
        server.post(hd, "/v1/customer/cart/updateProductQuantity", (q, b) -> {
            boolean table = b.has("self_order") && b.get("self_order").getAsBoolean();
            JsonObject entry = table ? tableEntry(b) : entry(str(b, "customer_id"), str(b, "business_id"), str(b, "product_id"),
                    b.has("created_time_milli_sec") ? b.get("created_time_milli_sec").getAsLong() : 0);
            // The screens send the new and the old quantity of the line (a step on the product
            // page is (1, 0) or (0, 1)), so the line changes by their difference.
            int quantity = (entry != null ? entry.get("quantity").getAsInt() : 0)
                    + b.get("quantity").getAsInt() - (b.has("old_quantity") ? b.get("old_quantity").getAsInt() : 0);
            if (entry == null && quantity > 0) {
                entry = Store.pick(b, ITEM_KEYS);
                entry.add("customer_id", b.get("customer_id"));
                entry.add("business_id", b.get("business_id"));
                if (table) entry.add("self_order", b.get("self_order"));
                if (table) entry.add("table_no", b.get("table_no"));
                if (!entry.has("created_time_milli_sec") || entry.get("created_time_milli_sec").getAsLong() == 0) {
                    entry.addProperty("created_time_milli_sec", System.currentTimeMillis());
                }
                carts.add(entry);
            }
            if (entry != null && quantity <= 0) carts.remove(entry);
            if (entry != null) entry.addProperty("quantity", quantity);
            JsonObject answer = BackendServer.result(entry != null);
            answer.addProperty(table ? "self_order_quantity" : "quantity", Math.max(quantity, 0));
            return answer;
        });
        server.post(hd, "/v1/customer/cart/removeProductsFromBusinessCart", (q, b) ->
                BackendServer.result(carts.removeAll(cart(str(b, "customer_id"), str(b, "business_id")))));
        server.get(hd, "/v1/customer/cart/updateDeliveryType", (q, b) -> {
            List<JsonObject> types = store.table("delivery_types");
            types.removeIf(t -> String.valueOf(q.get("customer_id")).equals(str(t, "customer_id"))
                    && String.valueOf(q.get("business_id")).equals(str(t, "business_id")));
            JsonObject type = new JsonObject();
            type.addProperty("customer_id", q.get("customer_id"));
            type.addProperty("business_id", q.get("business_id"));
            type.addProperty("delivery_type", q.get("delivery_type"));
            types.add(type);
            return BackendServer.result(true);
        });
        server.get(hd, "/v1/customer/cart/getDeliveryType", (q, b) -> {
            for (JsonObject t : store.table("delivery_types")) {
                if (String.valueOf(q.get("customer_id")).equals(str(t, "customer_id")) && String.valueOf(q.get("business_id")).equals(str(t, "business_id"))) {
                    return t.get("delivery_type").getAsString();
                }
            }
            // Not chosen yet: delivery where the business delivers, else pick-up.
            return bool(business(q.get("business_id")), "britedor_home_delivery") ? "delivery" : "self_pick_up";
        });
        server.get(hd, "/v1/customer/cart/getBusinessDeliveryProfile", (q, b) -> {
            JsonObject biz = business(q.get("business_id"));
            return biz == null || !biz.has("delivery_profile") ? null : biz.getAsJsonObject("delivery_profile");
        });
        // Stock is the product's, as it stands now: entries whose product has run out are named.
        server.post(hd, "/v1/customer/cart/checkoutPerBusiness", (q, b) -> {
            JsonArray outOfStock = new JsonArray();
            for (JsonObject item : items(cart(str(b, "customer_id"), str(b, "business_id")))) {
                if (item.has("is_out_of_stock") && item.get("is_out_of_stock").getAsBoolean()) {
                    outOfStock.add(Store.pick(item, "product_id", "property_identifier"));
                }
            }
            return outOfStock;
        });

        // Checkout, coupons, payment and placing the order.
        server.post(hd, "/v1/customer/cart/getCustomerCoupons", (q, b) -> {
            JsonArray coupons = new JsonArray();
            for (JsonObject c : store.table("place_order_coupons")) {
                if (String.valueOf(str(b, "business_id")).equals(str(c, "business_id"))) coupons.add(Store.pick(c, "coupon_id", "coupon_code",
                        "title", "description", "coupon_amount_type", "coupon_value", "online_redemption_minimum_amount", "end_date", "is_no_expiry"));
            }
            return coupons;
        });
        server.post(hd, "/v1/customer/cart/getCheckoutResponse", (q, b) -> {
            List<JsonObject> items = items(cart(str(b, "customer_id"), str(b, "business_id")));
            if (items.isEmpty()) return null;
            return bill(business(str(b, "business_id")), items, bool(b, "self_pick_up_enabled"), str(b, "coupon_id"));
        });
        server.get(BackendServer.SHOPAPP, "/v1/customer/payment/getToken", (q, b) -> {
            JsonObject payment = new JsonObject();
            payment.addProperty("order_id", "O11PAY" + (payments.size() + 1));
            payment.addProperty("token", Long.toHexString(Double.doubleToLongBits(Math.random())));
            payment.addProperty("customer_id", q.get("customer_id"));
            payment.addProperty("business_id", q.get("business_id"));
            payment.addProperty("order_amount", Double.parseDouble(q.get("order_amount")));
            payment.addProperty("status", "unpaid");
            payments.add(payment);
            return Store.pick(payment, "order_id", "token");
        });
        // The gateway reports the customer's latest payment; nothing is ever paid, so no
        // transaction ids come with it.
        server.get(hd, "/v1/customer/cart/getPaymentTransactionDetails", (q, b) -> {
            for (int i = payments.size() - 1; i >= 0; i--) {
                if (String.valueOf(q.get("customer_id")).equals(str(payments.get(i), "customer_id"))) return Store.pick(payments.get(i), "order_id");
            }
            return null;
        });
        server.post(hd, "/v1/customer/cart/placeOrder", (q, b) -> {
            String customerId = str(b, "customer_id");
            String businessId = str(b, "business_id");
            List<JsonObject> entries = cart(customerId, businessId);
            // Any mode but cash on delivery needs a paid transaction, which the gateway never reports.
            if (entries.isEmpty() || !"cash_on_delivery".equals(str(b, "payment_mode"))) return BackendServer.result(false);
            JsonObject order = new JsonObject();
            order.addProperty("order_id", newOrderId());
            order.addProperty("customer_id", customerId);
            order.add("customer_city", b.get("customer_city"));
            order.addProperty("business_id", businessId);
            order.addProperty("order_type", "home_delivery");
            order.addProperty("order_status", "pending");
            String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            order.addProperty("order_creation_date", today);
            order.addProperty("order_delivery_date", bool(b, "is_schedule_enabled") && str(b, "date") != null ? str(b, "date") : today);
            if (str(b, "time") != null) order.add("delivery_time", b.get("time"));
            order.addProperty("is_pick_up_enabled", bool(b, "self_pick_up_enabled"));
            for (String key : new String[]{"payment_mode", "address", "coupon_code", "coupon_id"}) if (b.has(key)) order.add(key, b.get(key));
            JsonArray products = new JsonArray();
            for (JsonObject entry : entries) products.add(entry.deepCopy());
            order.add("products", products);
            JsonObject bill = bill(business(businessId), items(entries), bool(b, "self_pick_up_enabled"), str(b, "coupon_id"));
            for (String key : new String[]{"sub_total", "delivery_charge", "package_charge", "tax", "discount", "total"}) order.add(key, bill.get(key));
            orders.add(order);
            carts.removeAll(entries);
            JsonObject answer = BackendServer.result(true);
            answer.add("order_id", order.get("order_id"));
            return answer;
        });

        // Home-delivery categories: those that some delivering business of the city is in.
        server.get(hd, "/v1/customer/homeDelivery/getHomeDeliveryCategories", (q, b) -> {
            JsonArray answer = new JsonArray();
            for (JsonObject c : store.table("home_delivery_categories")) {
                if (!deliveringBusinesses(q.get("city"), c.get("name").getAsString()).isEmpty()) answer.add(c);
            }
            return answer;
        });
        server.get(hd, "/v1/customer/homeDelivery/getStrings", (q, b) -> {
            JsonArray answer = new JsonArray();
            int size = Integer.parseInt(q.get("size"));
            for (JsonObject c : store.table("home_delivery_categories")) {
                if (answer.size() < size && Store.contains(c.get("display_name").getAsString(), q.get("keyword"))
                        && !deliveringBusinesses(q.get("city"), c.get("name").getAsString()).isEmpty()) {
                    answer.add(suggestion(c.get("display_name").getAsString(), "category"));
                }
            }
            for (JsonObject biz : deliveringBusinesses(q.get("city"), null)) {
                if (answer.size() < size && Store.contains(biz.get("business_name").getAsString(), q.get("keyword"))) {
                    answer.add(suggestion(biz.get("business_name").getAsString(), "business"));
                }
            }
            return answer;
        });

        // Orders: listing (newest first, ten a page, next_token counting pages from 1), details
        // and the changes a customer may make.
        String so = BackendServer.SHOPLINE;
        server.post(so, "/v1/customer/serviceOrder/getServiceOrders", (q, b) -> listing(b, false));
        server.post(so, "/v1/customer/orders/getHomeServiceOrders", (q, b) -> listing(b, true));
        server.get(so, "/v1/customer/serviceOrder/getServiceOrderDetails", (q, b) -> {
            JsonObject order = order(q.get("customer_id"), q.get("order_id"));
            return order == null ? null : details(order);
        });
        server.get(hd, "/v1/customer/homeDelivery/getOrderStatus", (q, b) -> {
            JsonObject order = order(q.get("customer_id"), q.get("order_id"));
            return order == null ? null : order.get("order_status").getAsString();
        });
        server.post(hd, "/v1/customer/homeDelivery/cancelOrderRequest", (q, b) ->
                cancel(order(str(b, "customer_id"), str(b, "order_id")), "pending", "not_accepted"));
        server.post(so, "/v1/customer/orders/cancelOrderRequest", (q, b) ->
                cancel(order(str(b, "customer_id"), str(b, "order_id")), "pending", "in_progress"));

        // Invoices, opened by the key of their shared link.
        server.post(hd, "/v1/business/bills/getInvoiceDetails", (q, b) -> {
            JsonObject invoice = store.find("invoices", "share_key", str(b, "key"));
            if (invoice == null || !invoice.get("business_city").getAsString().equalsIgnoreCase(str(b, "city"))) return null;
            return invoice(invoice);
        });
        server.get(BackendServer.SHOPAPP, "/v1/customerService/downloadInvoice", (q, b) -> {
            JsonObject invoice = store.find("invoices", "invoice_id", q.get("invoice_id"));
            if (invoice == null || !invoice.get("business_id").getAsString().equals(q.get("business_id"))) return null;
            return pdf(invoice(invoice));
        });

        // A business's short details (the cart and checkout screens ask for them).
        server.get(BackendServer.SHOPAPP, "/v1/customerService/getShortBusinessDetails", (q, b) -> {
            JsonObject biz = business(q.get("business_id"));
            return biz == null ? null : Store.pick(biz, "britedor_home_delivery", "self_pick_up_enabled", "is_self_order_enabled",
                    "level1_categories", "business_address", "latitude", "longitude");
        });
    }

    private static String str(JsonObject o, String key) {
        return BackendServer.str(o, key, null);
    }

    private static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static double num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) array.add(o);
        return array;
    }

    private JsonObject business(String id) {
        return id == null ? null : store.find("businesses", "business_id", id);
    }

    private String businessStr(String id, String key) {
        JsonObject biz = business(id);
        return biz == null ? null : str(biz, key);
    }

    /** The customer's cart entries, of one business or (businessId null) of all. */
    /** The customer's cart (entries ordered at a restaurant's table are the table's, not the cart's). */
    private List<JsonObject> cart(String customerId, String businessId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : carts) {
            if (customerId != null && customerId.equals(str(e, "customer_id")) && !e.has("self_order")
                    && (businessId == null || businessId.equals(str(e, "business_id")))) found.add(e);
        }
        return found;
    }

    private JsonObject entry(String customerId, String businessId, String productId, long created) {
        for (JsonObject e : cart(customerId, businessId)) {
            if (String.valueOf(productId).equals(str(e, "product_id"))
                    && (created == 0 || (long) num(e, "created_time_milli_sec") == created)) return e;
        }
        return null;
    }

    /** A restaurant table's entry for the item and the variant the request names. */
    private JsonObject tableEntry(JsonObject b) {
        for (JsonObject e : carts) {
            if (e.has("self_order") && String.valueOf(str(b, "table_no")).equals(str(e, "table_no")) && String.valueOf(str(b, "business_id")).equals(str(e, "business_id"))
                    && String.valueOf(str(b, "product_id")).equals(str(e, "product_id"))
                    && String.valueOf(str(b, "property_identifier")).equals(String.valueOf(str(e, "property_identifier")))) return e;
        }
        return null;
    }

    private static int quantity(List<JsonObject> entries) {
        int n = 0;
        for (JsonObject e : entries) n += e.get("quantity").getAsInt();
        return n;
    }

    /** Entries as the app shows them: the product's record, overlaid by what the entry holds. */
    private List<JsonObject> items(List<JsonObject> entries) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject e : entries) {
            JsonObject product = store.find("products", "product_id", e.get("product_id").getAsString());
            JsonObject item = product == null ? new JsonObject() : Store.pick(product, ITEM_KEYS);
            String category = product == null ? null : ProductRoutes.category(product);
            if (category != null) item.addProperty("category", category);
            for (Map.Entry<String, JsonElement> field : Store.pick(e, ITEM_KEYS).entrySet()) {
                if (!(field.getKey().equals("is_out_of_stock") && product != null)) item.add(field.getKey(), field.getValue());
            }
            item.addProperty("britedor_home_delivery", bool(item, "britedor_home_delivery") || bool(business(str(e, "business_id")), "britedor_home_delivery"));
            items.add(item);
        }
        return items;
    }

    private static double unitPrice(JsonObject item) {
        return num(item, "offer_price_double") > 0 ? num(item, "offer_price_double") : num(item, "actual_price_double");
    }

    private static double subTotal(List<JsonObject> items) {
        double total = 0;
        for (JsonObject item : items) total += unitPrice(item) * item.get("quantity").getAsInt();
        return round(total);
    }

    /**
     * CheckoutResponse: the subtotal, the delivery charge (none for pick-up or from the free
     * delivery amount up), package charge, tax, the coupon's discount when the subtotal reaches
     * its minimum, and the business's payment modes.
     */
    private JsonObject bill(JsonObject biz, List<JsonObject> items, boolean selfPickUp, String couponId) {
        JsonObject profile = biz == null || !biz.has("delivery_profile") ? new JsonObject() : biz.getAsJsonObject("delivery_profile");
        double subTotal = subTotal(items);
        double freeFrom = num(profile, "free_delivery_minimum_amount");
        double delivery = selfPickUp || (freeFrom > 0 && subTotal >= freeFrom) ? 0 : num(profile, "delivery_charges");
        double tax = round(subTotal * num(profile, "tax_percent") / 100);
        double discount = 0;
        JsonObject coupon = couponId == null ? null : store.find("place_order_coupons", "coupon_id", couponId);
        if (coupon != null && biz != null && coupon.get("business_id").getAsString().equals(str(biz, "business_id"))
                && subTotal >= num(coupon, "online_redemption_minimum_amount")) {
            discount = "percentage".equals(str(coupon, "coupon_amount_type")) ? round(subTotal * num(coupon, "coupon_value") / 100) : num(coupon, "coupon_value");
        }
        JsonObject answer = Store.pick(profile, "delivery_kms_range", "approx_delivery_time", "is_schedule_enabled", "disclaimer_text",
                "cash_on_del_enabled", "online_payment_modes", "online_payment_mode_enabled");
        if (biz != null) {
            answer.add("phone_number", biz.get("phone_number"));
            answer.add("partner_profile_id", biz.get("business_id"));
            answer.add("partner_city", biz.get("business_city"));
        }
        answer.addProperty("sub_total", subTotal);
        answer.addProperty("total_items", quantity(items));
        answer.addProperty("delivery_charge", delivery);
        answer.addProperty("package_charge", num(profile, "package_charge"));
        answer.addProperty("tax", tax);
        answer.addProperty("discount", discount);
        answer.addProperty("total", round(subTotal + delivery + num(profile, "package_charge") + tax - discount));
        answer.add("business_products_cart_response", array(items));
        return answer;
    }

    private String newOrderId() {
        int n = orders.size() + 1101;
        while (store.find("orders", "order_id", "O" + n) != null) n++;
        return "O" + n;
    }

    private JsonObject order(String customerId, String orderId) {
        JsonObject order = orderId == null ? null : store.find("orders", "order_id", orderId);
        return order != null && String.valueOf(customerId).equals(str(order, "customer_id")) ? order : null;
    }

    private static JsonObject cancel(JsonObject order, String... cancellable) {
        boolean ok = false;
        if (order != null) for (String status : cancellable) ok |= status.equals(str(order, "order_status"));
        if (ok) order.addProperty("order_status", "order_cancelled");
        return BackendServer.result(ok);
    }

    /** OrderDetailsResponse: the order, its business and, for product orders, its items and bill. */
    private JsonObject details(JsonObject order) {
        JsonObject answer = order.deepCopy();
        answer.remove("products");
        JsonObject biz = business(str(order, "business_id"));
        if (biz != null) {
            for (String key : new String[]{"business_city", "business_name", "phone_number", "alternate_phone_number", "level1_categories", "britedor_home_delivery"}) {
                if (biz.has(key)) answer.add(key, biz.get(key));
            }
        }
        if (order.has("products")) {
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement e : order.getAsJsonArray("products")) entries.add(e.getAsJsonObject());
            List<JsonObject> items = items(entries);
            answer.add("products_list", array(items));
            answer.addProperty("number_of_items", quantity(items));
            if (!order.has("total")) {
                JsonObject bill = bill(biz, items, bool(order, "is_pick_up_enabled"), null);
                for (String key : new String[]{"sub_total", "delivery_charge", "package_charge", "tax", "discount", "total"}) answer.add(key, bill.get(key));
            }
        }
        return answer;
    }

    /** OrderListingResponse for the request's customer: all orders, or only the home services. */
    private JsonObject listing(JsonObject request, boolean homeServices) {
        JsonObject filters = request.has("orderFilters") && request.get("orderFilters").isJsonObject() ? request.getAsJsonObject("orderFilters") : new JsonObject();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : orders) {
            if (String.valueOf(str(request, "customer_id")).equals(str(order, "customer_id"))
                    && (!homeServices || "home_services".equals(str(order, "order_type"))) && matches(order, filters)) found.add(order);
        }
        found.sort((a, b) -> {
            int byDate = date(str(b, "order_creation_date")).compareTo(date(str(a, "order_creation_date")));
            return byDate != 0 ? byDate : str(b, "order_id").compareTo(str(a, "order_id"));
        });
        int page = Math.max(1, request.has("next_token") ? request.get("next_token").getAsInt() : 1);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            JsonObject details = details(found.get(i));
            rows.add(Store.pick(details, "business_city", "business_id", "business_name", "delivery_charge", "delivery_time", "image_url",
                    "item_type", "number_of_items", "order_creation_date", "order_delivery_date", "order_id", "percentage_of_completion",
                    "order_status", "order_title", "order_type", "price", "sub_total", "total"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("next_token", page + 1);
        answer.add("orderServiceResponses", rows);
        return answer;
    }

    /** Item types, when chosen, must include the order's; a start date alone picks that day, with an end date a range (of due dates). */
    private static boolean matches(JsonObject order, JsonObject filters) {
        if (filters.has("item_type") && filters.getAsJsonArray("item_type").size() > 0) {
            boolean typeOk = false;
            for (JsonElement t : filters.getAsJsonArray("item_type")) typeOk |= t.getAsString().equalsIgnoreCase(str(order, "item_type"));
            if (!typeOk) return false;
        }
        String start = str(filters, "start_date");
        if (start == null) return true;
        Date due = date(str(order, "order_delivery_date"));
        String end = str(filters, "end_date");
        return end == null ? due.equals(date(start)) : !due.before(date(start)) && !due.after(date(end));
    }

    private static Date date(String ddMMyyyy) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy);
        } catch (ParseException | NullPointerException e) {
            return new Date(0);
        }
    }

    private static JsonObject suggestion(String keyword, String tag) {
        JsonObject s = new JsonObject();
        s.addProperty("keyword", keyword);
        s.addProperty("tag", tag);
        return s;
    }

    /** Businesses of the city that deliver home, in the category (null: any). */
    private List<JsonObject> deliveringBusinesses(String city, String category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject biz : store.table("businesses")) {
            if (bool(biz, "britedor_home_delivery") && city != null && city.equalsIgnoreCase(str(biz, "business_city"))
                    && (category == null || (biz.has("level1_categories") && biz.getAsJsonArray("level1_categories").toString().contains("\"" + category + "\"")))) {
                found.add(biz);
            }
        }
        return found;
    }

    /** InvoiceDetailsResponse: each line's amount (quantity by price, plus tax) and the total. */
    private JsonObject invoice(JsonObject invoice) {
        JsonObject answer = invoice.deepCopy();
        answer.remove("share_key");
        JsonObject biz = business(str(invoice, "business_id"));
        if (biz != null) {
            answer.add("business_name", biz.get("business_name"));
            answer.add("business_phone_number", biz.get("phone_number"));
        }
        double total = 0;
        for (JsonElement e : answer.getAsJsonArray("products_list")) {
            JsonObject line = e.getAsJsonObject();
            double amount = round(num(line, "quantity") * num(line, "price") * (1 + num(line, "tax") / 100));
            line.addProperty("amount", amount);
            total += amount;
        }
        answer.addProperty("total_amount", round(total));
        answer.addProperty("share_link", "https://britedor.example/i/" + str(invoice, "business_city").toLowerCase() + "/" + str(invoice, "share_key"));
        return answer;
    }

    /** The invoice as a one-page PDF (plain text lines in Helvetica), with a correct cross-reference table. */
    private static String pdf(JsonObject invoice) {
        List<String> lines = new ArrayList<>();
        lines.add(str(invoice, "business_name") + " - Invoice " + str(invoice, "invoice_id"));
        lines.add("Billed to " + str(invoice, "customer_name") + " on " + str(invoice, "created_date_time"));
        for (Iterator<JsonElement> it = invoice.getAsJsonArray("products_list").iterator(); it.hasNext(); ) {
            JsonObject line = it.next().getAsJsonObject();
            lines.add(str(line, "item_name") + "  x" + line.get("quantity").getAsInt() + "  Rs " + String.format("%.2f", num(line, "amount")));
        }
        lines.add("Total: Rs " + String.format("%.2f", num(invoice, "total_amount")));
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL");
        for (String line : lines) text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }
}
