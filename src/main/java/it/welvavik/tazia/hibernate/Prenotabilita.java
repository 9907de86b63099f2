/*
 * Bean extending PersistitoUtenteTazia with seven properties whose getters and setters read and
 * write the fields unchanged.
 */
package it.welvavik.tazia.hibernate;

import java.util.Date;

public class Prenotabilita extends PersistitoUtenteTazia {
    private Integer durata;
    private String matrice;
    /**
     * These primitive flags start false and cannot be null, unlike the object fields; their
     * getters use the get prefix, not is.
     */
    private boolean ancheFestivi;
    private boolean archiviato;
    private Integer minutiDistanza;
    private Integer successivo;
    /**
     * The setter keeps the caller's Date and the getter returns that same object, so mutating it
     * changes this bean.
     */
    private Date scadenza;

    public Integer getDurata() {
        return durata;
    }

    public void setDurata(Integer durata) {
        this.durata = durata;
    }

    public String getMatrice() {
        return matrice;
    }

    public void setMatrice(String matrice) {
        this.matrice = matrice;
    }

    public boolean getAncheFestivi() {
        return ancheFestivi;
    }

    public void setAncheFestivi(boolean ancheFestivi) {
        this.ancheFestivi = ancheFestivi;
    }

    public Integer getMinutiDistanza() {
        return minutiDistanza;
    }

    public void setMinutiDistanza(Integer minutiDistanza) {
        this.minutiDistanza = minutiDistanza;
    }

    public boolean getArchiviato() {
        return archiviato;
    }

    public void setArchiviato(boolean archiviato) {
        this.archiviato = archiviato;
    }

    public Integer getSuccessivo() {
        return successivo;
    }

    public void setSuccessivo(Integer successivo) {
        this.successivo = successivo;
    }

    public Date getScadenza() {
        return scadenza;
    }

    public void setScadenza(Date scadenza) {
        this.scadenza = scadenza;
    }
}
