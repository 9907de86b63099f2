package it.welvavik.tazia.gestori;

import it.welvavik.tazia.base.impl.BaseGenericaTaziaImpl;
import it.welvavik.tazia.errori.ErroreTazia;
import it.welvavik.tazia.hibernate.Categoria;
import it.welvavik.tazia.hibernate.EnumSorgente;
import it.welvavik.tazia.hibernate.EnumStato;
import it.welvavik.tazia.hibernate.Prenotabilita;
import it.welvavik.tazia.hibernate.Risorsa;
import it.welvavik.tazia.matrice.Matrice;
import it.welvavik.tazia.servizi.impl.ServizioCategoriaImpl;
import it.welvavik.tazia.servizi.impl.ServizioPrenotabilitaImpl;
import it.welvavik.tazia.servizi.impl.ServizioRisorsaImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

//------------------------------------------------------------------------

@FixMethodOrder(MethodSorters.NAME_ASCENDING) 
public class TestPrenotabilita {


  /**
   * Static, so the entity and service set in one test are still there in the next. It is typed on
   * the entity and its service implementation, and it is the object that A01 to A04 work through.
   */
  private static TestGenericaUtente<Prenotabilita, ServizioPrenotabilitaImpl> clsGenerica =
    new TestGenericaUtente<Prenotabilita,ServizioPrenotabilitaImpl>();
  
  //--------------------------------------------------------------------------------
  
  private static final Logger traccia = 
    Logger.getLogger(TestPrenotabilita.class);
      
  //--------------------------------------------------------------------------------

  private static ServizioPrenotabilitaImpl servizio;
           
  //------------------------------------------------------------------------

  @Test
  public void A00_Init()
  {
	  
    // This test has to run before all the others. Name ordering places A00 first, and the static
    // servizio that later tests call keeps its default null until the assignment at the end of
    // this method.
    traccia.info("Inizio");

    // The helper gets an entity instance, a service and the entity class before Init is called.
    // tipoclasse is set through the TestGenerica type rather than through the instance, so it is
    // static state.
    clsGenerica.oggetto    = new Prenotabilita();
    clsGenerica.servizio   = new ServizioPrenotabilitaImpl();
    TestGenerica.tipoclasse = Prenotabilita.class;
    // servizio is read back from the helper only after Init, so the service the later tests call
    // is the same instance the helper holds.
    clsGenerica.Init();
    servizio = clsGenerica.servizio;

  } // A00_Init

  //--------------------------------------------------------------------------------

  @Test
  public void A01_Inserisci()
  {
    // Builds a minimal record from the matrix literal used throughout this class, with zero
    // distance, no holidays and not archived. Unlike most later tests, it sets no durata.
    Prenotabilita oggetto = new Prenotabilita();
    oggetto.setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
    oggetto.setMinutiDistanza(0);
    oggetto.setAncheFestivi(false);
    oggetto.setArchiviato(false);
    
    // The record goes into the static helper before Inserisci. A02 to A04 pass no object of their
    // own, so they depend on what the helper holds after this insert.
    clsGenerica.oggetto = oggetto;
    clsGenerica.Inserisci();

  } // A01_Inserisci

  //--------------------------------------------------------------------------------

  @Test
  public void A02_Modifica()
  {

    // Takes no argument and acts on the helper state left by A01, so it depends on A01 having run
    // first in name order.
    clsGenerica.Modifica();

  } // A02_Modifica

  //--------------------------------------------------------------------------------

  @Test
  public void A03_Leggi()
  {

    // Reads through the helper after A02's change. Like A02, it relies on the earlier tests in the
    // sequence.
    clsGenerica.Leggi();

  } // A03_Leggi

  //--------------------------------------------------------------------------------
  
  @Test
  public void A04_Cancella()
  {
    // Ends the generic sequence. Later tests that reuse clsGenerica assign a fresh oggetto before
    // calling Inserisci, so they do not depend on what this leaves behind.
    clsGenerica.Cancella();

  } // A04_Cancella
  
  //--------------------------------------------------------------------------------
  
  @Test
  public void A05_PrendiRisorse()
    throws ErroreTazia {
   
    // creo la base delle risorse
    BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = 
      new BaseGenericaTaziaImpl<Risorsa,Integer>(Risorsa.class,Integer.class);
    // The resource base is bound to the same session factory the helper uses, so resources and
    // prenotabilita rows go through one database configuration. setBase is called before any
    // servizioRisorse call below.
    baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
    
    // servizio di risorsa
    ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
    servizioRisorse.setBase(baseRisorsa);
     
    //creo i dati su db
    Prenotabilita oggetto = new Prenotabilita();
    oggetto.setDurata(0);
    oggetto.setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
    oggetto.setMinutiDistanza(0);
    oggetto.setAncheFestivi(false);
    oggetto.setArchiviato(false);
    
    // The record is inserted through the helper, not through servizio. The resources below take
    // oggetto.getCodice() as their prenotabilita, so the insert must leave the code set on this
    // same instance.
    clsGenerica.oggetto = oggetto;
    clsGenerica.Inserisci();

    

    // Three children all point at the new record. Because its code is fresh, prendiRisorse is
    // expected to find exactly these three, which the final assertEquals checks.
    int quante = 3;
    Risorsa risorsaFiglia[] = new Risorsa[quante];
    for (int i = 0; i < quante; i++) {
      risorsaFiglia[i] = new Risorsa();
      risorsaFiglia[i].setNome("Risorsa Figlia " + i);
      risorsaFiglia[i].setDescrizione("Risorsa Figlia " + i + " Descrizione");
      risorsaFiglia[i].setUtente("Gianni");
      risorsaFiglia[i].setAzienda("Esempio s.r.l");
      risorsaFiglia[i].setUltimaModifica(new Date());
      risorsaFiglia[i].setPrenotabilita(oggetto.getCodice());
      risorsaFiglia[i].setStato(EnumStato.ATTIVO);
      risorsaFiglia[i].setSorgente(EnumSorgente.U);
      // The array keeps what inserisci returns, and that instance is the one later passed to
      // elimina.
      risorsaFiglia[i] = 
        servizioRisorse.inserisci(risorsaFiglia[i]);
    }

    // prendiRisorse gets the record and the resource service it should search with. An empty
    // result fails straight away with ErroreTazia instead of going on to the count check.
    List<Risorsa> listaRisorsa = servizio.prendiRisorse(oggetto, servizioRisorse);
    if (listaRisorsa.size() == 0) {
      throw new ErroreTazia("Test Fallito !!");
    }

    for (Risorsa ris : listaRisorsa) {
      traccia.info("Risorse trovata : " + ris.getNome());
    }

    // elimino
    servizio.elimina(oggetto);

    //elimino i dati db
    for (int i = 0; i < quante; i++) 
      servizioRisorse.elimina(risorsaFiglia[i]);
     
    // The size comes from the list read before the deletions, so the comparison with the three
    // inserted resources is not affected by removing them.
    int trovate = listaRisorsa.size();
    Assert.assertEquals(quante, trovate);
    
  } // A05_PrendiRisorse
  
