package com.galrelor.connect.tealium

/**
 * Takes no argument. The value is always "consumer", the kind of user this app serves.
 */
class UserType : TealiumDataLayerValue("user_type", "consumer")
