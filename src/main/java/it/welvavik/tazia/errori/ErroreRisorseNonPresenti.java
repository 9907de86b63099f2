/*
 * ErroreTazia subclass with no fields beyond the parent's; both constructors forward straight to
 * it.
 */
package it.welvavik.tazia.errori;

public class ErroreRisorseNonPresenti extends ErroreTazia {

    private static final long serialVersionUID = 3993419169344331019L;

    public ErroreRisorseNonPresenti() {

        super();
    }

    public ErroreRisorseNonPresenti(String messaggio) {

        super(messaggio);
    }

}
