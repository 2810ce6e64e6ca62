/*
 * Serves the deals routes from shared state: category pages for the deals client, deal details,
 * free vouchers, SMS records, DEALS orders registered with PaymentPageRoutes, and a city's HTML
 * list.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Deals (state "deals", each in a city and a category of "dealCategories"): the deals client's page (one object per
 * category with deals in the city, offset and limit taken over each category's deals) and one category's next deals,
 * a deal's detail (each look counts a view), the DEALS order (in PaymentPageRoutes' orders), the deals shop's voucher
 * service (free offers; state "vouchers") and its SMS gateway (state "sms"), and the city's deals web page.
 */
class DealsRoutes {

    static final String CLIENT = "pay_android_deals";

    static void register(StubServer server) {
        server.route("GET", "/page", call -> {
            if (!call.param("clientPlatform").equals(CLIENT)) {
                return null;
            }
            ArrayNode objects = server.state.arrayNode();
            for (JsonNode category : server.state.path("dealCategories")) {
                ObjectNode object = section(server, call, category.asText());
                if (object.path("itemCount").asInt() > 0) {
                    objects.add(object);
                }
            }
            ObjectNode answer = server.state.objectNode();
            answer.set("objects", objects);
            return StubServer.Reply.ok(answer);
        });
        server.route("GET", "/page/*", call -> call.param("clientPlatform").equals(CLIENT)
                ? StubServer.Reply.ok(section(server, call, call.pathArgs.get(0))) : null);

        server.route("GET", "/deals/detail/*", call -> {
            ObjectNode deal = deal(server, call.pathArgs.get(0));
            if (deal == null) {
                return new StubServer.Reply(404, StubServer.error("No such deal"));
            }
            // deal() returns the state's own node, so each detail call raises the stored view
            // count.
            deal.put("views", deal.path("views").asInt() + 1);
            ObjectNode detail = withBase(server, deal);
            // Gaps are filled on withBase's copy, so the state's deal keeps them.
            for (String list : new String[]{"allOffers", "outlets", "contacts", "media"}) {
                detail.withArray(list);
            }
            ObjectNode texts = detail.with("dealDetail");
            for (String text : new String[]{"Description", "Features", "FinePrint"}) {
                texts.put(text, texts.path(text).asText());
            }
            detail.put("contractNo", detail.path("contractNo").asText());
            return StubServer.Reply.ok(detail);
        });

        server.route("GET", "/dealshop/service/service.ashx", call -> {
            ObjectNode deal = deal(server, call.param("dealid"));
            JsonNode offer = deal == null ? null : offer(deal, call.param("offerid"));
            String phone = call.param("phone");
            if (offer == null || !offer.path("PaymentType").asText().equals("Free")) {
                return new StubServer.Reply(400, StubServer.error("This offer has no free voucher"));
            }
            if (!phone.matches("\\d{10}") || call.param("downloadedby").isEmpty()) {
                return new StubServer.Reply(400, StubServer.error("A name and a 10-digit mobile number are needed"));
            }
            int taken = 0;
            for (JsonNode voucher : server.state.withArray("vouchers")) {
                if (voucher.path("offerId").asText().equals(call.param("offerid")) && voucher.path("phone").asText().equals(phone)) {
                    taken++;
                }
            }
            int limit = offer.path("LimitationTimes").asInt();
            ObjectNode answer = server.state.objectNode();
            // A limit of zero or less means no cap; with limit 2 and two vouchers already taken by
            // that phone, a message comes back instead of a code.
            if (limit > 0 && taken >= limit) {
                answer.putObject("DealVoucher").put("message", "No more vouchers of this offer for " + phone);
                return StubServer.Reply.ok(answer);
            }
            // The number counts the stored vouchers of every offer: with two already stored, offer
            // 7's next is V7-3.
            String code = "V" + call.param("offerid") + "-" + (server.state.withArray("vouchers").size() + 1);
            server.state.withArray("vouchers").addObject().put("code", code).put("dealId", call.param("dealid"))
                    .put("offerId", call.param("offerid")).put("name", call.param("downloadedby")).put("phone", phone);
            answer.putObject("DealVoucher").put("code", code);
            return StubServer.Reply.ok(answer);
        });
        server.route("POST", "/dealshop/service/service.ashx", call -> {
            if (!call.param("mobile").matches("\\d{10}")) {
                return new StubServer.Reply(400, StubServer.error("Not a mobile number"));
            }
            server.state.withArray("sms").addObject().put("mobile", call.param("mobile")).put("name", call.param("name"))
                    .put("text", call.param("text"));
            return StubServer.Reply.ok(StubServer.success());
        });

        // A DEALS order: the offer's voucher price times the quantity, within the offer's limit a user, paid on the payment page.
        PaymentPageRoutes.ORDERS.put("DEALS", (user, payload) -> {
            ObjectNode deal = deal(server, payload.path("productId").asText());
            JsonNode offer = deal == null ? null : offer(deal, payload.path("optionalInput1").asText());
            if (offer == null || !offer.path("PaymentType").asText().matches("Pre-Paid|Partial-Paid")) {
                return PaymentPageRoutes.failure(422, "This offer can't be bought");
            }
            if (payload.path("email").asText().isEmpty()) {
                return PaymentPageRoutes.failure(422, "An e-mail is needed for the voucher");
            }
            int quantity = payload.path("quantity").asInt();
            int limit = offer.path("LimitationTimes").asInt();
            int bought = 0;
            for (JsonNode order : server.state.with("orders")) {
                if (order.path("user").asText().equals(user) && order.path("offerId").asText().equals(offer.path("ID").asText())
                        && !order.path("orderStatus").asText().equals("FAILED")) {
                    bought += order.path("quantity").asInt();
                }
            }
            // FAILED orders don't count: with limit 5, 3 bought and 4 asked, the answer is 421
            // with 2 more allowed.
            if (quantity < 1 || limit > 0 && bought + quantity > limit) {
                return PaymentPageRoutes.failure(421, "You can buy " + Math.max(limit - bought, 0) + " more of this offer");
            }
            ObjectNode order = PaymentPageRoutes.order(server, "DEALS", user, offer.path("VoucherPrice").asDouble() * quantity)
                    .put("dealId", deal.path("id").asText()).put("offerId", offer.path("ID").asText())
                    .put("dealTitle", deal.path("title").asText()).put("offerTitle", offer.path("DescriptionShort").asText())
                    .put("quantity", quantity).put("email", payload.path("email").asText())
                    .put("merchantName", deal.path("outlets").path(0).path("MerchantName").asText(null));
            return PaymentPageRoutes.redirect(server, order);
        });

        server.route("GET", "/paydeals/*/deals", call -> {
            StringBuilder page = new StringBuilder("<html><body><h1>Deals in " + call.pathArgs.get(0) + "</h1><ul>");
            for (JsonNode deal : server.state.path("deals")) {
                if (deal.path("city").asText().equalsIgnoreCase(call.pathArgs.get(0))) {
                    page.append("<li>").append(deal.path("title").asText()).append(" @ Rs ")
                            .append(deal.path("allOffers").path(0).path("OfferPrice").asText()).append("</li>");
                }
            }
            return StubServer.Reply.ok(page.append("</ul></body></html>").toString());
        });
    }

