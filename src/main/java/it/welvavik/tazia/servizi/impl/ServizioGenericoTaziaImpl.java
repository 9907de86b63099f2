/*
 * Binds the generic service base class to the ServizioGenericoTazia interface, adding no members,
 * so all behaviour comes from ServizioGenericoImpl.
 */
package it.welvavik.tazia.servizi.impl;

import it.welvavik.bd.Persistito;
import it.welvavik.ig.struts.ServizioGenericoImpl;
import it.welvavik.tazia.base.interfacce.BaseGenericaTazia;
import it.welvavik.tazia.servizi.interfacce.ServizioGenericoTazia;

import java.io.Serializable;

/**
 * TipoBase must be a BaseGenericaTazia over the same object and key types, which ties all three
 * parameters together.
 */
public class ServizioGenericoTaziaImpl<TipoOggetto extends Persistito, TipoChiave extends Serializable, TipoBase extends BaseGenericaTazia<TipoOggetto, TipoChiave>>
		extends ServizioGenericoImpl implements ServizioGenericoTazia<TipoOggetto, TipoChiave> {

}
