package it.welvavik.tazia.servizi.interfacce;

import java.time.LocalDateTime;

/**
 * Servizio che prende solo base e capienza della prenotabilità
 */
public interface prendiBaseInterfaccia {
    public LocalDateTime prendiInizio(LocalDateTime Dtime);
    public LocalDateTime prendiFine(LocalDateTime Dtime);
    public int capienza(String prenotabilita, String controllo);
    public String periodo();
}
