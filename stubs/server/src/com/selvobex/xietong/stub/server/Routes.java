// Stand-in for the app's backend: the route table. Each area keeps its calls in its own
// XxxHandlers class (static register(StubServer) with s.route(path, m, handler) lines) and adds
// one line here.
package com.selvobex.xietong.stub.server;

final class Routes {

    static void registerAll(StubServer s) {
        LoginHandlers.register(s);
        ContactHandlers.register(s);
        ProjectHandlers.register(s);
        MiniHandlers.register(s);
        ImHandlers.register(s);
        CircleHandlers.register(s);
        TaskHandlers.register(s);
    }
}
