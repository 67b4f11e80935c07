/*
 * Concatenates a base URL, an operation and a key with no separator: base api/, operation list and
 * key K give api/list?key=K.
 */
package unnamed;

public class UrlBuilder {
    public final String baseUrl;
    public final RequestCallback keyProvider;

    public UrlBuilder(String url, RequestCallback cb){
        baseUrl = url;
        keyProvider = cb;
    }

    public final String buildUrl(String operation, String apiKey) {
        return baseUrl + operation + "?key=" + apiKey;
    }
}
