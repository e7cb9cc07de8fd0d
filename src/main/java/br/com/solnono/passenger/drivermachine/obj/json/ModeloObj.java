/*
 * Declares no members; all its state and behaviour come from DefaultObj.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class ModeloObj extends DefaultObj {
}
