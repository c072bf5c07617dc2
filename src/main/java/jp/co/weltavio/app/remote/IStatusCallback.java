package jp.co.weltavio.app.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback the ObBridge service calls with each status change (types and codes as in
 * bridge/ConnectionListener).
 */
public interface IStatusCallback extends IInterface
{
  public void onStatusChanged(int paramInt1, int paramInt2)
    throws RemoteException;
}
