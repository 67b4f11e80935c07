package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for a remote version code and an equality check; both calls can throw
 * RemoteException.
 */
public interface RemoteVersionService extends IInterface {

	boolean equalsRemote(RemoteVersionService remoteService) throws RemoteException;
	int getVersionCode() throws RemoteException;

}
