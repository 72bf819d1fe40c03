/*
 * The central registration list of the backend stand-in.
 *
 * HOW TO ADD HANDLERS: each area writes its own class in this package (e.g. LoginHandlers.java)
 * with a static method register() that calls StubServer.register(key, (request, data) -> body)
 * for each operation, the key being the request's _tag_ (else cmd, else URL path, e.g.
 * "/timestamp"). Then add ONE line below calling it. Handlers read request.param(..) and the
 * in-memory data (a JSONObject seeded from seed.json; add your own top-level section there),
 * and return the body, usually Request.ok(result) or Request.fail(code, message).
 */
package com.melnetor.e.stub;

final class Handlers {
    private Handlers() {
    }

    static void registerAll() {
        BusinessHandlers.register();
        WebContainerHandlers.register();
        MineHandlers.register();
        LoginHandlers.register();
    }
}
