/*
 * Shows a catalog item's name and price, with the original price beside it when a discount price
 * applies, taking into account a gift card discount held in a field. setCatalogItem computes the
 * figures through CartItemUtil and formats them for the locale. setGiftCardTotal and setAllData
 * update the discount and redraw; setGiftCardTotal reuses the item and locale from the last call
 * that had both.
 */
package com.galrelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.connect.R;
import com.galrelor.connect.common.utilities.ViewUtilKt;
import com.galrelor.connect.utils.PaymentUtils;
import com.galrelor.domain.pos.util.CartItemUtil;
import com.galrelor.views.custom.MBFrameLayout;

import java.util.Locale;

public class SimpleCatalogItemListRowView extends MBFrameLayout {

    private CatalogItem cartItem;
    private TextView tv_price;
    private TextView tv_oldPrice;
    private TextView tv_optionText;
    /**
     * Defaults to 0 and changes only through setGiftCardTotal or setAllData; it is passed to
     * CartItemUtil on every redraw.
     */
    private double _gcDiscount;
    private Locale _locale;

    public SimpleCatalogItemListRowView(Context context) {
        super(context);
    }

    public SimpleCatalogItemListRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleCatalogItemListRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleCatalogItemListRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(LayoutInflater inflate, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        View view = inflate.inflate(R.layout.view_catalog_item_listrow, this, true );
        tv_optionText = (TextView) view.findViewById(R.id.catalogitem_text);
        tv_oldPrice = (TextView) view.findViewById(R.id.catalog_old_price);
        tv_price = (TextView) view.findViewById(R.id.catalog_price);
    }

    public void setCatalogItem(CatalogItem item, Locale locale) {
       // A null item or locale skips the update and keeps the earlier values, so setGiftCardTotal
       // before any item is set only stores the discount.
       if (item != null && locale != null){
           cartItem = item;
           _locale = locale;
           CartItemUtil.CartItemInfo cartItemInfo = CartItemUtil.getCartItemInfo(item, _gcDiscount);

           tv_optionText.setText(cartItemInfo.name);

           String oldPriceText;
           // An original price of exactly 0 shows the free label instead of a formatted amount.
           if (cartItemInfo.originalPrice == 0){
               oldPriceText = getResources().getString(R.string.free_price);
           } else {
               oldPriceText = PaymentUtils.getFormattedCurrency(cartItemInfo.originalPrice, _locale);
           }

           ViewUtilKt.setVisible(tv_oldPrice, cartItemInfo.isDiscounted);

           if (cartItemInfo.hasDiscountPrice) {
               tv_oldPrice.setVisibility(View.VISIBLE);
               tv_oldPrice.setText(getContext().getString(R.string.old_price, oldPriceText));
               // A zero discount price shows the free label, unless the gift card brought it to
               // zero; then the formatted zero amount is shown.
               tv_price.setText(cartItemInfo.discountPrice == 0 && !cartItemInfo.isDiscountedFromGc ? getResources().getString(R.string.free_price) : PaymentUtils.getFormattedCurrency(cartItemInfo.discountPrice, _locale));
           } else {
               tv_oldPrice.setVisibility(View.GONE);
               // Without a discount price the only price shown is the original one, or the free
               // label when it is 0.
               tv_price.setText(oldPriceText);
           }
       }
    }

    public void setGiftCardTotal(Double gcDiscount) {
        // A null total counts as no discount.
        _gcDiscount = gcDiscount != null ? gcDiscount : 0;
        setCatalogItem(cartItem, _locale);
    }

    public void setAllData(Double gcDiscount, CatalogItem item, Locale locale) {
        _gcDiscount = gcDiscount != null ? gcDiscount : 0;
        setCatalogItem(item, locale);
    }
}