  //--------------------------------------------------------------------------------
 
  @Test
  public void A06_AssociaRisorse()
  throws ErroreTazia {
   
    // Builds two records and a six-node resource tree, calls associa with the second record, then
    // reloads every resource. Resources that had no prenotabilita must take the new one, and those
    // that already had one must keep it.
    traccia.info("A06_AssociaRisorse inizio");
    
    // creo la base delle risorse
    BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = 
      new BaseGenericaTaziaImpl<Risorsa,Integer>(Risorsa.class,Integer.class);
    baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
    
    // servizio di risorsa
    ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
    servizioRisorse.setBase(baseRisorsa);
     
    //creo i dati su db
    
    // inserisco 2 prenotabilita di partenza
    int numPrenotabilita = 2;
    // Index 0 is the value already set on resources 4 and 5. Index 1 is the value that associa
    // should give to the others.
    Prenotabilita prenotabilita[] = new Prenotabilita[numPrenotabilita];
    for (int i = 0; i < numPrenotabilita; i++) {
      prenotabilita[i] = new Prenotabilita();
      prenotabilita[i].setNome("Prenotabilita AR" + i);
      prenotabilita[i].setDurata(0);
      prenotabilita[i].setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
      prenotabilita[i].setMinutiDistanza(0);
      prenotabilita[i].setAncheFestivi(false);
      prenotabilita[i].setArchiviato(false);
      
      // The returned instance is kept, because its code is used both to link resources and in the
      // final comparisons.
      prenotabilita[i] = servizio.inserisci(prenotabilita[i]);
      
    }

    // creo 6 risorse, con l'albero seguente
    // 
    // risorsaFiglia[0] -> [1] -> [2] -> [3] -> [5]
    // risorsaFiglia[0] -> [4]
    // le risorse 4 e 5 hanno la prenotabilita[0]
    //
    int numRisorse = 6;
    Risorsa risorsaFiglia[] = new Risorsa[numRisorse];
    // Resources are inserted in index order because each child's risorsaMadre is the code of an
    // earlier element. That code exists only after the earlier element has been inserted and
    // replaced in the array by what inserisci returns.
    for (int i = 0; i < numRisorse; i++) {
    
      risorsaFiglia[i] = new Risorsa();
      risorsaFiglia[i].setNome("Risorsa " + i);
      risorsaFiglia[i].setDescrizione("Risorsa " + i + " Descrizione");
      risorsaFiglia[i].setUtente("Gianni");
      risorsaFiglia[i].setAzienda("Esempio s.r.l");
      risorsaFiglia[i].setUltimaModifica(new Date());
      risorsaFiglia[i].setStato(EnumStato.ATTIVO);
      risorsaFiglia[i].setSorgente(EnumSorgente.U);
      
      // risorse 1, 2 e 3 sono in linea
      if (i > 0 && i < 4) 
        risorsaFiglia[i].setRisorsaMadre(risorsaFiglia[i-1].getCodice());
      
      // risorsa 4 figlia di 0, risorsa 5 figlia di 3
      if (i == 4) {
        // Resources 4 and 5 both start on prenotabilita[0]. One is a direct child of the root and
        // the other is the deepest node, so the check covers a preset value at both depths.
        risorsaFiglia[i].setRisorsaMadre(risorsaFiglia[0].getCodice());
        risorsaFiglia[i].setPrenotabilita(prenotabilita[0].getCodice());
      }
      if (i == 5) {
        risorsaFiglia[i].setRisorsaMadre(risorsaFiglia[3].getCodice());
        risorsaFiglia[i].setPrenotabilita(prenotabilita[0].getCodice());
      }
    
      risorsaFiglia[i] = 
        servizioRisorse.inserisci(risorsaFiglia[i]);
    }
    
    // chiamo il metodo associa con prenotabilita[1]
    List<Risorsa> listaRisorseRitorno = new ArrayList<Risorsa>();
    // associa receives every resource, including the two that already have a prenotabilita. The
    // list is built after the inserts, so it holds the stored instances.
    List<Risorsa> listRisorse = 
      Arrays.stream(risorsaFiglia).
        collect(Collectors.toList());
    // The returned list is only logged. The check below reloads each resource, so it tests what
    // associa stored, not the objects it returned.
    listaRisorseRitorno = servizio.associa(prenotabilita[1], listRisorse, servizioRisorse);
    
    // stampo le risorse restituite
    for (Risorsa ris : listaRisorseRitorno) 
      traccia.info("A06_AssociaRisorse ris:" + ris.getNome());
    
    // riprendo le risorse iniziali    
    for (int i = 0; i < numRisorse; i++) {
      // Each array entry is replaced with what prendi returns, so the comparisons and the
      // deletions at the end use the reloaded state.
      risorsaFiglia[i] = servizioRisorse.prendi(risorsaFiglia[i]);
      traccia.info("A06_AssociaRisorse risorsaFiglia "+i+":" + risorsaFiglia[i].getPrenotabilita());
    }
    
    // controllo: le risorse 0-3 devono essere associate a prenotabilita[1], la 4 e la 5 a prenotabilita[0]
    traccia.info("A06_AssociaRisorse controllo:"+(risorsaFiglia[0].getPrenotabilita().intValue() == prenotabilita[1].getCodice().intValue()));
    traccia.info("A06_AssociaRisorse controllo:"+(risorsaFiglia[1].getPrenotabilita().intValue() == prenotabilita[1].getCodice().intValue()));
    traccia.info("A06_AssociaRisorse controllo:"+(risorsaFiglia[2].getPrenotabilita().intValue() == prenotabilita[1].getCodice().intValue()));
    traccia.info("A06_AssociaRisorse controllo:"+(risorsaFiglia[3].getPrenotabilita().intValue() == prenotabilita[1].getCodice().intValue()));
    traccia.info("A06_AssociaRisorse controllo:"+(risorsaFiglia[4].getPrenotabilita().intValue() == prenotabilita[0].getCodice().intValue()));
    traccia.info("A06_AssociaRisorse controllo:"+(risorsaFiglia[5].getPrenotabilita().intValue() == prenotabilita[0].getCodice().intValue()));
    // Repeats the six logged comparisons, joined with &&. The result is held in a flag and acted
    // on only after both prenotabilita and all six resources have been deleted.
    boolean controllo=  risorsaFiglia[0].getPrenotabilita().intValue() == prenotabilita[1].getCodice().intValue() &&
                        risorsaFiglia[1].getPrenotabilita().intValue() == prenotabilita[1].getCodice().intValue() &&
                        risorsaFiglia[2].getPrenotabilita().intValue() == prenotabilita[1].getCodice().intValue() &&
                        risorsaFiglia[3].getPrenotabilita().intValue() == prenotabilita[1].getCodice().intValue() &&
                        risorsaFiglia[4].getPrenotabilita().intValue() == prenotabilita[0].getCodice().intValue() &&
                        risorsaFiglia[5].getPrenotabilita().intValue() == prenotabilita[0].getCodice().intValue();
    

    // elimino
    for (int i = 0; i < numPrenotabilita; i++) 
      servizio.elimina(prenotabilita[i]);

    //elimino i dati db
    for (int i = 0; i < numRisorse; i++) 
      servizioRisorse.elimina(risorsaFiglia[i]);
     
    // Failing through ErroreTazia instead of an Assert makes JUnit 4 report the test as an error
    // rather than as an assertion failure.
    if (!controllo)
      throw new ErroreTazia("Test Fallito !!"); 
  } // A06_AssociaRisorse
  
