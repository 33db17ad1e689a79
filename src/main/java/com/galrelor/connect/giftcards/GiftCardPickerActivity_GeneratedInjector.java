/*
 * Interface with one method that accepts a GiftCardPickerActivity to inject into.
 */
package com.galrelor.connect.giftcards;

public interface GiftCardPickerActivity_GeneratedInjector {
  void injectGiftCardPickerActivity(GiftCardPickerActivity giftCardPickerActivity);
}
