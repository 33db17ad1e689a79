/*
 * Public-field holder grouping a cart item with recipient name, email, subject, date, message,
 * layout id and image URL.
 */
package com.galrelor.domain.dataModels;

import com.galrelor.android.api.sales.model.pos.cart.CartItem;

import java.util.Calendar;

public class GiftCardViewModel {
    public String fullName;
    public String emailAddress;
    public String subject;
    public Calendar date;
    public String personalMessage;
    public Integer giftCardLayoutId;
    public String imgUrl;
    public CartItem item;
}
