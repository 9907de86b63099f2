/*
 * Plain ErroreTazia subclass: the empty and message constructors forward unchanged to the parent.
 */
package it.welvavik.tazia.errori;

public class ErroreFiglieNonPresenti extends ErroreTazia {

    private static final long serialVersionUID = 5868657734857475262L;

    public ErroreFiglieNonPresenti() {

        super();
    }

    public ErroreFiglieNonPresenti(String messaggio) {

        super(messaggio);
    }
}
