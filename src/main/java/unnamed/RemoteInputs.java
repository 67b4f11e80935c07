/*
 * Converts an array element by element through toRemoteInput. A null array gives null; any other
 * array, empty included, gives an array of the same length.
 */
package unnamed;

import android.app.RemoteInput;

public final class RemoteInputs {
  public static RemoteInput toRemoteInput(RemoteInputs remoteInput) {
    throw null;
  }

  public static RemoteInput[] toRemoteInputs(RemoteInputs[] inputs) {
    if (inputs == null) return null;
    RemoteInput[] outputs = new RemoteInput[inputs.length];
    for (int i = 0; i < inputs.length; i++) {
      outputs[i] = toRemoteInput(inputs[i]);
    }
    return outputs;
  }
}
