/*
 * Bean extending PersistitoUtenteTazia with two nullable Integer properties, madre and
 * prenotabilita, each read and written through plain getters and setters with no validation.
 */
package it.welvavik.tazia.hibernate;

public class Categoria extends PersistitoUtenteTazia {
    private Integer madre;
    private Integer prenotabilita;

    public Integer getMadre() {
        return madre;
    }

    public void setMadre(Integer madre) {
        this.madre = madre;
    }

    public Integer getPrenotabilita() {
        return prenotabilita;
    }

    public void setPrenotabilita(Integer prenotabilita) {
        this.prenotabilita = prenotabilita;
    }
}
