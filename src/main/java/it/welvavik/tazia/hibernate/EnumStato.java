/*
 * Two constants, ATTIVO and SOSPESO, with no fields or behaviour.
 */
package it.welvavik.tazia.hibernate;

public enum EnumStato {
    ATTIVO,
    SOSPESO
}
