/*
 * Bean extending PersistitoTazia, not PersistitoUtenteTazia like the other beans here. It holds a
 * risorsa id, start and end dates, a stato, a motivazione, and creation, acceptance and disdetta
 * details. Its getters and setters check nothing, so any consistency between the fields is left to
 * callers.
 */
package it.welvavik.tazia.hibernate;

import java.util.Date;

public class Prenotazione extends PersistitoTazia {
    private Integer risorsa;
    private Date dataInizio;
    private Date dataFine;
    /**
     * Typed as EnumStatoPrenotazione and null until set; nothing here ties it to the acceptance or
     * disdetta timestamps.
     */
    private EnumStatoPrenotazione stato;
    private String motivazione;
    /**
     * Creation and acceptance each pair a user String with a Date instant; istanteDisdetta has no
     * matching user field.
     */
    private String utenteCreazione;
    private Date istanteCreazione;
    private String utenteAccettazione;
    private Date istanteAccettazione;
    /**
     * All five Date fields are held by reference, so a caller that mutates a Date it passed in or
     * read out changes this object.
     */
    private Date istanteDisdetta;

    public Integer getRisorsa() {
        return risorsa;
    }

    public void setRisorsa(Integer risorsa) {
        this.risorsa = risorsa;
    }

    public Date getDataInizio() {
        return dataInizio;
    }

    public void setDataInizio(Date dataInizio) {
        this.dataInizio = dataInizio;
    }

    public Date getDataFine() {
        return dataFine;
    }

    public void setDataFine(Date dataFine) {
        this.dataFine = dataFine;
    }

    public EnumStatoPrenotazione getStato() {
        return stato;
    }

    public void setStato(EnumStatoPrenotazione stato) {
        this.stato = stato;
    }

    public String getMotivazione() {
        return motivazione;
    }

    public void setMotivazione(String motivazione) {
        this.motivazione = motivazione;
    }

    public String getUtenteCreazione() {
        return utenteCreazione;
    }

    public void setUtenteCreazione(String utenteCreazione) {
        this.utenteCreazione = utenteCreazione;
    }

    public Date getIstanteCreazione() {
        return istanteCreazione;
    }

    public void setIstanteCreazione(Date istanteCreazione) {
        this.istanteCreazione = istanteCreazione;
    }

    public String getUtenteAccettazione() {
        return utenteAccettazione;
    }

    public void setUtenteAccettazione(String utenteAccettazione) {
        this.utenteAccettazione = utenteAccettazione;
    }

    public Date getIstanteAccettazione() {
        return istanteAccettazione;
    }

    public void setIstanteAccettazione(Date istanteAccettazione) {
        this.istanteAccettazione = istanteAccettazione;
    }

    public Date getIstanteDisdetta() {
        return istanteDisdetta;
    }

    public void setIstanteDisdetta(Date istanteDisdetta) {
        this.istanteDisdetta = istanteDisdetta;
    }
}
