/*
 * A Serializable value object matching one row of the events table; EventosDBHelper reads and
 * writes it field by field.
 */
package prirolio;

import java.io.Serializable;

public class itemEvento implements Serializable {

	public long id;
	public String sintoma;
	public String notas;
	public String fecha;
	public String hora;
	public String duracion;
	public String lugar;

	/**
	 * Fills every string with "" and id with 0, so no field starts null.
	 */
	public itemEvento() {
		super();
		this.id = 0;
		this.sintoma = "";
		this.fecha = "";
		this.hora = "";
		this.duracion = "";
		this.lugar = "";
		this.notas = "";
	}

	/**
	 * Here id keeps Java's default of 0; EventosDBHelper sets it when reading rows.
	 */
	public itemEvento(String sintoma, String fecha, String hora,String duracion, String lugar, String notas) {
		super();
		this.sintoma = sintoma;
		this.fecha = fecha;
		this.hora = hora;
		this.duracion = duracion;
		this.lugar = lugar;
		this.notas = notas;
	}

}
