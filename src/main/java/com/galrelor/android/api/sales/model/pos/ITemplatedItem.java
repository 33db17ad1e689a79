/*
 * Abstract base that gives subclasses three array properties, options, rules and metadata
 * templates, with getters and setters. It declares no abstract methods, so its role is to share
 * these fields.
 */
package com.galrelor.android.api.sales.model.pos;

import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.catalog.ItemOption;
import com.galrelor.android.api.sales.model.pos.catalog.ItemRule;

public abstract class ITemplatedItem
{
    private ItemOption[] Options;
    private ItemRule[] Rules;
    private ItemMetadataTemplate[] Templates;

    /**
     * Returns the stored array itself, so changes a caller makes to its elements are seen by this
     * object; the other getters behave the same way.
     */
    public ItemOption[] getOptions()
    {
        return Options;
    }

    public void setOptions(ItemOption[] options)
    {
        Options = options;
    }

    public ItemRule[] getRules()
    {
        return Rules;
    }

    public void setRules(ItemRule[] rules)
    {
        Rules = rules;
    }

    public ItemMetadataTemplate[] getTemplates()
    {
        return Templates;
    }

    public void setTemplates(ItemMetadataTemplate[] templates)
    {
        Templates = templates;
    }
}
