/*
 * Converts weekly availability between three forms: interval text such as "Lun 09:00-10:00", a
 * seven-segment matrix string of 15-minute slots, and lists of concrete LocalDateTime start/end
 * pairs. Text goes into a matrix through CreaIntervalli, which splits a multi-day range into
 * per-day pieces. RiempiMatrice and ModificaMatrice then set the matching slots on a copy of
 * MATRICE_VERGINE, and CreaMatrice chains these steps. The reverse path starts at
 * CreaOrarioDaRiga, which turns runs of '1' slots back into text, and generaIntervalli, which
 * walks calendar days and maps each weekday's segment onto real date-times, optionally cut into
 * fixed durations. The remaining static methods handle Date/LocalDateTime conversion, weekday
 * lookup, capacity counting and overlap tests, and no state is kept apart from the logger.
 */
package it.welvavik.tazia.matrice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * A matrix string holds seven segments joined by '|', Monday first. Each segment is a day letter
 * from LETTERA_GIORNO followed by one '0' or '1' per slot, so slot k covers minutes k*SLOT to
 * (k+1)*SLOT of the day. Methods that index a whole segment add 1 to skip the letter.
 */
public class Matrice
{    
	// minuti per ogni slot della matrice
	public static final int SLOT = 15;

	// Lun Mar Mer Gio Ven Sab Dom
	public static final String GIORNI_SETTIMANA[] = {"Lun","Mar","Mer","Gio","Ven","Sab","Dom"};
	/**
	 * Segment prefixes in the same Monday-first order as GIORNI_SETTIMANA, so one index selects
	 * both; AggiungoOrario uses it to label the row it builds.
	 */
	public static final String LETTERA_GIORNO[] = {"L","M","W","G","V","S","D"};
	
	/**
	 * Template with no slot set; RiempiMatrice and generaIntervalli start from it so that only the
	 * slots they mark become '1'.
	 */
	public static final String MATRICE_VERGINE = "L000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|M000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|W00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|G000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|V00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|S000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000|D000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
	/**
	 * Counterpart template with every slot set to '1'.
	 */
	public static final String MATRICE_ALL = "L111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111|M111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111|W11111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111|G111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111|V11111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111|S111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111|D111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111";

    private static final Logger traccia = Logger.getLogger(Matrice.class);

	/**
	 * Formats minutes since midnight as "HH:MM" without wrapping at 24, so 1440 gives "24:00", as
	 * produced for a run ending at the last slot. Example: 570 is 9 hours and 30 minutes, "09:30".
	 */
	public static String FromMinute(int totaleMinuti) 
	{
	    int ora = totaleMinuti / 60;
        int minuti = (totaleMinuti % 60);
        // Adding the char '0' to a String concatenates, so 9 becomes "09"; values of 10 or more
        // are left as they are.
        String strOra = (ora < 10 ? '0' + Integer.toString(ora) : Integer.toString(ora));
        String strMinuti = (minuti < 10 ? '0' + Integer.toString(minuti) : Integer.toString(minuti));
        
        String result = strOra + ":" + strMinuti;
	    return result;
	}	

	/**
	 * Strips a leading day letter so callers can pass a segment with or without it; null and empty
	 * input come back unchanged, and a string already starting with a slot digit is untouched.
	 */
	public static String removeFirstCharIfNotZeroOrOne(String str) 
	{
    	if (str == null || str.isEmpty()) 
		{
    		return str;
		}
    	char firstChar = str.charAt(0);
    	if (firstChar == '0' || firstChar == '1') 
        {
    		return str;
        } else 
        {
    		return str.substring(1);
        }
    }

	/**
	 * Scans one day row and emits "giorno HH:MM-HH:MM;" for each maximal run of '1' slots, ending
	 * at the slot just after the run. Example: for "Lun" and row "0110", the run opens at i=1,
	 * stays open at i=2, and the '0' at i=3 closes it, giving "Lun 00:15-00:45;". A row longer
	 * than 97 characters after the letter is removed is not scanned and gives the "nessun
	 * intervallo" text.
	 */
	public static String CreaOrarioDaRiga(String stringa, String giorno)
	{
		stringa = removeFirstCharIfNotZeroOrOne(stringa);
		int lunghezza = stringa.length();
		String result = "";
		int inizio = 0;
		int fine = 0;
		boolean stato = false;
		// The trailing space separates the day name from the times; ModificaMatrice,
		// CreaIntervalli and enlarge later split each piece on it.
		giorno = giorno + ' ';
		
		if (lunghezza <= 97) 
		{
			for(int i=0;i < lunghezza ;i++)
			{
				char ch = stringa.charAt(i);
				// A '1' outside a run opens a new run at slot i.
				if ('1' == ch && !stato) 
				{
					inizio = i;
					stato = true;
					
					// If that '1' is also the last character, the run has length one and must be
					// emitted here, because no later iteration will see it.
					if ('1' == ch && i == lunghezza - 1) 
					{
						fine = i + 1;
						
						result = result + giorno 
								   + FromMinute(inizio * SLOT) 
								   + "-"
								   + FromMinute(fine * SLOT)
								   + ";";
					}
				} 
				else if ('1' == ch && i == lunghezza - 1) 
				{
					// A run still open when the last character is '1' ends at the row end, so the
					// end slot is i+1; for a 96-slot row this gives FromMinute(1440), "24:00".
					fine = i + 1;
					
					result = result + giorno 
						   + FromMinute(inizio * SLOT) 
						   + "-"
						   + FromMinute(fine * SLOT)
						   + ";";
				} 
				else if (('0' == ch || i == lunghezza - 1) && stato ) 
				{
					// An open run is closed at the first '0', and the end time is the start of
					// that '0' slot.
					fine = i;
					stato = false;
					result = result + giorno 
									+ FromMinute(inizio * SLOT) 
									+ "-"
									+ FromMinute(fine * SLOT)
									 + ";";
				}
			}
		}
		
		// result is still the initial literal when no run was found, so the day gets the "nessun"
		// marker that ModificaMatrice, CreaIntervalli and generaPerQuestoGiornoIntervalli skip.
		if (result == "") 
		{
			return giorno + "nessun intervallo;";
		}
		else
		{
			return result;
		}
	}
	
