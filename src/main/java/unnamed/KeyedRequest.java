/*
 * Final request type that passes its HTTP method and callback straight to BaseRequest.
 */
package unnamed;

public final class KeyedRequest extends BaseRequest {

  public KeyedRequest(String httpMethod, RequestCallback clientCallback) {
    super(httpMethod, clientCallback);
  }
}
