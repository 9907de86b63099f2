/*
 * ErroreTazia subclass carrying no extra data; its constructors call the parent's empty or message
 * form.
 */
package it.welvavik.tazia.errori;

public class ErrorePrenotazioneStatoInvalido extends ErroreTazia {

    private static final long serialVersionUID = 4323976171817948774L;

    public ErrorePrenotazioneStatoInvalido() {

        super();
    }

    public ErrorePrenotazioneStatoInvalido(String messaggio) {

        super(messaggio);
    }

}
