/*
 * Declares an empty generic interface typed by a Persistito subtype and a Serializable key.
 */
package it.welvavik.tazia.servizi.interfacce;

import it.welvavik.bd.Persistito;

import java.io.Serializable;

public interface ServizioGenericoTazia<TipoOggetto extends Persistito, TipoChiave extends Serializable> {
}
