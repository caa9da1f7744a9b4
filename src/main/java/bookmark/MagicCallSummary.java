/*
 * Wraps a MagicCall with the time this summary was built and formats it for display.
 * participantsText joins participant ids with ", " and cuts at the last comma, so [a, b] gives "a,
 * b" and no participants give "". toString puts the creation time as [HH:mm:ss] before the
 * localized host and participant labels.
 */
package bookmark;

import com.eeray.comm.platform.session.MagicCall;

import i18n.I18nClient;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class MagicCallSummary {

	MagicCall call;
	Date createdAt=null;
	public MagicCallSummary(MagicCall mc){
		createdAt=new Date();
		call=mc;
	}

	public String getCaller(){
		return call.getCaller();
	}

	public String getDesc(){
		return call.getDesc();
	}

	public Collection getParticipants(){
		return call.getParticipants();
	}

	public String participantsText(){
		Iterator i=getParticipants().iterator();
		String ptext="";
		while(i.hasNext()){
			String eid=(String)i.next();
			ptext+=eid+", ";
		}
		if(ptext!=null && ptext.length()>0){
			int endi=ptext.lastIndexOf(",");
			ptext=ptext.substring(0,endi);
		}
		return ptext;
	}


	public String getSummary(){
		return getCaller()+participantsText();
	}

	public String toString(){
		SimpleDateFormat f=new SimpleDateFormat("HH:mm:ss");
		return "["+f.format(createdAt)+"]"+I18nClient.getDM().getKey("HostName:")+getCaller()+" "+I18nClient.getDM().getKey("Participants:")+participantsText();
	}
}
