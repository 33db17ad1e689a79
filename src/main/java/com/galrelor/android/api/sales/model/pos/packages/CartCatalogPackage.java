/*
 * Package entry inside a cart that adds an integer id, a name and lazy contract-template access to
 * ITemplatedItem. The contract template is found by index in getTemplates(), wrapped in a
 * ContractItemMetadataTemplate, cached and written back into the same array slot, so the cache and
 * the array hold the same object. A package counts as a contract only when such a template is
 * found.
 */
package com.galrelor.android.api.sales.model.pos.packages;

import com.galrelor.android.api.sales.model.pos.ITemplatedItem;
import com.galrelor.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate;

public class CartCatalogPackage extends ITemplatedItem {
    private int Id;
    private String Name;
    /**
     * Transient, so serializers that honour the modifier skip it, and it is rebuilt on demand from
     * the templates.
     */
    private transient ContractItemMetadataTemplate contractTemplate;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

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

    public void setContractTemplate(ItemMetadataTemplate template) {
        if ( ContractItemMetadataTemplate.isContractItemMetadataTemplate(template) ) {
            setContractTemplate( ContractItemMetadataTemplate.retrieveContractTemplateIndex( getTemplates() ), new ContractItemMetadataTemplate( template ) );
        }
    }

    /**
     * A negative index means no contract slot, so both the cache and the array stay untouched.
     */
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
