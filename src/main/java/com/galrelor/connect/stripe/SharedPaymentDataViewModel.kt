/*
 * Keeps the cart, package and location for a payment in LiveData and returns them as plain values.
 * setData replaces all three together, so passing null for an item clears it.
 */
package com.galrelor.connect.stripe

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.domain.Location

class SharedPaymentDataViewModel : ViewModel() {
    private val _cartData = MutableLiveData<Cart?>()
    private val _packageData = MutableLiveData<CatalogPackage?>()
    private val _location = MutableLiveData<Location?>()

    fun setData(cart: Cart?, catalogPackage: CatalogPackage?, location: Location?) {
        // Assigning value goes through LiveData.setValue, which must be called on the main thread.
        _cartData.value = cart
        _packageData.value = catalogPackage
        _location.value = location
    }

    fun getCartData() = _cartData.value
    fun getCatalogPackageData() = _packageData.value
    fun getLocation() = _location.value
}
