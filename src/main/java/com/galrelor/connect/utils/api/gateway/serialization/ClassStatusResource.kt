/*
 * Concrete JsonResource of ClassStatusAttributes, chosen by GatewayResourceDeserializer for type
 * "classStatus".
 */
package com.galrelor.connect.utils.api.gateway.serialization

import com.galrelor.connect.utils.api.gateway.model.ClassStatusAttributes
import com.galrelor.connect.utils.api.gateway.model.JsonResource

class ClassStatusResource : JsonResource<ClassStatusAttributes>()
