/*
 * Models a payment drawn from something a consumer already owns, with its id, type, name, product,
 * consumer, catalog templates, options, rules and creation time. The display getters all go
 * through getStringValueFromMetadataKey. That method picks the "AccountServicePricingOption"
 * template out of Templates and returns the string value stored under a given metadata key.
 * Equality and hashing use only Id and Type, so two instances with different names, templates or
 * dates still match.
 */
package com.galrelor.android.api.sales.model.pos.schedule;

import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.catalog.ItemOption;
import com.galrelor.android.api.sales.model.pos.catalog.ItemRule;
import com.galrelor.android.api.sales.util.CartItemUtil;

import java.util.Date;

public class AccountScheduleItemPayment {
    /**
     * Metadata keys passed to getStringValueFromMetadataKey by the display getters below. Each
     * must match a key inside the pricing-option template exactly.
     */
    public static final String DURATION_TYPE = "DurationUnitType";
    public static final String DURATION = "Duration";
    public static final String ACTIVATION_START_DATE_TIME = "ActivationStartDateTime";
    public static final String REMAINING_SESSIONS = "RemainingSessions";
    public static final String PURCHASED_DATE = "PurchaseDateTime";

    private int Id;
    private String Type;
    private String Name;
    private int ProductId;
    private int ConsumerId;
    private ItemMetadataTemplate[] Templates;
    private ItemOption[] Options;
    private ItemRule[] Rules;
    /**
     * Created is not used by equals or hashCode.
     */
    private Date Created;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public int getConsumerId() { return ConsumerId; }

    public void setConsumerId(int consumerId) { ConsumerId = consumerId; }

    public ItemMetadataTemplate[] getTemplates() {
        return Templates;
    }

    public void setTemplates(ItemMetadataTemplate[] templates) {
        Templates = templates;
    }

    public ItemOption[] getOptions() {
        return Options;
    }

    public void setOptions(ItemOption[] options) {
        Options = options;
    }

    public ItemRule[] getRules() {
        return Rules;
    }

    public void setRules(ItemRule[] rules) {
        Rules = rules;
    }

    /**
     * Extra convenience methods, to help with displaying some commonly used fields
     * read from the pricing option metadata
     */

    public String getActiveDate() {
        return getStringValueFromMetadataKey(ACTIVATION_START_DATE_TIME);
    }

    public String getDuration() {
        return getStringValueFromMetadataKey(DURATION);
    }

    public String getDurationType() {
        return getStringValueFromMetadataKey(DURATION_TYPE);
    }

    /**
     * Values come back as raw strings from the template metadata, with no parsing into numbers or
     * dates.
     */
    public String getRemainingSessions() { return getStringValueFromMetadataKey(REMAINING_SESSIONS); }

    public String getPurchaseDate() { return getStringValueFromMetadataKey(PURCHASED_DATE); }

    /**
     * Works in two steps through CartItemUtil. First it finds the template named
     * "AccountServicePricingOption" in getTemplates(), then it finds the metadata entry for
     * metadataKey in that template. getValue() is called directly on the result, so the behaviour
     * when Templates is null or the key is absent depends on CartItemUtil. For example,
     * getDuration() passes "Duration" and returns that entry's value.
     */
    public String getStringValueFromMetadataKey(String metadataKey) {

        return CartItemUtil.getMetadataFromTemplate(CartItemUtil.getTemplate(getTemplates(),
               "AccountServicePricingOption"), metadataKey).getValue();

    }

    public Date getCreated() {
        return Created;
    }

    public void setCreated(Date created) {
        Created = created;
    }

    /**
     * Only Id and Type are compared. Id 5 with Type "X" equals any other instance with Id 5 and
     * Type "X", whatever its Name, Templates or Created. A null Type never equals another
     * instance, even one whose Type is also null, but an object is still equal to itself through
     * the identity check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountScheduleItemPayment that = (AccountScheduleItemPayment) o;

        if (Id != that.Id) return false;
        return Type != null && Type.equals(that.Type);
    }

    @Override
    public int hashCode() {
        // Combines the Id and Type that equals compares, using the usual multiplier of 31.
        int result = Id;
        result = 31 * result + (Type != null ? Type.hashCode() : 0);
        return result;
    }
}
