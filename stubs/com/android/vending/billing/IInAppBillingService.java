/*
 * Stand-in for the Play Store's in-app billing service interface (com.android.vending.billing.IInAppBillingService),
 * which is not rebuilt. Written from what com.base.util.IabHelper needs, not from the real AIDL: only local
 * binders are understood, so a service from another process yields null and billing setup fails.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike the Play Store interface, getPurchases takes no continuation token and there is no
 * getSkuDetails.
 */
public interface IInAppBillingService extends IInterface {

    /** 0 when the api version and item type ("inapp") are supported, else a billing response code. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /** RESPONSE_CODE, and on 0 a BUY_INTENT PendingIntent to the store's purchase screen. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** RESPONSE_CODE, INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST of the owned purchases. */
    Bundle getPurchases(int apiVersion, String packageName, String type) throws RemoteException;

    /** Billing response code: 0 consumed, 8 not owned. */
    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
