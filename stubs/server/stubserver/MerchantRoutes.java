package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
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
    }
}
