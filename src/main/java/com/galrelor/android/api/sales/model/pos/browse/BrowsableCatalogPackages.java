/*
 * Holds two independent boolean flags, for packages with and without contracts, each with a getter
 * and setter. BrowseConfig references it alongside BrowsableCatalogItems.
 */
package com.galrelor.android.api.sales.model.pos.browse;

public class BrowsableCatalogPackages {
    private boolean PackagesWithoutContracts;

    public boolean isPackagesWithoutContracts() {
        return PackagesWithoutContracts;
    }

    public void setPackagesWithoutContracts(boolean packagesWithoutContracts) {
        PackagesWithoutContracts = packagesWithoutContracts;
    }

    /**
     * Both flags default to false and may be true at the same time.
     */
    private boolean PackagesWithContracts;

    public boolean isPackagesWithContracts() {
        return PackagesWithContracts;
    }

    public void setPackagesWithContracts(boolean packagesWithContracts) {
        PackagesWithContracts = packagesWithContracts;
    }

}
