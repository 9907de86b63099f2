package it.welvavik.bd;

/**
 * Tipo di ogni oggetto salvato nel database dalle basi generiche.
 * Scritta qui dalle chiamate di Tazia, con i soli membri che usa: la libreria del produttore non è disponibile.
 */
public interface Persistito {
}