  //--------------------------------------------------------------------------------
  
  @Test
  public void A07_AssociaCategoria()
  throws ErroreTazia {
   
    traccia.info("A06_AssociaCategoria Creo serivizio Categoria" );
    
    // creo la base delle categorie
    BaseGenericaTaziaImpl<Categoria, Integer> baseCategoria = 
      new BaseGenericaTaziaImpl<Categoria,Integer>(Categoria.class,Integer.class);
    // The category service is built the same way as the resource service in A06, on the helper's
    // session factory. It is used to re-read and delete the categories and is passed to associa.
    baseCategoria.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
    
    // servizio di categoria
    ServizioCategoriaImpl servizioCategoria = new ServizioCategoriaImpl();
    servizioCategoria.setBase(baseCategoria);
     
    traccia.info("A06_AssociaCategoria Creo dati db" );
    
    // creo 2 prenotabilita
    Prenotabilita prenotabilitaOld = new Prenotabilita();
    prenotabilitaOld.setDurata(0);
    prenotabilitaOld.setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
    prenotabilitaOld.setMinutiDistanza(0);
    prenotabilitaOld.setAncheFestivi(false);
    prenotabilitaOld.setArchiviato(false);
    // prenotabilitaOld goes in through the helper. Its code must be set on this instance by the
    // insert, because D, E and F take it as their starting value.
    clsGenerica.oggetto = prenotabilitaOld;
    clsGenerica.Inserisci();

    Prenotabilita prenotabilitaNew = new Prenotabilita();
    prenotabilitaNew.setDurata(0);
    prenotabilitaNew.setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
    prenotabilitaNew.setMinutiDistanza(0);
    prenotabilitaNew.setAncheFestivi(false);
    prenotabilitaNew.setArchiviato(false);
    // prenotabilitaNew is the value associa spreads. The check expects only A, B and C, which
    // start without a value, to take it.
    clsGenerica.oggetto = prenotabilitaNew;
    clsGenerica.Inserisci();
    

    // inserisco 6 categorie di partenza
    Categoria categoriaA = new Categoria();
    categoriaA.setNome("Categoria A");
    categoriaA.setDescrizione("Categoria A Descrizione");
    categoriaA.setUtente("Gianni");
    categoriaA.setAzienda("Esempio s.r.l");
    categoriaA.setUltimaModifica(new Date());
    // Categories are inserted through servizio and the return value is not kept. The code later
    // read from categoriaA therefore has to be set on this instance by the call.
    servizio.inserisci(categoriaA);

    Categoria categoriaB = new Categoria();
    categoriaB.setNome("Categoria B");
    categoriaB.setDescrizione("Categoria B Descrizione");
    categoriaB.setUtente("Gianni");
    categoriaB.setAzienda("Esempio s.r.l");
    categoriaB.setUltimaModifica(new Date());
    // B, C and D name A as madre, so A is inserted first. E and F name D further down the tree.
    categoriaB.setMadre(categoriaA.getCodice());
    servizio.inserisci(categoriaB);

    Categoria categoriaC = new Categoria();
    categoriaC.setNome("Categoria C");
    categoriaC.setDescrizione("Categoria C Descrizione");
    categoriaC.setUtente("Gianni");
    categoriaC.setAzienda("Esempio s.r.l");
    categoriaC.setUltimaModifica(new Date());
    categoriaC.setMadre(categoriaA.getCodice());
      
    servizio.inserisci(categoriaC);

    Categoria categoriaD = new Categoria();
    categoriaD.setNome("Categoria D");
    categoriaD.setDescrizione("Categoria D Descrizione");
    categoriaD.setUtente("Gianni");
    categoriaD.setAzienda("Esempio s.r.l");
    categoriaD.setUltimaModifica(new Date());
    // D starts on prenotabilitaOld, and so do its children E and F. The tree is A with children B,
    // C and D, and D with children E and F.
    categoriaD.setPrenotabilita(prenotabilitaOld.getCodice());
    categoriaD.setMadre(categoriaA.getCodice());
      
    servizio.inserisci(categoriaD);

    Categoria categoriaE = new Categoria();
    categoriaE.setNome("Categoria E");
    categoriaE.setDescrizione("Categoria E Descrizione");
    categoriaE.setUtente("Gianni");
    categoriaE.setAzienda("Esempio s.r.l");
    categoriaE.setUltimaModifica(new Date());
    categoriaE.setPrenotabilita(prenotabilitaOld.getCodice());
    categoriaE.setMadre(categoriaD.getCodice());
      
    servizio.inserisci(categoriaE);

    Categoria categoriaF = new Categoria();
    categoriaF.setNome("Categoria F");
    categoriaF.setDescrizione("Categoria F Descrizione");
    categoriaF.setUtente("Gianni");
    categoriaF.setAzienda("Esempio s.r.l");
    categoriaF.setUltimaModifica(new Date());
    categoriaF.setPrenotabilita(prenotabilitaOld.getCodice());
    categoriaF.setMadre(categoriaD.getCodice());
      
    servizio.inserisci(categoriaF);

    // associa is given only the root categoriaA, along with the category service. The check
    // expects B and C, which are reachable only through A, to change as well, while D and its
    // subtree stay on prenotabilitaOld.
    traccia.info("A06_AssociaCategoria chiamo associa" );
    
    //chiamo il metodo per associare tutte le categorie a partire da categoriaA 
    servizio.associa(prenotabilitaNew, categoriaA, servizioCategoria);
    
    // leggo
    categoriaA = servizioCategoria.prendi(categoriaA);
    // Reloading all six categories replaces the local objects with the stored ones, so the flag
    // below reflects what associa wrote.
    categoriaB = servizioCategoria.prendi(categoriaB);
    categoriaC = servizioCategoria.prendi(categoriaC);
    categoriaD = servizioCategoria.prendi(categoriaD);
    categoriaE = servizioCategoria.prendi(categoriaE);
    categoriaF = servizioCategoria.prendi(categoriaF);

    traccia.info("A06_AssociaCategoria prenotabilitaNew:" + prenotabilitaNew.getCodice());
    traccia.info("A06_AssociaCategoria prenotabilitaOld:" + prenotabilitaOld.getCodice());
    traccia.info("A06_AssociaCategoria categoriaA:" + categoriaA.getPrenotabilita());
    traccia.info("A06_AssociaCategoria categoriaB:" + categoriaB.getPrenotabilita());
    traccia.info("A06_AssociaCategoria categoriaC:" + categoriaC.getPrenotabilita());
    traccia.info("A06_AssociaCategoria categoriaD:" + categoriaD.getPrenotabilita());
    traccia.info("A06_AssociaCategoria categoriaE:" + categoriaE.getPrenotabilita());
    traccia.info("A06_AssociaCategoria categoriaF:" + categoriaF.getPrenotabilita());

    // controllano la struttura delle prenotabilita
    boolean controllo = categoriaA.getPrenotabilita().intValue() == prenotabilitaNew.getCodice().intValue() 
                      && categoriaB.getPrenotabilita().intValue() == prenotabilitaNew.getCodice().intValue()
                      && categoriaC.getPrenotabilita().intValue() == prenotabilitaNew.getCodice().intValue()
                      && categoriaD.getPrenotabilita().intValue() == prenotabilitaOld.getCodice().intValue()
                      && categoriaE.getPrenotabilita().intValue() == prenotabilitaOld.getCodice().intValue()
                      && categoriaF.getPrenotabilita().intValue() == prenotabilitaOld.getCodice().intValue();
    
    // delete

    servizioCategoria.elimina(categoriaA);
    // Categories are deleted through servizioCategoria first, then the two records whose codes
    // they held are deleted through servizio.
    servizioCategoria.elimina(categoriaB);
    servizioCategoria.elimina(categoriaC);
    servizioCategoria.elimina(categoriaD);
    servizioCategoria.elimina(categoriaE);
    servizioCategoria.elimina(categoriaF);
    servizio.elimina(prenotabilitaOld);
    servizio.elimina(prenotabilitaNew);
    
    // As in A06, controllo is computed before cleanup and acted on only after it.
    if (!controllo)
      throw new ErroreTazia("Test Fallito !!"); 
    
      
  } // A07_AssociaCategoria
  
  
  
