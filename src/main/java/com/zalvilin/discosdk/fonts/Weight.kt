package com.zalvilin.discosdk.fonts

/**
 * Text weight override. Maps to a CSS numeric weight.
 */
enum class Weight(val css: Int) {
    /**
     * Values follow the CSS 100–900 scale; 200 and 900 have no entry.
     */
    Thin(100),
    Light(300),
    Regular(400),
    Medium(500),
    SemiBold(600),
    Bold(700),
    ExtraBold(800),
}
