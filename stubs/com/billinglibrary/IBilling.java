/*
 * Stand-in for the maker's billing library (com.billinglibrary): what the store reports to the app.
 */
package com.billinglibrary;

public interface IBilling {
    void OnPurchased(String purchaseId);

    void OnCheckPurchased(String purchaseId);
}
