package stubserver;

/** The install referrals (kept in "referrals"). */
class PushRoutes {

    static void register(StubServer server) {
        server.route("POST", "/global/user/referral", call -> {
            server.state.withArray("referrals").add(call.param("referrer"));
            return StubServer.Reply.ok(StubServer.success());
        });
    }
}
