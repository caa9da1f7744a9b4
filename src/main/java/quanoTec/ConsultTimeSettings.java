/*
 * Mutable consult-time settings; defaults: 60 minutes, alarm on, no hang-up.
 */
package quanoTec;

public class ConsultTimeSettings {
	  public int durationMinutes = 60;
	  public boolean alarmBeforeSchedule = true;
	  public boolean hangUpOnTimeout = false;

}
