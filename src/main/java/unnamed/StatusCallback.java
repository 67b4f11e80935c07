package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Callback that is notified with a {@link Status}.
 */
public interface StatusCallback {

  /** Called with the resulting status. */
  void onStatus(Status status);
}
