/*
 * Catalog entry for a package: id, name, its catalog items, discount items and pricing, plus
 * contract-template handling built on the templates of ITemplatedItem and matching
 * CartCatalogPackage. Every contract write goes through the private index setter, which keeps a
 * transient cache and the matching array slot pointing at the same template.
 */
package com.galrelor.android.api.sales.model.pos.packages;

import com.galrelor.android.api.sales.model.pos.ITemplatedItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogDiscountItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate;

public class CatalogPackage extends ITemplatedItem {
    private int Id;
    private String Name;
    private CatalogItem[] Items;
    private CatalogDiscountItem[] Discounts;
    private CatalogPackagePricing Pricing;
    private transient ContractItemMetadataTemplate contractTemplate;

    public CatalogDiscountItem[] getDiscounts() {
        return Discounts;
    }

    public void setDiscounts(CatalogDiscountItem[] Discounts) {
        this.Discounts = Discounts;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public CatalogItem[] getItems() {
        return Items;
    }

    public void setItems(CatalogItem[] Items) {
        this.Items = Items;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public CatalogPackagePricing getPricing() {
        return Pricing;
    }

    public void setPricing(CatalogPackagePricing Pricing) {
        this.Pricing = Pricing;
    }

    /**
     * Lazy lookup: if the templates hold a contract template at, say, index 2, the first call
     * wraps templates[2], caches it and writes the wrapper back into slot 2, and later calls
     * return the cache. With no match the result stays null and each call searches again.
     */
    public ContractItemMetadataTemplate getContractTemplate() {
        if ( contractTemplate == null ) {
            int contractTemplateIndex = ContractItemMetadataTemplate.retrieveContractTemplateIndex(getTemplates());
            if (contractTemplateIndex > -1) {
                setContractTemplate(contractTemplateIndex, new ContractItemMetadataTemplate(getTemplates()[contractTemplateIndex]));
            }
        }
        return contractTemplate;
    }

    public void setContractTemplate(ContractItemMetadataTemplate template) {
        setContractTemplate(ContractItemMetadataTemplate.retrieveContractTemplateIndex(getTemplates()), template);
    }

    /**
     * Only templates that pass the contract check are wrapped and stored. Any other template is
     * ignored, leaving the cache and the array as they were.
     */
    public void setContractTemplate(ItemMetadataTemplate template) {
        if ( ContractItemMetadataTemplate.isContractItemMetadataTemplate(template) ) {
            setContractTemplate( ContractItemMetadataTemplate.retrieveContractTemplateIndex( getTemplates() ), new ContractItemMetadataTemplate( template ) );
        }
    }

    private void setContractTemplate( int index, ContractItemMetadataTemplate template) {
        if ( index > -1 ) {
            contractTemplate = template;
            getTemplates()[index] = template;
        }
    }

    public boolean isContract() {
        return getContractTemplate() != null;
    }
}
