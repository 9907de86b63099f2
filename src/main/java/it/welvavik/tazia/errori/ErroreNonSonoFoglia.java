/*
 * ErroreTazia subclass adding nothing; the no-argument and message constructors forward to the
 * parent.
 */
package it.welvavik.tazia.errori;

public class ErroreNonSonoFoglia extends ErroreTazia {

    private static final long serialVersionUID = -2998350944629676515L;

    public ErroreNonSonoFoglia() {

        super();
    }

    public ErroreNonSonoFoglia(String messaggio) {

        super(messaggio);
    }

}
