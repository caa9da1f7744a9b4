/*
 * Counts whole minutes into a label: a timer runs MinuteTask at once, then every 60000 ms, until
 * stop cancels it.
 */
package quanoTec;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;

public class ElapsedMinuteTimer {
  JLabel label;
  /**
   * Starts at -1 so the immediate first run shows 0.
   */
  long minutes=-1;
  Timer timer;
  public ElapsedMinuteTimer(JLabel label) {
    this.label=label;
    minutes=-1;
    timer=new Timer();
    timer.schedule(new MinuteTask(), 0,60000);
  }
  public void stop()
  {
    timer.cancel();
  }
  class MinuteTask extends TimerTask{

    public void run() {
      minutes++;
      label.setText(minutes+"");
    }
  }
}
