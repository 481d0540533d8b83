/*
 * Stand-in for the maker's billing library (com.billinglibrary), which no registry serves. It
 * reaches no store, and its store holds no purchase, so the user stays unpaid: initBilling reports
 * nothing and Buy completes nothing. Only a test's own call to setPurchased puts a product there.
 */
package com.billinglibrary;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Billing {
    private static final Set<String> purchased = new HashSet<>();
    private static Set<String> products = new HashSet<>();
    private static IBilling listener;

    /** For tests only: whether the store holds a purchase of the product. */
    public static void setPurchased(String productId, boolean isPurchased) {
        if (isPurchased)
            purchased.add(productId);
        else
            purchased.remove(productId);
    }

    public static void Buy(String productId) {
        if (listener != null && products.contains(productId) && purchased.contains(productId))
            listener.OnPurchased(productId);
    }

    public static class BillingBuilder {
        private final Set<String> productIds = new HashSet<>();
        private IBilling billingListener;

        public BillingBuilder addProductInappId(String productId) {
            productIds.add(productId);
            return this;
        }

        public BillingBuilder addProductSubId(String productId) {
            productIds.add(productId);
            return this;
        }

        public void addBillingListener(IBilling iBilling) {
            billingListener = iBilling;
        }

        public void initBilling(Activity activity) {
            products = productIds;
            listener = billingListener;
            for (String productId : productIds) {
                if (purchased.contains(productId))
                    listener.OnCheckPurchased(productId);
            }
        }
    }
}
