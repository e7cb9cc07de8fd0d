/*
 * Two connection-error kinds with integer codes 1 and 2, read through getErrConnType.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

public enum ErrConnStatusEnum {

	SAME_STATUS(1),
	DIFF_STATUS(2);

	private Integer tpErr;

	private ErrConnStatusEnum(Integer p) {
		tpErr = p;
	}

	public Integer getErrConnType() {
		return tpErr;
	}

}
