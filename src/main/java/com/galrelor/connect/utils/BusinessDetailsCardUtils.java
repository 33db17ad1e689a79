/*
 * Maps ratings one to one, in input order, into RatingCardViewModel cards.
 */
package com.galrelor.connect.utils;

import com.galrelor.connect.common.components.RatingCardViewModel;
import com.galrelor.domain.Rating;

import java.util.ArrayList;
import java.util.List;

public class BusinessDetailsCardUtils {

    public static List<RatingCardViewModel> getRatingCardModels(Rating[] ratings) {
        // The result stays null when ratings is null or empty, so callers get null rather than an
        // empty list.
        List<RatingCardViewModel> ratingCardsList = null;
        if(ratings != null && ratings.length > 0){
            ratingCardsList = new ArrayList<>(ratings.length);
            for(Rating rating : ratings){
                // Each card takes the rating's fields plus the rating object itself, and the three
                // literals false, null and true are the same for every card.
                ratingCardsList.add(new RatingCardViewModel(
                        rating.getId(),
                        rating.getVisitName(),
                        rating.getCreatedDate(),
                        rating.getCreatedString(),
                        rating.getRating(),
                        rating.getUserFirstName(),
                        rating.getReviewText(),
                        rating,
                        rating.getStaffName(),
                        rating.getStaffId(),
                        rating.getClassId(),
                        rating.getMasterLocationId(),
                        rating.getReviewTypeId(),
                        false,
                        null,
                        rating.getSiteId(),
                        true
                ));
            }
        }
        return ratingCardsList;
    }
}
