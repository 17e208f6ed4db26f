/*
 * Backs a purchase screen with LiveData taken from the App's billing client lifecycle, so it
 * shares purchases, skuDetails and errorEvent with that lifecycle. tryPurchase refuses an orderId
 * already in the purchases list by posting -1 to errorEvent. Otherwise launchBilling looks up that
 * key in skuDetails and posts -2 if it is absent. When the key is found, it posts a filled f
 * object on purchaseEvent for an observer to act on.
 */
package app.purchase.model;

import android.app.Application;

import com.free.vpn.proxy.hotspot.snapvpn.base.App;

import app.ui.misc.SingleLiveEvent;
import f.d.a.a.f;
import f.d.a.a.h;
import f.d.a.a.j;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class PurchaseViewModel extends AndroidViewModel {


    public MutableLiveData<List<h>> skus;
    public MutableLiveData<Map<String, j>> skuDetails;
    public SingleLiveEvent<f> purchaseEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Integer> errorEvent = new SingleLiveEvent<>();


    public PurchaseViewModel(Application application) {
        super(application);
        new SingleLiveEvent<>();

        App app = (App) application;
        skus = app.getBillingClientLifecycle().purchases;
        skuDetails = app.getBillingClientLifecycle().skuDetails;
        errorEvent = app.getBillingClientLifecycle().errorEvent;

    }

    public boolean tryPurchase(String orderId) {

        // a sku that is already in the purchase list is refused
        boolean alreadyPurchased = false;
        // A null list counts as no entries, so the check passes and billing goes ahead.
        if (skus.getValue() != null) {
            for (h purchase : skus.getValue()) {
                // orderId must be non-null here; a null c() simply does not match.
                if (orderId.equals(purchase.c())) {
                    alreadyPurchased = true;
                    break;
                }
            }

        }

        if (alreadyPurchased) {
            errorEvent.postValue(-1);
            return false;
        }

        launchBilling(orderId);
        return true;
    }

    public final void launchBilling(String sku) {

        j details;

        // A missing map and a missing key both leave details null. That case is reported as -2,
        // and nothing is posted on purchaseEvent.
        if (skuDetails.getValue() != null) {
            details = skuDetails.getValue().get(sku);
        } else {
            details = null;
        }

        if (details == null) {
            errorEvent.postValue(-2);
            return;
        }

        ArrayList<j> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(details);

        if (skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }

        for (j skuDetails : skuDetailsList) {
            if (skuDetails == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }

        if (skuDetailsList.size() > 1) {
            j skuDetails = skuDetailsList.get(0);
            String type = skuDetails.b();
            String skuPackageName = skuDetails.c();

            for (j sku1 : skuDetailsList) {
                if (!type.equals(sku1.b())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            for (j sku2 : skuDetailsList) {
                if (!skuPackageName.equals(sku2.c())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        f params = new f();
        // a is true only when the first entry's c() is a non-empty string.
        params.a = !skuDetailsList.get(0).c().isEmpty();
        params.b = null;
        params.e = null;
        params.c = null;
        params.d = null;
        params.f = 0;
        params.g = skuDetailsList;
        params.h = false;

        // postValue delivers params to observers on the main thread, so launchBilling may run on
        // any thread.
        purchaseEvent.postValue(params);

    }
}
