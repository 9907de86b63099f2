/*
 * ErroreTazia subclass adding no fields; its two constructors simply delegate, with or without
 * message.
 */
package it.welvavik.tazia.errori;

public class ErroreEntitaEsistente extends ErroreTazia {

    private static final long serialVersionUID = -1853896845629951402L;

    public ErroreEntitaEsistente() {

        super();
    }

    public ErroreEntitaEsistente(String messaggio) {

        super(messaggio);
    }

}
