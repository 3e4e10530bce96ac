/*
 * A plain Serializable record of public string fields plus a long id, with an empty-value
 * constructor and a full one.
 */
package prirolio;

import java.io.Serializable;

public class itemCita implements Serializable {

	public long id;
	public String alarma1d;
	public String alarma1h;
	public String alarma1s;
	public String notas;
	public String tipo;
	public String fecha;
	public String hora;
	public String lugar;

	/**
	 * Starts every string at "" and id at 0, so a fresh instance has no null fields.
	 */
	public itemCita() {
		super();
		this.id = 0;
		this.tipo = "";
		this.fecha = "";
		this.hora = "";
		this.lugar = "";
		this.alarma1h = "";
		this.alarma1d = "";
		this.alarma1s = "";
		this.notas = "";
	}

	/**
	 * Takes alarma1h before alarma1d, which is not the field declaration order, so callers must
	 * follow this parameter order. The id stays at its default of 0.
	 */
	public itemCita(String tipo, String fecha, String hora, String lugar,
			String alarma1h, String alarma1d, String alarma1s, String notas) {
		super();
		this.tipo = tipo;
		this.fecha = fecha;
		this.hora = hora;
		this.lugar = lugar;
		this.alarma1h = alarma1h;
		this.alarma1d = alarma1d;
		this.alarma1s = alarma1s;
		this.notas = notas;
	}

}
