/*
 * Distinct ErroreTazia subclass so callers can catch this case separately; constructors only
 * delegate to the parent.
 */
package it.welvavik.tazia.errori;

public class ErroreIntervalloNonDisponibile extends ErroreTazia {

    private static final long serialVersionUID = -1603329953877244307L;

    public ErroreIntervalloNonDisponibile() {

        super();
    }

    public ErroreIntervalloNonDisponibile(String messaggio) {

        super(messaggio);
    }

}
