/*
 * Carries twelve calls across a binder. Proxy writes the interface token and each argument into a
 * Parcel, then transacts with the code for that call. On the service side, onTransact checks the
 * token, reads the arguments in the same order, calls the subclass's method and writes the reply.
 * Both sides must agree on codes 1 to 12 and on the argument order, so a new call needs a code and
 * a matching case on each side. Every reply starts with an exception header, which the proxy reads
 * before any result.
 */
package jp.co.weltavio.app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for IBluetoothCommunicationService: the service side extends it, the app side gets
 * the service through asInterface (the local object in the same process, else a proxy).
 */
public abstract class BluetoothCommunicationServiceStub extends Binder implements IBluetoothCommunicationService
{
  /**
   * Interface token written first by every proxy call and checked by enforceInterface; a parcel
   * carrying another string is refused.
   */
  static final String DESCRIPTOR = "jp.co.weltavio.app.remote.IBluetoothCommunicationService";
  /**
   * The codes must stay contiguous from heartbeat to getServiceCount, because onTransact routes by
   * that range before its switch.
   */
  static final int TRANSACTION_heartbeat = 1;
  static final int TRANSACTION_registerCallback = 2;
  static final int TRANSACTION_unregisterCallback = 3;
  static final int TRANSACTION_start = 4;
  static final int TRANSACTION_stop = 5;
  static final int TRANSACTION_read = 6;
  static final int TRANSACTION_getInfo = 7;
  static final int TRANSACTION_query = 8;
  static final int TRANSACTION_sendInt = 9;
  static final int TRANSACTION_sendString = 10;
  static final int TRANSACTION_sendStrings = 11;
  static final int TRANSACTION_getServiceCount = 12;

  public BluetoothCommunicationServiceStub()
  {
    // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process returns
    // it instead of a proxy.
    attachInterface(this, DESCRIPTOR);
  }

