package com.sellevia.android.appmgr.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback through which the navi platform's app manager reports events; the stub is
 * ISelleviaCallback.Stub, the proxy ISelleviaCallbackProxy.
 */
public interface ISelleviaCallback extends IInterface
{
  public void onEvent(int paramInt1, int paramInt2, int paramInt3, int[] paramArrayOfInt, String paramString)
    throws RemoteException;

  /**
   * Binder stub for ISelleviaCallback; subclasses implement onEvent, and incoming transactions are
   * unpacked in onTransact.
   */
  public static abstract class Stub extends Binder implements ISelleviaCallback
  {
    public Stub()
    {
      attachInterface(this, "com.sellevia.android.appmgr.service.ISelleviaCallback");
    }

    public static ISelleviaCallback asInterface(IBinder paramIBinder)
    {
      ISelleviaCallback localObject;
      if (paramIBinder == null)
        localObject = null;
      else
      {
        // In the same process this returns the local object, so calls skip marshalling; otherwise a
        // proxy wraps the remote binder.
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.sellevia.android.appmgr.service.ISelleviaCallback");
        if ((localIInterface != null) && ((localIInterface instanceof ISelleviaCallback)))
          localObject = (ISelleviaCallback)localIInterface;
        else
          localObject = new ISelleviaCallbackProxy(paramIBinder);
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
      case FIRST_CALL_TRANSACTION:
        paramParcel1.enforceInterface("com.sellevia.android.appmgr.service.ISelleviaCallback");
        // Reads run left to right, so the sender must write three ints, an int array and a string in
        // exactly this order.
        onEvent(paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.readInt(), paramParcel1.createIntArray(), paramParcel1.readString());
        break;
      // Reply with the descriptor so callers can check the interface.
      case INTERFACE_TRANSACTION:
        paramParcel2.writeString("com.sellevia.android.appmgr.service.ISelleviaCallback");
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
      }
      return bool;
    }
  }
}
