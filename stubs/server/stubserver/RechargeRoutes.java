package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Recharges and bill payments (recharge.json, "recharge": the categories with the form each shows, each category's
 * operators, the number series that tell a mobile number's operator and circle, the bills due by product and number):
 * the catalogue, operator by number, fetch bill, the validation an operator asks for (it takes only its "amounts"),
 * the RECHARGE order. A RECHARGE order is paid from the wallet when it holds the amount, else on the payment page
 * (PaymentPageRoutes); once paid, the operator confirms the recharge at once, or ("confirmsLater") leaves it pending
 * until the order's state is asked.
 */
class RechargeRoutes {

    static void register(StubServer server) {
        server.route("GET", "/oms/catalog/categories", call -> {
            ObjectNode answer = StubServer.JSON.createObjectNode().put("status", "SUCCESS");
            answer.set("categories", recharge(server).path("categories"));
            return StubServer.Reply.ok(HomeRoutes.withBase(server, answer));
        });
        server.route("GET", "/oms/catalog/operators/*", call -> {
            ObjectNode answer = StubServer.JSON.createObjectNode().put("status", "SUCCESS");
            answer.set("operators", recharge(server).path("operators").path(call.pathArgs.get(0)));
            return StubServer.Reply.ok(HomeRoutes.withBase(server, answer));
        });
        server.route("GET", "/oms/catalog/phone/*", call -> {
            String number = call.pathArgs.get(0);
            JsonNode series = recharge(server).path("series").path(number.substring(0, 4));
            if (series.isMissingNode()) {
                return PaymentPageRoutes.failure(404, "No operator found for " + number);
            }
            return StubServer.Reply.ok(((ObjectNode) series.deepCopy()).put("status", "SUCCESS"));
        });
        server.route("POST", "/oms/fetchDetail", call -> {
            JsonNode request = call.json();
            JsonNode bill = recharge(server).path("bills").path(request.path("productId").asText()).path(request.path("subscriberId").asText());
            ObjectNode answer = StubServer.JSON.createObjectNode().put("responseCode", bill.isMissingNode() ? 404 : 0);
            if (!bill.isMissingNode()) {
                answer.set("payload", bill);
            }
            return StubServer.Reply.ok(answer);
        });
        server.route("POST", "/recharge/validate", call -> {
            String amount = call.param("amount");
            ObjectNode operator = operator(server, "operatorId", Integer.parseInt(call.param("spkey")));
            ObjectNode answer = StubServer.JSON.createObjectNode().put("errorcode", "TXN").put("errordesc", "Transaction allowed");
            if (operator == null) {
                answer.put("errorcode", "ERR").put("errordesc", "Unknown operator");
            } else if (operator.has("amounts") && !contains(operator.path("amounts"), Double.parseDouble(amount))) {
                answer.put("errorcode", "AMT").put("errordesc", String.format(Locale.ROOT, "%s has no recharge of \u20B9%s; it offers \u20B9%s",
                        operator.path("operatorName").asText(), amount,
                        operator.path("amounts").toString().replaceAll("[\\[\\]]", "").replace(",", ", \u20B9")));
            }
            return StubServer.Reply.ok(answer);
        });
        PaymentPageRoutes.ORDERS.put("RECHARGE", (user, payload) -> order(server, user, payload));
        PaymentPageRoutes.SETTLE.put("RECHARGE", order -> place(server, order));
        PaymentPageRoutes.ASKED.put("RECHARGE", order -> {
            if (order.path("paymentStatus").asText().equals("SUCCESS")) {
                order.put("orderStatus", "SUCCESS");
            }
        });
    }

    /** A new RECHARGE order: paid from the wallet and placed when the wallet holds the amount, else sent to the payment page. */
    private static StubServer.Reply order(StubServer server, String user, JsonNode payload) {
        ObjectNode operator = operator(server, "productId", payload.path("productId").asInt());
        if (operator == null) {
            return PaymentPageRoutes.failure(422, "Unknown operator");
        }
        double amount = payload.path("amount").asDouble();
        ObjectNode order = PaymentPageRoutes.order(server, "RECHARGE", user, amount)
                .put("productId", operator.path("productId").asInt()).put("subscriberId", payload.path("subscriberId").asText())
                .put("optionalInput1", payload.path("optionalInput1").asText())
                .put("serviceProvider", operator.path("operatorName").asText()).put("serviceType", operator.path("category").asText())
                .put("logoImageUrl", operator.path("imageUrl").asText().replace("{base}", server.base));
        ObjectNode wallet = WalletRoutes.wallet(server, user);
        if (wallet.path("balance").asDouble() < amount) {
            return PaymentPageRoutes.redirect(server, order);
        }
        WalletRoutes.book(wallet, -amount, "RECHARGE", order,
                order.path("serviceProvider").asText() + " recharge of " + order.path("subscriberId").asText());
        order.put("paymentStatus", "SUCCESS");
        place(server, order);
        return PaymentPageRoutes.state(order);
    }

    /** The operator takes a paid recharge: done, or pending when it confirms later. */
    private static void place(StubServer server, ObjectNode order) {
        boolean later = operator(server, "productId", order.path("productId").asInt()).path("confirmsLater").asBoolean();
        order.put("orderStatus", later ? "PENDING" : "SUCCESS");
    }

    private static JsonNode recharge(StubServer server) {
        return server.state.path("recharge");
    }

    /** A copy of the operator whose field has the value, with its category as "category"; null when none has. */
    private static ObjectNode operator(StubServer server, String field, int value) {
        for (Iterator<Map.Entry<String, JsonNode>> it = recharge(server).path("operators").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> category = it.next();
            for (JsonNode operator : category.getValue()) {
                if (operator.path(field).asInt() == value) {
                    return ((ObjectNode) operator.deepCopy()).put("category", category.getKey());
                }
            }
        }
        return null;
    }

    private static boolean contains(JsonNode values, double value) {
        for (JsonNode each : values) {
            if (each.asDouble() == value) {
                return true;
            }
        }
        return false;
    }
}