	/**
	 * Converts "HH:MM" to the index of the slot containing it, rounding down. Example: "09:40"
	 * gives (540+40)/15 = 38, and "24:00" gives 96, one past the last slot, which works as an
	 * exclusive end. A missing ':' throws ArrayIndexOutOfBoundsException and non-numeric parts
	 * throw NumberFormatException.
	 */
	public static int Posizione( String variabile ) 
	{
		String[] avar = variabile.split(":");
		int ora = Integer.valueOf(avar[0]);
		int minuti = Integer.valueOf(avar[1]);
		int posizione = (  (ora * 60) + minuti ) / SLOT;
		return posizione ;
	}
	
	/**
	 * Sets the slots of one "giorno HH:MM-HH:MM" piece to '1' and returns the rebuilt matrix, and
	 * a "nessun" piece returns it unchanged. The day name must be one of GIORNI_SETTIMANA,
	 * otherwise indice is -1 and the segment lookup throws.
	 */
	public static String ModificaMatrice(String matrice, String variabile)
	{
		traccia.info("Matrice.ModificaMatrice inizio");
		traccia.info("Matrice.ModificaMatrice variabile " + variabile);
		String giorno = variabile.split(" ")[0];
		String inizio;
		String fine;
		if ("nessun".equals(variabile.split(" ")[1]))
		{
			return matrice;
		}
		else
		{
			inizio = variabile.split(" ")[1].split("-")[0];
			fine = variabile.split(" ")[1].split("-")[1];
			int indice = Arrays.stream(GIORNI_SETTIMANA).collect(Collectors.toList()).indexOf(giorno);
			traccia.info("Matrice.ModificaMatrice inizio " + inizio + " fine " + fine + " indice " + indice + " giorno " + giorno);
			
			String[] giorni = matrice.split("\\|");
			// split("") yields one single-character string per character, so each cell can be
			// replaced and the segment rejoined.
			String[] array_linea_giorno = giorni[indice].split("");
			
			// The +1 skips the segment's day letter. Example: "Lun 09:00-10:00" gives start 37 and
			// stop 41, so cells 37 to 40 are set, which are slots 36 to 39; the end time is
			// exclusive.
			int start = Posizione(inizio) + 1;
			int stop = Posizione(fine) + 1;
			traccia.info("Matrice.ModificaMatrice start " + start + " stop " + stop + " array_linea_giorno " + array_linea_giorno.length);
			
			for(int i=start;i<stop;i++)
			{
				// Cells past the segment end are skipped, so an over-long end marks only up to the
				// row end.
				if (i < array_linea_giorno.length)
				{
					array_linea_giorno[i] = "1";
				}
			}
			traccia.info("Matrice.ModificaMatrice passato");

		    giorni[indice] = String.join("", array_linea_giorno);
		    matrice = String.join( "|", giorni);
		}
		traccia.info("Matrice.ModificaMatrice fine");
		return matrice;
	}
	
	/**
	 * Renders the whole matrix as text, one line per segment ending in '\n'. Segment i is named
	 * GIORNI_SETTIMANA[i], so segments must be in Monday-first order and there can be at most
	 * seven.
	 */
	public static String LeggiMatrice(String matrice) 
	{
		String result="";
		String[] linee_matrice = matrice.split("\\|");
		int numero_linee = linee_matrice.length;
		
		for(int i=0;i<numero_linee;i++)
		{
			String giorno = GIORNI_SETTIMANA[i];
			String linea = linee_matrice[i];
			
			// riga inizia con una lettera di troppo, la toglie
			String riga = linea.substring(1, linea.length());
			result = result + CreaOrarioDaRiga(riga,giorno) + '\n';
		}
		return result;
	}
	
	/**
	 * Applies each ';'-separated piece to the matrix in turn; since ModificaMatrice only sets
	 * slots, pieces accumulate and overlaps are harmless. Trailing empty pieces are dropped by
	 * split, but an empty orari reaches ModificaMatrice as one empty piece with no second token,
	 * and that call throws.
	 */
	public static String RiempiMatrice(String orari, String matrice) 
	{
		traccia.info("Matrice.RiempiMatrice inizio");

		String[] array_orari = orari.split(";");
		int array_orari_lunghezza = array_orari.length;
		
		for(int i=0;i<array_orari_lunghezza;i++)
		{
			matrice = ModificaMatrice(matrice,array_orari[i]);
		}
		traccia.info("Matrice.RiempiMatrice fine");
		return matrice;
	}
	
	/**
	 * Reads the instant as wall-clock time in the JVM default zone.
	 */
	public static LocalDateTime fromDateToLocalDateTime(Date date) 
	{
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
    }
	
