/*
 * Pins JsonResource to InstructorAttributes as a named, non-generic class with no added members.
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.InstructorAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class InstructorResource : JsonResource<InstructorAttributes>()
