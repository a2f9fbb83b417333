/* Stand-in for the app's health service (not rebuilt): the content endpoints. */
package standin.server;

/** Endpoints of the content screens, registered at start. */
class ContentEndpoints {

    static void register(Router router, Store store) {
    }
}
