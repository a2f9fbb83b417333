/* Stand-in for the app's health service (not rebuilt): the service endpoints. */
package standin.server;

/** Endpoints of the service screens, registered at start. */
class ServiceEndpoints {

    static void register(Router router, Store store) {
    }
}
