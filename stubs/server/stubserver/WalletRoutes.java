package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.function.Function;

/**
 * The user's wallet (wallet.json: "wallets" by mobile, "walletLimit" the most a wallet holds): the wallet login (by the
 * user's ua; a "wallet" token in the headers), its detail and balance, its statement (newest first, in pages), its
 * transaction PIN. Loading money is a LOAD_MONEY order paid on the payment page (PaymentPageRoutes): up to the limit
 * less the balance; once paid it credits the wallet and adds a statement entry.
 */
class WalletRoutes {

    static void register(StubServer server) {
        server.route("POST", "/wallet/login", call -> {
            String user = server.account(call, "user");
            if (user == null) {
                return new StubServer.Reply(401, StubServer.error(StubServer.SESSION_EXPIRED));
            }
            wallet(server, user);
            return server.login("wallet", user, StubServer.success());
        });
        server.route("GET", "/wallet/detail", call -> walletCall(server, call, wallet -> {
            ObjectNode answer = StubServer.success();
            answer.putObject("wallet").put("balance", wallet.path("balance").asDouble())
                    .put("maxCreditAmount", maxCredit(server, wallet)).put("isMpinEnabled", !wallet.path("pin").asText().isEmpty());
            return answer;
        }));
        server.route("GET", "/wallet/balance", call -> walletCall(server, call,
                wallet -> StubServer.success().put("balance", wallet.path("balance").asDouble())));
        server.route("GET", "/wallet/transactions", call -> {
            int limit = Integer.parseInt(call.param("limit"));
            int page = Integer.parseInt(call.param("page"));
            return walletCall(server, call, wallet -> {
                ObjectNode answer = StubServer.success().put("msg", "ok");
                ArrayNode list = answer.putArray("list");
                for (int i = (page - 1) * limit; i < Math.min(page * limit, wallet.withArray("statement").size()); i++) {
                    list.add(wallet.withArray("statement").get(i));
                }
                return answer;
            });
        });
        server.route("PUT", "/wallet/pin", call -> {
            String pin = call.param("pin");
            return walletCall(server, call, wallet -> {
                wallet.put("pin", pin);
                return StubServer.success().put("msg", "OK");
            });
        });
        server.route("DELETE", "/wallet/pin", call -> {
            String pin = call.param("pin");
            return walletCall(server, call, wallet -> {
                if (!wallet.path("pin").asText().equals(pin)) {
                    return StubServer.error("Incorrect PIN");
                }
                wallet.put("pin", "");
                return StubServer.success().put("msg", "OK");
            });
        });

        PaymentPageRoutes.CHECKS.put("LOAD_MONEY", (user, amount) -> {
            double most = maxCredit(server, wallet(server, user));
            return amount <= 0 ? "Amount needs to be more than zero"
                    : amount > most ? String.format(Locale.ROOT, "You can load wallet upto \u20B9 %.2f", most) : null;
        });
        PaymentPageRoutes.SETTLE.put("LOAD_MONEY", order -> {
            book(wallet(server, order.path("user").asText()), order.path("amount").asDouble(), "LOAD_MONEY", order,
                    "Money added to wallet");
        });
    }

    /** Credits (a positive amount) or debits the wallet and adds the statement entry for the order. */
    static void book(ObjectNode wallet, double amount, String reason, JsonNode order, String description) {
        wallet.put("balance", wallet.path("balance").asDouble() + amount);
        wallet.withArray("statement").insertObject(0)
                .put("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                .put("direction", amount < 0 ? "Debit" : "Credit").put("reason", reason)
                .put("amount", String.format(Locale.ROOT, "%.2f", Math.abs(amount)))
                .put("txnId", order.path("txnId").asText()).put("description", description);
    }

    /** The user's wallet; a user without one gets an empty one. */
    static ObjectNode wallet(StubServer server, String user) {
        ObjectNode wallet = server.state.with("wallets").with(user);
        if (!wallet.has("balance")) {
            wallet.put("balance", 0.0).put("pin", "").putArray("statement");
        }
        return wallet;
    }

    private static double maxCredit(StubServer server, ObjectNode wallet) {
        return server.state.path("walletLimit").asDouble() - wallet.path("balance").asDouble();
    }

    /** Answers a call on the wallet of the call's wallet token, or "Invalid access token". */
    private static StubServer.Reply walletCall(StubServer server, StubServer.Call call, Function<ObjectNode, ObjectNode> answer) {
        String user = server.account(call, "wallet");
        if (user == null) {
            return new StubServer.Reply(401, StubServer.error(StubServer.INVALID_TOKEN));
        }
        return StubServer.Reply.ok(answer.apply(wallet(server, user)));
    }
}
