/*
 * ErroreTazia subclass with no own fields; both constructors delegate directly to the parent
 * constructors.
 */
package it.welvavik.tazia.errori;

public class ErroreNonTrovato extends ErroreTazia {

    private static final long serialVersionUID = -7559493653866566721L;

    public ErroreNonTrovato() {

        super();
    }

    public ErroreNonTrovato(String messaggio) {

        super(messaggio);
    }

}
