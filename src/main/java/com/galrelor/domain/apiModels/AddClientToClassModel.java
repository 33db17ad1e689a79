/*
 * Request body, serialized by Gson under the capitalized JSON keys below, for adding a client to a
 * class with an optional payment choice.
 */
package com.galrelor.domain.apiModels;

import com.google.gson.annotations.SerializedName;

public class AddClientToClassModel {

    @SerializedName("PaymentOptionId")
    private Integer paymentOptionId;
    @SerializedName("PaymentOptionSubscriberId")
    private Integer paymentOptionsSubscriberId;
    @SerializedName("ClassId")
    private long classid;
    @SerializedName("MarketplaceUserMembershipId")
    private String marketplaceMembershipId;


    public AddClientToClassModel(long id) {
        this.classid = id;
    }

    /**
     * membershipId fills PaymentOptionSubscriberId and marketLabel fills
     * MarketplaceUserMembershipId, so the argument order must match these keys.
     */
    public AddClientToClassModel(long classId, Integer paymentId, Integer membershipId, String marketLabel) {
        classid = classId;
        paymentOptionId = paymentId;
        paymentOptionsSubscriberId = membershipId;
        marketplaceMembershipId = marketLabel;
    }
}
