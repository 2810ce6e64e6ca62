package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The merchant side: sign-in with merchant id (the store's mobile) and PIN, whether a mobile is a merchant's, the
 * areas of a pin code, sign-up (the new merchant's PIN is drawn here and logged, as the SMS would carry it), a
 * merchant's stats, transactions (the payments to his store and his requests in pay.json's "merchantPayments", which the
 * user side pays or rejects), their detail, rating, cancel and reminder, the statement mail, his customers, the
 * collect request and the cash log. State: "merchants" by id, "pincodeAreas".
 */
class MerchantRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer server) {
        server.route("POST", "/global/merchant/login", call -> {
            String id = call.param("merchantId");
            JsonNode merchant = server.state.with("merchants").get(id);
            if (merchant == null || !merchant.path("pin").asText().equals(call.param("pin"))) {
                return new StubServer.Reply(401, StubServer.error("Invalid Merchant ID or PIN"));
            }
            return server.login("merchant", id, StubServer.success().put("merchantId", id));
        });

        server.route("GET", "/global/merchant/registered", call ->
                StubServer.Reply.ok(StubServer.success().put("exists", server.state.with("merchants").has(call.param("username")))));

        server.route("GET", "/gid/pincode/*", call -> {
            ObjectNode answer = StubServer.success();
            ArrayNode locations = answer.putArray("locations");
            for (JsonNode area : server.state.withArray("pincodeAreas")) {
                if (area.path("pincode").asText().equals(call.pathArgs.get(0))) {
                    ObjectNode location = locations.addObject().put("area", area.path("area").asText())
                            .put("city", area.path("city").asText()).put("state", area.path("state").asText())
                            .put("pincode", area.path("pincode").asText());
                    location.put("fullname", area.path("area").asText() + ", " + area.path("city").asText());
                    location.putObject("center").put("lat", area.path("lat").asText()).put("lng", area.path("lng").asText());
                }
            }
            return StubServer.Reply.ok(locations.size() > 0 ? answer : answer.put("msg", "No area has this pin code"));
        });

        server.route("POST", "/global/merchant/signup", call -> {
            String id = call.param("username");
            if (server.state.with("merchants").has(id)) {
                return new StubServer.Reply(409, StubServer.error("This mobile number is already registered"));
            }
            ObjectNode merchant = server.state.with("merchants").putObject(id);
            for (String field : new String[]{"storeName", "address1", "address2", "pincode", "city", "state", "country", "lat", "lon",
                    "description", "businessType", "storePhone", "emergencyContact", "email",
                    "bankName", "accountHolderName", "accountNumber", "branch", "ifsc"}) {
                merchant.put(field, call.param(field));
            }
            String pin = String.format("%04d", RANDOM.nextInt(10000));
            merchant.put("pin", pin);
            System.out.println("Merchant " + id + " signed up; PIN " + pin);
            return StubServer.Reply.ok(StubServer.success().put("merchantId", id).put("userId", id));
        });