  //--------------------------------------------------------------------------------
  
  @Test
  public void A08_TestPrendiIntervalliPrenotabili()
  throws ErroreTazia {
   
    traccia.info("A08_TestPrendiIntervalliPrenotabili inizio");
    traccia.info("A08_TestPrendiIntervalliPrenotabili inserisco prenotabilita");
    
    // inserisco 3 nuove prenotabilita
    Prenotabilita[] prenotabilita = new Prenotabilita[3];
    // Inserts three named records with the standard matrix. The assertion that follows expects the
    // lookup to return exactly three, which assumes the table holds no other rows that the lookup
    // would pick up.
    for (int i=0;i<3;i++) {
      prenotabilita[i] = new Prenotabilita();
      prenotabilita[i].setDurata(0);
      prenotabilita[i].setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
      prenotabilita[i].setMinutiDistanza(0);
      prenotabilita[i].setAncheFestivi(false);
      prenotabilita[i].setArchiviato(false);
      prenotabilita[i].setNome("Prenotabilita "+i);
      prenotabilita[i] = servizio.inserisci(prenotabilita[i]);
    }
    
    //chiamo
    traccia.info("A08_TestPrendiIntervalliPrenotabili chiamo PrendiIntervalloPrenotabili");
    // Takes no argument, so the result depends only on what is stored at this point.
    List<Prenotabilita> lista = servizio.prendiIntervalliPrenotabili();
    // controllo se le trovo
    int res = lista.size();
    // The int size widens to long to match 3L, so the long overload of assertEquals compares them.
    Assert.assertEquals(res, 3L);
    traccia.info("A08_TestPrendiIntervalliPrenotabili chiamato PrendiIntervalloPrenotabili");
    
    // cancello
    traccia.info("A08_TestPrendiIntervalliPrenotabili cancello prenotabilita");
    // Deletes the three records using the instances returned by inserisci and kept in the array.
    for (int i=0;i<3;i++) 
      servizio.elimina(prenotabilita[i]);
    traccia.info("A08_TestPrendiIntervalliPrenotabili fine");
      
  } // A08_TestPrendiIntervalliPrenotabili
  
  //--------------------------------------------------------------------------------
  
