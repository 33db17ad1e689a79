/*
 * Static helpers for point-of-sale cart items that mostly read and write catalog item metadata,
 * which is grouped into named templates holding keyed values, both matched ignoring case. Price
 * and gift-card lookups chain getTemplateFromPurchaseItem, getValueFromTemplate and
 * parseMetadataDouble, and a missing template or key passes through each step as null. The
 * remaining helpers wrap catalog items into cart items, fill gift-card layout metadata from a view
 * model, test location restrictions, build appointment search definitions, work out display prices
 * into CartItemInfo and show a gift-card balance snackbar.
 */
package com.galrelor.domain.pos.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.galrelor.android.api.sales.model.pos.FeedUpdate;
import com.galrelor.android.api.sales.model.pos.GiftCardImageSize;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.catalog.AppointmentSearchDefinition;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItemOrPackageContainer;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadata;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataRule;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.catalog.ItemOption;
import com.galrelor.android.api.sales.model.pos.catalog.ItemOptionItem;
import com.galrelor.android.api.sales.model.pos.catalog.ItemRule;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.BreadcrumbsUtils;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.connect.utils.Utils;
import com.galrelor.connect.utils.api.dynamicpricing.UserDspoIdentifier;
import com.galrelor.connect.utils.time.DateFormatUtils;
import com.galrelor.data.services.MBAuth;
import com.galrelor.domain.AppointmentType;
import com.galrelor.domain.Location;
import com.galrelor.domain.TimeRange;
import com.galrelor.domain.User;
import com.galrelor.domain.dataModels.GiftCardViewModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CartItemUtil {

    /**
     * Display values filled by getCartItemInfo; discountPrice is null when no discount applies,
     * and hasDiscountPrice mirrors that.
     */
    public static class CartItemInfo {
        public String name;
        public double originalPrice;
        public Double discountPrice;
        public boolean isDiscounted;
        public boolean isDiscountedFromGc;
        public boolean hasDiscountPrice;
    }

    /**
     * Returns the value of the first entry whose key matches ignoring case, or null when the
     * template is null or no key matches.
     */
    public static String getValueFromTemplate(ItemMetadataTemplate targetTemplate, String key) {
        if (targetTemplate == null) {
            return null;
        }

        for (ItemMetadata itemMetadata : targetTemplate.getMetadata()) {
            if (itemMetadata.getKey().equalsIgnoreCase(key)) {
                return itemMetadata.getValue();
            }
        }

        return null;
    }

    /**
     * Changes only the first matching entry; a null template or an absent key leaves the metadata
     * untouched, so no entry is ever added.
     */
    public static void setValueFromTemplate(ItemMetadataTemplate targetTemplate, String key, String value) {
        if (targetTemplate == null) {
            return;
        }
        for (ItemMetadata itemMetadata : targetTemplate.getMetadata()) {
            if (itemMetadata.getKey().equalsIgnoreCase(key)) {
                itemMetadata.setValue(value);
                break;
            }
        }
    }


    /**
     * Returns the rules of the first entry whose key matches ignoring case, or null for a null
     * template or no match.
     */
    public static ItemMetadataRule[] getMetadataRulesFromTemplate(ItemMetadataTemplate targetTemplate, String key) {
        if (targetTemplate == null) {
            return null;
        }
        for (ItemMetadata itemMetadata : targetTemplate.getMetadata()) {
            if (itemMetadata.getKey().equalsIgnoreCase(key)) {
                return itemMetadata.getRules();
            }
        }
        return null;
    }

    /**
     * Returns the first template whose name matches metaName ignoring case, or null for a null
     * item or no match.
     */
    public static ItemMetadataTemplate getTemplateFromPurchaseItem(CatalogItem purchaseItem, String metaName) {
        if (purchaseItem == null) {
            return null;
        }
        for (ItemMetadataTemplate itemMetadataTemplate : purchaseItem.getTemplates()) {
            if (itemMetadataTemplate.getName().equalsIgnoreCase(metaName)) {
                return itemMetadataTemplate;
            }
        }
        return null;
    }

    /**
     * Online value of the Pricing template, or null if the template or key is absent.
     */
    public static Double getItemOnlinePrice(CatalogItem catalogItem) {
        return parseMetadataDouble(getValueFromTemplate(getTemplateFromPurchaseItem(catalogItem, "Pricing"), "Online"));
    }

    public static Double getItemRetailPrice(CatalogItem catalogItem) {
        return parseMetadataDouble(getValueFromTemplate(getTemplateFromPurchaseItem(catalogItem, "Pricing"), "Retail"));
    }

    /**
     * Returns null when the Pricing template or its Discount key is absent, so callers can tell no
     * discount from a zero discount.
     */
    public static Double getItemDiscountPrice(CatalogItem catalogItem) {
        String priceString = getValueFromTemplate(getTemplateFromPurchaseItem(catalogItem, "Pricing"), "Discount");
        if (priceString == null) {
            return null;
        }
        return parseMetadataDouble(priceString);
    }


    /**
     * Credit value of the GiftCard template, or null if absent.
     */
    public static Double getGiftCardCreditAmount(CatalogItem catalogItem) {
        return parseMetadataDouble(getValueFromTemplate(getTemplateFromPurchaseItem(catalogItem, "GiftCard"), "Credit"));
    }

    /**
     * Text containing a comma is parsed with French formatting, where the comma is the decimal
     * separator, so "12,50" gives 12.5; other text uses US formatting, so "12.50" gives 12.5.
     * NumberFormat.parse reads the longest valid prefix, so trailing text is ignored, and text
     * with no number at its start gives 0.0 rather than null.
     */
    public static Double parseMetadataDouble(String priceString) {
        if (priceString == null) {
            return null;
        }
        try {
            Double itemPrice;
            if (priceString != null && priceString.contains(",")) {
                itemPrice = DecimalFormat.getInstance(Locale.FRANCE)
                        .parse(priceString).doubleValue();
            } else {
                itemPrice = DecimalFormat.getInstance(Locale.US)
                        .parse(priceString).doubleValue();
            }
            return itemPrice;
        } catch (ParseException e) {
            return 0.0;
        }
    }

    /**
     * Only the first LocationRestrictions rule counts, and no such rule means not sold. A single
     * value of 98, after trimming, returns true for any locationId; otherwise each value is parsed
     * with Integer.parseInt without trimming and compared, so values ["3","7"] give true for 7 and
     * false for 4, and a value that is not a plain integer throws NumberFormatException.
     */
    public static boolean isGiftCardSoldAtLocation(CatalogItem giftcard, int locationId) {
        ItemRule restriction = null;
        for (ItemRule rule : giftcard.getRules()) {
            if (rule.getRule().equalsIgnoreCase("LocationRestrictions")) {
                restriction = rule;
                break;
            }
        }
        if (restriction != null) {
            if (restriction.getValues().length == 1 && restriction.getValues()[0].trim().equalsIgnoreCase("98")) {
                return true;
            } else {
                for (String restrictLocationId : restriction.getValues()) {
                    if (locationId == Integer.parseInt(restrictLocationId))
                        return true;
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Applies the same location test as isGiftCardSoldAtLocation to each item and returns true at
     * the first that passes; items without a LocationRestrictions rule are skipped, items are not
     * filtered by type here, and an empty array gives false.
     */
    public static boolean doesLocationHaveGiftCards(CatalogItem[] purchasableItems, int locationId) {
        for (CatalogItem item : purchasableItems) {
            ItemRule restriction = null;
            for (ItemRule rule : item.getRules()) {
                if (rule.getRule().equalsIgnoreCase("LocationRestrictions")) {
                    restriction = rule;
                    break;
                }
            }
            if (restriction != null) {
                if (restriction.getValues().length == 1 && restriction.getValues()[0].trim().equalsIgnoreCase("98")) {
                    return true;
                } else {
                    for (String restrictLocationId : restriction.getValues()) {
                        if (locationId == Integer.parseInt(restrictLocationId))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Gift-card status comes from having a GiftCard template, not from getType, which
     * getGiftCardCartItems checks instead.
     */
    public static boolean isGiftCard(CatalogItem catalogItem) {
        ItemMetadataTemplate template = getTemplateFromPurchaseItem(catalogItem, "GiftCard");
        return template != null;
    }

    /**
     * Boolean.parseBoolean accepts "true" in any letter case and treats every other value as
     * false.
     */
    public static boolean isGiftCardAmountEditable(CatalogItem catalogItem) {
        boolean result = false;
        String giftCardAmountEditable = getValueFromTemplate(getTemplateFromPurchaseItem(catalogItem, "GiftCard"), "CreditEditable");
        if (giftCardAmountEditable != null && Boolean.parseBoolean(giftCardAmountEditable)) {
            result = true;
        }
        return result;
    }

    /**
     * A custom gift card has an Online price that is zero or absent (absent counts as zero) and an
     * editable credit: Online "0" with CreditEditable "true" gives true, while Online "25" gives
     * false.
     */
    public static boolean isCustomGiftCard(CatalogItem catalogItem) {
        double giftCardAmount = 0;
        Double price = getItemOnlinePrice(catalogItem);

        if (price != null) {
            giftCardAmount = price;
        }

        return giftCardAmount == 0 && isGiftCardAmountEditable(catalogItem);
    }

    /**
     * The size picks the property name, with any size other than MEDIUM or SMALL using ImageUrl.
     * Options lacking that property are skipped, so this list can be shorter than the one from
     * getGiftCardImageNames and its indexes need not line up.
     */
    public static List<String> getGiftCardImageUrls(CartItem cartItem, GiftCardImageSize imageSize) {
        List<String> imageUrls = new ArrayList<>();

        String imagePropName = "ImageUrl";

        switch (imageSize) {
            case MEDIUM: {
                imagePropName = "ImageUrlMedium";
                break;
            }
            case SMALL: {
                imagePropName = "ImageUrlSmall";
                break;
            }
        }

        ItemOption[] itemOptions = cartItem.getItem().getOptions();

        if (itemOptions != null) {
            for (ItemOption itemOption : itemOptions) {
                if (itemOption.getMetadataType().equalsIgnoreCase("GiftCardLayoutId")) {
                    if (itemOption.getItems() != null) {
                        for (ItemOptionItem option : itemOption.getItems()) {
                            if (option.getProperties().containsKey(imagePropName)) {
                                imageUrls.add(option.getProperties().get(imagePropName));
                            }
                        }
                    }
                    // Only the first GiftCardLayoutId option is read, even when it has no items.
                    break;
                }
            }
        }

        return imageUrls;
    }

    /**
     * Names come from the same first GiftCardLayoutId option in item order, so index i here
     * matches imageIndex i in getGiftCardImageValue.
     */
    public static List<String> getGiftCardImageNames(CartItem cartItem) {
        List<String> imageNames = new ArrayList<>();

        ItemOption[] itemOptions = cartItem.getItem().getOptions();

        if (itemOptions != null) {
            for (ItemOption itemOption : itemOptions) {
                if (itemOption.getMetadataType().equalsIgnoreCase("GiftCardLayoutId")) {
                    if (itemOption.getItems() != null) {
                        for (ItemOptionItem option : itemOption.getItems()) {
                            imageNames.add(option.getName());
                        }
                    }
                    break;
                }
            }
        }

        return imageNames;
    }

    /**
     * Returns -1 when there are no options, no GiftCardLayoutId option, or no items in it; an
     * imageIndex outside the items array throws ArrayIndexOutOfBoundsException, and a non-integer
     * value throws NumberFormatException.
     */
    public static int getGiftCardImageValue(CartItem cartItem, int imageIndex) {
        int result = -1;

        ItemOption[] itemOptions = cartItem.getItem().getOptions();

        if (itemOptions != null) {
            for (ItemOption itemOption : itemOptions) {
                if (itemOption.getMetadataType().equalsIgnoreCase("GiftCardLayoutId")) {
                    if (itemOption.getItems() != null) {
                        result = Integer.parseInt(itemOption.getItems()[imageIndex].getValue());
                    }
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Writes the view model into the GiftCardLayout template of its cart item's catalog item,
     * changing that item in place, and returns the same cart item, or null when the template is
     * absent. Null fields become empty strings, except the layout id, which defaults to "1"; keys
     * not listed here keep their values.
     */
    public static CartItem setGiftCardData(GiftCardViewModel giftCardViewModel) {
        ItemMetadataTemplate metadataTemplate = CartItemUtil.getTemplateFromPurchaseItem(giftCardViewModel.item.getItem(), "GiftCardLayout");

        if (metadataTemplate == null) {
            return null;
        }

        for (ItemMetadata metadata : metadataTemplate.getMetadata()) {
            if (metadata.getKey().equalsIgnoreCase("GiftCardMessage")) {
                metadata.setValue(qq(giftCardViewModel.personalMessage, ""));
            } else if (metadata.getKey().equalsIgnoreCase("RecipientEmail")) {
                metadata.setValue(qq(giftCardViewModel.emailAddress, ""));
            } else if (metadata.getKey().equalsIgnoreCase("RecipientFullName")) {
                metadata.setValue(qq(giftCardViewModel.fullName, ""));
            } else if (metadata.getKey().equalsIgnoreCase("RecipientName")) {
                // Uses the first space-separated word of the full name, cut to 20 characters; an
                // empty name splits to a single empty word and gives "".
                String recipientFullName = qq(giftCardViewModel.fullName, "");
                String recipientName = recipientFullName.split(" ")[0];
                metadata.setValue(recipientName.substring(0, recipientName.length() > 20 ? 20 : recipientName.length()));
            } else if (metadata.getKey().equalsIgnoreCase("Title")) {
                metadata.setValue(qq(giftCardViewModel.subject, ""));
            } else if (metadata.getKey().equalsIgnoreCase("SenderName")) {
                // The signed-in user's full name is used whole when it has 20 characters or fewer;
                // a longer name keeps only its first word, also cut to 20, so a 24-character name
                // whose first word has 8 letters gives those 8.
                String senderFullName = qq(MBAuth.getUser().getFullName(), "");
                String senderName = "";

                if (senderFullName.length() <= 20) {
                    senderName = senderFullName;
                } else {
                    senderName = senderFullName.split(" ")[0];
                    senderName = senderName.substring(0, senderName.length() > 20 ? 20 : senderName.length());
                }

                metadata.setValue(senderName);
            } else if (metadata.getKey().equalsIgnoreCase("DeliveryDate")) {
                metadata.setValue(qq(DateFormatUtils.ISO_DATETIME_TIME_ZONE_FORMAT.format(giftCardViewModel.date), ""));
            } else if (metadata.getKey().equalsIgnoreCase("GiftCardLayoutId")) {
                metadata.setValue(qq(giftCardViewModel.giftCardLayoutId, "1"));
            }
        }

        return giftCardViewModel.item;
    }

    /**
     * Returns value.toString(), or defaultValue when value is null; used to turn nullable fields
     * into metadata strings.
     */
    public static String qq(Object value, String defaultValue) {
        return value != null ? value.toString() : defaultValue;
    }

    /**
     * Wraps each catalog item in a new CartItem at the same index; null input gives null, and null
     * elements are wrapped as they are.
     */
    public static CartItem[] createCartItems(CatalogItem[] catalogItems) {
        if (catalogItems == null) {
            return null;
        }
        CartItem[] cartItems = new CartItem[catalogItems.length];
        for (int idx = 0; idx < catalogItems.length; idx++) {
            cartItems[idx] = new CartItem();
            cartItems[idx].setItem(catalogItems[idx]);
        }
        return cartItems;
    }

    /**
     * List form of the array overload, with the same ordering and null behavior.
     */
    public static CartItem[] createCartItems(List<CatalogItem> catalogItems) {
        if (catalogItems == null) {
            return null;
        }
        CartItem[] cartItems = new CartItem[catalogItems.size()];
        for (int idx = 0; idx < catalogItems.size(); idx++) {
            cartItems[idx] = new CartItem();
            cartItems[idx].setItem(catalogItems.get(idx));
        }
        return cartItems;
    }

    public static CartItem createCartItem(CatalogItem catalogItem) {
        CartItem cartItem = new CartItem();
        cartItem.setItem(catalogItem);
        return cartItem;
    }

    /**
     * Takes each update's purchase item in order, so the result has the same length as the input.
     */
    public static CatalogItem[] getPurchasableItems(FeedUpdate[] feedUpdate) {
        if (feedUpdate == null) {
            return null;
        }
        CatalogItem[] purchasableItems = new CatalogItem[feedUpdate.length];
        for (int i = 0; i < feedUpdate.length; ++i) {
            purchasableItems[i] = feedUpdate[i].getPurchaseItem();
        }
        return purchasableItems;
    }

    /**
     * Stores String.valueOf(value), so 25 becomes "25.0", which parseMetadataDouble reads back as
     * 25.0; nothing is written if the GiftCard template or its Credit key is absent.
     */
    public static void setGiftCardCreditAmount(CatalogItem purchaseItem, double value) {
        setValueFromTemplate(getTemplateFromPurchaseItem(purchaseItem, "GiftCard"), "Credit", String.valueOf(value));
    }

    /**
     * Filters on getType equal to GiftCard ignoring case; null or empty input gives an empty
     * array, never null.
     */
    public static CatalogItem[] getGiftCardCartItems(CatalogItem[] items) {
        List<CatalogItem> catalogItemList = new ArrayList<>();
        if (items != null && items.length > 0) {
            for (CatalogItem item : items) {
                if (item.getType().equalsIgnoreCase("GiftCard")) {
                    catalogItemList.add(item);
                }
            }
        }
        return catalogItemList.toArray(new CatalogItem[catalogItemList.size()]);
    }

    /**
     * Delegates to the API module's builder with calendar start and end, selected staff id, site
     * location id and appointment type id. Any exception, such as from a null argument or no
     * selected staff, is recorded as a handled exception and an empty AppointmentSearchDefinition
     * is returned instead.
     */
    public static AppointmentSearchDefinition buildSearchDefinition(AppointmentType appointmentType,
                                                                    TimeRange time,
                                                                    Location location) {

        try {
            return com.galrelor.android.api.sales.util.CartItemUtil.buildSearchDefinition(time.getStartAsCalendar(), time.getEndAsCalendar(),
                    appointmentType.getSelectedStaffReference().getId(), location.getSiteLocationId(), appointmentType.getId());

        } catch (Exception e) {
            BreadcrumbsUtils.INSTANCE.recordHandledException(e, "Received null AppointmentSearchDefinition argument", new HashMap<>());
        }

        return new AppointmentSearchDefinition();
    }

    /**
     * Fills the same fields but takes start and end from the TimeRange directly rather than as
     * calendars; if any step throws, the partly filled object is dropped and a new empty one is
     * returned.
     */
    public static AppointmentSearchDefinition buildSearchDefinitionNoTimeZone(AppointmentType appointmentType,
                                                                              TimeRange time,
                                                                              Location location) {

        try {
            AppointmentSearchDefinition appointmentSearchDefinition = new AppointmentSearchDefinition();
            appointmentSearchDefinition.setStart(time.getStart());
            appointmentSearchDefinition.setEnd(time.getEnd());
            appointmentSearchDefinition.setStaffId(appointmentType.getSelectedStaffReference().getId());
            appointmentSearchDefinition.setLocationId(location.getSiteLocationId());
            appointmentSearchDefinition.setSessionTypeId(appointmentType.getId());

            return appointmentSearchDefinition;

        } catch (Exception e) {
            String logStr = "Received null AppointmentSearchDefinition argument";
            BreadcrumbsUtils.INSTANCE.recordHandledException(e, logStr, new HashMap<>());
        }

        return new AppointmentSearchDefinition();
    }

    /**
     * Shows nothing unless the cart has a positive applied gift-card balance. The remaining amount
     * is grandTotal minus that balance: a total of 50 with 20 applied shows the remaining-balance
     * message with 30 formatted for the locale, while 50 with 50 or more applied shows the
     * fully-redeemed message.
     */
    public static void showRemainingGiftCardBalanceSnackbar(View targetView,
                                                            Cart currentCart,
                                                            BigDecimal grandTotal,
                                                            Locale locale) {

        if (currentCart != null && currentCart.getTotalAppliedGiftCardBalance().compareTo(BigDecimal.ZERO) > 0) {
            BigDecimal remainingBalance = grandTotal.subtract(currentCart.getTotalAppliedGiftCardBalance());

            if (remainingBalance.compareTo(BigDecimal.ZERO) > 0) {
                Snackbar
                        .make(targetView, String
                                        .format(targetView.getResources()
                                                .getString(R.string.giftcard_remaining_balance_toast_message), PaymentUtils.getFormattedCurrency(remainingBalance, locale)),
                                Snackbar.LENGTH_SHORT)
                        .show();
            } else {
                Snackbar
                        .make(targetView,
                                targetView.getResources().getString(R.string.fully_redeemed_giftcard_toast_message),
                                Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Without gift-card credit, or when the sale price is missing or zero, prices come from the
     * Pricing metadata: Online as the original (0 if absent) and Discount if present. With
     * positive credit and a nonzero sale price, the credit comes off the sale price, floored at
     * zero: sale 30 with credit 10 gives 20, and credit 40 gives 0.
     */
    public static CartItemInfo getCartItemInfo(CatalogItem catalogItem, double gcCredit) {
        CartItemInfo cartItemInfo = new CartItemInfo();
        cartItemInfo.originalPrice = 0;
        cartItemInfo.discountPrice = null;
        cartItemInfo.isDiscountedFromGc = false;
        // The name is trimmed first, then unescaped and stripped of HTML through Utils.
        cartItemInfo.name = Utils.unescapeAndStripHtml(catalogItem.getName().trim());

        BigDecimal salePriceBigDecimal = catalogItem.getSalePrice();

        double salePrice = salePriceBigDecimal == null ? 0 : salePriceBigDecimal.doubleValue();

        if (gcCredit <= 0 || salePrice == 0) {
            Double onlinePrice = CartItemUtil.getItemOnlinePrice(catalogItem);
            cartItemInfo.originalPrice = onlinePrice == null ? 0 : onlinePrice;
            cartItemInfo.discountPrice = CartItemUtil.getItemDiscountPrice(catalogItem);
        } else if (gcCredit > 0) {
            cartItemInfo.originalPrice = salePrice;
            cartItemInfo.discountPrice = Math.max((cartItemInfo.originalPrice - gcCredit), 0);
            cartItemInfo.isDiscountedFromGc = cartItemInfo.discountPrice < cartItemInfo.originalPrice;
        }

        // isDiscounted compares whichever discount was chosen with the original, so a Discount
        // value at or above the Online price gives hasDiscountPrice true but isDiscounted false.
        if (cartItemInfo.discountPrice != null) {
            cartItemInfo.hasDiscountPrice = true;
            cartItemInfo.isDiscounted = cartItemInfo.discountPrice < cartItemInfo.originalPrice;
        } else {
            cartItemInfo.hasDiscountPrice = false;
            cartItemInfo.isDiscounted = false;
        }
        return cartItemInfo;
    }

    /**
     * Keeps only containers that hold a catalog item, in order; null input gives null rather than
     * an empty list.
     */
    public static List<CatalogItem> getCatalogItems(CatalogItemOrPackageContainer[] catalogItemOrPackageContainers) {
        if (catalogItemOrPackageContainers == null) {
            return null;
        }

        List<CatalogItem> catalogItems = new ArrayList<>();

        for (CatalogItemOrPackageContainer container : catalogItemOrPackageContainers) {
            if (container.getItem() != null) {
                catalogItems.add(container.getItem());
            }
        }

        return catalogItems;
    }


    /**
     * An item counts as dynamically priced when its series template carries a DynamicPricingToken
     * value; a null item gives false.
     */
    public static boolean isDspo(CatalogItem catalogItem) {
        return catalogItem != null && catalogItem.getMetadataFromSeriesTemplate("DynamicPricingToken") != null;
    }

    /**
     * Pairs the user id, as a string, with each cart item's DynamicPricingToken, skipping items
     * without one, so a cart of 3 items with 2 tokens yields 2 identifiers; a null user, cart or
     * item array gives an empty array.
     */
    public static UserDspoIdentifier[] getUserDspoIdentifiers(User authUser, Cart cart) {
        List<UserDspoIdentifier> result = new ArrayList<>();

        if (authUser != null && cart != null && cart.getItems() != null) {
            UserDspoIdentifier userDspoIdentifier;
            for (CartItem o : cart.getItems()) {
                String dspoId = o.getItem().getMetadataFromSeriesTemplate("DynamicPricingToken");
                if (dspoId != null) {
                    userDspoIdentifier = new UserDspoIdentifier(authUser.getId() + "", dspoId);
                    result.add(userDspoIdentifier);
                }
            }
        }

        return result.toArray(new UserDspoIdentifier[result.size()]);
    }
}
