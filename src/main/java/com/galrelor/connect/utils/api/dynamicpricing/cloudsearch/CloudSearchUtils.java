/*
 * Moves dynamic pricing data between class lists and pricing calls. toSiteClassIdentifiers and
 * toInventoryIdentifiers turn classes into lookup identifiers for a request.
 * assignPricesToClassTypeObjects takes the token response, indexes it by id, matches each class to
 * a token, and hands the field copy to assignPricingTokenToClassTypeObject.
 */
package com.galrelor.connect.utils.api.dynamicpricing.cloudsearch;

import androidx.collection.ArrayMap;

import com.galrelor.android.util.SafeGson;
import com.galrelor.connect.utils.api.dynamicpricing.BulkPricingTokenResponse;
import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingToken;
import com.galrelor.connect.utils.api.dynamicpricing.SiteClassIdentifier;
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel;
import com.galrelor.connect.utils.api.gateway.model.InventoryReference;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.FavoriteClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public class CloudSearchUtils {
    @SafeVarargs
    public static SiteClassIdentifier[] toSiteClassIdentifiers(List<ClassTypeObject>... classListArray) {
        List<SiteClassIdentifier> siteClassIdentifiers = new ArrayList<>();
        for (List<ClassTypeObject> list : classListArray) {
            // Null lists among the varargs are skipped rather than failing.
            if (list != null) {
                for (ClassTypeObject classTypeObject: list) {
                    // Keeps only FavoriteClass instances that are bookable or require payment and
                    // are not free to enroll; a bookable favorite that is free to enroll is
                    // dropped.
                    if (classTypeObject instanceof FavoriteClass && (classTypeObject.isBookable() || classTypeObject.requiresPayment()) && !classTypeObject.isFreeToEnroll()) {
                        siteClassIdentifiers.add(new SiteClassIdentifier(classTypeObject.getLocation().getSiteId(), classTypeObject.getId()));
                    }
                }
            }
        }

        // Returns a correctly sized array, which is empty when no class passed the filter.
        return siteClassIdentifiers.toArray(new SiteClassIdentifier[]{});
    }

    @SafeVarargs
    public static void assignPricesToClassTypeObjects(BulkPricingTokenResponse pricingTokenResponse, List<ClassTypeObject>... list) {
        // With no response or no token list, every class keeps its current pricing fields.
        if (pricingTokenResponse == null || pricingTokenResponse.getPricingTokens() == null) return;

        Map<String, DynamicPricingToken> tokensMap = new ArrayMap<>();
        for (DynamicPricingToken token : pricingTokenResponse.getPricingTokens()) {
            // If two tokens share an id, the later one overwrites the earlier in the map.
            tokensMap.put(token.getLorrenorId(), token);
        }

        for (List<ClassTypeObject> classTypeObjectList : list) {
            if (classTypeObjectList != null) {
                for (ClassTypeObject classTypeObject : classTypeObjectList) {
                    // The lookup key is the site id and class id joined by a colon, e.g. site 12
                    // and class 345 give "12:345"; a class with no matching token gets null, which
                    // the helper ignores.
                    DynamicPricingToken token = tokensMap.get(classTypeObject.getLocation().getSiteId() + ":" + classTypeObject.getId());
                    assignPricingTokenToClassTypeObject(token, classTypeObject);
                }
            }
        }
    }

    public static List<InventoryReference> toInventoryIdentifiers(List<ClassTypeObject> list) {
        // Each class becomes an "MB" reference whose single string is the JSON of its location id
        // and class id; this uses getLocation().getId(), not the site id used above.
        return CollectionsKt.map(list, classTypeObject -> new InventoryReference("MB", new String[]{SafeGson.toJson(new InventoryRefJsonModel(classTypeObject.getLocation().getId(), classTypeObject.getId()))}));
    }

    /**
     * Copies the five pricing fields onto the class; a null token changes nothing.
     */
    public static void assignPricingTokenToClassTypeObject(DynamicPricingToken token, ClassTypeObject classTypeObject) {
        if (token != null) {
            classTypeObject.setDspoPrice(token.getDspoPrice());
            classTypeObject.setDropInPrice(token.getDropInPrice());
            classTypeObject.setSurge(token.isSurge());
            classTypeObject.setActive(token.isActive());
            classTypeObject.setDynamicPricingToken(token.getToken());
        }
    }
}
