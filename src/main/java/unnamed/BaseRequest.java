package unnamed;

/** A REST request: its HTTP method and the callback told of its outcome. */
public class BaseRequest {
    public final String httpMethod;
    public final RequestCallback clientCallback;

    public BaseRequest(String httpMethod, RequestCallback clientCallback) {
        this.httpMethod = httpMethod;
        this.clientCallback = clientCallback;
    }
}
