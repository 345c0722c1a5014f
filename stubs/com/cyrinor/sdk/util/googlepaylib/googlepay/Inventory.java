// Stand-in for the Play billing helper's inventory: the purchases owned and not yet consumed.
package com.cyrinor.sdk.util.googlepaylib.googlepay;

import java.util.List;

public class Inventory {

    private final List<Purchase> purchases;

    public Inventory(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
