package com.sellevia.android.appmgr.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback through which the navi platform's app manager reports events; the stub is the
 * top-level class ISelleviaCallback$Stub, the proxy ISelleviaCallbackProxy.
 */
public interface ISelleviaCallback extends IInterface
{
  public void onEvent(int paramInt1, int paramInt2, int paramInt3, int[] paramArrayOfInt, String paramString)
    throws RemoteException;
}
