/*
 * A favorited class that counts as equal to another FavoriteClass when their getId() values match.
 */
package com.galrelor.domain;

public class FavoriteClass extends ClassTypeObject {

    @Override
    public boolean equals(Object object)
    {
        boolean sameSame = false;

        if (object instanceof FavoriteClass)
        {
            sameSame = ((FavoriteClass) object).getId() == getId();
        }

        return sameSame;
    }
}
