/*
 * Adds utente, azienda and ultimaModifica fields to the codice-based entity; equals and hashCode
 * are inherited, so instances differing only in these fields compare equal.
 */
package it.welvavik.tazia.hibernate;

import java.util.Date;

/**
 * Entità di Tazia che registrano utente, azienda e ultima modifica.
 */
public class PersistitoUtenteTazia extends PersistitoTazia {
    private String utente;
    private String azienda;
    /**
     * The getter and setter pass this mutable Date reference through unchanged.
     */
    private Date ultimaModifica;

    public String getUtente() {
        return utente;
    }

    public void setUtente(String utente) {
        this.utente = utente;
    }

    public String getAzienda() {
        return azienda;
    }

    public void setAzienda(String azienda) {
        this.azienda = azienda;
    }

    public Date getUltimaModifica() {
        return ultimaModifica;
    }

    public void setUltimaModifica(Date ultimaModifica) {
        this.ultimaModifica = ultimaModifica;
    }
}
