/*
 * Marks which of two sources a card came from; CreditCardItem defaults to Connect.
 */
package com.galrelor.ui.screen.booking.model

enum class CreditCardSourceType {
    Connect,
    Subscriber
}
