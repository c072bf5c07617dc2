/*
 * Declares the twelve calls that BluetoothCommunicationServiceStub carries over binder. Any of
 * them may throw RemoteException when the other process dies or the transaction cannot complete.
 */
package jp.co.weltavio.app.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The ObBridge service as bound by bridge/ObdConnector (action
 * jp.co.weltavio.app.ObBridge.IBluetoothCommunicationService).
 */
public interface IBluetoothCommunicationService extends IInterface
{
  public void heartbeat()
    throws RemoteException;

  public void registerCallback(IStatusCallback paramIStatusCallback)
    throws RemoteException;

  public void unregisterCallback(IStatusCallback paramIStatusCallback)
    throws RemoteException;

  public void start()
    throws RemoteException;

  public void stop()
    throws RemoteException;

  /**
   * Returns the string the service wrote; a null written there comes back as null.
   */
  public String read()
    throws RemoteException;

  public String getInfo()
    throws RemoteException;

  public int query(int paramInt)
    throws RemoteException;

  public void sendInt(int paramInt)
    throws RemoteException;

  public void sendString(String paramString)
    throws RemoteException;

  /**
   * The three strings travel in parameter order, and the stub reads them back in that same order.
   */
  public void sendStrings(String paramString1, String paramString2, String paramString3)
    throws RemoteException;

  public int getServiceCount()
    throws RemoteException;
}
