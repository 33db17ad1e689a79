package com.galrelor.android.api.sales.util;

import com.galrelor.android.api.sales.model.pos.FeedUpdate;
import com.galrelor.android.api.sales.model.pos.GiftCardImageSize;
import com.galrelor.android.api.sales.model.pos.ITemplatedItem;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.catalog.AppointmentSearchDefinition;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadata;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataRule;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.catalog.ItemOption;
import com.galrelor.android.api.sales.model.pos.catalog.ItemOptionItem;
import com.galrelor.android.api.sales.model.pos.catalog.ItemRule;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for reading and editing catalog and cart item metadata, gift card options, and
 * contract start dates.
 */
public class CartItemUtil {
    /**
     * Information about a cart item that is useful for generating UI.
     */
    public static class CartItemInfo {
        public String name;

        public boolean isDiscounted;
        public boolean isDiscountedFromGc;

        public double originalPrice;

        public boolean hasDiscountPrice;
        public Double discountPrice;
    }

    /**
     * Moves the purchase date forward to the first date allowed by the template's start type. The
     * time of day is kept. Only "SpecificDate" can move the result earlier than the purchase date.
     */
    public static Date getNextAvailableStartDate(ContractItemMetadataTemplate template, Date purchaseDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(purchaseDate);

        // The purchase day is read before the calendar is changed, because the branches below
        // choose their target day from it.
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        String startType = template.getStartType();

        // The start type of "PurchaseDate" doesn't matter because we're already setting the
        // date to the purchase date by default. Null value should default to purchase date.
        if (startType != null) {
            switch (startType) {
                case "SpecificDate":
                    Date fixedStartDate = template.getFixedStartDate();
                    // A missing fixed date leaves the purchase date unchanged.
                    if (fixedStartDate != null) cal.setTime(fixedStartDate);
                    break;
                case "FirstOfTheMonth":
                    setToNonPreviousDayOfTheMonth(cal, 1);
                    break;
                case "FifteenthOfTheMonth":
                    setToNonPreviousDayOfTheMonth(cal, 15);
                    break;
                case "LastDayOfTheMonth":
                    // The last day is taken from the purchase month, so the target is never before
                    // the current day and stays in this month.
                    int lastDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    setToNonPreviousDayOfTheMonth(cal, lastDayOfMonth);
                    break;
                case "FifteenthOrEndOfTheMonth":
                    // Day 10 becomes the 15th of the same month, and day 20 becomes the last day
                    // of that month.
                    if(dayOfMonth <= 15) {
                        setToNonPreviousDayOfTheMonth(cal, 15);
                    } else {
                        lastDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                        setToNonPreviousDayOfTheMonth(cal, lastDayOfMonth);
                    }
                    break;
                case "FirstOrFifteenthOfTheMonth":
                    // Day 1 stays as it is, days 2 to 15 go to the 15th, and later days go to the
                    // 1st of next month. For example, the 20th of a month becomes the 1st of the
                    // following month.
                    if(dayOfMonth == 1 || dayOfMonth > 15) {
                        setToNonPreviousDayOfTheMonth(cal, 1);
                    } else {
                        setToNonPreviousDayOfTheMonth(cal, 15);
                    }
                    break;
                case "FirstOrSixteenthOfTheMonth":
                    // Same rule with 16 in place of 15. Days 2 to 16 go to the 16th.
                    if(dayOfMonth == 1 || dayOfMonth > 16) {
                        setToNonPreviousDayOfTheMonth(cal, 1);
                    } else {
                        setToNonPreviousDayOfTheMonth(cal, 16);
                    }
                    break;
                case "PurchaseDate":
                default:
                    break;
            }
        }

        return cal.getTime();
    }

    /**
     * Sets the given day in this month, or in next month if that day has already passed. The date
     * never moves backwards: the 20th with day 15 becomes the 15th of next month. A day that does
     * not exist in the target month rolls over under the lenient Calendar.
     */
    public static void setToNonPreviousDayOfTheMonth(Calendar cal, int day) {
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        if(currentDay == day) {
            return;
        }
        if(currentDay > day) {
            cal.add(Calendar.MONTH, 1);
        }
        cal.set(Calendar.DAY_OF_MONTH, day);
    }

    public static String getValueFromTemplate(ItemMetadataTemplate template, String key) {
        if (template == null) return null;
        ItemMetadata md = getMetadataFromTemplate(template, key);
        if (md != null) {
            return md.getValue();
        }
        return null;
    }

    public static ItemMetadata getMetadataFromTemplate(ItemMetadataTemplate template, String key) {
        if (template == null || key == null || template.getMetadata() == null) return null;
        for (ItemMetadata md : template.getMetadata()) {
            // Keys match ignoring case, null entries are skipped, and the first match wins.
            if (md != null && key.equalsIgnoreCase(md.getKey())) {
                return md;
            }
        }
        return null;
    }

