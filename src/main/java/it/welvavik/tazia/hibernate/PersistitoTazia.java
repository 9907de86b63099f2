/*
 * Base entity holding an Integer codice with a name and a description, whose equality and hash
 * depend only on codice and the exact runtime class.
 */
package it.welvavik.tazia.hibernate;

import it.welvavik.bd.Persistito;

/**
 * Superclasse delle entità di Tazia: due entità della stessa classe sono uguali se hanno lo stesso codice.
 */
public class PersistitoTazia implements Persistito {
    private Integer codice;
    private String nome;
    private String descrizione;

    public Integer getCodice() {
        return codice;
    }

    public void setCodice(Integer codice) {
        this.codice = codice;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @Override
    public boolean equals(Object altro) {
        if (this == altro) {
            return true;
        }
        // Exact class comparison means a subclass instance never equals a plain PersistitoTazia,
        // even with the same codice.
        if (altro == null || getClass() != altro.getClass()) {
            return false;
        }
        // A null codice matches only the same instance, so unsaved entities stay distinct even
        // with identical fields.
        return codice != null && codice.equals(((PersistitoTazia) altro).codice);
    }

    @Override
    public int hashCode() {
        // Falls back to identity hash until codice is set.
        return codice == null ? super.hashCode() : codice.hashCode();
    }
}
