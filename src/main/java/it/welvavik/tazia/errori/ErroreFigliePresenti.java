/*
 * ErroreTazia subclass with no extra state; both constructors just call the matching parent
 * constructor.
 */
package it.welvavik.tazia.errori;

public class ErroreFigliePresenti extends ErroreTazia {

    private static final long serialVersionUID = 8728009870875085866L;

    public ErroreFigliePresenti() {

        super();
    }

    public ErroreFigliePresenti(String messaggio) {

        super(messaggio);
    }

}
