package app.billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

public class PurchaseWrapper extends Purchase {
    public Purchase basePurchase;
    public Boolean autoRenewOverride;
    public PurchaseWrapper(Purchase basePurchase, Boolean autoRenewOverride) throws JSONException {
        super("{}", "");
        this.basePurchase = basePurchase;
        this.autoRenewOverride = null;
    }

    @Override
    public String a() {
        return basePurchase.a();
    }

    @Override
    public String b() {
        return basePurchase.b();
    }

    @Override
    public int c() {
        return basePurchase.c();
    }

    @Override
    public String d() {
        return basePurchase.d();
    }

    @Override
    public String e() {
        return basePurchase.e();
    }

    @Override
    public boolean equals(Object o) {
        return basePurchase.equals(o);
    }

    @Override
    public String f() {
        return basePurchase.f();
    }

    @Override
    public boolean g() {
        if (autoRenewOverride == null) {
            return basePurchase.g();
        } else {
            return autoRenewOverride;
        }
    }

    @Override
    public int hashCode() {
        return basePurchase.hashCode();
    }

    @Override
    public String toString() {
        return basePurchase.toString();
    }
}
