/*
 * Manages areas arranged as a tree, where each area stores its mother's code in madre, on top of
 * the generic service. Lookups go through the base by code or by example. sposta walks up the
 * ancestors to refuse a move that would create a loop. eliminaNonAssociata deletes an area only
 * when it has no children and no linked resources. trovaRisorse descends the tree through
 * prendiFiglie to collect resources.
 */
package it.welvavik.tazia.servizi.impl;

import it.welvavik.tazia.base.interfacce.BaseGenericaTazia;
import it.welvavik.tazia.errori.ErroreEntitaCollegata;
import it.welvavik.tazia.errori.ErroreFigliePresenti;
import it.welvavik.tazia.errori.ErroreNonTrovato;
import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Area;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.servizi.interfacce.ServizioArea;
import it.welvavik.tazia.servizi.interfacce.ServizioRisorsa;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ServizioAreaImpl extends ServizioGenericoTaziaImpl<Area, Integer, BaseGenericaTazia<Area, Integer>> implements ServizioArea {
	private static final Logger traccia = Logger.getLogger(ServizioAreaImpl.class);

	@Override
	public List<Area> prendiTutte() throws ErroreTazia {
		return super.prendiTutti(Area.class, istanziaRestrizioneAccesso());
	}

	@Override
	public Area prendi(Area area) throws ErroreTazia {
		// Matching is by example, so only the fields set on area take part; the first match is
		// returned, and null when none match.
		List<Area> lista = super.cercaDaEsempio(area);
		if (lista.size() > 0)
			return lista.get(0);
		return null;
	}

	@Override
	public Area prendi(String nome) throws ErroreTazia {
		Area area = new Area();
		area.setNome(nome);
		return this.prendi(area);
	}

	@Override
	public Area prendi(Integer codice) throws ErroreTazia {
		return super.prendi(Area.class, codice);
	}

	@Override
	public Area inserisci(Area area) throws ErroreTazia {
		return super.inserisci(area);
	}

	@Override
	public Area modifica(Area area) throws ErroreTazia {
		return super.modifica(area);
	}

	@Override
	public void elimina(Area area) throws ErroreTazia {
		super.elimina(area);
	}

	@Override
	public Area sposta(Area figlia, Area madre) throws ErroreTazia {
		traccia.info("ServizioArea.sposta: inizio");
		// Both areas are reloaded by code, so the check below uses the stored madre values rather
		// than the ones passed in.
		Area trovata = this.prendi(figlia.getCodice());
		if (trovata == null) {
			traccia.error("ServizioArea.sposta: area non trovata");
			throw new ErroreNonTrovato("Area non trovata");
		}
		Area areaMadre = this.prendi(madre.getCodice());
		if (areaMadre == null) {
			traccia.error("ServizioArea.sposta: area madre non trovata");
			throw new ErroreNonTrovato("Area madre non trovata");
		}
		// Walks from the new mother up through each stored madre. Example: if A is B's mother,
		// moving A under B reaches A and throws; moving an area under itself fails on the first
		// step. The walk stops at an area with no madre, or when a madre code loads nothing.
		for (Area antenata = areaMadre; antenata != null; antenata = antenata.getMadre() == null ? null : this.prendi(antenata.getMadre())) {
			if (antenata.getCodice().equals(trovata.getCodice())) {
				traccia.error("ServizioArea.sposta: la madre è l'area stessa o una sua discendente");
				throw new ErroreEntitaCollegata("La madre è l'area stessa o una sua discendente");
			}
		}
		// Only madre changes on the freshly loaded copy before it is saved.
		trovata.setMadre(areaMadre.getCodice());
		traccia.info("ServizioArea.sposta: fine, la madre è " + areaMadre.getCodice());
		return this.modifica(trovata);
	}

	@Override
	public void eliminaNonAssociata(Area area, ServizioRisorsa servizioRisorsa) throws ErroreTazia {
		// prendiFiglie throws ErroreNonTrovato for a missing area, so that check runs before the
		// resource check.
		List<Area> figlie = this.prendiFiglie(area);
		if (figlie.size() > 0) {
			traccia.error("ServizioArea.eliminaNonAssociata: presenti aree figlie");
			throw new ErroreFigliePresenti("Sono presenti delle aree figlie");
		}
		// An example holding only the area code finds resources linked directly to this area, not
		// to its descendants.
		Risorsa risorsa = new Risorsa();
		risorsa.setArea(area.getCodice());
		List<Risorsa> risorse = servizioRisorsa.cercaDaEsempio(risorsa);
		if (risorse.size() > 0) {
			traccia.error("ServizioArea.eliminaNonAssociata: presenti risorse");
			throw new ErroreEntitaCollegata("Sono presenti delle risorse collegate");
		}
		this.elimina(area);
		traccia.info("ServizioArea.eliminaNonAssociata: eliminata");
	}

	@Override
	public List<Area> prendiFiglie(Area area) throws ErroreTazia {
		Area trovata = this.prendi(area.getCodice());
		if (trovata == null) {
			traccia.error("ServizioArea.prendiFiglie: area non trovata");
			throw new ErroreNonTrovato("Area non trovata");
		}
		Area daCercare = new Area();
		// Children are the areas whose madre equals this area's code.
		daCercare.setMadre(trovata.getCodice());
		return super.cercaDaEsempio(daCercare);
	}

	@Override
	public List<Risorsa> trovaRisorse(Area area, List<Risorsa> daControllare, ServizioRisorsa servizioRisorsa) throws ErroreTazia {
		Risorsa risorsa = new Risorsa();
		risorsa.setArea(area.getCodice());
		List<Risorsa> trovate = new ArrayList<Risorsa>();
		for (Risorsa ris : servizioRisorsa.cercaDaEsempio(risorsa)) {
			if (daControllare.isEmpty() || daControllare.contains(ris))
				trovate.add(ris);
		}
		for (Area figlia : this.prendiFiglie(area))
			trovate.addAll(this.trovaRisorse(figlia, daControllare, servizioRisorsa));
		traccia.info("ServizioArea.trovaRisorse: area " + area.getCodice() + " risorse " + trovate.size());
		return trovate;
	}
}
