/*
 * Adds ten properties to the user-tracked persisted base type. Each one is a private field with a
 * plain getter and setter and no checks.
 */
package it.welvavik.tazia.hibernate;

public class Risorsa extends PersistitoUtenteTazia {
    /**
     * Integer wrapper fields start as null, so an unset value can be told apart from zero.
     */
    private Integer categoria;
    private Integer area;
    private Integer prenotabilita;
    private EnumStato stato;
    /**
     * Primitive booleans start as false, and their getters use the get prefix instead of is.
     */
    private boolean approvato;
    private Integer costo;
    private String servizio;
    /**
     * Holds a plain Integer rather than a reference to another Risorsa object.
     */
    private Integer risorsaMadre;
    private boolean prenotabile;
    private EnumSorgente sorgente;

    public Integer getCategoria() {
        return categoria;
    }

    public void setCategoria(Integer categoria) {
        this.categoria = categoria;
    }

    public Integer getArea() {
        return area;
    }

    public void setArea(Integer area) {
        this.area = area;
    }

    public Integer getPrenotabilita() {
        return prenotabilita;
    }

    public void setPrenotabilita(Integer prenotabilita) {
        this.prenotabilita = prenotabilita;
    }

    public EnumStato getStato() {
        return stato;
    }

    public void setStato(EnumStato stato) {
        this.stato = stato;
    }

    public boolean getApprovato() {
        return approvato;
    }

    public void setApprovato(boolean approvato) {
        this.approvato = approvato;
    }

    public Integer getCosto() {
        return costo;
    }

    public void setCosto(Integer costo) {
        this.costo = costo;
    }

    public String getServizio() {
        return servizio;
    }

    public void setServizio(String servizio) {
        this.servizio = servizio;
    }

    public Integer getRisorsaMadre() {
        return risorsaMadre;
    }

    public void setRisorsaMadre(Integer risorsaMadre) {
        this.risorsaMadre = risorsaMadre;
    }

    public EnumSorgente getSorgente() {
        return sorgente;
    }

    public void setSorgente(EnumSorgente sorgente) {
        this.sorgente = sorgente;
    }

    public boolean getPrenotabile() {
        return prenotabile;
    }

    public void setPrenotabile(boolean prenotabile) {
        this.prenotabile = prenotabile;
    }
}
