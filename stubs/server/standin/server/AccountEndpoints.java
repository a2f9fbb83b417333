/* Stand-in for the app's health service (not rebuilt): the account endpoints. */
package standin.server;

/** Endpoints of the account screens, registered at start. */
class AccountEndpoints {

    static void register(Router router, Store store) {
    }
}
