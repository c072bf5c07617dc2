/*
 * Carries status changes from the service to the app. Proxy writes the token and two ints and
 * sends them, and onTransact in the app checks the token and passes the two ints to
 * onStatusChanged in the same order. asInterface returns the local stub in the same process,
 * otherwise a Proxy, and null for a null binder.
 */
package jp.co.weltavio.app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for IStatusCallback; subclasses implement onStatusChanged. The call is one-way, so
 * the service never waits for the app.
 */
public abstract class StatusCallbackStub extends Binder implements IStatusCallback
{
  /**
   * Must match the token that Proxy writes, since enforceInterface refuses any other.
   */
  static final String DESCRIPTOR = "jp.co.weltavio.app.remote.IStatusCallback";
  static final int TRANSACTION_onStatusChanged = 1;

  public StatusCallbackStub()
  {
    attachInterface(this, DESCRIPTOR);
  }

  public static IStatusCallback asInterface(IBinder paramIBinder)
  {
    IStatusCallback localObject;
    if (paramIBinder == null)
      localObject = null;
    else
    {
      IInterface localIInterface = paramIBinder.queryLocalInterface(DESCRIPTOR);
      if ((localIInterface != null) && ((localIInterface instanceof IStatusCallback)))
        localObject = (IStatusCallback)localIInterface;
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
    boolean bool = true;
    switch (paramInt1)
    {
    case TRANSACTION_onStatusChanged:
      paramParcel1.enforceInterface(DESCRIPTOR);
      // Arguments are evaluated left to right, so the first int read is the first one written.
      onStatusChanged(paramParcel1.readInt(), paramParcel1.readInt());
      break;
    case INTERFACE_TRANSACTION:
      paramParcel2.writeString(DESCRIPTOR);
      break;
    default:
      // Unknown codes fall to Binder's handling, and its result is returned.
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    }
    return bool;
  }

  private static final class Proxy implements IStatusCallback
  {
    private final IBinder remote;

    Proxy(IBinder paramIBinder)
    {
      this.remote = paramIBinder;
    }

    public IBinder asBinder()
    {
      return this.remote;
    }

    public void onStatusChanged(int paramInt1, int paramInt2)
      throws RemoteException
    {
      Parcel localParcel = Parcel.obtain();
      try
      {
        localParcel.writeInterfaceToken(DESCRIPTOR);
        localParcel.writeInt(paramInt1);
        localParcel.writeInt(paramInt2);
        // No reply parcel is passed, because with FLAG_ONEWAY transact returns once the call is
        // queued; an exception thrown by onStatusChanged never reaches this caller.
        this.remote.transact(TRANSACTION_onStatusChanged, localParcel, null, FLAG_ONEWAY);
      }
      finally
      {
        // The argument parcel is recycled whether or not transact throws.
        localParcel.recycle();
      }
    }
  }
}
