package unnamed;

/** Told of the outcome of a REST request. */
public interface RequestCallback {
    void onResult(String response);
}
