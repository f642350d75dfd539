/*
 * Three account input-check failures, plain constants with no fields.
 */
package welrerio.smartapp.account.data;

public enum InputCheckError {
    EmailFormatUnsupport,
    PwdUnsupport,
    PwdNosame,
}
