/*
 * Three distinct day labels: today, tomorrow, or neither.
 */
package com.galrelor.ui.screen.home.component.service

enum class Day {
    TODAY,
    TOMORROW,
    NONE
}
