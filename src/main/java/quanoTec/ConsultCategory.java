/*
 * Holds one consult category's label, level, description, code, icon path and rank, all set and
 * read through plain accessors; a new instance has null strings and zero ints.
 */
package quanoTec;

public class ConsultCategory {
  private String label;
  private int level;
  private String description;
  private String code;
  private String iconPath;
  private int rank;
  /**
   * Kind codes are plain int values counted from 0; the list goes 0, 1, 2, then 4, 5, 6, so no
   * constant here holds 3.
   */
  public static int KIND_FIRST=0;
  public static int KIND_SECOND=1;
  public static int KIND_THIRD=2;
  public static int KIND_FIFTH=4;
  public static int KIND_SIXTH=5;
  public static int KIND_SEVENTH=6;
  public ConsultCategory() {
  }

  public void setLabel(String s){
    label=s;
  }
  public void setLevel(int i){
    level=i;
  }
  public void setDescription(String s){
    description=s;
  }
  public void setCode(String s){
    code=s;
  }
  public void setIconPath(String s){
    iconPath=s;
  }
  public void setRank(int i){
    rank=i;
  }
  public String getLabel(){
    return label;
  }
  public int getLevel(){
    return level;
  }
  public String getDescription(){
    return description;
  }
  public String getCode(){
    return code;
  }
  public String getIconPath(){
    return iconPath;
  }
  public int getRank(){
    return rank;
  }
}
