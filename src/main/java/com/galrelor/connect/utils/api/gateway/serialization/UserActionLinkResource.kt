/*
 * Pins JsonResource to ActionLinkAttributes as a named class with no members of its own.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.ActionLinkAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class UserActionLinkResource : JsonResource<ActionLinkAttributes>()