    /** A category's deals in the call's city, from offset to limit, as a page object (itemCount: all of them). */
    private static ObjectNode section(StubServer server, StubServer.Call call, String category) throws Exception {
        int offset = Integer.parseInt(call.param("offset"));
        int limit = Integer.parseInt(call.param("limit"));
        ObjectNode object = server.state.objectNode().put("template", "deals").put("heading", category);
        ArrayNode items = object.putArray("items");
        int count = 0;
        for (JsonNode deal : server.state.path("deals")) {
            if (deal.path("city").asText().equalsIgnoreCase(call.param("city")) && deal.path("category").asText().equals(category)) {
                // With offset 2 and limit 3, the third to fifth matching deals are listed, while
                // itemCount counts them all.
                if (count >= offset && count < offset + limit) {
                    items.add(item(server, deal));
                }
                count++;
            }
        }
        return object.put("itemCount", count);
    }

    /** A deal as a list item: its first offer's prices, its views and first picture. */
    private static ObjectNode item(StubServer server, JsonNode deal) throws Exception {
        JsonNode offer = deal.path("allOffers").path(0);
        ObjectNode item = server.state.objectNode().put("id", deal.path("id").asText())
                .put("title", deal.path("title").asText()).put("targetUrl", "");
        if (deal.path("media").size() > 0) {
            item.putArray("media").addObject().put("imageUrl", deal.path("media").path(0).path("url").asText());
        }
        ObjectNode data = item.putObject("data").put("offerPrice", offer.path("OfferPrice").asText())
                .put("basePrice", offer.path("OriginalPrice").asText()).put("views", deal.path("views").asText());
        if (offer.has("SavedPercentage")) {
            data.put("discount", offer.path("SavedPercentage").asText());
        }
        return withBase(server, item);
    }

    static ObjectNode deal(StubServer server, String id) {
        for (JsonNode deal : server.state.withArray("deals")) {
            if (deal.path("id").asText().equals(id)) {
                return (ObjectNode) deal;
            }
        }
        return null;
    }

    static JsonNode offer(JsonNode deal, String offerId) {
        for (JsonNode offer : deal.path("allOffers")) {
            if (offer.path("ID").asText().equals(offerId)) {
                return offer;
            }
        }
        return null;
    }

    private static ObjectNode withBase(StubServer server, ObjectNode node) throws Exception {
        // Round-tripping through JSON text replaces {base} at any depth and yields a copy.
        return (ObjectNode) StubServer.JSON.readTree(StubServer.JSON.writeValueAsString(node).replace("{base}", server.base));
    }
}
