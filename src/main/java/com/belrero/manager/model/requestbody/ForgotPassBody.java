/*
 * Wraps one email string. It has no getter, so only reflective serialization reads it.
 */
package com.belrero.manager.model.requestbody;

public class ForgotPassBody {
    private String email;

    public ForgotPassBody(String email)
    {
        this.email=email;

    }
}
