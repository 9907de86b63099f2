/*
 * Plain ErroreTazia subclass whose empty and message constructors only delegate to the parent.
 */
package it.welvavik.tazia.errori;

public class ErroreRisorsaSospesa extends ErroreTazia {

    private static final long serialVersionUID = -9001566520757204491L;

    public ErroreRisorsaSospesa() {

        super();
    }

    public ErroreRisorsaSospesa(String messaggio) {

        super(messaggio);
    }

}
