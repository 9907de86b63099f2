/*
 * ErroreTazia subclass with no state of its own; both constructors pass straight to the parent.
 */
package it.welvavik.tazia.errori;

public class ErroreEntitaCollegata extends ErroreTazia {

    private static final long serialVersionUID = 1593210695448296559L;

    public ErroreEntitaCollegata() {

        super();
    }

    public ErroreEntitaCollegata(String messaggio) {

        super(messaggio);
    }
}
