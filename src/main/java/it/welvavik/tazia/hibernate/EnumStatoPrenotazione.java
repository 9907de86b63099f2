/*
 * The six values the stato field of Prenotazione can take.
 */
package it.welvavik.tazia.hibernate;

public enum EnumStatoPrenotazione {
    ATTESA,
    APPROVATA,
    VALUTAZIONE,
    ANNULLATA,
    DISDETTA,
    RIFIUTATA
}
