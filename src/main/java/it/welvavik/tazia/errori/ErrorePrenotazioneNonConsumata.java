/*
 * Separate ErroreTazia subclass, catchable on its own; the two constructors pass through to the
 * parent.
 */
package it.welvavik.tazia.errori;

public class ErrorePrenotazioneNonConsumata extends ErroreTazia {

    private static final long serialVersionUID = -6727013944489238678L;

    public ErrorePrenotazioneNonConsumata() {

        super();
    }

    public ErrorePrenotazioneNonConsumata(String messaggio) {

        super(messaggio);
    }

}
