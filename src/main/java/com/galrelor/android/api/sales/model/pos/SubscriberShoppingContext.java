/*
 * Wraps the current Cart, which is null until set.
 */
package com.galrelor.android.api.sales.model.pos;

import com.galrelor.android.api.sales.model.pos.cart.Cart;

public class SubscriberShoppingContext
{
	private Cart CurrentCart;

	public Cart getCurrentCart() {
		return CurrentCart;
	}

	public void setCurrentCart(Cart currentCart) {
		CurrentCart = currentCart;
	}
}
