/*
 * Declares an empty type with no fields or behavior.
 */
package ir.quavolio.postbank.models;

public class PinCharge {
}
