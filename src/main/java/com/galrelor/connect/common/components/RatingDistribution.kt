/*
 * Holds five mutable Int values, one per star level, each defaulting to zero.
 */
package com.galrelor.connect.common.components

class RatingDistribution (var avgFiveStar:Int = 0,
                          var avgFourStar:Int = 0,
                          var avgThreeStar:Int = 0,
                          var avgTwoStar:Int = 0,
                          var avgOneStar:Int = 0)