        server.route("GET", "/global/merchant/stats", call -> {
            String id = server.account(call, "merchant");
            if (id == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.INVALID_TOKEN));
            }
            BigDecimal revenue = BigDecimal.ZERO;
            Set<String> customers = new HashSet<>();
            List<ObjectNode> transactions = transactions(server, id);
            for (JsonNode transaction : transactions) {
                customers.add(transaction.path("user").asText());
                if (transaction.path("status").asText().equals("Paid")) {
                    revenue = revenue.add(amount(transaction));
                }
            }
            ObjectNode answer = StubServer.success();
            answer.putObject("stats").put("revenue", revenue.toPlainString()).put("customerCount", customers.size())
                    .put("transactionCount", transactions.size());
            return StubServer.Reply.ok(answer);
        });
        // A collect request: a payment under "merchantPayments", where the customer's pending requests are listed and
        // paid or rejected.
        server.route("PUT", "/global/merchant/transactions", call -> {
            String id = server.account(call, "merchant");
            if (id == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            String customer = call.param("username");
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.param("amount")).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException | NullPointerException e) {
                return new StubServer.Reply(400, StubServer.error("Please enter a valid amount"));
            }
            if (customer == null || !customer.matches("[0-9]{10}")) {
                return StubServer.Reply.ok(StubServer.error("Please enter a valid mobile number"));
            }
            JsonNode store = store(server, id);
            if (store == null) {
                return StubServer.Reply.ok(StubServer.error("This store cannot collect payments yet"));
            }
            ObjectNode payments = server.state.with("merchantPayments");
            long number = 7001 + payments.size();
            while (payments.has(String.valueOf(number))) {
                number++;
            }
            ObjectNode payment = payments.putObject(String.valueOf(number)).put("id", String.valueOf(number))
                    .put("stateId", 9001 + number - 7001).put("user", customer)
                    .put("mid", store.path("mid").asText()).put("amount", amount.doubleValue())
                    .put("status", "MerchantRequested").put("time", System.currentTimeMillis()).put("userRating", 0);
            ObjectNode answer = StubServer.success().put("msg", "Payment request sent")
                    .put("isUserRegistered", server.state.with("users").has(customer) ? 1 : 0);
            answer.set("transactionDetail", row(payment));
            return StubServer.Reply.ok(answer);
        });
        // A cash payment the merchant logs: kept in the merchant's "cashLogs" (user, amount, comment, time).
        server.route("POST", "/global/merchant/logCash", call -> {
            String id = server.account(call, "merchant");
            if (id == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            String customer = call.param("username");
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.param("amount")).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException | NullPointerException e) {
                return StubServer.Reply.ok(StubServer.error("Please enter a valid amount"));
            }
            server.state.with("merchants").with(id).withArray("cashLogs").addObject().put("user", customer)
                    .put("amount", amount.toPlainString()).put("comment", call.param("reason"))
                    .put("time", LocalDateTime.now(ZoneOffset.UTC).format(TIME));
            return StubServer.Reply.ok(StubServer.success().put("msg", "Cash payment logged")
                    .put("isUserRegistered", server.state.with("users").has(customer)));
        });

        server.route("GET", "/global/merchant/transactions", call -> {
            String id = server.account(call, "merchant");
            if (id == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            ObjectNode answer = StubServer.success();
            ArrayNode list = answer.putArray("transactionList");
            transactions(server, id).forEach(payment -> list.add(row(payment)));
            return StubServer.Reply.ok(answer);
        });
        server.route("GET", "/global/merchant/transactions/*", call -> {
            String id = server.account(call, "merchant");
            if (id == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            ObjectNode payment = transaction(server, id, call.pathArgs.get(0));
            if (payment == null) {
                return StubServer.Reply.ok(StubServer.error("No such transaction"));
            }
            ObjectNode answer = StubServer.success();
            answer.set("transactionDetail", row(payment));
            return StubServer.Reply.ok(answer);
        });
        server.route("POST", "/global/merchant/transactions/*/rating", call -> {
            String id = server.account(call, "merchant");
            if (id == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            ObjectNode payment = transaction(server, id, call.pathArgs.get(0));
            if (payment == null || !payment.path("status").asText().equals("Paid")) {
                return StubServer.Reply.ok(StubServer.error("Only a paid transaction can be rated"));
            }
            payment.put("merchantRating", Integer.parseInt(call.param("rating")));
            return StubServer.Reply.ok(StubServer.success().put("msg", "Rating saved"));
        });
        // Cancelling a pending request rejects it on the merchant's side; a reminder is counted on the request.
        server.route("POST", "/global/merchant/transactions/*/cancel", call -> onPending(server, call,
                payment -> payment.put("status", "MerchantRejected"), "Payment request cancelled"));
        server.route("POST", "/global/merchant/transactions/*/remind", call -> onPending(server, call,
                payment -> payment.put("reminders", payment.path("reminders").asInt() + 1), "Reminder sent"));
        // The statement goes to the merchant's e-mail address: kept in his "statements" (to, transactions, time).
        server.route("POST", "/global/merchant/transactions/mail", call -> {
            String id = server.account(call, "merchant");
            if (id == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            ObjectNode merchant = server.state.with("merchants").with(id);
            String email = merchant.path("email").asText();
            merchant.withArray("statements").addObject().put("to", email).put("transactions", transactions(server, id).size())
                    .put("time", LocalDateTime.now(ZoneOffset.UTC).format(TIME));
            return StubServer.Reply.ok(StubServer.success().put("msg", "Your statement has been sent to " + email));
        });
        // The merchant's customers, the biggest spenders first: each with his count of transactions and sum paid.
        server.route("GET", "/global/merchant/customers", call -> {
            String id = server.account(call, "merchant");
            if (id == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            Map<String, ObjectNode> customers = new LinkedHashMap<>();
            for (ObjectNode payment : transactions(server, id)) {
                String user = payment.path("user").asText();
                JsonNode profile = server.state.with("users").path(user);
                ObjectNode customer = customers.computeIfAbsent(user, key -> StubServer.JSON.createObjectNode().put("username", key)
                        .put("firstName", profile.path("firstName").asText()).put("lastName", profile.path("lastName").asText())
                        .put("email", profile.path("email").asText()).put("count", 0).put("sum", "0.00"));
                customer.put("count", customer.path("count").asInt() + 1);
                if (payment.path("status").asText().equals("Paid")) {
                    customer.put("sum", new BigDecimal(customer.path("sum").asText()).add(amount(payment)).toPlainString());
                }
            }
            List<ObjectNode> sorted = new ArrayList<>(customers.values());
            sorted.sort((a, b) -> new BigDecimal(b.path("sum").asText()).compareTo(new BigDecimal(a.path("sum").asText())));
            int offset = Integer.parseInt(call.param("offset"));
            ObjectNode answer = StubServer.success();
            answer.putArray("list").addAll(sorted.subList(Math.min(offset, sorted.size()),
                    Math.min(offset + Integer.parseInt(call.param("limit")), sorted.size())));
            return StubServer.Reply.ok(answer);
        });
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** How the merchant's screens name each status. */
    private static final Map<String, String> DISPLAY = Map.of("MerchantRequested", "Pending", "PaymentInProgress", "Pending",
            "Paid", "Paid", "UserRejected", "Rejected", "MerchantRejected", "Cancelled");

    /** The merchant's store in the "merchantDirectory" (its mobile is his id), or null. */
    private static JsonNode store(StubServer server, String id) {
        for (JsonNode entry : server.state.withArray("merchantDirectory")) {
            if (entry.path("mobile").asText().equals(id)) {
                return entry;
            }
        }
        return null;
    }

    /** The merchant's transactions: the payments to his store and his requests, as "merchantPayments" holds them. */
    private static List<ObjectNode> transactions(StubServer server, String id) {
        JsonNode store = store(server, id);
        List<ObjectNode> transactions = new ArrayList<>();
        server.state.with("merchantPayments").forEach(payment -> {
            if (store != null && payment.path("mid").asText().equals(store.path("mid").asText())) {
                transactions.add((ObjectNode) payment);
            }
        });
        return transactions;
    }

    /** The merchant's transaction of that id, or null. */
    private static ObjectNode transaction(StubServer server, String id, String transactionId) {
        for (ObjectNode payment : transactions(server, id)) {
            if (payment.path("id").asText().equals(transactionId)) {
                return payment;
            }
        }
        return null;
    }

    /** The merchant's transaction of that id while the customer has not paid or rejected it, or null. */
    /** Does the action on the merchant's request of the path's id while it is still pending, and says so. */
    private static StubServer.Reply onPending(StubServer server, StubServer.Call call, Consumer<ObjectNode> action, String done) {
        String id = server.account(call, "merchant");
        if (id == null) {
            return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
        }
        ObjectNode payment = pending(server, id, call.pathArgs.get(0));
        if (payment == null) {
            return StubServer.Reply.ok(StubServer.error("This request is no longer pending"));
        }
        action.accept(payment);
        return StubServer.Reply.ok(StubServer.success().put("msg", done));
    }

    private static ObjectNode pending(StubServer server, String id, String transactionId) {
        ObjectNode payment = transaction(server, id, transactionId);
        String status = payment == null ? "" : payment.path("status").asText();
        return status.equals("MerchantRequested") || status.equals("PaymentInProgress") ? payment : null;
    }

    private static BigDecimal amount(JsonNode payment) {
        return BigDecimal.valueOf(payment.path("amount").asDouble()).setScale(2, RoundingMode.HALF_UP);
    }

    /** A transaction as the merchant's screens read it, its time "yyyy-MM-dd HH:mm:ss" in UTC. */
    private static ObjectNode row(JsonNode payment) {
        String status = payment.path("status").asText();
        return StubServer.JSON.createObjectNode().put("id", payment.path("id").asText())
                .put("username", payment.path("user").asText()).put("netAmount", amount(payment).toPlainString())
                .put("discountAmount", "0.00").put("time", LocalDateTime.ofInstant(Instant.ofEpochMilli(
                        payment.path("time").asLong()), ZoneOffset.UTC).format(TIME))
                .put("status", status).put("statusDisplay", DISPLAY.get(status))
                .put("merchantRating", payment.path("merchantRating").asInt());
    }
}
