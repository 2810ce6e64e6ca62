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
import java.util.HashSet;
import java.util.Set;

/**
 * The merchant side: sign-in with merchant id (the store's mobile) and PIN, whether a mobile is a merchant's, the
 * areas of a pin code, sign-up (the new merchant's PIN is drawn here and logged, as the SMS would carry it), and a
 * merchant's stats, worked out from its transactions. State: "merchants" by id, "pincodeAreas".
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
            merchant.putArray("transactions");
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
            JsonNode transactions = server.state.with("merchants").with(id).withArray("transactions");
            for (JsonNode transaction : transactions) {
                customers.add(transaction.path("username").asText());
                if (transaction.path("status").asText().equals("Paid")) {
                    revenue = revenue.add(new BigDecimal(transaction.path("netAmount").asText()));
                }
            }
            ObjectNode answer = StubServer.success();
            answer.putObject("stats").put("revenue", revenue.toPlainString()).put("customerCount", customers.size())
                    .put("transactionCount", transactions.size());
            return StubServer.Reply.ok(answer);
        });
        // A collect request: one payment node, both in the merchant's transactions and under "merchantPayments", where
        // the customer's pending requests are listed and paid or rejected.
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
            JsonNode store = null;
            for (JsonNode entry : server.state.withArray("merchantDirectory")) {
                if (entry.path("mobile").asText().equals(id)) {
                    store = entry;
                }
            }
            if (store == null) {
                return StubServer.Reply.ok(StubServer.error("This store cannot collect payments yet"));
            }
            ObjectNode payments = server.state.with("merchantPayments");
            long number = 7001 + payments.size();
            while (payments.has(String.valueOf(number))) {
                number++;
            }
            long now = System.currentTimeMillis();
            ObjectNode payment = payments.putObject(String.valueOf(number)).put("id", String.valueOf(number))
                    .put("stateId", 9001 + number - 7001).put("user", customer).put("username", customer)
                    .put("mid", store.path("mid").asText()).put("amount", amount.doubleValue())
                    .put("netAmount", amount.toPlainString()).put("status", "MerchantRequested").put("time", now)
                    .put("userRating", 0);
            server.state.with("merchants").with(id).withArray("transactions").add(payment);
            ObjectNode answer = StubServer.success().put("msg", "Payment request sent")
                    .put("isUserRegistered", server.state.with("users").has(customer) ? 1 : 0);
            answer.putObject("transactionDetail").put("id", payment.path("id").asText()).put("status", "MerchantRequested")
                    .put("time", LocalDateTime.ofInstant(Instant.ofEpochMilli(now), ZoneOffset.UTC)
                            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                    .put("netAmount", amount.toPlainString()).put("discountAmount", "0.00").put("username", customer)
                    .put("statusDisplay", "REQUESTED");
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
                    .put("time", LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            return StubServer.Reply.ok(StubServer.success().put("msg", "Cash payment logged")
                    .put("isUserRegistered", server.state.with("users").has(customer)));
        });
    }
}
