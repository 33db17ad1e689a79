/*
 * Describes one validation error from a cart location change as three strings, an id, a message
 * and a type. They are stored and returned unchanged, and the type is never parsed.
 */
package com.galrelor.android.api.sales.model.pos.cart;

public class ChangeCartLocationResponseValidationError {

    private String Id;

    private String Message;

    private String Type;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
