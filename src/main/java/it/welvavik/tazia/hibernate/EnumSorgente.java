/*
 * Three constants, U, R and C, with no fields or behaviour.
 */
package it.welvavik.tazia.hibernate;

public enum EnumSorgente {
    U,
    R,
    C
}
