/*
 * An unchecked exception that carries a billing response code next to its message.
 */
package com.renbera.speakerbooster.pay;

public class BillingResultException extends RuntimeException {
    public int responseCode;

    public BillingResultException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }
}
