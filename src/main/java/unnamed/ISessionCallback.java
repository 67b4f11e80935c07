/*
 * Remote callback interface that reports a version and compares itself with another callback.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISessionCallback extends IInterface {
    int getVersion() throws RemoteException;

    boolean matchesPeer(ISessionCallback listener) throws RemoteException;
}
