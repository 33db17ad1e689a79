/*
 * Declares an abstract camera position type with no members of its own.
 */
package com.galrelor.connect.fragments.search.map

abstract class MbCameraPosition
