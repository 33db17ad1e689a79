/*
 * Declares an empty abstract map type for subclasses to extend.
 */
package com.galrelor.connect.fragments.search.map

abstract class MbMap
