/*
 * Checked application exception that carries an integer code and its own message field alongside
 * the standard message and cause.
 */
package it.welvavik.tazia.errori;

/**
 * Classe che permette di definire gli errori nell'applicativo
 */
public class ErroreTazia extends Exception {

    private static final long serialVersionUID = -8462931882173935405L;

    /**
     * Stays 0 unless setCodice is called.
     */
    public int codice;
    public String messaggio;

    public ErroreTazia() {

        super();
    }

    public ErroreTazia(String messaggio) {

        super(messaggio);
        this.messaggio = messaggio;
    }

    /**
     * Leaves messaggio null, so getErrore returns null here.
     */
    public ErroreTazia(Throwable causa) {

        super(causa);
    }

    public ErroreTazia(String messaggio, Throwable causa) {

        super(messaggio, causa);
        this.messaggio = messaggio;
    }

    public void setCodice(int codice) {

        this.codice = codice;
    }

    public int getCodice() {

        return codice;
    }

    /**
     * Updates only this field; getMessage keeps the constructor's text.
     */
    public void setErrore(String messaggio) {

        this.messaggio = messaggio;

    }

    public String getErrore() {

        return messaggio;
    }

}
