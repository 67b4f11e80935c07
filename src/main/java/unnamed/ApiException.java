package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * ApiException carries the status code and message of a failed call.
 */
public class ApiException extends Exception {
  public ApiException(Status res) {
    super(formatMessage(res));
  }

  private static String formatMessage(Status res) {
    String message = res.getStatusMessage() != null ? res.getStatusMessage() : "";
    return new StringBuilder(13 + String.valueOf(message).length())
      .append(res.getStatusCode())
      .append(": ")
      .append(message)
      .toString();
  }
}