  public static IBluetoothCommunicationService asInterface(IBinder paramIBinder)
  {
    IBluetoothCommunicationService localObject;
    if (paramIBinder == null)
      localObject = null;
    else
    {
      // Non-null only when the binder lives in this process; a binder from another process yields
      // null and is wrapped in a Proxy.
      IInterface localIInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
      if ((localIInterface != null) && ((localIInterface instanceof IBluetoothCommunicationService)))
        localObject = (IBluetoothCommunicationService)localIInterface;
      else
        localObject = new Proxy(paramIBinder);
    }
    return localObject;
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered before
    // enforceInterface because its data carries no token.
    if (paramInt1 == INTERFACE_TRANSACTION)
    {
      paramParcel2.writeString(DESCRIPTOR);
      return true;
    }
    // Codes outside 1 to 12 go to Binder's own handling, and its result is returned.
    if ((paramInt1 < TRANSACTION_heartbeat) || (paramInt1 > TRANSACTION_getServiceCount))
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    // Throws SecurityException when the caller's token differs, so no argument is read from a
    // foreign parcel.
    paramParcel1.enforceInterface(DESCRIPTOR);
    // Arguments are read in the order the proxy writes them; the reply carries no exception,
    // then the result.
    switch (paramInt1)
    {
    case TRANSACTION_heartbeat:
      heartbeat();
      paramParcel2.writeNoException();
      break;
    case TRANSACTION_registerCallback:
      // A null binder becomes a null callback through asInterface, so the implementation may
      // receive null here.
      registerCallback(StatusCallbackStub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      break;
    case TRANSACTION_unregisterCallback:
      unregisterCallback(StatusCallbackStub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      break;
    case TRANSACTION_start:
      start();
      paramParcel2.writeNoException();
      break;
    case TRANSACTION_stop:
      stop();
      paramParcel2.writeNoException();
      break;
    case TRANSACTION_read:
      String str1 = read();
      paramParcel2.writeNoException();
      paramParcel2.writeString(str1);
      break;
    case TRANSACTION_getInfo:
      String str2 = getInfo();
      paramParcel2.writeNoException();
      paramParcel2.writeString(str2);
      break;
    case TRANSACTION_query:
      int i = query(paramParcel1.readInt());
      paramParcel2.writeNoException();
      paramParcel2.writeInt(i);
      break;
    case TRANSACTION_sendInt:
      sendInt(paramParcel1.readInt());
      paramParcel2.writeNoException();
      break;
    case TRANSACTION_sendString:
      sendString(paramParcel1.readString());
      paramParcel2.writeNoException();
      break;
    case TRANSACTION_sendStrings:
      // Java evaluates arguments left to right, so the three strings are read in the order the
      // proxy wrote them.
      sendStrings(paramParcel1.readString(), paramParcel1.readString(), paramParcel1.readString());
      paramParcel2.writeNoException();
      break;
    case TRANSACTION_getServiceCount:
      int j = getServiceCount();
      paramParcel2.writeNoException();
      paramParcel2.writeInt(j);
      break;
    }
    // Every code in range ends here with true, telling the binder that the call was handled.
    return true;
  }

  private static final class Proxy implements IBluetoothCommunicationService
  {
    /**
     * Binder of the service; every call goes through its transact.
     */
    private final IBinder remote;

    Proxy(IBinder paramIBinder)
    {
      this.remote = paramIBinder;
    }

    public IBinder asBinder()
    {
      return this.remote;
    }

    /**
     * Every call starts from this parcel, so the token comes before the arguments, as
     * enforceInterface expects.
     */
    private static Parcel obtain()
    {
      Parcel localParcel = Parcel.obtain();
      localParcel.writeInterfaceToken(DESCRIPTOR);
      return localParcel;
    }

    // Sends the call and recycles its arguments; the reply, past its exception header, is the
    // caller's to read and recycle.
    private Parcel call(int paramInt, Parcel paramParcel)
      throws RemoteException
    {
      Parcel localParcel = Parcel.obtain();
      try
      {
        // Flags 0 make the call synchronous: transact blocks until the service has written the
        // reply.
        this.remote.transact(paramInt, paramParcel, localParcel, 0);
        // Rethrows an exception that the service wrote into the reply; otherwise it moves past the
        // no-exception header so that the result is read next.
        localParcel.readException();
      }
      catch (RemoteException | RuntimeException localException)
      {
        // On failure the caller never receives the reply, so it is recycled here before
        // rethrowing; the finally block still recycles the arguments.
        localParcel.recycle();
        throw localException;
      }
      finally
      {
        // The argument parcel is recycled on every path, so callers must not touch it after call
        // returns.
        paramParcel.recycle();
      }
      return localParcel;
    }

    private int callInt(int paramInt, Parcel paramParcel)
      throws RemoteException
    {
      Parcel localParcel = call(paramInt, paramParcel);
      try
      {
        // Reads the single int the service wrote after writeNoException; the finally block
        // recycles the reply even if the read throws.
        return localParcel.readInt();
      }
      finally
      {
        localParcel.recycle();
      }
    }

    private String callString(int paramInt, Parcel paramParcel)
      throws RemoteException
    {
      Parcel localParcel = call(paramInt, paramParcel);
      try
      {
        return localParcel.readString();
      }
      finally
      {
        localParcel.recycle();
      }
    }

    public void heartbeat()
      throws RemoteException
    {
      // Void calls recycle the reply at once, because nothing follows the exception header.
      call(TRANSACTION_heartbeat, obtain()).recycle();
    }

    public void registerCallback(IStatusCallback paramIStatusCallback)
      throws RemoteException
    {
      Parcel localParcel = obtain();
      // A null callback travels as a null binder, and the service side turns it back into null
      // through StatusCallbackStub.asInterface.
      localParcel.writeStrongBinder(paramIStatusCallback != null ? paramIStatusCallback.asBinder() : null);
      call(TRANSACTION_registerCallback, localParcel).recycle();
    }

    public void unregisterCallback(IStatusCallback paramIStatusCallback)
      throws RemoteException
    {
      Parcel localParcel = obtain();
      localParcel.writeStrongBinder(paramIStatusCallback != null ? paramIStatusCallback.asBinder() : null);
      call(TRANSACTION_unregisterCallback, localParcel).recycle();
    }

    public void start()
      throws RemoteException
    {
      call(TRANSACTION_start, obtain()).recycle();
    }

    public void stop()
      throws RemoteException
    {
      call(TRANSACTION_stop, obtain()).recycle();
    }

    public String read()
      throws RemoteException
    {
      return callString(TRANSACTION_read, obtain());
    }

    public String getInfo()
      throws RemoteException
    {
      return callString(TRANSACTION_getInfo, obtain());
    }

    public int query(int paramInt)
      throws RemoteException
    {
      // The argument follows the token; onTransact reads it back with readInt.
      Parcel localParcel = obtain();
      localParcel.writeInt(paramInt);
      return callInt(TRANSACTION_query, localParcel);
    }

    public void sendInt(int paramInt)
      throws RemoteException
    {
      Parcel localParcel = obtain();
      localParcel.writeInt(paramInt);
      call(TRANSACTION_sendInt, localParcel).recycle();
    }

    public void sendString(String paramString)
      throws RemoteException
    {
      Parcel localParcel = obtain();
      localParcel.writeString(paramString);
      call(TRANSACTION_sendString, localParcel).recycle();
    }

    public void sendStrings(String paramString1, String paramString2, String paramString3)
      throws RemoteException
    {
      Parcel localParcel = obtain();
      localParcel.writeString(paramString1);
      localParcel.writeString(paramString2);
      localParcel.writeString(paramString3);
      call(TRANSACTION_sendStrings, localParcel).recycle();
    }

    public int getServiceCount()
      throws RemoteException
    {
      return callInt(TRANSACTION_getServiceCount, obtain());
    }
  }
}
