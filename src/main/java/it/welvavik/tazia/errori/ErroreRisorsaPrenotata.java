/*
 * ErroreTazia subclass without added state; both constructors forward unchanged to the parent
 * class.
 */
package it.welvavik.tazia.errori;

public class ErroreRisorsaPrenotata extends ErroreTazia {

    private static final long serialVersionUID = -6508121879300290314L;

    public ErroreRisorsaPrenotata() {

        super();
    }

    public ErroreRisorsaPrenotata(String messaggio) {

        super(messaggio);
    }

}
