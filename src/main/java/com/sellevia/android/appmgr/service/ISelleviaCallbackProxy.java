package com.sellevia.android.appmgr.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sender side of ISelleviaCallback: writes the arguments in the order ISelleviaCallback.Stub reads
 * them. The stub writes no reply, so the call is one-way.
 */
public class ISelleviaCallbackProxy implements ISelleviaCallback
{
  private final IBinder remote;

  public ISelleviaCallbackProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }

  public IBinder asBinder()
  {
    return this.remote;
  }

  public void onEvent(int paramInt1, int paramInt2, int paramInt3, int[] paramArrayOfInt, String paramString)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.sellevia.android.appmgr.service.ISelleviaCallback");
      localParcel.writeInt(paramInt1);
      localParcel.writeInt(paramInt2);
      localParcel.writeInt(paramInt3);
      localParcel.writeIntArray(paramArrayOfInt);
      localParcel.writeString(paramString);
      this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, localParcel, null, IBinder.FLAG_ONEWAY);
    }
    finally
    {
      localParcel.recycle();
    }
  }
}
