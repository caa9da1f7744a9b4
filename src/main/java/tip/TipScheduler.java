/*
 * Shows queued tips on a schedule: start creates a Timer whose TipTask first runs after 30 seconds
 * and then every 30 seconds, and stop cancels it. A run does nothing while EerayDM's tipShown flag
 * is set; otherwise it opens a TipDialog for the next tip and sets the flag, which the dialogs
 * clear when they close.
 */
package tip;

import java.util.Timer;
import java.util.TimerTask;

import pelreVo.EerayDM;

import util.Tools;

public class TipScheduler{
  Timer timer;
  int tipIndex = 0;
  private static TipScheduler instance;
  public void start(){
  timer = new Timer();
   timer.schedule(new TipTask(),30*1000,30*1000);
  }

  public static TipScheduler getInstance(){
   if(instance ==null)
     instance = new TipScheduler();
   return instance;
  }



  public void stop(){
   if(timer != null){
     timer.cancel();
     timer = null;
   }
  }

   class TipTask extends TimerTask{
       public void run(){
           if(!EerayDM.getDM().tipShown){
               int tipCount = TipManager.getInstance().size();
               if (tipCount == 0)
                 return;
               // Goes round the list in turn: with 3 tips and tipIndex 4, it shows index 4 % 3 =
               // 1, and the modulo keeps the index inside the list after removals.
               TipInfo tipInfo = TipManager.getInstance().getTip(tipIndex%tipCount);
               if (tipInfo != null) {
                 TipDialog tipDialog = new TipDialog(tipInfo);
                 System.out.println("弹出提示对话框");
                  tipDialog.setVisible(true);
                 Tools.center(tipDialog);
                 EerayDM.getDM().tipShown = true;
                 tipIndex++;
               }

           }
       }
   }
}
