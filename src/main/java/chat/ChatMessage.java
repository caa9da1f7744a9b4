/*
 * Holds one chat line (time, sender, text) and renders it as an HTML fragment for display.
 * toString builds a coloured header band with the clock time, sender and a localized "Say" suffix,
 * then appends the text below it. escapeHtml is a static helper that entity-encodes strings before
 * they reach this HTML.
 */
package chat;

import i18n.I18nClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import pelreVo.EerayDM;

/**
 * 类名:聊天信息项
 */

public class ChatMessage
{
    /**
     * Epoch milliseconds. It must be set before toString, because toString unboxes it into a Date.
     */
    private Long time;
    private String sender;
    private String text;
    
    public void setTime(Long time){this.time = time;}
    public void setSender(String sender){this.sender = sender;}
    public void setText(String text){this.text = text;}

    public Long getTime(){return time;}
    public String getSender(){return sender;}
    public String getText(){return text;}
    
    @Override
    public String toString(){
        String head, info;
        // Only the local wall-clock time is shown, e.g. 13:05:09, with no date.
        DateFormat ct = new SimpleDateFormat("HH:mm:ss");
        head = "[" + ct.format(new Date(time)) + "]" + sender + I18nClient.getDM().getKey("Say");
        // The sender must be non-null here. Lines sent by the logged-in user get a light band with
        // a fixed height; everyone else's get a brighter cyan band.
        if (sender.equals(EerayDM.getDM().getLoginId()))
            info = "<table cellspacing=\"0\"  height=\"10\" width=\"100" + "%\"><tr>" +
                   "<td height=\"8\" bgcolor=\"#D8EEF5\">"+
                   "<font face=\"Courier New, Courier, mono\" size=\"3\">" +
                   head + "</font></td>" + "</tr></table>";
        else
        info = "<table cellspacing=\"0\" width=\"100" + "%\"><tr>" +
        "<td height=\"8\" bgcolor=\"#00CCFF\">"+
        "<font face=\"Courier New, Courier, mono\" size=\"3\">" +
        head + "</font></td>" + "</tr></table>";
        // Text and sender come escaped (and the text linkified) from the caller, so they go in as
        // they are; a null text prints as "null".
        info += "<font face=\"Courier New, Courier, mono\" size=\"3\">" + text + "</font>" + "<br><br>";
        // The two trailing line breaks leave a blank line between consecutive messages when
        // fragments are concatenated.
        return info;
    }

    /**
     * Replaces the five HTML-special characters with entities, e.g. "a<b" becomes "a&lt;b"; null
     * passes through as null.
     */
    static String escapeHtml(String s) {
        if (s == null)
            return null;
        // Sized to the input length, since the output is at least as long as the input.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // Single quotes are encoded too, so the result is also safe inside single-quoted
                // attribute values.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
