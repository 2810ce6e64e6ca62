package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Paying merchants (pay.json: "merchantDirectory" of mid, store, agent, mobile, name, QR code; "merchantPayments" by
 * transaction id: the user's payments to merchants and the merchants' requests, status MerchantRequested, each with its
 * state id). A payment is a PAYMENT order (PaymentPageRoutes) whose txnId is the payment's id: the wallet pays it at once
 * when its balance covers the amount (COMPLETE), else the payment page does (REDIRECT). Also the merchant lookups, an
 * order's state, the pending requests with their accept and reject, a payment as the legacy API shows it (its time as
 * "date time", which the receipt splits), its rating.
 */
class PayRoutes {

    /** The PayLoadResponse fields of an order. */
    private static final String[] PAYLOAD = {"orderId", "txnId", "type", "amount", "paymentStatus", "orderStatus",
            "timestamp", "merchantName"};

    static void register(StubServer server) {
        server.route("GET", "/oms/qrCode/v1/get", call -> {
            JsonNode merchant = merchant(server, "qrCode", call.param("qrCode"));
            if (merchant == null) {
                return StubServer.Reply.ok(StubServer.JSON.createObjectNode().put("status", "FAILURE").put("responseCode", 404));
            }
            ObjectNode answer = StubServer.JSON.createObjectNode().put("status", "SUCCESS").put("responseCode", 0);
            answer.putObject("payload").put("merchantDisplayName", merchant.path("name").asText());
            return StubServer.Reply.ok(answer);
        });
        server.route("GET", "/merchant/v1/merchant/searchMerchantByMobile", call -> {
            if (server.account(call, "user") == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            JsonNode merchant = merchant(server, "mobile", call.param("mobile"));
            ObjectNode answer = StubServer.JSON.createObjectNode().put("responseCode", merchant == null ? 404 : 0);
            if (merchant != null) {
                ObjectNode store = answer.putObject("payload").put("name", merchant.path("name").asText())
                        .put("mid", merchant.path("mid").asText()).putObject("store").put("storeId", merchant.path("storeId").asLong());
                store.putObject("agent").put("agentId", merchant.path("agentId").asLong());
            }
            return StubServer.Reply.ok(answer);
        });

        server.route("POST", "/oms/store/v1/orderPayment", call -> {
            String user = server.account(call, "user");
            JsonNode payload = call.json().path("payload");
            JsonNode merchant = payload.has("code") ? merchant(server, "qrCode", payload.path("code").asText())
                    : merchant(server, "mid", payload.path("mid").asText());
            if (user == null) {
                return PaymentPageRoutes.failure(421, StubServer.SESSION_EXPIRED);
            }
            if (merchant == null) {
                return PaymentPageRoutes.failure(408, "No merchant of that code");
            }
            ObjectNode payment = server.state.with("merchantPayments").objectNode().put("user", user)
                    .put("mid", merchant.path("mid").asText()).put("amount", payload.path("amount").asDouble())
                    .put("time", System.currentTimeMillis()).put("userRating", 0);
            return pay(server, payment);
        });
        server.route("GET", "/oms/store/v1/getOrder/*", call -> {
            JsonNode order = server.state.with("orders").get(call.pathArgs.get(0));
            if (server.account(call, "user") == null || order == null) {
                return PaymentPageRoutes.failure(404, "No such order");
            }
            return answer(server, order, order.path("orderStatus").asText().equals("PENDING") ? "STATUSCHECK" : "COMPLETE");
        });
        PaymentPageRoutes.SETTLE.put("PAYMENT",
                order -> server.state.with("merchantPayments").with(order.path("txnId").asText()).put("status", "Paid"));

        server.route("GET", "/oms/store/v1/getPendingPayments", call -> {
            String user = server.account(call, "user");
            ObjectNode answer = StubServer.JSON.createObjectNode();
            answer.putArray("transactionDetail");
            server.state.with("merchantPayments").forEach(payment -> {
                if (payment.path("user").asText().equals(user) && payment.path("status").asText().equals("MerchantRequested")) {
                    answer.withArray("transactionDetail").addObject().put("merchantDisplayName", name(server, payment))
                            .put("mid", payment.path("mid").asText()).put("stateId", payment.path("stateId").asLong())
                            .put("orderId", payment.path("id").asText()).put("amount", payment.path("amount").asDouble())
                            .put("timestamp", payment.path("time").asLong());
                }
            });
            return StubServer.Reply.ok(answer);
        });
        server.route("GET", "/oms/store/v1/getStateInfo/*", call -> {
            for (JsonNode payment : server.state.with("merchantPayments")) {
                if (payment.path("stateId").asText().equals(call.pathArgs.get(0))) {
                    ObjectNode answer = StubServer.JSON.createObjectNode().put("status", "SUCCESS");
                    answer.putObject("payload").putObject("orderStateInfo").put("amount", payment.path("amount").asDouble())
                            .put("userMobileNumber", payment.path("user").asText()).put("orderId", payment.path("id").asText())
                            .put("stateId", payment.path("stateId").asLong()).put("mid", payment.path("mid").asText())
                            .put("merchantDisplayName", name(server, payment)).put("timestamp", payment.path("time").asLong());
                    return StubServer.Reply.ok(answer);
                }
            }
            return StubServer.Reply.ok(StubServer.JSON.createObjectNode().put("status", "FAILURE"));
        });
        server.route("POST", "/oms/store/v1/collect/orderPayment", call -> {
            ObjectNode request = request(server, call);
            return request == null ? PaymentPageRoutes.failure(408, "This request is no longer pending") : pay(server, request);
        });
        server.route("POST", "/oms/store/v1/collect/rejectPayment", call -> {
            ObjectNode request = request(server, call);
            if (request == null) {
                return PaymentPageRoutes.failure(700, "This request is no longer pending");
            }
            request.put("status", "UserRejected");
            return StubServer.Reply.ok(StubServer.JSON.createObjectNode().put("status", "SUCCESS").put("responseCode", 0));
        });

        server.route("GET", "/oms/transactionHistory", call -> {
            String user = server.account(call, "user");
            ObjectNode answer = StubServer.JSON.createObjectNode();
            java.util.List<JsonNode> orders = new java.util.ArrayList<>();
            server.state.with("orders").forEach(order -> {
                if (order.path("user").asText().equals(user)) {
                    orders.add(order);
                }
            });
            orders.sort((a, b) -> Long.compare(b.path("timestamp").asLong(), a.path("timestamp").asLong()));
            for (JsonNode order : orders) {
                ObjectNode row = answer.withArray("transactionDetail").addObject();
                row.setAll((ObjectNode) order.deepCopy());
                row.remove("user");
                row.put("rechargeRequestDate", order.path("timestamp").asText())
                        .put("orderStatus", order.path("orderStatus").asText().replace("FAILED", "FAILURE"));
            }
            answer.withArray("transactionDetail");
            return StubServer.Reply.ok(answer);
        });
        server.route("GET", "/global/user/transactions", call -> {
            String user = server.account(call, "user");
            if (user == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            ObjectNode answer = StubServer.success();
            answer.putArray("transactionList");
            server.state.with("merchantPayments").forEach(payment -> {
                if (payment.path("user").asText().equals(user) && payment.path("status").asText().equals("Paid")) {
                    listed(server, answer, payment, "Paid", "Paid");
                }
            });
            return StubServer.Reply.ok(answer);
        });
        server.route("GET", "/global/user/transactions/*", call -> {
            ObjectNode payment = payment(server, call);
            if (payment == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            String status = payment.path("status").asText();
            JsonNode order = server.state.with("orders").path(payment.path("order").asText());
            if (status.equals("PaymentInProgress") && order.path("paymentStatus").asText().equals("FAILED")) {
                status = "Failed";
            }
            ObjectNode answer = StubServer.success();
            answer.putObject("transactionDetail").put("merchantName", name(server, payment))
                    .put("merchantId", merchant(server, "mid", payment.path("mid").asText()).path("mobile").asText())
                    .put("id", payment.path("id").asText())
                    .put("netAmount", String.format(Locale.ROOT, "%.2f", payment.path("amount").asDouble()))
                    .put("discountAmount", "0.00").put("time", time(payment))
                    .put("status", status).put("userRating", payment.path("userRating").asText()).put("statusDisplay", status)
                    .put("merchantLogoUrl", "").put("stateId", payment.path("stateId").asText())
                    .put("mid", payment.path("mid").asText());
            return StubServer.Reply.ok(answer);
        });
        server.route("POST", "/global/user/transactions/*/rating", call -> {
            ObjectNode payment = payment(server, call);
            if (payment == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            payment.put("userRating", Integer.parseInt(call.param("rating")));
            ObjectNode answer = StubServer.success();
            answer.putObject("transactionDetail").put("userRating", payment.path("userRating").asText());
            return StubServer.Reply.ok(answer);
        });
    }

    /**
     * Pays a payment (a new one or a merchant's request) with a PAYMENT order: from the wallet when it holds the amount,
     * else on the payment page (the order then settles it).
     */
    private static StubServer.Reply pay(StubServer server, ObjectNode payment) {
        String user = payment.path("user").asText();
        double amount = payment.path("amount").asDouble();
        ObjectNode order = PaymentPageRoutes.order(server, "PAYMENT", user, amount).put("merchantName", name(server, payment));
        if (payment.has("id")) {
            order.put("txnId", payment.path("id").asLong());
        } else {
            payment.put("id", order.path("txnId").asText());
            server.state.with("merchantPayments").set(payment.path("id").asText(), payment);
        }
        payment.put("order", order.path("orderId").asText());
        ObjectNode wallet = WalletRoutes.wallet(server, user);
        if (wallet.path("balance").asDouble() < amount) {
            payment.put("status", "PaymentInProgress");
            return answer(server, order, "REDIRECT");
        }
        WalletRoutes.book(wallet, -amount, "PAYMENT", order, "Paid to " + name(server, payment));
        order.put("paymentStatus", "SUCCESS").put("orderStatus", "SUCCESS");
        payment.put("status", "Paid");
        return answer(server, order, "COMPLETE");
    }

    /** An order answer as the pay screens read it: responseCode 0, the next action and the order as payload. */
    private static StubServer.Reply answer(StubServer server, JsonNode order, String action) {
        ObjectNode answer = StubServer.JSON.createObjectNode().put("status", "SUCCESS").put("responseCode", 0);
        ObjectNode next = answer.putObject("nextAction").put("action", action);
        if (action.equals("REDIRECT")) {
            next.put("postUrl", server.base + "pg/pay/" + order.path("orderId").asText());
        }
        answer.set("payload", ((ObjectNode) order.deepCopy()).retain(PAYLOAD));
        return StubServer.Reply.ok(answer);
    }

    /** The directory's merchant whose field has the value, or null. */
    private static JsonNode merchant(StubServer server, String field, String value) {
        for (JsonNode merchant : server.state.withArray("merchantDirectory")) {
            if (merchant.path(field).asText().equals(value)) {
                return merchant;
            }
        }
        return null;
    }

    private static String name(StubServer server, JsonNode payment) {
        return merchant(server, "mid", payment.path("mid").asText()).path("name").asText();
    }

    /** The caller's payment of the path's id, or null. */
    private static ObjectNode payment(StubServer server, StubServer.Call call) {
        JsonNode payment = server.state.with("merchantPayments").get(call.pathArgs.get(0));
        String user = server.account(call, "user");
        return payment != null && payment.path("user").asText().equals(user) ? (ObjectNode) payment : null;
    }

    /** The caller's merchant request still pending that the body's txnId and stateId name, or null. */
    private static ObjectNode request(StubServer server, StubServer.Call call) throws java.io.IOException {
        JsonNode payload = call.json().path("payload");
        JsonNode request = server.state.with("merchantPayments").get(payload.path("txnId").asText());
        String user = server.account(call, "user");
        return request != null && request.path("user").asText().equals(user)
                && request.path("stateId").asText().equals(payload.path("stateId").asText())
                && request.path("status").asText().equals("MerchantRequested") ? (ObjectNode) request : null;
    }

    /** A payment's time (ms) as the lists and the receipt show it, "date time", newest sorting last. */
    static String time(JsonNode payment) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(payment.path("time").asLong()), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Adds a payment to the answer's "transactionList" as the transaction lists show it; the row. */
    static ObjectNode listed(StubServer server, ObjectNode answer, JsonNode payment, String status, String display) {
        return answer.withArray("transactionList").addObject().put("merchantName", name(server, payment))
                .put("merchantId", payment.path("mid").asText()).put("id", payment.path("id").asText())
                .put("netAmount", String.format(Locale.ROOT, "%.2f", payment.path("amount").asDouble()))
                .put("discountAmount", "0.00").put("time", time(payment))
                .put("status", status).put("userRating", payment.path("userRating").asText())
                .put("statusDisplay", display);
    }
}
