/*
 * Keeps a tree of categories, where each row points to its parent through the madre code and
 * resources are attached to categories. Lookups go through the inherited query-by-example and
 * primary-key searches. SonoFoglia turns the exception that prendiFiglie throws when there are no
 * children into a leaf test. Moving or adding a category under a parent hands the parent's
 * resources over to the child. The three-argument modifica pushes a leaf's booking setting down to
 * its resources. Callers pass the ServizioRisorsa that is used to read and save resources, and
 * most methods first reload the category by codice.
 */
package it.welvavik.tazia.servizi.impl;

import it.welvavik.tazia.base.interfacce.BaseGenericaTazia;
import it.welvavik.tazia.errori.ErroreEntitaCollegata;
import it.welvavik.tazia.errori.ErroreFiglieNonPresenti;
import it.welvavik.tazia.errori.ErroreNonSonoFoglia;
import it.welvavik.tazia.errori.ErroreNonTrovato;
import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.EnumSorgente;
import it.welvavik.tazia.hibernate.Prenotabilita;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.servizi.interfacce.ServizioCategoria;
import it.welvavik.tazia.servizi.interfacce.ServizioRisorsa;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ServizioCategoriaImpl extends ServizioGenericoTaziaImpl<Categoria, Integer, BaseGenericaTazia<Categoria, Integer>> implements ServizioCategoria {
	private static final Logger traccia = Logger.getLogger(ServizioCategoriaImpl.class);

	@Override
	public Categoria prendi(Categoria categoria) {
		// Returns the first element of the example search, or null when nothing matches; if
		// several rows match, the search order decides which one is returned.
		List<Categoria> lista = super.cercaDaEsempio(categoria);
		if (lista.size() > 0)
			return lista.get(0);
		return null;
	}

	@Override
	public Categoria prendi(String nome) {

		// The probe has only nome set, so the search matches by name; predefinita uses this to
		// find the root category.
		Categoria categoria = new Categoria();
		categoria.setNome(nome);
		List<Categoria> lista = super.cercaDaEsempio(categoria);
		if (lista.size() > 0)
			return lista.get(0);
		return null;
	}

	@Override

	public Categoria prendi(Integer codice) {

		return super.prendi(Categoria.class, codice);
	}

	@Override
	public List<Categoria> prendiFiglie(Categoria categoria) throws ErroreTazia {
		traccia.info("ServizioCategoria.prendiFiglie: entro in prendi figlie con " + categoria.getCodice());
		// Reloads by codice, so only the code of the argument is used and any other fields it
		// carries are ignored.
		categoria = this.prendi(categoria.getCodice());
		if (categoria == null) {
			traccia.error("ServizioCategoria.prendiFiglie: categoria non trovata");
			throw new ErroreNonTrovato("Categoria non trovata");
		}
		int codice = categoria.getCodice();
		Categoria categoriaDaCercare = new Categoria();
		// Children are the categories whose madre equals this code.
		categoriaDaCercare.setMadre(codice);
		List<Categoria> lista = super.cercaDaEsempio(categoriaDaCercare);
		// An empty result is signalled with ErroreFiglieNonPresenti rather than an empty list, and
		// SonoFoglia depends on exactly this exception type.
		if (lista == null || lista.size() == 0) {
			traccia.error("ServizioCategoria.prendiFiglie: figlie non trovate");
			throw new ErroreFiglieNonPresenti("Categoria non trovata");
		}
		traccia.info("ServizioCategoria.prendiFiglie: figlie trovate " + lista.size());
		return lista;
	}

	@Override
	public Categoria prendiMadre(Categoria categoria) throws ErroreTazia {
		traccia.info("ServizioCategoria.prendiMadre: entro in prendi madre con " + categoria.getCodice());
		categoria = this.prendi(categoria.getCodice());
		if (categoria == null) {
			traccia.error("ServizioCategoria.prendiMadre: categoria non trovata");
			throw new ErroreNonTrovato("Categoria non trovata");
		}
		traccia.info("ServizioCategoria.prendiMadre: " + categoria.getCodice());
		// A null madre marks a root such as the default category, and that case ends in
		// ErroreNonTrovato below.
		Integer codiceMadre = categoria.getMadre();
		if (codiceMadre != null) {
			traccia.info("ServizioCategoria.prendiMadre codice madre: " + codiceMadre);
			Categoria madre = new Categoria();
			madre.setCodice(codiceMadre);
			// The parent is looked up by example with only codice set, so the result is null when
			// no row has that code.
			madre = this.prendi(madre);
			return madre;
		}
		throw new ErroreNonTrovato("ServizioCategoria.prendiMadre: madre non trovata");
	}

	/***** Metodi generici **********/

	@Override
	public Categoria inserisci(Categoria categoria) throws ErroreTazia {
		return super.inserisci(categoria);
	}

	@Override
	public Categoria modifica(Categoria categoria) throws ErroreTazia {

		return super.modifica(categoria);
	}

	@Override
	public void elimina(Categoria categoria) throws ErroreTazia {

		super.elimina(categoria);
	}

	/**
	 * Fa reset di eventuale prenotabilita'
	 */
	private Categoria resettaPrenotabilita(Categoria categoria) throws ErroreTazia {

		// Reloads first so the update writes the stored row instead of the caller's copy.
		categoria = this.prendi(categoria.getCodice());
		// A category that is about to gain a child loses its booking setting; the three-argument
		// modifica applies prenotabilita only to leaves.
		categoria.setPrenotabilita(null);
		return this.modifica(categoria);
	}

	@Override
	public Categoria aggungiCategoria(Categoria categoria, Categoria madre, ServizioRisorsa servizio)
			throws ErroreTazia {

		// An unknown parent falls back to the default root from predefinita, which is created on
		// first use with the new category's azienda.
		Categoria categoriamadre = this.prendi(madre.getCodice());
		if (categoriamadre == null) {
			categoriamadre = this.predefinita(categoria.getAzienda());
		}
		int codiceMadre = categoriamadre.getCodice();
		categoria.setMadre(codiceMadre);
		categoria.setPrenotabilita(null);
		// The parent stops being a leaf, so each of its resources is repointed to the new
		// category's codice and saved through the given service before the category itself is
		// written.
		List<Risorsa> risorse = this.trovaRisorse(categoriamadre, servizio);
		for (Risorsa ris : risorse) {
			ris.setCategoria(categoria.getCodice());
			servizio.modifica(ris);
		}
		categoria = this.modifica(categoria);
		return categoria;
	}

	@Override
	public Categoria sposta(Categoria categoria, Categoria destinazione, ServizioRisorsa servizioRisorsa)
			throws ErroreTazia {
		traccia.info("ServizioCategoria.sposta: inizio");
		categoria = this.prendi(categoria.getCodice());
		if (categoria == null) {
			traccia.error("ServizioCategoria.sposta: categoria non trovata");
			throw new ErroreNonTrovato("Categoria non trovata");
		}
		traccia.info("ServizioCategoria.sposta: esiste categoria");
		Categoria categoriamadre = this.prendi(destinazione.getCodice());
		if (categoriamadre == null) {
			traccia.error("ServizioCategoria.sposta: categoria madre non trovata");
			throw new ErroreNonTrovato("Categoria madre non trovata");
		}
		traccia.info("ServizioCategoria.sposta: esiste madre");
		// The destination must be a leaf; a node that already has children is refused with
		// ErroreNonSonoFoglia.
		if (!this.SonoFoglia(categoriamadre)) {
			traccia.error("ServizioCategoria.sposta: Categoria di destinazione non è una foglia");
			throw new ErroreNonSonoFoglia("Categoria di destinazione non è una foglia");
		}
		traccia.info("ServizioCategoria.sposta: la madre è una foglia");
		// Walks up from the destination through each madre until it reaches a root. If the moved
		// category appears on the way, the move would create a cycle. Example: moving 3 under 7,
		// where 7's madre is 5 and 5's madre is 3, visits 7, 5 and 3 and then throws
		// ErroreEntitaCollegata. The walk also stops when a madre code finds no row, because
		// prendi returns null.
		for (Categoria antenata = categoriamadre; antenata != null; antenata = antenata.getMadre() == null ? null : this.prendi(antenata.getMadre())) {
			if (antenata.getCodice().equals(categoria.getCodice())) {
				traccia.error("ServizioCategoria.sposta: la destinazione è la categoria stessa o una sua discendente");
				throw new ErroreEntitaCollegata("La destinazione è la categoria stessa o una sua discendente");
			}
		}
		// The destination is about to get a child, so its booking setting is cleared before the
		// move is saved.
		this.resettaPrenotabilita(categoriamadre);
		traccia.info("ServizioCategoria.sposta: resetto la prenotabilità");
		int codiceMadre = categoriamadre.getCodice();
		categoria.setMadre(codiceMadre);
		traccia.info("ServizioCategoria.sposta: setto la madre " + codiceMadre);
		categoria = this.modifica(categoria);
		traccia.info("ServizioCategoria.sposta: modifico la madre è " + categoria.getMadre());

		// After the move the destination is no longer a leaf, so its resources are handed to the
		// moved category; resources the moved category already had are left where they are.
		List<Risorsa> risorse = this.trovaRisorse(categoriamadre, servizioRisorsa);
		traccia.info("ServizioCategoria.sposta: risorse trovate " + risorse.size());
		for (Risorsa ris : risorse) {
			traccia.info("ServizioCategoria.sposta: modifico la risorsa prima è " + ris.getNome() + " con la nuova categoria "
					+ ris.getCategoria());
			
			ris.setCategoria(categoria.getCodice());
			ris = servizioRisorsa.modifica(ris);
			traccia.info("ServizioCategoria.sposta: modifico la risorsa adesso è " + ris.getNome() + " con la nuova categoria "
					+ ris.getCategoria());
		}
		
		traccia.info("ServizioCategoria.sposta: fine");
		return categoria;
	}

	@Override
	public void eliminaGenitoreSenzaFigli(Categoria categoria, ServizioRisorsa servizioRisorsa) throws ErroreTazia {

		categoria = this.prendi(categoria.getCodice());
		if (categoria == null) {
			traccia.error("ServizioCategoria.eliminaGenitore: categoria non trovata");
			throw new ErroreNonTrovato("Categoria non trovata");
		}
		int codice = categoria.getCodice();
		Categoria verifica = new Categoria();
		verifica.setMadre(codice);
		// Looks for children first: a category with children is refused with ErroreNonSonoFoglia,
		// and a leaf is deleted only if no resource points at it.
		List<Categoria> listaAppoggio = super.cercaDaEsempio(verifica);
		if (listaAppoggio == null || listaAppoggio.size() == 0) {
			traccia.info("ServizioCategoria.eliminaGenitore cerco Risorse");
			// bisogna verificare che oltre ai genitori non ci siano risorse nel genitore
			Risorsa risorsa = new Risorsa();
			risorsa.setCategoria(categoria.getCodice());
			List<Risorsa> risorse = servizioRisorsa.cercaDaEsempio(risorsa);
			// Resources still attached to the category block the delete with
			// ErroreEntitaCollegata, and each of them is logged before the throw.
			if (risorse == null || risorse.size() <= 0) {
				this.elimina(categoria);
				traccia.info("ServizioCategoria.eliminaGenitore: eliminata");
			} else {
				traccia.error("ServizioCategoria.eliminaGenitore presenti risorse");
				risorse.forEach(n -> traccia.info("ServizioCategoria.eliminaGenitore Risorsa nome:" + n.getNome() + " cod:" + n.getCodice()));
				throw new ErroreEntitaCollegata("Sono presenti delle risorse collegate");
			}
		} else {
			traccia.error("ServizioCategoria.eliminaGenitore: non sono una foglia");
			throw new ErroreNonSonoFoglia("Non sono una foglia");
		}
	}

	@Override
	public List<Risorsa> trovaRisorse(Categoria categoria, ServizioRisorsa servizioRisorse) throws ErroreTazia {
		traccia.info("ServizioCategoria.TrovaRisorse: inizio");
		categoria = this.prendi(categoria.getCodice());
		if (categoria == null) {
			traccia.error("ServizioCategoria.TrovaRisorse: categoria non trovata");
			throw new ErroreNonTrovato("Categoria non trovata");
		}

		Risorsa risorsa = new Risorsa();
		risorsa.setCategoria(categoria.getCodice());
		traccia.info("ServizioCategoria.TrovaRisorse cerco risorse");
		// The probe has only categoria set, so the search returns every resource in that category;
		// an empty list is returned as it is, with no exception.
		List<Risorsa> risorseAppoggio = servizioRisorse.cercaDaEsempio(risorsa);
		traccia.info("ServizioCategoria.TrovaRisorse esco con risorse numero:" + risorseAppoggio.size());
		return risorseAppoggio;
	}

	@Override
	public boolean SonoFoglia(Categoria categoria) throws ErroreTazia {
		// The result is true only when prendiFiglie throws ErroreFiglieNonPresenti; any other
		// error, such as ErroreNonTrovato for an unknown code, propagates to the caller.
		boolean categoriaSonoFoglia = false;
		try {
			this.prendiFiglie(categoria);
		} catch (ErroreFiglieNonPresenti e) {
			categoriaSonoFoglia = true;
		}
		return categoriaSonoFoglia;
	}

	@Override
	public Categoria modifica(Categoria categoria, ServizioRisorsa servizioRisorsa, boolean forza) throws ErroreTazia {
		traccia.info("ServizioCategoria.modifica inizio");
		Categoria trovata = this.prendi(categoria.getCodice());
		if (trovata == null) {
			traccia.error("ServizioCategoria.modifica: categoria non trovata");
			throw new ErroreNonTrovato("Categoria non trovata");
		}
		traccia.info("ServizioCategoria.modifica: assegno nome breve se esiste");
		// Only a non-null nome or descrizione from the argument overwrites the stored value, so
		// callers can send partial updates.
		if (categoria.getNome() != null)
			trovata.setNome(categoria.getNome());
		traccia.info("ServizioCategoria.modifica: assegno descrizione se esiste");
		if (categoria.getDescrizione() != null)
			trovata.setDescrizione(categoria.getDescrizione());
		// Prenotabilita is applied only to leaves; for a category with children the value in the
		// argument is ignored. The leaf's resources receive the same value, null included.
		if (this.SonoFoglia(trovata)) {
			traccia.info("ServizioCategoria.modifica: sono una foglia, modifico la prenotabilita");
			trovata.setPrenotabilita(categoria.getPrenotabilita());

			traccia.info("ServizioCategoria.modifica: cerco risorse associate per categoria " + trovata.getCodice());
			List<Risorsa> risorsaAssociate = this.trovaRisorse(trovata, servizioRisorsa);
			for (Risorsa ris : risorsaAssociate) {
				ris.setPrenotabilita(categoria.getPrenotabilita());
				traccia.info("ServizioCategoria.modifica: trovata risorsa associata " + ris.getCodice()
						+ " modifico prenotabilita con " + categoria.getPrenotabilita());
				// With forza set, each resource's sorgente becomes EnumSorgente.C; otherwise the
				// sorgente stays as it was loaded.
				if (forza)
					ris.setSorgente(EnumSorgente.C);
				ris = servizioRisorsa.modifica(ris);
			}
		}
		traccia.info("ServizioCategoria.modifica fine");
		// The category row is written last, after all of its resources have been saved.
		return this.modifica(trovata);
	}

	@Override
	public Categoria predefinita(String azienda) throws ErroreTazia {
		traccia.info("ServizioCategoria.predefinita entro");
		traccia.info("ServizioCategoria.predefinita prendo");
		// The root is found only by its fixed name; azienda is used only when the root has to be
		// created here.
		Categoria predefinito = this.prendi("base/predefinito");
		if (predefinito == null) {
			traccia.info("ServizioCategoria.predefinita è null quindi inserisco");
			predefinito = new Categoria();
			predefinito.setNome("base/predefinito");
			predefinito.setDescrizione("categoria radice");
			predefinito.setAzienda(azienda);
			predefinito = this.inserisci(predefinito);
		}
		return predefinito;
	}

	@Override
	public List<Categoria> cambiaPrenotabilita(Prenotabilita vecchia, Prenotabilita nuova) throws ErroreTazia {
		List<Categoria> lista = new ArrayList<Categoria>();
		Categoria daCercare = new Categoria();
		// vecchia must be non-null, because its code builds the probe.
		daCercare.setPrenotabilita(vecchia.getCodice());
		// Goes through this class's cercaDaEsempio, so the search is logged.
		List<Categoria> tutte = this.cercaDaEsempio(daCercare);
		for (Categoria cat : tutte) {
			// Each category that had the old code gets the code of nuova, or null when nuova is
			// null; resources are not touched here. The returned list holds the saved copies.
			if (nuova != null)
				cat.setPrenotabilita(nuova.getCodice());
			else
				cat.setPrenotabilita(null);
			cat = this.modifica(cat);
			lista.add(cat);
		}
		return lista;
	}

	@Override
	public List<Categoria> cercaDaEsempio(Categoria categoria) {
		traccia.info("ServizioCategoria.cercaDaEsempio");
		// Lookups that call super.cercaDaEsempio directly skip this log line.
		return super.cercaDaEsempio(categoria);
	}
}