  @Test
  public void A09_TestCreazione()
  throws ErroreTazia {
   
    traccia.info("A09_TestCreazione inizio");
    // creo la stringa di base
    String intervalli = "Lun 09:00-15:00;Ven 10:00-16:00;";
    intervalli = Matrice.CreaIntervalli(intervalli);
    // The expected matrix comes from filling the intervals into MATRICE_VERGINE, built apart from
    // the service so that creazione's result can be compared with it.
    String matrice = Matrice.RiempiMatrice(intervalli,Matrice.MATRICE_VERGINE);
    
    // creo la nuova prenotabilita.
    Prenotabilita prenotabilita = new Prenotabilita();
    prenotabilita.setDurata(0);
    prenotabilita.setMinutiDistanza(0);
    prenotabilita.setAncheFestivi(false);
    prenotabilita.setArchiviato(false);
    prenotabilita.setNome("Prenotabilita prova");
    // creazione gets a record with no matrice plus the interval text, and must store the same
    // matrix that RiempiMatrice built. Its return value replaces the local object, so getMatrice
    // reads what creazione produced.
    prenotabilita = servizio.creazione(prenotabilita, intervalli);

    String matriceInserita = prenotabilita.getMatrice();
    Assert.assertEquals(matrice, matriceInserita);
    
    servizio.elimina(prenotabilita);
    traccia.info("A09_TestCreazione fine");
      
  } // A09_TestCreazione
  
  //--------------------------------------------------------------------------------

  @Test
  public void A10_Svecchiamento_Risorsa()
    throws ErroreTazia {

    // svecchiamento takes both a resource and a category service, so both are built here even
    // though this test checks only resources.
    traccia.info("A10_Svecchiamento inizio");
    BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = 
      new BaseGenericaTaziaImpl<Risorsa,Integer>(Risorsa.class,Integer.class);
    baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
    ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
    servizioRisorse.setBase(baseRisorsa);
    
    BaseGenericaTaziaImpl<Categoria, Integer> baseCategoria = 
      new BaseGenericaTaziaImpl<Categoria,Integer>(Categoria.class,Integer.class);
    baseCategoria.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
    ServizioCategoriaImpl servizioCategoria = new ServizioCategoriaImpl();
    servizioCategoria.setBase(baseCategoria);
  
    // inserisco le risorse
    int numRisorse = 4;
    Risorsa risorsaFiglia[] = new Risorsa[numRisorse];
    // Four resources start with no prenotabilita. Each is linked in the next loop to one
    // even-indexed record.
    for (int i = 0; i < numRisorse; i++) {
      risorsaFiglia[i] = new Risorsa();
      risorsaFiglia[i].setNome("Risorsa " + i);
      risorsaFiglia[i].setDescrizione("Risorsa " + i + " Descrizione");
      risorsaFiglia[i].setUtente("Gianni");
      risorsaFiglia[i].setAzienda("Esempio s.r.l");
      risorsaFiglia[i].setUltimaModifica(new Date());
      risorsaFiglia[i].setStato(EnumStato.ATTIVO);
      risorsaFiglia[i].setSorgente(EnumSorgente.U);
    
      risorsaFiglia[i] = 
      servizioRisorse.inserisci(risorsaFiglia[i]);
    }
    
    
    // creo le prenotabilita, alternando scadute
    // e in essere.

    traccia.info("A10_Svecchiamento creo prenotabilita");
    // Eight records: even indexes get the earlier scadenza and odd indexes the later one. Resource
    // k ends up on record 2k.
    int numPrenotabilita = 8;
    Prenotabilita prenotabilita[] = new Prenotabilita[numPrenotabilita];
    // Holds the expected prenotabilita for each resource after svecchiamento, indexed by resource.
    // Slot 0 is never set and stays null because record 0 has no successivo; slots 1, 2 and 3 hold
    // the codes of records 1, 3 and 5.
    Integer indiceSuccessivo[] = new Integer[numPrenotabilita/2]; 
    
    for (int i=0; i< numPrenotabilita; i++) {
      prenotabilita[i] = new Prenotabilita();
      prenotabilita[i].setDurata(0);
      prenotabilita[i].setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
      prenotabilita[i].setMinutiDistanza(0);
      prenotabilita[i].setAncheFestivi(false);
      prenotabilita[i].setArchiviato(false);
      prenotabilita[i].setNome("Prenotabilita "+i);
      new Date();
      // Calendar months are zero-based, and getInstance keeps the current time of day. Both dates
      // therefore carry the current clock time, and only their order relative to now matters.
      Calendar calendar = Calendar.getInstance();
      calendar.set(2024, 4, 12);
      Date dataScaduta = calendar.getTime();
      calendar.set(2124, 5, 12);
      Date dataInEssere = calendar.getTime();
      // le pari sono scadute, le dispari in essere
      if (i % 2 == 0) 
        prenotabilita[i].setScadenza(dataScaduta);
      else
        prenotabilita[i].setScadenza(dataInEssere);
        
      // The record is inserted first so that its code exists. successivo and the resource link are
      // set afterwards because they need codes of records that are already stored.
      prenotabilita[i] = servizio.inserisci(prenotabilita[i]);
      traccia.info("A10_Svecchiamento inserito cod:"+prenotabilita[i].getCodice());
  
      // ogni prenotabilita pari (dalla 2) ha come successiva la dispari precedente:
      //
      // 2 -> 1, 4 -> 3, 6 -> 5
      if (i % 2 == 0 && i > 0) {
        // successivo is the code of record i-1, stored in the previous iteration. modifica saves
        // it, and indiceSuccessivo reads the value from modifica's return. For example, i = 4 sets
        // record 4's successivo to record 3's code and stores that code in indiceSuccessivo[2].
        prenotabilita[i].setSuccessivo(prenotabilita[i-1].getCodice());
        prenotabilita[i] = servizio.modifica(prenotabilita[i]);
        indiceSuccessivo[i/2] = prenotabilita[i].getSuccessivo();
        traccia.info("A10_Svecchiamento modificato cod:"+prenotabilita[i].getCodice());
      }
      
      // associo la risorsa alla prenotabilita
      if (i % 2 == 0) {
        // For example, i = 6 links resource 3 to record 6. Record 6 is expired and points to
        // record 5, so svecchiamento is expected to move resource 3 onto record 5.
        risorsaFiglia[i/2].setPrenotabilita(prenotabilita[i].getCodice());
        risorsaFiglia[i/2] = servizioRisorse.modifica(risorsaFiglia[i/2]);
      }
    }
    
    traccia.info("A10_Svecchiamento stampo le prenotabilita");
    // Diagnostic only: before svecchiamento runs, logs each resource's link and each record's
    // code, successivo and scadenza.
    for (int i=0; i< numPrenotabilita; i++) {
      
      if (i % 2 == 0) 
        traccia.info("A10_Svecchiamento stampo le risorse :"+risorsaFiglia[i/2].getCodice()+" prenotabilita:"+risorsaFiglia[i/2].getPrenotabilita());
      
      Prenotabilita pre = prenotabilita[i]; 
      traccia.info("A10 Prenotabilita Cod:"+pre.getCodice()+" succ:"+pre.getSuccessivo()+" data scad.:"+pre.getScadenza());
    }
    
    traccia.info("A10_Svecchiamento chiamo svecchiamento");
    // svecchiamento is given only the two services, none of the records created here. Its returned
    // list is logged and then used for cleanup.
    List<Prenotabilita> listRitorno = servizio.svecchiamento(servizioRisorse, servizioCategoria);
    
    traccia.info("A10_Svecchiamento stampo il risultato");
    for(Prenotabilita pre:listRitorno) 
      traccia.info("A10 Prenotabilita Cod:"+pre.getCodice()+" succ:"+pre.getSuccessivo()+" data scad.:"+pre.getScadenza());
      
    traccia.info("A10_Svecchiamento stampo le risorse");
    for (int i=0; i< numRisorse; i++) {
      
      // Resources are reloaded by code before deletion. The final assertions read these reloaded
      // objects, so deleting the rows afterwards does not change the compared values.
      risorsaFiglia[i] = servizioRisorse.prendi(risorsaFiglia[i].getCodice());
        
      Risorsa ris = risorsaFiglia[i];
      traccia.info("A10_Svecchiamento stampo le risorse dopo lo svecchiamento:"+ris.getCodice()+" prenotabilita:"+ris.getPrenotabilita());
    }
    
    traccia.info("A10_Svecchiamento elimino le prenotabilita");
    for(Prenotabilita pre:listRitorno) {
      traccia.info("A10_Svecchiamento elimino cod:"+pre.getCodice());
      servizio.elimina(pre);
    }
    // elimino anche le prenotabilita non restituite dallo svecchiamento
    List<Prenotabilita> listRimanenti = 
      Arrays.stream(prenotabilita).
      collect(Collectors.toList());
    traccia.info("A10_Svecchiamento elimino le prenotabilita rimanenti");
    // removeAll drops every element equal to one that svecchiamento returned. Each record left
    // over is deleted only if prendi still finds its code, so no record is deleted twice.
    listRimanenti.removeAll(listRitorno);
    for(Prenotabilita pre:listRimanenti) {
      traccia.info("A10_Svecchiamento elimino rimanenti cod:"+pre.getCodice());
      // controllo che le prenotabilita non sono state eliminate nel processo di svecchiamento
      if (servizio.prendi(pre.getCodice()) != null)
        servizio.elimina(pre);
    }
    
    // cancello le risorse
    traccia.info("A10_Svecchiamento elimino le risorse ");
    // Resources are deleted before the check. The compared values come from the objects reloaded
    // earlier.
    for (int i=0; i< numRisorse; i++) 
      servizioRisorse.elimina(risorsaFiglia[i]);
    
    // la prenotabilita delle risorse deve essere quella successiva
    for (int i=0; i< numRisorse; i++) {
      traccia.info("A10_Svecchiamento :ris:"+risorsaFiglia[i].getCodice()+" pre: "+risorsaFiglia[i].getPrenotabilita()+" pre fut:"+indiceSuccessivo[i]);
      // For example, resource 1 was on record 2, which is expired and points to record 1, so it
      // must now hold record 1's code. Resource 0 was on record 0, which has no successivo, so it
      // must match the unset indiceSuccessivo[0], which is null.
      Assert.assertEquals(risorsaFiglia[i].getPrenotabilita(), indiceSuccessivo[i]);
    }
    
    traccia.info("A10_Svecchiamento fine");
      
  } // A10_Svecchiamento_Risorsa
  
