package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

/**
 * Orders paid through the payment gateway, and a plain stand-in for the gateway's page. POST /oms/order makes an order
 * of a type some area accepts (CHECKS: user and amount to a refusal, or null) and answers REDIRECT to the page; GET
 * /oms/order/<id> tells its state. The page's Pay completes the order and its area settles it (SETTLE), Cancel fails
 * it; either ends at pg/updatePaymentStatus?tid&operation&source&amount&status, the address the payment screens watch for.
 */
class PaymentPageRoutes {

    static final Map<String, BiFunction<String, Double, String>> CHECKS = new HashMap<>();
    static final Map<String, Consumer<ObjectNode>> SETTLE = new HashMap<>();

    static void register(StubServer server) {
        server.route("POST", "/oms/order", call -> {
            String user = server.account(call, "user");
            JsonNode payload = call.json().path("payload");
            String type = payload.path("type").asText();
            if (user == null) {
                return failure(421, StubServer.SESSION_EXPIRED);
            }
            if (!CHECKS.containsKey(type)) {
                return failure(422, "Unknown order type " + type);
            }
            String refusal = CHECKS.get(type).apply(user, payload.path("amount").asDouble());
            return refusal != null ? failure(422, refusal) : redirect(server, order(server, type, user, payload.path("amount").asDouble()));
        });
        server.route("GET", "/oms/order/*", call -> {
            ObjectNode order = (ObjectNode) server.state.with("orders").get(call.pathArgs.get(0));
            if (server.account(call, "user") == null || order == null) {
                return failure(404, "No such order");
            }
            ObjectNode answer = StubServer.JSON.createObjectNode().put("status", "SUCCESS").put("responseCode", 1);
            answer.putObject("nextAction").put("action", order.path("orderStatus").asText().equals("PENDING") ? "STATUSCHECK" : "COMPLETE");
            answer.set("payload", order.deepCopy().without("user"));
            return StubServer.Reply.ok(answer);
        });
        server.route("GET", "/pg/pay/*", call -> {
            ObjectNode order = (ObjectNode) server.state.with("orders").get(call.pathArgs.get(0));
            if (order == null) {
                return new StubServer.Reply(404, "<html><body>No such order</body></html>");
            }
            String id = order.path("orderId").asText();
            return StubServer.Reply.ok(String.format(Locale.ROOT, "<html><body><h1>Pay &#8377; %.2f</h1>"
                    + "<a id=\"pay\" href=\"/pg/pay/%s/complete\">Pay</a> <a id=\"cancel\" href=\"/pg/pay/%s/cancel\">Cancel</a>"
                    + "<script>function cancelPayment() { location.href = '/pg/pay/%s/cancel'; }</script></body></html>",
                    order.path("amount").asDouble(), id, id, id));
        });
        server.route("GET", "/pg/pay/*/complete", call -> end(server, call.pathArgs.get(0), "SUCCESS"));
        server.route("GET", "/pg/pay/*/cancel", call -> end(server, call.pathArgs.get(0), "FAILED"));
        server.route("GET", "/pg/updatePaymentStatus", call ->
                StubServer.Reply.ok("<html><body>Payment " + call.param("status") + "</body></html>"));
    }

    /** A new pending order of the user. */
    static ObjectNode order(StubServer server, String type, String user, double amount) {
        ObjectNode orders = server.state.with("orders");
        int number = orders.size() + 1;
        String id = "ORD" + (1000 + number);
        return orders.putObject(id).put("orderId", id).put("txnId", 80000L + number).put("type", type)
                .put("user", user).put("amount", amount).put("paymentStatus", "PENDING").put("orderStatus", "PENDING")
                .put("timestamp", System.currentTimeMillis());
    }

    /** The create-order answer that sends the app to the order's payment page. */
    static StubServer.Reply redirect(StubServer server, ObjectNode order) {
        ObjectNode answer = StubServer.JSON.createObjectNode().put("status", "SUCCESS").put("responseCode", 1)
                .put("responseMessage", "Order created");
        answer.putObject("nextAction").put("action", "REDIRECT").put("postUrl", server.base + "pg/pay/" + order.path("orderId").asText());
        answer.set("payload", order.deepCopy().without("user"));
        return StubServer.Reply.ok(answer);
    }

    static StubServer.Reply failure(int code, String message) {
        return StubServer.Reply.ok(StubServer.JSON.createObjectNode().put("status", "FAILURE").put("responseCode", code)
                .put("responseMessage", message));
    }

    /** Completes (its area settles it) or fails a pending order, and goes on to the end address. */
    private static StubServer.Reply end(StubServer server, String id, String status) {
        ObjectNode order = (ObjectNode) server.state.with("orders").get(id);
        if (order == null) {
            return new StubServer.Reply(404, "<html><body>No such order</body></html>");
        }
        if (order.path("paymentStatus").asText().equals("PENDING")) {
            order.put("paymentStatus", status).put("orderStatus", status);
            if (status.equals("SUCCESS")) {
                SETTLE.getOrDefault(order.path("type").asText(), paid -> { }).accept(order);
            }
        }
        return new StubServer.Reply(302, "").header("Location", String.format(Locale.ROOT, "%spg/updatePaymentStatus?tid=%s&operation=%s&source=PG&amount=%.2f&status=%s",
                server.base, order.path("txnId").asText(), order.path("type").asText(), order.path("amount").asDouble(),
                order.path("paymentStatus").asText()));
    }
}
