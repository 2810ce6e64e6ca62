package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The dashboard's latest pending transactions (the merchants' requests still pending in pay.json's "merchantPayments",
 * latest first, time in UTC as "yyyy-MM-dd HH:mm:ss") and the install referrals (kept in "referrals").
 */
class PushRoutes {

    static void register(StubServer server) {
        server.route("GET", "/global/user/pendingTransactions", call -> {
            String user = server.account(call, "user");
            if (user == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            List<JsonNode> pending = new ArrayList<>();
            server.state.with("merchantPayments").forEach(payment -> {
                if (payment.path("user").asText().equals(user) && payment.path("status").asText().equals("MerchantRequested")) {
                    pending.add(payment);
                }
            });
            pending.sort((a, b) -> Long.compare(b.path("time").asLong(), a.path("time").asLong()));
            ObjectNode answer = StubServer.success();
            answer.putArray("transactionList");
            for (JsonNode payment : pending) {
                answer.withArray("transactionList").addObject().put("merchantName", merchantName(server, payment.path("mid").asText()))
                        .put("merchantId", payment.path("mid").asText()).put("id", payment.path("id").asText())
                        .put("netAmount", String.format(Locale.ROOT, "%.2f", payment.path("amount").asDouble()))
                        .put("discountAmount", "0.00")
                        .put("time", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                                .format(Instant.ofEpochMilli(payment.path("time").asLong()).atOffset(ZoneOffset.UTC)))
                        .put("status", "MerchantRequested").put("userRating", payment.path("userRating").asText())
                        .put("statusDisplay", "Pending");
            }
            return StubServer.Reply.ok(answer);
        });
        server.route("POST", "/global/user/referral", call -> {
            server.state.withArray("referrals").add(call.param("referrer"));
            return StubServer.Reply.ok(StubServer.success());
        });
    }

    private static String merchantName(StubServer server, String mid) {
        for (JsonNode merchant : server.state.withArray("merchantDirectory")) {
            if (merchant.path("mid").asText().equals(mid)) {
                return merchant.path("name").asText();
            }
        }
        return "";
    }
}