  //--------------------------------------------------------------------------------

  @Test
  public void A11_Svecchiamento_Categoria()
    throws ErroreTazia {

    // Mirrors A10 with categories in place of resources: the same eight records, the same expiry
    // pattern and the same successivo links, with category k on record 2k.
    traccia.info("A10_Svecchiamento inizio");
    BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa = 
      new BaseGenericaTaziaImpl<Risorsa,Integer>(Risorsa.class,Integer.class);
    baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
    ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
    servizioRisorse.setBase(baseRisorsa);
    
    BaseGenericaTaziaImpl<Categoria, Integer> baseCategoria = 
      new BaseGenericaTaziaImpl<Categoria,Integer>(Categoria.class,Integer.class);
    baseCategoria.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
    ServizioCategoriaImpl servizioCategoria = new ServizioCategoriaImpl();
    servizioCategoria.setBase(baseCategoria);
  
    // inserisco le categorie
    
    int numCategorie = 4;
    Categoria categoriaFiglia[] = new Categoria[numCategorie];
    for (int i = 0; i < numCategorie; i++) {
      categoriaFiglia[i] = new Categoria();
      categoriaFiglia[i].setNome("Categoria " + i);
      categoriaFiglia[i].setDescrizione("Categoria " + i + " Descrizione");
      categoriaFiglia[i].setUtente("Gianni");
      categoriaFiglia[i].setAzienda("Esempio s.r.l");
      categoriaFiglia[i].setUltimaModifica(new Date());
    
      categoriaFiglia[i] = 
      servizioCategoria.inserisci(categoriaFiglia[i]);
    }
    
    // creo le prenotabilita, alternando scadute
    // e in essere.

    traccia.info("A10_Svecchiamento creo prenotabilita");
    int numPrenotabilita = 8;
    Prenotabilita prenotabilita[] = new Prenotabilita[numPrenotabilita];
    // indiceSuccessivo[0] again stays null, so category 0 must end with no prenotabilita after
    // svecchiamento.
    Integer indiceSuccessivo[] = new Integer[numPrenotabilita/2]; 
    
    for (int i=0; i< numPrenotabilita; i++) {
      prenotabilita[i] = new Prenotabilita();
      prenotabilita[i].setDurata(0);
      prenotabilita[i].setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
      prenotabilita[i].setMinutiDistanza(0);
      prenotabilita[i].setAncheFestivi(false);
      prenotabilita[i].setArchiviato(false);
      prenotabilita[i].setNome("Prenotabilita "+i);
      new Date();
      Calendar calendar = Calendar.getInstance();
      calendar.set(2024, 4, 12);
      Date dataScaduta = calendar.getTime();
      calendar.set(2124, 5, 12);
      Date dataInEssere = calendar.getTime();
      // le pari sono scadute, le dispari in essere
      if (i % 2 == 0) 
        prenotabilita[i].setScadenza(dataScaduta);
      else
        prenotabilita[i].setScadenza(dataInEssere);
        
      prenotabilita[i] = servizio.inserisci(prenotabilita[i]);
      traccia.info("A10_Svecchiamento inserito cod:"+prenotabilita[i].getCodice());
  
      // ogni prenotabilita pari (dalla 2) ha come successiva la dispari precedente:
      //
      // 2 -> 1, 4 -> 3, 6 -> 5
      if (i % 2 == 0 && i > 0) {
        prenotabilita[i].setSuccessivo(prenotabilita[i-1].getCodice());
        prenotabilita[i] = servizio.modifica(prenotabilita[i]);
        indiceSuccessivo[i/2] = prenotabilita[i].getSuccessivo();
        traccia.info("A10_Svecchiamento modificato cod:"+prenotabilita[i].getCodice());
      }
      
      // associo la categoria alla prenotabilita
      if (i % 2 == 0) {
        // For example, i = 2 links category 1 to record 2, whose successivo is record 1. After
        // svecchiamento, category 1 must hold record 1's code.
        categoriaFiglia[i/2].setPrenotabilita(prenotabilita[i].getCodice());
        categoriaFiglia[i/2] = servizioCategoria.modifica(categoriaFiglia[i/2]);
      }
    }
    
    traccia.info("A10_Svecchiamento stampo le prenotabilita");
    for (int i=0; i< numPrenotabilita; i++) {
      
      if (i % 2 == 0) 
        traccia.info("A10_Svecchiamento stampo le categorie :"+categoriaFiglia[i/2].getCodice()+" prenotabilita:"+categoriaFiglia[i/2].getPrenotabilita());
      
      Prenotabilita pre = prenotabilita[i]; 
      traccia.info("A10 Prenotabilita Cod:"+pre.getCodice()+" succ:"+pre.getSuccessivo()+" data scad.:"+pre.getScadenza());
    }
    
    traccia.info("A10_Svecchiamento chiamo svecchiamento");
    // Same call as in A10, with the same two services, but here categories are linked instead of
    // resources.
    List<Prenotabilita> listRitorno = servizio.svecchiamento(servizioRisorse, servizioCategoria);
    
    traccia.info("A10_Svecchiamento stampo il risultato");
    for(Prenotabilita pre:listRitorno) 
      traccia.info("A10 Prenotabilita Cod:"+pre.getCodice()+" succ:"+pre.getSuccessivo()+" data scad.:"+pre.getScadenza());
      
    traccia.info("A10_Svecchiamento stampo le categorie");
    for (int i=0; i< numCategorie; i++) {
      
      // Categories are reloaded by code before they are deleted, so the final assertions use the
      // stored values.
      categoriaFiglia[i] = servizioCategoria.prendi(categoriaFiglia[i].getCodice());
        
      Categoria ris = categoriaFiglia[i];
      traccia.info("A10_Svecchiamento stampo le categorie dopo lo svecchiamento:"+ris.getCodice()+" prenotabilita:"+ris.getPrenotabilita());
    }
    
    traccia.info("A10_Svecchiamento elimino le prenotabilita");
    for(Prenotabilita pre:listRitorno) {
      traccia.info("A10_Svecchiamento elimino cod:"+pre.getCodice());
      servizio.elimina(pre);
    }
    // elimino anche le prenotabilita non restituite dallo svecchiamento
    List<Prenotabilita> listRimanenti = 
      Arrays.stream(prenotabilita).
      collect(Collectors.toList());
    traccia.info("A10_Svecchiamento elimino le prenotabilita rimanenti");
    // Same cleanup as in A10: the returned records are removed from the list by equals, and any
    // remaining record is deleted only while prendi still finds it.
    listRimanenti.removeAll(listRitorno);
    for(Prenotabilita pre:listRimanenti) {
      traccia.info("A10_Svecchiamento elimino rimanenti cod:"+pre.getCodice());
      // controllo che le prenotabilita non sono state eliminate nel processo di svecchiamento
      if (servizio.prendi(pre.getCodice()) != null)
        servizio.elimina(pre);
    }
    
    // cancello le categorie
    traccia.info("A10_Svecchiamento elimino le categorie ");
    for (int i=0; i< numCategorie; i++) 
      servizioCategoria.elimina(categoriaFiglia[i]);
    
    // la prenotabilita delle categorie deve essere quella successiva
    for (int i=0; i< numCategorie; i++) {
      traccia.info("A10_Svecchiamento :ris:"+categoriaFiglia[i].getCodice()+" pre: "+categoriaFiglia[i].getPrenotabilita()+" pre fut:"+indiceSuccessivo[i]);
      // Compares each reloaded category with its expected successor code, which is null for
      // category 0.
      Assert.assertEquals(categoriaFiglia[i].getPrenotabilita(), indiceSuccessivo[i]);
    }
    
    traccia.info("A10_Svecchiamento fine");
      
  } // A11_Svecchiamento_Categoria
  
  
  