    public static void setValueFromTemplate(ItemMetadataTemplate template, String key, String value) {
        if (template == null) return;
        ItemMetadata md = getMetadataFromTemplate(template, key);
        // A missing key is ignored, and no new metadata entry is created.
        if (md != null) {
            md.setValue(value);
        }
    }

    public static ItemMetadataRule[] getMetadataRulesFromTemplate(ItemMetadataTemplate template, String key) {
        if (template == null) return null;
        ItemMetadata md = getMetadataFromTemplate(template, key);
        if (md != null) {
            return md.getRules();
        }
        return null;
    }

    public static ItemMetadataTemplate getTemplateFromPurchaseItem(ITemplatedItem item, String templateName) {
        if (item == null) return null;
        return getTemplate(item.getTemplates(), templateName);
    }

    public static ItemMetadataTemplate getTemplate(ItemMetadataTemplate[] templates, String templateName) {
        if(templates == null) {
            return null;
        }
        for (ItemMetadataTemplate t : templates) {
            // Names match ignoring case, and the first match wins. A null templateName matches
            // nothing.
            if (t.getName().equalsIgnoreCase(templateName)) {
                return t;
            }
        }
        return null;
    }

    public static BigDecimal getItemOnlinePrice(ITemplatedItem item) {
        ItemMetadataTemplate template = getTemplateFromPurchaseItem(item, "Pricing");
        // Requires a "Pricing" template with an "Online" value. Without one, the BigDecimal
        // constructor throws.
        return new BigDecimal(getValueFromTemplate(template, "Online"));
    }

    public static BigDecimal getItemRetailPrice(ITemplatedItem item) {
        ItemMetadataTemplate template = getTemplateFromPurchaseItem(item, "Pricing");
        return new BigDecimal(getValueFromTemplate(template, "Retail"));
    }

    public static BigDecimal getItemDiscountPrice(ITemplatedItem item) {
        ItemMetadataTemplate template = getTemplateFromPurchaseItem(item, "Pricing");
        String value = getValueFromTemplate(template, "Discount");
        // Discount is optional, and null means the item has no discount price.
        return value == null ? null : new BigDecimal(value);
    }

    public static BigDecimal getGiftCardCreditAmount(CatalogItem item) {
        ItemMetadataTemplate template = getTemplateFromPurchaseItem(item, "GiftCard");
        return new BigDecimal(getValueFromTemplate(template, "Credit"));
    }

