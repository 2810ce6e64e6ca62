package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's latest pending transactions (the merchants' requests still pending in pay.json's "merchantPayments",
 * latest first, as the transaction lists show them but with their state id and their time in ms, as the request's
 * screen reads it) and the install referrals (kept in "referrals").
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
                PayRoutes.listed(server, answer, payment, "MerchantRequested", "Pending")
                        .put("stateId", payment.path("stateId").asText()).put("time", payment.path("time").asLong());
            }
            return StubServer.Reply.ok(answer);
        });
        server.route("POST", "/global/user/referral", call -> {
            server.state.withArray("referrals").add(call.param("referrer"));
            return StubServer.Reply.ok(StubServer.success());
        });
    }
}