  //--------------------------------------------------------------------------------
  
  @Test
  public void A12_ModificaPrenotabilita()
  throws ErroreTazia {
    
    traccia.info("A12_ModificaPrenotabilita inizio");
    // The old and new values differ, 10 against 20, so the check can tell whether
    // modificaPrenotabilita kept or replaced durata and minutiDistanza.
    Integer vecchio_valore_durata = 10;
    Integer vecchio_valore_minuti = 10;//minuti distanza
    
    Integer nuovo_valore_durata = 20;
    Integer nuovo_valore_minuti = 20;//minuti distanza
    
    String vecchio_user = "User";
    String nuovo_user = "UserNuovo";
    
    traccia.info("A12_ModificaPrenotabilita creo oggetto");
    Prenotabilita prenotabilita  = new Prenotabilita();
    prenotabilita.setMatrice("L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
    prenotabilita.setAncheFestivi(false);
    prenotabilita.setArchiviato(false);
    prenotabilita.setNome("Prenotabilita prova modifica");
    prenotabilita.setUtente(vecchio_user);
    prenotabilita.setAzienda("Esempio s.r.l.");
    prenotabilita.setDurata(vecchio_valore_durata);
    prenotabilita.setMinutiDistanza(vecchio_valore_minuti);
    // The record is stored with the old values. The setters below change only the in-memory object
    // before modificaPrenotabilita receives it.
    prenotabilita = servizio.inserisci(prenotabilita);
    
    traccia.info("A12_ModificaPrenotabilita modifico");
    prenotabilita.setUtente(nuovo_user);
    prenotabilita.setDurata(nuovo_valore_durata);
    prenotabilita.setMinutiDistanza(nuovo_valore_minuti);
    
    traccia.info("A12_ModificaPrenotabilita chiamo il metodo modificaPrenotabilita");
    // The assertions below require modificaPrenotabilita to return the new utente but the original
    // durata and minutiDistanza, both 10, even though the object passed in carries 20 for each.
    prenotabilita = servizio.modificaPrenotabilita(prenotabilita);
    
    // assegno i valori
    
    traccia.info("A12_ModificaPrenotabilita assegno i valori da durata");
    // A null durata falls back to 0, which is not equal to 10, so the check fails instead of
    // throwing a NullPointerException; minutiDistanza is handled the same way below.
    Integer valore_letto_durata = 0;
    if (prenotabilita.getDurata() != null)
      valore_letto_durata = prenotabilita.getDurata();

    traccia.info("A12_ModificaPrenotabilita assegno i valori da minuti di distanza");
    Integer valore_letto_minuti = 0;
    if (prenotabilita.getMinutiDistanza() != null)
      valore_letto_minuti = prenotabilita.getMinutiDistanza();

    traccia.info("A12_ModificaPrenotabilita assegno i valori da utente");
    String valore_letto_utente = prenotabilita.getUtente(); 

    traccia.info("A12_ModificaPrenotabilita assegno i valori da f");

    // elimino l'oggetto
    traccia.info("A12_ModificaPrenotabilita elimino");
    // The record is deleted before the assertions, so a failing check does not leave it in the
    // table.
    servizio.elimina(prenotabilita);
    
    // controllo
    Assert.assertEquals(vecchio_valore_durata, valore_letto_durata);
    Assert.assertEquals(vecchio_valore_minuti, valore_letto_minuti);
    Assert.assertEquals(nuovo_user, valore_letto_utente);
    traccia.info("A12_ModificaPrenotabilita fine");
  } // A12_ModificaPrenotabilita

  //--------------------------------------------------------------------------------

  /**
   * aggiorna segna la vecchia prenotabilità come sostituita dalla nuova da ieri: lo svecchiamento
   * passa la nuova alla risorsa ed elimina la vecchia. La nuova non ha scadenza: non è scaduta.
   */
  @Test
  public void A13_AggiornaSvecchiamento()
    throws ErroreTazia {

    // svecchiamento needs both services, although only a resource is linked in this test.
    BaseGenericaTaziaImpl<Risorsa, Integer> baseRisorsa =
      new BaseGenericaTaziaImpl<Risorsa,Integer>(Risorsa.class,Integer.class);
    baseRisorsa.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
    ServizioRisorsaImpl servizioRisorse = new ServizioRisorsaImpl();
    servizioRisorse.setBase(baseRisorsa);
    BaseGenericaTaziaImpl<Categoria, Integer> baseCategoria =
      new BaseGenericaTaziaImpl<Categoria,Integer>(Categoria.class,Integer.class);
    baseCategoria.impFabbricaSessioni(TestGenericaUtente.fabbricasessioni);
    ServizioCategoriaImpl servizioCategoria = new ServizioCategoriaImpl();
    servizioCategoria.setBase(baseCategoria);

    Prenotabilita vecchia = new Prenotabilita();
    vecchia.setNome("Prenotabilita vecchia");
    // Both matrices are built from range text with CreaMatrice instead of the fixed literal.
    // Unlike the other tests, durata, minutiDistanza and the flags are left unset.
    vecchia.setMatrice(Matrice.CreaMatrice("Lun 09:00-Lun 12:00"));
    vecchia = servizio.inserisci(vecchia);
    Prenotabilita nuova = new Prenotabilita();
    nuova.setNome("Prenotabilita nuova");
    nuova.setMatrice(Matrice.CreaMatrice("Mar 09:00-Mar 12:00"));
    nuova = servizio.inserisci(nuova);

    Risorsa risorsa = new Risorsa();
    risorsa.setNome("Risorsa");
    risorsa.setStato(EnumStato.ATTIVO);
    risorsa.setPrenotabilita(vecchia.getCodice());
    // The resource starts on vecchia. After svecchiamento, the check compares its prenotabilita
    // with nuova's code.
    risorsa = servizioRisorse.inserisci(risorsa);

    Calendar ieri = Calendar.getInstance();
    // Adding -1 to DAY_OF_MONTH rolls back across month and year boundaries as needed and keeps
    // the current time of day.
    ieri.add(Calendar.DAY_OF_MONTH, -1);
    // aggiorna has to run before svecchiamento, because the svecchiamento pass is what is expected
    // to act on the link from vecchia to nuova.
    servizio.aggiorna(vecchia, nuova, ieri.getTime());
    servizio.svecchiamento(servizioRisorse, servizioCategoria);

    // Both results are read before cleanup: the resource's current prenotabilita code, and vecchia
    // looked up by code, where null means svecchiamento removed it.
    Integer prenotabilitaRisorsa = servizioRisorse.prendi(risorsa.getCodice()).getPrenotabilita();
    Prenotabilita rimasta = servizio.prendi(vecchia.getCodice());

    servizioRisorse.elimina(risorsa);
    servizio.elimina(nuova);
    // vecchia is deleted only if it is still present, so a row that svecchiamento already removed
    // is not deleted a second time.
    if (rimasta != null)
      servizio.elimina(rimasta);

    // The assertions run after cleanup. nuova's code, set by the insert, is compared with the
    // value read from the reloaded resource.
    Assert.assertEquals(nuova.getCodice(), prenotabilitaRisorsa);
    Assert.assertNull(rimasta);
  } // A13_AggiornaSvecchiamento
}
