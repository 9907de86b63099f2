package it.welvavik.tazia.base.interfacce;

import it.welvavik.bd.BaseGenerica;
import it.welvavik.tazia.hibernate.FabbricaSessioni;

import java.io.Serializable;

/**
 * Interfaccia base generica che permette di impostare la fabbrica di sessioni.
 */
public interface BaseGenericaTazia<TipoOggetto, TipoChiave extends Serializable> extends BaseGenerica {

    void impFabbricaSessioni(FabbricaSessioni fabbricaSessione);

}
