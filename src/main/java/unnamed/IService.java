package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IService extends IInterface {
    void setCallback(CallbackBinder callback) throws RemoteException;

    ISessionCallback queryStatus(CircleOptions options) throws RemoteException;

    RemoteVersionService fetchInfo(MarkerOptions options) throws RemoteException;
}
