/*
 * Holds one message with public fields. dt is read as a "yyyy-MM-dd HH:mm:ss" date string, and sq
 * is parsed as a long for ordering.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.util.Util;

import java.util.Date;

public class MensagemJson implements Comparable<MensagemJson>{

	public String dt;
	public String tx;
	public boolean eu;
	public String sq;
	public String tu;
	public String au;
	
	public String getDataStr(){
		return Util.getDataExtenso(dt);
	}
	
	public Date getData(){
		return Util.getDateFromString(this.dt, "yyyy-MM-dd HH:mm:ss");
	}
	
	// descending order by sequence
	@Override
	public int compareTo(MensagemJson another) {
		// For example, this.sq "5" and another.sq "9" give compare(9, 5) = 1. A null or
		// non-numeric sq throws NumberFormatException.
		return Long.compare(Long.parseLong(another.sq), Long.parseLong(this.sq));
	}
}