    /**
     * Determines whether a gift card is sold at a user's current location.
     *
     * <p>We do this by looking at the values of the LocationRestrictions rule. A single value of "98"
     * means the gift card is sold everywhere; otherwise the location has to be in the list of values.
     * If there is no location rule, the gift card is not considered sold at the location.</p>
     *
     * @param giftCard the gift card to be tested
     * @param locationId the user's current location ID, to be checked against the gift card's rules
     * @return true if the item is sold at the user's location
     */
    public static boolean isGiftCardSoldAtLocation(CatalogItem giftCard, int locationId) {
        ItemRule locationRule = null;

        for (ItemRule rule : giftCard.getRules()) {
            // The first "LocationRestrictions" rule found, ignoring case, is the one used.
            if (rule.getRule().equalsIgnoreCase("LocationRestrictions")) {
                locationRule = rule;
                break;
            }
        }

        if (locationRule != null) {
            // A lone value of "98" means sold everywhere. Any other value is parsed as an int
            // location id, so a non-numeric entry throws NumberFormatException.
            if (locationRule.getValues().length == 1 && locationRule.getValues()[0].trim().equalsIgnoreCase("98")) {
                return true;
            }

            for (String locId : locationRule.getValues()) {
                if (locationId == Integer.parseInt(locId)) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Examines a location for the existence of any gift cards.
     *
     * @param catalogItems a list of catalog items
     * @param locationId the user's current location ID
     * @return true if gift cards are available at the user's current location.
     */
    public static boolean doesLocationHaveGiftCards(CatalogItem[] catalogItems, int locationId) {
        // Returns true on the first item whose location rule allows the location. The item type is
        // not checked, so callers pass gift cards only.
        for (CatalogItem item : catalogItems) {
            ItemRule locationRule = null;

            for (ItemRule rule : item.getRules()) {
                if (rule.getRule().equalsIgnoreCase("LocationRestrictions")) {
                    locationRule = rule;
                    break;
                }
            }

            if (locationRule != null) {
                if (locationRule.getValues().length == 1
                        && locationRule.getValues()[0].trim().equalsIgnoreCase("98")) {
                    return true;
                }

                for (String locId : locationRule.getValues()) {
                    if (locationId == Integer.parseInt(locId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static boolean isGiftCardAmountEditable(CatalogItem item) {
        ItemMetadataTemplate template = getTemplateFromPurchaseItem(item, "GiftCard");
        String isEditable = getValueFromTemplate(template, "CreditEditable");
        // Only "true", in any case, counts as editable.
        return isEditable != null && Boolean.parseBoolean(isEditable);
    }

    public static boolean isCustomGiftCard(CatalogItem item) {
        BigDecimal price = getItemOnlinePrice(item);
        price = price != null ? price : BigDecimal.ZERO;
        // Uses compareTo so that 0.00 counts as zero, which BigDecimal.equals would not do because
        // of scale. A custom gift card is one with a zero online price and an editable credit.
        return price.compareTo(BigDecimal.ZERO) == 0 && isGiftCardAmountEditable(item);
    }

    /**
     * Returns the URLs of the gift card image options associated with the specified cart item as a list.
     *
     * @param cartItem the gift card cart item for which to retrieve image options
     * @param imageSize the size of the images whose URLs are returned
     * @return the image URLs available for the cart item.
     */
    public static List<String> getGiftCardImageUrls(CartItem cartItem, GiftCardImageSize imageSize) {
        List<String> imageUrls = new ArrayList<>();
        String imagePropertyKey;

        // Sizes other than SMALL and MEDIUM use the full-size "ImageUrl".
        switch(imageSize) {
            case SMALL: imagePropertyKey = "ImageUrlSmall"; break;
            case MEDIUM: imagePropertyKey = "ImageUrlMedium"; break;
            default: imagePropertyKey = "ImageUrl";
        }

        ItemOption[] options = cartItem.getItem().getOptions();

        if (options != null) {
            for (ItemOption option : options) {
                // Only the first "GiftCardLayoutId" option is read, because of the break below.
                if (option.getMetadataType().equalsIgnoreCase("GiftCardLayoutId")) {
                    if (option.getItems() != null) {
                        for (ItemOptionItem option1 : option.getItems()) {
                            // Items without this key are skipped, so this list can be shorter than
                            // the names list and its indices may not line up with it.
                            if(option1.getProperties().containsKey(imagePropertyKey)) {
                                imageUrls.add(option1.getProperties().get(imagePropertyKey));
                            }
                        }
                    }
                    break;
                }
            }
        }

        return imageUrls;
    }

    /**
     * Returns the names of the gift card image options associated with the specified cart item as a list.
     *
     * @param cartItem the gift card cart item for which to retrieve image options
     * @return the names of the image options available for the cart item.
     */
    public static List<String> getGiftCardImageNames(CartItem cartItem) {
        List<String> imageNames = new ArrayList<>();
        ItemOption[] options = cartItem.getItem().getOptions();

        if (options != null) {
            for (ItemOption option : options) {
                if (option.getMetadataType().equalsIgnoreCase("GiftCardLayoutId")) {
                    if (option.getItems() != null) {
                        for (ItemOptionItem option1 : option.getItems()) {
                            // One name per option item, in order, so a list index here is the
                            // selectedIndex expected by getGiftCardImageValue.
                            imageNames.add(option1.getName());
                        }
                    }
                    break;
                }
            }
        }

        return imageNames;
    }

    /**
     * Returns the value of the gift card image option at the given index for the specified cart item as an integer.
     *
     * @param cartItem the gift card cart item for which to retrieve image options
     * @param selectedIndex the index of the image option
     * @return the value of the image option, or -1 if there are no image options.
     */
    public static int getGiftCardImageValue(CartItem cartItem, int selectedIndex) {
        ItemOption[] options = cartItem.getItem().getOptions();

        if (options != null) {
            for (ItemOption option : options) {
                if (option.getMetadataType().equalsIgnoreCase("GiftCardLayoutId")) {
                    if (option.getItems() != null) {
                        // selectedIndex must be within the option items, and the item value must
                        // parse as an int.
                        ItemOptionItem optionItem = option.getItems()[selectedIndex];
                        return Integer.parseInt(optionItem.getValue());
                    }
                    // A layout option with no items leaves the loop and returns -1.
                    break;
                }
            }
        }

        return -1;
    }

    /**
     * Returns defaultValue for null, otherwise obj.toString().
     */
    public static String toStringOrDefault(Object obj, String defaultValue) {
        return obj != null ? obj.toString() : defaultValue;
    }

    /**
     * Creates a {@link CartItem} array given the array of {@link CatalogItem} items.
     *
     * @param catalogItems array of {@link CatalogItem}
     * @return an array of {@link CartItem}, or null if catalogItems is null
     */
    public static CartItem[] createCartItems(CatalogItem[] catalogItems) {
        if (catalogItems == null) return null;
        // The output has the same length and order as the input, and each CartItem wraps one
        // catalog item.
        CartItem[] cartItems = new CartItem[catalogItems.length];
        for (int i = 0; i < catalogItems.length; i++) {
            cartItems[i] = new CartItem();
            cartItems[i].setItem(catalogItems[i]);
        }
        return cartItems;
    }

    /**
     * Create {@link CartItem} given a list of {@link CatalogItem}
     *
     * @param catalogItems list of {@link CatalogItem}
     * @return an array of {@link CartItem}
     */
    public static CartItem[] createCartItems(ArrayList<CatalogItem> catalogItems) {
        if (catalogItems == null) return null;
        CartItem[] cartItems = new CartItem[catalogItems.size()];
        for (int i = 0; i < catalogItems.size(); i++) {
            cartItems[i] = new CartItem();
            cartItems[i].setItem(catalogItems.get(i));
        }
        return cartItems;
    }

    public static CartItem createCartItem(CatalogItem catalogItem) {
        CartItem cartItem = new CartItem();
        cartItem.setItem(catalogItem);
        return cartItem;
    }

    public static CatalogItem[] getPurchasableItems(FeedUpdate[] feedUpdates) {
        if (feedUpdates == null) return null;
        CatalogItem[] catalogItems = new CatalogItem[feedUpdates.length];
        for (int i = 0; i < feedUpdates.length; i++) {
            // Items come out in feed order, with one entry per update.
            catalogItems[i] = feedUpdates[i].getPurchaseItem();
        }
        return catalogItems;
    }

    public static void setGiftCardCreditAmount(CatalogItem item, double value, Locale locale) {
        setValueFromTemplate(getTemplateFromPurchaseItem(item, "GiftCard"),
                "Credit",
                String.format(locale, "%.2f", value));
    }

    /**
     * Returns the gift cards among the given catalog items.
     *
     * @param items the catalog items to filter
     * @return the items of type "GiftCard"
     */
    public static CatalogItem[] getGiftCardCartItems(CatalogItem[] items) {
        List<CatalogItem> giftCardCartItems = new ArrayList<>();

        if (items != null && items.length > 0) {
            for (CatalogItem item : items) {
                // The type match ignores case.
                if (item.getType().equalsIgnoreCase("GiftCard")) {
                    giftCardCartItems.add(item);
                }
            }
        }

        // A null or empty input gives an empty array, not null.
        return giftCardCartItems.toArray(new CatalogItem[giftCardCartItems.size()]);
    }

    public static AppointmentSearchDefinition buildSearchDefinition(Calendar startDate, Calendar endDate,
                                                             int staffId, int locationId, int sessionTypeId) {
        AppointmentSearchDefinition searchDefinition = new AppointmentSearchDefinition();

        searchDefinition.setStart(startDate);
        searchDefinition.setEnd(endDate);
        searchDefinition.setStaffId(staffId);
        searchDefinition.setLocationId(locationId);
        searchDefinition.setSessionTypeId(sessionTypeId);
        return searchDefinition;
    }

    public static ItemOption getItemOption(ITemplatedItem purchasableItem, String metadataType) {
        if (purchasableItem != null) {
            for (ItemOption to : purchasableItem.getOptions()) {
                // Unlike the metadata lookups, this match is case-sensitive, and the first match
                // wins.
                if (to.getMetadataType().equals(metadataType)) {
                    return to;
                }
            }
        }
        return null;
    }

    public static ItemOptionItem[] getItemOptionItems(ITemplatedItem item, String metadataType) {
        final ItemOption itemOption = getItemOption(item, metadataType);
        if (itemOption != null) {
            return itemOption.getItems();
        }
        return null;
    }

    public static void applyItemOptionsToTemplateMetadata(ITemplatedItem item, String templateName, String mdKey, Object... optionKeys) {
        // Builds a bracketed comma list, for example keys 3 and 7 give "[3,7]". A null or empty
        // optionKeys gives "[]".
        StringBuilder builder = new StringBuilder("[");
        if(optionKeys != null) {
            for(int i = 0; i < optionKeys.length; i++) {
                if(i != 0) builder.append(",");
                builder.append(String.valueOf(optionKeys[i]));
            }
        }
        builder.append("]");
        applyValueToMetadata(item, templateName, mdKey, builder.toString());
    }

    public static void applyValueToMetadata(ITemplatedItem item, String templateName, String mdKey, String value) {
        final ItemMetadataTemplate template = CartItemUtil.getTemplateFromPurchaseItem(item, templateName);
        if (template != null) {
            CartItemUtil.setValueFromTemplate(template, mdKey, value);
        }
    }
}
