/*
 * Bean that adds one nullable Integer, madre, to the inherited PersistitoUtenteTazia state.
 */
package it.welvavik.tazia.hibernate;

public class Area extends PersistitoUtenteTazia {
    private Integer madre;

    public Integer getMadre() {
        return madre;
    }

    public void setMadre(Integer madre) {
        this.madre = madre;
    }
}