    /**
     * Parses "yyyy-MM-dd HH:mm" in the default zone; on failure the message goes to stderr and
     * null is returned, so callers must check for null.
     */
    public static Date convertToDate(String dateString) 
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try 
        {
            return formatter.parse(dateString);
        } 
        catch (ParseException e) 
        {
            System.err.println("Errore nel parsing della data: " + e.getMessage());
            return null;
        }
    }

    /**
     * Midnight at the start of the date, in the default zone.
     */
    public static Date convertToDate(LocalDate localDate) 
    {
        LocalDateTime localDateTime = localDate.atStartOfDay();
        Date date = Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
        return date;
    }
    
    /**
     * Null in gives null out. Otherwise the wall-clock time is placed in the default zone, where
     * atZone moves a time in a DST gap later and resolves an ambiguous one to the earlier offset.
     */
    public static Date convertToDate(LocalDateTime localDateTime)
    {
        if (localDateTime == null) 
        {
            // Gestisci il caso in cui l'oggetto di input sia null
            return null;
        }
        ZoneId zoneId = ZoneId.systemDefault();
        ZonedDateTime zonedDateTime = localDateTime.atZone(zoneId);
        Instant instant = zonedDateTime.toInstant();
        return Date.from(instant);
    }

	/**
	 * DayOfWeek values run from 1 (Monday) to 7 (Sunday), so subtracting 1 gives the
	 * GIORNI_SETTIMANA index from 0 to 6.
	 */
	public static String GetDay(Date input) 
	{
		LocalDate d = input.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		DayOfWeek dofw = d.getDayOfWeek();
		int day = dofw.getValue();
		day = day - 1;
		if (day == -1) 
		{
			day = 6;
		}
       return GIORNI_SETTIMANA[day];
	}
	
	/**
	 * Same index as GetDay, returned as a number for selecting a matrix segment.
	 */
	public static int GetDayInt(Date input) 
	{
		LocalDate d = input.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		DayOfWeek dofw = d.getDayOfWeek();
		int day = dofw.getValue();
		day = day - 1;
		if (day == -1) 
		{
			day = 6;
		}
       return day;
	}	
    
	/**
	 * Produces the "Giorno HH:MM" form that CreaIntervalli parses, e.g. "Ven 07:05". The
	 * deprecated Date getters read hours and minutes in the default zone, the same zone GetDay
	 * uses, and seconds are dropped.
	 */
	public static String FromDateToDay(Date date) 
	{
        String giorno_settimana = GetDay(date);
        int ora = date.getHours();
        int minuti = date.getMinutes();
        String strOra = (ora < 10 ? '0' + Integer.toString(ora) : Integer.toString(ora));
        String strMinuti = (minuti < 10 ? '0' + Integer.toString(minuti) : Integer.toString(minuti));
        
        String result = giorno_settimana + " " + strOra + ":" + strMinuti;
	    return result;
	}	
	
	/**
	 * Expands "G1 HH:MM-G2 HH:MM" into ';'-separated pieces that each stay within one day, as
	 * ModificaMatrice requires. Example: "Lun 22:00-Mer 06:00" splits into "Lun", "22:00-Mer" and
	 * "06:00" and gives "Lun 22:00-24:00;Mar 00:00-24:00;Mer 00:00-06:00". Input whose end has no
	 * day name, such as "Lun 09:00-10:00", comes back unchanged, and a "nessun" piece gives "".
	 */
	public static String CreaIntervalli( String variabile)
	{
		traccia.info("Matrice.CreaIntervalli inizio");
		String result = "";
		
		String giorno_inizio = variabile.split(" ")[0];
		traccia.info("Matrice.CreaIntervalli scelta giorno " + variabile);
		if ("nessun".equals(variabile.split(" ")[1]))
		{
			return "";
		}
		else
		{
			String ora_inizio = variabile.split(" ")[1].split("-")[0];
			String giorno_fine;
			String ora_fine;
			boolean passato = false;
			
			// controlliamo se giorno_inizio è uguale a fine
			String fine = variabile.split(" ")[1].split("-")[1];
			traccia.info("Matrice.CreaIntervalli scelta la fine");
			
			int indice_giorno_inizio = Arrays.stream(GIORNI_SETTIMANA).collect(Collectors.toList()).indexOf(giorno_inizio);

			int indice_giorno_fine = Arrays.stream(GIORNI_SETTIMANA).collect(Collectors.toList()).indexOf(fine);
			
			if (indice_giorno_fine != -1)
			{
				result = "";
				
				giorno_fine = GIORNI_SETTIMANA[indice_giorno_fine];
				ora_fine = variabile.split(" ")[2];
				// Times are zero-padded "HH:MM", so string comparison orders them correctly; a
				// same-day end earlier than the start is read as a span that wraps round the whole
				// week.
				if (indice_giorno_inizio != indice_giorno_fine || ora_fine.compareTo(ora_inizio) < 0)
				{
					result = 							   
							giorno_inizio + " " 
							+ ora_inizio  + "-24:00" + ";"; 

					int fine_ciclo = indice_giorno_fine;
					// Example: "Sab 20:00-Lun 08:00" has start 5 and end 0, so fine_ciclo is 7 and
					// the loop adds only Dom. With a Tuesday end, fine_ciclo is 8 and i=7 resets
					// indice to 0 to add Lun. With the same day and an earlier end, fine_ciclo is
					// start+7, so the six other days are added in full.
					if (indice_giorno_fine <= indice_giorno_inizio)
					{
						// l'intervallo passa dalla domenica al lunedì
						fine_ciclo = 7 + indice_giorno_fine;
						
					}
					traccia.info("Matrice.CreaIntervalli indici : inizio " + indice_giorno_inizio + " fine " + indice_giorno_fine + " fine ciclo " + fine_ciclo);
					
					
					int indice = indice_giorno_inizio + 1;
					for(int i=indice_giorno_inizio + 1;i < fine_ciclo;i++) 
					{
						traccia.info("Matrice.CreaIntervalli indice=" + indice);
						if (i == 7)
						{
							indice = 0;
						}
						
						traccia.info("Matrice.CreaIntervalli giorni : " + GIORNI_SETTIMANA[indice] + " indice=" + indice);
						result = result + GIORNI_SETTIMANA[indice] + " 00:00-24:00" + ";";
						indice++;
					}
					// The last piece has no trailing ';', and RiempiMatrice splits on ';' either
					// way.
					result = result + giorno_fine + " 00:00-" + ora_fine ;
				}
				else //giorno inizio uguale al giorno fine
				{
					// A same-day interval whose end is not earlier than its start stays one piece,
					// in the form ModificaMatrice expects.
					result = result + 							   
							giorno_inizio + " " 
							+ ora_inizio  + "-" 
							+ ora_fine ;
				}
			}
			else  // la fine non indica un giorno: la variabile resta invariata
			{
				result = variabile;
			}
		}
		traccia.info("Matrice.CreaIntervalli fine");
		return result;
	}	
	
	/**
	 * Marks one "giorno HH:MM-HH:MM" interval on a bare row without a day letter, starting from 96
	 * zeros when riga is the empty literal, and returns the row prefixed with that day's
	 * LETTERA_GIORNO. There is no +1 offset as in ModificaMatrice because this row has no letter.
	 * Example: "Mar 00:30-01:00" on an empty row sets slots 2 and 3 and returns "M" followed by
	 * "0011" and 92 zeros. An end slot beyond the row length throws.
	 */
	public static String AggiungoOrario(String orario , String riga)
	{
		String giorno = orario.split(" ")[0];
		String inizio = orario.split(" ")[1].split("-")[0];
		String fine = orario.split(" ")[1].split("-")[1];
		
		int indice = Arrays.stream(GIORNI_SETTIMANA).collect(Collectors.toList()).indexOf(giorno);
		
		String linea_giorno = "";
		if (riga == "")
			{
				for(int i=0;i < 96 ;i++)
				{
					linea_giorno = linea_giorno  + "0" ;
				}
			}
			else
			{
				linea_giorno = riga;
			}
			
		String[] a_lineagiorno = linea_giorno.split("");
		
		int da  = Posizione(inizio);
		int fineSlot = Posizione(fine);
		
		for(int i=da;i<fineSlot;i++) 
		{
			a_lineagiorno[i] = "1";
		}
		
		linea_giorno = String.join("", a_lineagiorno);
		
		String result = LETTERA_GIORNO[indice] + linea_giorno ;
		return result ;
	}	
	
	/**
	 * True only when every slot of the interval is '1' in that day's segment, with +1 skipping the
	 * letter. Example: "Lun 09:00-09:30" checks cells 37 and 38, which are slots 36 and 37. When
	 * start and end fall in the same slot, nothing is checked and the result is true.
	 */
	public static boolean Confronta(String orario , String matrice)
	{
		String giorno = orario.split(" ")[0];
		String inizio = orario.split(" ")[1].split("-")[0];
		String fine = orario.split(" ")[1].split("-")[1];
		
		int da = Posizione(inizio) + 1;
		int fineSlot = Posizione(fine) + 1;
		
		String[] array_matrice = matrice.split("\\|") ;
		int indice_matrice = Arrays.stream(GIORNI_SETTIMANA).collect(Collectors.toList()).indexOf(giorno);

		String riga_matrice  =  array_matrice[indice_matrice];
		boolean presente = false;
		int trovato = 0;
		for(int i=da;i<fineSlot;i++)
		{
			if (riga_matrice.charAt(i) == '1')
			{
				trovato++;
			}
		}
		if ((fineSlot - da) == trovato)
		{
			presente = true ;
		}
		return presente ;
	}	

	/**
	 * Goes back (day value minus 1) days and sets midnight, so a Thursday (4) goes back 3 days to
	 * Monday 00:00; a Monday keeps its date.
	 */
	public static LocalDateTime prendiLunediDellaSettimanaCorrente(LocalDateTime dateTime) 
    {
        DayOfWeek currentDay = dateTime.getDayOfWeek();
        int daysToMonday = currentDay.getValue() - DayOfWeek.MONDAY.getValue();
        LocalDateTime mondayDateTime = dateTime.minusDays(daysToMonday);
        mondayDateTime = mondayDateTime.with(LocalTime.MIDNIGHT);
        return mondayDateTime;
    }

    /**
     * Goes forward (7 minus day value) days, also to 00:00, so the result is the start of Sunday,
     * not its end; a Sunday keeps its date.
     */
    public static LocalDateTime prendiDomenicaDellaSettimanaCorrente(LocalDateTime dateTime) 
    {
        DayOfWeek currentDay = dateTime.getDayOfWeek();
        int daysToSunday = DayOfWeek.SUNDAY.getValue() - currentDay.getValue();
        LocalDateTime sundayDateTime = dateTime.plusDays(daysToSunday);
        sundayDateTime = sundayDateTime.with(LocalTime.MIDNIGHT);
        return sundayDateTime;
    }

    public static LocalDateTime prendiInizioGiornoCorrente(LocalDateTime dateTime) 
    {
        return dateTime.with(LocalTime.MIDNIGHT);
    }

    /**
     * LocalTime.MAX is 23:59:59.999999999, the last representable time of the day.
     */
    public static LocalDateTime prendiFineGiornoCorrente(LocalDateTime dateTime) 
    {
        return dateTime.with(LocalTime.MAX);
    }
    
    /**
     * Repeats the day name before the end time, so "Lun 09:00-10:00" becomes "Lun 09:00-Lun
     * 10:00". generaPerQuestoGiornoIntervalli then replaces both day names with a date to get two
     * parseable date-times. The empty string passes through unchanged.
     */
    private static String enlarge(String orario)
    {
		if (orario == "")
		{
			return "";
		}
		
		String giorno = orario.split(" ")[0];
		String inizio = orario.split(" ")[1].split("-")[0];
		String fine = orario.split(" ")[1].split("-")[1];
		
		return  giorno + " " + inizio + "-" + giorno + " " + fine;
    }
    
    /**
     * English display names are used so the keys match whatever the JVM default locale is; the
     * returned values equal the GIORNI_SETTIMANA abbreviations.
     */
    public static String prendiGiornoDaData(LocalDateTime dateTime) 
    {
        // Ottieni il giorno della settimana della data fornita
        String dayOfWeekEnglish = dateTime.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);

        // Mappa per convertire i nomi dei giorni della settimana dall'inglese all'italiano
        Map<String, String> daysOfWeekMap = new HashMap<>();
        daysOfWeekMap.put("Monday", "Lun");
        daysOfWeekMap.put("Tuesday", "Mar");
        daysOfWeekMap.put("Wednesday", "Mer");
        daysOfWeekMap.put("Thursday", "Gio");
        daysOfWeekMap.put("Friday", "Ven");
        daysOfWeekMap.put("Saturday", "Sab");
        daysOfWeekMap.put("Sunday", "Dom");

        // Converte il giorno della settimana in italiano
        return daysOfWeekMap.get(dayOfWeekEnglish);
    }
	
    /**
     * A segment's day letter is never '1', so passing a whole segment counts only its set slots.
     */
    public static int contaUno(String input) 
    {
        int count = 0;
        for (int i = 0; i < input.length(); i++) 
        {
            if (input.charAt(i) == '1') {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Looks up the name in GIORNI_SETTIMANA and delegates; an unknown name yields index -1, and
     * the array access in the overload below then fails.
     */
    public static int CapienzaGiorno( String giorno , String matrice)
    {
		int indice_matrice = Arrays.stream(GIORNI_SETTIMANA).collect(Collectors.toList()).indexOf(giorno);

		return CapienzaGiorno (indice_matrice,  matrice);
    }

	/**
	 * Available minutes in one day are the set slots times SLOT, so a segment with 8 set slots
	 * gives 120. The index must be 0 to 6 and the matrix must have that segment.
	 */
	public static int CapienzaGiorno( int indice_matrice ,String matrice)
	{
		
		String[] array_matrice = matrice.split("\\|") ;
		String riga_matrice  =  array_matrice[indice_matrice];
		
		int slot = contaUno(riga_matrice);
		
		int totale_minuti = slot * SLOT;
		return totale_minuti ;
	}    
	
	/**
	 * Sums the seven daily capacities, so the matrix needs all seven segments.
	 */
	public static int CapienzaSettimana( String matrice )
	{
		int result = 0 ;
		for(int i=0;i<7;i++)
		{
			result = result + CapienzaGiorno(i,matrice);
		}
		return result ;
	}    
	
	/**
	 * Whole days between the dates, truncated toward zero: 6 days and 23 hours gives 6, and an end
	 * before the start gives a negative count.
	 */
	public static long DifferenzaGiorni(Date startDate, Date endDate)
	{
	    long diffInMillis = endDate.getTime() - startDate.getTime();
	    long diffInDays = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
	    return diffInDays;
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm" and throws DateTimeParseException on any other form; it reads the
	 * strings built in generaPerQuestoGiornoIntervalli.
	 */
	public static LocalDateTime convertToLocalDateTime(String d) 
	{
	    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	    LocalDateTime dateTime = LocalDateTime.parse(d, formatter);
	    return dateTime;
	}
	
	public static LocalDateTime convertToLocalDateTime(Date date) 
	{
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
	}
	
	/**
	 * Turns the segment for the date's weekday into [start, end] pairs on that calendar date. A
	 * piece such as "Lun 09:00-10:00" becomes "Lun 09:00-Lun 10:00" through enlarge, then "Lun
	 * 09:00#Lun 10:00", and then both day names are replaced by the date's yyyy-MM-dd text before
	 * the two halves are parsed.
	 */
	public static List<LocalDateTime[]> generaPerQuestoGiornoIntervalli(Date date,String matrice) 
	{
		List<LocalDateTime[]> ritorno = new ArrayList<>();
		LocalDate localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
 
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String dateString = localDate.format(formatter);
        
        int indice = GetDayInt(date);
        String riga = matrice.split("\\|")[indice];
        
        String giorno = GIORNI_SETTIMANA[indice];
        String result = CreaOrarioDaRiga(riga,giorno);
		
		for (String s : result.split(";"))
		{
			// Skips the no-interval marker; split(";") has already dropped the empty text after
			// the last ';'.
			if (!s.contains("nessun"))
			{
				s = enlarge(s);
				// The '-' to '#' swap must come before the date is inserted, because in the other
				// order the hyphens in yyyy-MM-dd would also become '#' and splitting on '#' would
				// cut the date apart.
				s = s.replaceAll("-", "#");
				s = s.replaceAll(giorno, dateString);				
				
				String strInizio = s.split("#")[0];
				String strFine = s.split("#")[1];
				
				LocalDateTime dtInizio = convertToLocalDateTime(strInizio);
				LocalDateTime dtFine = convertToLocalDateTime(strFine);
				LocalDateTime[] dateTimeArray = new LocalDateTime[2];
				dateTimeArray[0] = dtInizio;
				dateTimeArray[1] = dtFine;
				ritorno.add(dateTimeArray);
			}
		}
		
		return ritorno;
	}
	
	/**
	 * Same conversion as the two-argument overload, but a positive durata cuts each interval into
	 * durata-minute pairs via creaIntervalliUsandoDurata; a null or non-positive durata keeps
	 * whole intervals.
	 */
	public static List<LocalDateTime[]> generaPerQuestoGiornoIntervalli(Date date,String matrice,Integer durata) 
	{
		List<LocalDateTime[]> ritorno = new ArrayList<>();
		LocalDate localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
 
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String dateString = localDate.format(formatter);
        
        int indice = GetDayInt(date);
        String riga = matrice.split("\\|")[indice];
        
        String giorno = GIORNI_SETTIMANA[indice];
        String result = CreaOrarioDaRiga(riga,giorno);
		
		for (String s : result.split(";"))
		{
			if (!s.contains("nessun"))
			{
				s = enlarge(s);
				s = s.replaceAll("-", "#");
				s = s.replaceAll(giorno, dateString);				
				
				String strInizio = s.split("#")[0];
				String strFine = s.split("#")[1];
				
				LocalDateTime dtInizio = convertToLocalDateTime(strInizio);
				LocalDateTime dtFine = convertToLocalDateTime(strFine);
				
				if ( durata != null &&  durata > 0 )
				{
					ritorno.addAll(creaIntervalliUsandoDurata(dtInizio, dtFine, durata));
				}
				else
				{
					LocalDateTime[] dateTimeArray = new LocalDateTime[2];
					dateTimeArray[0] = dtInizio;
					dateTimeArray[1] = dtFine;
					ritorno.add(dateTimeArray);
				}
				
			}
		}
		
		return ritorno;
	}
	
	/**
	 * Cuts [dtInizio, dtFine] into back-to-back durata-minute pairs while a chunk's end does not
	 * pass dtFine, and drops any shorter remainder. Example: 09:00-10:40 with 30 gives
	 * 09:00-09:30, 09:30-10:00 and 10:00-10:30, and 10:30-10:40 is dropped. An interval shorter
	 * than durata is returned whole. durata must be positive, which the three-argument
	 * generaPerQuestoGiornoIntervalli checks before calling.
	 */
	public static List<LocalDateTime[]> creaIntervalliUsandoDurata(LocalDateTime dtInizio,LocalDateTime dtFine,Integer durata)
	{
		List<LocalDateTime[]> ritorno = new ArrayList<>();
		Duration duration = Duration.between(dtInizio, dtFine);
        if ( duration.toMinutes() >= durata) //Durata orario
        {
        	LocalDateTime inizio = dtInizio;
        	LocalDateTime fine = inizio.plusMinutes(durata);
        	
        	while ( fine.isBefore(dtFine) || fine.isEqual(dtFine) )
        	{
            	LocalDateTime[] coppia = new LocalDateTime[2];
        		coppia[0] = inizio;
        		coppia[1] = fine;
        		ritorno.add(coppia);
        		inizio = fine;
    			fine = inizio.plusMinutes(durata);
        	}
        }
        else
        {
        	LocalDateTime[] coppia = new LocalDateTime[2];
    		coppia[0] = dtInizio;
    		coppia[1] = dtFine;
    		ritorno.add(coppia);
        }
		return ritorno;
	}
	
	/**
	 * Lists, for each calendar day from the start date to the end date inclusive, the intervals
	 * the weekly matrix allows; for spans under seven days the matrix is first narrowed to the
	 * requested range.
	 */
	public static List<LocalDateTime[]> generaIntervalli(Date inizio, Date fine, String matrice) 
	{
		
		traccia.info("Matrice.generaIntervalli inizio");
		traccia.info("Matrice.generaIntervalli date " + inizio + " fine " + fine);
		traccia.info("Matrice.generaIntervalli FromDateToDay " + FromDateToDay(inizio) + " fine " + FromDateToDay(fine) );
		// For a short span, CreaIntervalli splits the range into per-day pieces, RiempiMatrice
		// marks them on MATRICE_VERGINE, and ConfrontaMatrici keeps only the slots set in both
		// matrices. Example: Monday 22:00 to Wednesday 06:00 keeps Monday from 22:00, all of
		// Tuesday, and Wednesday until 06:00. Because the mask is weekly, start and end dates on
		// the same weekday share one masked row. Spans of seven days or more use the matrix
		// unmasked, so the first and last days are included in full.
		if ( DifferenzaGiorni(inizio, fine) < 7 )
		{
			String strIntervallo = CreaIntervalli(FromDateToDay(inizio) + "-" + FromDateToDay(fine));
			traccia.info("Matrice.generaIntervalli Intervallo : " + strIntervallo);
			String matricePre = RiempiMatrice(strIntervallo,MATRICE_VERGINE);
			matrice = ConfrontaMatrici(matrice, matricePre) ;
		}

	    List<LocalDateTime[]> ritorno = new ArrayList<>();
		LocalDate start = inizio.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		LocalDate end = fine.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate currentDate = start;
        boolean esco = false;
        // The body runs at least once, so even an end date before the start date yields the start
        // day's intervals.
        while (!esco) 
        {
        	LocalDateTime dateTime = currentDate.atStartOfDay();
        	// Each date is passed as its local midnight so that generaPerQuestoGiornoIntervalli
        	// reads the same date and weekday back in the default zone.
        	Date date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
     	    List<LocalDateTime[]> parziale = generaPerQuestoGiornoIntervalli(date, matrice) ;
     	    ritorno.addAll(parziale);
            currentDate = currentDate.plusDays(1);
            esco =  currentDate.isAfter(end);
        }
        traccia.info("Matrice.generaIntervalli fine");
	    return ritorno;
	}	
	
	/**
	 * Same walk as the three-argument generaIntervalli, with each day's intervals cut into
	 * durata-minute pieces when durata is positive.
	 */
	public static List<LocalDateTime[]> generaIntervalli(Date inizio, Date fine, String matrice,Integer durata) 
	{
		
		traccia.info("Matrice.generaIntervalli inizio");
		traccia.info("Matrice.generaIntervalli date " + inizio + " fine " + fine);
		traccia.info("Matrice.generaIntervalli FromDateToDay " + FromDateToDay(inizio) + " fine " + FromDateToDay(fine) );
		// Same short-span masking as in the overload above.
		if ( DifferenzaGiorni(inizio, fine) < 7 )
		{
			String strIntervallo = CreaIntervalli(FromDateToDay(inizio) + "-" + FromDateToDay(fine));
			traccia.info("Matrice.generaIntervalli Intervallo : " + strIntervallo);
			String matricePre = RiempiMatrice(strIntervallo,MATRICE_VERGINE);
			matrice = ConfrontaMatrici(matrice, matricePre) ;
		}

	    List<LocalDateTime[]> ritorno = new ArrayList<>();
		LocalDate start = inizio.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		LocalDate end = fine.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate currentDate = start;
        boolean esco = false;
        while (!esco) 
        {
        	LocalDateTime dateTime = currentDate.atStartOfDay();
        	Date date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
     	    List<LocalDateTime[]> parziale = generaPerQuestoGiornoIntervalli(date, matrice,durata) ;
     	    ritorno.addAll(parziale);
            currentDate = currentDate.plusDays(1);
            esco =  currentDate.isAfter(end);
        }
        traccia.info("Matrice.generaIntervalli fine");
	    return ritorno;
	}	
	
	/**
	 * The wall-clock time is read as UTC; the value is only compared with others converted the
	 * same way, so the chosen offset does not affect the result.
	 */
	public static long convertToSecondsSinceEpoch(LocalDateTime dateTime) 
	{
	    return dateTime.toEpochSecond(ZoneOffset.UTC);
	}
	
	/**
	 * True when [preInizio, preFine] overlaps [inizio, fine] by more than a shared endpoint,
	 * because the second interval is narrowed by one second at each end before the four
	 * containment tests. Example: pre 09:00-10:00 against 10:00-11:00 compares preFine 10:00 with
	 * 10:00:01, so no test holds and the result is false; against 09:30-11:00, contenutoInCoda
	 * holds and the result is true.
	 */
	public static boolean Controlla(
			LocalDateTime preInizio,LocalDateTime preFine,
			LocalDateTime inizio,LocalDateTime fine)
	{
	    long lngInizio = convertToSecondsSinceEpoch(inizio) + 1 ;
	    long lngFine = convertToSecondsSinceEpoch(fine) - 1 ;

	    long lngPreInizio = convertToSecondsSinceEpoch(preInizio);
	    long lngPreFine = convertToSecondsSinceEpoch(preFine);
	    
	    boolean contenutoInteramente = (lngPreInizio >= lngInizio && lngPreFine <= lngFine);
	    boolean contenutoInCoda = (lngPreInizio <= lngInizio && lngPreFine >= lngInizio && lngPreFine <= lngFine);
	    boolean contenutoInTesta = (lngPreInizio >= lngInizio && lngPreInizio  <= lngFine && lngPreFine  >= lngFine);
	    boolean contieneIntervallo = ( lngPreInizio <= lngInizio && lngPreFine  >= lngFine);
	    
	    traccia.info("#-->preInizio:" + preInizio);
	    traccia.info("#-->preFine:" + preFine);
	    
	    traccia.info("#-->inizio:" + inizio);
	    traccia.info("#-->fine:" + fine);
	    
	    traccia.info("#--> contenutoInteramente:" + contenutoInteramente);
	    traccia.info("#--> contenutoInCoda:" + contenutoInCoda);
	    traccia.info("#--> contenutoInTesta:" + contenutoInTesta);
	    traccia.info("#--> contieneIntervallo:" + contieneIntervallo);
	    
	    
	    if ( contenutoInteramente || contenutoInCoda || contenutoInTesta ||  contieneIntervallo)
	    {
	    	return true;
	    }
	    else
	    {
		    return false;
	    }
	}
	/**
	 * True when [preInizio, preFine] lies within [inizio, fine] with endpoints included, so equal
	 * intervals count as contained.
	 */
	public static boolean intervalloContenuto(
			LocalDateTime preInizio,LocalDateTime preFine,
			LocalDateTime inizio,LocalDateTime fine)
	{
	    long lngInizio = convertToSecondsSinceEpoch(inizio);
	    long lngFine = convertToSecondsSinceEpoch(fine);

	    long lngPreInizio = convertToSecondsSinceEpoch(preInizio);
	    long lngPreFine = convertToSecondsSinceEpoch(preFine);

	    boolean contenutoInteramente = (lngPreInizio >= lngInizio && lngPreFine <= lngFine);
	    
	    return contenutoInteramente;
	}

	/**
	 * Combines two matrix strings character by character, keeping a character where both agree and
	 * writing '0' otherwise; for slot digits this is a logical AND, and matching day letters and
	 * '|' separators are kept. The result has str1's length, so str2 must be at least as long.
	 */
	public static String ConfrontaMatrici(String str1, String str2) 
	{
		traccia.info("Matrice.ConfrontaMatrici inizio");
		traccia.info("str 1:" + str1);
		traccia.info("str 2:" + str2);
		traccia.info("dimensioni : " + str1.length() + ' ' + str2.length());
	
        StringBuilder result = new StringBuilder();
        for(int i=0;i<str1.length();i++)
        {
	        if (str1.charAt(i) == str2.charAt(i))
	        {
	        	result.append(str1.charAt(i));
	        }
	        else
	        {
	        	result.append('0');
	        }
        }
        traccia.info("Matrice.ConfrontaMatrici fine");
    	
        return result.toString();
	}	
	
    /**
     * Returns the parts of the parent interval not covered by the child. Example: parent
     * 08:00-12:00 with child 09:00-10:00 gives [08:00,09:00] and [10:00,12:00]. A child equal to
     * the parent gives an empty list, and so does a child covering the whole parent, through the
     * second branch. A child that lies outside the parent, or only touches one of its endpoints,
     * reaches the last branch, which returns the whole parent.
     */
    public static List<LocalDateTime[]> prendiPartiLibereDaIntervallo(
    	LocalDateTime inizioPadre, LocalDateTime finePadre,
    	LocalDateTime inizioFiglio, LocalDateTime fineFiglio) 
    {
        List<LocalDateTime[]> nonOverlappingParts = new ArrayList<>();

        // Se l'intervallo figlio è completamente contenuto nel padre
        if (!inizioFiglio.isBefore(inizioPadre) && !fineFiglio.isAfter(finePadre)) 
        {
            // Aggiungi la parte del padre prima del figlio (se presente)
            if (inizioPadre.isBefore(inizioFiglio)) 
            {
                nonOverlappingParts.add(new LocalDateTime[]{inizioPadre, inizioFiglio});
            }

            // Aggiungi la parte del padre dopo il figlio (se presente)
            if (fineFiglio.isBefore(finePadre)) 
            {
                nonOverlappingParts.add(new LocalDateTime[]{fineFiglio, finePadre});
            }
        } 
        // Se l'intervallo figlio inizia prima della fine del padre e finisce dopo il padre
        else if (inizioFiglio.isBefore(finePadre) && fineFiglio.isAfter(finePadre)) 
        {
            // Aggiungi la parte del padre prima del figlio (se presente)
            if (inizioFiglio.isAfter(inizioPadre)) 
            {
                nonOverlappingParts.add(new LocalDateTime[]{inizioPadre, inizioFiglio});
            }
        } 
        // Se l'intervallo figlio inizia prima del padre ma finisce durante l'intervallo del padre
        else if (fineFiglio.isAfter(inizioPadre) && inizioFiglio.isBefore(inizioPadre)) 
        {
            // Aggiungi la parte del padre dopo il figlio (se presente)
            if (fineFiglio.isBefore(finePadre)) 
            {
                nonOverlappingParts.add(new LocalDateTime[]{fineFiglio, finePadre});
            }
        } 
        // Se i due intervalli si sovrappongono
        else if (fineFiglio.isAfter(inizioPadre) && inizioFiglio.isBefore(finePadre)) 
        {
            // Se il figlio inizia prima del padre e termina dopo il padre
            if (inizioFiglio.isBefore(inizioPadre) && fineFiglio.isAfter(finePadre)) 
            {
                // Figlio contiene interamente il padre, nessuna parte libera
            }
            // Se il figlio inizia prima del padre, ma termina all'interno del padre
            else if (inizioFiglio.isBefore(inizioPadre) && fineFiglio.isAfter(inizioPadre) && fineFiglio.isBefore(finePadre)) 
            {
                // Aggiungi parte restante del padre dopo la fine del figlio
                nonOverlappingParts.add(new LocalDateTime[]{fineFiglio, finePadre});
            }
            // Se il figlio inizia all'interno del padre, ma termina dopo il padre
            else if (inizioFiglio.isAfter(inizioPadre) && inizioFiglio.isBefore(finePadre) && fineFiglio.isAfter(finePadre)) 
            {
                // Aggiungi parte iniziale del padre prima dell'inizio del figlio
                nonOverlappingParts.add(new LocalDateTime[]{inizioPadre, inizioFiglio});
            }
        } 
        // Se non ci sono sovrapposizioni
        else 
        {
            // Aggiungi il padre completo
            nonOverlappingParts.add(new LocalDateTime[]{inizioPadre, finePadre});
        }

        return nonOverlappingParts;
    }	
    
    /**
     * Builds a matrix from interval text in the CreaIntervalli input form, e.g. "Lun 22:00-Mer
     * 06:00": the range is split into per-day pieces and marked on a copy of MATRICE_VERGINE.
     */
    public static String CreaMatrice(String intervalli) 
    {
		intervalli = Matrice.CreaIntervalli(intervalli);
		
		intervalli = Matrice.RiempiMatrice(intervalli,MATRICE_VERGINE); // prendiamo una matrice vergine;
		return intervalli;		
    }
    
 }
