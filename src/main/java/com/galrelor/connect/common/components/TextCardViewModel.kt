/*
 * Text for a TextCard; a null or blank body hides the body view.
 */
package com.galrelor.connect.common.components

class TextCardViewModel(val header: CharSequence, val body: CharSequence?)
