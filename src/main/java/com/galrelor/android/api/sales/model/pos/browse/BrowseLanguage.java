/*
 * Holds display text for browsing: the surface category labels, the service category type labels
 * and one label for uncategorized retail. Each part is set and read on its own and reads null
 * until it is set.
 */
package com.galrelor.android.api.sales.model.pos.browse;

public class BrowseLanguage {
    private BrowseLanguageSurfaceCategories SurfaceCategories;

    public BrowseLanguageSurfaceCategories getSurfaceCategories() {
        return SurfaceCategories;
    }

    public void setSurfaceCategories(BrowseLanguageSurfaceCategories surfaceCategories) {
        SurfaceCategories = surfaceCategories;
    }

    private BrowseLanguageServiceCategoryTypes ServiceCategoryTypes;

    public BrowseLanguageServiceCategoryTypes getServiceCategoryTypes() {
        return ServiceCategoryTypes;
    }

    public void setServiceCategoryTypes(BrowseLanguageServiceCategoryTypes serviceCategoryTypes) {
        ServiceCategoryTypes = serviceCategoryTypes;
    }

    /**
     * This is text, unlike the boolean flag of the same name in BrowsableCatalogItems.
     */
    private String RetailUncategorized;

    public String getRetailUncategorized() {
        return RetailUncategorized;
    }

    public void setRetailUncategorized(String retailUncategorized) {
        RetailUncategorized = retailUncategorized;
    }
}
