/*
 * Returns the HomeDomainModelImpl object itself, not a new instance, typed as HomeDomainModel.
 */
package com.galrelor.connect.home

object HomeDomainModelFactory {
    fun create(): HomeDomainModel {
        return HomeDomainModelImpl
    }
}
